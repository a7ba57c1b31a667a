// Stand-in for the app's back-end (its server can't be had here): one HTTPS server on 127.0.0.1:443 for
// home.example, api.example and rp.example. Run from the project folder by stubs/backend/run.
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;

public class BackEnd {

    static final Path HERE = Paths.get("stubs/backend");
    static final Map<String, Integer> coins = new HashMap<>();
    static final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(args[0] + "/server.p12"), password);
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509");
        managers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackEnd::handle);
        server.start();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&" + query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String user = form.get("userId"), path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        if (path.equals("/app/api/config.php")) {
            answer = Files.readString(HERE.resolve("config.json"));
        } else if (path.equals("/app/api/plus_coin_sign.php") && signed(form, form.get("time") + "_" + user)) {
            int total = coins.merge(user, 1, Integer::sum);
            records.add("coin " + user + " " + total);
            answer = "{\"code\":0,\"coins\":" + total + "}";
        } else if (path.equals("/app/api/reward_fail.php") && signed(form, form.get("request_id") + "_" + form.get("time") + "_" + user)) {
            records.add("reward_fail " + user + " " + form.get("request_id") + " " + form.get("errorCode"));
            answer = "{\"code\":0}";
        } else if (path.equals("/app/api/rp3.php")) {
            records.add("rp3 " + user);
            answer = "{\"code\":0}";
        } else if (path.equals("/records")) {
            answer = String.join("\n", records);
        } else if (path.endsWith(".php")) {
            status = 403;
            answer = "{\"code\":1,\"msg\":\"bad sign\"}";
        } else {
            Path file = HERE.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1));
            byte[] data = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
            if (data != null) exchange.getResponseBody().write(data);
            exchange.close();
            return;
        }
        byte[] data = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length);
        exchange.getResponseBody().write(data);
        exchange.close();
    }

    // The app's sign: AES of the text under the MD5 of its package name, in Base64
    static boolean signed(Map<String, String> form, String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest("com.zenlatra.fishing0".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))).equals(form.get("sign"));
        } catch (Exception e) {
            return false;
        }
    }
}
