/*
 * A plain data holder for one user as the web service returns it. ConectWSBackground fills it with
 * Gson from the reply's data array. It reads IdDispositivo from it after device registration, and
 * Foto after a profile refresh. Apart from getFoto, every accessor passes its field through
 * unchanged, so keys missing from the JSON come back as null.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jUsuarioEvento {

    /**
     * No field carries a serialized-name annotation, so Gson fills each field only from a JSON key
     * spelled exactly like it, case included. Renaming a field changes which key fills it.
     */
    String IdUsuario;
    String Nombre;
    String ApellidoPaterno;
    String ApellidoMaterno;
    String Admin;
    String Token;
    ArrayList<jEventoPermiso> Eventos;
    ArrayList<jItinerario> Itinerarios;
    /**
     * Entries have this same type, so each companion can carry its own nested lists, companions
     * included.
     */
    ArrayList<jUsuarioEvento> Acompanantes;
    String Foto;
    String Curriculm;

    String IdDispositivo;

    String Empresa;

    String IdRegistro;
    /**
     * This is the only lowercase field name, so only a key spelled "telefono" fills it.
     */
    String telefono;

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getIdRegistro() {
        return IdRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        IdRegistro = idRegistro;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public ArrayList<jItinerario> getItinerarios() {
        return Itinerarios;
    }

    public void setItinerarios(ArrayList<jItinerario> itinerarios) {
        Itinerarios = itinerarios;
    }

    public ArrayList<jUsuarioEvento> getAcompanantes() {
        return Acompanantes;
    }

    public void setAcompanantes(ArrayList<jUsuarioEvento> acompanantes) {
        Acompanantes = acompanantes;
    }

    /**
     * A missing photo comes back as an empty string rather than null. For example, with no "Foto"
     * key in the reply, updateFotoUsuario receives "" instead of null.
     */
    public String getFoto() {
        if (Foto == null)
            return "";
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public String getCurriculm() {
        return Curriculm;
    }

    public void setCurriculm(String curriculm) {
        Curriculm = curriculm;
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

    public String getAdmin() {
        return Admin;
    }

    public void setAdmin(String admin) {
        Admin = admin;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public ArrayList<jEventoPermiso> getEventos() {
        return Eventos;
    }

    public void setEventos(ArrayList<jEventoPermiso> eventos) {
        Eventos = eventos;
    }

    public String getIdDispositivo() {
        return IdDispositivo;
    }

    public void setIdDispositivo(String idDispositivo) {
        IdDispositivo = idDispositivo;
    }
}
