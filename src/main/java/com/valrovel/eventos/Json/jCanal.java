/*
 * Records one message entry in a chat channel. It holds message, history and channel ids, user id,
 * and status and active flags as ints, plus the type, read date and message text as strings.
 */
package com.valrovel.eventos.Json;

public class jCanal {
    int IdMensaje;
    int IdHistorialCanal;
    int IdCanal;
    String Tipo;
    int IdUsuario;
    /**
     * Estatus and Activo are ints that default to 0, so an object whose values were never set
     * reads as 0 rather than null.
     */
    int Estatus;
    int Activo;
    /**
     * FechaLeido is text and stays null until it is set, so unlike the int fields it can show that
     * no value was given.
     */
    String FechaLeido;
    String Mensaje;

    public int getIdHistorialCanal() {
        return IdHistorialCanal;
    }

    public void setIdHistorialCanal(int idHistorialCanal) {
        IdHistorialCanal = idHistorialCanal;
    }

    public int getIdCanal() {
        return IdCanal;
    }

    public void setIdCanal(int idCanal) {
        IdCanal = idCanal;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public int getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        IdUsuario = idUsuario;
    }

    public int getIdMensaje() {
        return IdMensaje;
    }

    public void setIdMensaje(int idMensaje) {
        IdMensaje = idMensaje;
    }

    public int getEstatus() {
        return Estatus;
    }

    public void setEstatus(int estatus) {
        Estatus = estatus;
    }

    public int getActivo() {
        return Activo;
    }

    public void setActivo(int activo) {
        Activo = activo;
    }

    public String getFechaLeido() {
        return FechaLeido;
    }

    public void setFechaLeido(String fechaLeido) {
        FechaLeido = fechaLeido;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }
}
