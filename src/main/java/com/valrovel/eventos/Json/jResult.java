/*
 * Reply envelope from the web service: a success flag, a message to show, and Data as raw text
 * that callers parse further, as the guest list does.
 */
package com.valrovel.eventos.Json;

public class jResult {
    boolean Success;
    String Message;
    String Data;

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
