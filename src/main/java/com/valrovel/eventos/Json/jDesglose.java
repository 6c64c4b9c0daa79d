/*
 * Holds one line of a points breakdown: its id, the action that earned the points, and the points,
 * all as strings.
 */
package com.valrovel.eventos.Json;

public class jDesglose {
    String IdAwardsDesglose;
    String Accion;
    /**
     * Puntos is text, so adding entries needs parsing first; joining "5" and "10" as strings gives
     * "510", not 15.
     */
    String Puntos;

    public String getIdAwardsDesglose() {
        return IdAwardsDesglose;
    }

    public void setIdAwardsDesglose(String idAwardsDesglose) {
        IdAwardsDesglose = idAwardsDesglose;
    }

    public String getAccion() {
        return Accion;
    }

    public void setAccion(String accion) {
        Accion = accion;
    }

    public String getPuntos() {
        return Puntos;
    }

    public void setPuntos(String puntos) {
        Puntos = puntos;
    }
}
