package vipserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's membership server, the backend that Api.getAllVip asks, on the JDK
 * alone. It holds its members in memory, none at start, and only a test's own addMember adds one.
 * GET /vip?blueId=ID answers {"data":"ID"} for a member and {"data":""} for anyone else.
 * Start: java stubs/vipserver/VipServer.java 8686 (the port of the app's base_url).
 */
public class VipServer {
    private final Set<String> members = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public VipServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/vip", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query != null && query.startsWith("blueId=") ? query.substring(7) : "";
            byte[] body = ("{\"data\":\"" + (members.contains(id) ? id : "") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public void addMember(String id) {
        members.add(id);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new VipServer(Integer.parseInt(args[0]));
    }
}
