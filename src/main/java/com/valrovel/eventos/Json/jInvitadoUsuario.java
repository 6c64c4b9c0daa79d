/*
 * Holds one user as plain strings: id, first name, paternal surname, photo, company id and company
 * name. Unlike jInvitado, getFoto here returns null unchanged when no photo is set.
 */
package com.valrovel.eventos.Json;

public class jInvitadoUsuario {
    /**
     * The fields have package access and there is no explicit constructor, so all of them start
     * null until setters or direct assignment within the package fill them.
     */
    String IdUsuario;
    String Nombre;
    String ApellidoPaterno;
    String Foto;
    String IdEmpresa;
    String NombreEmpresa;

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

    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public String getIdEmpresa() {
        return IdEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        IdEmpresa = idEmpresa;
    }

    public String getNombreEmpresa() {
        return NombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        NombreEmpresa = nombreEmpresa;
    }
}
