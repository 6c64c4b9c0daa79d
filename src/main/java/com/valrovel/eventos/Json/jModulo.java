/*
 * Describes one module with an id, an order, a name and a date, and optionally an event id and a
 * custom name. getNombre prefers the custom name whenever one is set. Equality depends on the
 * module id alone.
 */
package com.valrovel.eventos.Json;

public class jModulo {
    private int IdEvento;
    private String NombrePersonalizado;
    private int IdModulo;
    private int Orden;
    private String Nombre;
    private String FechaXModulo;

    /**
     * Leaves IdEvento at 0 and NombrePersonalizado at null, so getNombre returns the given name
     * until setNombrePersonalizado supplies another one.
     */
    public jModulo(int idModulo, int orden, String nombre, String fecha) {
        this.IdModulo=idModulo;
        this.Orden=orden;
        this.Nombre=nombre;
        this.FechaXModulo=fecha;
    }

    public int getIdEvento() {
        return IdEvento;
    }

    public void setIdEvento(int idEvento) {
        IdEvento = idEvento;
    }

    public String getNombrePersonalizado() {
        return NombrePersonalizado;
    }

    public void setNombrePersonalizado(String nombrePersonalizado) {
        NombrePersonalizado = nombrePersonalizado;
    }

    public String getFechaXModulo() {
        return FechaXModulo;
    }

    public void setFechaXModulo(String fechaXModulo) {
        FechaXModulo = fechaXModulo;
    }

    public jModulo(){

    }

    public void setIdModulo(int idModulo) {
        IdModulo = idModulo;
    }

    public void setOrden(int orden) {
        Orden = orden;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public int getIdModulo() {
        return IdModulo;
    }

    public int getOrden() {
        return Orden;
    }

    /**
     * Any non-null custom name wins, even an empty one. For example, with Nombre "Agenda" and
     * NombrePersonalizado "Mi agenda" this returns "Mi agenda"; with the custom name null it
     * returns "Agenda".
     */
    public String getNombre() {
        if(NombrePersonalizado!=null){
            return NombrePersonalizado;
        }
        else{
            return Nombre;
        }
    }

    /**
     * Two modules with the same IdModulo are equal even if their order, names or dates differ; for
     * example, jModulo(3,1,...) equals jModulo(3,7,...). A null argument or one that is not a
     * jModulo gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof jModulo){
            jModulo i=(jModulo)obj;
            return i.getIdModulo()==getIdModulo();
        }
        return false;
    }
}
