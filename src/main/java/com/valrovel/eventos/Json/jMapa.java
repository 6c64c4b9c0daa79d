/*
 * Holds one map entry as four strings: a map id, a map-per-event id, a display name and an image
 * string. No constructor takes arguments, so each field stays null until its setter is called or
 * code in this package assigns it.
 */
package com.valrovel.eventos.Json;

public class jMapa {
    String IdMapa;
    String IdMapaXEvento;
    String Nombre;
    String Imagen;

    public String getIdMapa() {
        return IdMapa;
    }

    public void setIdMapa(String idMapa) {
        IdMapa = idMapa;
    }

    public String getIdMapaXEvento() {
        return IdMapaXEvento;
    }

    public void setIdMapaXEvento(String idMapaXEvento) {
        IdMapaXEvento = idMapaXEvento;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getImagen() {
        return Imagen;
    }

    public void setImagen(String imagen) {
        Imagen = imagen;
    }
}
