/*
 * Carries the permissions of one user type within one event. It holds identifiers and names for
 * the event, the user type and the permission record, then a view string and an edit string for
 * each of several app sections. Every field is a string with a plain getter and setter. No
 * constructor takes arguments, so each field stays null until a setter or code in this package
 * assigns it. Nothing here reads or interprets the permission values; callers decide what a given
 * string means.
 */
package com.valrovel.eventos.Json;

public class jEventoPermiso {

    /**
     * The fields have package access, so classes in this package can read or write them without
     * going through the accessors.
     */
    String IdEvento;
    String Evento;
    String IdTipoUsuario;
    String IdPermisosApp;
    String TipoUsuario;
    /**
     * From here on the fields come in pairs, a ...Ver string and an ...Editar string for each
     * section. The two strings of a pair are stored separately, and no code here ties one value to
     * the other.
     */
    String SesionesVIPVer;
    String SesionesVIPEditar;
    String SesionesGeneralesVer;
    String SesionesGeneralesEditar;
    String AgendaPersonalVer;
    String AgendaPersonalEditar;
    String ReunionesVer;
    String ReunionesEditar;
    String EventoEspecialVer;
    String EventoEspecialEditar;
    String AwardsVer;
    String AwardsEditar;
    String ReconocimientosVer;
    String ReconocimientosEditar;
    String MapaVer;
    String MapaEditar;
    String PatrocinadorVer;
    String PatrocinadorEditar;

    /**
     * The accessors below only return or assign their field. None of them trims, validates or
     * converts, so a field that was never set comes back as null.
     */
    public String getIdEvento() {
        return IdEvento;
    }

    public void setIdEvento(String idEvento) {
        IdEvento = idEvento;
    }

    public String getEvento() {
        return Evento;
    }

    public void setEvento(String evento) {
        Evento = evento;
    }

    public String getIdTipoUsuario() {
        return IdTipoUsuario;
    }

    public void setIdTipoUsuario(String idTipoUsuario) {
        IdTipoUsuario = idTipoUsuario;
    }

    public String getIdPermisosApp() {
        return IdPermisosApp;
    }

    public void setIdPermisosApp(String idPermisosApp) {
        IdPermisosApp = idPermisosApp;
    }

    public String getTipoUsuario() {
        return TipoUsuario;
    }

    public void setTipoUsuario(String tipoUsuario) {
        TipoUsuario = tipoUsuario;
    }

    /**
     * Returns the raw stored string. Deciding which string values grant access is left to whoever
     * reads it.
     */
    public String getSesionesVIPVer() {
        return SesionesVIPVer;
    }

    public void setSesionesVIPVer(String sesionesVIPVer) {
        SesionesVIPVer = sesionesVIPVer;
    }

    public String getSesionesVIPEditar() {
        return SesionesVIPEditar;
    }

    public void setSesionesVIPEditar(String sesionesVIPEditar) {
        SesionesVIPEditar = sesionesVIPEditar;
    }

    public String getSesionesGeneralesVer() {
        return SesionesGeneralesVer;
    }

    public void setSesionesGeneralesVer(String sesionesGeneralesVer) {
        SesionesGeneralesVer = sesionesGeneralesVer;
    }

    public String getSesionesGeneralesEditar() {
        return SesionesGeneralesEditar;
    }

    public void setSesionesGeneralesEditar(String sesionesGeneralesEditar) {
        SesionesGeneralesEditar = sesionesGeneralesEditar;
    }

    public String getAgendaPersonalVer() {
        return AgendaPersonalVer;
    }

    public void setAgendaPersonalVer(String agendaPersonalVer) {
        AgendaPersonalVer = agendaPersonalVer;
    }

    public String getAgendaPersonalEditar() {
        return AgendaPersonalEditar;
    }

    public void setAgendaPersonalEditar(String agendaPersonalEditar) {
        AgendaPersonalEditar = agendaPersonalEditar;
    }

    public String getReunionesVer() {
        return ReunionesVer;
    }

    public void setReunionesVer(String reunionesVer) {
        ReunionesVer = reunionesVer;
    }

    public String getReunionesEditar() {
        return ReunionesEditar;
    }

    public void setReunionesEditar(String reunionesEditar) {
        ReunionesEditar = reunionesEditar;
    }

    public String getEventoEspecialVer() {
        return EventoEspecialVer;
    }

    public void setEventoEspecialVer(String eventoEspecialVer) {
        EventoEspecialVer = eventoEspecialVer;
    }

    public String getEventoEspecialEditar() {
        return EventoEspecialEditar;
    }

    public void setEventoEspecialEditar(String eventoEspecialEditar) {
        EventoEspecialEditar = eventoEspecialEditar;
    }

    public String getAwardsVer() {
        return AwardsVer;
    }

    public void setAwardsVer(String awardsVer) {
        AwardsVer = awardsVer;
    }

    public String getAwardsEditar() {
        return AwardsEditar;
    }

    public void setAwardsEditar(String awardsEditar) {
        AwardsEditar = awardsEditar;
    }

    public String getReconocimientosVer() {
        return ReconocimientosVer;
    }

    public void setReconocimientosVer(String reconocimientosVer) {
        ReconocimientosVer = reconocimientosVer;
    }

    public String getReconocimientosEditar() {
        return ReconocimientosEditar;
    }

    public void setReconocimientosEditar(String reconocimientosEditar) {
        ReconocimientosEditar = reconocimientosEditar;
    }

    public String getMapaVer() {
        return MapaVer;
    }

    public void setMapaVer(String mapaVer) {
        MapaVer = mapaVer;
    }

    public String getMapaEditar() {
        return MapaEditar;
    }

    public void setMapaEditar(String mapaEditar) {
        MapaEditar = mapaEditar;
    }

    public String getPatrocinadorVer() {
        return PatrocinadorVer;
    }

    public void setPatrocinadorVer(String patrocinadorVer) {
        PatrocinadorVer = patrocinadorVer;
    }

    public String getPatrocinadorEditar() {
        return PatrocinadorEditar;
    }

    public void setPatrocinadorEditar(String patrocinadorEditar) {
        PatrocinadorEditar = patrocinadorEditar;
    }



}
