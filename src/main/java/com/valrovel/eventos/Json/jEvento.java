/*
 * Holds one event's identifier, name, logo, two colours and start and end dates as strings. The
 * constructor sets them all once and the class has only getters, so an instance cannot change
 * after it is built.
 */
package com.valrovel.eventos.Json;

public class jEvento {
    private String IdEvento;
    private String Nombre;
    private String Logo;
    private String Color;
    private String FechaInicio;
    private String FechaFin;
    private String ColorSecundario;

    /**
     * Copies each argument into its field as given, with no parsing or checks, so null or
     * malformed values reach the getters unchanged.
     */
    public jEvento(String idEvento, String nombre, String logo, String color, String fechaInicio, String fechaFin, String colorSecundario) {
        IdEvento=idEvento;
        Nombre=nombre;
        Logo=logo;
        Color=color;
        FechaInicio=fechaInicio;
        FechaFin=fechaFin;
        ColorSecundario=colorSecundario;
    }

    public String getColorSecundario() {
        return ColorSecundario;
    }

    public String getIdEvento() {
        return IdEvento;
    }

    public String getNombre() {
        return Nombre;
    }

    public String getLogo() {
        return Logo;
    }

    public String getColor() {
        return Color;
    }

    public String getFechaInicio() {
        return FechaInicio;
    }

    public String getFechaFin() {
        return FechaFin;
    }
}
