package com.valrovel.eventos.Network;

/**
 * Untyped callbacks for background tasks; receivers must cast value themselves.
 */
public interface OnTaskCompleted {

        //Methods

        //Method that will be called once the task has been completed.
        void onTaskCompleted(Object value);

        //Method that will be called when the task fails.
        void onTaskError(Object value);

}
