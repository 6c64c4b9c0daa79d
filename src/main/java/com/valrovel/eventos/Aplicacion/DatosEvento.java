/*
 * Keeps the selected event's name, id, primary colour and secondary colour in the private
 * preferences file DATOS_EVENTO, through one shared instance. Callers store an event with
 * asignarDatosEvento, check eventoSeleccionado, read each value through its getter, and erase
 * everything with eliminarDatosEvento. Each getter returns an empty string when nothing is stored.
 */
package com.valrovel.eventos.Aplicacion;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrovel.eventos.Json.jEvento;

public class DatosEvento {
    private final static String ETIQUETA_NOMBRE = "NombreEvento";
    private final static String ETIQUETA_ID_EVENTO = "IdEvento";
    private final static String ETIQUETA_COLOR = "Color";
    private final static String ETIQUETA_COLOR_SECUNDARIO = "ColorSecundario";

    private SharedPreferences sharedPreferences;
    private static volatile DatosEvento instancia;

    private DatosEvento(Context context) {
        sharedPreferences = context.getSharedPreferences("DATOS_EVENTO", Context.MODE_PRIVATE);
    }

    /**
     * The instance is built from the first context passed and later contexts are ignored;
     * synchronized stops two threads from each creating one.
     */
    public static synchronized DatosEvento obtenerInstancia(Context context) {
        if(instancia == null) {
            instancia = new DatosEvento(context);
        }
        return instancia;
    }

    public void asignarDatosEvento(jEvento evento) {
        // commit writes before returning, so a following eventoSeleccionado or getter call sees
        // the new values.
        sharedPreferences.edit()
                .putString(ETIQUETA_NOMBRE, evento.getNombre())
                .putString(ETIQUETA_ID_EVENTO, evento.getIdEvento())
                .putString(ETIQUETA_COLOR, evento.getColor())
                .putString(ETIQUETA_COLOR_SECUNDARIO, evento.getColorSecundario())
                .commit();
    }

    public boolean eventoSeleccionado() {
        String nombre = sharedPreferences.getString(ETIQUETA_NOMBRE , "");
        String idEvento = sharedPreferences.getString(ETIQUETA_ID_EVENTO , "");
        String color = sharedPreferences.getString(ETIQUETA_COLOR , "");
        // The secondary colour is not checked, so an event stored without it still counts as
        // selected.
        return !nombre.equals("") && !idEvento.equals("") && !color.equals("");
    }

    public void eliminarDatosEvento() {
        // apply clears the in-memory values at once and writes to disk in the background.
        sharedPreferences.edit().clear().apply();
    }

    public String obtenerIdEvento() {
        return sharedPreferences.getString(ETIQUETA_ID_EVENTO , "");
    }

    public String obtenerNombreEvento() {
        return sharedPreferences.getString(ETIQUETA_NOMBRE, "");
    }

    public String obtenerColorEvento() {
        return sharedPreferences.getString(ETIQUETA_COLOR, "");
    }

    public String obtenerColorSecundarioEvento() {
        return sharedPreferences.getString(ETIQUETA_COLOR_SECUNDARIO, "");
    }
}
