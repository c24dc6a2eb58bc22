// Stand-in for the daily reward's time server (the server_time_url string resource points here):
// answers GET /time with today's date from this machine's clock, as the JSON the daily check
// reads, e.g. {"year":2025,"month":6,"day":3} (month 1-12).
// Start: java stubs/timeserver/TimeServer.java [port]   (default port 8765, loopback only)
package timeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;

public final class TimeServer {
    public static final int DEFAULT_PORT = 8765;

    private TimeServer() {
    }

    /** The body for the clock's current date. */
    public static String today(Clock clock) {
        LocalDate date = LocalDate.now(clock);
        return "{\"year\":" + date.getYear() + ",\"month\":" + date.getMonthValue() + ",\"day\":" + date.getDayOfMonth() + "}";
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port, Clock clock) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/time", exchange -> {
            byte[] body = today(clock).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        HttpServer server = start(port, Clock.systemDefaultZone());
        System.out.println("time server on http://127.0.0.1:" + server.getAddress().getPort() + "/time");
    }
}
