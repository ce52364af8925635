/*
 * Stand-in for the translation server and the promotion list's host, which can't be had here.
 * On a free loopback port, GET /getLangs?ui=xx answers {"langs": {code: name}} with every language
 * java.util.Locale knows, named in language xx; any other path is a file of the given folder.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final Pattern UI = Pattern.compile("(?:^|&)ui=([^&]*)");
    private final HttpServer server;

    public StandInServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path);
            byte[] body = null;
            if (path.equals("/getLangs")) {
                Matcher ui = UI.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
                body = languages(ui.find() ? ui.group(1) : "en").getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    static String languages(String ui) {
        Map<String, String> langs = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (!locale.getLanguage().isEmpty()) {
                langs.put(locale.getLanguage(), locale.getDisplayLanguage(new Locale(ui)));
            }
        }
        return new Gson().toJson(Collections.singletonMap("langs", langs));
    }

    /** The server's address, ending in "/". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
