/*
 * Summarises one chat conversation: channel and per-user channel ids, the receiver's id, name,
 * company and photo, the last message with its id, date and modification date, the sender id, an
 * availability flag and a notification count. It only stores and returns these values.
 */
package com.valrovel.eventos.Json;

public class jChat {
    /**
     * All ids here are ints that default to 0, so a missing id and an id of 0 cannot be told
     * apart.
     */
    int IdCanal;
    int IdCanalXUsuario;
    int IdUsuarioReceptor;
    String NombreReceptor;
    String Empresa;
    String FotoReceptor;
    int IdMensaje;
    String Mensaje;
    /**
     * Fecha and FechaModificacion are separate unparsed strings; nothing in this class orders or
     * compares them.
     */
    String Fecha;
    String FechaModificacion;
    int IdUsuarioEmisor;
    /**
     * UsuarioDisponible is an int flag rather than a boolean, so the setter accepts any value.
     */
    int UsuarioDisponible;
    /**
     * Notificaciones holds a count that setNotificaciones replaces rather than adds to; setting 3
     * after 2 leaves 3.
     */
    int Notificaciones;

    public int getIdCanal() {
        return IdCanal;
    }

    public void setIdCanal(int idCanal) {
        IdCanal = idCanal;
    }

    public int getIdCanalXUsuario() {
        return IdCanalXUsuario;
    }

    public void setIdCanalXUsuario(int idCanalXUsuario) {
        IdCanalXUsuario = idCanalXUsuario;
    }

    public int getIdUsuarioReceptor() {
        return IdUsuarioReceptor;
    }

    public void setIdUsuarioReceptor(int idUsuarioReceptor) {
        IdUsuarioReceptor = idUsuarioReceptor;
    }

    public String getNombreReceptor() {
        return NombreReceptor;
    }

    public void setNombreReceptor(String nombreReceptor) {
        NombreReceptor = nombreReceptor;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    /**
     * Returns the stored value unchanged, including null when no photo was set.
     */
    public String getFotoReceptor() {
        return FotoReceptor;
    }

    public void setFotoReceptor(String fotoReceptor) {
        FotoReceptor = fotoReceptor;
    }

    public int getIdMensaje() {
        return IdMensaje;
    }

    public void setIdMensaje(int idMensaje) {
        IdMensaje = idMensaje;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public int getIdUsuarioEmisor() {
        return IdUsuarioEmisor;
    }

    public void setIdUsuarioEmisor(int idUsuarioEmisor) {
        IdUsuarioEmisor = idUsuarioEmisor;
    }

    public int getUsuarioDisponible() {
        return UsuarioDisponible;
    }

    public void setUsuarioDisponible(int usuarioDisponible) {
        UsuarioDisponible = usuarioDisponible;
    }

    public String getFechaModificacion() {
        return FechaModificacion;
    }

    public void setFechaModificacion(String fechaModificacion) {
        FechaModificacion = fechaModificacion;
    }

    public int getNotificaciones() {
        return Notificaciones;
    }

    public void setNotificaciones(int notificaciones) {
        Notificaciones = notificaciones;
    }
}
