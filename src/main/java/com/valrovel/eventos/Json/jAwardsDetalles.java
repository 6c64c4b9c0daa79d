/*
 * Holds the detailed award standing of one user: id, name parts, photo, company, logo, date and
 * total points as strings. It also carries a DesglosePuntos list of jDesglose items that break the
 * total down, and all values pass through plain accessors.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jAwardsDetalles {
    String IdUsuario;
    String Nombre;
    String ApellidoPaterno;
    String ApellidoMaterno;
    String Foto;
    String Empresa;
    String Logo;
    String Fecha;
    /**
     * Puntos is a separate string and is not derived from DesglosePuntos, so breakdown items of 5
     * and 10 are never checked here against a total of "15".
     */
    String Puntos;
    ArrayList<jDesglose> DesglosePuntos;

    public String getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getApellidoPaterno() {
        return ApellidoPaterno;
    }

    public void setApellidoPaterno(String apellidoPaterno) {
        ApellidoPaterno = apellidoPaterno;
    }

    public String getApellidoMaterno() {
        return ApellidoMaterno;
    }

    public void setApellidoMaterno(String apellidoMaterno) {
        ApellidoMaterno = apellidoMaterno;
    }

    /**
     * Returns null when no photo was set, unlike jAwardsGanadores.getFoto, which substitutes an
     * empty string.
     */
    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getPuntos() {
        return Puntos;
    }

    public void setPuntos(String puntos) {
        Puntos = puntos;
    }

    public ArrayList<jDesglose> getDesglosePuntos() {
        return DesglosePuntos;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through
     * getDesglosePuntos.
     */
    public void setDesglosePuntos(ArrayList<jDesglose> desglosePuntos) {
        DesglosePuntos = desglosePuntos;
    }
}
