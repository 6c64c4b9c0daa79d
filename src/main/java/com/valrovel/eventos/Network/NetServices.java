/*
 * Wraps HttpURLConnection in blocking helpers that each send one GET, POST or PUT request and
 * return the response body as a String. Every call opens a fresh connection and sets the method
 * and headers, usually a Token header and a JSON Content-Type. For POST and PUT it then writes the
 * body. Asking for the status code sends the request and waits for the reply. A 200 response is
 * read by convertStreamToString; most helpers return an empty string for any other status or
 * caught exception, while Post and Put return the error body instead. The helpers read no instance
 * state, so each request stands alone.
 */
package com.valrovel.eventos.Network;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class NetServices {
    private Context mContext;

    public NetServices() {
    }

    // "GET" Method
    public String GetRegistro(String Url) throws IOException {
        // Stays empty unless the server answers 200, so an empty result covers non-200 statuses,
        // caught exceptions and an empty body alike.
        String Datos = "";
        HttpURLConnection conn = null;
        // URL parsing and opening happen inside the try, so a malformed address is logged and
        // yields an empty string rather than reaching the caller, despite the throws clause.
        try {
            URL url = new URL(Url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // getResponseCode sends the request and blocks until the status line arrives; a 404,
            // for example, skips the read and the method returns "".
            int statusCode = conn.getResponseCode();
            if (statusCode == 200) {
                InputStream inputStream = conn.getInputStream();
                Datos = convertStreamToString(inputStream);
                inputStream.close();
            }
        } catch (Exception exception) {
            Log.w("[GET]", exception.toString());
        } finally {
            // conn is still null if the URL failed to parse, hence the check before disconnecting.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return Datos;
    }

    // "Post" method
    public String Post(String... params) throws IOException {
        String data = "";
        // params[0] is the URL, params[1] the Token header value and params[2] the JSON body. The
        // URL is parsed and the connection opened before the try, so a malformed address or an
        // empty params array throws to the caller. A missing token or body index is caught below
        // and yields "".
        URL url = new URL(params[0]);
        URLConnection urlConn = url.openConnection();
        InputStream inputStream = null;
        try {
            HttpURLConnection httpConn = (HttpURLConnection) urlConn;
            /*Se manda a llamar la forma en que es la data que se enviara para el servicio*/
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            httpConn.setRequestProperty("Token", params[1]);
            // Without setDoOutput(true), getOutputStream below would throw a ProtocolException,
            // which the catch would turn into an empty result.
            httpConn.setDoOutput(true);
            httpConn.connect();
            OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
            wr.write(params[2]);
            // The writer must be flushed before getResponseCode commits the request; characters
            // still buffered in the OutputStreamWriter would not be sent.
            wr.flush();
            int statusCode = httpConn.getResponseCode();
            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                data = convertStreamToString(inputStream);
                Log.w("[CHECK]", data);
            } else {
                // Unlike the other POST helpers, a non-200 status still produces text: the error
                // stream is read the same way as a success body.
                inputStream = httpConn.getErrorStream();
                data = convertStreamToString(inputStream);
                Log.w("[CHECK]", data);
            }

        } catch (Exception exception) {
            // Any failure inside the try discards partial data and returns ""; the finally block
            // still disconnects before the method leaves.
            data = "";
            Log.w("[CHECK]", exception.toString());
            return data;
        } finally {
            if (urlConn instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConn).disconnect();
            }
        }
        try {
            // convertStreamToString has already closed this stream, and any exception from this
            // second close is only logged.
            inputStream.close();
        } catch (Exception squish) {
            Log.w("[CHECK]", squish.toString());
        }
        return data;
    }

    /**
     * Posts strMsj as JSON with a Token header and returns the reply body only on 200; any other
     * status or exception gives "".
     */
    public String PostMsj(String strUrl, String strToken, String strMsj) throws IOException {
        String strDatos = "";
        HttpURLConnection httpConn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(strUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/json");
            // addRequestProperty appends a value rather than replacing one, but on a fresh
            // connection with no Token yet it acts like setRequestProperty.
            httpConn.addRequestProperty("Token", strToken);
            httpConn.setDoOutput(true);
            httpConn.connect();
            OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
            wr.write(strMsj);
            wr.flush();
            int statusCode = httpConn.getResponseCode();
            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                strDatos = convertStreamToString(inputStream);
                Log.w("[CHECK]", strDatos);
                inputStream.close();
            }
        } catch (Exception e){
            Log.w("[CHECK]", e.toString());
        } finally {
            if (httpConn!=null)
                httpConn.disconnect();
        }
        return strDatos;
    }

    /**
     * Same flow as PostMsj but with no Token header, only the JSON Content-Type.
     */
    public String PostRegistroDetalle(String strUrl, String strMsj) throws IOException {
        String strDatos = "";
        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(strUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setDoOutput(true);
            httpConn.connect();
            OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
            wr.write(strMsj);
            wr.flush();
            int statusCode = httpConn.getResponseCode();
            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                strDatos = convertStreamToString(inputStream);
                Log.w("[CHECK]", strDatos);
                inputStream.close();
            }
        } catch (Exception e){
            Log.w("[CHECK]", e.toString());
        } finally {
            if (httpConn!=null)
                httpConn.disconnect();
        }
        return strDatos;
    }

    /**
     * Same request shape as PostMsj: JSON body, Token header, body returned only on 200.
     */
    public String PostFinal(String strUrl, String strToken, String strMsj) throws IOException {
        String strDatos = "";
        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(strUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.addRequestProperty("Token", strToken);
            httpConn.setDoOutput(true);
            httpConn.connect();
            OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
            wr.write(strMsj);
            wr.flush();
            int statusCode = httpConn.getResponseCode();
            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                strDatos = convertStreamToString(inputStream);
                Log.w("[CHECK]", strDatos);
                inputStream.close();
            }
        } catch (Exception e){
            Log.w("[CHECK]", e.toString());
        } finally {
            if (httpConn!=null)
                httpConn.disconnect();
        }
        return strDatos;
    }
    /**
     * PUT counterpart of PostMsj; the reply body is returned only on 200, otherwise "".
     */
    public String PutMsj(String strUrl, String strToken, String strMsj) throws IOException {
        String strDatos = "";
        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(strUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("PUT");
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.addRequestProperty("Token", strToken);
            httpConn.setDoOutput(true);
            httpConn.connect();
            OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
            wr.write(strMsj);
            wr.flush();
            int statusCode = httpConn.getResponseCode();
            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                strDatos = convertStreamToString(inputStream);
                Log.w("[CHECK]", strDatos);
                inputStream.close();
            }
        } catch (Exception e){
            Log.w("[CHECK]", e.toString());
        } finally {
            if (httpConn!=null)
                httpConn.disconnect();
        }
        return strDatos;
    }

    // "GET" Method sin token y sin parametros
    public String GetRegistroSimple(String... params) throws Exception {

        /*Declaracion de variables*/
        String data = "";
        // Only params[0] (the URL) and the optional params[2] are read; params[1] is ignored, so
        // reaching the third slot needs some second argument. Parsing and opening sit outside the
        // try and propagate to the caller.
        URL url = new URL(params[0]);
        InputStream inputStream = null;
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        try {

            httpConn.setRequestMethod("GET");
            httpConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // params[2], when present and non-empty, becomes If-Modified-Since; a server answering
            // 304 Not Modified then leads to an empty result, because only a 200 body is read.
            if (params.length > 2) {
                if (!params[2].equals("")) {
                    httpConn.setRequestProperty("If-Modified-Since", params[2]);
                }
            }
            int statusCode = httpConn.getResponseCode();
            System.out.println(statusCode);
            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                data = convertStreamToString(inputStream);
                inputStream.close();
            }
        } catch (Exception exception) {
            Log.w("[CHECK]", exception.toString());
        } finally {
            httpConn.disconnect();
        }
        return data;
    }

    // "GET" Method
    public String Get(String... params) throws Exception {

        /*Declaracion de variables*/
        String data = "";
        // params[0] is the URL and params[1] the Token. params[1] is read inside the try, so a
        // call with only a URL logs an ArrayIndexOutOfBoundsException and returns "".
        URL url = new URL(params[0]);
        InputStream inputStream = null;
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        try {

            httpConn.setRequestMethod("GET");
            httpConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            httpConn.setRequestProperty("Token", params[1]);
            if (params.length > 2) {
                if (!params[2].equals("")) {
                    httpConn.setRequestProperty("If-Modified-Since", params[2]);
                }
            }

            int statusCode = httpConn.getResponseCode();

            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                data = convertStreamToString(inputStream);
                inputStream.close();
            }
        } catch (Exception exception) {
            Log.w("[CHECK]", exception.toString());
        } finally {
            httpConn.disconnect();
        }
        return data;
    }

    /**
     * Authenticated GET that, like GetRegistro, parses the URL inside the try, so every failure,
     * including a malformed address, comes back as "".
     */
    public String GetChat(String strURL, String TokenValue)throws IOException{
        String strData = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(strURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Token", TokenValue);
            int statusCode = conn.getResponseCode();
            if (statusCode == 200) {
                InputStream inputStream = conn.getInputStream();
                strData = convertStreamToString(inputStream);
                inputStream.close();
            }
        } catch (Exception exception) {
            Log.w("[GET]", exception.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return strData;
    }


    // Write Method
    public String Put(String... params) throws IOException {
        String data = "";
        // Mirrors Post with method PUT: params[0] URL, params[1] Token, params[2] body, and a
        // non-200 reply returns the error stream text instead of "".
        URL url = new URL(params[0]);
        URLConnection urlConn = url.openConnection();
        InputStream inputStream = null;
        try {
            HttpURLConnection httpConn = (HttpURLConnection) urlConn;
            /*Se manda a llamar la forma en que es la data que se enviara para el servicio*/
            httpConn.setRequestMethod("PUT");
            httpConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            httpConn.setRequestProperty("Token", params[1]);
            httpConn.setDoOutput(true);
            httpConn.connect();
            OutputStreamWriter wr = new OutputStreamWriter(httpConn.getOutputStream());
            wr.write(params[2]);
            wr.flush();
            int statusCode = httpConn.getResponseCode();
            if (statusCode == 200) {
                inputStream = httpConn.getInputStream();
                data = convertStreamToString(inputStream);
                Log.w("[CHECK]", data);
            } else {
                inputStream = httpConn.getErrorStream();
                data = convertStreamToString(inputStream);
                Log.w("[CHECK]", data);
            }

        } catch (Exception exception) {
            data = "";
            Log.w("[CHECK]", exception.toString());
            return data;
        } finally {
            if (urlConn instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConn).disconnect();
            }
        }
        try {
            inputStream.close();
        } catch (Exception squish) {
            Log.w("[CHECK]", squish.toString());
        }
        return data;
    }

    /**
     * Decodes with the platform default charset and re-joins lines with \n. A \r\n ending becomes
     * \n, and a non-empty result ends with a newline; for example "a\r\nb" becomes "a\nb\n". It
     * closes the stream itself. On a read error the trace is printed and whatever was read so far
     * is returned.
     */
    private static String convertStreamToString(java.io.InputStream is) {
        String resp = "";
        StringBuilder sb = new StringBuilder();
        String line = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        resp = sb.toString();
        return resp;
    }

}
