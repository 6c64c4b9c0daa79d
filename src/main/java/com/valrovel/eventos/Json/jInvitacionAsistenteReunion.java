/*
 * Holds one meeting invitation as read-only data. It keeps invitation, requesting-user, session,
 * place, company, status and scheme identifiers as ints, with matching names, a description, a
 * capacity, start and end date strings and a banner string. The seventeen-argument constructor is
 * the only way to set the fields, and the class offers getters only, so an instance stays as
 * built. Identifiers are paired with display text, for example IdEstatusInvitacion with
 * EstatusSolicitud, but nothing checks that the two agree.
 */
package com.valrovel.eventos.Json;

public class jInvitacionAsistenteReunion {
    private int IdInvitacionXReunion;
    private int IdUsuarioSolicita;
    private int IdSesion;
    private String NombreReunion;
    private String Descripcion;
    private int IdLugar;
    /**
     * Capacity is kept as a plain int, with no bound or sign check.
     */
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
     * Takes eight ints and nine strings in a fixed order. Because neighbouring parameters often
     * share a type, swapping two of them still compiles and stores the values in the wrong fields,
     * so callers must follow the declared order exactly.
     */
    public jInvitacionAsistenteReunion(int idInvitacionXReunion,
                                       int idUsuarioSolicita,
                                       int idSesion,
                                       String nombreReunion,
                                       String descripcion,
                                       int idLugar,
                                       int cupo,
                                       int idEmpresa,
                                       String nombreEmpresa,
                                       String nombreLugar,
                                       int idEstatusInvitacion,
                                       String estatusSolicitud,
                                       int idEsquema,
                                       String esquema,
                                       String fechaInicio,
                                       String fechaFin,
                                       String banner){
        this.IdInvitacionXReunion=idInvitacionXReunion;
        this.IdUsuarioSolicita=idUsuarioSolicita;
        this.IdSesion=idSesion;
        this.NombreReunion=nombreReunion;
        this.Descripcion=descripcion;
        this.IdLugar=idLugar;
        this.Cupo=cupo;
        this.IdEmpresa=idEmpresa;
        this.NombreEmpresa=nombreEmpresa;
        this.NombreLugar=nombreLugar;
        this.IdEstatusInvitacion=idEstatusInvitacion;
        this.EstatusSolicitud=estatusSolicitud;
        this.IdEsquema=idEsquema;
        this.Esquema=esquema;
        this.FechaInicio=fechaInicio;
        this.FechaFin=fechaFin;
        this.Banner=banner;
    }

    public int getIdInvitacionXReunion() {
        return IdInvitacionXReunion;
    }

    public int getIdUsuarioSolicita() {
        return IdUsuarioSolicita;
    }

    public int getIdSesion() {
        return IdSesion;
    }

    public String getNombreReunion() {
        return NombreReunion;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public int getIdLugar() {
        return IdLugar;
    }

    public int getCupo() {
        return Cupo;
    }

    public int getIdEmpresa() {
        return IdEmpresa;
    }

    public String getNombreEmpresa() {
        return NombreEmpresa;
    }

    public String getNombreLugar() {
        return NombreLugar;
    }

    public int getIdEstatusInvitacion() {
        return IdEstatusInvitacion;
    }

    public String getEstatusSolicitud() {
        return EstatusSolicitud;
    }

    public int getIdEsquema() {
        return IdEsquema;
    }

    public String getEsquema() {
        return Esquema;
    }

    public String getFechaInicio() {
        return FechaInicio;
    }

    /**
     * Both dates are returned exactly as the strings that were passed in; this class does no date
     * parsing.
     */
    public String getFechaFin() {
        return FechaFin;
    }

    public String getBanner() {
        return Banner;
    }
}
