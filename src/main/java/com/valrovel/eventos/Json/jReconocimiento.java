/*
 * Describes one nominee in a recognition category with its ids, category, nominee name and
 * placing, all Strings set through plain setters.
 */
package com.valrovel.eventos.Json;

public class jReconocimiento {
    String IdReconocimiento;
    String Categoria;
    String IdNominadoReconocimiento;
    String Nominado;
    String Lugar;

    public String getIdReconocimiento() {
        return IdReconocimiento;
    }

    public void setIdReconocimiento(String idReconocimiento) {
        IdReconocimiento = idReconocimiento;
    }

    public String getCategoria() {
        return Categoria;
    }

    public void setCategoria(String categoria) {
        Categoria = categoria;
    }

    public String getIdNominadoReconocimiento() {
        return IdNominadoReconocimiento;
    }

    public void setIdNominadoReconocimiento(String idNominadoReconocimiento) {
        IdNominadoReconocimiento = idNominadoReconocimiento;
    }

    public String getNominado() {
        return Nominado;
    }

    public void setNominado(String nominado) {
        Nominado = nominado;
    }

    /**
     * Unlike the other getters, turns a missing placing into an empty string, so display code can
     * concatenate or compare it without a null check. setLugar(null) still stores null; only this
     * getter hides it.
     */
    public String getLugar() {
        return Lugar == null ? "" : Lugar;
    }

    public void setLugar(String lugar) {
        Lugar = lugar;
    }
}
