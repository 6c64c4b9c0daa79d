/*
 * Holds a presentation's id, title and URL as mutable Strings; nothing checks that the URL is well
 * formed, and each field is null until set.
 */
package com.valrovel.eventos.Json;

public class jPresentacion {
    String IdPresentacion;
    String Titulo;
    String UrlPresentacion;

    public String getIdPresentacion() {
        return IdPresentacion;
    }

    public void setIdPresentacion(String idPresentacion) {
        IdPresentacion = idPresentacion;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getUrlPresentacion() {
        return UrlPresentacion;
    }

    public void setUrlPresentacion(String urlPresentacion) {
        UrlPresentacion = urlPresentacion;
    }
}
