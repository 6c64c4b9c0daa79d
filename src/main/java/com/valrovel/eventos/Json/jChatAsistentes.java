/*
 * Models a chat attendee as a jExpositores subtype with its own public id, name, company and photo
 * fields. The @Override accessors, which jExpositores therefore declares, read and write these
 * fields.
 */
package com.valrovel.eventos.Json;

public class jChatAsistentes extends jExpositores{
  public String IdUsuario;
  public String Nombre;
  public String Empresa;
  public String Foto;
  public jChatAsistentes (){

  }

  /**
   * Fills only the four fields declared in this class.
   */
  public jChatAsistentes(String idUsuario, String nombre, String empresa, String foto) {
    this.IdUsuario = idUsuario;
    this.Nombre = nombre;
    this.Empresa = empresa;
    this.Foto = foto;
  }

  @Override
  public String getIdUsuario() {
    return IdUsuario;
  }

  @Override
  public void setIdUsuario(String idUsuario) {
    IdUsuario = idUsuario;
  }

  @Override
  public String getNombre() {
    return Nombre;
  }

  @Override
  public void setNombre(String nombre) {
    Nombre = nombre;
  }

  @Override
  public String getEmpresa() {
    return Empresa;
  }

  @Override
  public void setEmpresa(String empresa) {
    Empresa = empresa;
  }

  /**
   * Returns an empty string when no photo is set, so callers never get null from this getter;
   * setFoto still stores null as given.
   */
  @Override
  public String getFoto() {
    if(Foto ==null){
      return "";
    }else
    return Foto;
  }

  @Override
  public void setFoto(String foto) {
    Foto = foto;
  }

}
