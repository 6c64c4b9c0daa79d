/*
 * Stand-in backend for the eventos app: the REST web services (Urls.WS and Urls.WSRegistro paths on
 * one base URL) and the chat socket.io server, answering from an in-memory JSON state loaded from a
 * data file (see stubs/data/sample.json and notes/API.md).
 */
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService hilos;
    private final SocketIOServer socket;
    private final int puertoSocket;
    private final Rutas rutas;
    private JsonObject estado;

    private StubServer(String dataFile, int httpPort, int socketPort) throws IOException {
        load(dataFile);
        rutas = new Rutas(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                atender(ex);
            }
        });
        hilos = Executors.newCachedThreadPool();
        http.setExecutor(hilos);
        http.start();

        puertoSocket = socketPort != 0 ? socketPort : puertoLibre();
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(puertoSocket);
        SocketConfig sc = new SocketConfig();
        sc.setReuseAddress(true);
        c.setSocketConfig(sc);
        socket = new SocketIOServer(c);
        socket.addEventListener("connect user", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient cliente, Object datos, AckRequest ack) {
                if (datos instanceof Map && ((Map) datos).get("IdCanal") != null) {
                    cliente.joinRoom(String.valueOf(((Map) datos).get("IdCanal")));
                }
            }
        });
        socket.addEventListener("chat message", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient cliente, Object datos, AckRequest ack) {
                emitir("updatechat", datos);
                emitir("updaterooms", datos);
            }
        });
        socket.start();
    }

    public static StubServer start(String dataFile, int httpPort, int socketPort) {
        try {
            return new StubServer(dataFile, httpPort, socketPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + puertoSocket + "/";
    }

    public synchronized void load(String dataFile) {
        try {
            Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8);
            estado = parsear(r).getAsJsonObject();
            r.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized JsonObject state() {
        return estado;
    }

    public void stop() {
        socket.stop();
        http.stop(0);
        hilos.shutdownNow();
    }

    void emitir(String evento, Object datos) {
        socket.getBroadcastOperations().sendEvent(evento, datos == null ? "" : datos);
    }

    static JsonElement parsear(String texto) {
        return parsear(new StringReader(texto));
    }

    static JsonElement parsear(Reader r) {
        JsonReader jr = new JsonReader(r);
        jr.setLenient(true);
        return new JsonParser().parse(jr);
    }

    private void atender(HttpExchange ex) throws IOException {
        byte[] salida;
        String tipo = "application/json; charset=utf-8";
        try {
            String ruta = ex.getRequestURI().getPath();
            String cuerpo = new String(leer(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (ruta.startsWith("/fotos/")) {
                String id = ruta.substring(7).replace(".jpg", "");
                String b64;
                synchronized (this) {
                    b64 = estado.has("fotos") && estado.getAsJsonObject("fotos").has(id)
                            ? estado.getAsJsonObject("fotos").get(id).getAsString() : "";
                }
                salida = Base64.getMimeDecoder().decode(b64);
                tipo = "image/jpeg";
            } else {
                JsonElement r;
                synchronized (this) {
                    r = rutas.responder(ex.getRequestMethod(), ruta, ex.getRequestURI().getRawQuery(),
                            cuerpo, ex.getRequestHeaders().getFirst("Token"));
                }
                salida = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("success", 0);
            o.addProperty("message", e.toString());
            o.add("data", new com.google.gson.JsonArray());
            salida = o.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(200, salida.length);
        OutputStream os = ex.getResponseBody();
        os.write(salida);
        os.close();
    }

    private static byte[] leer(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static int puertoLibre() throws IOException {
        ServerSocket s = new ServerSocket(0);
        int p = s.getLocalPort();
        s.close();
        return p;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0,
                args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("WS: " + s.url());
        System.out.println("Socket: " + s.socketUrl());
        Thread.currentThread().join();
    }
}
