/*
 * Describes a meeting entry from the attendee's side: scheme id and name, start date, confirmed
 * session id, banner image and name, and a pending count, all set in the constructor and exposed
 * through getters only.
 */
package com.valrovel.eventos.Json;

public class jReunionAsistente {
    private int IdEsquema;
    private String Esquema;
    private String FechaInicio;
    private int IdSesionConfirmada;
    private String Banner;
    private String NombreBanner;
    private int Pendientes;

    /**
     * Takes seven positional arguments with ids and counts as ints, so idEsquema,
     * idSesionConfirmada and pendientes must arrive in that order. Unlike jReunionAnfitrion, the
     * String getters here return values as given, null included.
     */
    public jReunionAsistente(int idEsquema, String esquema, String fechaInicio, int idSesionConfirmada, String banner, String nombreBanner,
                             int pendientes) {
        IdEsquema = idEsquema;
        Esquema = esquema;
        FechaInicio = fechaInicio;
        IdSesionConfirmada = idSesionConfirmada;
        Banner = banner;
        NombreBanner = nombreBanner;
        Pendientes = pendientes;
    }

    public int getIdEsquema()
    {
        return IdEsquema;
    }

    public String getEsquema()
    {
        return Esquema;
    }

    public String getFechaInicio()
    {
        return FechaInicio;
    }

    public int getIdSesionConfirmada()
    {
        return IdSesionConfirmada;
    }

    public String getBanner()
    {
        return Banner;
    }

    public String getNombreBanner()
    {
        return NombreBanner;
    }

    public int getPendientes()
    {
        return Pendientes;
    }
}
