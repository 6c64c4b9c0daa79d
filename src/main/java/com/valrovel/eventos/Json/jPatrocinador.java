/*
 * Holds one sponsor company: id, name, level, logo, description and website as strings, plus a
 * list of jPatrocinadorRecurso resources. Nothing here converts or checks values, so the getters
 * return null for anything not yet set.
 */
package com.valrovel.eventos.Json;

import java.util.ArrayList;

public class jPatrocinador {
    String IdEmpresa;
    String Nombre;
    String Nivel;
    String Logo;
    String Descripcion;
    String SitioWeb;
    /**
     * The list is stored by reference. setRecursos keeps the caller's list and getRecursos hands
     * the same list back, so adding to the returned list changes this sponsor's resources.
     */
    ArrayList<jPatrocinadorRecurso> Recursos;

    public String getIdEmpresa() {
        return IdEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        IdEmpresa = idEmpresa;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getNivel() {
        return Nivel;
    }

    public void setNivel(String nivel) {
        Nivel = nivel;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getSitioWeb() {
        return SitioWeb;
    }

    public void setSitioWeb(String sitioWeb) {
        SitioWeb = sitioWeb;
    }

    public ArrayList<jPatrocinadorRecurso> getRecursos() {
        return Recursos;
    }

    public void setRecursos(ArrayList<jPatrocinadorRecurso> recursos) {
        Recursos = recursos;
    }
}
