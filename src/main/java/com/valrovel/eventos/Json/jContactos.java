/*
 * Holds one chat contact: user id, name, company, photo and a channel id. All fields are public
 * and also have plain accessors.
 */
package com.valrovel.eventos.Json;

public class jContactos {
    public int IdUsuario;
    public String Nombre;
    public String Empresa;
    public String Foto;
    /**
     * IdCanal is an int, so a contact with no channel set reads as 0.
     */
    public int IdCanal;

    public int getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    /**
     * Returns null when no photo was set; there is no empty-string substitute here.
     */
    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public int getIdCanal() {
        return IdCanal;
    }

    public void setIdCanal(int idCanal) {
        IdCanal = idCanal;
    }
}
