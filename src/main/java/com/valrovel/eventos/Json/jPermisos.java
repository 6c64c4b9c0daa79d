/*
 * Holds one permission record for an event and user type as plain text: three identifiers, a name,
 * and a Ver/Editar pair for each of nine app sections. Every field is a package-private String
 * whose getter and setter store and return the value as given, with no checks, defaults or
 * conversions. An instance starts with every field null. It is filled field by field through the
 * setters, or by same-package code writing the fields directly.
 */
package com.valrovel.eventos.Json;

/**
 * Has only the implicit no-argument constructor, so nothing is required at creation and any getter
 * may return null until its setter has run.
 */
public class jPermisos {
    /**
     * Keys of the record, kept as text: a numeric id such as 12 arrives and leaves as the string
     * "12", and callers parse it themselves.
     */
    String IdEvento;
    String Nombre;
    String IdTipoUsuario;
    String IdPermisosApp;
    /**
     * From here on the fields come in pairs, one Ver and one Editar per section, and each flag is
     * a String rather than a boolean. The class neither defines which text means granted nor ties
     * Editar to Ver, so a record can carry an Editar value whatever its Ver value holds.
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
     * Like every getter in this class, returns the stored reference unchanged, null included.
     */
    public String getIdEvento() {
        return IdEvento;
    }

    /**
     * Like every setter in this class, overwrites the field without validation; passing null
     * clears it.
     */
    public void setIdEvento(String idEvento) {
        IdEvento = idEvento;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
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

    /**
     * The accessors from here repeat one pattern per flag, so adding a section means a new
     * Ver/Editar field pair plus its four getters and setters.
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
