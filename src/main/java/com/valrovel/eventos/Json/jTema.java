/*
 * Pairs a topic's text with its int id; both are set once and read through getters.
 */
package com.valrovel.eventos.Json;

public class jTema {
    private String Tema;
    private int IdTema;
    public jTema(String tema, int idTema)
    {
        Tema = tema;
        IdTema = idTema;
    }
    public String getTema()
    {
        return Tema;
    }
    public int getIdTema()
    {
        return IdTema;
    }

    /**
     * Builds a fresh jTema from the same text and id instead of calling super.clone.
     */
    public jTema clone()
    {
        return new jTema(Tema, IdTema);
    }
}
