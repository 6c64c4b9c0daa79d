/*
 * Represents one row of a vote result, pairing a question with a chosen option, its display name
 * and its image URL.
 */
package com.valrovel.eventos.Json;

public class jResultadoVotacion {
    private int idPregunta;
    private String pregunta;
    private int idOpcion;
    private String nombreSeleccion;
    private String urlImagen;

    /**
     * This constructor is the only place values are set: all five fields are private with getters
     * only, so a result cannot change after construction. The two int ids sit in positions one and
     * three, so swapping them still compiles.
     */
    public jResultadoVotacion(int idPregunta, String pregunta, int idOpcion, String nombreSeleccion, String urlImagen) {
        this.idPregunta = idPregunta;
        this.pregunta = pregunta;
        this.idOpcion = idOpcion;
        this.nombreSeleccion = nombreSeleccion;
        this.urlImagen = urlImagen;
    }

    public int getIdPregunta() {
        return idPregunta;
    }

    public String getPregunta() {
        return pregunta;
    }

    public int getIdOpcion() {
        return idOpcion;
    }

    public String getNombreSeleccion() {
        return nombreSeleccion;
    }

    public String getUrlImagen() {
        return urlImagen;
    }
}
