/*
 * Keeps the event app's local SQLite cache. DBProvider turns each table operation into a public
 * method that returns Json model objects or plain values, and the nested DBhelper owns the schema.
 * Every write goes through executeSQL, which opens a writable connection, runs one statement and
 * closes that connection again. Every read goes through querySQL, which returns a live cursor; the
 * calling method reads it, closes it and then calls CloseDB. Both store their connection in the
 * shared db field, so each call replaces the connection the next CloseDB will close. Most readers
 * turn errors into an empty list, an empty object or null, while the simple inserts and deletes
 * let SQL errors reach the caller.
 */
package com.valrovel.eventos.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jAsistentes;
import com.valrovel.eventos.Json.jAwards;
import com.valrovel.eventos.Json.jAwardsGanadores;
import com.valrovel.eventos.Json.jBeacons;
import com.valrovel.eventos.Json.jCanal;
import com.valrovel.eventos.Json.jChat;
import com.valrovel.eventos.Json.jEsquema;
import com.valrovel.eventos.Json.jEstatusReunionDetalle;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.Json.jInvitacionAsistenteReunion;
import com.valrovel.eventos.Json.jItinerarioD;
import com.valrovel.eventos.Json.jMapa;
import com.valrovel.eventos.Json.jModulo;
import com.valrovel.eventos.Json.jNotas;
import com.valrovel.eventos.Json.jPatrocinador;
import com.valrovel.eventos.Json.jPatrocinadorRecurso;
import com.valrovel.eventos.Json.jPreguntas;
import com.valrovel.eventos.Json.jReconocimiento;
import com.valrovel.eventos.Json.jReunion;
import com.valrovel.eventos.Json.jReunionAnfitrion;
import com.valrovel.eventos.Json.jReunionAsistente;
import com.valrovel.eventos.Json.jReunionDetalle;
import com.valrovel.eventos.Json.jSolicitudAsistenteReunion;
import com.valrovel.eventos.Json.jTema;
import com.valrovel.eventos.Json.jUsuarioEvento;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the db field, no state is kept between calls. Each method opens the database through
 * oDB, does one piece of work and closes it before returning, so an instance can be reused for any
 * number of calls in sequence.
 */
public class DBProvider {

    public static final String AGENDAG_CAMBIO = "AgendaG";
    public static final String AROS_CAMBIO = "Aros";
    public static final String BEACONS_CAMBIO = "Beacons";
    public static final String CHAT_ASISTENTES = "ChatAsistentes";
    public static final String CHAT_CAMBIO = "Chat";
    public static final String CONVERSATION_CAMBIO = "Conversation";
    public static final String EXPOSITORES_CAMBIO = "Expositores";
    public static final String MAPAS_CAMBIO = "Mapas";
    public static final String PATROCINADORES_CAMBIO = "Patrocinadores";

    /**
     * Holds the connection opened by the latest executeSQL or querySQL call. CloseDB and isOpenDB
     * act on whatever this field holds at that moment. It stays null until the first of those
     * calls.
     */
    private SQLiteDatabase db;
    /**
     * The single helper that hands out every connection this class uses. It also creates the
     * tables on first open and rebuilds them when the schema version changes.
     */
    private DBhelper oDB;

    /**
     * Building the helper does not open the database file. SQLiteOpenHelper opens it, running
     * onCreate or onUpgrade first when needed, on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DBProvider(Context context) {
        oDB = new DBhelper(context);
    }

    /**
     * Empties every cached table with one DELETE each, and each DELETE runs on its own short-lived
     * connection, so the wipe is not atomic. If one statement throws, the tables listed after it
     * keep their rows and the exception reaches the caller. Only rows are removed; the tables
     * themselves stay.
     */
    public void ClearDB(){
        executeSQL("DELETE FROM AGENDA", null);
        executeSQL("DELETE FROM AGENDAPERSONAL", null);
        executeSQL("DELETE FROM AWARDS", null);
        executeSQL("DELETE FROM AWARDSTOP", null);
        executeSQL("DELETE FROM ASISTENTES", null);
        executeSQL("DELETE FROM ITINERARIO", null);
        executeSQL("DELETE FROM EXPOSITORES", null);
        executeSQL("DELETE FROM CHAT", null);
        executeSQL("DELETE FROM CONVERSATION", null);
        executeSQL("DELETE FROM CONVERSATION1", null);
        // Only the BEACONS delete is guarded. A failure there is printed, and the tables that
        // follow are still cleared.
        try{executeSQL("DELETE FROM BEACONS", null);}catch (Exception e){System.out.println("error al eliminar tabla de beacons, caché fail");}
        executeSQL("DELETE FROM NOMINADOS", null);
        executeSQL("DELETE FROM PATROCINADORES", null);
        executeSQL("DELETE FROM PATROCINADORESR", null);
        executeSQL("DELETE FROM PREGUNTAS", null);
        executeSQL("DELETE FROM MAPAS", null);
        executeSQL("DELETE FROM USUARIO", null);
        executeSQL("DELETE FROM NOTAS", null);
        executeSQL("DELETE FROM NOTIFICACIONES", null);
        executeSQL("DELETE FROM REUNIONES", null);
        executeSQL("DELETE FROM REUNIONESANF", null);
        executeSQL("DELETE FROM SOLICITUDESREUNIONES", null);
        executeSQL("DELETE FROM INVITACIONESREUNIONES", null);
        executeSQL("DELETE FROM REUNIONESDETALLE", null);
        executeSQL("DELETE FROM REUNIONESASISTENTE", null);
        // ULTIMOCAMBIO holds the per-module stamps read by obtenerUltimoCambio. Once it is
        // cleared, that method returns "" for every module until guardarCambio writes a stamp
        // again.
        executeSQL("DELETE FROM ULTIMOCAMBIO", null);
        executeSQL("DELETE FROM TEMAS", null);
        executeSQL("DELETE FROM TEMASXSESION", null);
        executeSQL("DELETE FROM MODULOS", null);
    }

    /**
     * The statement has no WHERE clause, so every stored user row is removed, not only one.
     */
    public void borrarUsuario(){
        executeSQL("DELETE FROM USUARIO", null);
    }
    /**
     * Without a WHERE clause every USUARIO row receives the same Foto value. The photo is passed
     * as a bound parameter, so quotes inside it need no escaping.
     */
    public void updateFotoUsuario(String foto){
        executeSQL("UPDATE USUARIO SET " +
                "Foto=?",new Object[]{foto});
    }
    /**
     * The nine values bind by position to the column list, so the argument order must stay in step
     * with it. USUARIO declares no key, so inserting the same IdUsuario twice stores two rows, and
     * obtenerUsuario would then return both.
     */
    public void insertarUsuario(String idUsuario, String nombre, String apellidoPaterno, String apellidoMaterno, String foto, String curriculum, String empresa, String idRegistro,String telefono){

        executeSQL("INSERT INTO USUARIO (IdUsuario,Nombre,ApellidoPaterno,ApellidoMaterno,Foto,Curriculum,Empresa, IdRegistro, Telefono) VALUES(?,?,?,?,?,?,?,?,?)",
                new Object[]{idUsuario, nombre, apellidoPaterno, apellidoMaterno, foto, curriculum, empresa, idRegistro, telefono});
    }

