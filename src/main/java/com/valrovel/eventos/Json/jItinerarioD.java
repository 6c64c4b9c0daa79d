/*
 * Describes one itinerary leg as strings: type, order, departure and arrival place, state and
 * code, carrier company, flight, confirmation key, and departure, arrival and registration dates.
 * It also holds an int Ida value. No constructor takes arguments, so each string starts null and
 * Ida starts at 0 until set. Only getFechaLlegada substitutes a value for null; every other getter
 * returns what was stored.
 */
package com.valrovel.eventos.Json;

public class jItinerarioD {
    String IdItinerarioDetalle;
    String Tipo;
    /**
     * Order is held as a string, exactly as given; no conversion to a number happens in this
     * class.
     */
    String Orden;
    String LugarSalida;
    String EstadoSalida;
    String CodigoSalida;
    String LugarLlegada;
    String EstadoLlegada;
    String CodigoLlegada;
    String Empresa;
    String Vuelo;
    /**
     * The confirmation key is also stored verbatim. Its getter and setter do nothing beyond
     * reading and assigning the field.
     */
    String ClaveConfirmacion;
    String FechaSalida;
    String FechaLlegada;
    String FechaRegistro;
    /**
     * Ida is a primitive int, so it defaults to 0 and can never be null, unlike the string fields
     * around it.
     */
    int Ida;

    public int getIda() {
        return Ida;
    }

    public void setIda(int ida) {
        Ida = ida;
    }

    public String getIdItinerarioDetalle() {
        return IdItinerarioDetalle;
    }

    public String getClaveConfirmacion() {
        return ClaveConfirmacion;
    }

    public void setClaveConfirmacion(String claveConfirmacion) {
        ClaveConfirmacion = claveConfirmacion;
    }

    public void setIdItinerarioDetalle(String idItinerarioDetalle) {
        IdItinerarioDetalle = idItinerarioDetalle;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getOrden() {
        return Orden;
    }

    public void setOrden(String orden) {
        Orden = orden;
    }

    public String getLugarSalida() {
        return LugarSalida;
    }

    public void setLugarSalida(String lugarSalida) {
        LugarSalida = lugarSalida;
    }

    public String getEstadoSalida() {
        return EstadoSalida;
    }

    public void setEstadoSalida(String estadoSalida) {
        EstadoSalida = estadoSalida;
    }

    public String getCodigoSalida() {
        return CodigoSalida;
    }

    public void setCodigoSalida(String codigoSalida) {
        CodigoSalida = codigoSalida;
    }

    public String getLugarLlegada() {
        return LugarLlegada;
    }

    public void setLugarLlegada(String lugarLlegada) {
        LugarLlegada = lugarLlegada;
    }

    public String getEstadoLlegada() {
        return EstadoLlegada;
    }

    public void setEstadoLlegada(String estadoLlegada) {
        EstadoLlegada = estadoLlegada;
    }

    public String getCodigoLlegada() {
        return CodigoLlegada;
    }

    public void setCodigoLlegada(String codigoLlegada) {
        CodigoLlegada = codigoLlegada;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getVuelo() {
        return Vuelo;
    }

    public void setVuelo(String vuelo) {
        Vuelo = vuelo;
    }

    public String getFechaSalida() {
        return FechaSalida;
    }

    public void setFechaSalida(String fechaSalida) {
        FechaSalida = fechaSalida;
    }

    /**
     * Returns an empty string when no arrival date is set, so callers can use the value directly.
     * FechaSalida gets no such treatment and may come back null.
     */
    public String getFechaLlegada() {
        return FechaLlegada ==null?"": FechaLlegada;
    }

    public void setFechaLlegada(String fechaLlegada) {
        FechaLlegada = fechaLlegada;
    }

    public String getFechaRegistro() {
        return FechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        FechaRegistro = fechaRegistro;
    }
}
