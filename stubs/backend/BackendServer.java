package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend, an HTTP server on 127.0.0.1: release information, the
 * code-to-session service behind www.app-site.example/load and the device-linking service with
 * its token updates. It serves only what it has been given.
 */
public final class BackendServer {
    public static final String LOAD_URL = "https://www.app-site.example/load/";
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> linkCodes = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private String release;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/release.json", exchange -> {
            String body = release();
            send(exchange, body == null ? 404 : 200, body == null ? "{}" : body);
        });
        server.createContext("/load/", exchange -> {
            String code = exchange.getRequestURI().getPath().substring("/load/".length());
            String session = session(code);
            send(exchange, session == null ? 404 : 200, session == null ? "unknown code" : encrypt(session, LOAD_URL + code));
        });
        server.createContext("/api/app/vincular", exchange -> send(exchange, 200, link(read(exchange)).toString()));
        server.createContext("/api/app/token", exchange -> send(exchange, 200, updateToken(read(exchange)).toString()));
        server.start();
    }

    /** Base URL for the app's ebj.backend setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setRelease(String json) {
        release = json;
    }

    private synchronized String release() {
        return release;
    }

    /** Keeps a shared session ({"url", "cookies", "storage"}) and returns its new six-hex-digit code. */
    public synchronized String shareSession(String sessionJson) {
        String code = newCode(sessions);
        sessions.put(code, sessionJson);
        return code;
    }

    private synchronized String session(String code) {
        return sessions.get(code);
    }

    /** Issues a one-time linking code for a chat id. */
    public synchronized String issueLinkCode(String telegramId) {
        String code = newCode(linkCodes).toUpperCase();
        linkCodes.put(code, telegramId);
        return code;
    }

    /** The push token of the device linked to a chat id, or null. */
    public synchronized String deviceToken(String telegramId) {
        return deviceTokens.get(telegramId);
    }

    private synchronized JSONObject link(JSONObject request) {
        String telegramId = linkCodes.remove(request.optString("code"));
        String token = request.optString("token", null);
        try {
            if (telegramId == null || token == null) {
                return new JSONObject().put("success", false).put("error", "Código inválido o ya utilizado").put("error_code", "INVALID_CODE");
            }
            deviceTokens.put(telegramId, token);
            return new JSONObject().put("success", true).put("telegramId", telegramId).put("message", "Dispositivo vinculado");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONObject updateToken(JSONObject request) {
        String telegramId = request.optString("telegramId");
        boolean known = request.optString("oldToken").equals(deviceTokens.get(telegramId));
        try {
            if (!known) {
                return new JSONObject().put("success", false).put("error", "Dispositivo no vinculado").put("error_code", "UNKNOWN_DEVICE");
            }
            deviceTokens.put(telegramId, request.optString("newToken"));
            return new JSONObject().put("success", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newCode(Map<String, String> taken) {
        String code;
        do {
            code = String.format("%06x", random.nextInt(0x1000000));
        } while (taken.containsKey(code) || taken.containsKey(code.toUpperCase()));
        return code;
    }

    /** "<Base64 ciphertext>.<Base64 iv>", AES/CBC/PKCS5 with the first 32 bytes of SHA-256(url) as key. */
    private String encrypt(String plain, String url) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8)), 32);
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted) + "." + Base64.getEncoder().encodeToString(iv);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try {
            return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