    /**
     * Returns every USUARIO row whose IdUsuario equals the argument, mapped to jUsuarioEvento with
     * all nine columns copied. The list is empty when nothing matches. A read error is printed and
     * the objects built before it are still returned.
     */
    public ArrayList<jUsuarioEvento> obtenerUsuario(String idUsuario){
        ArrayList<jUsuarioEvento> datos = new ArrayList<>();
        Cursor cUsuario = null;
        try {
            cUsuario=querySQL("SELECT * FROM USUARIO WHERE IdUsuario = ? ORDER BY IdUsuario ", new String[]{idUsuario});

            // getCount makes the query run and reports the row count. With zero rows the loop is
            // skipped and the empty list is returned.
            if(cUsuario.getCount()>0){
                while(cUsuario.moveToNext()){
                    jUsuarioEvento oUsuario = new jUsuarioEvento();
                    // Columns are looked up by name on each row. If a column is renamed in
                    // crearTablas, getColumnIndex yields -1, the read throws, and the catch keeps
                    // the partial list.
                    oUsuario.setIdUsuario(cUsuario.getString(cUsuario.getColumnIndex("IdUsuario")));
                    oUsuario.setNombre(cUsuario.getString(cUsuario.getColumnIndex("Nombre")));
                    oUsuario.setApellidoPaterno(cUsuario.getString(cUsuario.getColumnIndex("ApellidoPaterno")));
                    oUsuario.setApellidoMaterno(cUsuario.getString(cUsuario.getColumnIndex("ApellidoMaterno")));
                    oUsuario.setFoto(cUsuario.getString(cUsuario.getColumnIndex("Foto")));
                    oUsuario.setCurriculm(cUsuario.getString(cUsuario.getColumnIndex("Curriculum")));
                    oUsuario.setEmpresa(cUsuario.getString(cUsuario.getColumnIndex("Empresa")));
                    oUsuario.setIdRegistro(cUsuario.getString(cUsuario.getColumnIndex("IdRegistro")));
                    oUsuario.setTelefono(cUsuario.getString(cUsuario.getColumnIndex("Telefono")));
                    datos.add(oUsuario);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The cursor is closed before the connection; closing the connection first would leave
            // the cursor without a database to read from.
            cUsuario.close();
            CloseDB();
        }
        return datos;
    }

    /**
     * Returns every stored user whose IdUsuario differs from the argument, ordered by id, with
     * only the id, name and photo set on each object. Any error is swallowed silently, and the
     * list holds whatever was read before it.
     */
    public ArrayList<jUsuarioEvento> obtenerAcompanante(String idUsuario){
        ArrayList<jUsuarioEvento> datos = new ArrayList<>();
        try {
            // The <> test also drops rows with a NULL IdUsuario, because a comparison with NULL is
            // never true in SQL.
            Cursor cAcompanante=querySQL("SELECT IdUsuario,Nombre,Foto FROM USUARIO WHERE IdUsuario <> ? ORDER BY IdUsuario ", new String[]{idUsuario});
            if(cAcompanante.getCount()>0){
                while(cAcompanante.moveToNext()){
                    jUsuarioEvento oUsuario = new jUsuarioEvento();
                    oUsuario.setIdUsuario(cAcompanante.getString(cAcompanante.getColumnIndex("IdUsuario")));
                    oUsuario.setNombre(cAcompanante.getString(cAcompanante.getColumnIndex("Nombre")));
                    oUsuario.setFoto(cAcompanante.getString(cAcompanante.getColumnIndex("Foto")));
                    datos.add(oUsuario);
                }
            }
            cAcompanante.close();
            CloseDB();
        }catch (Exception e) {
        }
        return datos;
    }

    public void borrarItinerario(){
        // Clears the whole ITINERARIO table. This is the only method here that removes itinerary
        // rows.
        executeSQL("DELETE FROM ITINERARIO", null);
    }
    /**
     * Sixteen values bind in column-list order. Ida is the only int, written to an INTEGER column;
     * the rest are stored as text. The table has no key, so inserting the same detail twice stores
     * it twice.
     */
    public void insertarItinerario(String idItinerarioDetalle, String tipo, String orden, String lugarSalida, String estadoSalida, String codigoSalida, String lugarLlegada, String estadoLlegada, String codigoLlegada, String empresa, String vuelo, String claveConfirmacion, String fechaSalida, String fechaLlegada, String fechaRegistro, int ida){

        executeSQL("INSERT INTO ITINERARIO (IdItinerarioDetalle,Tipo,Orden,LugarSalida,EstadoSalida,CodigoSalida,LugarLlegada,EstadoLlegada,CodigoLlegada,Empresa,Vuelo,ClaveConfirmacion,FechaSalida,FechaLlegada,FechaRegistro, Ida) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{idItinerarioDetalle, tipo, orden, lugarSalida, estadoSalida, codigoSalida, lugarLlegada, estadoLlegada, codigoLlegada, empresa, vuelo, claveConfirmacion, fechaSalida, fechaLlegada, fechaRegistro, ida});
    }
    /**
     * Returns the whole ITINERARIO table as jItinerarioD objects. There is no ORDER BY, so rows
     * come back in storage order and any sorting by Orden or by date is left to the caller.
     */
    public ArrayList<jItinerarioD> obtenerItinerario(){
        ArrayList<jItinerarioD> datos = new ArrayList<>();

        try {
            // The cursor is a local inside the try, so it cannot be closed from a catch; errors
            // are silently swallowed and the partial list is returned.
            Cursor cItinerario=querySQL("SELECT * FROM ITINERARIO ", null);

            if(cItinerario.getCount()>0){
                while(cItinerario.moveToNext()){
                    jItinerarioD oItinerario = new jItinerarioD();
                    oItinerario.setIdItinerarioDetalle(cItinerario.getString(cItinerario.getColumnIndex("IdItinerarioDetalle")));
                    oItinerario.setTipo(cItinerario.getString(cItinerario.getColumnIndex("Tipo")));
                    oItinerario.setOrden(cItinerario.getString(cItinerario.getColumnIndex("Orden")));
                    oItinerario.setLugarSalida(cItinerario.getString(cItinerario.getColumnIndex("LugarSalida")));
                    oItinerario.setEstadoSalida(cItinerario.getString(cItinerario.getColumnIndex("EstadoSalida")));
                    oItinerario.setCodigoSalida(cItinerario.getString(cItinerario.getColumnIndex("CodigoSalida")));
                    oItinerario.setLugarLlegada(cItinerario.getString(cItinerario.getColumnIndex("LugarLlegada")));
                    oItinerario.setEstadoLlegada(cItinerario.getString(cItinerario.getColumnIndex("EstadoLlegada")));
                    oItinerario.setCodigoLlegada(cItinerario.getString(cItinerario.getColumnIndex("CodigoLlegada")));
                    oItinerario.setEmpresa(cItinerario.getString(cItinerario.getColumnIndex("Empresa")));
                    oItinerario.setVuelo(cItinerario.getString(cItinerario.getColumnIndex("Vuelo")));
                    oItinerario.setFechaSalida(cItinerario.getString(cItinerario.getColumnIndex("FechaSalida")));
                    oItinerario.setFechaLlegada(cItinerario.getString(cItinerario.getColumnIndex("FechaLlegada")));
                    oItinerario.setFechaRegistro(cItinerario.getString(cItinerario.getColumnIndex("FechaRegistro")));
                    oItinerario.setClaveConfirmacion(cItinerario.getString(cItinerario.getColumnIndex("ClaveConfirmacion")));
                    // Ida is read with getInt, the only non-text field in this mapping.
                    oItinerario.setIda(cItinerario.getInt(cItinerario.getColumnIndex("Ida")));

                    datos.add(oItinerario);
                }
            }
            cItinerario.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Counts AGENDA rows. COUNT(*) always yields exactly one row, so the result is 0 for an empty
     * table and null only when the query itself throws. The ORDER BY has no effect on that single
     * aggregate row.
     */
    public Integer validarAgenda(){
        Integer cantidad=null;
        try {
            Cursor cAgenda=querySQL("SELECT count(*) as cantidad FROM AGENDA  ORDER BY FechaInicio ", null);

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    // The count is read as text and parsed, so a table with 12 sessions gives the
                    // string "12" and then the Integer 12.
                    cantidad =Integer.parseInt(cAgenda.getString(cAgenda.getColumnIndex("cantidad")));
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return cantidad;
    }

    /**
     * Deletes the sessions whose FechaInicio text equals the argument exactly. This is a string
     * comparison, not a date one, so a bare "YYYY-MM-DD" does not match a stored "YYYY-MM-DD
     * HH:MM:SS".
     */
    public void borrarAgenda(String fechaInicio){
        executeSQL("DELETE FROM AGENDA WHERE FechaInicio = ?", new Object[]{fechaInicio});
    }

    public void borrarAgenda(){
        // Removes every session. Personal agenda rows, speakers and theme links that point at
        // these sessions are kept.
        executeSQL("DELETE FROM AGENDA", null);
    }

    /**
     * Writes one session as 23 positional values in the order of the column list. IdSesion is the
     * table's INTEGER PRIMARY KEY, so inserting an id that already exists raises a constraint
     * error out of executeSQL; updateAgenda is the path for existing ids.
     */
    public void insertarAgenda(String idSesion,String nombre,String fechaInicio,String fechaFin, String descripcion,
                               String lugar,String esquema,String cupo,String presentacion, String empresa, String banner,
                               String reunion, String visibleGeneral, String vip, String preguntas, String calificado, String reservado, String color, String obligatoria, int idEsquema, int votacion, int especial, int minor){

        executeSQL("INSERT INTO AGENDA (IdSesion,Nombre,FechaInicio,FechaFin,Descripcion,Lugar,Esquema,Cupo,Presentacion,Empresa,Banner,Reunion,VisibleGeneral,VIP,Preguntas,Calificado,Reservado,Color,Obligatoria, IdEsquema, Votacion, Especial, Minor) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{idSesion, nombre,fechaInicio,fechaFin,descripcion,lugar,esquema,cupo,presentacion,empresa,banner,reunion,visibleGeneral,vip,preguntas,calificado,reservado,color,obligatoria, idEsquema, votacion, especial, minor});
    }

    /**
     * Rewrites every stored column of the session with that IdSesion. idSesion is bound last
     * because its placeholder sits in the WHERE clause after the 22 SET placeholders. An unknown
     * id changes nothing and raises no error.
     */
    public void updateAgenda(String idSesion,String nombre,String fechaInicio,String fechaFin, String descripcion,
                             String lugar,String esquema,String cupo,String presentacion, String empresa, String banner,
                             String reunion, String visibleGeneral, String vip, String preguntas, String calificado, String reservado, String color, String obligatoria, int idEsquema, int votacion, int especial, int minor){

        executeSQL("UPDATE AGENDA SET Nombre =?,FechaInicio =?, FechaFin =?, Descripcion =?,Lugar =?,Esquema =?,Cupo =?,Presentacion =?,Empresa =?,Banner=?," +
                        "Reunion=?,VisibleGeneral=?,VIP=?,Preguntas=?,Calificado=?,Reservado=?,Color=?,Obligatoria=?, IdEsquema = ?, Votacion = ?, Especial=?, Minor = ? WHERE IdSesion=?",
                new Object[]{nombre,fechaInicio,fechaFin,descripcion,lugar,esquema,cupo,presentacion,empresa,banner,
                        reunion,visibleGeneral,vip,preguntas,calificado,reservado,color,obligatoria, idEsquema, votacion, especial, minor, idSesion});
    }
    /**
     * Returns only sessions whose Minor is above zero, with just FechaInicio and Minor filled in.
     * Rows with Minor 0 or NULL are left out, because NULL > 0 is not true.
     */
    public ArrayList<jAgenda> obtenerAgendaBeacons(){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT FechaInicio,Minor FROM AGENDA WHERE Minor > 0", null);

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setMinor(cAgenda.getInt(cAgenda.getColumnIndex("Minor")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns the sessions that start on the given day of the month and have VisibleGeneral = 1,
     * ordered by start time. Only the day is compared, not the month or year, so day "5" matches
     * the fifth of any month. A non-numeric dia throws NumberFormatException here, before the try
     * block.
     */
    public ArrayList<jAgenda> obtenerAgenda(String dia){
        // strftime('%d') devuelve el día con dos dígitos
        if (Integer.parseInt(dia)<10){
            // Example: "5" becomes "05", while "12" passes through unchanged. A value that is
            // already "05" also parses to 5 and becomes "005", which matches nothing.
            dia="0"+dia;
        }
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            // strftime returns NULL when FechaInicio is not in a format SQLite's date functions
            // parse, so such rows never match. VisibleGeneral has text affinity, so the literal 1
            // is compared as the text '1'.
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE strftime('%d', FechaInicio)= ? AND VisibleGeneral = 1 ORDER BY FechaInicio ", new String[]{dia});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    // IdSesion is read with getInt and turned back into text, so the model holds
                    // the plain numeric form of the key.
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    // This list mapping copies eighteen columns. Obligatoria, Votacion, Especial,
                    // IdEsquema and Minor stay unset; obtenerDetalleAgenda reads the first three.
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Uses the same day-of-month filter as obtenerAgenda, narrowed to one Esquema by exact text
     * match. There is no VisibleGeneral test, so sessions hidden from the general agenda are
     * included.
     */
    public ArrayList<jAgenda> obtenerAgendaporEsquema(String dia, String esquema){
        // Pads single-digit days with a leading zero, as obtenerAgenda does, so "7" is compared as
        // "07".
        if (Integer.parseInt(dia)<10){
            dia="0"+dia;
        }
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE strftime('%d', FechaInicio)= ? and Esquema = ? ORDER BY FechaInicio ", new String[]{dia,esquema});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns every session of one Esquema across all days, ordered by start time. The match is
     * exact, unlike obtenerAgendaReconocimiento, which uses a substring LIKE.
     */
    public ArrayList<jAgenda> obtenerAgendaEsquema(String esquema){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE Esquema= ? ORDER BY FechaInicio ", new String[]{esquema});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }
    /**
     * Returns the sessions whose Especial column equals the argument, sorted by name. Especial has
     * INTEGER affinity, so a bound text such as "1" is converted to a number and matches a stored
     * 1.
     */
    public ArrayList<jAgenda> obtenerSesionesEspeciales(String especial){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE Especial= ? ORDER BY Nombre ASC", new String[]{especial});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }



    /**
     * Looks up one session by its primary key and fills a single jAgenda. An unknown id and a
     * failed query both return an object with no fields set, so a caller can tell them apart from
     * a found session only by checking a field such as the id.
     */
    public jAgenda obtenerDetalleAgenda(String idSesion){
        jAgenda oAgenda = new jAgenda();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE IdSesion = ? ORDER BY FechaInicio ", new String[]{idSesion});

            if(cAgenda.getCount()>0){
                // IdSesion is the primary key, so this loop runs at most once and simply fills the
                // one object.
                while(cAgenda.moveToNext()){
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));
                    // Unlike the list readers, this detail read also copies Obligatoria, plus
                    // Votacion and Especial as ints.
                    oAgenda.setObligatoria(cAgenda.getString(cAgenda.getColumnIndex("Obligatoria")));
                    oAgenda.setVotacion(cAgenda.getInt(cAgenda.getColumnIndex("Votacion")));
                    oAgenda.setEspecial(cAgenda.getInt(cAgenda.getColumnIndex("Especial")));

                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return oAgenda;
    }

    /**
     * Finds sessions by a substring of Empresa. The argument is wrapped in % wildcards, so "abc"
     * matches "xabcx". SQLite's LIKE ignores case for ASCII letters, and a % or _ typed by the
     * user also acts as a wildcard.
     */
    public ArrayList<jAgenda> obtenerAgendaMarca(String empresa){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE Empresa Like ? ORDER BY FechaInicio ", new String[]{"%"+empresa+"%"});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns one row per distinct Esquema and Banner pair among sessions with Reunion = 1, and
     * sets only those two fields. Nombre is neither grouped nor aggregated, so ORDER BY Nombre
     * sorts each group by the name of whichever session SQLite picked for it.
     */
    public ArrayList<jAgenda> ObtenerAgendaReunionesTipo(){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT Esquema, Banner FROM AGENDA WHERE Reunion = 1 GROUP BY Esquema,Banner ORDER BY Nombre ", null);

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();

                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }

    /**
     * Works like obtenerAgendaEsquema, but the schema is matched as a case-insensitive substring,
     * so "abc" also matches "abc 2" and "xabc". Results are ordered by start time.
     */
    public ArrayList<jAgenda> obtenerAgendaReconocimiento(String esquema){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE Esquema like ? ORDER BY FechaInicio ", new String[]{"%"+esquema+"%"});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns every session, hidden or not, ordered by start time, with the same eighteen-field
     * mapping as the day views.
     */
    public ArrayList<jAgenda> obtenerAgendaGeneral(){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA ORDER BY FechaInicio ", null);

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Counts AGENDAPERSONAL rows with the same single-row COUNT(*) used by validarAgenda. The
     * result is null only when the query throws.
     */
    public Integer validarAgendaPersonal(){
        Integer cantidad = null;
        try {
            Cursor cAgenda=querySQL("SELECT count(*) as cantidad FROM AGENDAPERSONAL ORDER BY FechaInicio ", null);

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    cantidad = Integer.parseInt(cAgenda.getString(cAgenda.getColumnIndex("cantidad")));
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return cantidad;
    }


    public void borrarAgendaPersonal(){
        // Empties the personal agenda. The sessions in AGENDA are not touched.
        executeSQL("DELETE FROM AGENDAPERSONAL", null);
    }

    /**
     * AGENDAPERSONAL has no key, so every row with this IdSesion is removed, including duplicates.
     */
    public void borrarSesionAgendaPersonal(String idSesion){
        executeSQL("DELETE FROM AGENDAPERSONAL WHERE IdSesion=?", new Object[]{idSesion});
    }

    /**
     * Every new personal entry starts at Estatus 1, set by the literal in the SQL rather than by
     * an argument. Nothing prevents duplicates here; existeAgendaPersonal reports whether an id is
     * already saved.
     */
    public void insertarAgendaPersonal(String idSesion,String nombre,String fechaInicio,String fechaFin){

        executeSQL("INSERT INTO AGENDAPERSONAL (IdSesion,  Nombre,  FechaInicio,  FechaFin, Estatus) VALUES(?,?,?,?,1)",
                new Object[]{idSesion,nombre,fechaInicio,fechaFin});
    }

    /**
     * Refreshes the saved copy of the name and times for one session. Estatus is left as it is, so
     * an entry already set to 0 stays at 0.
     */
    public void updateAgendaPersonal(String idSesion, String nombre, String fechaInicio, String fechaFin){

        executeSQL("UPDATE AGENDAPERSONAL SET Nombre=?,  FechaInicio=?,  FechaFin=? WHERE IdSesion=?",
                new Object[]{nombre,fechaInicio,fechaFin, idSesion});
    }
    /**
     * Sets Estatus to 0. From then on the session no longer appears in obtenerTodaAgendaPersnal,
     * but it still appears in obtenerAgendaPersonal, which does not look at Estatus.
     */
    public void updateAgendaPersonalNotificacion(String idSesion){

        executeSQL("UPDATE AGENDAPERSONAL SET Estatus=0 WHERE IdSesion=?",
                new Object[]{idSesion});
    }

    /**
     * Returns the personal sessions on a given day of the month. Name and times come from
     * AGENDAPERSONAL, and the remaining details come from the matching AGENDA row. The inner join
     * drops saved ids that are no longer in AGENDA, and the day test uses AGENDA's start time
     * rather than the saved copy.
     */
    public ArrayList<jAgenda> obtenerAgendaPersonal(String dia){
        // Pads the day to two digits, as the other day filters do, so it can be compared with
        // strftime('%d').
        if (Integer.parseInt(dia)<10){
            dia="0"+dia;
        }
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT P.IdSesion,P.Nombre,P.FechaInicio,P.FechaFin," +
                    "A.Descripcion,A.Lugar,A.Esquema,A.Cupo,A.Presentacion,A.Empresa,A.Banner,A.Reunion, A.VisibleGeneral, A.VIP," +
                    "A.Preguntas,A.Calificado,A.Reservado,A.Color " +
                    "FROM AGENDA A INNER JOIN AGENDAPERSONAL P ON A.IdSesion=P.IdSesion " +
                    "WHERE strftime('%d', A.FechaInicio)= ?  ORDER BY A.FechaInicio", new String[]{dia});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }


    /**
     * Returns the saved copy of one personal session, with only the id, name and times set. When
     * no row exists the result is null, but a failed query returns an empty jAgenda, so null means
     * "not saved" only when no error occurred.
     */
    public jAgenda obtenerAgendaPersnal(String idSesion){
        jAgenda oAgenda = new jAgenda();
        try {
            Cursor cAgenda=querySQL("SELECT IdSesion,Nombre,FechaInicio,FechaFin FROM AGENDAPERSONAL WHERE IdSesion = ? ORDER BY FechaInicio ", new String[]{idSesion});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){

                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));

                }
            }else{
                // The cursor and connection are closed before the early return, because the close
                // calls after the if are skipped on this path.
                cAgenda.close();
                CloseDB();
                return null;
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return oAgenda;
    }

    /**
     * Returns only entries still at Estatus 1, ordered by start time. Estatus is copied onto each
     * object so callers can see the flag.
     */
    public ArrayList<jAgenda> obtenerTodaAgendaPersnal(){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT IdSesion,Nombre,FechaInicio,FechaFin,Estatus FROM AGENDAPERSONAL WHERE Estatus = 1 ORDER BY FechaInicio ", null);

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setEstatus(cAgenda.getString(cAgenda.getColumnIndex("Estatus")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns true when at least one AGENDAPERSONAL row has the id. Any error is swallowed and
     * reads as false.
     */
    public boolean existeAgendaPersonal(String idSesion){
        boolean existe=false;

        try {
            Cursor cAgenda=querySQL("SELECT IdSesion FROM AGENDAPERSONAL WHERE IdSesion = ? ORDER BY FechaInicio ", new String[]{idSesion});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    existe=true;
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return existe;
    }

    /**
     * Returns the distinct calendar days that have sessions, each as the YYYY-MM-DD text that
     * date() produces; a start of "YYYY-MM-DD HH:MM:SS" contributes only its date part. The table
     * name is written as Agenda, and SQLite resolves table names without regard to case.
     */
    public ArrayList<String> obtenerDiasEvento(){
        ArrayList<String> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT Distinct date(FechaInicio) as Fecha FROM Agenda ORDER BY FechaInicio ", null);

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    datos.add(cAgenda.getString(cAgenda.getColumnIndex("Fecha")));
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns the same list of distinct days, limited to sessions of one exact Esquema.
     */
    public ArrayList<String> obtenerDiasEvento(String esquema){
        ArrayList<String> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT Distinct date(FechaInicio) as Fecha FROM Agenda WHERE Esquema = ? ORDER BY FechaInicio ", new String[]{esquema});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    datos.add(cAgenda.getString(cAgenda.getColumnIndex("Fecha")));
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns the other sessions whose FechaInicio text is identical to the given session's, found
     * by joining AGENDA to itself and excluding the session's own row. Sessions that overlap but
     * start at a different time are not returned.
     */
    public ArrayList<jAgenda> obtenerAgendaSimultanea(String idSesion){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT B.IdSesion, B.Nombre,B.FechaInicio,B.FechaFin,B.Descripcion,B.Lugar,B.Esquema," +
                    "B.Cupo,B.Presentacion,B.Empresa,B.Banner,B.Reunion, B.VisibleGeneral, B.VIP,B.Preguntas,B.Calificado,B.Reservado,B.Color " +
                    "FROM AGENDA A INNER JOIN AGENDA B ON A.IdSesion <> B.IdSesion " +
                    "WHERE A.IdSesion = ? AND A.FechaInicio=B.FechaInicio", new String[]{idSesion});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }

    /**
     * Searches Nombre, Lugar and Empresa for the same substring; a session that matches in any of
     * the three columns appears once. limite is appended to the SQL as text: "" means no limit and
     * "5" gives LIMIT 5. A null limite throws before the try.
     */
    public ArrayList<jAgenda> obtenerAgendaBusqueda(String texto, String limite){
        String clausulaLimite = "";
        // A non-empty limit that is not a valid number makes the query fail inside the try, and an
        // empty list is returned.
        if (!limite.equals(""))
            clausulaLimite = "LIMIT "+limite;
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT * FROM AGENDA WHERE Nombre like ? or Lugar like ? or Empresa like ? ORDER BY " +
                    "FechaInicio "+ clausulaLimite, new String[]{"%"+texto+"%","%"+texto+"%","%"+texto+"%"});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }


    public void borrarExpositores(){
        executeSQL("DELETE FROM EXPOSITORES", null);
    }

    public void borrarChat(){
        executeSQL("DELETE FROM CHAT",null);
    }
    public void borrarBeacons(){
        executeSQL("DELETE FROM BEACONS",null);
    }

    public void borrarConversation(){
        // Empties CONVERSATION, the table written by insertarConversation. CONVERSATION1 is
        // emptied separately by borrarConversation1.
        executeSQL("DELETE FROM CONVERSATION",null);
    }
    public void borrarConversation1(){
        executeSQL("DELETE FROM CONVERSATION1",null);
    }

    /**
     * Links one speaker to one session, so a speaker with three sessions has three rows. Visible
     * is stored as an int, and every speaker reader below keeps only rows where it is 1.
     */
    public void insertarExpositor(String idSesion,String idUsuario,String nombre,String apellidoPaterno, String apellidoMaterno,
                                  String correoElectronico,String empresa,String foto,String curriculum,int visible){
        executeSQL("INSERT INTO EXPOSITORES (IdSesion,IdUsuario,Nombre,ApellidoPaterno,ApellidoMaterno,CorreoElectronico,Empresa,Foto,Curriculum, Visible) VALUES(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{idSesion, idUsuario,nombre,apellidoPaterno,apellidoMaterno,correoElectronico,empresa,foto,curriculum, visible});
    }

    /**
     * Stores one chat row as thirteen values in column-list order; the int arguments go to INTEGER
     * columns. CHAT has no key, so the same channel can be stored more than once.
     */
    public void insertarChat(int idCanal, int idCanalXUsuario,int idUsuarioReceptor,String nombreReceptor, String empresa,
                             String fotoReceptor,int idMensaje,String mensaje,String fecha,int idUsuarioEmisor,int usuarioDisponible,String fechaModificacion, int notificaciones){
        executeSQL("INSERT INTO CHAT (IdCanal, IdCanalXUsuario, IdUsuarioReceptor, NombreReceptor, Empresa, FotoReceptor, IdMensaje, Mensaje, Fecha, IdUsuarioEmisor, UsuarioDisponible, FechaModificacion,Notificaciones) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{idCanal, idCanalXUsuario,idUsuarioReceptor,nombreReceptor,empresa,fotoReceptor,idMensaje,mensaje,fecha,idUsuarioEmisor, usuarioDisponible, fechaModificacion, notificaciones});
    }

    /**
     * Writes to CONVERSATION. obtenerConversation reads CONVERSATION1 instead, which is filled
     * through DBhelper.insertarConversation1.
     */
    public void insertarConversation(int idHistorialCanal, int idCanal, String tipo, int idUsuario, int idMensaje, int estatus, int activo, String fechaLeido, String mensaje){
        executeSQL("INSERT INTO CONVERSATION (IdHistorialCanal, IdCanal, Tipo, IdUsuario, IdMensaje, Estatus, Activo, FechaLeido, Mensaje) VALUES(?,?,?,?,?,?,?,?,?)",
                new Object[]{ idHistorialCanal,  idCanal,  tipo,  idUsuario,  idMensaje,  estatus,  activo,  fechaLeido, mensaje});
    }

    /**
     * Stores a message under the Min text. There is no key, so repeated inserts for one Min create
     * several rows, and obtenerBeacons returns the last one it reads.
     */
    public void insertarBeacons(String Min, String mensaje){
        executeSQL("INSERT INTO BEACONS (Min, Mensaje) VALUES(?,?)", new Object[]{Min, mensaje});
    }

    public void borrarChatAsistentes(){
        executeSQL("DELETE FROM CHATASISTENTES",null);
    }

    /**
     * Returns the visible speakers of one session, with the session id normalised through getInt.
     * IdSesion has INTEGER affinity, so the text argument is converted before the comparison.
     */
    public ArrayList<jExpositores> obtenerExpositores(String idSesion){
        ArrayList<jExpositores> datos = new ArrayList<>();
        try {
            Cursor cExpositor=querySQL("SELECT * FROM EXPOSITORES WHERE IdSesion = ? And Visible = 1 ORDER BY IdSesion ", new String[]{idSesion});

            if(cExpositor.getCount()>0){
                while(cExpositor.moveToNext()){
                    jExpositores oExpositor = new jExpositores();
                    oExpositor.setIdSesion(String.valueOf(cExpositor.getInt(cExpositor.getColumnIndex("IdSesion"))));
                    oExpositor.setIdUsuario(cExpositor.getString(cExpositor.getColumnIndex("IdUsuario")));
                    oExpositor.setNombre(cExpositor.getString(cExpositor.getColumnIndex("Nombre")));
                    oExpositor.setApellidoPaterno(cExpositor.getString(cExpositor.getColumnIndex("ApellidoPaterno")));
                    oExpositor.setApellidoMaterno(cExpositor.getString(cExpositor.getColumnIndex("ApellidoMaterno")));
                    oExpositor.setCorreoElectronico(cExpositor.getString(cExpositor.getColumnIndex("CorreoElectronico")));
                    oExpositor.setEmpresa(cExpositor.getString(cExpositor.getColumnIndex("Empresa")));
                    oExpositor.setFoto(cExpositor.getString(cExpositor.getColumnIndex("Foto")));
                    oExpositor.setCurriculum(cExpositor.getString(cExpositor.getColumnIndex("Curriculum")));
                    oExpositor.setVisible(cExpositor.getInt(cExpositor.getColumnIndex("Visible")));
                    datos.add(oExpositor);
                }
            }
            cExpositor.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    public ArrayList<jChat> obtenerChat(String argumento){
        ArrayList<jChat> datos = new ArrayList<>();
        try {
            Cursor cChat=querySQL("SELECT * FROM CHAT", null);

            if(cChat.getCount()>0){
                while(cChat.moveToNext()){
                    jChat odChat = new jChat();
                    odChat.setIdCanal(cChat.getInt(cChat.getColumnIndex("IdCanal")));
                    odChat.setIdUsuarioReceptor(cChat.getInt(cChat.getColumnIndex("IdUsuarioReceptor")));
                    odChat.setNombreReceptor(cChat.getString(cChat.getColumnIndex("NombreReceptor")));
                    odChat.setEmpresa(cChat.getString(cChat.getColumnIndex("Empresa")));
                    odChat.setFotoReceptor(cChat.getString(cChat.getColumnIndex("FotoReceptor")));
                    odChat.setIdMensaje(cChat.getInt(cChat.getColumnIndex("IdMensaje")));
                    odChat.setMensaje(cChat.getString(cChat.getColumnIndex("Mensaje")));
                    odChat.setFecha(cChat.getString(cChat.getColumnIndex("Fecha")));
                    odChat.setIdUsuarioEmisor(cChat.getInt(cChat.getColumnIndex("IdUsuarioEmisor")));
                    odChat.setUsuarioDisponible(cChat.getInt(cChat.getColumnIndex("UsuarioDisponible")));
                    odChat.setFechaModificacion(cChat.getString(cChat.getColumnIndex("FechaModificacion")));
                    odChat.setNotificaciones(cChat.getInt(cChat.getColumnIndex("Notificaciones")));
                    datos.add(odChat);
                }
            }
            cChat.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }



    /**
     * Returns every visible session row for one speaker, one jExpositores per linked session,
     * ordered by session id.
     */
    public ArrayList<jExpositores> obtenerExpositor(String idUsuario){
        ArrayList<jExpositores> datos = new ArrayList<>();
        try {
            Cursor cExpositor=querySQL("SELECT * FROM EXPOSITORES WHERE IdUsuario = ? And Visible = 1 ORDER BY IdSesion", new String[]{idUsuario});

            if(cExpositor.getCount()>0){
                while(cExpositor.moveToNext()){
                    jExpositores oExpositor = new jExpositores();
                    oExpositor.setIdSesion(String.valueOf(cExpositor.getInt(cExpositor.getColumnIndex("IdSesion"))));
                    oExpositor.setIdUsuario(cExpositor.getString(cExpositor.getColumnIndex("IdUsuario")));
                    oExpositor.setNombre(cExpositor.getString(cExpositor.getColumnIndex("Nombre")));
                    oExpositor.setApellidoPaterno(cExpositor.getString(cExpositor.getColumnIndex("ApellidoPaterno")));
                    oExpositor.setApellidoMaterno(cExpositor.getString(cExpositor.getColumnIndex("ApellidoMaterno")));
                    oExpositor.setCorreoElectronico(cExpositor.getString(cExpositor.getColumnIndex("CorreoElectronico")));
                    oExpositor.setEmpresa(cExpositor.getString(cExpositor.getColumnIndex("Empresa")));
                    oExpositor.setFoto(cExpositor.getString(cExpositor.getColumnIndex("Foto")));
                    oExpositor.setCurriculum(cExpositor.getString(cExpositor.getColumnIndex("Curriculum")));
                    oExpositor.setVisible(cExpositor.getInt(cExpositor.getColumnIndex("Visible")));
                    datos.add(oExpositor);
                }
            }
            cExpositor.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }


    /**
     * Returns one entry per visible speaker across all sessions. IdSesion is left out of the
     * select, so DISTINCT merges a speaker's per-session rows, provided every other selected
     * column is identical in each. Results are sorted by given name, then by both surnames.
     */
    public ArrayList<jExpositores> obtenerExpositores(){
        ArrayList<jExpositores> datos = new ArrayList<>();
        try {
            Cursor cExpositor=querySQL("SELECT DISTINCT IdUsuario,Nombre,ApellidoPaterno,ApellidoMaterno,CorreoElectronico,Empresa,Foto,Curriculum, Visible FROM EXPOSITORES WHERE Visible = 1 ORDER BY Nombre, ApellidoPaterno, ApellidoMaterno", null);

            if(cExpositor.getCount()>0){
                while(cExpositor.moveToNext()){
                    jExpositores oExpositor = new jExpositores();
                    oExpositor.setIdUsuario(cExpositor.getString(cExpositor.getColumnIndex("IdUsuario")));
                    oExpositor.setNombre(cExpositor.getString(cExpositor.getColumnIndex("Nombre")));
                    oExpositor.setApellidoPaterno(cExpositor.getString(cExpositor.getColumnIndex("ApellidoPaterno")));
                    oExpositor.setApellidoMaterno(cExpositor.getString(cExpositor.getColumnIndex("ApellidoMaterno")));
                    oExpositor.setCorreoElectronico(cExpositor.getString(cExpositor.getColumnIndex("CorreoElectronico")));
                    oExpositor.setEmpresa(cExpositor.getString(cExpositor.getColumnIndex("Empresa")));
                    oExpositor.setFoto(cExpositor.getString(cExpositor.getColumnIndex("Foto")));
                    oExpositor.setCurriculum(cExpositor.getString(cExpositor.getColumnIndex("Curriculum")));
                    oExpositor.setVisible(cExpositor.getInt(cExpositor.getColumnIndex("Visible")));
                    datos.add(oExpositor);
                }
            }
            cExpositor.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }

    /**
     * Returns the message stored for a beacon's Min value, or null when none is stored or the
     * query fails. With several rows for one Min, the last row read wins, because each pass
     * replaces oBeacons.
     */
    public jBeacons obtenerBeacons(String Min){
        jBeacons oBeacons = null;
        try {
            Cursor cBeacons=querySQL("SELECT Min, Mensaje FROM BEACONS " +
                    "WHERE Min =?",new String[]{Min});

            if(cBeacons.getCount()>0){
                while(cBeacons.moveToNext()){
                    oBeacons = new jBeacons();
                    oBeacons.setMin(cBeacons.getString(cBeacons.getColumnIndex("Min")));
                    oBeacons.setMensaje(cBeacons.getString(cBeacons.getColumnIndex("Mensaje")));
                }

            }
            cBeacons.close();
            CloseDB();
        }catch (Exception e) {
           e.toString();
        }
        return oBeacons;

    }

    /**
     * Returns every CHAT row in storage order, with the ints and text copied as stored.
     */
    public ArrayList<jChat> obtenerChat(){
        ArrayList<jChat> datos = new ArrayList<>();
        try {
            Cursor cChat=querySQL("SELECT * FROM CHAT", null);

            if(cChat.getCount()>0){
                while(cChat.moveToNext()){
                    jChat oChat = new jChat();
                    oChat.setIdCanal(cChat.getInt(cChat.getColumnIndex("IdCanal")));
                    oChat.setIdUsuarioReceptor(cChat.getInt(cChat.getColumnIndex("IdUsuarioReceptor")));
                    oChat.setNombreReceptor(cChat.getString(cChat.getColumnIndex("NombreReceptor")));
                    oChat.setEmpresa(cChat.getString(cChat.getColumnIndex("Empresa")));
                    oChat.setFotoReceptor(cChat.getString(cChat.getColumnIndex("FotoReceptor")));
                    oChat.setIdMensaje(cChat.getInt(cChat.getColumnIndex("IdMensaje")));
                    oChat.setMensaje(cChat.getString(cChat.getColumnIndex("Mensaje")));
                    oChat.setFecha(cChat.getString(cChat.getColumnIndex("Fecha")));
                    oChat.setIdUsuarioEmisor(cChat.getInt(cChat.getColumnIndex("IdUsuarioEmisor")));
                    oChat.setUsuarioDisponible(cChat.getInt(cChat.getColumnIndex("UsuarioDisponible")));
                    oChat.setFechaModificacion(cChat.getString(cChat.getColumnIndex("FechaModificacion")));
                    oChat.setNotificaciones(cChat.getInt(cChat.getColumnIndex("Notificaciones")));
                    datos.add(oChat);
                }

            }
            cChat.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;

    }

    /**
     * Returns the messages of one channel from CONVERSATION1. DISTINCT over every selected column
     * drops rows that were inserted twice with identical values. There is no ORDER BY, so the
     * order is the storage order.
     */
    public ArrayList<jCanal> obtenerConversation(String idCanal){
        ArrayList<jCanal> datos = new ArrayList<>();

        try{
            Cursor cConversation = querySQL("SELECT DISTINCT IdHistorialCanal,IdCanal,Tipo,IdUsuario,IdMensaje,Estatus,Activo,FechaLeido," +
                    "Mensaje FROM CONVERSATION1 WHERE IdCanal=?", new String[]{idCanal});

            if (cConversation.getCount() >0){
                while (cConversation.moveToNext()){
                    jCanal oConversation = new jCanal();
                    oConversation.setIdHistorialCanal(cConversation.getInt(cConversation.getColumnIndex("IdHistorialCanal")));
                    oConversation.setIdCanal(cConversation.getInt(cConversation.getColumnIndex("IdCanal")));
                    oConversation.setTipo(cConversation.getString(cConversation.getColumnIndex("Tipo")));
                    oConversation.setIdUsuario(cConversation.getInt(cConversation.getColumnIndex("IdUsuario")));
                    oConversation.setIdMensaje(cConversation.getInt(cConversation.getColumnIndex("IdMensaje")));
                    oConversation.setEstatus(cConversation.getInt(cConversation.getColumnIndex("Estatus")));
                    oConversation.setActivo(cConversation.getInt(cConversation.getColumnIndex("Activo")));
                    oConversation.setFechaLeido(cConversation.getString(cConversation.getColumnIndex("FechaLeido")));
                    oConversation.setMensaje(cConversation.getString(cConversation.getColumnIndex("Mensaje")));
                    datos.add(oConversation);

                }

            }
            cConversation.close();
            CloseDB();


        }catch (Exception e) {
            e.toString();
        }
        return datos;

    }



    /**
     * Returns the sessions where the given user is a visible speaker, ordered by start time. The
     * unqualified IdUSuario and Visible resolve to EXPOSITORES because AGENDA has neither column,
     * and SQLite matches column names without regard to case.
     */
    public ArrayList<jAgenda> obtenerAgendaExpositor(String idUsuario){
        ArrayList<jAgenda> datos = new ArrayList<>();
        try {
            Cursor cAgenda=querySQL("SELECT B.IdSesion, B.Nombre,B.FechaInicio,B.FechaFin,B.Descripcion,B.Lugar,B.Esquema,B.Cupo,B.Presentacion,B.Empresa,B.Banner,B.Reunion, B.VisibleGeneral, B.VIP,B.Preguntas,B.Calificado,B.Reservado,B.Color FROM AGENDA AS B INNER JOIN EXPOSITORES AS E ON B.IdSesion=E.IdSesion WHERE IdUSuario=? And Visible = 1 ORDER BY B.FechaInicio", new String[]{idUsuario});

            if(cAgenda.getCount()>0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    datos.add(oAgenda);
                }
            }
            cAgenda.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }


    /**
     * Removes only the attendees of one session; the attendees of other sessions stay.
     */
    public void borrarAsistentes(String idSesion){
        executeSQL("DELETE FROM ASISTENTES WHERE IdSesion = ?", new Object[]{idSesion});
    }
    /**
     * Reservado and Asistio are stored as text. obtenerAsistentes later keeps only rows whose
     * Asistio compares equal to 1.
     */
    public void insertarAsistentes(String idSesion,String idUsuario,String nombre,String apellidoPaterno,String apellidoMaterno,
                                   String foto,String reservado,String asistio,String empresa){

        executeSQL("INSERT INTO ASISTENTES (IdSesion,IdUsuario,Nombre, ApellidoPaterno,ApellidoMaterno, Foto, Reservado, Asistio, Empresa) VALUES(?,?,?, ?,?, ?, ?, ?, ?)",
                new Object[]{idSesion,idUsuario,nombre,apellidoPaterno,apellidoMaterno,foto,reservado,asistio,empresa});
    }

    /**
     * Returns all attendees of one session whatever their Asistio value, unlike obtenerAsistentes.
     * Errors are swallowed and leave a partial list.
     */
    public ArrayList<jAsistentes> obtenerAsistentesTour(String idSesion){
        ArrayList<jAsistentes> datos = new ArrayList<>();
        Cursor cAsistentes = null;
        try {
            cAsistentes=querySQL("SELECT * FROM ASISTENTES WHERE IdSesion = ? ORDER BY IdSesion ", new String[]{idSesion});

            if(cAsistentes.getCount()>0){
                while(cAsistentes.moveToNext()){
                    jAsistentes oAsistentes = new jAsistentes();
                    oAsistentes.setIdSesion(String.valueOf(cAsistentes.getInt(cAsistentes.getColumnIndex("IdSesion"))));
                    oAsistentes.setIdUsuario(cAsistentes.getString(cAsistentes.getColumnIndex("IdUsuario")));
                    oAsistentes.setNombre(cAsistentes.getString(cAsistentes.getColumnIndex("Nombre")));
                    oAsistentes.setApellidoPaterno(cAsistentes.getString(cAsistentes.getColumnIndex("ApellidoPaterno")));
                    oAsistentes.setApellidoMaterno(cAsistentes.getString(cAsistentes.getColumnIndex("ApellidoMaterno")));
                    oAsistentes.setFoto(cAsistentes.getString(cAsistentes.getColumnIndex("Foto")));
                    oAsistentes.setReservado(cAsistentes.getString(cAsistentes.getColumnIndex("Reservado")));
                    oAsistentes.setAsistio(cAsistentes.getString(cAsistentes.getColumnIndex("Asistio")));
                    oAsistentes.setEmpresa(cAsistentes.getString(cAsistentes.getColumnIndex("Empresa")));

                    datos.add(oAsistentes);
                }
            }
        }catch (Exception e) {

        }finally {
            // The cursor is closed only when querySQL returned one. The connection is closed on
            // both branches.
            if (cAsistentes != null){
                cAsistentes.close();
                CloseDB();
            }else {
                CloseDB();
            }

        }
        return datos;
    }

    /**
     * Returns only attendees with Asistio = 1. The column has text affinity, so the literal 1 is
     * compared as the text '1'.
     */
    public ArrayList<jAsistentes> obtenerAsistentes(String idSesion){
        ArrayList<jAsistentes> datos = new ArrayList<>();
        try {
            Cursor cAsistentes=querySQL("SELECT * FROM ASISTENTES WHERE IdSesion = ? AND Asistio = 1 ORDER BY IdSesion ", new String[]{idSesion});

            if(cAsistentes.getCount()>0){
                while(cAsistentes.moveToNext()){
                    jAsistentes oAsistentes = new jAsistentes();
                    oAsistentes.setIdSesion(String.valueOf(cAsistentes.getInt(cAsistentes.getColumnIndex("IdSesion"))));
                    oAsistentes.setIdUsuario(cAsistentes.getString(cAsistentes.getColumnIndex("IdUsuario")));
                    oAsistentes.setNombre(cAsistentes.getString(cAsistentes.getColumnIndex("Nombre")));
                    oAsistentes.setApellidoPaterno(cAsistentes.getString(cAsistentes.getColumnIndex("ApellidoPaterno")));
                    oAsistentes.setApellidoMaterno(cAsistentes.getString(cAsistentes.getColumnIndex("ApellidoMaterno")));
                    oAsistentes.setFoto(cAsistentes.getString(cAsistentes.getColumnIndex("Foto")));
                    oAsistentes.setReservado(cAsistentes.getString(cAsistentes.getColumnIndex("Reservado")));
                    oAsistentes.setAsistio(cAsistentes.getString(cAsistentes.getColumnIndex("Asistio")));
                    oAsistentes.setEmpresa(cAsistentes.getString(cAsistentes.getColumnIndex("Empresa")));

                    datos.add(oAsistentes);
                }
            }
            cAsistentes.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }


    public void borrarPreguntas(String idSesion){
        // Removes only the questions of one session.
        executeSQL("DELETE FROM PREGUNTAS WHERE IdSesion = ?", new Object[]{idSesion});
    }
    /**
     * Stores one question with every value as text. IdSesion lands in an INTEGER column, so
     * numeric text is converted to a number there.
     */
    public void insertarPreguntas(String idSesion,String idPreguntasXSesion,String pregunta,String idUsuario,String fecha,String likes,String estatus){

        executeSQL("INSERT INTO PREGUNTAS (IdSesion,IdPreguntasXSesion,Pregunta,IdUsuario,Fecha,Likes,Estatus) VALUES(?,?,?,?,?,?,?)",
                new Object[]{idSesion,idPreguntasXSesion,pregunta,idUsuario,fecha,likes,estatus});
    }
    /**
     * Returns the questions for one session. The result is null when none are stored, an empty or
     * partial list when the query fails, and the full list otherwise, so callers must check for
     * null.
     */
    public ArrayList<jPreguntas> obtenerPreguntas(String idSesion){
        ArrayList<jPreguntas> datos = new ArrayList<>();
        try {
            Cursor cPreguntas=querySQL("SELECT * FROM PREGUNTAS WHERE IdSesion = ? ORDER BY IdSesion ", new String[]{idSesion});
            if (cPreguntas.getCount()>0) {
                while (cPreguntas.moveToNext()) {
                    jPreguntas oPreguntas = new jPreguntas();
                    oPreguntas.setIdSesion(cPreguntas.getString(cPreguntas.getColumnIndex("IdSesion")));
                    oPreguntas.setIdPreguntasXSesion(cPreguntas.getString(cPreguntas.getColumnIndex("IdPreguntasXSesion")));
                    oPreguntas.setPregunta(cPreguntas.getString(cPreguntas.getColumnIndex("Pregunta")));
                    oPreguntas.setIdUsuario(cPreguntas.getString(cPreguntas.getColumnIndex("IdUsuario")));
                    // The Fecha column fills the model's fechaModificacion field.
                    oPreguntas.setFechaModificacion(cPreguntas.getString(cPreguntas.getColumnIndex("Fecha")));
                    oPreguntas.setLikes(cPreguntas.getString(cPreguntas.getColumnIndex("Likes")));
                    oPreguntas.setEstatus(cPreguntas.getString(cPreguntas.getColumnIndex("Estatus")));
                    datos.add(oPreguntas);
                    }
                }else {
                // The cursor and connection are closed here because the return skips the close
                // calls that follow the if.
                cPreguntas.close();
                CloseDB();
                return null;
            }
                cPreguntas.close();
                CloseDB();
            }catch (Exception e) {

        }
        return datos;
    }

    public void borrarMapas(){
        executeSQL("DELETE FROM MAPAS", null);
    }
    public void insertarMapas(String idMapa, String idMapaXEvento, String nombre, String imagen){

        // Stores one map row; the table has no key, so re-inserting the same map duplicates it.
        executeSQL("INSERT INTO MAPAS (IdMapa,IdMapaXEvento,Nombre,Imagen) VALUES(?,?,?,?)",
                new Object[]{idMapa,idMapaXEvento,nombre,imagen});
    }
    /**
     * Returns every stored map in storage order, with all four columns copied as text.
     */
    public ArrayList<jMapa> obtenerMapas(){
        ArrayList<jMapa> datos = new ArrayList<>();
        try {
            Cursor cMapas=querySQL("SELECT * FROM MAPAS", null);

            if(cMapas.getCount()>0){
                while(cMapas.moveToNext()){
                    jMapa oMapas = new jMapa();
                    oMapas.setIdMapa(cMapas.getString(cMapas.getColumnIndex("IdMapa")));
                    oMapas.setIdMapaXEvento(cMapas.getString(cMapas.getColumnIndex("IdMapaXEvento")));
                    oMapas.setNombre(cMapas.getString(cMapas.getColumnIndex("Nombre")));
                    oMapas.setImagen(cMapas.getString(cMapas.getColumnIndex("Imagen")));
                    datos.add(oMapas);
                }
            }
            cMapas.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    public void borrarNominados(){
        executeSQL("DELETE FROM NOMINADOS", null);
    }
    /**
     * Stores one nominee row. Categoria is the grouping key used by obtenerNominados and
     * obtenerCategorias.
     */
    public void insertarNominados(String idReconocimiento, String categoria, String idNominadoReconocimiento, String nominado, String lugar){

        executeSQL("INSERT INTO NOMINADOS (IdReconocimiento,Categoria,IdNominadoReconocimiento,Nominado,Lugar) VALUES(?,?,?,?,?)",
                new Object[]{idReconocimiento,categoria,idNominadoReconocimiento,nominado,lugar});
    }

    /**
     * Returns the nominees of one exact Categoria, case included, in storage order.
     */
    public ArrayList<jReconocimiento> obtenerNominados(String categoria){
        ArrayList<jReconocimiento> datos = new ArrayList<>();
        try {
            Cursor cNominados=querySQL("SELECT * FROM NOMINADOS WHERE Categoria = ?", new String[]{categoria});

            if(cNominados.getCount()>0){
                while(cNominados.moveToNext()){
                    jReconocimiento oNominados = new jReconocimiento();
                    oNominados.setIdReconocimiento(cNominados.getString(cNominados.getColumnIndex("IdReconocimiento")));
                    oNominados.setCategoria(cNominados.getString(cNominados.getColumnIndex("Categoria")));
                    oNominados.setIdNominadoReconocimiento(cNominados.getString(cNominados.getColumnIndex("IdNominadoReconocimiento")));
                    oNominados.setLugar(cNominados.getString(cNominados.getColumnIndex("Lugar")));
                    oNominados.setNominado(cNominados.getString(cNominados.getColumnIndex("Nominado")));
                    datos.add(oNominados);
                }
            }
            cNominados.close();
            CloseDB();
        }catch (Exception e) {

        }
        return datos;
    }

    /**
     * Returns one jReconocimiento per distinct category, with only the category set. There is no
     * ORDER BY, so the order is whatever SQLite produces.
     */
    public ArrayList<jReconocimiento> obtenerCategorias(){
        ArrayList<jReconocimiento> datos = new ArrayList<>();
        try {
            Cursor cNominados=querySQL("SELECT DISTINCT Categoria FROM NOMINADOS", null);

            if(cNominados.getCount()>0){
                while(cNominados.moveToNext()){
                    jReconocimiento oNominados = new jReconocimiento();
                    oNominados.setCategoria(cNominados.getString(cNominados.getColumnIndex("Categoria")));

                    datos.add(oNominados);
                }
            }
            cNominados.close();
            CloseDB();
        }catch (Exception e) {
e.toString();
        }
        return datos;
    }

    /**
     * Awards and their winner lists are cleared in the same call, so no winner row outlives its
     * award. Each DELETE still runs on its own connection.
     */
    public void borrarAwards(){
        executeSQL("DELETE FROM AWARDS",null);
        executeSQL("DELETE FROM AWARDSTOP",null);
    }

    public void insertarAwards(String idAward,String idUsuario,String lugar,String puntos,String fecha){

        // Stores one award row. Lugar and Puntos are text, so sorting them would compare
        // characters rather than numbers.
        executeSQL("INSERT INTO AWARDS (IdAward,IdUsuario, Lugar, Puntos, Fecha) VALUES(?,?,?,?,?)",
                new Object[]{idAward,idUsuario,lugar,puntos,fecha});
    }

    /**
     * Returns every award, each with its list of top winners attached.
     */
    public ArrayList<jAwards> obtenerAwards(){
        ArrayList<jAwards> datos = new ArrayList<>();
        try {
            Cursor cAwards=querySQL("SELECT *  FROM AWARDS ", null);

            if(cAwards.getCount()>0){
                while(cAwards.moveToNext()){
                    jAwards oAwards = new jAwards();
                    oAwards.setIdAward(cAwards.getString(cAwards.getColumnIndex("IdAward")));
                    oAwards.setIdUsuario(cAwards.getString(cAwards.getColumnIndex("IdUsuario")));
                    oAwards.setLugar(cAwards.getString(cAwards.getColumnIndex("Lugar")));
                    oAwards.setPuntos(cAwards.getString(cAwards.getColumnIndex("Puntos")));
                    oAwards.setFecha(cAwards.getString(cAwards.getColumnIndex("Fecha")));
                    // Each award's winners come from a nested obtenerAwardsTop call, which issues
                    // its own query for every AWARDS row while this cursor is still being read.
                    oAwards.setTopGanadores(obtenerAwardsTop(cAwards.getString(cAwards.getColumnIndex("IdAward"))));
                    datos.add(oAwards);
                }
            }
            cAwards.close();
            CloseDB();
        }catch (Exception e) {
e.toString();
        }
        return datos;
    }

    /**
     * Stores one winner under an award. IdAward is the link that obtenerAwardsTop filters on.
     */
    public void insertarAwardsTop(String idAward,String idUsuario,String nombre,String apellidoPaterno, String foto, String lugar,String puntos,String fecha){
        executeSQL("INSERT INTO AWARDSTOP (IdAward,IdUsuario, Nombre, ApellidoPaterno, Foto,Lugar, Puntos,Fecha) VALUES(?, ?, ?, ?,?, ?,?,?)",
                new Object[]{idAward,idUsuario,nombre,apellidoPaterno,foto,lugar,puntos,fecha});
    }
    /**
     * Returns the winners stored for one award, in storage order. Lugar and Puntos are text, so
     * any numeric ranking is left to the caller.
     */
    public ArrayList<jAwardsGanadores> obtenerAwardsTop(String idAward){
        ArrayList<jAwardsGanadores> datos = new ArrayList<>();
        try {
            Cursor cAwardsTop=querySQL("SELECT *  FROM AWARDSTOP WHERE IdAward = ?", new String[]{idAward});
            if(cAwardsTop.getCount()>0){
                while(cAwardsTop.moveToNext()){
                    jAwardsGanadores oAwards = new jAwardsGanadores();
                    oAwards.setIdUsuario(cAwardsTop.getString(cAwardsTop.getColumnIndex("IdUsuario")));
                    oAwards.setNombre(cAwardsTop.getString(cAwardsTop.getColumnIndex("Nombre")));
                    oAwards.setApellidoPaterno(cAwardsTop.getString(cAwardsTop.getColumnIndex("ApellidoPaterno")));
                    oAwards.setFoto(cAwardsTop.getString(cAwardsTop.getColumnIndex("Foto")));
                    oAwards.setLugar(cAwardsTop.getString(cAwardsTop.getColumnIndex("Lugar")));
                    oAwards.setPuntos(cAwardsTop.getString(cAwardsTop.getColumnIndex("Puntos")));
                    oAwards.setFecha(cAwardsTop.getString(cAwardsTop.getColumnIndex("Fecha")));
                    datos.add(oAwards);
                }
            }
            cAwardsTop.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }

    public void borraPatrocinadores(){
        // Sponsors and their resource rows are deleted in the same call.
        executeSQL("DELETE FROM PATROCINADORES",null);
        executeSQL("DELETE FROM PATROCINADORESR",null);
    }
    /**
     * Stores one sponsor. Nivel is the value later grouped by obtenerSeccionesPatrocinador and
     * filtered by obtenerPatrocinadorxSesion.
     */
    public void insertarPatrocinador(String idEmpresa, String nombre, String nivel, String logo,String descripcion,String sitioWeb){
        executeSQL("INSERT INTO PATROCINADORES (IdEmpresa, Nombre,Nivel,Logo,Descripcion,SitioWeb) VALUES(?,?,?,?,?,?)",
                new Object[]{idEmpresa,nombre,nivel,logo,descripcion,sitioWeb});
    }
    /**
     * Stores one resource for a sponsor, linked by IdEmpresa and labelled with a Tipo that
     * obtenerPatrocinadoRecursos filters on.
     */
    public void insertaPatrocinadorR(String idEmpresa, String url, String titulo, String tipo){
        executeSQL("INSERT INTO PATROCINADORESR (IdEmpresa, Url,Titulo,Tipo) VALUES(?,?,?,?)",
                new Object[]{idEmpresa,url,titulo,tipo});
    }

    /**
     * Returns every PATROCINADORES row with this IdEmpresa. The table has no key, so a duplicated
     * sponsor comes back twice.
     */
    public ArrayList<jPatrocinador> obtenerPatrocinador(String idEmpresa){
        ArrayList<jPatrocinador> datos = new ArrayList<>();
        try {
            Cursor cPatrocinadores=querySQL("SELECT *  FROM PATROCINADORES  WHERE IdEmpresa= ?", new String[]{idEmpresa});
            if(cPatrocinadores.getCount()>0){
                while(cPatrocinadores.moveToNext()){
                    jPatrocinador oPatrocinadores = new jPatrocinador();
                    oPatrocinadores.setIdEmpresa(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("IdEmpresa")));
                    oPatrocinadores.setNombre(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Nombre")));
                    oPatrocinadores.setNivel(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Nivel")));
                    oPatrocinadores.setLogo(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Logo")));
                    oPatrocinadores.setDescripcion(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Descripcion")));
                    oPatrocinadores.setSitioWeb(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("SitioWeb")));
                    datos.add(oPatrocinadores);
                }
            }
            cPatrocinadores.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }

    /**
     * Returns the resources of one sponsor for one type. Tipo is compared with LIKE without added
     * wildcards, so it behaves as an equality that ignores ASCII case, unless the caller passes %
     * or _ itself.
     */
    public ArrayList<jPatrocinadorRecurso> obtenerPatrocinadoRecursos(String idEmpresa, String tipo){
        ArrayList<jPatrocinadorRecurso> datos = new ArrayList<>();
        try {
            Cursor cPatrocinadores=querySQL("SELECT *  FROM PATROCINADORESR  WHERE IdEmpresa= ? AND Tipo Like ? ", new String[]{idEmpresa,tipo});
            if(cPatrocinadores.getCount()>0){
                while(cPatrocinadores.moveToNext()){
                    jPatrocinadorRecurso oPatrocinadores = new jPatrocinadorRecurso();
                    oPatrocinadores.setIdEmpresa(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("IdEmpresa")));
                    oPatrocinadores.setUrl(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Url")));
                    oPatrocinadores.setTipo(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Tipo")));
                    oPatrocinadores.setTitulo(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Titulo")));
                    datos.add(oPatrocinadores);
                }
            }
            cPatrocinadores.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }

    /**
     * Returns the distinct Nivel values, one string each, in whatever order SQLite produces.
     */
    public ArrayList<String> obtenerSeccionesPatrocinador(){
        ArrayList<String> datos = new ArrayList<>();
        try {
            Cursor cPatrocinadores=querySQL("SELECT DISTINCT Nivel  FROM PATROCINADORES", null);

            if(cPatrocinadores.getCount()>0){
                while(cPatrocinadores.moveToNext()){
                    datos.add(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Nivel")));
                }
            }
            cPatrocinadores.close();
            CloseDB();
        }catch (Exception e) {
            e.toString();
        }
        return datos;
    }

    /**
     * Returns the sponsors of one exact Nivel, with every stored column copied.
     */
    public ArrayList<jPatrocinador> obtenerPatrocinadorxSesion(String nivel){
        ArrayList<jPatrocinador> datos = new ArrayList<>();
        try {
            Cursor cPatrocinadores=querySQL("SELECT * FROM PATROCINADORES WHERE Nivel = ?", new String[]{nivel});

            if(cPatrocinadores.getCount()>0){
                while(cPatrocinadores.moveToNext()){
                    jPatrocinador oPatrocinadores = new jPatrocinador();
                    oPatrocinadores.setIdEmpresa(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("IdEmpresa")));
                    oPatrocinadores.setNombre(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Nombre")));
                    oPatrocinadores.setNivel(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Nivel")));
                    oPatrocinadores.setLogo(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Logo")));
                    oPatrocinadores.setDescripcion(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("Descripcion")));
                    oPatrocinadores.setSitioWeb(cPatrocinadores.getString(cPatrocinadores.getColumnIndex("SitioWeb")));
                    datos.add(oPatrocinadores);
                }
            }
            cPatrocinadores.close();
            CloseDB();
        }catch (Exception e) {

            e.toString();
        }
        return datos;
    }

    /**
     * Returns the note for a session, or null when there is none or the query fails. The session
     * id is placed in the note's titulo field and Texto in its descripcion field.
     */
    public jNotas obtenerNota(String idSesion){
        jNotas oNota = null;
        try {
            Cursor cNotas=querySQL("SELECT IdSesion,Texto,Fecha FROM NOTAS WHERE IdSesion=?",new String[]{idSesion});

            if(cNotas.getCount()>0){
                while(cNotas.moveToNext()){
                    oNota = new jNotas();
                    oNota.setTitulo(cNotas.getString(cNotas.getColumnIndex("IdSesion")));
                    oNota.setDescripcion(cNotas.getString(cNotas.getColumnIndex("Texto")));
                    oNota.setFecha(cNotas.getString(cNotas.getColumnIndex("Fecha")));
                }

            }
            cNotas.close();
            CloseDB();
        }catch (Exception e) {

        }
        return oNota;

    }

    /**
     * Saves or replaces the note for a session: obtenerNota decides between INSERT and UPDATE. A
     * single value array fits both statements, because the INSERT's column list is written in the
     * same Texto, Fecha, IdSesion order as the UPDATE's placeholders. A failed lookup also returns
     * null and so leads to an INSERT.
     */
    public void guardarNota(String idSesion,String texto, String fecha){

        Object[] valores={texto,fecha,idSesion};

        if(obtenerNota(idSesion)==null){

            executeSQL("INSERT INTO NOTAS(Texto,Fecha,IdSesion) VALUES(?,?,?)",valores);
        }else{
            executeSQL("UPDATE NOTAS SET Texto=?,Fecha=? WHERE IdSesion=?",valores);
        }
    }

    /**
     * Keeps one notification flag row, inserting it the first time and updating it afterwards. The
     * int is stored as text, so 1 becomes "1", which is the exact value obtenerNofit tests for.
     */
    public void insertarNotif(int estatus){
        Object[] valores={Integer.toString(estatus)};

        if(!existeNotif()){
            executeSQL("INSERT INTO NOTIFICACIONES(Estatus) VALUES(?)",valores);
        }else{
            // No WHERE clause, so every row takes the new value, even if more than one row has
            // been stored.
            executeSQL("UPDATE NOTIFICACIONES SET Estatus=?",valores);
        }
    }

    /**
     * Returns true when NOTIFICACIONES has any row. A query error counts as "no row", which makes
     * insertarNotif insert.
     */
    private boolean existeNotif(){
        boolean existe=false;
        try {
            Cursor cNotif=querySQL("SELECT Estatus FROM NOTIFICACIONES ",null);
            // getCount alone answers the question, so no row is read.
            existe=cNotif.getCount()>0;
            cNotif.close();
            CloseDB();
        }catch (Exception e) {

        }
        return existe;
    }

    /**
     * Returns true only when a stored Estatus is exactly "1". An empty table, a NULL, "0" or any
     * other text give false. When several rows exist, any single "1" is enough.
     */
    public Boolean obtenerNofit(){
        Boolean nofit=false;
        try {
            Cursor cNofit=querySQL("SELECT Estatus FROM NOTIFICACIONES ",null);

            if(cNofit.getCount()>0){
                while(cNofit.moveToNext()){
                    String estatus=cNofit.getString(cNofit.getColumnIndex("Estatus"));
                    // The null check is needed because equals on a NULL column value would throw.
                    if(estatus!=null){
                        if(estatus.equals("1")){
                            nofit=true;
                        }
                    }
                }

            }
            cNofit.close();
            CloseDB();
        }catch (Exception e) {

        }
        return nofit;

    }

    public void insertarReunion(jReunion reunion){
        try {
            int idSesion = reunion.getIdSesion();
            String nombre = reunion.getNombre();
            String descripcion = reunion.getDescripcion();
            String fechaInicio = reunion.getFechaInicio();
            String fechaFin = reunion.getFechaFin();
            String lugar = reunion.getLugar();
            String esquema = reunion.getEsquema();
            String banner = reunion.getBanner();
            int idEsquema = reunion.getIdEsquema();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void eliminarReuniones(){
        // Errors from the delete are swallowed, so callers get no sign of a failure.
        try {
            executeSQL("DELETE FROM REUNIONES", null);
        }catch (Exception e) { }
    }

    public List<jReunion> obtenerReuniones(){
        List<jReunion> lista = new ArrayList<>();
        try{
            Cursor cursor = querySQL("SELECT * FROM REUNIONES", null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idSesion = cursor.getInt(cursor.getColumnIndex("IdSesion"));
                    String nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("Descripcion"));
                    String fechaInicio = cursor.getString(cursor.getColumnIndex("FechaInicio"));
                    String fechaFin = cursor.getString(cursor.getColumnIndex("FechaFin"));
                    String lugar = cursor.getString(cursor.getColumnIndex("Lugar"));
                    String estatus = cursor.getString(cursor.getColumnIndex("Estatus"));
                    String esquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String color = cursor.getString(cursor.getColumnIndex("Color"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    int idEsquema = cursor.getInt(cursor.getColumnIndex("IdEsquema"));
                }
            }
            cursor.close();
            CloseDB();
        }catch (Exception e){
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * COUNT(*) always returns one row, so moveToFirst succeeds and column 0 holds the count. Only
     * SQLException is caught; other errors reach the caller.
     */
    public int obtenerCantidadReuniones(){
        int cantidad = 0;
        try{
            Cursor cursor = querySQL("SELECT COUNT(*) FROM REUNIONES", null);
            if(cursor.moveToFirst()){
                cantidad = cursor.getInt(0);
            }
            cursor.close();
            CloseDB();
        }catch(SQLException e){
            e.printStackTrace();
        }
        return cantidad;
    }

    /**
     * Counts REUNIONESANF rows with the same single-row COUNT(*) pattern.
     */
    public int obtenerCantidadReunionesAnfitrion(){
        int cantidad = 0;
        try{
            Cursor cursor = querySQL("SELECT COUNT(*) FROM REUNIONESANF", null);
            if(cursor.moveToFirst()){
                cantidad = cursor.getInt(0);
            }
            cursor.close();
            CloseDB();
        }catch(SQLException e){
            e.printStackTrace();
        }
        return cantidad;
    }

    /**
     * Adds up Pendientes over all hosted meetings. SUM gives NULL on an empty table, and that is
     * read here as 0.
     */
    public int obtenerPendientesAnfitrion(){
        int pendientes = 0;
        try{
            Cursor cursor = querySQL("SELECT SUM(Pendientes) FROM REUNIONESANF", null);
            if(cursor.moveToFirst()){
                pendientes = cursor.getInt(0);
            }
            cursor.close();
            CloseDB();
        }catch(SQLException e){
            e.printStackTrace();
        }
        return pendientes;
    }

    /**
     * Builds one jReunionAnfitrion per row through its fourteen-argument constructor, with the
     * arguments in the same order as the table declares its columns.
     */
    public List<jReunionAnfitrion> obtenerReunionesAnfitrion(){
        List<jReunionAnfitrion> lista = new ArrayList<>();
        try{
            Cursor cursor = querySQL("SELECT * FROM REUNIONESANF", null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idSesion = cursor.getInt(cursor.getColumnIndex("IdSesion"));
                    String nombreReunion = cursor.getString(cursor.getColumnIndex("NombreReunion"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("Descripcion"));
                    int idLugar = cursor.getInt(cursor.getColumnIndex("IdLugar"));
                    int cupo = cursor.getInt(cursor.getColumnIndex("Cupo"));
                    int idEmpresa = cursor.getInt(cursor.getColumnIndex("IdEmpresa"));
                    String nombreEmpresa = cursor.getString(cursor.getColumnIndex("NombreEmpresa"));
                    String fechaInicio = cursor.getString(cursor.getColumnIndex("FechaInicio"));
                    String fechaFin = cursor.getString(cursor.getColumnIndex("FechaFin"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    int idEsquema = cursor.getInt(cursor.getColumnIndex("IdEsquema"));
                    int pendientes = cursor.getInt(cursor.getColumnIndex("Pendientes"));
                    String esquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String lugar = cursor.getString(cursor.getColumnIndex("Lugar"));

                    lista.add(new jReunionAnfitrion(idSesion, nombreReunion, descripcion, idLugar, cupo,
                            idEmpresa, nombreEmpresa, fechaInicio, fechaFin, banner, idEsquema,
                            pendientes, esquema, lugar));
                }
            }
            cursor.close();
            CloseDB();
        }catch (Exception e){
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * The INSERT has no column list, so the fourteen values must follow REUNIONESANF's declared
     * column order exactly. A NULL in any NOT NULL column raises a constraint error, which is
     * caught and printed, and that row is not stored.
     */
    public void insertarReunionAnfitrion(jReunionAnfitrion reunionAnfitrion){
        try {
            int idSesion = reunionAnfitrion.getIdSesion();
            String nombreReunion = reunionAnfitrion.getNombreReunion();
            String descripcion = reunionAnfitrion.getDescripcion();
            int idLugar = reunionAnfitrion.getIdLugar();
            int cupo = reunionAnfitrion.getCupo();
            int idEmpresa = reunionAnfitrion.getIdEmpresa();
            String nombreEmpresa = reunionAnfitrion.getNombreEmpresa();
            String fechaInicio = reunionAnfitrion.getFechaInicio();
            String fechaFin = reunionAnfitrion.getFechaFin();
            String banner = reunionAnfitrion.getBanner();
            int idEsquema = reunionAnfitrion.getIdEsquema();
            int pendientes = reunionAnfitrion.getPendientes();
            String esquema = reunionAnfitrion.getEsquema();
            String lugar = reunionAnfitrion.getLugar();
            // Lugar is NOT NULL in REUNIONESANF, so a missing place is stored as "" instead of
            // failing the whole insert.
            lugar = lugar == null ? "" : lugar;

            executeSQL("INSERT INTO REUNIONESANF VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{idSesion, nombreReunion, descripcion, idLugar, cupo, idEmpresa,
                    nombreEmpresa, fechaInicio, fechaFin, banner, idEsquema, pendientes, esquema,
                    lugar});
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the session id has any row in REUNIONESANF. Only SQLException is caught.
     */
    public boolean esAnfitrion(String idSesion){
        boolean resultado = false;
        try{
            Cursor cursor = querySQL("SELECT * FROM REUNIONESANF WHERE IdSesion = ?", new String[]{idSesion});
            if(cursor.getCount() > 0){
                resultado = true;
            }
            cursor.close();
            CloseDB();
        }catch(SQLException e){
            e.printStackTrace();
        }
        return resultado;
    }

    public void eliminarReunionesAnfitrion(){
        // Failures of the delete are swallowed without printing.
        try{
            executeSQL("DELETE FROM REUNIONESANF", null);
        }catch(Exception ex){}
    }

    /**
     * Lists the meeting schemas found in AGENDA: one entry for each distinct combination of
     * schema, day and banner, with the day cut out of FechaInicio. REUNION matches the Reunion
     * column because SQLite ignores case in column names.
     */
    public List<jEsquema> obtenerEsquemasDeReuniones(){
        List<jEsquema> listaEsquemas = new ArrayList<>();
        try{
            // The substr up to the first space keeps the date part, so "YYYY-MM-DD HH:MM:SS" gives
            // "YYYY-MM-DD". This depends on a space separating the date from the time.
            Cursor cursor = querySQL("SELECT DISTINCT Esquema, IdEsquema, substr(FechaInicio, 1, " +
                    "instr(FechaInicio, ' ') - 1) AS Fecha, Banner FROM AGENDA WHERE REUNION = 1", null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    String nombreEsquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String fecha = cursor.getString(cursor.getColumnIndex("Fecha"));
                    int idEsquema = cursor.getInt(cursor.getColumnIndex("IdEsquema"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    // The banner is set after construction because the three-argument constructor
                    // takes only the name, the date and the id.
                    jEsquema esquema = new jEsquema(nombreEsquema, fecha, idEsquema);
                    esquema.setBanner(banner);
                    listaEsquemas.add(esquema);
                }
            }
            cursor.close();
            CloseDB();
        }catch(Exception e){
            e.printStackTrace();
        }
        return listaEsquemas;
    }

    /**
     * Returns the meeting sessions of one schema on one day as jReunion objects, ordered by start
     * time. The day is matched with LIKE "%day%", so a date produced by obtenerEsquemasDeReuniones
     * finds every start time on that day.
     */
    public List<jReunion> obtenerReunionesPorEsquema(jEsquema esquema){
        List<jReunion> lista = new ArrayList<>();
        try{
            // The schema id is written into the SQL as a quoted literal. IdEsquema has INTEGER
            // affinity, so '3' compares equal to a stored 3.
            Cursor cursor = querySQL("SELECT * FROM AGENDA WHERE Reunion = 1 And IdEsquema = '" +
                    esquema.getIdEsquema() + "' And FechaInicio Like ? " +
                    "Order By FechaInicio", new String[]{"%" + esquema.getFecha() + "%"});
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idSesion = cursor.getInt(cursor.getColumnIndex("IdSesion"));
                    String nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("Descripcion"));
                    String fechaInicio = cursor.getString(cursor.getColumnIndex("FechaInicio"));
                    String fechaFin = cursor.getString(cursor.getColumnIndex("FechaFin"));
                    String lugar = cursor.getString(cursor.getColumnIndex("Lugar"));
                    String nombreEsquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    int idEsquema = cursor.getInt(cursor.getColumnIndex("IdEsquema"));
                    lista.add(new jReunion(idSesion, nombre, descripcion, fechaInicio, fechaFin, lugar,
                            nombreEsquema, banner, idEsquema));
                }
            }
            cursor.close();
            CloseDB();
        }catch(Exception e){
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * The INSERT has no column list, so the seventeen values follow SOLICITUDESREUNIONES' declared
     * order. Every column is NOT NULL, so a null string from the model raises a constraint error,
     * which is caught and printed.
     */
    public void insertarSolicitudReunionAsistente(jSolicitudAsistenteReunion solicitud){
        try{
            int idSolicitudesXReuniones = solicitud.getIdSolicitudesXReuniones();
            int idUsuarioSolicita = solicitud.getIdUsuarioSolicita();
            int idSesion = solicitud.getIdSesion();
            String nombreReunion = solicitud.getNombreReunion();
            String descripcion = solicitud.getDescripcion();
            int idLugar = solicitud.getIdLugar();
            int cupo = solicitud.getCupo();
            int idEmpresa = solicitud.getIdEmpresa();
            String nombreEmpresa = solicitud.getNombreEmpresa();
            String nombreLugar = solicitud.getNombreLugar();
            int idEstatusInvitacion = solicitud.getIdEstatusInvitacion();
            String estatusSolicitud = solicitud.getEstatusSolicitud();
            int idEsquema = solicitud.getIdEsquema();
            String esquema = solicitud.getEsquema();
            String fechaInicio = solicitud.getFechaInicio();
            String fechaFin = solicitud.getFechaFin();
            String banner = solicitud.getBanner();

            executeSQL("INSERT INTO SOLICITUDESREUNIONES VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{idSolicitudesXReuniones, idUsuarioSolicita, idSesion, nombreReunion, descripcion,
                    idLugar, cupo, idEmpresa, nombreEmpresa, nombreLugar, idEstatusInvitacion, estatusSolicitud,
                    idEsquema, esquema, fechaInicio, fechaFin, banner});
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void eliminarSolicitudesReuniones(){
        // Deletion failures are swallowed silently.
        try{
            executeSQL("DELETE FROM SOLICITUDESREUNIONES", null);
        }catch(Exception e){}
    }

    public void eliminarInvitacionesReuniones(){
        try{
            executeSQL("DELETE FROM INVITACIONESREUNIONES", null);
        }catch(Exception e){}
    }

    /**
     * Returns the requests for one schema and day, leaving out those whose EstatusSolicitud is
     * 'Cancelada' or 'Rechazada'. Those words are compared exactly, case included. The day is
     * matched as a substring of FechaInicio, as in obtenerReunionesPorEsquema.
     */
    public List<jSolicitudAsistenteReunion> obtenerSolicitudesReunionesAsistente(int idEsquemaFiltro,
                                                                                 String fechaFiltro){
        List<jSolicitudAsistenteReunion> lista = new ArrayList<>();
        try{
            Cursor cursor = querySQL("SELECT * FROM SOLICITUDESREUNIONES WHERE EstatusSolicitud " +
                    " NOT IN ('Cancelada', 'Rechazada') AND IdEsquema = " + idEsquemaFiltro +
                    " AND FechaInicio Like ?", new String[]{"%" + fechaFiltro + "%"});
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idSolicitudesXReuniones = cursor.getInt(cursor.
                            getColumnIndex("IdSolicitudesXReuniones"));
                    int idUsuarioSolicita = cursor.getInt(cursor.getColumnIndex("IdUsuarioSolicita"));
                    int idSesion = cursor.getInt(cursor.getColumnIndex("IdSesion"));
                    String nombreReunion = cursor.getString(cursor.getColumnIndex("NombreReunion"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("Descripcion"));
                    int idLugar = cursor.getInt(cursor.getColumnIndex("IdLugar"));
                    int cupo = cursor.getInt(cursor.getColumnIndex("Cupo"));
                    int idEmpresa = cursor.getInt(cursor.getColumnIndex("IdEmpresa"));
                    String nombreEmpresa = cursor.getString(cursor.getColumnIndex("NombreEmpresa"));
                    String nombreLugar = cursor.getString(cursor.getColumnIndex("NombreLugar"));
                    int idEstatusInvitacion = cursor.getInt(cursor.getColumnIndex("IdEstatusInvitacion"));
                    String estatusSolicitud = cursor.getString(cursor.getColumnIndex("EstatusSolicitud"));
                    int idEsquema = cursor.getInt(cursor.getColumnIndex("IdEsquema"));
                    String esquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String fechaInicio = cursor.getString(cursor.getColumnIndex("FechaInicio"));
                    String fechaFin = cursor.getString(cursor.getColumnIndex("FechaFin"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    lista.add(new jSolicitudAsistenteReunion(idSolicitudesXReuniones, idUsuarioSolicita,
                            idSesion, nombreReunion, descripcion, idLugar, cupo, idEmpresa, nombreEmpresa,
                            nombreLugar, idEstatusInvitacion, estatusSolicitud, idEsquema, esquema,
                            fechaInicio, fechaFin, banner));
                }
            }
            cursor.close();
            CloseDB();
        }catch(Exception e){
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Uses the same seventeen-value positional INSERT as the request table, following
     * INVITACIONESREUNIONES' column order, where every column is NOT NULL.
     */
    public void insertarInvitacionReunionAsistente(jInvitacionAsistenteReunion invitacion){
        try{
            int idInvitacionXReunion = invitacion.getIdInvitacionXReunion();
            int idUsuarioSolicita = invitacion.getIdUsuarioSolicita();
            int idSesion = invitacion.getIdSesion();
            String nombreReunion = invitacion.getNombreReunion();
            String descripcion = invitacion.getDescripcion();
            int idLugar = invitacion.getIdLugar();
            int cupo = invitacion.getCupo();
            int idEmpresa = invitacion.getIdEmpresa();
            String nombreEmpresa = invitacion.getNombreEmpresa();
            String nombreLugar = invitacion.getNombreLugar();
            int idEstatusInvitacion = invitacion.getIdEstatusInvitacion();
            String estatusSolicitud = invitacion.getEstatusSolicitud();
            int idEsquema = invitacion.getIdEsquema();
            String esquema = invitacion.getEsquema();
            String fechaInicio = invitacion.getFechaInicio();
            String fechaFin = invitacion.getFechaFin();
            String banner = invitacion.getBanner();

            executeSQL("INSERT INTO INVITACIONESREUNIONES VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{idInvitacionXReunion, idUsuarioSolicita, idSesion, nombreReunion, descripcion,
                    idLugar, cupo, idEmpresa, nombreEmpresa, nombreLugar, idEstatusInvitacion, estatusSolicitud,
                    idEsquema, esquema, fechaInicio, fechaFin, banner});
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes one invitation by IdInvitacionXReunion; the table has no key, so every row with that
     * id is removed.
     */
    public void eliminarInvitacion(int idInvitacion){
        try{
            executeSQL("DELETE FROM INVITACIONESREUNIONES Where IdInvitacionXReunion = ?",
                    new Object[]{idInvitacion});
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the invitations for one schema and day, excluding the same 'Cancelada' and
     * 'Rechazada' statuses. The schema id is concatenated into the SQL, and the day is bound as a
     * LIKE substring.
     */
    public List<jInvitacionAsistenteReunion> obtenerInvitacionesReunionesAsistente(int idEsquemaFiltro,
                                                                                   String fechaFiltro){
        List<jInvitacionAsistenteReunion> lista = new ArrayList<>();
        try{
            Cursor cursor = querySQL("SELECT * FROM INVITACIONESREUNIONES WHERE EstatusSolicitud " +
                    "NOT IN ('Cancelada', 'Rechazada') AND IdEsquema = " + idEsquemaFiltro +
                    " AND FechaInicio Like ?", new String[]{"%" + fechaFiltro + "%"});
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idInvitacionXReunion = cursor.
                            getInt(cursor.getColumnIndex("IdInvitacionXReunion"));
                    int idUsuarioSolicita = cursor.getInt(cursor.getColumnIndex("IdUsuarioSolicita"));
                    int idSesion = cursor.getInt(cursor.getColumnIndex("IdSesion"));
                    String nombreReunion = cursor.getString(cursor.getColumnIndex("NombreReunion"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("Descripcion"));
                    int idLugar = cursor.getInt(cursor.getColumnIndex("IdLugar"));
                    int cupo = cursor.getInt(cursor.getColumnIndex("Cupo"));
                    int idEmpresa = cursor.getInt(cursor.getColumnIndex("IdEmpresa"));
                    String nombreEmpresa = cursor.getString(cursor.getColumnIndex("NombreEmpresa"));
                    String nombreLugar = cursor.getString(cursor.getColumnIndex("NombreLugar"));
                    int idEstatusInvitacion = cursor.getInt(cursor.getColumnIndex("IdEstatusInvitacion"));
                    String estatusSolicitud = cursor.getString(cursor.getColumnIndex("EstatusSolicitud"));
                    int idEsquema = cursor.getInt(cursor.getColumnIndex("IdEsquema"));
                    String esquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String fechaInicio = cursor.getString(cursor.getColumnIndex("FechaInicio"));
                    String fechaFin = cursor.getString(cursor.getColumnIndex("FechaFin"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    lista.add(new jInvitacionAsistenteReunion(idInvitacionXReunion, idUsuarioSolicita,
                            idSesion, nombreReunion, descripcion, idLugar, cupo, idEmpresa, nombreEmpresa,
                            nombreLugar, idEstatusInvitacion, estatusSolicitud, idEsquema, esquema,
                            fechaInicio, fechaFin, banner));
                }
            }
            cursor.close();
            CloseDB();
        }catch(Exception e){
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Inserts or updates the detail of one meeting, keyed by IdSesion. obtenerReunionDetalle is
     * checked first, then either a positional INSERT whose seventeen values follow
     * REUNIONESDETALLE's column order runs, or an UPDATE that binds the id last for its WHERE
     * clause. The status fields come from the nested jEstatusReunionDetalle. Only SQLException is
     * caught.
     */
    public void insertarOActualizarDetalleReunion(jReunionDetalle reunionDetalle){
        try{
            jEstatusReunionDetalle estatus = reunionDetalle.getEstatus();
            // A failed lookup also returns null, which sends the call down the INSERT branch.
            if(obtenerReunionDetalle(String.valueOf(reunionDetalle.getIdSesion())) == null){
                executeSQL("INSERT INTO REUNIONESDETALLE VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{reunionDetalle.getIdSesion(), reunionDetalle.getNombre(),
                        reunionDetalle.getDescripcion(), reunionDetalle.getFechaInicio(),
                        reunionDetalle.getFechaFin(), reunionDetalle.getLugar(),
                        estatus.getId(), estatus.getIdUsuario(), estatus.getIdEstatus(),
                        estatus.getEstatus(), estatus.getTipoRegistro(), estatus.getFechaActivo(),
                        reunionDetalle.getBanner(), reunionDetalle.getEsquema(),
                        reunionDetalle.getColor(), reunionDetalle.getIdSesionEmpalme(),
                        reunionDetalle.getCupo()});
            }else{
                executeSQL("UPDATE REUNIONESDETALLE SET Nombre = ?, Descripcion = ?, FechaInicio = ?, " +
                        "FechaFin = ?, Lugar = ?,Id = ?, IdUsuario = ?, IdEstatus = ?, Estatus = ?, " +
                        "TipoRegistro = ?, FechaActivo = ?, Banner = ?, Esquema = ?, Color = ?," +
                        "IdSesionEmpalme = ?, Cupo = ?  Where IdSesion = ?",
                        new Object[]{reunionDetalle.getNombre(), reunionDetalle.getDescripcion(),
                        reunionDetalle.getFechaInicio(), reunionDetalle.getFechaFin(),
                        reunionDetalle.getLugar(), estatus.getId(), estatus.getIdUsuario(),
                        estatus.getIdEstatus(), estatus.getEstatus(), estatus.getTipoRegistro(),
                        estatus.getFechaActivo(), reunionDetalle.getBanner(),
                        reunionDetalle.getEsquema(), reunionDetalle.getColor(),
                        reunionDetalle.getIdSesionEmpalme(), reunionDetalle.getCupo(),
                        reunionDetalle.getIdSesion()});
            }
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the first row for the session into a jReunionDetalle, with its status fields gathered
     * into a nested jEstatusReunionDetalle. Returns null when there is no row or when the query
     * fails.
     */
    public jReunionDetalle obtenerReunionDetalle(String idSesion){
        jReunionDetalle reunionDetalle = null;
        try{
            Cursor cursor = querySQL("SELECT * FROM REUNIONESDETALLE Where IdSesion = ?",
                    new String[]{String.valueOf(idSesion)});
            if(cursor.getCount() > 0){
                // Only the first row is used, even if the session was stored more than once.
                if(cursor.moveToFirst()){
                    int idSesionDetalle = cursor.getInt(cursor.getColumnIndex("IdSesion"));
                    String nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("Descripcion"));
                    String fechaInicio = cursor.getString(cursor.getColumnIndex("FechaInicio"));
                    String fechaFin = cursor.getString(cursor.getColumnIndex("FechaFin"));
                    String lugar = cursor.getString(cursor.getColumnIndex("Lugar"));
                    int id = cursor.getInt(cursor.getColumnIndex("Id"));
                    int idUsuario = cursor.getInt(cursor.getColumnIndex("IdUsuario"));
                    int idEstatus = cursor.getInt(cursor.getColumnIndex("IdEstatus"));
                    String estatus = cursor.getString(cursor.getColumnIndex("Estatus"));
                    String tipoRegistro =  cursor.getString(cursor.getColumnIndex("TipoRegistro"));
                    String fechaActivo = cursor.getString(cursor.getColumnIndex("FechaActivo"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    String esquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String color = cursor.getString(cursor.getColumnIndex("Color"));
                    int idSesionEmpalme = cursor.getInt(cursor.getColumnIndex("IdSesionEmpalme"));
                    int cupo = cursor.getInt(cursor.getColumnIndex("Cupo"));
                    jEstatusReunionDetalle estatusReunionDetalle = new jEstatusReunionDetalle(id,
                            idUsuario, idEstatus, estatus, tipoRegistro, fechaActivo);
                    reunionDetalle = new jReunionDetalle(idSesionDetalle, nombre, descripcion, fechaInicio,
                            fechaFin, lugar, estatusReunionDetalle, banner, esquema, color, idSesionEmpalme,
                            cupo);
                }
            }
            cursor.close();
            CloseDB();
        }catch(Exception e){
            e.printStackTrace();
        }
        return reunionDetalle;
    }

    /**
     * Returns true when the session's Reunion text is exactly "1". A NULL Reunion makes equals
     * throw; the exception is caught and the result stays false.
     */
    public boolean esReunion(String idSesion){
        boolean reunion = false;
        try{
            Cursor cursor = querySQL("SELECT Reunion FROM AGENDA Where IdSesion = ?",
                    new String[]{String.valueOf(idSesion)});
            if(cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    reunion = cursor.getString(cursor.getColumnIndex("Reunion")).equals("1");
                }
            }
            cursor.close();
            CloseDB();
        }catch(Exception e){
            e.printStackTrace();
        }
        return reunion;
    }

    public void eliminarReunionesAsistente(){
        try{
            // Only SQLException is caught; any other error reaches the caller.
            executeSQL("DELETE FROM REUNIONESASISTENTE", null);
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores seven values in the declared column order. IdSesionConfirmada is the only column that
     * may be NULL.
     */
    public void insertarReunionAsistente(jReunionAsistente reunionAsistente){
        try{
            executeSQL("INSERT INTO REUNIONESASISTENTE VALUES(?,?,?,?,?,?,?)",
                    new Object[]{reunionAsistente.getIdEsquema(), reunionAsistente.getEsquema(),
                    reunionAsistente.getFechaInicio(), reunionAsistente.getIdSesionConfirmada(),
                    reunionAsistente.getBanner(), reunionAsistente.getNombreBanner(),
                    reunionAsistente.getPendientes()});
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns every REUNIONESASISTENTE row through the seven-argument constructor, in storage
     * order.
     */
    public List<jReunionAsistente> obtenerReunionesAsistente(){
        List<jReunionAsistente> lista = new ArrayList<>();
        try{
            Cursor cursor = querySQL("SELECT * FROM REUNIONESASISTENTE", null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idEsquema = cursor.getInt(cursor.getColumnIndex("IdEsquema"));
                    String esquema = cursor.getString(cursor.getColumnIndex("Esquema"));
                    String fechaInicio = cursor.getString(cursor.getColumnIndex("FechaInicio"));
                    int idSesionConfirmada = cursor.getInt(cursor.getColumnIndex("IdSesionConfirmada"));
                    String banner = cursor.getString(cursor.getColumnIndex("Banner"));
                    String nombreBanner = cursor.getString(cursor.getColumnIndex("NombreBanner"));
                    int pendientes = cursor.getInt(cursor.getColumnIndex("Pendientes"));
                    lista.add(new jReunionAsistente(idEsquema, esquema, fechaInicio, idSesionConfirmada,
                            banner, nombreBanner, pendientes));
                }
            }
            cursor.close();
            CloseDB();
        }catch(Exception e){
            e.printStackTrace();
        }
        return lista;
    }

    /**
     * Returns the date part of the stamp stored for a module, or "" when none has been saved.
     * DateTime('now') writes "YYYY-MM-DD HH:MM:SS" in UTC, and splitting on the space keeps
     * "YYYY-MM-DD".
     */
    public String obtenerUltimoCambio(String modulo){
        String ultimaModificacion = "";
        try{
            Cursor cursor = querySQL("SELECT UltimaModificacion FROM ULTIMOCAMBIO WHERE " +
                    "Modulo = ?", new String[]{modulo});
            if(cursor.moveToFirst()){
                ultimaModificacion = cursor.getString(cursor.getColumnIndex("UltimaModificacion"));
                ultimaModificacion = ultimaModificacion.split(" ")[0];
            }
            cursor.close();
            CloseDB();
        }catch(SQLException e){
            e.printStackTrace();
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return ultimaModificacion;
    }

    /**
     * Stamps a module with the current UTC time: an UPDATE when a row already exists for it, an
     * INSERT otherwise. The existence check and the write run on separate connections.
     */
    public void guardarCambio(String modulo){
        try{
            Object[] valores = {modulo};
            if(existeModuloEnUltimoCambio(modulo)){
                executeSQL("UPDATE ULTIMOCAMBIO SET UltimaModificacion = DateTime('now') WHERE " +
                        "Modulo = ?", valores);
            }else{
                executeSQL("INSERT INTO ULTIMOCAMBIO(Modulo, UltimaModificacion) VALUES(?, " +
                        "DateTime('Now'))", valores);
            }
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Only SQLiteConstraintException is caught here. Other SQL errors reach guardarCambio, which
     * catches SQLException.
     */
    private boolean existeModuloEnUltimoCambio(String modulo){
        boolean existe = false;
        try{
            Cursor cursor = querySQL("SELECT * FROM ULTIMOCAMBIO WHERE Modulo = ?",
                    new String[]{modulo});
            if(cursor.getCount() > 0){
                existe = true;
            }
            cursor.close();
            CloseDB();
        }catch(SQLiteConstraintException e){
            e.printStackTrace();
        }
        return existe;
    }

    /**
     * Returns the name of a theme, or "" when the id is not found. The finally block closes the
     * cursor and the connection on every path.
     */
    public String obtenerNombreTema(int idTema){
        String tema = "";
        Cursor cursor = null;
        try{
            cursor = querySQL("SELECT Tema FROM TEMAS Where IdTema = ?",
                    new String[]{String.valueOf(idTema)});
            if(cursor.moveToFirst()){
                tema = cursor.getString(cursor.getColumnIndex("Tema"));
            }
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
            CloseDB();
        }
        return tema;
    }

    /**
     * Returns all themes sorted by name, each built as a jTema from its name and id.
     */
    public List<jTema> obtenerTemas(){
        List<jTema> lista = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = querySQL("SELECT IdTema, Tema FROM TEMAS Order By Tema", null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idTema = cursor.getInt(cursor.getColumnIndex("IdTema"));
                    String tema = cursor.getString(cursor.getColumnIndex("Tema"));
                    lista.add(new jTema(tema, idTema));
                }
            }
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
            CloseDB();
        }
        return lista;
    }

    /**
     * Returns the sessions tagged with a theme through TEMASXSESION. Each column is aliased to its
     * bare name so the getColumnIndex lookups below find it. A session linked to the theme twice
     * appears twice.
     */
    public List<jAgenda> obtenerAgendaPorTema(jTema tema){
        List<jAgenda> lista = new ArrayList<>();
        Cursor cAgenda = null;
        try{
            cAgenda=querySQL("SELECT A.IdSesion AS IdSesion,A.Nombre AS Nombre,A.FechaInicio AS " +
                    "FechaInicio,A.FechaFin AS FechaFin,A.Descripcion AS Descripcion,A.Lugar AS " +
                    "Lugar,A.Esquema AS Esquema,A.Cupo AS Cupo,A.Presentacion AS Presentacion," +
                    "A.Empresa AS Empresa,A.Banner AS Banner,A.Reunion AS Reunion," +
                    "A.VisibleGeneral AS VisibleGeneral,A.VIP AS VIP,A.Preguntas AS Preguntas," +
                    "A.Calificado AS Calificado,A.Reservado AS Reservado,A.Color AS Color " +
                    "FROM Agenda AS A  INNER JOIN TEMASXSESION AS TS ON A.IdSesion = TS.IdSesion " +
                    " WHERE TS.IdTema = ?", new String[]{String.valueOf(tema.getIdTema())});

            if(cAgenda.getCount() > 0){
                while(cAgenda.moveToNext()){
                    jAgenda oAgenda = new jAgenda();
                    oAgenda.setIdSesion(String.valueOf(cAgenda.getInt(cAgenda.
                            getColumnIndex("IdSesion"))));
                    oAgenda.setNombre(cAgenda.getString(cAgenda.getColumnIndex("Nombre")));
                    oAgenda.setFechaInicio(cAgenda.getString(cAgenda.getColumnIndex("FechaInicio")));
                    oAgenda.setFechaFin(cAgenda.getString(cAgenda.getColumnIndex("FechaFin")));
                    oAgenda.setDescripcion(cAgenda.getString(cAgenda.getColumnIndex("Descripcion")));
                    oAgenda.setLugar(cAgenda.getString(cAgenda.getColumnIndex("Lugar")));
                    oAgenda.setEsquema(cAgenda.getString(cAgenda.getColumnIndex("Esquema")));
                    oAgenda.setCupo(cAgenda.getString(cAgenda.getColumnIndex("Cupo")));
                    oAgenda.setPresentacion(cAgenda.getString(cAgenda.getColumnIndex("Presentacion")));
                    oAgenda.setEmpresa(cAgenda.getString(cAgenda.getColumnIndex("Empresa")));
                    oAgenda.setBanner(cAgenda.getString(cAgenda.getColumnIndex("Banner")));
                    oAgenda.setReunion(cAgenda.getString(cAgenda.getColumnIndex("Reunion")));
                    oAgenda.setVisibleGeneral(cAgenda.getString(cAgenda.getColumnIndex("VisibleGeneral")));
                    oAgenda.setVIP(cAgenda.getString(cAgenda.getColumnIndex("VIP")));
                    oAgenda.setPreguntas(cAgenda.getString(cAgenda.getColumnIndex("Preguntas")));
                    oAgenda.setCalificado(cAgenda.getString(cAgenda.getColumnIndex("Calificado")));
                    oAgenda.setReservado(cAgenda.getString(cAgenda.getColumnIndex("Reservado")));
                    oAgenda.setColor(cAgenda.getString(cAgenda.getColumnIndex("Color")));

                    lista.add(oAgenda);
                }
            }
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            if(cAgenda != null)
                cAgenda.close();
            CloseDB();
        }
        return lista;
    }

    /**
     * Returns the themes linked to one session, sorted by name.
     */
    public List<jTema> obtenerTemasPorSesion(String idSesion){
        List<jTema> lista = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = querySQL("SELECT T.IdTema AS IdTema, T.Tema AS Tema FROM TEMAS AS T INNER JOIN " +
                    "TEMASXSESION AS TS ON T.IdTema = TS.IdTema WHERE TS.IdSesion = ? ORDER BY T.Tema Asc",
                    new String[]{idSesion});
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    int idTema = cursor.getInt(cursor.getColumnIndex("IdTema"));
                    String tema = cursor.getString(cursor.getColumnIndex("Tema"));
                    lista.add(new jTema(tema, idTema));
                }
            }
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
            CloseDB();
        }
        return lista;
    }

    /**
     * existe says whether the theme is already stored in TEMAS. When true, only the link is added;
     * otherwise the theme row is inserted first. If existe is false for a theme that is already
     * stored, the duplicate IdTema fails on the primary key, the error is printed, and the link is
     * still inserted.
     */
    public void guardarTema(jTema tema, String idSesion, boolean existe){
        if(existe){
            insertarTemaXSesion(tema, idSesion);
        }else{
            insertarTema(tema);
            insertarTemaXSesion(tema, idSesion);
        }
    }

    /**
     * IdTema is the primary key, so a duplicate raises SQLiteConstraintException, which the
     * SQLException catch handles.
     */
    private void insertarTema(jTema tema){
        try{
            executeSQL("INSERT INTO TEMAS(IdTema, Tema) VALUES(?,?)",
                    new Object[]{tema.getIdTema(), tema.getTema()});
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing makes the pair unique, so calling this twice for the same theme and session stores
     * two links.
     */
    private void insertarTemaXSesion(jTema tema, String idSesion){
        try{
            executeSQL("INSERT INTO TEMASXSESION(IdSesion, IdTema) VALUES(?,?)",
                    new Object[]{idSesion, tema.getIdTema()});
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Both tables are cleared explicitly. The ON DELETE CASCADE on TEMASXSESION acts only while
     * SQLite's foreign key enforcement is switched on for the connection.
     */
    public void eliminarTemas(){
        try{
            executeSQL("DELETE FROM TEMAS", null);
            executeSQL("DELETE FROM TEMASXSESION", null);
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * IdModulo is the primary key, so inserting an id that already exists raises a constraint
     * error, which is caught and printed.
     */
    public void insertarModulo(jModulo modulo){
        try{
            executeSQL("INSERT INTO MODULOS(IdModulo, Nombre, Orden, FechaXModulo) " +
                    "VALUES(?,?,?,?)", new Object[]{modulo.getIdModulo(),
                    modulo.getNombre(), modulo.getOrden(), modulo.getFechaXModulo()});
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    public void eliminarModulos(){
        try{
            executeSQL("DELETE FROM MODULOS", null);
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of a module, or "" when the id is unknown or the read fails.
     */
    public String obtenerNombreModulo(int idModulo){
        String nombre = "";
        Cursor cursor = null;
        try{
            cursor = querySQL("Select Nombre From MODULOS Where IdModulo = ?",
                    new String[]{String.valueOf(idModulo)});
            if(cursor.moveToFirst()){
                nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
            CloseDB();
        }
        return nombre;
    }

    /**
     * Returns the modules sorted by Orden, with only the id, name and order set on each.
     */
    public List<jModulo> obtenerModulosActivos(){
        List<jModulo> lista = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = querySQL("SELECT IdModulo, Nombre, Orden From MODULOS Order By Orden", null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    jModulo modulo = new jModulo();
                    modulo.setIdModulo(cursor.getInt(cursor.getColumnIndex("IdModulo")));
                    modulo.setNombre(cursor.getString(cursor.getColumnIndex("Nombre")));
                    modulo.setOrden(cursor.getInt(cursor.getColumnIndex("Orden")));
                    lista.add(modulo);
                }
            }
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
            CloseDB();
        }
        return lista;
    }

    /**
     * Returns the id and FechaXModulo of each module, in storage order.
     */
    public List<jModulo> obtenerFechaModulosActivos(){
        List<jModulo> lista = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = querySQL("SELECT IdModulo, FechaXModulo From MODULOS", null);
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    jModulo modulo = new jModulo();
                    modulo.setIdModulo(cursor.getInt(cursor.getColumnIndex("IdModulo")));
                    modulo.setFechaXModulo(cursor.getString(cursor.getColumnIndex("FechaXModulo")));
                    lista.add(modulo);
                }
            }
        }catch(SQLException e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
            CloseDB();
        }
        return lista;
    }

    /**
     * Runs one statement on a freshly opened writable connection and closes it in finally, even
     * when the statement throws. SQL errors therefore propagate to the caller. It returns 0
     * whatever happens.
     */
    public long executeSQL(String sql, Object[] valores){
        db=oDB.getWritableDatabase();
        try {
            // A null valores selects the one-argument execSQL, used for statements that have no
            // placeholders.
            if(valores!=null) {
                db.execSQL(sql, valores);
            }else{
                db.execSQL(sql);
            }
        } finally {
            CloseDB();
        }
        return 0;
    }

    /**
     * Opens a readable connection, stores it in db and returns the live cursor. The caller owns
     * that cursor and must close it before calling CloseDB, because closing the connection first
     * leaves the cursor unusable.
     */
    public Cursor querySQL(String sql, String[] argumentos){
        db=oDB.getReadableDatabase();
        return  db.rawQuery(sql,argumentos);

    }

    public void CloseDB(){
        // Closes whichever connection the shared field holds at the moment, if it is still open.
        if (db.isOpen()){db.close();}
    }

    /**
     * Reports whether the connection currently held in db is open.
     */
    public boolean isOpenDB(){
        return db.isOpen();
    }

    /**
     * Returns the schema version the helper is built with, the number that decides whether
     * onUpgrade runs.
     */
    public int obtenerVersionBD(){
        return DBhelper.DATABASE_VERSION;
    }

    /**
     * Creates and upgrades the database file. Any change to DATABASE_VERSION makes onUpgrade run,
     * and it drops every table and rebuilds the schema, so all cached rows are lost on that
     * change.
     */
    public static class DBhelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME="ConvencionDB.s3db";

        /**
         * When this version differs from the one recorded in the file, SQLiteOpenHelper calls
         * onUpgrade on the next open.
         */
        private static final int DATABASE_VERSION=39;

        /**
         * Inserts through ContentValues rather than raw SQL. insert returns -1 on failure, so the
         * result is true only when a row was written. The connection opened here is not closed by
         * this method.
         */
        public boolean insertarConversation1(int idHistorialCanal, int idCanal, String tipo, int idUsuario, int idMensaje, int estatus, int activo, String fechaLeido, String mensaje) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IdHistorialCanal", idHistorialCanal);
            values.put("IdCanal", idCanal);
            values.put("Tipo", tipo);
            values.put("IdUsuario", idUsuario);
            values.put("IdMensaje", idMensaje);
            values.put("Estatus", estatus);
            values.put("Activo", activo);
            values.put("FechaLeido", fechaLeido);
            values.put("Mensaje", mensaje);
            long result = db.insert("CONVERSATION1", null, values);
            return (result != -1);
        }

        /**
         * Returns a cursor over the distinct message ids in CONVERSATION1. The caller must close
         * it.
         */
        public Cursor alldata() {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT DISTINCT IdMensaje FROM  CONVERSATION1",null);
            return cursor;
        }
        public DBhelper(Context contexto){

            // Passing null as the factory makes SQLiteOpenHelper use the default cursor factory.
            super (contexto, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Drops every table built by onCreate, each with IF EXISTS, and then rebuilds them all
         * through onCreate. A table added to crearTablas must also be dropped here, because the
         * CREATE statements have no IF NOT EXISTS and would fail on a table that survived the
         * upgrade. Existing rows are discarded, not migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            Log.w("SQLLITE", "Actualizacion de BDD Version "+oldVersion+" a la "+ newVersion);

            // IF EXISTS lets the upgrade succeed even when an older file never had one of these
            // tables.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS USUARIO");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ITINERARIO");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AGENDA");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AGENDAPERSONAL");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS EXPOSITORES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CHAT");

            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CONVERSATION");
            sqLiteDatabase.execSQL("drop table if exists CONVERSATION1");
            sqLiteDatabase.execSQL("drop table if exists BEACONS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ASISTENTES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PREGUNTAS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MAPAS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NOMINADOS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AWARDS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS AWARDSTOP");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PATROCINADORES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PATROCINADORESR");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NOTAS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NOTIFICACIONES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS REUNIONES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS REUNIONESANF");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SOLICITUDESREUNIONES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS INVITACIONESREUNIONES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS REUNIONESDETALLE");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS REUNIONESASISTENTE");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ULTIMOCAMBIO");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TEMAS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TEMASXSESION");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MODULOS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CHATASISTENTES");



            // onCreate también vuelve a crear CONVERSATION1, que se eliminó arriba
            onCreate(sqLiteDatabase);

        }

        /**
         * Runs once for a new file, and again from onUpgrade after the drops. CONVERSATION1 is
         * created here, after crearTablas, rather than inside it.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

            crearTablas(sqLiteDatabase);
            sqLiteDatabase.execSQL("CREATE TABLE [CONVERSATION1] (\n" +
                    "[IdHistorialCanal] INTEGER,\n" +
                    "[IdCanal] INTEGER,\n" +
                    "[Tipo] VARCHAR(100),\n" +
                    "[IdUsuario] INTEGER,\n" +
                    "[IdMensaje] INTEGER,\n" +
                    "[Estatus] INTEGER,\n" +
                    "[Activo] INTEGER,\n" +
                    "[FechaLeido] VARCHAR(100),[Mensaje] VARCHAR(200))");
        }
        /**
         * Creates every table except CONVERSATION1. Only AGENDA, TEMAS and MODULOS declare primary
         * keys, so repeated inserts into the other tables create duplicate rows. Many
         * numeric-looking values live in VARCHAR columns, which gives them text affinity.
         */
        public void crearTablas (SQLiteDatabase sqLiteDatabase){
            Log.w("SQLLITE", "Crear tablas");

            // BEACONS maps a Min text to a message and has no key.
            sqLiteDatabase.execSQL("CREATE TABLE [BEACONS](" +
                    "[Min] VARCHAR(20),"+
                    "[Mensaje] VARCHAR(200))");

            // USUARIO holds the user rows written by insertarUsuario; it has no key on IdUsuario.
            sqLiteDatabase.execSQL("CREATE TABLE [USUARIO] (\n" +
                    "[IdUsuario] VARCHAR(100),\n" +
                    "[Nombre] VARCHAR(100),\n" +
                    "[ApellidoPaterno] VARCHAR(100),\n" +
                    "[ApellidoMaterno] VARCHAR(100),\n" +
                    "[Foto] VARCHAR(100),\n" +
                    "[Curriculum] VARCHAR(100),\n" +
                    "[Empresa] VARCHAR(100),"+
                    "[IdRegistro] VARCHAR(50),"+
                    "[Telefono] VARCHAR(50))");

            sqLiteDatabase.execSQL("CREATE TABLE [ITINERARIO] (\n" +
                    "[IdItinerarioDetalle] VARCHAR(100),\n" +
                    "[Tipo] VARCHAR(100),\n" +
                    "[Orden] VARCHAR(100),\n" +
                    "[LugarSalida] VARCHAR(100),\n" +
                    "[EstadoSalida] VARCHAR(100),\n" +
                    "[CodigoSalida] VARCHAR(100),\n" +
                    "[LugarLlegada] VARCHAR(100),\n" +
                    "[EstadoLlegada] VARCHAR(100),\n" +
                    "[CodigoLlegada] VARCHAR(100),\n" +
                    "[Empresa] VARCHAR(100),\n" +
                    "[Vuelo] VARCHAR(100),\n" +
                    "[ClaveConfirmacion] VARCHAR(100),\n" +
                    "[FechaSalida] VARCHAR(100),\n" +
                    "[FechaLlegada] VARCHAR(100) ,\n" +
                    "[FechaRegistro] VARCHAR(100),[Ida] INTEGER)");

            // IdSesion INTEGER PRIMARY KEY makes the id an alias of the rowid, so session ids must
            // be unique integers.
            sqLiteDatabase.execSQL("CREATE TABLE [AGENDA] (\n" +
                    "[IdSesion] INTEGER PRIMARY KEY,\n" +
                    "[Nombre] VARCHAR(100),\n" +
                    "[FechaInicio] VARCHAR(100),\n" +
                    "[FechaFin] VARCHAR(100),\n" +
                    "[Descripcion] VARCHAR(100),\n" +
                    "[Lugar] VARCHAR(100),\n" +
                    "[Esquema] VARCHAR(100),\n" +
                    "[Cupo] VARCHAR(100),\n" +
                    "[Color] VARCHAR(100),\n" +
                    "[Obligatoria] VARCHAR(100),\n" +
                    "[Presentacion] VARCHAR(100),\n" +
                    "[Empresa] VARCHAR(100),\n" +
                    "[Banner] VARCHAR(100),\n" +
                    "[Reunion] VARCHAR(100),\n" +
                    "[VisibleGeneral] VARCHAR(100),\n" +
                    "[IdEsquema] INTEGER,"+
                    "[VIP] VARCHAR(100),\n" +
                    "[Preguntas] VARCHAR(100),\n" +
                    "[Calificado] VARCHAR(100),\n" +
                    "[Reservado] VARCHAR(100),"+
                    "[Especial] INTEGER,"+
                    "[Votacion] INTEGER,"+
                    "[Minor] INTEGER)");

            // AGENDAPERSONAL keeps a copy of each saved session's name and times, plus the Estatus
            // flag used by the notification readers.
            sqLiteDatabase.execSQL("CREATE TABLE [AGENDAPERSONAL] (\n" +
                    "[IdSesion] INTEGER,\n" +
                    "[Nombre] VARCHAR(100),\n" +
                    "[FechaInicio] VARCHAR(100),\n" +
                    "[FechaFin] VARCHAR(100),\n" +
                    "[Estatus] VARCHAR(100))");

            // EXPOSITORES holds one row per speaker per session; Visible is an int flag.
            sqLiteDatabase.execSQL("CREATE TABLE [EXPOSITORES](\n" +
                    "                [IdSesion] INTEGER,\n" +
                    "                [IdUsuario] VARCHAR(100),\n" +
                    "                [Nombre] VARCHAR(100),\n" +
                    "                [ApellidoPaterno] VARCHAR(100),\n" +
                    "                [ApellidoMaterno] VARCHAR(100),\n" +
                    "                [CorreoElectronico] VARCHAR(100),\n" +
                    "                [Empresa] VARCHAR(100),\n" +
                    "                [Curriculum] VARCHAR(100),\n" +
                    "                [Foto] VARCHAR(100), " +
                    "                [Visible] INTEGER)");

            sqLiteDatabase.execSQL("CREATE TABLE [CHAT] (\n" +
                    "[IdCanal] INTEGER,\n" +
                    "[IdCanalXUsuario] INTEGER,\n" +
                    "[IdUsuarioReceptor] INTEGER,\n" +
                    "[NombreReceptor] VARCHAR(100),\n" +
                    "[Empresa] VARCHAR(100),\n" +
                    "[FotoReceptor] VARCHAR(100),\n" +
                    "[IdMensaje] INTEGER,\n" +
                    "[Mensaje] VARCHAR(100),\n" +
                    "[Fecha] VARCHAR(100),\n" +
                    "[IdUsuarioEmisor] INTEGER,\n" +
                    "[UsuarioDisponible] INTEGER,\n" +
                    "[FechaModificacion] VARCHAR(100),[Notificaciones] INTEGER)");

            sqLiteDatabase.execSQL("CREATE TABLE [CONVERSATION] (\n" +
                    "[IdHistorialCanal] INTEGER,\n" +
                    "[IdCanal] INTEGER,\n" +
                    "[Tipo] VARCHAR(100),\n" +
                    "[IdUsuario] INTEGER,\n" +
                    "[IdMensaje] INTEGER,\n" +
                    "[Estatus] INTEGER,\n" +
                    "[Activo] INTEGER,\n" +
                    "[FechaLeido] VARCHAR(100),[Mensaje] VARCHAR(200))");

            // Reservado and Asistio are text columns, compared in the readers against the literal
            // 1.
            sqLiteDatabase.execSQL("CREATE TABLE [ASISTENTES] (\n" +
                    "[IdSesion] INTEGER,\n" +
                    "[IdUsuario] VARCHAR(100),\n" +
                    "[Nombre] varchar(100),\n" +
                    "[ApellidoPaterno] VARCHAR(100),\n" +
                    "[ApellidoMaterno] VARCHAR(100),\n" +
                    "[Foto] VARCHAR(100),\n" +
                    "[Reservado] VARCHAR(100),\n" +
                    "[Asistio] VARCHAR(100),\n" +
                    "[Empresa] VARCHAR(100))");
            sqLiteDatabase.execSQL("CREATE TABLE [PREGUNTAS] (\n" +
                    "[IdSesion] INTEGER,\n" +
                    "[IdPreguntasXSesion] VARCHAR(100),\n" +
                    "[Pregunta] VARCHAR(100),\n" +
                    "[IdUsuario] VARCHAR(100),\n" +
                    "[Fecha] VARCHAR(100),\n" +
                    "[Likes] VARCHAR(100),\n" +
                    "[Estatus] VARCHAR(100))");

            sqLiteDatabase.execSQL("CREATE TABLE MAPAS(\n" +
                    "     [IdMapa] VARCHAR(100),\n" +
                    "     [IdMapaXEvento] VARCHAR(100),\n" +
                    "     [Nombre] VARCHAR(100),\n" +
                    "     [Imagen] VARCHAR(100))");

            sqLiteDatabase.execSQL("CREATE TABLE [NOMINADOS] (\n" +
                    "[IdReconocimiento] VARCHAR(100),\n" +
                    "[Categoria] VARCHAR(100),\n" +
                    "[IdNominadoReconocimiento] VARCHAR(100),\n" +
                    "[Nominado] VARCHAR(100),\n" +
                    "[Lugar] VARCHAR(100))");

            sqLiteDatabase.execSQL("CREATE TABLE [AWARDS] (\n" +
                    "[IdAward] VARCHAR(100),\n" +
                    "[IdUsuario] VARCHAR(100),\n" +
                    "[Fecha] VARCHAR(100) ,\n" +
                    "[Lugar] VARCHAR(100),\n" +
                    "[Puntos] VARCHAR(100))");

            sqLiteDatabase.execSQL("CREATE TABLE [AWARDSTOP] (\n" +
                    "[IdAward] VARCHAR(100),\n" +
                    "[IdUsuario] VARCHAR(100),\n" +
                    "[Nombre] VARCHAR(100),\n" +
                    "[ApellidoPaterno] VARCHAR(100),\n" +
                    "[Foto] VARCHAR(100),\n" +
                    "[Lugar] VARCHAR(100),\n" +
                    "[Puntos] VARCHAR(100),\n" +
                    "[Fecha] VARCHAR(100))");

            sqLiteDatabase.execSQL("CREATE TABLE [PATROCINADORES] (\n" +
                    "[IdEmpresa] VARCHAR(100),\n" +
                    "[Nombre] VARCHAR(100),\n" +
                    "[Nivel] VARCHAR(100),\n" +
                    "[Logo] VARCHAR(100),\n" +
                    "[Descripcion] VARCHAR(100),\n" +
                    "[SitioWeb] VARCHAR(100))");

            sqLiteDatabase.execSQL("CREATE TABLE [PATROCINADORESR] (\n" +
                    "[IdEmpresa] VARCHAR(100),\n" +
                    "[Url] VARCHAR(100),\n" +
                    "[Titulo] VARCHAR(100),\n" +
                    "[Tipo] VARCHAR(100))");

            sqLiteDatabase.execSQL("CREATE TABLE [NOTAS] (\n" +
                    "[IdSesion] INTEGER,\n" +
                    "[Texto] VARCHAR(100),\n" +
                    "[Fecha] VARCHAR(100))");


            // NOTIFICACIONES has a single column and holds the one flag row managed by
            // insertarNotif.
            sqLiteDatabase.execSQL("CREATE TABLE [NOTIFICACIONES] (\n" +
                    "[Estatus] VARCHAR(100))");

            // Every column is NOT NULL, which is why insertarReunionAnfitrion turns a null Lugar
            // into "".
            sqLiteDatabase.execSQL("CREATE TABLE [REUNIONESANF]("+
                    "[IdSesion] INTEGER NOT NULL,"+
                    "[NombreReunion] VARCHAR(150) NOT NULL,"+
                    "[Descripcion] VARCHAR(250) NOT NULL,"+
                    "[IdLugar] INTEGER NOT NULL,"+
                    "[Cupo] INTEGER NOT NULL,"+
                    "[IdEmpresa] INTEGER NOT NULL,"+
                    "[NombreEmpresa] VARCHAR(150) NOT NULL,"+
                    "[FechaInicio] VARCHAR(30) NOT NULL,"+
                    "[FechaFin] VARCHAR(30) NOT NULL,"+
                    "[Banner] VARCHAR(30) NOT NULL,"+
                    "[IdEsquema] INTEGER NOT NULL,"+
                    "[Pendientes] INTEGER NOT NULL,"+
                    "[Esquema] VARCHAR(100) NOT NULL,"+
                    "[Lugar] VARCHAR(100) NOT NULL)");

            sqLiteDatabase.execSQL("CREATE TABLE [REUNIONES]("+
                    "[IdSesion] INTEGER NOT NULL,"+
                    "[Nombre] VARCHAR(150) NOT NULL,"+
                    "[Descripcion] VARCHAR(250) NOT NULL,"+
                    "[FechaInicio] VARCHAR(30) NOT NULL,"+
                    "[FechaFin] VARCHAR(30) NOT NULL,"+
                    "[Lugar] VARCHAR(30) NOT NULL,"+
                    "[Estatus] VARCHAR(250) NOT NULL,"+
                    "[Esquema] VARCHAR(250) NOT NULL,"+
                    "[Color] VARCHAR(30) NOT NULL,"+
                    "[Banner] VARCHAR(1000) NOT NULL,"+
                    "[IdEsquema] INTEGER NOT NULL)");

            // The column order here is the order the positional INSERT in
            // insertarSolicitudReunionAsistente depends on.
            sqLiteDatabase.execSQL("CREATE TABLE [SOLICITUDESREUNIONES]("+
                    "[IdSolicitudesXReuniones] INTEGER NOT NULL,"+
                    "[IdUsuarioSolicita] INTEGER NOT NULL,"+
                    "[IdSesion] INTEGER NOT NULL,"+
                    "[NombreReunion] VARCHAR(150) NOT NULL,"+
                    "[Descripcion] VARCHAR(250) NOT NULL,"+
                    "[IdLugar] INTEGER NOT NULL,"+
                    "[Cupo] INTEGER NOT NULL,"+
                    "[IdEmpresa] INTEGER NOT NULL,"+
                    "[NombreEmpresa] VARCHAR(150) NOT NULL,"+
                    "[NombreLugar] VARCHAR(150) NOT NULL,"+
                    "[IdEstatusInvitacion] INTEGER NOT NULL,"+
                    "[EstatusSolicitud] VARCHAR(100) NOT NULL,"+
                    "[IdEsquema] INTEGER NOT NULL,"+
                    "[Esquema] VARCHAR(250) NOT NULL,"+
                    "[FechaInicio] VARCHAR(30) NOT NULL,"+
                    "[FechaFin] VARCHAR(30) NOT NULL,"+
                    "[Banner] VARCHAR(1000) NOT NULL)");

            // Same layout as SOLICITUDESREUNIONES; insertarInvitacionReunionAsistente writes its
            // seventeen values in this order.
            sqLiteDatabase.execSQL("CREATE TABLE [INVITACIONESREUNIONES]("+
                    "[IdInvitacionXReunion] INTEGER NOT NULL,"+
                    "[IdUsuarioSolicita] INTEGER NOT NULL,"+
                    "[IdSesion] INTEGER NOT NULL,"+
                    "[NombreReunion] VARCHAR(150) NOT NULL,"+
                    "[Descripcion] VARCHAR(250) NOT NULL,"+
                    "[IdLugar] INTEGER NOT NULL,"+
                    "[Cupo] INTEGER NOT NULL,"+
                    "[IdEmpresa] INTEGER NOT NULL,"+
                    "[NombreEmpresa] VARCHAR(150) NOT NULL,"+
                    "[NombreLugar] VARCHAR(150) NOT NULL,"+
                    "[IdEstatusInvitacion] INTEGER NOT NULL,"+
                    "[EstatusSolicitud] VARCHAR(100) NOT NULL,"+
                    "[IdEsquema] INTEGER NOT NULL,"+
                    "[Esquema] VARCHAR(250) NOT NULL,"+
                    "[FechaInicio] VARCHAR(30) NOT NULL,"+
                    "[FechaFin] VARCHAR(30) NOT NULL,"+
                    "[Banner] VARCHAR(1000) NOT NULL)");

            // The column order here is what the positional INSERT in
            // insertarOActualizarDetalleReunion depends on. Only IdSesion is NOT NULL.
            sqLiteDatabase.execSQL("CREATE TABLE [REUNIONESDETALLE]("+
                    "[IdSesion] INTEGER NOT NULL,"+
                    "[Nombre] VARCHAR(150),"+
                    "[Descripcion] VARCHAR(250) ," +
                    "[FechaInicio] VARCHAR(25) ," +
                    "[FechaFin] VARCHAR(25) ," +
                    "[Lugar] VARCHAR(100) ," +
                    "[Id] INTEGER ," +
                    "[IdUsuario] INTEGER ," +
                    "[IdEstatus] INTEGER  ," +
                    "[Estatus] VARCHAR(100)  ," +
                    "[TipoRegistro] VARCHAR(100)  ," +
                    "[FechaActivo] VARCHAR(50)  ," +
                    "[Banner] VARCHAR(1000)  ," +
                    "[Esquema] VARCHAR(100)  ," +
                    "[Color] VARCHAR(15)  ," +
                    "[IdSesionEmpalme] INTEGER  ," +
                    "[Cupo] INTEGER )");

            // IdSesionConfirmada is the only nullable column here.
            sqLiteDatabase.execSQL("CREATE TABLE [REUNIONESASISTENTE]("+
                    "[IdEsquema] INTEGER NOT NULL,"+
                    "[Esquema] VARCHAR(30) NOT NULL,"+
                    "[FechaInicio] VARCHAR(30) NOT NULL,"+
                    "[IdSesionConfirmada] INTEGER,"+
                    "[Banner] VARCHAR(400) NOT NULL,"+
                    "[NombreBanner] VARCHAR(200) NOT NULL,"+
                    "[Pendientes] INTEGER NOT NULL)");

            // UltimaModificacion is declared DATE, which gives it numeric affinity; the DateTime
            // text is not a number, so it is stored as text. guardarCambio keeps one row per
            // Modulo even though no key enforces it.
            sqLiteDatabase.execSQL("CREATE TABLE [ULTIMOCAMBIO]("+
                    "[Modulo] VARCHAR(20) NOT NULL,"+
                    "[UltimaModificacion] DATE NOT NULL)");

            // IdTema is the primary key, which makes insertarTema reject duplicate ids.
            sqLiteDatabase.execSQL("CREATE TABLE [TEMAS]("+
                    "[IdTema] INTEGER PRIMARY KEY,"+
                    "[Tema] VARCHAR(50) NOT NULL)");

            // The foreign keys cascade deletes from AGENDA and TEMAS only while SQLite's foreign
            // key enforcement is on for the connection.
            sqLiteDatabase.execSQL("CREATE TABLE [TEMASXSESION]("+
                    "[IdSesion] INTEGER,"+
                    "[IdTema] INTEGER," +
                    "FOREIGN KEY(IdSesion) REFERENCES AGENDA(IdSesion) ON DELETE CASCADE," +
                    "FOREIGN KEY(IdTema) REFERENCES TEMAS(IdTema) ON DELETE CASCADE)");

            // IdModulo is the primary key; Orden gives the sort order used by
            // obtenerModulosActivos.
            sqLiteDatabase.execSQL("CREATE TABLE [MODULOS]("+
                    "[IdModulo] INTEGER PRIMARY KEY,"+
                    "[Nombre] VARCHAR(50) NOT NULL,"+
                    "[Orden] INTEGER NOT NULL,"+
                    "[FechaXModulo] VARCHAR(50))");

            sqLiteDatabase.execSQL("CREATE TABLE [CHATASISTENTES]("+
                    "[IdUsuario] INTEGER,"+
                    "[Nombre] VARCHAR(100),"+
                    "[Empresa] VARCHAR(100),"+
                    "[Foto] VARCHAR(100))");

        }



    }
}
