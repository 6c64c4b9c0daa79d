/*
 * Holds an event type as two mutable Strings, an identifier and its name, with plain getters and
 * setters and no validation.
 */
package com.valrovel.eventos.Json;

public class jTipoEvento {
    String Identificador;
    String TipoEvento;

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String identificador) {
        Identificador = identificador;
    }

    public String getTipoEvento() {
        return TipoEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        TipoEvento = tipoEvento;
    }
}
