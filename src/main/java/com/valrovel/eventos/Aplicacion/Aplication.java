package com.valrovel.eventos.Aplicacion;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.valrovel.eventos.Activity.Agenda.AgendaPActivity;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clase de apoyo para diferentes operaciones del proyecto
 */

public class Aplication {
    private static final String EXPRESION_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Valida si una cadena es vacia
     *
     * @param cadenas Array de cadenas a validar
     * @return True si las cadenas tienen al menos un caracter valido, de lo contrario False
     */
    public static boolean validaString(String... cadenas) {
        // An empty argument list returns true. A null array or a null element throws inside the
        // try and returns false.
        try {
            for (int i = 0; i < cadenas.length; i++) {
                // Strings made only of whitespace count as empty, because trim() removes them
                // first.
                if (cadenas[i].trim().equals("") || cadenas[i].trim().equals(" ")) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Valida si un email es valido.
     *
     * @param email Email a validar
     * @return True si el email es valido, de lo contrario False
     */
    public static boolean validaEmail(String email) {
        // Surrounding spaces are ignored. A null email returns false.
        try {
            email = email.trim();
            Pattern pattern = Pattern.compile(EXPRESION_EMAIL);
            Matcher mather = pattern.matcher(email);
            return mather.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Crea un objeto FireBaseAnalytics para la anotación de la pantalla actual
     *
     * @param nombrePantalla
     * @param activity
     */
    public static void sendAnalytics(String nombrePantalla, Activity activity) {
        // The same name is sent both as the screen name and as the screen class override.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        analytics.setCurrentScreen(activity, nombrePantalla, nombrePantalla);
    }

    /**
     * Metodo que cambia el color del status bar sobre la pantalla actual
     *
     * @param activity Activity donde se cambia el color del status bar
     * @param color    Integer que contiene el color que sera aplicado al status bar
     */
    public static void cambiaColorNotify(Activity activity, int color) {
        try {
            // setStatusBarColor exists only from Lollipop (API 21). Older devices keep their
            // color, and any failure is silently ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //esta linea de color es importante
                Window window = activity.getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // While FLAG_TRANSLUCENT_STATUS is set, the color passed to setStatusBarColor does
                // not show.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(ContextCompat.getColor(activity, color));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Metodo que cambia el color del status bar sobre la pantalla actual
     *
     * @param activity Activity donde se cambia el color del status bar
     * @param color    Integer que contiene el color que sera aplicado al status bar
     */
    public static void cambiaColorNotifyPorEvento(Activity activity, int color) {
        // Takes an already resolved ARGB color, while cambiaColorNotify takes a color resource id
        // and resolves it with ContextCompat.getColor.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //esta linea de color es importante
                Window window = activity.getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(color);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Da formato a una cadena para mostrarse al usuario tomando en cuenta solo el texto, sin importar las decimas o enteros este siempre lo mostrara con dos decimas
     * y las comas necesarias
     *
     * @param d String que contiene el valor que sera formateado
     * @return String que contiene el valor formateado
     */
    public static String FormatMoneda(String d) {
        // Removes '$' and ',' before parsing, so "$1,234.5" becomes "1,234.50". The pattern has no
        // required integer digit, so "0.5" gives ".50". Text that is not a number throws
        // NumberFormatException to the caller.
        double valor = Double.parseDouble(d.replace("$", "").replace(",", ""));
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat formatter;
        formatter = new DecimalFormat("#,###.00", symbols);

        return formatter.format(valor);
    }

    /**
     * Same cleanup as FormatMoneda but with no decimals. The value is rounded half-even, so
     * "1234.56" gives "1,235".
     */
    public static String FormatNumber(String d) {
        double valor = Double.parseDouble(d.replace("$", "").replace(",", ""));
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat formatter;
        formatter = new DecimalFormat("#,###", symbols);
        return formatter.format(valor);
    }

    /**
     * Devuelve la cadena con formato AM PM de una hora de 24 hrs
     *
     * @param hora24 Entero que contiene la hora de 24 hrs a convertir
     * @return Cadena que contiene la hora con formato AM PM
     */
    public static String[] formatoAMPM(Integer hora24) {
        // Examples: 13 gives {"1","P.M."}, 12 gives {"12","P.M."}, 24 gives {"12","A.M."}, and 0
        // gives {"0","A.M."}. A null argument throws on unboxing.
        String[] retornarHora = new String[2];
        String am_pm = (hora24 == 24 || hora24 < 12) ? "A.M." : "P.M.";
        String hora = hora24 > 12 ? (hora24 - 12) + "" : hora24 + "";
        retornarHora[0] = hora;
        retornarHora[1] = am_pm;
        return retornarHora;
    }

    /**
     * Valida si una fecha con horas contiene una hora en especifica
     *
     * @param fecha La fecha a la cual se le quiere validar el valor
     * @param hora  Hora de la cual se quiere validar
     * @return True si la fecha contiene dicha hora, de lo contrario False
     */
    public static boolean contieneHora(String fecha, String hora) {
        try {
            // Any out-of-range substring or null argument returns false.
            String horafecha = fecha.substring(fecha.indexOf(" ") + 1, fecha.indexOf(" ") + 1 + hora.length());
            return horafecha.equals(hora);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Expects "dd/MM/yyyy hh:mm:ss" followed by a space and a marker such as "p.m.". The result is
     * "dd/MM - hh:mm pm", with dots and spaces removed from the marker. Input without a space
     * throws StringIndexOutOfBoundsException, and only ParseException yields "".
     */
    public static String FormatFecha(String sFecha) {
        String nuevaFecha = "";
        try {
            String fecha = sFecha.substring(sFecha.indexOf(" "), sFecha.length()).trim();
            String am_pm = fecha.substring(fecha.indexOf(" "), fecha.length()).replace(".", "").replace(" ", "");
            String hora = fecha.substring(0, 5);
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            Date date = formatoDeFecha.parse(sFecha);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM");
            SimpleDateFormat formatHora = new SimpleDateFormat("hh:mm a");
            System.out.println(format.format(date));
            nuevaFecha = format.format(date) + " - " + hora + " " + am_pm;
        } catch (ParseException ex) {
            ex.toString();
        }
        return nuevaFecha;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "dd-MMM-yyyy HH:mm:ss", with the month abbreviated in the
     * es-MX locale. Any failure returns "".
     */
    public static String formatoFechaConMes(String sFecha) {
        String nuevaFecha = "";
        try {
            Locale locale = new Locale("es", "MX");
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", locale);
            nuevaFecha = format.format(formatoDeFecha.parse(sFecha));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nuevaFecha;
    }

    /**
     * Toma el formato Fecha Hora DD/MM/YYYY HH:MM:SS p.m.  y la da formato FechaHora: dd/MM a/p.m
     *
     * @param sFechaInicio 1 Parametro que contiene la fecha de inicio en Formato  DD/MM/YYYY HH:MM  am/pm
     * @param sFechaFin    2 Parametro que contiene la fecha de inicio en Formato  DD/MM/YYYY HH:MM  am/pm
     * @return Devuelve una fechahora en formato: 30/12 9:30 - 12:30
     */
    public static String FormatFecha(String sFechaInicio, String sFechaFin) {
        String nuevaFecha = "";
        try {
            String fechaInicio = sFechaInicio.substring(sFechaInicio.indexOf(" "), sFechaInicio.length()).trim();
            // The end string is cut at the start string's first space, so both must have the same
            // date prefix length.
            String fechaFin = sFechaFin.substring(sFechaInicio.indexOf(" "), sFechaFin.length()).trim();
            String horaInicio = fechaInicio.substring(0, 5);
            String horaFin = fechaFin.substring(0, 5);
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date dateInicio = formatoDeFecha.parse(sFechaInicio);
            // The end date is parsed only as a check. If it fails, the whole result is "".
            Date dateFin = formatoDeFecha.parse(sFechaFin);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM");
            // The day and month come from the start only, giving "dd/MM 09:30 - 12:30".
            nuevaFecha = format.format(dateInicio) + " " + horaInicio + " - " + horaFin;
        } catch (ParseException ex) {
            ex.toString();
        }
        return nuevaFecha;
    }

    /**
     * Crea un json a travez de un arreglo de string
     *
     * @param columnas Es un arreglo que contiene las columnas que componen el json, guardadas una por columna
     * @param valores  Parametro variable para enviar los datos al json continuo
     * @return Cadena con un json formado donde se asignaran la key segun la columna y el valor segun el parametro valores
     */
    public static String creaJsonArreglo(List<String> columnas, String... valores) {
        // The first three values are skipped, so valores needs at least columnas.size() + 3
        // entries or the loop throws. Values are inserted unquoted: one column "items" with
        // valores[3] = "1,2" gives {"items":[1,2]}.
        int posicionValor = 3;
        int nivelArrego = columnas.size();
        String objetoJson = "{";
        if (nivelArrego > 0) {
            for (String Item : columnas) {
                String valo = valores[posicionValor].replace("\\", "\\\\");
                objetoJson += "\"" + Item + "\":[" + valo + "],";
                posicionValor++;
            }
            objetoJson = objetoJson.substring(0, objetoJson.length() - 1) + "}";
        } else {
            objetoJson = "{" + "}";
        }
        return objetoJson;
    }

    /**
     * Crea un json a travez de un arreglo de string
     *
     * @param columnas Es un arreglo que contiene las columnas que componen el json, guardadas una por columna
     * @param valores  Parametro variable para enviar los datos al json continuo
     * @return Cadena con un json formado donde se asignaran la key segun la columna y el valor segun el parametro valores
     */
    public static String creaJsonSinComillas(List<String> columnas, String... valores) {
        // valores[0] is skipped. A missing value becomes "". For columns ["a","b"] and values
        // {"x","1","2"} the result is {"a":"1","b":"2"}.
        int posicionValor = 1;
        int nivelArrego = columnas.size();
        String objetoJson = "{";
        if (nivelArrego > 0) {
            for (String Item : columnas) {
                String valo = "";
                try {
                    valo = valores[posicionValor].replace("\\", "\\\\");
                } catch (Exception e) {
                }
                objetoJson += "'" + Item + "':'" + valo + "',";
                posicionValor++;
            }
            objetoJson = objetoJson.substring(0, objetoJson.length() - 1) + "}";

        } else {
            objetoJson = "{" + "}";
        }
        // All single quotes are turned into double quotes, including any inside keys or values.
        return objetoJson.replace('\'', '"');
    }

    /**
     * Crea un json a travez de un arreglo de string
     *
     * @param columnas Es un arreglo que contiene las columnas que componen el json, guardadas una por columna
     * @param valores  Parametro variable para enviar los datos al json continuo
     * @return Cadena con un json formado donde se asignaran la key segun la columna y el valor segun el parametro valores
     */
    public static String creaJson(List<String> columnas, String... valores) {
        // valores[0] is skipped, and a missing value becomes "". Backslashes and double quotes
        // in values are escaped.
        int posicionValor = 1;
        int nivelArrego = columnas.size();
        String objetoJson = "{";
        if (nivelArrego > 0) {
            for (String Item : columnas) {
                String valo = "";
                try {
                    valo = valores[posicionValor].replace("\\", "\\\\");
                } catch (Exception e) {
                }
                objetoJson += "\"" + Item + "\":\"" + valo.replace("\"", "\\\"") + "\",";
                posicionValor++;
            }
            objetoJson = objetoJson.substring(0, objetoJson.length() - 1) + "}";

        } else {
            objetoJson = "{" + "}";
        }
        return objetoJson;
    }

    /**
     * Values are matched to columns by index starting at 0. A shorter valores list throws
     * IndexOutOfBoundsException.
     */
    public static String creaJson(List<String> columnas, List<String> valores) {
        int nivel = columnas.size();
        String objetoJson = "{";
        if (nivel > 0) {
            int x = 0;
            for (String Item : columnas) {
                objetoJson += "'" + Item + "':'" + valores.get(x).replace("\\", "\\\\") + "',";
                x++;
            }
            objetoJson = objetoJson.substring(0, objetoJson.length() - 1) + "}";
        } else {
            objetoJson = "{" + "}";
        }

        return objetoJson.replace('\'', '"');
    }

    /**
     * Almacena el push token obtendio en una shared preferences
     *
     * @param context   Contexto donde se ejecutara la accion de salvar el push token
     * @param PUSHTOKEN Cadena con el valor pustoken que sera salvado
     */
    public static void StorePUSHTOKEN(Context context, String PUSHTOKEN) {
        // commit() writes synchronously, so the token can be read back as soon as this returns.
        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        editor.putString("PushToken", PUSHTOKEN);
        editor.commit();
    }

    /**
     * Elimina todos los datos de la preferencia Login
     *
     * @param context Contexto donde se ejecutara la eliminacion de la preferencia
     */
    public static void eliminaPreferencia(Context context) {
        // Clears the whole "Login" file, including the push token stored by StorePUSHTOKEN.
        context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Returns {"d MMM", "d"} in the default locale. If parsing fails it returns {"Fecha", input}.
     */
    public static String[] getTituloAgenda(String gFecha) {
        String[] dFecha = new String[2];
        try {
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatoDeFecha.parse(gFecha);
            SimpleDateFormat format = new SimpleDateFormat("d MMM");
            SimpleDateFormat dia = new SimpleDateFormat("d");
            dFecha[0] = format.format(date);
            String a = dia.format(date);
            dFecha[1] = a;
        } catch (ParseException ex) {
            dFecha[0] = "Fecha";
            dFecha[1] = gFecha;
        }
        return dFecha;
    }

    public static String[] getFechaAgendaD(String gFecha) {
        String[] dFecha = new String[3];
        try {
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatoDeFecha.parse(gFecha);
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat dia = new SimpleDateFormat("d");
            SimpleDateFormat hora = new SimpleDateFormat("HH:mm");

            // Removes periods that some locales add to abbreviated month names.
            dFecha[0] = format.format(date).replace(".", "");
            String a = dia.format(date);
            dFecha[1] = a;

            dFecha[2] = hora.format(date);
        } catch (ParseException ex) {
            // On failure index 1 holds the raw input, so callers can still show something.
            dFecha[0] = "Fecha";
            dFecha[1] = gFecha;
            dFecha[2] = "Hora";
        }
        return dFecha;
    }

    /**
     * Returns "HH:mm - HH:mm". Any failure returns "".
     */
    public static String obtenerDuracion(String fechaInicio, String fechaFin) {
        String horaFormat = "";
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateEntrada = sdf.parse(fechaInicio);
            Date dateSalida = sdf.parse(fechaFin);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            horaFormat = format.format(dateEntrada);

            horaFormat += " - ";
            horaFormat += format.format(dateSalida);
        } catch (Exception e) {
            e.printStackTrace();
            horaFormat = "";
        }

        return horaFormat;
    }

    public static boolean validarActivacionVotacion(String fechaInicio) {
        SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean mostrar = true;
        try {
            // 60 * 60 * 1000 = 3,600,000 ms. Voting is enabled from one hour before the start
            // onward.
            long unaHoraMilis = 60 * 60 * 1000;
            Date dateInicio = formatoDeFecha.parse(fechaInicio);
            dateInicio.setTime(dateInicio.getTime() - unaHoraMilis);
            mostrar = Calendar.getInstance().getTime().after(dateInicio);

        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable start keeps voting disabled.
            mostrar = false;
        }

        return mostrar;
    }

    public static String obtenerFechaFormatoConvencion(String fecha) {
        String dateInicio = fecha;
        try {
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatoDeFecha02 = new SimpleDateFormat("dd-MMM-yyyy");
            Date fechaAux = formatoDeFecha.parse(fecha);
            dateInicio = formatoDeFecha02.format(fechaAux);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On parse failure the input comes back with only its periods removed.
        return dateInicio.replace(".", "");
    }

    public static String[] getCurrentDate() {
        String[] fecha = new String[2];
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        DateFormat dateHora = new SimpleDateFormat("HH");

        fecha[0] = dateFormat.format(cal.getTime());
        // Parsing the hour drops the leading zero, so "09" becomes "9".
        fecha[1] = Integer.parseInt(dateHora.format(cal.getTime())) + "";
        return fecha;
    }

    public static String[] getCurrentDay() {
        String[] fecha = new String[2];
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd");
        DateFormat dateHora = new SimpleDateFormat("HH");

        fecha[0] = dateFormat.format(cal.getTime());
        fecha[1] = Integer.parseInt(dateHora.format(cal.getTime())) + "";
        return fecha;
    }

    /**
     * Returns minutes from h2 to h1 on the same day, with no wrap at midnight. ("10:30", "09:00")
     * gives 90, ("00:15", "23:45") gives -1410, and a parse failure gives 0.
     */
    public static long timeDiff(String h1, String h2) {
        long minutos = 0;
        try {
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("HH:mm");
            Date date = formatoDeFecha.parse(h1);
            Date date1 = formatoDeFecha.parse(h2);
            long difference = date.getTime() - date1.getTime();

            minutos = difference / (60 * 1000);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return minutos;
    }

    /**
     * Metodo que verifica si una cadena de fecha tiene un formato valido y esta es posterior al momento actual
     * o corresponde al dia de hoy
     *
     * @param Fecha Cadena que contiene la fecha con formato yyyy-MM-dd HH:mm:ss
     * @return True si la fecha es valida y es de hoy o posterior, de lo contrario false
     */
    public static boolean esValido(String Fecha) {
        //Variable que contiene el resultado del metodo
        boolean valido = false;
        try {
            // Fecha actual
            Date dateActual = new Date();
            //La fecha a verificar
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateFecha = formatoDeFecha.parse(Fecha);
            //Se compara con respecto al tiempo (0)
            int resultadoFecha = getZeroTimeDate(dateFecha).compareTo(getZeroTimeDate(dateActual));
            //Se valida si la fecha a comparar es despues de la fecha actual o sea igual a la fecha actual
            if (dateFecha.after(dateActual) || resultadoFecha == 0) {
                //Se establece la fecha a verificar al calendario
                Calendar calendarioActual = Calendar.getInstance();
                calendarioActual.setTime(dateFecha);
                valido = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return valido;
    }

    /**
     * Returns midnight of the same day in the default time zone as a new Date, leaving the
     * argument unchanged.
     */
    public static Date getZeroTimeDate(Date fecha) {
        Date res = fecha;
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(fecha);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        res = calendar.getTime();

        return res;
    }

    public static String[] separarFecha(String fecha) {
        String[] fechas = null;
        try {
            // A null input returns null.
            fechas = fecha.split("/");
        } catch (Exception e) {
        }
        return fechas;
    }

    /**
     * "yyyy-MM-dd" becomes "dd" plus the es-MX month name with its first letter capitalized. On
     * failure the input is returned unchanged.
     */
    public static String FechaAwards(String fecha) {
        try {
            Locale spanishLocale = new Locale("es", "MX");
            SimpleDateFormat formatoDeFecha = new SimpleDateFormat("yyyy-MM-dd");
            Date dateFecha = formatoDeFecha.parse(fecha);
            SimpleDateFormat format = new SimpleDateFormat("dd MMMM", spanishLocale);
            fecha = format.format(dateFecha);
            String[] fechaNueva = fecha.split(" ");
            String mes = fechaNueva[1];
            fecha = fechaNueva[0] + " " + mes.substring(0, 1).toUpperCase() + mes.substring(1);
        } catch (Exception e) {
        }
        return fecha;
    }

    /**
     * Convierte una cadena de hora con formato a.m y p.m en una cadena con formato 24 hrs
     *
     * @param hora Cadena de hora a convertir
     * @return La hora convertida a 24 hrs
     */
    public static String hora24(String hora) {
        // English markers are required, so "09:30 PM" becomes "21:30". Failure returns "00", which
        // is not HH:mm.
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            date = parseFormat.parse(hora);
            return displayFormat.format(date);

        } catch (ParseException e) {
            return "00";
        }
    }

    /**
     * Devuelve el numero de segundos entre la fecha del sistema y la fecha ingresada
     *
     * @param Fecha Cadena con fecha a restar
     * @return Retorna la diferencia de segundos
     */
    public static long obtenerSegundos(String Fecha) {
        long segundos = -1;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //Validamos si la fecha ingresada es valida
            Calendar calendarioActual = Calendar.getInstance();
            // Returns the seconds until Fecha, or -1 for anything not strictly in the future. That
            // includes earlier today and unparseable input, because DiferenciaFechas returns -1
            // when Fecha is not after now.
            if (esValido(Fecha)) {
                segundos = DiferenciaFechas(Fecha, simpleDateFormat.format(calendarioActual.getTime()));
            }
        } catch (Exception e) {
        }

        return segundos;
    }

    public static void cancelNotification(Activity context) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        // Matches only an alarm registered with request code 1. Intent extras do not count toward
        // the match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleNotification(Activity context, Notification notification, long segundosfuturo, String idNotificacion) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, idNotificacion);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        // idNotificacion must parse as an int, since it is the request code. Reusing an id
        // replaces the extras and the earlier alarm for that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(idNotificacion), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // segundosfuturo is in seconds, so 3600 fires one hour from now.
        long futureInMillis = System.currentTimeMillis() + (segundosfuturo * 1000);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);

        DBProvider dbProvider = new DBProvider(context);
        // The agenda record is marked after the alarm is set.
        dbProvider.updateAgendaPersonalNotificacion(idNotificacion);
    }

    /**
     * Performs the same steps as scheduleNotification: it sets the alarm and marks the record.
     */
    public static void cancelNotification(Activity context, Notification notification, long segundosfuturo, String idNotificacion) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, idNotificacion);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(idNotificacion), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = System.currentTimeMillis() + (segundosfuturo * 1000);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);

        DBProvider dbProvider = new DBProvider(context);
        dbProvider.updateAgendaPersonalNotificacion(idNotificacion);
    }

    public static Notification getNotification(Activity contexto, String servicio) {
        Intent intentPantalla = new Intent(contexto, AgendaPActivity.class);
        // Tapping opens AgendaPActivity. Every notification shares request code 0, so they all use
        // the same PendingIntent.
        PendingIntent pantalla = PendingIntent.getActivity(
                contexto, 0, intentPantalla, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(contexto);

        // The notification is dismissed when tapped and plays the default sound.
        builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
        String txtTitulo = "¡Próxima sesion a iniciar!";
        builder.setContentTitle(txtTitulo);
        builder.setContentText(servicio);
        builder.setSmallIcon(R.mipmap.ic_launcher);

        builder.setContentIntent(pantalla);

        return builder.build();
    }

    /**
     * Returns the seconds by which Fecha1 is after Fecha2, or -1 otherwise. For 10:00:00 vs
     * 09:59:00 on the same day it returns 60.
     */
    public static long DiferenciaFechas(String Fecha1, String Fecha2) {
        //Las fechas de entrada deben tener el formato yyyy-MM-dd HH:mm:ss
        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //Los objetos date necesarios para guardar las fechas
        Date fechaini = null;
        Date fechafin = null;
        long segundos = -1;

        //Se obtienen las fechas enviadas en el formato indicado
        try {
            fechaini = formatoFecha.parse(Fecha1);
            fechafin = formatoFecha.parse(Fecha2);
        } catch (ParseException ex) {
            // An unparseable argument leaves its Date null, so the comparison below throws.
            // obtenerSegundos catches that.
            System.out.println("Se ha producido un error en el parseo");
        }

        //Validacion para saber cual de las dos fechas es despues de la otra
        if (fechaini.after(fechafin) || fechaini == fechafin) {
            //Se declaran los objetos Calendar que contienen los datos del calendario tanto de la fecha inicio como la fecha fin
            Calendar calendarIni = Calendar.getInstance();
            Calendar calendarFin = Calendar.getInstance();

            //Se Setean los datos del calendario en base a su respectiva fecha
            calendarIni.setTime(fechaini);
            calendarFin.setTime(fechafin);

            //Se obtiene en una variable long en milisegundos la fecha inicio y la fecha fin
            long milisegundo1 = calendarIni.getTimeInMillis();
            long milisegundo2 = calendarFin.getTimeInMillis();

            //Se obtiene la diferencia entre ambas fechas y se cambia a formato segundos
            long diferenciaSegundos = milisegundo2 - milisegundo1;
            // The difference is negative here, so abs() gives a positive count. Parsing is at
            // second precision, so dividing by 1000 loses nothing.
            segundos = Math.abs(diferenciaSegundos / 1000);
        }
        return segundos;
    }
}
