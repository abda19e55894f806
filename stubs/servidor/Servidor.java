/*
 * Stand-in for the suggestion and update server, which can't be had here: a small working server
 * for this machine, written for this project. Run it with
 *     java stubs/servidor/Servidor.java [port] [newest version code] [newest version name] [file]
 * (defaults: 8765, 190000, 1.9.0, sugestoes.txt). The app reaches it at the address in its
 * string resource endereco_do_servidor.
 *   POST /sugestoes  form fields categoria, titulo, anedota: the suggestion is appended to the
 *                    file, one per line, fields apart by tabs; 400 when a field is missing.
 *   GET  /versao     the newest version: its code on the first line, its name on the second.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class Servidor {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String versionCode = args.length > 1 ? args[1] : "190000";
        String versionName = args.length > 2 ? args[2] : "1.9.0";
        Path file = Path.of(args.length > 3 ? args[3] : "sugestoes.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/versao", exchange -> {
            if (!exchange.getRequestMethod().equals("GET")) answer(exchange, 405, "");
            else answer(exchange, 200, versionCode + "\n" + versionName + "\n");
        });
        server.createContext("/sugestoes", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 405, "");
                return;
            }
            Map<String, String> fields = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2)
                    fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
            String[] suggestion = {fields.get("categoria"), fields.get("titulo"), fields.get("anedota")};
            for (String field : suggestion)
                if (field == null || field.isBlank()) {
                    answer(exchange, 400, "missing field\n");
                    return;
                }
            synchronized (Servidor.class) {
                Files.writeString(file, String.join("\t", suggestion).replace("\n", "\\n") + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer(exchange, 200, "ok\n");
        });
        server.start();
        System.out.println("Servidor at http://127.0.0.1:" + port + ", newest version " + versionCode + " " + versionName + ", suggestions in " + file.toAbsolutePath());
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
