/*
 * Carries one question asked in a session: the session and question ids, the question text, the
 * asking user's id, a modification date, a like count and a status, all as mutable Strings with
 * plain getters and setters.
 */
package com.valrovel.eventos.Json;

public class jPreguntas {
    String IdSesion;
    String IdPreguntasXSesion;
    String Pregunta;
    String IdUsuario;
    /**
     * The date stays as text in whatever format it was given; nothing here parses or validates it.
     */
    String FechaModificacion;
    /**
     * Likes is text, not a number, so a count of 5 is held as "5"; code that sorts or adds likes
     * must parse it and handle null or non-numeric text itself.
     */
    String Likes;
    String Estatus;

    public String getIdSesion() {
        return IdSesion;
    }

    public void setIdSesion(String idSesion) {
        IdSesion = idSesion;
    }

    public String getIdPreguntasXSesion() {
        return IdPreguntasXSesion;
    }

    public void setIdPreguntasXSesion(String idPreguntasXSesion) {
        IdPreguntasXSesion = idPreguntasXSesion;
    }

    public String getPregunta() {
        return Pregunta;
    }

    public void setPregunta(String pregunta) {
        Pregunta = pregunta;
    }

    public String getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getFechaModificacion() {
        return FechaModificacion;
    }

    public void setFechaModificacion(String fechaModificacion) {
        FechaModificacion = fechaModificacion;
    }

    public String getLikes() {
        return Likes;
    }

    public void setLikes(String likes) {
        Likes = likes;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String estatus) {
        Estatus = estatus;
    }
}
