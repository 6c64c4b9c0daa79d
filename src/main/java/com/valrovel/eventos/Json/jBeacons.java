/*
 * Pairs a beacon's Min value with the message linked to it, both kept as strings with plain
 * accessors.
 */
package com.valrovel.eventos.Json;

public class jBeacons {
    String Min;
    String Mensaje;

    public String getMin() {
        return Min;
    }

    public void setMin(String min) {
        Min = min;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }
}
