/*
 * Orders jReunionAnfitrion objects by start time: it parses each one's start-date string with a
 * fixed pattern and compares the two resulting instants.
 */
package com.valrovel.eventos.Json;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ReunionesAnfitrionComparator implements Comparator<jReunionAnfitrion> {
    @Override
    public int compare(jReunionAnfitrion objeto1, jReunionAnfitrion objeto2) {
        // Ordena por fecha de inicio; si alguna no se puede leer, se consideran iguales
        try {
            // A new formatter is built on every call, and both strings must have the
            // year-month-day hour:minute:second shape, so a value at hour 09 sorts before the same
            // day at hour 10.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = format.parse(objeto1.getFechaInicio());
            Date date2 = format.parse(objeto2.getFechaInicio());

            return date1.compareTo(date2);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
