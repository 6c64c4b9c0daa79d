/*
 * Holds one question with its options and a flag for whether it has been voted on. All four values
 * are set once through the constructor and are only read afterwards, since the class has no
 * setters.
 */
package com.valrovel.eventos.Json;

import java.util.List;

public class jVotacion {

    private int IdPregunta;
    private String Pregunta;
    private List<jOpcion> Opciones;

    public jVotacion(int idPregunta, String pregunta, List<jOpcion> opciones, boolean haVotado) {
        IdPregunta = idPregunta;
        Pregunta = pregunta;
        Opciones = opciones;
        HaVotado = haVotado;
    }

    public int getIdPregunta() {
        return IdPregunta;
    }

    public String getPregunta() {
        return Pregunta;
    }

    public List<jOpcion> getOpciones() {
        return Opciones;
    }

    public boolean getHaVotado() {
        return HaVotado;
    }

    private boolean HaVotado;

}
