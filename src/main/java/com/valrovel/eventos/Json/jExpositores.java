/*
 * Describes one speaker linked to a session: session and user identifiers, name parts, email,
 * company, photo, a curriculum string and an integer visibility value. The no-argument constructor
 * leaves every string null and visible at 0, while the ten-argument constructor fills them all.
 * Setters allow later changes in either case. The string fields are public, so code can bypass the
 * accessors, whereas visible can only be read or changed through its getter and setter.
 */
package com.valrovel.eventos.Json;

public class jExpositores {
     public String IdSesion;
     public String IdUsuario;
     public String Nombre;
     public String ApellidoPaterno;
     public String ApellidoMaterno;
     public String CorreoElectronico;
     public String Empresa;
     public String Foto;
     public String Curriculum;
     /**
      * This is the only private field. Its int value is not interpreted anywhere here, and the
      * empty constructor leaves it at 0.
      */
     private int visible;

    public jExpositores(){

    }
    public jExpositores(String idSesion, String idUsuario, String nombre, String apellidoPaterno, String apellidoMaterno, String correoElectronico, String empresa, String foto, String curriculum,int visible) {
        IdSesion=idSesion;
        IdUsuario=idUsuario;
        Nombre=nombre;
        ApellidoPaterno=apellidoPaterno;
        ApellidoMaterno=apellidoMaterno;
        CorreoElectronico=correoElectronico;
        Empresa=empresa;
        Foto=foto;
        Curriculum=curriculum;
        this.visible=visible;
    }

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

    public String getCorreoElectronico() {
        return CorreoElectronico;
    }

    public void setCorreoElectronico(String correoElectronico) {
        CorreoElectronico = correoElectronico;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    /**
     * Turns a null photo into an empty string, so callers of this getter never receive null. Every
     * other string getter in this class returns null as it is.
     */
    public String getFoto() {
        return Foto ==null?"":Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public String getCurriculum() {
        return Curriculum;
    }

    public void setCurriculum(String curriculum) {
        Curriculum = curriculum;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
