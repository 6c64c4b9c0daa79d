/*
 * Describes one winner in an awards ranking: user id, first name and paternal surname, photo,
 * place, points and date, all as strings.
 */
package com.valrovel.eventos.Json;

public class jAwardsGanadores {
    String IdUsuario;
    String Nombre;
    String ApellidoPaterno;
    String Foto;
    String Lugar;
    String Puntos;
    /**
     * Fecha is read and written through the accessors declared first in the class.
     */
    String Fecha;

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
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

    /**
     * Returns an empty string instead of null when no photo is set, so callers can test isEmpty or
     * concatenate it without a null check; setFoto still stores null as given.
     */
    public String getFoto() {
        if(Foto ==null){
            return "";
        }else
            return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public String getLugar() {
        return Lugar;
    }

    public void setLugar(String lugar) {
        Lugar = lugar;
    }

    public String getPuntos() {
        return Puntos;
    }

    public void setPuntos(String puntos) {
        Puntos = puntos;
    }
}
