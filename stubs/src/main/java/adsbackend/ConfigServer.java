// Stand-in for the ad-config backend (AdUrls.adsInitUrl), not the real one; written from this project's calls.
package adsbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Answers the form POST of ADManager.requestNetConfig to {@code <base>/ads/ads_init_v2} on loopback with the config
 * kept in {@code <configDir>/<appid>.json} (inner format {version, data[], configs{}, init_data{}}), as
 * {"code":200,"data":<base64 of its DES/ECB/NoPadding ciphertext, zero-padded to 8 bytes>}; an unknown appid gets
 * {"code":404}. The library is pointed here with -Dadlib.backend=http://127.0.0.1:PORT/ (read by AdUrls).
 * Start: java adsbackend.ConfigServer PORT CONFIG_DIR
 */
public class ConfigServer {

    public static final String PROPERTY = "adlib.backend";
    /** The key ADManager.requestNetConfig decrypts "data" with. */
    public static final String KEY = "CHANGEME";

    private final File configDir;
    private final String key;
    private HttpServer server;

    public ConfigServer(File configDir) {
        this(configDir, KEY);
    }

    public ConfigServer(File configDir, String key) {
        this.configDir = configDir;
        this.key = key;
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        System.out.println("ConfigServer: " + getBaseUrl() + " serving " + configDir);
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the adlib.backend property. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/ads/ads_init_v2")) {
            send(exchange, 404, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String appId = params.get("appid");
        File file = new File(configDir, appId + ".json");
        System.out.println("ConfigServer: ads_init_v2 " + params);
        if (!file.isFile()) {
            send(exchange, 200, "{\"code\":404}");
            return;
        }
        byte[] plain = Files.readAllBytes(file.toPath());
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            byte[] data = cipher.doFinal(Arrays.copyOf(plain, (plain.length + 7) / 8 * 8));
            send(exchange, 200, "{\"code\":200,\"data\":\"" + Base64.getEncoder().encodeToString(data) + "\"}");
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close"); // no kept-alive socket outlives a stop()
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java adsbackend.ConfigServer PORT CONFIG_DIR");
            System.exit(2);
        }
        new ConfigServer(new File(args[1])).start(Integer.parseInt(args[0]));
    }
}
