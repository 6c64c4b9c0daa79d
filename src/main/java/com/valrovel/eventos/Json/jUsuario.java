/*
 * Carries one user profile as fifteen package-private Strings covering ids, name, photo, email,
 * company, user and registration types, arrival and departure dates, companion details and a
 * device id. It can be built empty and filled through setters, or built in one step with the
 * fourteen-argument constructor and adjusted afterwards. No accessor checks or converts its value.
 */
package com.valrovel.eventos.Json;

public class jUsuario {
    String IdInvD;
    String IdRegistro;
    String NombreCompleto;
    String Foto;
    String Email;
    String Empresa;
    String Tipo;
    String TipoRegistro;
    /**
     * Dates are raw text with no format enforced, so comparing them as Strings gives chronological
     * order only if every value uses the same zero-padded year-month-day layout.
     */
    String FechaLlegada;
    String FechaSalida;
    String Conyuge;
    String Consejero;
    String NombreAcompanante;
    String IdDispositivo;
    String FotoAcom;

    /**
     * Leaves every field null, so each value must come from a setter or from direct field access
     * in this package.
     */
    public jUsuario()
    {

    }

    /**
     * Fills every field except FotoAcom, which stays null until setFotoAcom runs. All fourteen
     * arguments are Strings, so any two swapped in position, such as fechaLlegada and fechaSalida,
     * compile and land silently in the wrong fields.
     */
    public jUsuario(String idInvD, String idRegistro, String nombreCompleto, String foto, String email, String empresa, String tipo
            , String tipoRegistro, String fechaLlegada, String fechaSalida, String conyuge,String consejero, String nombreAcompanante, String idDispositivo) {
        this.IdInvD = idInvD;
        this.IdRegistro = idRegistro;
        this.NombreCompleto = nombreCompleto;
        this.Foto = foto;
        this.Email = email;
        this.Empresa = empresa;
        this.Tipo = tipo;
        this.TipoRegistro = tipoRegistro;
        this.FechaLlegada = fechaLlegada;
        this.FechaSalida = fechaSalida;
        this.Conyuge = conyuge;
        this.Consejero = consejero;
        this.NombreAcompanante = nombreAcompanante;
        this.IdDispositivo = idDispositivo;
    }

    public String getIdInvD() {
        return IdInvD;
    }

    public void setIdInvD(String idInvD) {
        IdInvD = idInvD;
    }

    public String getIdRegistro() {
        return IdRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        IdRegistro = idRegistro;
    }

    public String getNombreCompleto() {
        return NombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        NombreCompleto = nombreCompleto;
    }

    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getTipoRegistro() {
        return TipoRegistro;
    }

    public void setTipoRegistro(String tipoRegistro) {
        TipoRegistro = tipoRegistro;
    }

    public String getFechaLlegada() {
        return FechaLlegada;
    }

    public void setFechaLlegada(String fechaLlegada) {
        FechaLlegada = fechaLlegada;
    }

    public String getFechaSalida() {
        return FechaSalida;
    }

    public void setFechaSalida(String fechaSalida) {
        FechaSalida = fechaSalida;
    }

    public String getConyuge() {
        return Conyuge;
    }

    public void setConyuge(String conyuge) {
        Conyuge = conyuge;
    }

    public String getConsejero() {
        return Consejero;
    }

    public void setConsejero(String consejero) {
        Consejero = consejero;
    }

    public String getNombreAcompanante() {
        return NombreAcompanante;
    }

    public void setNombreAcompanante(String nombreAcompanante) {
        NombreAcompanante = nombreAcompanante;
    }

    /**
     * Returns the device id as stored; it is null when neither the constructor nor the setter
     * supplied one.
     */
    public String getIdDispositivo() {
        return IdDispositivo;
    }

    public void setIdDispositivo(String idDispositivo) {
        IdDispositivo = idDispositivo;
    }

    public String getFotoAcom() {
        return FotoAcom;
    }

    public void setFotoAcom(String fotoAcom) {
        FotoAcom = fotoAcom;
    }
}
