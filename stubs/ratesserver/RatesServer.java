/*
 * Stand-in for the missing currency rates server of the library com.bellatia.libjee (the server
 * behind ServerApi.serverUrl): answers GET /currency/download_currency.php?currency_code=XXX with
 * one flat JSON object, "last_build_date" (the time of the answer) and, for every code of the
 * rates table rates.properties beside this file, the units per one unit of XXX. The table holds
 * units per US dollar and is read from stubs/ratesserver/ under the working directory (the
 * project root) on every request. An unknown code gets 404.
 */
package ratesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public final class RatesServer {
    static final String RATES_FILE = "stubs/ratesserver/rates.properties";

    private RatesServer() {
    }

    /** Serves on the loopback address at port (0 picks a free one: read it from getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/currency/download_currency.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String json = answer(exchange.getRequestURI().getQuery());
                byte[] body = (json == null ? "unknown currency_code" : json).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", json == null ? "text/plain" : "application/json");
                exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /** The JSON for the query "currency_code=XXX", or null when XXX is not in the table. */
    static String answer(String query) throws IOException {
        String base = null;
        for (String param : (query == null ? "" : query).split("&")) {
            if (param.startsWith("currency_code=")) {
                base = param.substring("currency_code=".length());
            }
        }
        Properties perUsd = new Properties();
        InputStream in = new FileInputStream(RATES_FILE);
        try {
            perUsd.load(in);
        } finally {
            in.close();
        }
        if (base == null || perUsd.getProperty(base) == null) {
            return null;
        }
        double baseRate = Double.parseDouble(perUsd.getProperty(base));

        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder json = new StringBuilder("{\"last_build_date\":\"").append(format.format(new Date())).append('"');
        for (String code : perUsd.stringPropertyNames()) {
            json.append(",\"").append(code).append("\":").append(Double.parseDouble(perUsd.getProperty(code)) / baseRate);
        }
        return json.append('}').toString();
    }

    /** args[0]: the port. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Rates server on http://localhost:" + server.getAddress().getPort());
    }
}
