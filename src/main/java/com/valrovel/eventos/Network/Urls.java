/*
 * Holds the web-service endpoint strings, each built once at class initialization by joining a
 * base address with a resource path. The main base WS and the registration base WSRegistro each
 * come from a system property with a fallback default. Tokens beginning with @, such as @idEvento
 * or @IdSesion, are placeholders the caller must replace; none are substituted here. The fields
 * are public, static and not final, so they can be reassigned at run time.
 */
package com.valrovel.eventos.Network;

public class Urls {

    /**
     * The value must end with a slash, because paths are appended directly. Reassigning WS after
     * class initialization does not change the fields below, which were concatenated once.
     */
    public static String WS = System.getProperty("eventos.ws", "https://api.events-service.example/");


    /**
     * A trailing slash leaves room to append a further path segment directly.
     */
    public static String Login = WS + "Usuarios/Login/";
    public static String Recuperar = WS + "Usuarios/Recuperar";
    public static String Dispositivo = WS + "Dispositivos";
    public static String Itinerarios = WS + "Perfiles/@idEvento/Itinerarios/@IdUsuario";
    public static String AgendaP = WS + "Sesiones/@idEvento/Reservadas";
    public static String AgendaG = WS + "Sesiones/@idEvento/Detalles/";
    public static String SesionD = WS + "Sesiones/@IdUsuario";
    public static String Exposiores = WS + "Expositores/@idEvento";
    public static String Awards = WS + "Awards/@idEvento/Ganadores";
    public static String Mapas = WS + "Mapas/@idEvento";
    public static String Reconocimientos = WS + "Reconocimientos/@idEvento/Detalles";
    public static String Patrocinadores = WS + "Patrocinadores/@idEvento/Detalles";
    public static String AsistentesSesion = WS + "Sesiones/@IdSesion/Asistentes";
    public static String PreeguntasSesion = WS + "Sesiones/@IdSesion/Preguntas";
    public static String GuardarPregunta = WS + "Sesiones/Preguntas";
    public static String Votos = WS + "Votos";
    public static String Perfil  = WS + "Perfiles/@idEvento";
    public static String Foto  = WS + "Perfiles/Foto";
    public static String Desglose = WS + "Awards/@idEvento/Desglose/@idFecha";
    public static String Comentario  = WS + "Patrocinadores/Comentarios";
    public static String Beacons  = WS + "Beacons/Registro";
    public static String DetalleSesion = WS + "Sesiones/@IdSesion/EstatusYEncuestas";
    public static String ReservaSesion = WS + "Sesiones/Reservacion";
    public static String CancelarSesion  = WS + "Sesiones/Cancelacion";
    public static String Presentaciones  = WS + "Sesiones/@IdSesion/Presentaciones";
    //Encuestas
    public static String Encuestas = WS + "Sesiones/Evaluaciones";
    //Chat
    public static String Mensajes = WS + "Comunidades/Canal/";

    public static String Chat = WS + "Comunidades/";
    public static String ChatCanales = WS + "Comunidades/@IdUsuario/Evento/@IdEvento";
    public static String Conversation = WS + "Comunidades/Canal/@IdCanal/";
    public static String Contactos = WS + "Comunidades/Usuarios/";
    /**
     * Holds the same string as Chat; likewise ChatAsistentes equals Contactos.
     */
    public static String CrearCanal = WS + "Comunidades/";
    public static String ChatAsistentes = WS + "Comunidades/Usuarios/";
    public static String MsjLeido = WS + "Comunidades/Mensaje/";
    public static String EliminaCanal = WS + "Comunidades/Ocultar/";
    //Reuniones
    public static String Reuniones = WS + "Reunion/@idEvento";
    public static String ReunionesAfectar = WS + "Reunion/Invitacion";
    public static String ReunionesInvitados = WS + "Reunion/@IdSesion/Asistentes/@IdEvento";
    public static String InvitadosGeneral = WS + "Reunion/@IdSesion/Invitables";
    public static String Reunioncancelar = WS + "Reunion/Invitacion/Cancelacion";
    public static String RevisarSesion = WS + "Eventos/@idEvento/Sesiones/@IdSesion/Empalmes";
    /**
     * Same string as ReunionesAfectar, and ReunionesActualizarSolicitud equals
     * ReunionesCrearSolicitud.
     */
    public static String ReunionesActualizarInvitacion = WS + "Reunion/Invitacion";
    public static String ReunionesActualizarSolicitud = WS + "Reunion/Solicitudes";
    public static String ReunionesDetalles = WS + "Reunion/@IdReunion/Detalles/@IdEvento";
    public static String ReunionesListadoDetalladoPorEvento = WS + "Reunion/@IdEvento";
    //Reuniones asistente
    public static String ReunionesObtenerInvitacionesAsistente = WS + "Reunion/@IdEvento/Invitacion?IdEsquema=@IdEsquema&FechaInicio=@Fecha";
    public static String ReunionesObtenerSolicitudesAsistente  = WS + "Reunion/@IdEvento/Solicitudes?IdEsquema=@IdEsquema&FechaInicio=@Fecha";
    public static String ReunionesCrearSolicitud  = WS + "Reunion/Solicitudes";
    public static String ReunionesObtenerNumeroPendientes  = WS + "Reunion/@IdEvento/Pendientes";
    public static String ObtenerReunionConfirmada  = WS + "Reunion/@IdEvento/Confirmada?IdEsquema=@IdEsquema&FechaInicio=@Fecha";
    public static String ReunionesObtenerReunionesAnfitrion  = WS + "Reunion/@idEvento";
    public static String ObtenerReunionesAsistente = WS + "Reuniones/@idEvento";

    public static String ObtenerURLAyuda = WS + "Ayuda/@IdEvento";
    /**
     * Separate base for the registration endpoints below, read from the eventos.ws.registro
     * property and independent of WS.
     */
    public static String WSRegistro = System.getProperty("eventos.ws.registro", "https://registro-cdn.example/");
    public static String Registro = WSRegistro + "users/verify/";
    public static String RegistroDetalle = WSRegistro + "users/register/";
    public static String TipoEvento = WSRegistro+ "events/type/";

    public static String Votacion  = WS + "Votacion/@IdSesion";

    public static String ListadoEventos =  WS + "Perfiles/Eventos/";
    public static String ModulosEvento = WS + "Modulo/@IdEvento/Detalle";
    /**
     * Two path placeholders, user first and event second.
     */
    public static String ListaNotificaciones = WS + "Historial/@IdUsuario/@IdEvento";
    public static String BuzonPendientes = WS + "Notificaciones/@IdUsuario/@IdEvento";
    public static String NotificacionVista = WS + "Notificacion/Estado";
    public static String ChatsPendientes = WS + "Comunidades/NotificacionesXEvento/@IdEvento";
    public static String Networking = WS + "Perfiles/Networking";
}
