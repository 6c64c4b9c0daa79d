/*
 * Represents one inbox notification: send date, title, message, a per-device notification id, and
 * the visto, activo and notificacion flags, all as strings. The fields are private, so they change
 * only through the seven-argument constructor or the setters.
 */
package com.valrovel.eventos.Json;

public class jBuzon {

    private String FechaEnvio;
    private String Titulo;
    private String Mensaje;
    /**
     * Although this is an id, it is held as text, so two notifications must be matched with
     * equals.
     */
    private String IdNotificacionXDispositivo;
    private String visto;
    private String activo;
    private String notificacion;

    /**
     * Leaves every field null; each value must be set through its setter before it is read.
     */
    public jBuzon(){

    }

    /**
     * Arguments are positional and all strings, so swapping two of them still compiles but stores
     * values in the wrong fields; the order is send date, title, message, id, visto, activo,
     * notificacion.
     */
    public jBuzon(String fechaEnvio, String titulo, String mensaje, String idNotificacionXDispositivo, String visto, String activo, String notificacion) {
        this.FechaEnvio = fechaEnvio;
        this.Titulo = titulo;
        this.Mensaje = mensaje;
        this.IdNotificacionXDispositivo = idNotificacionXDispositivo;
        this.visto = visto;
        this.activo = activo;
        this.notificacion = notificacion;
    }

    public String getFechaEnvio() {
        return FechaEnvio;
    }

    public void setFechaEnvio(String fechaEnvio) {
        FechaEnvio = fechaEnvio;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public String getIdNotificacionXDispositivo() {
        return IdNotificacionXDispositivo;
    }

    public void setIdNotificacionXDispositivo(String idNotificacionXDispositivo) {
        IdNotificacionXDispositivo = idNotificacionXDispositivo;
    }

    public String getVisto() {
        return visto;
    }

    public void setVisto(String visto) {
        this.visto = visto;
    }

    public String getActivo() {
        return activo;
    }

    public void setActivo(String activo) {
        this.activo = activo;
    }

    public String getNotificacion() {
        return notificacion;
    }

    public void setNotificacion(String notificacion) {
        this.notificacion = notificacion;
    }
}
