/*
 * STAND-IN for the OpenSSO-style identity REST server, an outside sign-in service that can't be had
 * here. It lets the REST helper (SelbevioSecurityHelperOpenSSORestImpl) and MainTester run: it is not
 * that server, and keeps its users in a properties file and its tokens in memory.
 *
 * Start: java stubs/OpenSsoIdentityStub.java <port> <users file>
 *
 * Users file (java.util.Properties), per user:
 *   <user>.password=...            <user>.roles=role1,role2
 *   <user>.attribute.<name>=...    <user>.allow=GET /app,POST /app/orders   (action and uri prefix)
 *
 * Answers, on any path that ends in:
 *   /authenticate  POST username, password         200 token.id=<token> | 401
 *   /logout        GET  subjectid                  200 (token forgotten) | 401
 *   /attributes    POST subjectid, attributenames*  200 userdetails lines | 401
 *   /authorize     GET  subjectid, action, uri     200 | 403 | 401
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OpenSsoIdentityStub {

    private final Properties users = new Properties();

    /** Live tokens and the user each belongs to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("USAGE: java stubs/OpenSsoIdentityStub.java <port> <users file>");
            return;
        }
        OpenSsoIdentityStub stub = new OpenSsoIdentityStub();
        try (Reader reader = new FileReader(args[1], StandardCharsets.UTF_8)) {
            stub.users.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("Identity server stand-in listening on port " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<String>> params = parse(query);
        params.putAll(parse(body));
        String token = first(params, "subjectid");
        String user = token == null ? null : tokens.get(token);

        int status;
        String answer = "";
        if (path.endsWith("/authenticate")) {
            String name = first(params, "username");
            String password = users.getProperty(name + ".password");
            if (password != null && password.equals(first(params, "password"))) {
                String newToken = UUID.randomUUID().toString();
                // A token stays valid until logout or until the stub stops, however long it sits
                // unused, unlike OpenSSO sessions, which end after an idle timeout and a maximum
                // session time.
                tokens.put(newToken, name);
                status = 200;
                answer = "token.id=" + newToken + "\n";
            } else {
                status = 401;
            }
        } else if (user == null) {
            status = path.endsWith("/logout") || path.endsWith("/attributes") || path.endsWith("/authorize")
                    ? 401 : 404;
        } else if (path.endsWith("/logout")) {
            tokens.remove(token);
            status = 200;
        } else if (path.endsWith("/attributes")) {
            status = 200;
            answer = attributes(user, token, params.get("attributenames"));
        } else if (path.endsWith("/authorize")) {
            status = isAllowed(user, first(params, "action"), first(params, "uri")) ? 200 : 403;
        } else {
            status = 404;
        }

        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status);
    }

    private String attributes(String user, String token, List<String> wanted) {
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("cuusername", user);
        String prefix = user + ".attribute.";
        for (String key : users.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                attributes.put(key.substring(prefix.length()), users.getProperty(key));
            }
        }
        StringBuilder answer = new StringBuilder("userdetails.token.id=" + token + "\n");
        for (String role : list(users.getProperty(user + ".roles"))) {
            answer.append("userdetails.role=").append(role).append("\n");
        }
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            if (wanted == null || wanted.contains(attribute.getKey())) {
                answer.append("userdetails.attribute.name=").append(attribute.getKey()).append("\n");
                answer.append("userdetails.attribute.value=").append(attribute.getValue()).append("\n");
            }
        }
        return answer.toString();
    }

    /** A rule "ACTION uri" allows that action on every uri that starts with its uri. */
    private boolean isAllowed(String user, String action, String uri) {
        for (String rule : list(users.getProperty(user + ".allow"))) {
            String[] parts = rule.split("\\s+", 2);
            if (parts.length == 2 && parts[0].equals(action) && uri != null && uri.startsWith(parts[1])) {
                return true;
            }
        }
        return false;
    }

    private static List<String> list(String commaSeparated) {
        List<String> items = new ArrayList<>();
        if (commaSeparated != null) {
            for (String item : commaSeparated.split(",")) {
                if (!item.isBlank()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    private static Map<String, List<String>> parse(String form) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }
}
