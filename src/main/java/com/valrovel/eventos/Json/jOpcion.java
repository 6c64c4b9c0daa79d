/*
 * Represents one voting option with an id, its text, whether it has been voted for, and an image.
 * All four values are fixed by the constructor, and getImagen returns an empty string in place of
 * a null image.
 */
package com.valrovel.eventos.Json;

public class jOpcion {
    private int IdOpcion;
    private String Opcion;
    private boolean HaVotado;
    private String Imagen;

    public jOpcion(int idOpcion,String opcion,boolean haVotado,String imagen){
        this.IdOpcion=idOpcion;
        this.Opcion=opcion;
        this.HaVotado=haVotado;
        this.Imagen=imagen;
    }

    public int getIdOpcion() {
        return IdOpcion;
    }

    public String getOpcion() {
        return Opcion;
    }

    public boolean getHaVotado() {
        return HaVotado;
    }

    public String getImagen() {
        return Imagen==null?"":Imagen;
    }
}
