/*
 * Stand-in for the online translation server that MainActivity's translateUrl names (see README).
 * It answers GET /translate_a/single?sl=..&tl=..&q=.. on 127.0.0.1 in that server's JSON shape,
 * [[["translation","source text",null,null,1]],null,"sl"], translating word by word from the
 * word list words.tsv beside it (a header row of language ids, then one word per language on
 * each row). Unknown words pass through unchanged. Text in a language written without spaces
 * (Chinese) is split at the longest listed word at each place.
 */
package translateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TranslateServer {
    private static final String UNSPACED_LANGUAGE = "zh";

    private final List<String> languages = new ArrayList<>();
    private final List<String[]> words = new ArrayList<>();

    private TranslateServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                TranslateServer.class.getResourceAsStream("words.tsv"), StandardCharsets.UTF_8))) {
            for (String column : reader.readLine().split("\t")) {
                languages.add(column);
            }
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    words.add(line.split("\t"));
                }
            }
        }
    }

    /** Starts a server on 127.0.0.1 at a free port; its address is http://127.0.0.1:port. */
    public static HttpServer start() throws IOException {
        final TranslateServer translator = new TranslateServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/translate_a/single", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String text = query.getOrDefault("q", "");
                String from = query.getOrDefault("sl", "");
                String translation = translator.translate(text, from, query.getOrDefault("tl", ""));
                JSONArray segment = new JSONArray().put(translation).put(text).put(JSONObject.NULL).put(JSONObject.NULL).put(1);
                // The third slot echoes the requested sl, whereas the online service puts the
                // source language it detected there.
                String answer = new JSONArray().put(new JSONArray().put(segment)).put(JSONObject.NULL).put(from).toString();
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    String translate(String text, String from, String to) {
        int fromColumn = languages.indexOf(from);
        int toColumn = languages.indexOf(to);
        if (fromColumn < 0 || toColumn < 0) {
            return text;
        }
        Map<String, String> dictionary = new HashMap<>();
        int longestWord = 1;
        for (String[] row : words) {
            dictionary.put(row[fromColumn], row[toColumn]);
            longestWord = Math.max(longestWord, row[fromColumn].length());
        }
        List<String> translated = new ArrayList<>();
        // Words are looked up one at a time, so source word order is kept and unlisted words stay
        // untranslated, unlike the online service, which translates whole sentences.
        for (String word : split(text.trim(), from, dictionary, longestWord)) {
            translated.add(dictionary.getOrDefault(word, word));
        }
        return String.join(UNSPACED_LANGUAGE.equals(to) ? "" : " ", translated);
    }

    private static List<String> split(String text, String language, Map<String, String> dictionary, int longestWord) {
        List<String> parts = new ArrayList<>();
        if (!UNSPACED_LANGUAGE.equals(language)) {
            for (String word : text.split("\\s+")) {
                if (!word.isEmpty()) {
                    parts.add(word);
                }
            }
            return parts;
        }
        // Unknown characters are kept together as one word.
        StringBuilder unknown = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            String word = null;
            for (int length = Math.min(longestWord, text.length() - i); length > 0 && word == null; length--) {
                if (dictionary.containsKey(text.substring(i, i + length))) {
                    word = text.substring(i, i + length);
                }
            }
            char c = text.charAt(i);
            if (word == null && !Character.isWhitespace(c)) {
                unknown.append(c);
                i++;
                continue;
            }
            if (unknown.length() > 0) {
                parts.add(unknown.toString());
                unknown.setLength(0);
            }
            if (word != null) {
                parts.add(word);
                i += word.length();
            } else {
                i++;
            }
        }
        if (unknown.length() > 0) {
            parts.add(unknown.toString());
        }
        return parts;
    }
}
