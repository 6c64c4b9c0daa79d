/*
 * Holds a meeting as seen by its host: session, place, capacity, company, dates, banner, scheme
 * and a pending count, all fixed at construction. Its String getters return an empty string in
 * place of null, so views can show or join the text directly. One extra getter derives an
 * ASCII-only form of the meeting name from the null-safe name getter.
 */
package com.valrovel.eventos.Json;

import java.text.Normalizer;

public class jReunionAnfitrion {
    private int IdSesion;
    private String Nombre;
    private String Descripcion;
    private int IdLugar;
    private int Cupo;
    private int IdEmpresa;
    private String NombreEmpresa;
    private String FechaInicio;
    private String FechaFin;
    private String Banner;
    private int IdEsquema;
    private int Pendientes;
    private String Esquema;
    private String Lugar;

    /**
     * Takes fourteen positional arguments in which the ints idLugar, cupo and idEmpresa, and later
     * idEsquema and pendientes, can be swapped without a compile error.
     */
    public jReunionAnfitrion(int idSesion, String nombre, String descripcion, int idLugar, int cupo, int idEmpresa, String nombreEmpresa,
                             String fechaInicio, String fechaFin, String banner, int idEsquema, int pendientes, String esquema, String lugar) {
        IdSesion = idSesion;
        Nombre = nombre;
        Descripcion = descripcion;
        IdLugar = idLugar;
        Cupo = cupo;
        IdEmpresa = idEmpresa;
        NombreEmpresa = nombreEmpresa;
        FechaInicio = fechaInicio;
        FechaFin = fechaFin;
        Banner = banner;
        IdEsquema = idEsquema;
        Pendientes = pendientes;
        Esquema = esquema;
        Lugar = lugar;
    }
    public String getEsquema()
    {
        return Esquema == null ? "" : Esquema;
    }

    public int getIdSesion()
    {
        return IdSesion;
    }

    /**
     * Exposes the Nombre field under this name, with null mapped to an empty string.
     */
    public String getNombreReunion()
    {
        return Nombre == null ? "" : Nombre;
    }

    public String getDescripcion()
    {
        return Descripcion != null ? Descripcion : "";
    }

    public int getIdLugar()
    {
        return IdLugar;
    }

    public int getCupo()
    {
        return Cupo;
    }

    public int getIdEmpresa()
    {
        return IdEmpresa;
    }

    public String getNombreEmpresa()
    {
        return NombreEmpresa != null ? NombreEmpresa : "";
    }

    public String getFechaInicio()
    {
        return FechaInicio != null ? FechaInicio : "";
    }

    public String getFechaFin()
    {
        return FechaFin != null ? FechaFin : "";
    }

    public String getBanner()
    {
        return Banner != null ? Banner : "";
    }

    public int getIdEsquema()
    {
        return IdEsquema;
    }

    public int getPendientes()
    {
        return Pendientes;
    }
    public String getLugar()
    {
        return Lugar != null ? Lugar : "";
    }
    /**
     * Decomposes the name with NFD so an accented letter splits into its base letter and a
     * combining mark, then drops every non-ASCII char. "Reunión Anual" becomes "Reunion Anual" and
     * "Señal" becomes "Senal". Characters with no ASCII base, such as emoji, vanish entirely. A
     * null name yields an empty string because getNombreReunion runs first.
     */
    public String getNombreReunionSinAcentos()
    {
        return Normalizer.normalize(getNombreReunion(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }
}
