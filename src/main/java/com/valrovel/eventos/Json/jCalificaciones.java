/*
 * Describes one rating option for a survey question, with its id, descriptive text and icon, each
 * stored as a string.
 */
package com.valrovel.eventos.Json;

public class jCalificaciones {
    String IdCalificacion;
    String Descripcion;
    String Icono;

    public String getIdCalificacion() {
        return IdCalificacion;
    }

    public void setIdCalificacion(String idCalificacion) {
        IdCalificacion = idCalificacion;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getIcono() {
        return Icono;
    }

    public void setIcono(String icono) {
        Icono = icono;
    }
}
