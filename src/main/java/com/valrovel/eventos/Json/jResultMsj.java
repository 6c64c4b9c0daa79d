/*
 * Reply holder whose Success is an int rather than jResult's boolean, with a message text and two
 * int ids, IdCanal and IdMensaje, exposed through plain getters and setters.
 */
package com.valrovel.eventos.Json;

public class jResultMsj {
    /**
     * Numeric status, so callers compare it with a number instead of testing it as a boolean.
     */
    int Success;
    String Message;
    int IdCanal;
    int IdMensaje;

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getIdCanal() {
        return IdCanal;
    }

    public void setIdCanal(int idCanal) {
        IdCanal = idCanal;
    }

    public int getIdMensaje() {
        return IdMensaje;
    }

    public void setIdMensaje(int idMensaje) {
        IdMensaje = idMensaje;
    }
}
