/*
 * Holds one user's award entry, with id, place, points and date as strings, together with a list
 * of jAwardsGanadores for the top winners.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jAwards {
    String IdAward;
    String IdUsuario;
    String Lugar;
    /**
     * Puntos and Lugar are text, so sorting them as strings puts "10" before "9"; parse them first
     * for numeric order.
     */
    String Puntos;
    String Fecha;
    /**
     * Null until setTopGanadores runs; the getter returns the stored list itself, not a copy.
     */
    ArrayList<jAwardsGanadores> TopGanadores;

    public String getIdAward() {
        return IdAward;
    }

    public void setIdAward(String idAward) {
        IdAward = idAward;
    }

    public String getIdUSuario() {
        return IdUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getLugar() {
        return Lugar;
    }

    public void setLugar(String lugar) {
        Lugar = lugar;
    }

    public String getPuntos() {
        return Puntos;
    }

    public void setPuntos(String puntos) {
        Puntos = puntos;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public ArrayList<jAwardsGanadores> getTopGanadores() {
        return TopGanadores;
    }

    public void setTopGanadores(ArrayList<jAwardsGanadores> topGanadores) {
        TopGanadores = topGanadores;
    }
}
