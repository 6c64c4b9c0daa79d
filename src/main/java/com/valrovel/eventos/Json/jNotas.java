/*
 * Holds one note as five strings: id, title, description, date and colour. The explicit empty
 * constructor leaves them all null. Each field is read or replaced through its getter and setter,
 * with no checks or conversion.
 */
package com.valrovel.eventos.Json;

public class jNotas {




    String IdNota;
    String Titulo;
    String Descripcion;
    String Fecha;
    String Color;

    public jNotas (){

    }
    public String getIdNota() {
        return IdNota;
    }

    public void setIdNota(String idNota) {
        IdNota = idNota;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }
}
