package com.valrovel.eventos.Network;

public interface OnTaskCompletedWProgress {


//Method that will be called once the task has been completed
    void onTaskCompleted(Object value);

    void onTaskError(Object value);

    /**
     * Extra callback so a task can report progress before completing.
     */
    void onPublishProgress(Integer progress);

}
