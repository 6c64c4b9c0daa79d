/*
 * Holds a meeting's full detail: session, name, description, dates, place, banner, scheme, color,
 * a second session id, capacity and a jEstatusReunionDetalle status object. Every field is set in
 * the constructor. Only the status can be replaced later, through setEstatus, so a caller can
 * update it without rebuilding the rest.
 */
package com.valrovel.eventos.Json;

public class jReunionDetalle {
    private int IdSesion;
    private String Nombre;
    private String Descripcion;
    private String FechaInicio;
    private String FechaFin;
    private String Lugar;
    private jEstatusReunionDetalle Estatus;
    private String Banner;
    private String Esquema;
    private String Color;
    private int IdSesionEmpalme;
    private int Cupo;

    /**
     * Takes twelve positional arguments; the trailing ints idSesionEmpalme and cupo share a type,
     * so swapping them compiles silently.
     */
    public jReunionDetalle(int idSesion, String nombre, String descripcion, String fechaInicio, String fechaFin, String lugar,
                           jEstatusReunionDetalle estatus, String banner, String esquema, String color, int idSesionEmpalme, int cupo) {
        IdSesion = idSesion;
        Nombre = nombre;
        Descripcion = descripcion;
        FechaInicio = fechaInicio;
        FechaFin = fechaFin;
        Lugar = lugar;
        Estatus = estatus;
        Banner = banner;
        Esquema = esquema;
        Color = color;
        IdSesionEmpalme = idSesionEmpalme;
        Cupo = cupo;
    }

    public int getCupo()
    {
        return Cupo;
    }

    public int getIdSesion()
    {
        return IdSesion;
    }

    /**
     * Replaces the status reference, and getEstatus then returns that same object, not a copy.
     */
    public void setEstatus(jEstatusReunionDetalle estatus)
    {
        this.Estatus = estatus;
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

    public jEstatusReunionDetalle getEstatus()
    {
        return Estatus;
    }

    public String getBanner()
    {
        return Banner;
    }

    public String getEsquema()
    {
        return Esquema;
    }

    public String getColor()
    {
        return Color;
    }

    public int getIdSesionEmpalme()
    {
        return IdSesionEmpalme;
    }
}
