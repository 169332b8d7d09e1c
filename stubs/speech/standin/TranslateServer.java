// Stand-in for the speech and translation service that the app calls (Utils.downLoadVoiceFile,
// VoiceTranslate): a small HTTP server on 127.0.0.1 for the tests and the start. Speech comes
// from Debian's espeak-ng; translations come from the app's own phrase table in data.db.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateServer {

    private static final List<String> COLUMNS = Arrays.asList("zh", "tw", "ja", "ko", "fr", "de", "it", "es", "en");

    /** The query string of the last request served. */
    public static volatile String lastQuery;

    /** Starts the server on a free port and returns its base URL, for the "translate.host" setting. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers translate_tts with WAV made by espeak-ng, while the public service sends MP3. A
        // voice espeak-ng lacks gives 404.
        server.createContext("/translate_tts", exchange -> answer(exchange, speak(query(exchange))));
        server.createContext("/translate_a/single", exchange -> answer(exchange, translate(query(exchange))));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        lastQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : lastQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** The WAV that espeak-ng makes of q in the voice tl, or null when it cannot. */
    private static byte[] speak(Map<String, String> params) throws IOException {
        File wav = File.createTempFile("tts", ".wav");
        try {
            Process espeak = new ProcessBuilder("espeak-ng", "-v", params.get("tl"), "-w", wav.getPath(),
                    params.get("q")).redirectErrorStream(true).start();
            espeak.getInputStream().readAllBytes();
            return espeak.waitFor() == 0 && wav.length() > 0 ? Files.readAllBytes(wav.toPath()) : null;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            wav.delete();
        }
    }

    /** The translation of q from column sl to column tl of the phrase table, or null. */
    private static byte[] translate(Map<String, String> params) throws IOException {
        String sl = params.get("sl"), tl = params.get("tl");
        if (!COLUMNS.contains(sl) || !COLUMNS.contains(tl)) {
            return null;
        }
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:src/main/assets/data.db");
             PreparedStatement select = db.prepareStatement("select " + tl + " from data where " + sl + " = ?")) {
            select.setString(1, params.get("q"));
            ResultSet row = select.executeQuery();
            // Only text equal to a whole cell of the sl column is found; anything else gives 404,
            // where the public service translates any text.
            if (!row.next()) {
                return null;
            }
            // The reply holds only one segment, [[[translation, q]]], without the further fields
            // the public service adds.
            JSONArray segment = new JSONArray().put(row.getString(1)).put(params.get("q"));
            return new JSONArray().put(new JSONArray().put(segment)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
