/*
 * Holds one sponsor resource as four strings: company id, title, type and a URL.
 */
package com.valrovel.eventos.Json;

public class jPatrocinadorRecurso {
    String IdEmpresa;
    String Titulo;
    String Tipo;
    String URL;

    /**
     * The field is named URL, but its accessors are getUrl and setUrl; both read or write that
     * same field directly.
     */
    public String getUrl() {
        return URL;
    }

    public String getIdEmpresa() {
        return IdEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        IdEmpresa = idEmpresa;
    }

    public void setUrl(String url) {
        URL = url;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }
}
