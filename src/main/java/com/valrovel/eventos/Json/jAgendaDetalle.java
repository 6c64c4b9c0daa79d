/*
 * Holds the detail flags of a session, namely reserved, waiting, mandatory and whether the survey
 * is shown, all as strings, together with its list of jEncuesta surveys. It only stores and
 * returns these values.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jAgendaDetalle {
    String Reservado;
    String Espera;
    String Obligatoria;
    String VerEncuesta;

    public String getEspera() {
        return Espera;
    }

    public void setEspera(String espera) {
        Espera = espera;
    }

    public String getReservado() {
        return Reservado;
    }

    public void setReservado(String reservado) {
        Reservado = reservado;
    }

    public String getObligatoria() {
        return Obligatoria;
    }

    public void setObligatoria(String obligatoria) {
        Obligatoria = obligatoria;
    }

    public String getVerEncuesta() {
        return VerEncuesta;
    }

    public void setVerEncuesta(String verEncuesta) {
        VerEncuesta = verEncuesta;
    }

    public ArrayList<jEncuesta> getEncuestas() {
        return Encuestas;
    }

    public void setEncuestas(ArrayList<jEncuesta> encuestas) {
        Encuestas = encuestas;
    }

    /**
     * Declared after its accessors and package-private like the other fields, so code in this
     * package can also reach it directly; it is null until setEncuestas runs.
     */
    ArrayList<jEncuesta> Encuestas;
}
