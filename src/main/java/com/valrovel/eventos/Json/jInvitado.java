/*
 * Represents one invited user for a session. It holds identifiers, name, company and photo as
 * strings, a status object of type jEstatusReunionDetalle, and a loading flag. The constructor
 * sets every field and starts the flag at false. The flag is independent of the other data and
 * changes only through setEstaCargando.
 */
package com.valrovel.eventos.Json;

public class jInvitado {
    String IdUsuario;
    String IdSesion;
    String Nombre;
    String ApellidoPaterno;
    String NombreEmpresa;
    String Foto;
    private jEstatusReunionDetalle Estatus;
    private boolean estaCargando;

    public jInvitado(String idUsuario,String idSesion,
            String nombre,
            String apellidoPaterno,
            String nombreEmpresa,
            String foto,
            jEstatusReunionDetalle detalle){

        this.IdUsuario=idUsuario;
        this.IdSesion=idSesion;
        this.Nombre=nombre;
        this.ApellidoPaterno=apellidoPaterno;
        this.NombreEmpresa=nombreEmpresa;
        this.Foto=foto;
        this.Estatus=detalle;
        this.estaCargando=false;
    }

    public boolean getEstaCargando() {
        return estaCargando;
    }

    public void setEstaCargando(boolean estaCargando) {
        this.estaCargando = estaCargando;
    }

    public String getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getIdSesion() {
        return IdSesion;
    }

    public void setIdSesion(String idSesion) {
        IdSesion = idSesion;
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

    public String getNombreEmpresa() {
        return NombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        NombreEmpresa = nombreEmpresa;
    }

    /**
     * Returns an empty string instead of null, so callers can use the photo value directly. The
     * stored field still keeps null.
     */
    public String getFoto() {
        return Foto ==null?"": Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    /**
     * Returns the stored status object itself rather than a copy, so changes made through the
     * returned reference are seen by every holder of this invitee.
     */
    public jEstatusReunionDetalle getEstatus() {
        return Estatus;
    }

    public void setEstatus(jEstatusReunionDetalle estatus) {
        Estatus = estatus;
    }
}
