/*
 * Holds one survey question for a session, its IdEncuestasXSesion id, and the list of
 * jCalificaciones options that can answer it.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jEncuesta {
    String Pregunta;
    String IdEncuestasXSesion;
    ArrayList<jCalificaciones> Calificaciones;

    public String getPregunta() {
        return Pregunta;
    }

    public void setPregunta(String pregunta) {
        Pregunta = pregunta;
    }

    public String getIdEncuestasXSesion() {
        return IdEncuestasXSesion;
    }

    public void setIdEncuestasXSesion(String idEncuestasXSesion) {
        IdEncuestasXSesion = idEncuestasXSesion;
    }

    public ArrayList<jCalificaciones> getCalificaciones() {
        return Calificaciones;
    }

    /**
     * Stores the list reference as passed without copying it, so the caller and this object share
     * the same list.
     */
    public void setCalificaciones(ArrayList<jCalificaciones> calificaciones) {
        Calificaciones = calificaciones;
    }
}
