/*
 * Helpers of the stand-in backend over its state: the data file's top-level arrays are tables of
 * JSON objects, looked up by string values.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads and edits the state object st, whose named arrays hold JSON objects compared by the string
 * from s, where an array field counts as its first element and a missing or null field as empty.
 * obj and arreglo add an empty object or array under a missing key, so lookups also create tables;
 * donde matches rows on key-value pairs, nuevoId gives the largest numeric id plus one, and ok
 * wraps deep copies in a success, message and data envelope.
 */
abstract class Tablas {
    JsonObject st;

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(k);
        if (e.isJsonArray()) {
            return e.getAsJsonArray().size() == 0 ? "" : e.getAsJsonArray().get(0).getAsString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int entero(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonPrimitive num(String v) {
        return new JsonPrimitive(entero(v));
    }

    static JsonObject obj(JsonObject o, String k) {
        if (o == null) {
            return new JsonObject();
        }
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    JsonObject obj(String k) {
        return obj(st, k);
    }

    static JsonArray arreglo(JsonObject o, String k) {
        if (o == null) {
            return new JsonArray();
        }
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    JsonArray tabla(String nombre) {
        return arreglo(st, nombre);
    }

    List<JsonObject> donde(String tabla, String... kv) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonElement e : tabla(tabla)) {
            JsonObject o = e.getAsJsonObject();
            boolean si = true;
            for (int i = 0; i < kv.length; i += 2) {
                si &= s(o, kv[i]).equals(kv[i + 1]);
            }
            if (si) {
                r.add(o);
            }
        }
        return r;
    }

    JsonObject uno(String tabla, String... kv) {
        List<JsonObject> r = donde(tabla, kv);
        return r.isEmpty() ? null : r.get(0);
    }

    void quitar(String tabla, JsonObject o) {
        tabla(tabla).remove(o);
    }

    String nuevoId(String tabla, String campo) {
        int max = 0;
        for (JsonElement e : tabla(tabla)) {
            max = Math.max(max, entero(s(e.getAsJsonObject(), campo)));
        }
        return String.valueOf(max + 1);
    }

    JsonObject usuarioPorCorreo(String correo) {
        for (JsonElement e : tabla("usuarios")) {
            if (s(e.getAsJsonObject(), "CorreoElectronico").equalsIgnoreCase(correo.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean contiene(JsonArray a, String v) {
        for (JsonElement e : a == null ? new JsonArray() : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject copia(JsonObject o, String... campos) {
        JsonObject c = new JsonObject();
        for (String k : campos) {
            if (o != null && o.has(k)) {
                c.add(k, o.get(k).deepCopy());
            }
        }
        return c;
    }

    static JsonArray lista(JsonElement... elementos) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elementos) {
            if (e != null) {
                a.add(e);
            }
        }
        return a;
    }

    static List<JsonObject> ordenados(List<JsonObject> filas, final String campo) {
        List<JsonObject> l = new ArrayList<JsonObject>(filas);
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = s(a, campo);
                String y = s(b, campo);
                if (x.matches("\\d+") && y.matches("\\d+")) {
                    return Long.compare(Long.parseLong(x), Long.parseLong(y));
                }
                return x.compareTo(y);
            }
        });
        return l;
    }

    static JsonObject env(int success, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return env(1, "", data);
    }

    static JsonObject ok(List<JsonObject> filas) {
        JsonArray a = new JsonArray();
        for (JsonObject o : filas) {
            a.add(o.deepCopy());
        }
        return ok(a);
    }
}
