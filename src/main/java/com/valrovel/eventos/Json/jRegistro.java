/*
 * Holds the name and email of a registration as two mutable Strings with plain accessors; both
 * start null.
 */
package com.valrovel.eventos.Json;

public class jRegistro {

    String Nombre;
    String Correo;

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        this.Nombre = nombre;
    }

    public String getCorreo() {
        return Correo;
    }

    public void setCorreo(String correo) {
        this.Correo = correo;
    }
}
