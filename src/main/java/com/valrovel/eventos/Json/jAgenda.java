/*
 * Carries one agenda session: its ids, name, start and end strings, place, description,
 * presentation, company, banner data, visibility and booking flags, and its list of jTema topics.
 * Every field is public and also has a matching getter and setter, so callers may use either
 * route. The long constructor fills most fields in one call; Estatus and Color are not among its
 * parameters and stay null until their setters run. Most flags are held as text, and Votacion,
 * Especial, Minor and IdEsquema as ints.
 */
package com.valrovel.eventos.Json;

import java.util.List;

public class jAgenda {
    public String Nombre; //Nombre de la sesion
    /**
     * Votacion, Especial and Minor are ints, so they read as 0 when never set rather than null.
     */
    public int Votacion;
    public int Especial;
    public int Minor;
    public String VisibleGeneral; //Si es 1 se mostrara la sesion
    public String IdSesion;
    public String Reservado; //Si esta reservado o no la sesion, si se puede o no se puede reservar
    /**
     * FechaInicio and FechaFin are kept as text and never parsed here, so any date ordering or
     * validation happens in the caller.
     */
    public String FechaInicio;
    public String FechaFin;
    public String Lugar;
    public String Descripcion;
    public String Presentacion;
    public String Esquema; //El nombre del esquema con el banner
    public String Banner; //El banner de la presentacion del evento
    public String Obligatoria; //Si es obligatoria o no la sesioon
    public String Calificado; //Si ya pregunto o no.
    public String VIP;
    /**
     * Cupo is text even though it describes a capacity, so numeric comparisons need parsing first.
     */
    public String Cupo;
    public String Reunion; //Si la sesion es o no una reunion
    public String Estatus; //Ok todo fine confirmado, espera, etc, negado, Pasada, En construccion (inaccesible)
    /**
     * The list reference is stored as given, and getTemas returns that same reference, so changes
     * made through either side are visible to the other.
     */
    public List<jTema> Temas;
    public String Preguntas; //Si si tiene pregunta para mostarme el boton
    /**
     * IdEsquema is the numeric schema id, separate from the Esquema name string; the constructor
     * takes them as esquema_ and esquema respectively.
     */
    public int IdEsquema;
    public String Empresa;
    public String Color;

    public int getMinor() {
        return Minor;
    }

    public void setMinor(int minor) {
        Minor = minor;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    /**
     * All 22 arguments are positional and mostly strings, so swapping two string arguments still
     * compiles but puts values in the wrong fields. The parameter order also differs from the
     * field order: calificada goes into Calificado, reservada into Reservado and esquema_ into
     * IdEsquema, and the three ints come last.
     */
    public jAgenda(String idSesion, String nombre, String fechaInicio, String fechaFin, String descripcion, String lugar, String esquema,
                   String cupo, String presentacion, String empresa, String banner, String reunion, String visibleGeneral,
                   String vip, String preguntas, String calificada, String reservada, String obligatoria, int esquema_, List<jTema> temas, int votacion, int especial){
        this.IdSesion = idSesion;
        this.Nombre = nombre;
        this.FechaInicio = fechaInicio;
        this.FechaFin = fechaFin;
        this.Descripcion = descripcion;
        this.Lugar = lugar;
        this.Esquema = esquema;
        this.Cupo = cupo;
        this.Presentacion = presentacion;
        this.Empresa = empresa;
        this.Banner = banner;
        this.Reunion = reunion;
        this.VisibleGeneral = visibleGeneral;
        this.VIP = vip;
        this.Preguntas = preguntas;
        this.Calificado = calificada;
        this.Reservado = reservada;
        this.Obligatoria = obligatoria;
        this.IdEsquema = esquema_;
        this.Temas = temas;
        this.Votacion = votacion;
        this.Especial = especial;
        this.Minor = Minor;
    }

    /**
     * Leaves every reference field null and every int at 0, for code that fills the session
     * through setters or direct field writes.
     */
    public jAgenda(){

    }

    /**
     * Returns the held list itself, which is null when neither the constructor nor setTemas
     * supplied one.
     */
    public List<jTema> getTemas() {
        return Temas;
    }

    public void setTemas(List<jTema> temas) {
        Temas = temas;
    }

    public int getIdEsquema() {
        return IdEsquema;
    }

    public void setIdEsquema(int idEsquema) {
        IdEsquema = idEsquema;
    }

    public String getObligatoria() {
        return Obligatoria;
    }

    public void setObligatoria(String obligatoria) {
        Obligatoria = obligatoria;
    }

    public String getIdSesion() {
        return IdSesion;
    }

    public void setIdSesion(String idSesion) {
        IdSesion = idSesion;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getFechaInicio() {
        return FechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        FechaInicio = fechaInicio;
    }

    public String getFechaFin() {
        return FechaFin;
    }

    public void setFechaFin(String fechaFin) {
        FechaFin = fechaFin;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getLugar() {
        return Lugar;
    }

    public void setLugar(String lugar) {
        Lugar = lugar;
    }

    public String getEsquema() {
        return Esquema;
    }

    public void setEsquema(String esquema) {
        Esquema = esquema;
    }

    public String getCupo() {
        return Cupo;
    }

    public void setCupo(String cupo) {
        Cupo = cupo;
    }

    public String getPresentacion() {
        return Presentacion;
    }

    public void setPresentacion(String presentacion) {
        Presentacion = presentacion;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getReunion() {
        return Reunion;
    }

    public void setReunion(String reunion) {
        Reunion = reunion;
    }

    public String getVisibleGeneral() {
        return VisibleGeneral;
    }

    public void setVisibleGeneral(String visibleGeneral) {
        VisibleGeneral = visibleGeneral;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public String getPreguntas() {
        return Preguntas;
    }

    public void setPreguntas(String preguntas) {
        Preguntas = preguntas;
    }

    public String getCalificado() {
        return Calificado;
    }

    public void setCalificado(String calificado) {
        Calificado = calificado;
    }

    public String getReservado() {
        return Reservado;
    }

    public void setReservado(String reservado) {
        Reservado = reservado;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String estatus) {
        Estatus = estatus;
    }

    public int getVotacion() {
        return Votacion;
    }

    public void setVotacion(int votacion) {
        Votacion = votacion;
    }

    public int getEspecial() {
        return Especial;
    }

    /**
     * Overwrites Especial with the given int, with no range check.
     */
    public void setEspecial(int especialm) {
        Especial = especialm;
    }
}
