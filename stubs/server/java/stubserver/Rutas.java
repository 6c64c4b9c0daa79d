/*
 * Routes of the stand-in backend: one method per endpoint of notes/API.md, answering from and
 * writing to the StubServer's in-memory state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Rutas extends Tablas {
    /**
     * Server the handlers take their state, the base URL for stored photos and emitir
     * notifications from.
     */
    private final StubServer servidor;
    /**
     * Method of the current request; es compares it case-sensitively, so GET and get are different
     * routes.
     */
    private String metodo;
    /**
     * Path of the current request split on slashes with empty pieces dropped, so /Sesiones//12/
     * gives [Sesiones, 12]; handlers index into it by position, e.g. seg[1] for the id after the
     * first literal.
     */
    private String[] seg;
    /**
     * Query parameters of the current request; cleared on each call so values from a previous
     * request never leak into the next.
     */
    private final Map<String, String> q = new HashMap<String, String>();
    /**
     * Body of the current request; after responder it is never null, because a blank body or JSON
     * that is not an object becomes an empty object.
     */
    private JsonObject cuerpo;
    /**
     * Caller resolved from the token; null when no token was sent or the id found for it is null
     * or empty.
     */
    private JsonObject usuario;

    Rutas(StubServer servidor) {
        this.servidor = servidor;
    }

    /**
     * Resets every per-request field and then dispatches. es needs the same number of segments as
     * the pattern, so a pattern only competes with others of equal length; among those the first
     * match in this list wins, and a request matching nothing falls through to the unknown-route
     * reply.
     */
    JsonElement responder(String metodo, String ruta, String query, String texto, String token) {
        st = servidor.state();
        this.metodo = metodo;
        List<String> partes = new ArrayList<String>();
        // Example: /Modulo/7/Detalle/ yields [Modulo, 7, Detalle]; leading, trailing and doubled
        // slashes never create empty segments.
        for (String p : ruta.split("/")) {
            if (!p.isEmpty()) {
                partes.add(p);
            }
        }
        seg = partes.toArray(new String[0]);
        q.clear();
        if (query != null) {
            // Each pair is split on the first '=' only: IdEsquema=3&FechaInicio gives IdEsquema as
            // 3 and FechaInicio as an empty string, and a=b=c keeps b=c as the value. Only values
            // are URL-decoded, not keys.
            for (String par : query.split("&")) {
                String[] kv = par.split("=", 2);
                q.put(kv[0], kv.length > 1 ? decodificar(kv[1]) : "");
            }
        }
        // texto is trimmed before anything else, so callers must pass an empty string rather than
        // null when there is no body.
        JsonElement c = texto.trim().isEmpty() ? null : StubServer.parsear(texto);
        cuerpo = c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
        // login adds each token it issues to the tokens object, keyed by the token with the user
        // id as value.
        String idUsuario = token == null ? null : s(obj("tokens"), token);
        usuario = idUsuario == null || idUsuario.isEmpty() ? null : uno("usuarios", "IdUsuario", idUsuario);

        // Registro host
        if (es("GET", "events/type/*")) return tipoEvento();
        // seg[2] is the email and seg[3] the event identifier; both come from the path, not the
        // body.
        if (es("GET", "users/verify/*/*")) return verificar();
        if (es("POST", "users/register")) return registrar();
        // Login, events, modules
        if (es("POST", "Usuarios/Login/*")) return login();
        if (es("POST", "Usuarios/Recuperar/*")) return recuperar();
        if (es("GET", "Perfiles/Eventos/*")) return eventos();
        // seg[1] is the event id; modules come back ordered by their Orden field.
        if (es("GET", "Modulo/*/Detalle")) return ok(ordenados(donde("modulos", "IdEvento", seg[1]), "Orden"));
        // Agenda
        if (es("GET", "Sesiones/*/Detalles")) return agenda(false);
        if (es("GET", "Sesiones/*/Reservadas")) return agenda(true);
        if (es("GET", "Sesiones/*/Asistentes/*")) return asistentes();
        if (es("GET", "Sesiones/*/EstatusYEncuestas")) return estatusSesion();
        if (es("PUT", "Sesiones/Reservacion")) return reservar();
        if (es("PUT", "Sesiones/Cancelacion")) return cancelar();
        if (es("GET", "Sesiones/*/Presentaciones")) return ok(donde("presentaciones", "IdSesion", seg[1]));
        if (es("POST", "Eventos/*/Sesiones/*/Empalmes")) return empalmes();
        if (es("GET", "Sesiones/*/Preguntas")) return preguntas();
        if (es("POST", "Sesiones/Preguntas")) return guardarPregunta();
        if (es("POST", "Sesiones/Evaluaciones")) return evaluar();
        // Only two-segment paths reach this, so it never shadows the three- and four-segment
        // Sesiones routes above it.
        if (es("GET", "Sesiones/*")) return ok(lista(uno("sesiones", "IdSesion", seg[1])));
        if (es("PUT", "Votos")) return votarPregunta();
        if (es("GET", "Votacion/*")) return votacion();
        if (es("POST", "Votacion/*")) return votar();
        // Profile
        if (es("GET", "Perfiles/*/Itinerarios/*")) return ok(donde("itinerarios", "IdEvento", seg[1], "IdUsuario", seg[3]));
        // Only a two-segment path matches here, so Perfiles/Eventos/x and the four-segment
        // Itinerarios route are never taken by it even though they share the prefix.
        if (es("GET", "Perfiles/*")) return perfil();
        if (es("PUT", "Perfiles/Foto")) return guardarFoto();
        if (es("POST", "Perfiles/Networking")) return networking();
        // Meetings
        if (es("GET", "Reunion/*")) return reunionesAnfitrion();
        // Reunion/x and Reuniones/x are distinct literals: the first lists meetings the caller
        // hosts, the second the schemes the caller attends.
        if (es("GET", "Reuniones/*")) return reunionesAsistente();
        if (es("GET", "Reunion/*/Pendientes")) return pendientesReuniones();
        if (es("GET", "Reunion/*/Detalles/*")) return detalleReunion();
        // Invitations and requests share one handler; the table name and its id field choose
        // which.
        if (es("GET", "Reunion/*/Invitacion")) return registrosAsistente("invitaciones", "IdInvitacionXReunion");
        if (es("GET", "Reunion/*/Solicitudes")) return registrosAsistente("solicitudes", "IdSolicitudesXReuniones");
        if (es("GET", "Reunion/*/Confirmada")) return reunionConfirmada();
        if (es("GET", "Reunion/*/Invitables")) return invitables();
        if (es("GET", "Reunion/*/Asistentes/*")) return invitadosReunion();
        if (es("POST", "Reunion/Invitacion")) return invitar();
        if (es("PUT", "Reunion/Invitacion")) return responderInvitacion();
        if (es("PUT", "Reunion/Invitacion/Cancelacion")) return cancelarInvitacion();
        if (es("POST", "Reunion/Solicitudes")) return solicitar();
        if (es("PUT", "Reunion/Solicitudes")) return actualizarSolicitud();
        // Chat
        if (es("GET", "Comunidades/*/Evento/*")) return canales();
        if (es("GET", "Comunidades/Usuarios/*")) return contactos();
        if (es("GET", "Comunidades/Canal/*")) return mensajes();
        if (es("GET", "Comunidades/NotificacionesXEvento/*")) return chatPendientes();
        if (es("PUT", "Comunidades/Mensaje/*/*")) return leerMensajes();
        if (es("PUT", "Comunidades/Ocultar/*")) return ocultarCanal();
        // Three segments: seg[1] stands in for the sender when no token was sent and seg[2] is the
        // event id; the PUT routes with the same prefix are separated by method.
        if (es("POST", "Comunidades/*/*")) return enviarMensaje();
        // Awards, recognitions, maps, sponsors, speakers, help
        if (es("GET", "Awards/*/Ganadores")) return awards();
        if (es("GET", "Awards/*/Desglose/*")) return desglose();
        if (es("GET", "Reconocimientos/*/Detalles")) return ok(donde("reconocimientos", "IdEvento", seg[1]));
        if (es("GET", "Mapas/*")) return ok(donde("mapas", "IdEvento", seg[1]));
        if (es("GET", "Patrocinadores/*/Detalles")) return ok(donde("patrocinadores", "IdEvento", seg[1]));
        if (es("POST", "Patrocinadores/Comentarios")) return comentario();
        if (es("GET", "Expositores/*")) return ok(donde("expositores", "IdEvento", seg[1]));
        if (es("GET", "Ayuda/*")) return ayuda();
        // Inbox
        if (es("GET", "Historial/*/*")) return notificaciones();
        if (es("GET", "Notificaciones/*/*")) return buzonPendientes();
        if (es("PUT", "Notificacion/Estado")) return notificacionEstado();
        // Devices, beacons
        if (es("POST", "Dispositivos")) return dispositivo(true);
        if (es("PUT", "Dispositivos")) return dispositivo(false);
        if (es("POST", "Beacons/Registro")) return beacon();
        // Unknown routes get an envelope with code 0 whose message names the method and raw path.
        return env(0, "Ruta desconocida: " + metodo + " " + ruta, new JsonArray());
    }

    private boolean es(String m, String patron) {
        String[] p = patron.split("/");
        if (!metodo.equals(m) || p.length != seg.length) {
            return false;
        }
        for (int i = 0; i < p.length; i++) {
            if (!p[i].equals("*") && !p[i].equalsIgnoreCase(seg[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Malformed escapes such as %zz make URLDecoder throw, and the raw value is kept instead; '+'
     * decodes to a space.
     */
    private static String decodificar(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    private String b(String k) {
        return s(cuerpo, k);
    }

    private String uid() {
        return s(usuario, "IdUsuario");
    }

    /**
     * Shared reply for handlers that need a caller: code 0, Token inválido, empty data array.
     */
    private JsonObject sinToken() {
        return env(0, "Token inválido", new JsonArray());
    }

    /**
     * Local time to the second in a fixed-width, year-first layout, so two of these stamps order
     * the same as text and as time.
     */
    private static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- Registro, login, events

    private JsonElement tipoEvento() {
        // seg[2] names a key of the tipoEvento object; when that key is missing, lista is handed
        // null instead of an entry.
        JsonObject t = obj("tipoEvento");
        return env(1, "", lista(t.has(seg[2]) ? t.getAsJsonObject(seg[2]) : null));
    }

    /**
     * Exists is 0 when no user has the email in seg[2], 1 when the user exists but is in no event
     * with identifier seg[3], and 2 when at least one such event lists them; Names and Name carry
     * the same full name.
     */
    private JsonElement verificar() {
        JsonObject u = usuarioPorCorreo(seg[2]);
        JsonObject d = new JsonObject();
        if (u == null) {
            d.addProperty("Exists", "0");
        } else {
            boolean registrado = false;
            for (JsonObject e : donde("eventos", "Identificador", seg[3])) {
                // |= keeps a true from any earlier event, so several events sharing one identifier
                // count as registered if any of them lists the user.
                registrado |= contiene(e.getAsJsonArray("usuarios"), s(u, "IdUsuario"));
            }
            d.addProperty("Exists", registrado ? "2" : "1");
            d.addProperty("Names", s(u, "Nombre") + " " + s(u, "ApellidoPaterno"));
            d.addProperty("Name", s(u, "Nombre") + " " + s(u, "ApellidoPaterno"));
        }
        return env(1, "", d);
    }

    /**
     * Registering an email that already exists reuses that user row and overwrites its password
     * and profile fields instead of creating a second user.
     */
    private JsonElement registrar() {
        JsonObject u = usuarioPorCorreo(b("Email"));
        if (u == null) {
            u = new JsonObject();
            u.addProperty("IdUsuario", nuevoId("usuarios", "IdUsuario"));
            u.addProperty("CorreoElectronico", b("Email"));
            u.addProperty("Curriculm", "");
            u.addProperty("IdRegistro", "");
            u.add("Acompanantes", new JsonArray());
            tabla("usuarios").add(u);
        }
        u.addProperty("Contrasena", b("Password"));
        u.addProperty("Nombre", b("Names"));
        u.addProperty("ApellidoPaterno", b("LastName"));
        u.addProperty("ApellidoMaterno", b("SecondLastName"));
        u.addProperty("telefono", b("Phone"));
        u.addProperty("Empresa", b("Enterprise"));
        // A value starting with http is stored as a link; anything else is handed to guardarImagen
        // as base64 image data.
        u.addProperty("Foto", b("Photo").startsWith("http") ? b("Photo") : guardarImagen(b("Photo")));
        // The user is added to every event with the body's Identifier, and the contains check
        // keeps a repeated registration from listing the same id twice.
        for (JsonObject e : donde("eventos", "Identificador", b("Identifier"))) {
            if (!contiene(e.getAsJsonArray("usuarios"), s(u, "IdUsuario"))) {
                e.getAsJsonArray("usuarios").add(s(u, "IdUsuario"));
            }
        }
        // The reply drops the data member and instead echoes six body fields plus the user id at
        // top level.
        JsonObject r = env(1, "Registro exitoso", null);
        r.remove("data");
        for (String k : new String[]{"Names", "LastName", "SecondLastName", "Email", "Enterprise", "Identifier"}) {
            r.addProperty(k, b(k));
        }
        r.addProperty("IdUsuario", s(u, "IdUsuario"));
        return r;
    }

    /**
     * Photo ids are the stored count plus one: with two photos already saved the next id is 3 and
     * the returned link is the server URL followed by fotos/3.jpg. An empty string stores nothing
     * and returns empty.
     */
    private String guardarImagen(String base64) {
        if (base64.isEmpty()) {
            return "";
        }
        JsonObject fotos = obj("fotos");
        String id = String.valueOf(fotos.size() + 1);
        fotos.addProperty(id, base64);
        return servidor.url() + "fotos/" + id + ".jpg";
    }

    /**
     * Wrong email or password gives code 0; on success a fresh token is issued and one permissions
     * entry is built for each event with identifier seg[2] that lists the user.
     */
    private JsonElement login() {
        JsonObject u = usuarioPorCorreo(b("CorreoElectronico"));
        if (u == null || !s(u, "Contrasena").equals(b("Contrasena"))) {
            return env(0, "Usuario o contraseña incorrectos", new JsonArray());
        }
        JsonArray permisos = new JsonArray();
        for (JsonObject e : eventosDe(u, seg[2])) {
            // The user's own Permisos, or permisosDefault when absent, is deep-copied per event so
            // adding IdEvento and Evento never alters the stored template.
            JsonObject p = u.has("Permisos") ? u.getAsJsonObject("Permisos").deepCopy() : obj("permisosDefault").deepCopy();
            p.addProperty("IdEvento", s(e, "IdEvento"));
            p.addProperty("Evento", s(e, "Nombre"));
            permisos.add(p);
        }
        // A correct password is still refused when no event under this identifier lists the user,
        // and no token is issued in that case.
        if (permisos.size() == 0) {
            return env(0, "El usuario no está registrado en ningún evento", new JsonArray());
        }
        // The token is tok-, the user id, a dash and the first eight hex digits of a random UUID,
        // e.g. tok-5-xxxxxxxx; earlier tokens of the same user are left in place, so several stay
        // valid at once.
        String token = "tok-" + s(u, "IdUsuario") + "-" + UUID.randomUUID().toString().substring(0, 8);
        obj("tokens").addProperty(token, s(u, "IdUsuario"));
        JsonObject d = copia(u, "IdUsuario", "Nombre", "ApellidoPaterno", "ApellidoMaterno", "Foto", "Empresa");
        d.addProperty("Token", token);
        // IdDispositivo comes from the dispositivos row with the body's UUID, the row the
        // Dispositivos routes write.
        JsonObject disp = uno("dispositivos", "UUID", b("UUID"));
        d.addProperty("IdDispositivo", s(disp, "IdDispositivo"));
        d.add("Eventos", permisos);
        return ok(lista(d));
    }

    /**
     * Only records the email in recuperaciones; nothing here sends mail, although the reply says
     * one was sent.
     */
    private JsonElement recuperar() {
        JsonObject u = usuarioPorCorreo(b("CorreoElectronico"));
        if (u == null) {
            return env(0, "El usuario no existe", new JsonArray());
        }
        tabla("recuperaciones").add(b("CorreoElectronico"));
        return env(1, "Te enviamos un correo para recuperar tu contraseña", new JsonArray());
    }

    private JsonElement eventos() {
        if (usuario == null) return sinToken();
        JsonArray r = new JsonArray();
        for (JsonObject e : eventosDe(usuario, seg[2])) {
            r.add(copia(e, "IdEvento", "Nombre", "Logo", "Color", "ColorSecundario", "FechaInicio", "FechaFin"));
        }
        return ok(r);
    }

    /**
     * Events carrying the given identifier whose usuarios array holds the user's id; login and
     * eventos both filter through it.
     */
    private List<JsonObject> eventosDe(JsonObject u, String identificador) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject e : donde("eventos", "Identificador", identificador)) {
            if (contiene(e.getAsJsonArray("usuarios"), s(u, "IdUsuario"))) {
                r.add(e);
            }
        }
        return r;
    }

    // ---- Agenda, sessions

    private JsonObject reserva(String idSesion) {
        // Looks up the caller's reservation row for one session; waitlisted rows are returned too,
        // with Espera 1.
        return uno("reservas", "IdUsuario", uid(), "IdSesion", idSesion);
    }

    /**
     * The public agenda (personal false) lists every session of event seg[1] by FechaInicio and
     * works without a token; the personal one needs a caller and keeps only sessions whose
     * reservation is confirmed, i.e. Espera 0.
     */
    private JsonElement agenda(boolean personal) {
        if (personal && usuario == null) return sinToken();
        JsonArray r = new JsonArray();
        for (JsonObject ses : ordenados(donde("sesiones", "IdEvento", seg[1]), "FechaInicio")) {
            JsonObject res = usuario == null ? null : reserva(s(ses, "IdSesion"));
            // A reservation still on the waiting list keeps the session out of the personal
            // agenda.
            if (personal && (res == null || !s(res, "Espera").equals("0"))) {
                continue;
            }
            // Copying the session keeps the Reservado flag out of the stored row; a waitlisted
            // caller sees Reservado 0 here.
            JsonObject c = ses.deepCopy();
            c.addProperty("Reservado", res != null && s(res, "Espera").equals("0") ? "1" : "0");
            r.add(c);
        }
        return ok(r);
    }

    /**
     * Lists everyone holding a reservation for seg[1], waitlisted people included but marked
     * Reservado 0; Asistio becomes 1 only after a beacon check-in.
     */
    private JsonElement asistentes() {
        JsonArray r = new JsonArray();
        for (JsonObject res : donde("reservas", "IdSesion", seg[1])) {
            JsonObject u = uno("usuarios", "IdUsuario", s(res, "IdUsuario"));
            JsonObject a = copia(u, "IdUsuario", "Nombre", "ApellidoPaterno", "ApellidoMaterno", "Foto", "Empresa");
            a.addProperty("IdSesion", seg[1]);
            a.addProperty("Reservado", s(res, "Espera").equals("0") ? "1" : "0");
            a.addProperty("Asistio", s(res, "Asistio").equals("1") ? "1" : "0");
            r.add(a);
        }
        return ok(r);
    }

    private JsonElement estatusSesion() {
        if (usuario == null) return sinToken();
        JsonObject ses = uno("sesiones", "IdSesion", seg[1]);
        if (ses == null) return env(0, "La sesión no existe", new JsonArray());
        JsonObject res = reserva(seg[1]);
        JsonObject d = new JsonObject();
        // Unlike the agenda, Reservado is 1 for a waitlisted caller too; Espera tells the two
        // apart.
        d.addProperty("Reservado", res == null ? "0" : "1");
        d.addProperty("Espera", res == null ? "0" : s(res, "Espera"));
        d.addProperty("Obligatoria", s(ses, "Obligatoria"));
        JsonArray enc = new JsonArray();
        // Only surveys the caller has not yet answered are listed, and VerEncuesta is 1 while any
        // remain.
        for (JsonObject e : donde("encuestas", "IdSesion", seg[1])) {
            if (uno("evaluaciones", "IdUsuario", uid(), "IdEncuestasXSesion", s(e, "IdEncuestasXSesion")) == null) {
                enc.add(e);
            }
        }
        d.addProperty("VerEncuesta", enc.size() > 0 ? "1" : "0");
        d.add("Encuestas", enc);
        return ok(lista(d));
    }

    private JsonElement reservar() {
        if (usuario == null) return sinToken();
        JsonObject ses = uno("sesiones", "IdSesion", b("IdSesion"));
        if (ses == null) return env(0, "La sesión no existe", new JsonArray());
        // A second reservation for the same session succeeds with code 1 and changes nothing.
        if (reserva(b("IdSesion")) != null) return env(1, "Ya tienes esta sesión reservada", new JsonArray());
        int cupo = entero(s(ses, "Cupo"));
        // Cupo 0 or less means no limit. With Cupo 2 and two confirmed rows, the third caller is
        // stored with Espera 1 and told they are on the waiting list; waitlisted rows do not count
        // toward the limit.
        boolean espera = cupo > 0 && donde("reservas", "IdSesion", b("IdSesion"), "Espera", "0").size() >= cupo;
        JsonObject res = new JsonObject();
        res.addProperty("IdUsuario", uid());
        res.addProperty("IdSesion", b("IdSesion"));
        res.addProperty("Espera", espera ? "1" : "0");
        res.addProperty("Asistio", "0");
        tabla("reservas").add(res);
        return env(1, espera ? "Cupo lleno, quedaste en lista de espera" : "Sesión reservada", new JsonArray());
    }

    /**
     * Removing a confirmed reservation promotes the first waitlisted row of that session, in the
     * order donde returns them; cancelling a waitlisted one promotes nobody.
     */
    private JsonElement cancelar() {
        if (usuario == null) return sinToken();
        JsonObject res = reserva(b("IdSesion"));
        if (res == null) return env(0, "No tienes esta sesión reservada", new JsonArray());
        quitar("reservas", res);
        if (s(res, "Espera").equals("0")) {
            List<JsonObject> enEspera = donde("reservas", "IdSesion", b("IdSesion"), "Espera", "1");
            if (!enEspera.isEmpty()) {
                enEspera.get(0).addProperty("Espera", "0");
            }
        }
        return env(1, "Reservación cancelada", new JsonArray());
    }

    /**
     * Returns the caller's other reserved sessions in event seg[1] that overlap session seg[3];
     * waitlisted reservations count too, since Espera is not checked.
     */
    private JsonElement empalmes() {
        if (usuario == null) return sinToken();
        JsonObject ses = uno("sesiones", "IdSesion", seg[3]);
        JsonArray r = new JsonArray();
        for (JsonObject res : donde("reservas", "IdUsuario", uid())) {
            JsonObject o = uno("sesiones", "IdSesion", s(res, "IdSesion"), "IdEvento", seg[1]);
            // Intervals overlap when each starts before the other ends, compared as text; 10:00 to
            // 11:00 and 11:00 to 12:00 share only an instant and are not reported. Stored times
            // must share one fixed-width layout for text order to be time order.
            if (o != null && ses != null && !s(o, "IdSesion").equals(seg[3])
                    && s(o, "FechaInicio").compareTo(s(ses, "FechaFin")) < 0
                    && s(ses, "FechaInicio").compareTo(s(o, "FechaFin")) < 0) {
                r.add(o);
            }
        }
        return ok(r);
    }

    /**
     * Anonymous votes are keyed by the body's IdDispositivo prefixed with d, keeping them apart
     * from user ids in the same Votos array.
     */
    private String votante() {
        return usuario != null ? uid() : "d" + b("IdDispositivo");
    }

    /**
     * Questions come sorted by FechaModificacion; Likes counts every entry in Votos, device votes
     * included, while Estatus is 1 only for a caller who voted with their user id.
     */
    private JsonElement preguntas() {
        JsonArray r = new JsonArray();
        for (JsonObject p : ordenados(donde("preguntas", "IdSesion", seg[1]), "FechaModificacion")) {
            JsonObject c = copia(p, "IdSesion", "IdPreguntasXSesion", "Pregunta", "IdUsuario", "FechaModificacion");
            JsonArray votos = arreglo(p, "Votos");
            c.addProperty("Likes", String.valueOf(votos.size()));
            c.addProperty("Estatus", usuario != null && contiene(votos, uid()) ? "1" : "0");
            r.add(c);
        }
        return ok(r);
    }

    private JsonElement guardarPregunta() {
        if (usuario == null) return sinToken();
        JsonObject p = new JsonObject();
        p.addProperty("IdSesion", b("IdSesion"));
        p.addProperty("IdPreguntasXSesion", nuevoId("preguntas", "IdPreguntasXSesion"));
        p.addProperty("Pregunta", b("Pregunta"));
        p.addProperty("IdUsuario", uid());
        p.addProperty("FechaModificacion", ahora());
        p.add("Votos", new JsonArray());
        tabla("preguntas").add(p);
        return env(1, "Pregunta enviada", copia(p, "IdPreguntasXSesion"));
    }

    /**
     * Needs no token. The voter's entry is removed first and added back only when Estatus is 1, so
     * liking twice still counts once and any other Estatus withdraws the like.
     */
    private JsonElement votarPregunta() {
        JsonObject p = uno("preguntas", "IdPreguntasXSesion", b("IdPreguntasXSesion"));
        if (p == null) return env(0, "La pregunta no existe", new JsonArray());
        JsonArray votos = arreglo(p, "Votos");
        votos.remove(new JsonPrimitive(votante()));
        if (b("Estatus").equals("1")) {
            votos.add(votante());
        }
        return env(1, "", new JsonArray());
    }

    /**
     * Each call appends a new row; once one exists for the caller and survey, estatusSesion stops
     * listing that survey.
     */
    private JsonElement evaluar() {
        if (usuario == null) return sinToken();
        JsonObject e = new JsonObject();
        e.addProperty("IdUsuario", uid());
        e.addProperty("IdEncuestasXSesion", b("IdEncuestasXSesion"));
        e.addProperty("Calificacion", b("Calificacion"));
        tabla("evaluaciones").add(e);
        return env(1, "Gracias por tu evaluación", new JsonArray());
    }

    /**
     * Works without a token, in which case every HaVotado is false; with a caller, the question
     * and the chosen option are flagged from their votosOpcion row.
     */
    private JsonElement votacion() {
        JsonArray r = new JsonArray();
        for (JsonObject v : donde("votaciones", "IdSesion", seg[1])) {
            JsonObject voto = usuario == null ? null : uno("votosOpcion", "IdUsuario", uid(), "IdPregunta", s(v, "IdPregunta"));
            JsonObject c = new JsonObject();
            c.add("IdPregunta", num(s(v, "IdPregunta")));
            c.addProperty("Pregunta", s(v, "Pregunta"));
            c.addProperty("HaVotado", voto != null);
            JsonArray ops = new JsonArray();
            for (JsonElement oe : arreglo(v, "Opciones")) {
                JsonObject o = oe.getAsJsonObject();
                JsonObject co = new JsonObject();
                co.add("IdOpcion", num(s(o, "IdOpcion")));
                co.addProperty("Opcion", s(o, "Opcion"));
                co.addProperty("HaVotado", voto != null && s(voto, "IdOpcion").equals(s(o, "IdOpcion")));
                co.addProperty("Imagen", s(o, "Imagen"));
                ops.add(co);
            }
            c.add("Opciones", ops);
            r.add(c);
        }
        return ok(r);
    }

    /**
     * Finds the question owning option IdOpcion among session seg[1]'s polls, taking the first
     * match; a caller gets one vote per question, and a second attempt is refused with code 0.
     */
    private JsonElement votar() {
        if (usuario == null) return sinToken();
        for (JsonObject v : donde("votaciones", "IdSesion", seg[1])) {
            for (JsonElement o : arreglo(v, "Opciones")) {
                if (s(o.getAsJsonObject(), "IdOpcion").equals(b("IdOpcion"))) {
                    if (uno("votosOpcion", "IdUsuario", uid(), "IdPregunta", s(v, "IdPregunta")) != null) {
                        return env(0, "Ya votaste en esta pregunta", new JsonArray());
                    }
                    JsonObject voto = new JsonObject();
                    voto.addProperty("IdUsuario", uid());
                    voto.addProperty("IdPregunta", s(v, "IdPregunta"));
                    voto.addProperty("IdOpcion", b("IdOpcion"));
                    tabla("votosOpcion").add(voto);
                    return env(1, "Voto registrado", new JsonArray());
                }
            }
        }
        return env(0, "La opción no existe", new JsonArray());
    }

    // ---- Profile

    private JsonElement perfil() {
        // Acompanantes holds user ids that are expanded to id, name and photo; Itinerarios is
        // always sent empty here.
        if (usuario == null) return sinToken();
        JsonObject d = copia(usuario, "IdUsuario", "Nombre", "ApellidoPaterno", "ApellidoMaterno", "Curriculm",
                "Empresa", "Foto", "IdRegistro", "telefono", "CorreoElectronico");
        JsonArray acomp = new JsonArray();
        for (JsonElement id : arreglo(usuario, "Acompanantes")) {
            acomp.add(copia(uno("usuarios", "IdUsuario", id.getAsString()), "IdUsuario", "Nombre", "Foto"));
        }
        d.add("Acompanantes", acomp);
        d.add("Itinerarios", new JsonArray());
        return ok(lista(d));
    }

    private JsonElement guardarFoto() {
        if (usuario == null) return sinToken();
        usuario.addProperty("Foto", guardarImagen(b("Foto")));
        return env(1, "Foto actualizada", new JsonArray());
    }

    /**
     * Stores both ids as sent in the body, not the token's user, with the time of the request.
     */
    private JsonElement networking() {
        if (usuario == null) return sinToken();
        JsonObject n = new JsonObject();
        n.addProperty("IdUsuarioLocal", b("IdUsuarioLocal"));
        n.addProperty("IdUsuarioEscaneado", b("IdUsuarioEscaneado"));
        n.addProperty("Fecha", ahora());
        tabla("networking").add(n);
        return env(1, "Contacto guardado", new JsonArray());
    }

    // ---- Meetings. IdEstatus: 1 Confirmada, 2 Rechazada, 3 Cancelada, 4 Enviada, 5 En espera

    private static final String[] ESTATUS = {"", "Confirmada", "Rechazada", "Cancelada", "Enviada", "En espera"};

    /**
     * Maps a status id to its name: 4 gives Enviada; 0 and anything above 5 give an empty string.
     */
    private static String estatus(String id) {
        int i = entero(id);
        return i > 0 && i < ESTATUS.length ? ESTATUS[i] : "";
    }

    /**
     * Joins a session with its meeting row into one object; meeting fields overwrite session
     * fields of the same name, and null comes back when either row is missing.
     */
    private JsonObject reunion(String idSesion) {
        JsonObject ses = uno("sesiones", "IdSesion", idSesion);
        JsonObject reu = uno("reuniones", "IdSesion", idSesion);
        if (ses == null || reu == null) {
            return null;
        }
        JsonObject r = ses.deepCopy();
        for (Map.Entry<String, JsonElement> e : reu.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    /**
     * Meetings of event seg[1] hosted by the caller; Pendientes counts requests still at status 4
     * (Enviada), and FechaSolicitud simply repeats FechaInicio.
     */
    private JsonElement reunionesAnfitrion() {
        if (usuario == null) return sinToken();
        JsonArray r = new JsonArray();
        for (JsonObject reu : donde("reuniones", "IdEvento", seg[1], "IdAnfitrion", uid())) {
            JsonObject m = reunion(s(reu, "IdSesion"));
            JsonObject c = new JsonObject();
            for (String k : new String[]{"IdSesion", "IdLugar", "Cupo", "IdEmpresa", "IdEsquema"}) {
                c.add(k, num(s(m, k)));
            }
            for (String k : new String[]{"Nombre", "Descripcion", "NombreEmpresa", "FechaInicio", "FechaFin", "Banner", "Esquema", "Lugar"}) {
                c.addProperty(k, s(m, k));
            }
            c.addProperty("FechaSolicitud", s(m, "FechaInicio"));
            c.addProperty("Pendientes", donde("solicitudes", "IdSesion", s(m, "IdSesion"), "IdEstatus", "4").size());
            r.add(c);
        }
        return ok(r);
    }

    /**
     * Caller's rows in an invitation or request table whose meeting belongs to idEvento; a null
     * scheme or date skips that filter, and the date test is a prefix match on FechaInicio. Rows
     * whose session has no meeting are dropped.
     */
    private List<JsonObject> registrosDe(String tabla, String idEvento, String idEsquema, String fecha) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject x : donde(tabla, "IdUsuario", uid())) {
            JsonObject m = reunion(s(x, "IdSesion"));
            if (m != null && s(m, "IdEvento").equals(idEvento) && (idEsquema == null || s(m, "IdEsquema").equals(idEsquema))
                    && (fecha == null || s(m, "FechaInicio").startsWith(fecha))) {
                r.add(x);
            }
        }
        return r;
    }

    private JsonElement reunionesAsistente() {
        if (usuario == null) return sinToken();
        JsonArray r = new JsonArray();
        for (JsonObject esq : donde("esquemasReunion", "IdEvento", seg[1])) {
            if (!contiene(arreglo(esq, "usuarios"), uid())) {
                continue;
            }
            // Date part of the scheme start, everything before the first space, used as the prefix
            // filter for that day's meetings.
            String fecha = s(esq, "FechaInicio").split(" ")[0];
            String confirmada = "0";
            // Invitations are scanned before requests and each confirmed row overwrites the last,
            // so with several confirmations the last request wins; 0 means none.
            for (String t : new String[]{"invitaciones", "solicitudes"}) {
                for (JsonObject x : registrosDe(t, seg[1], s(esq, "IdEsquema"), fecha)) {
                    if (s(x, "IdEstatus").equals("1")) {
                        confirmada = s(x, "IdSesion");
                    }
                }
            }
            // Only invitations still at Enviada count here; the caller's own pending requests do
            // not.
            int pendientes = 0;
            for (JsonObject x : registrosDe("invitaciones", seg[1], s(esq, "IdEsquema"), fecha)) {
                pendientes += s(x, "IdEstatus").equals("4") ? 1 : 0;
            }
            JsonObject c = copia(esq, "Esquema", "FechaInicio", "Banner", "NombreBanner");
            c.add("IdEsquema", num(s(esq, "IdEsquema")));
            c.add("IdSesionConfirmada", num(confirmada));
            c.addProperty("Pendientes", pendientes);
            r.add(c);
        }
        return ok(r);
    }

    /**
     * Total pending items for the caller in event seg[1]: invitations to them at status 4 plus
     * requests at status 4 on meetings they host.
     */
    private JsonElement pendientesReuniones() {
        if (usuario == null) return sinToken();
        int n = 0;
        for (JsonObject x : registrosDe("invitaciones", seg[1], null, null)) {
            n += s(x, "IdEstatus").equals("4") ? 1 : 0;
        }
        for (JsonObject reu : donde("reuniones", "IdEvento", seg[1], "IdAnfitrion", uid())) {
            n += donde("solicitudes", "IdSesion", s(reu, "IdSesion"), "IdEstatus", "4").size();
        }
        JsonObject d = new JsonObject();
        d.addProperty("Pendientes", n);
        return ok(lista(d));
    }

    /**
     * Describes one user's standing in one meeting. The invitation is used unless there is none,
     * or it was rejected or cancelled (2 or 3) while a request exists; e.g. invitation 3 plus
     * request 4 reports SOLICITUD, Enviada. With neither row, Estatus, TipoRegistro and
     * FechaActivo are JSON null.
     */
    private JsonObject estatusDe(String idSesion, String idUsuario) {
        JsonObject e = new JsonObject();
        JsonObject x = uno("invitaciones", "IdSesion", idSesion, "IdUsuario", idUsuario);
        String tipo = "INVITACION";
        String id = "IdInvitacionXReunion";
        JsonObject sol = uno("solicitudes", "IdSesion", idSesion, "IdUsuario", idUsuario);
        if (x == null || (sol != null && s(x, "IdEstatus").matches("[23]"))) {
            x = sol;
            tipo = "SOLICITUD";
            id = "IdSolicitudesXReuniones";
        }
        e.add("Id", num(s(x, id)));
        e.add("IdUsuario", num(idUsuario));
        e.add("IdEstatus", num(s(x, "IdEstatus")));
        if (x == null) {
            e.add("Estatus", JsonNull.INSTANCE);
            e.add("TipoRegistro", JsonNull.INSTANCE);
            e.add("FechaActivo", JsonNull.INSTANCE);
        } else {
            e.addProperty("Estatus", estatus(s(x, "IdEstatus")));
            e.addProperty("TipoRegistro", tipo);
            e.addProperty("FechaActivo", s(x, "FechaActivo"));
        }
        return e;
    }

    /**
     * Meeting seg[1] for the caller, with IdSesionEmpalme naming another confirmed meeting of
     * theirs whose times overlap, by the same strict text comparison as empalmes; 0 when none, and
     * the last overlap found when several.
     */
    private JsonElement detalleReunion() {
        if (usuario == null) return sinToken();
        JsonObject m = reunion(seg[1]);
        if (m == null) return env(0, "La reunión no existe", new JsonArray());
        JsonObject c = copia(m, "Nombre", "Descripcion", "FechaInicio", "FechaFin", "Lugar", "Banner", "Esquema", "Color");
        c.add("IdSesion", num(seg[1]));
        c.add("Cupo", num(s(m, "Cupo")));
        String empalme = "0";
        for (String t : new String[]{"invitaciones", "solicitudes"}) {
            for (JsonObject x : donde(t, "IdUsuario", uid(), "IdEstatus", "1")) {
                JsonObject o = uno("sesiones", "IdSesion", s(x, "IdSesion"));
                if (o != null && !s(o, "IdSesion").equals(seg[1])
                        && s(o, "FechaInicio").compareTo(s(m, "FechaFin")) < 0
                        && s(m, "FechaInicio").compareTo(s(o, "FechaFin")) < 0) {
                    empalme = s(o, "IdSesion");
                }
            }
        }
        c.add("IdSesionEmpalme", num(empalme));
        c.add("Estatus", estatusDe(seg[1], uid()));
        return ok(lista(c));
    }

    /**
     * Lists the caller's rows from the given table, filtered by the optional IdEsquema and
     * FechaInicio query values; a missing parameter disables that filter.
     */
    private JsonElement registrosAsistente(String tabla, String campoId) {
        if (usuario == null) return sinToken();
        JsonArray r = new JsonArray();
        for (JsonObject x : registrosDe(tabla, seg[1], q.get("IdEsquema"), q.get("FechaInicio"))) {
            JsonObject m = reunion(s(x, "IdSesion"));
            JsonObject c = new JsonObject();
            c.add(campoId, num(s(x, campoId)));
            // Invitation rows name who invited; for requests the caller is the one asking, so
            // their own id is filled in.
            c.add("IdUsuarioSolicita", num(tabla.equals("invitaciones") ? s(x, "IdUsuarioSolicita") : uid()));
            for (String k : new String[]{"IdSesion", "IdLugar", "Cupo", "IdEmpresa", "IdEsquema"}) {
                c.add(k, num(s(m, k)));
            }
            c.addProperty("NombreReunion", s(m, "Nombre"));
            c.addProperty("NombreLugar", s(m, "Lugar"));
            for (String k : new String[]{"Descripcion", "NombreEmpresa", "Esquema", "FechaInicio", "FechaFin", "Banner"}) {
                c.addProperty(k, s(m, k));
            }
            c.add("IdEstatusInvitacion", num(s(x, "IdEstatus")));
            c.addProperty("EstatusSolicitud", estatus(s(x, "IdEstatus")));
            r.add(c);
        }
        return ok(r);
    }

    /**
     * Merged meeting for every confirmed invitation or request of the caller that passes the query
     * filters.
     */
    private JsonElement reunionConfirmada() {
        if (usuario == null) return sinToken();
        JsonArray r = new JsonArray();
        for (String t : new String[]{"invitaciones", "solicitudes"}) {
            for (JsonObject x : registrosDe(t, seg[1], q.get("IdEsquema"), q.get("FechaInicio"))) {
                if (s(x, "IdEstatus").equals("1")) {
                    r.add(reunion(s(x, "IdSesion")));
                }
            }
        }
        return ok(r);
    }

    /**
     * One user as seen from a meeting: basic fields, company name taken from Empresa, and the
     * standing from estatusDe.
     */
    private JsonObject invitado(JsonObject u, String idSesion) {
        JsonObject c = copia(u, "IdUsuario", "Nombre", "ApellidoPaterno", "Foto", "IdEmpresa");
        c.addProperty("IdSesion", idSesion);
        c.addProperty("NombreEmpresa", s(u, "Empresa"));
        c.add("Estatus", estatusDe(idSesion, s(u, "IdUsuario")));
        return c;
    }

    /**
     * Works without a token. Lists every user of the meeting's event except the host, each with
     * their status for this meeting.
     */
    private JsonElement invitables() {
        JsonObject reu = uno("reuniones", "IdSesion", seg[1]);
        JsonObject ses = uno("sesiones", "IdSesion", seg[1]);
        if (reu == null || ses == null) return env(0, "La reunión no existe", new JsonArray());
        JsonObject ev = uno("eventos", "IdEvento", s(ses, "IdEvento"));
        JsonArray usuarios = new JsonArray();
        for (JsonElement id : arreglo(ev, "usuarios")) {
            if (!id.getAsString().equals(s(reu, "IdAnfitrion"))) {
                usuarios.add(invitado(uno("usuarios", "IdUsuario", id.getAsString()), seg[1]));
            }
        }
        int invitados = 0;
        for (JsonObject x : donde("invitaciones", "IdSesion", seg[1])) {
            // Invitados counts invitations that are Confirmada or Enviada (1 or 4); rejected and
            // cancelled ones free their place.
            invitados += s(x, "IdEstatus").matches("[14]") ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("MaximoInvitaciones", s(reu, "MaximoInvitaciones"));
        d.addProperty("Invitados", String.valueOf(invitados));
        d.add("Usuarios", usuarios);
        return ok(d);
    }

    /**
     * Invitations are read before requests and each user appears once, so someone with both rows
     * is listed only once; their Estatus still comes from estatusDe.
     */
    private JsonElement invitadosReunion() {
        JsonArray r = new JsonArray();
        List<String> vistos = new ArrayList<String>();
        for (String t : new String[]{"invitaciones", "solicitudes"}) {
            for (JsonObject x : donde(t, "IdSesion", seg[1])) {
                if (!vistos.contains(s(x, "IdUsuario"))) {
                    vistos.add(s(x, "IdUsuario"));
                    r.add(invitado(uno("usuarios", "IdUsuario", s(x, "IdUsuario")), seg[1]));
                }
            }
        }
        return ok(r);
    }

    /**
     * Two modes chosen by the body: without Usuarios it withdraws the single invitation of
     * IdUsuarioInvitado by setting status 3; with Usuarios it invites each listed id.
     */
    private JsonElement invitar() {
        if (usuario == null) return sinToken();
        if (!cuerpo.has("Usuarios")) {
            JsonObject x = uno("invitaciones", "IdSesion", b("IdSesion"), "IdUsuario", b("IdUsuarioInvitado"));
            if (x == null) return env(0, "La invitación no existe", new JsonArray());
            x.addProperty("IdEstatus", "3");
            return env(1, "Invitado retirado", new JsonArray());
        }
        // Usuarios is comma-separated, e.g. 5, 7 gives 5 and 7 after trimming; an existing
        // invitation, even a rejected or cancelled one, is reset to Enviada with a new FechaActivo
        // rather than duplicated.
        for (String id : b("Usuarios").split(",")) {
            JsonObject x = uno("invitaciones", "IdSesion", b("IdSesion"), "IdUsuario", id.trim());
            if (x == null) {
                x = new JsonObject();
                x.addProperty("IdInvitacionXReunion", nuevoId("invitaciones", "IdInvitacionXReunion"));
                x.addProperty("IdSesion", b("IdSesion"));
                x.addProperty("IdUsuario", id.trim());
                x.addProperty("IdUsuarioSolicita", uid());
                tabla("invitaciones").add(x);
            }
            x.addProperty("IdEstatus", "4");
            x.addProperty("FechaActivo", ahora());
        }
        return env(1, "Invitaciones enviadas", new JsonArray());
    }

    /**
     * Accepts either IdInvitacionXReunion with an explicit IdEstatus, or IdSesion with Aceptar,
     * where the caller's own invitation is used and Aceptar 1 means confirm, anything else reject.
     */
    private JsonElement responderInvitacion() {
        if (usuario == null) return sinToken();
        JsonObject x;
        String nuevo;
        if (cuerpo.has("IdInvitacionXReunion")) {
            x = uno("invitaciones", "IdInvitacionXReunion", b("IdInvitacionXReunion"));
            nuevo = b("IdEstatus");
        } else {
            x = uno("invitaciones", "IdSesion", b("IdSesion"), "IdUsuario", uid());
            nuevo = b("Aceptar").equals("1") ? "1" : "2";
        }
        if (x == null) return env(0, "La invitación no existe", new JsonArray());
        // Rejecting an invitation that is already confirmed records it as Cancelada (3) instead of
        // Rechazada.
        if (nuevo.equals("2") && s(x, "IdEstatus").equals("1")) {
            nuevo = "3";
        }
        x.addProperty("IdEstatus", nuevo);
        x.addProperty("FechaActivo", ahora());
        // Status 1 gives Invitación aceptada and 2 gives Invitación rechazada; a status outside 1
        // to 5 leaves just Invitación and a space.
        return env(1, nuevo.equals("1") ? "Invitación aceptada" : "Invitación " + estatus(nuevo).toLowerCase(), new JsonArray());
    }

    /**
     * Host-side withdrawal: same effect as invitar without Usuarios, with a different message.
     */
    private JsonElement cancelarInvitacion() {
        if (usuario == null) return sinToken();
        JsonObject x = uno("invitaciones", "IdSesion", b("IdSesion"), "IdUsuario", b("IdUsuarioInvitado"));
        if (x == null) return env(0, "La invitación no existe", new JsonArray());
        x.addProperty("IdEstatus", "3");
        return env(1, "Invitación cancelada", new JsonArray());
    }

    /**
     * Fails when session IdSesion has no meeting row; asking again reuses the caller's request and
     * puts it back to Enviada.
     */
    private JsonElement solicitar() {
        if (usuario == null) return sinToken();
        if (uno("reuniones", "IdSesion", b("IdSesion")) == null) return env(0, "La reunión no existe", new JsonArray());
        JsonObject x = uno("solicitudes", "IdSesion", b("IdSesion"), "IdUsuario", uid());
        if (x == null) {
            x = new JsonObject();
            x.addProperty("IdSolicitudesXReuniones", nuevoId("solicitudes", "IdSolicitudesXReuniones"));
            x.addProperty("IdSesion", b("IdSesion"));
            x.addProperty("IdUsuario", uid());
            tabla("solicitudes").add(x);
        }
        x.addProperty("IdEstatus", "4");
        x.addProperty("FechaActivo", ahora());
        return env(1, "Solicitud enviada", new JsonArray());
    }

    /**
     * Writes the body's IdEstatus onto the request found by its id; the reply names the new status
     * in lower case, e.g. 2 gives Solicitud rechazada.
     */
    private JsonElement actualizarSolicitud() {
        if (usuario == null) return sinToken();
        JsonObject x = uno("solicitudes", "IdSolicitudesXReuniones", b("IdSolicitudesXReuniones"));
        if (x == null) return env(0, "La solicitud no existe", new JsonArray());
        x.addProperty("IdEstatus", b("IdEstatus"));
        x.addProperty("FechaActivo", ahora());
        return env(1, "Solicitud " + estatus(b("IdEstatus")).toLowerCase(), new JsonArray());
    }

    // ---- Chat

    private JsonObject canalEntre(String a, String b, String idEvento) {
        // First channel of the event whose usuarios contain both ids; when a and b are the same
        // id, any channel holding it matches.
        for (JsonObject c : donde("canales", "IdEvento", idEvento)) {
            if (contiene(arreglo(c, "usuarios"), a) && contiene(arreglo(c, "usuarios"), b)) {
                return c;
            }
        }
        return null;
    }

    /**
     * First member that is not yo; a channel made of yo alone gives yo back.
     */
    private String otro(JsonObject canal, String yo) {
        for (JsonElement e : arreglo(canal, "usuarios")) {
            if (!e.getAsString().equals(yo)) {
                return e.getAsString();
            }
        }
        return yo;
    }

    /**
     * leidos maps each member to the last message id they read. Example: last read 5 and messages
     * 4, 6 and 7 from the other member give 2 unread; the member's own messages never count.
     */
    private int noLeidos(JsonObject canal, String yo) {
        int leido = entero(s(obj(canal, "leidos"), yo));
        int n = 0;
        for (JsonObject m : donde("mensajes", "IdCanal", s(canal, "IdCanal"))) {
            n += !s(m, "IdUsuario").equals(yo) && entero(s(m, "IdMensaje")) > leido ? 1 : 0;
        }
        return n;
    }

    /**
     * A user counts as connected once any token maps to them; no code here removes tokens, so that
     * stays true after the first login.
     */
    private boolean conectado(String idUsuario) {
        for (Map.Entry<String, JsonElement> e : obj("tokens").entrySet()) {
            if (e.getValue().getAsString().equals(idUsuario)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caller id from the token, else the user id placed at seg[1] of the path; only canales and
     * enviarMensaje, whose routes have one there, call this.
     */
    private String quien() {
        return usuario != null ? uid() : seg[1];
    }

    /**
     * Visible channels of the caller in event seg[3]; a channel the caller has hidden is skipped
     * until a new message unhides it.
     */
    private JsonElement canales() {
        String yo = quien();
        JsonArray r = new JsonArray();
        for (JsonObject c : donde("canales", "IdEvento", seg[3])) {
            if (!contiene(arreglo(c, "usuarios"), yo) || contiene(arreglo(c, "ocultos"), yo)) {
                continue;
            }
            JsonObject otro = uno("usuarios", "IdUsuario", otro(c, yo));
            List<JsonObject> ms = donde("mensajes", "IdCanal", s(c, "IdCanal"));
            // The last message in table order stands for the conversation; an empty channel uses
            // an empty object for those fields.
            JsonObject ultimo = ms.isEmpty() ? new JsonObject() : ms.get(ms.size() - 1);
            JsonObject o = new JsonObject();
            o.add("IdCanal", num(s(c, "IdCanal")));
            // Composite id from the channel id, a literal 0 and the caller id: channel 12 and user
            // 3 give 1203.
            o.add("IdCanalXUsuario", num(s(c, "IdCanal") + "0" + yo));
            o.add("IdUsuarioReceptor", num(s(otro, "IdUsuario")));
            o.addProperty("NombreReceptor", s(otro, "Nombre") + " " + s(otro, "ApellidoPaterno"));
            o.addProperty("Empresa", s(otro, "Empresa"));
            o.addProperty("FotoReceptor", s(otro, "Foto"));
            o.add("IdMensaje", num(s(ultimo, "IdMensaje")));
            o.addProperty("Mensaje", s(ultimo, "Mensaje"));
            o.addProperty("Fecha", s(ultimo, "Fecha"));
            o.addProperty("FechaModificacion", s(ultimo, "Fecha"));
            o.add("IdUsuarioEmisor", num(s(ultimo, "IdUsuario")));
            // UsuarioDisponible is 1 when the other member holds any token, per conectado.
            o.addProperty("UsuarioDisponible", conectado(s(otro, "IdUsuario")) ? 1 : 0);
            o.addProperty("Notificaciones", noLeidos(c, yo));
            r.add(o);
        }
        return ok(r);
    }

    /**
     * Unlike the other handlers, replies with a bare array, empty when there is no caller. Each
     * other user of event seg[2] comes with the id of the channel shared with the caller, if any.
     */
    private JsonElement contactos() {
        JsonArray r = new JsonArray();
        if (usuario == null) return r;
        JsonObject ev = uno("eventos", "IdEvento", seg[2]);
        for (JsonElement id : arreglo(ev, "usuarios")) {
            if (id.getAsString().equals(uid())) {
                continue;
            }
            JsonObject u = uno("usuarios", "IdUsuario", id.getAsString());
            JsonObject c = new JsonObject();
            c.add("IdUsuario", num(s(u, "IdUsuario")));
            c.addProperty("Nombre", s(u, "Nombre") + " " + s(u, "ApellidoPaterno"));
            c.addProperty("Empresa", s(u, "Empresa"));
            c.addProperty("Foto", s(u, "Foto"));
            c.add("IdCanal", num(s(canalEntre(uid(), id.getAsString(), seg[2]), "IdCanal")));
            r.add(c);
        }
        return r;
    }

    /**
     * All messages of channel seg[2], no token required; Tipo is emisor for the caller's own
     * messages and receptor otherwise, and Estatus and Activo are fixed at 1.
     */
    private JsonElement mensajes() {
        JsonArray r = new JsonArray();
        for (JsonObject m : donde("mensajes", "IdCanal", seg[2])) {
            JsonObject o = new JsonObject();
            o.add("IdHistorialCanal", num(s(m, "IdMensaje")));
            o.add("IdCanal", num(seg[2]));
            o.addProperty("Tipo", usuario != null && s(m, "IdUsuario").equals(uid()) ? "emisor" : "receptor");
            o.add("IdUsuario", num(s(m, "IdUsuario")));
            o.add("IdMensaje", num(s(m, "IdMensaje")));
            o.addProperty("Estatus", 1);
            o.addProperty("Activo", 1);
            o.addProperty("FechaLeido", s(m, "Fecha"));
            o.addProperty("Mensaje", s(m, "Mensaje"));
            r.add(o);
        }
        return ok(r);
    }

    /**
     * Sum of unread messages over every channel of event seg[2] the caller belongs to, hidden
     * channels included.
     */
    private JsonElement chatPendientes() {
        if (usuario == null) return sinToken();
        int n = 0;
        for (JsonObject c : donde("canales", "IdEvento", seg[2])) {
            if (contiene(arreglo(c, "usuarios"), uid())) {
                n += noLeidos(c, uid());
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("notificaciones", n);
        return ok(lista(d));
    }

    private JsonElement leerMensajes() {
        JsonObject c = uno("canales", "IdCanal", seg[2]);
        if (c == null || usuario == null) return env(0, "El canal no existe", new JsonArray());
        String hasta = b("IdMensaje");
        // An empty or zero IdMensaje marks everything read, taking the last message id of the
        // channel, or 0 when it has none.
        if (hasta.isEmpty() || entero(hasta) == 0) {
            List<JsonObject> ms = donde("mensajes", "IdCanal", seg[2]);
            hasta = ms.isEmpty() ? "0" : s(ms.get(ms.size() - 1), "IdMensaje");
        }
        // leidos is created on first use, so channels created before any read still work.
        if (!c.has("leidos")) {
            c.add("leidos", new JsonObject());
        }
        c.getAsJsonObject("leidos").addProperty(uid(), hasta);
        return env(1, "", new JsonArray());
    }

    /**
     * Hiding is per member and added once; enviarMensaje clears it for both members when a message
     * is sent.
     */
    private JsonElement ocultarCanal() {
        JsonObject c = uno("canales", "IdCanal", seg[2]);
        if (c == null || usuario == null) return env(0, "El canal no existe", new JsonArray());
        if (!contiene(arreglo(c, "ocultos"), uid())) {
            arreglo(c, "ocultos").add(uid());
        }
        return env(1, "Conversación eliminada", new JsonArray());
    }

    private JsonElement enviarMensaje() {
        String yo = quien();
        String receptor = b("IdUsuarioReceptor");
        // An IdCanal above 0 selects that channel directly; otherwise the channel between sender
        // and IdUsuarioReceptor in event seg[2] is looked up, and a new one is created when the
        // lookup finds nothing.
        JsonObject canal = entero(b("IdCanal")) > 0 ? uno("canales", "IdCanal", b("IdCanal")) : canalEntre(yo, receptor, seg[2]);
        boolean nuevo = canal == null;
        if (nuevo) {
            canal = new JsonObject();
            canal.addProperty("IdCanal", nuevoId("canales", "IdCanal"));
            canal.addProperty("IdEvento", seg[2]);
            JsonArray us = new JsonArray();
            us.add(yo);
            us.add(receptor);
            canal.add("usuarios", us);
            canal.add("ocultos", new JsonArray());
            tabla("canales").add(canal);
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", 1);
        r.addProperty("message", "");
        r.add("IdCanal", num(s(canal, "IdCanal")));
        // Mensaje 0 or empty sends nothing and only makes sure the channel exists, replying
        // IdMensaje 0.
        if (!b("Mensaje").equals("0") && !b("Mensaje").isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("IdMensaje", nuevoId("mensajes", "IdMensaje"));
            m.addProperty("IdCanal", s(canal, "IdCanal"));
            m.addProperty("IdUsuario", yo);
            m.addProperty("Mensaje", b("Mensaje"));
            m.addProperty("Fecha", ahora());
            tabla("mensajes").add(m);
            // A new message makes the conversation visible again for both members.
            arreglo(canal, "ocultos").remove(new JsonPrimitive(otro(canal, yo)));
            arreglo(canal, "ocultos").remove(new JsonPrimitive(yo));
            r.add("IdMensaje", num(s(m, "IdMensaje")));
            // Listeners are told about the new message through list and updatechat; a new channel
            // adds contacts and list again below, so list is emitted twice when both happen.
            servidor.emitir("list", s(canal, "IdCanal"));
            servidor.emitir("updatechat", s(canal, "IdCanal"));
        } else {
            r.addProperty("IdMensaje", 0);
        }
        if (nuevo) {
            servidor.emitir("contacts", s(canal, "IdCanal"));
            servidor.emitir("list", s(canal, "IdCanal"));
        }
        return r;
    }

    // ---- Awards, sponsors, help

    private List<JsonObject> ranking(JsonObject dia) {
        // Entries of the day's Puntos array sorted from most to fewest points; Collections.sort is
        // stable, so ties keep their stored order.
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonElement e : arreglo(dia, "Puntos")) {
            r.add(e.getAsJsonObject());
        }
        Collections.sort(r, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return entero(s(b, "Puntos")) - entero(s(a, "Puntos"));
            }
        });
        return r;
    }

    /**
     * For each award day of event seg[1], sorted by Fecha: the caller's 1-based place and points,
     * 0 when they are not ranked, plus the first three entries as TopGanadores.
     */
    private JsonElement awards() {
        if (usuario == null) return sinToken();
        JsonArray r = new JsonArray();
        for (JsonObject dia : ordenados(donde("awards", "IdEvento", seg[1]), "Fecha")) {
            List<JsonObject> rk = ranking(dia);
            JsonObject a = copia(dia, "IdAward", "Fecha");
            a.addProperty("IdUsuario", uid());
            a.addProperty("Lugar", "0");
            a.addProperty("Puntos", "0");
            JsonArray top = new JsonArray();
            // Places are 1-based: the caller first in the ranking gets Lugar 1.
            for (int i = 0; i < rk.size(); i++) {
                if (s(rk.get(i), "IdUsuario").equals(uid())) {
                    a.addProperty("Lugar", String.valueOf(i + 1));
                    a.addProperty("Puntos", s(rk.get(i), "Puntos"));
                }
                if (i < 3) {
                    JsonObject g = copia(uno("usuarios", "IdUsuario", s(rk.get(i), "IdUsuario")), "IdUsuario", "Nombre", "ApellidoPaterno", "Foto");
                    g.addProperty("Lugar", String.valueOf(i + 1));
                    g.addProperty("Puntos", s(rk.get(i), "Puntos"));
                    g.addProperty("Fecha", s(dia, "Fecha"));
                    top.add(g);
                }
            }
            a.add("TopGanadores", top);
            r.add(a);
        }
        return ok(r);
    }

    private JsonElement desglose() {
        if (usuario == null) return sinToken();
        // seg[3] must equal the stored Fecha exactly; an unknown day yields an empty list, and
        // only the caller's own entry is ever returned.
        JsonObject dia = uno("awards", "IdEvento", seg[1], "Fecha", seg[3]);
        JsonArray r = new JsonArray();
        for (JsonObject p : dia == null ? new ArrayList<JsonObject>() : ranking(dia)) {
            if (s(p, "IdUsuario").equals(uid())) {
                JsonObject d = copia(usuario, "IdUsuario", "Nombre", "ApellidoPaterno", "ApellidoMaterno", "Foto", "Empresa");
                d.addProperty("Logo", s(uno("eventos", "IdEvento", seg[1]), "Logo"));
                d.addProperty("Fecha", seg[3]);
                d.addProperty("Puntos", s(p, "Puntos"));
                d.add("DesglosePuntos", arreglo(p, "DesglosePuntos"));
                r.add(d);
            }
        }
        return ok(r);
    }

    /**
     * Copies IdEmpresa, IdEvento and Comentario from the body and stamps the caller and the time.
     */
    private JsonElement comentario() {
        if (usuario == null) return sinToken();
        JsonObject c = copia(cuerpo, "IdEmpresa", "IdEvento", "Comentario");
        c.addProperty("IdUsuario", uid());
        c.addProperty("Fecha", ahora());
        tabla("comentarios").add(c);
        return env(1, "Comentario enviado", new JsonArray());
    }

    /**
     * No token needed; returns only the event's UrlPdf.
     */
    private JsonElement ayuda() {
        JsonObject ev = uno("eventos", "IdEvento", seg[1]);
        if (ev == null) return env(0, "El evento no existe", new JsonArray());
        return ok(lista(copia(ev, "UrlPdf")));
    }

    // ---- Inbox

    private List<JsonObject> notificacionesDe(String idUsuario, String idEvento) {
        // Notifications for a user and event, ordered by FechaEnvio, keeping only rows whose
        // activo is 1.
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject n : ordenados(donde("notificaciones", "IdUsuario", idUsuario, "IdEvento", idEvento), "FechaEnvio")) {
            if (s(n, "activo").equals("1")) {
                r.add(n);
            }
        }
        return r;
    }

    /**
     * User id and event id come from seg[1] and seg[2]; no token is checked.
     */
    private JsonElement notificaciones() {
        JsonArray r = new JsonArray();
        for (JsonObject n : notificacionesDe(seg[1], seg[2])) {
            r.add(copia(n, "FechaEnvio", "Titulo", "Mensaje", "IdNotificacion", "visto", "activo"));
        }
        return ok(r);
    }

    /**
     * Counts unseen notifications, those with visto 0, among the active ones only.
     */
    private JsonElement buzonPendientes() {
        int n = 0;
        for (JsonObject x : notificacionesDe(seg[1], seg[2])) {
            n += s(x, "visto").equals("0") ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("notifications", n);
        return ok(lista(d));
    }

    /**
     * Sets visto and activo from the body for the matching notification and user; any Activo other
     * than 1 removes it from both inbox lists.
     */
    private JsonElement notificacionEstado() {
        JsonObject n = uno("notificaciones", "IdNotificacion", b("IdNotificacion"), "IdUsuario", b("IdUsuario"));
        if (n == null) return env(0, "La notificación no existe", new JsonArray());
        n.addProperty("visto", b("Visto"));
        n.addProperty("activo", b("Activo"));
        return env(1, "", new JsonArray());
    }

    // ---- Devices, beacons

    private JsonElement dispositivo(boolean alta) {
        // POST and PUT act the same apart from the message: the device is found by UUID or created
        // with a new id, then every body field except Token is copied over, so a body
        // IdDispositivo would overwrite the assigned one.
        JsonObject d = uno("dispositivos", "UUID", b("UUID"));
        if (d == null) {
            d = new JsonObject();
            d.addProperty("IdDispositivo", nuevoId("dispositivos", "IdDispositivo"));
            tabla("dispositivos").add(d);
        }
        for (Map.Entry<String, JsonElement> e : cuerpo.entrySet()) {
            if (!e.getKey().equals("Token")) {
                d.add(e.getKey(), e.getValue());
            }
        }
        // The device is linked to the caller only when a valid token came with the request; an
        // anonymous update keeps any earlier link.
        if (usuario != null) {
            d.addProperty("IdUsuario", uid());
        }
        return env(1, alta ? "Dispositivo registrado" : "Dispositivo actualizado", lista(copia(d, "IdDispositivo")));
    }

    /**
     * Every scan is logged in checkins, known beacon or not. A known beacon, found by the
     * lowercase minor and major body fields, marks attendance on the caller's reservations of
     * sessions with that Minor, waitlisted ones included.
     */
    private JsonElement beacon() {
        JsonObject bc = uno("beacons", "Minor", b("minor"), "Major", b("major"));
        JsonObject ck = copia(cuerpo, "UUID", "minor", "major");
        ck.addProperty("IdUsuario", uid());
        ck.addProperty("Fecha", ahora());
        tabla("checkins").add(ck);
        // Unknown beacon: the check-in is kept but the reply data is an empty array.
        if (bc == null) return ok(new JsonArray());
        for (JsonObject ses : donde("sesiones", "Minor", b("minor"))) {
            JsonObject res = reserva(s(ses, "IdSesion"));
            if (res != null) {
                res.addProperty("Asistio", "1");
            }
        }
        return ok(lista(copia(bc, "Mensaje", "Bienvenida")));
    }
}
