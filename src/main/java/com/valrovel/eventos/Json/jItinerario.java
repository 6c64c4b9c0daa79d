/*
 * Holds one user's itinerary header, with ids and a registration date as strings, together with
 * its list of jItinerarioD detail rows and an int Ida value. The list starts null. setDetalles
 * stores the caller's list itself, so later changes to that list show through getDetalles.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jItinerario {
    String IdItinerario;
    String IdUsuario;
    String FechaRegistro;
    ArrayList<jItinerarioD> Detalles;
    int Ida;

    public int getIda() {
        return Ida;
    }

    public void setIda(int ida) {
        Ida = ida;
    }

    public ArrayList<jItinerarioD> getDetalles() {
        return Detalles;
    }

    public void setDetalles(ArrayList<jItinerarioD> detalles) {
        Detalles = detalles;
    }

    public String getIdItinerario() {
        return IdItinerario;
    }

    public void setIdItinerario(String idItinerario) {
        IdItinerario = idItinerario;
    }

    public String getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getFechaRegistro() {
        return FechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        FechaRegistro = fechaRegistro;
    }
}
