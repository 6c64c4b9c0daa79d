/*
 * Bundles a meeting's session id, name, description, start and end, place, scheme, banner and
 * scheme id, set in the constructor and read back through getters.
 */
package com.valrovel.eventos.Json;

public class jReunion {
    private int IdSesion;
    private String Nombre;
    private String Descripcion;
    private String FechaInicio;
    private String FechaFin;
    private String Lugar;
    private String FechaSolicitud;
    private String Esquema;
    private String Banner;
    private int IdEsquema;

    /**
     * Arguments are positional and mostly Strings, so passing fechaFin before fechaInicio, or
     * swapping lugar and esquema, compiles and silently stores the wrong values. The getters
     * return whatever was passed, null included.
     */
    public jReunion(int idSesion, String nombre, String descripcion, String fechaInicio, String fechaFin, String lugar, String esquema
    , String banner, int idEsquema) {
        IdSesion = idSesion;
        Nombre = nombre;
        Descripcion = descripcion;
        FechaInicio = fechaInicio;
        FechaFin = fechaFin;
        Lugar = lugar;
        Esquema = esquema;
        Banner = banner;
        IdEsquema = idEsquema;
    }

    public int getIdEsquema()
    {
        return IdEsquema;
    }

    public int getIdSesion()
    {
        return IdSesion;
    }

    public String getNombre()
    {
        return Nombre;
    }

    public String getDescripcion()
    {
        return Descripcion;
    }

    public String getFechaInicio()
    {
        return FechaInicio;
    }

    public String getFechaFin()
    {
        return FechaFin;
    }

    public String getLugar()
    {
        return Lugar;
    }

    public String getFechaSolicitud()
    {
        return FechaSolicitud;
    }

    public String getEsquema()
    {
        return Esquema;
    }

    public String getBanner()
    {
        return Banner;
    }
}
