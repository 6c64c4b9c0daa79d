/*
 * Holds one attendee's request to join a meeting. It carries the request and requesting user ids;
 * the meeting's session, name, description, place, capacity and company; the invitation status as
 * an id and as text; and the scheme, dates and banner. The constructor sets all seventeen fields
 * and the class offers getters only, so an instance does not change after it is built. Getters
 * return values as passed, so any String may be null.
 */
package com.valrovel.eventos.Json;

public class jSolicitudAsistenteReunion {
    private int IdSolicitudesXReuniones;
    private int IdUsuarioSolicita;
    private int IdSesion;
    private String NombreReunion;
    private String Descripcion;
    private int IdLugar;
    private int Cupo;
    private int IdEmpresa;
    private String NombreEmpresa;
    private String NombreLugar;
    private int IdEstatusInvitacion;
    private String EstatusSolicitud;
    private int IdEsquema;
    private String Esquema;
    private String FechaInicio;
    private String FechaFin;
    private String Banner;

    /**
     * Takes seventeen positional arguments that alternate between int and String. Same-typed runs,
     * such as idLugar, cupo and idEmpresa or nombreEmpresa and nombreLugar, can be swapped without
     * a compile error, so keep the order exact when adding a field.
     */
    public jSolicitudAsistenteReunion( int idSolicitudesXReuniones, int idUsuarioSolicita, int idSesion, String nombreReunion, String descripcion, int idLugar, int cupo, int idEmpresa, String nombreEmpresa, String nombreLugar, int idEstatusInvitacion, String estatusSolicitud, int idEsquema, String esquema, String fechaInicio, String fechaFin, String banner) {
        IdSolicitudesXReuniones = idSolicitudesXReuniones;
        IdUsuarioSolicita = idUsuarioSolicita;
        IdSesion = idSesion;
        NombreReunion = nombreReunion;
        Descripcion = descripcion;
        IdLugar = idLugar;
        Cupo = cupo;
        IdEmpresa = idEmpresa;
        NombreEmpresa = nombreEmpresa;
        NombreLugar = nombreLugar;
        // The invitation status is kept twice, as a numeric id and as text, and nothing here keeps
        // the two consistent, so whoever builds the object must pass matching values.
        IdEstatusInvitacion = idEstatusInvitacion;
        EstatusSolicitud = estatusSolicitud;
        IdEsquema = idEsquema;
        Esquema = esquema;
        FechaInicio = fechaInicio;
        FechaFin = fechaFin;
        Banner = banner;
    }

    public int getIdSolicitudesXReuniones()
    {
        return IdSolicitudesXReuniones;
    }
    public int getIdUsuarioSolicita()
    {
        return IdUsuarioSolicita;
    }

    public int getIdSesion()
    {
        return IdSesion;
    }

    public String getNombreReunion()
    {
        return NombreReunion;
    }

    public String getDescripcion()
    {
        return Descripcion;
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
        return NombreEmpresa;
    }

    public String getNombreLugar()
    {
        return NombreLugar;
    }

    public int getIdEstatusInvitacion()
    {
        return IdEstatusInvitacion;
    }

    public String getEstatusSolicitud()
    {
        return EstatusSolicitud;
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

    public String getFechaFin()
    {
        return FechaFin;
    }

    public String getBanner()
    {
        return Banner;
    }
}
