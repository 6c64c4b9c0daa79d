/*
 * Stores one attendee of a session: session and user ids, first name and both surnames, photo,
 * reserved and attended flags, and company, all as strings. Only plain getters and setters are
 * provided, with no logic.
 */
package com.valrovel.eventos.Json;

public class jAsistentes {

    /**
     * IdSesion and IdUsuario are ids held as text, so comparisons between attendees must use
     * equals rather than ==.
     */
    String IdSesion;
    String IdUsuario;
    String Nombre;
    String ApellidoPaterno;
    String ApellidoMaterno;
    /**
     * getFoto returns whatever was stored, including null. This differs from jAwardsGanadores and
     * jChatAsistentes, whose getFoto returns an empty string in that case.
     */
    String Foto;
    /**
     * Reservado and Asistio are independent flags, so an attendee can carry any combination of the
     * two.
     */
    String Reservado;
    String Asistio;
    String Empresa;

    public String getIdSesion() {
        return IdSesion;
    }

    public void setIdSesion(String idSesion) {
        IdSesion = idSesion;
    }

    public String getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getApellidoPaterno() {
        return ApellidoPaterno;
    }

    public void setApellidoPaterno(String apellidoPaterno) {
        ApellidoPaterno = apellidoPaterno;
    }

    public String getApellidoMaterno() {
        return ApellidoMaterno;
    }

    public void setApellidoMaterno(String apellidoMaterno) {
        ApellidoMaterno = apellidoMaterno;
    }

    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public String getReservado() {
        return Reservado;
    }

    public void setReservado(String reservado) {
        Reservado = reservado;
    }

    public String getAsistio() {
        return Asistio;
    }

    public void setAsistio(String asistio) {
        Asistio = asistio;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }
}
