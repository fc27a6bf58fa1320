/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
 * takes the POST of updateUser, stores the user in memory under its mobile number and answers the
 * JSON of MyResponse. It listens on 8089, the port of the app's setting server_url; an argument
 * may name another.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateServer {

    /** The stored users, by mobile number. */
    public static final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/updateUser", exchange -> {
            JsonObject user = new Gson().fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            // The update is accepted ("1") only for a user that names its mobile number.
            boolean stored = user.has("mMobileNumber");
            String mobile = stored ? user.get("mMobileNumber").getAsString() : null;
            if (stored)
                users.put(mobile, user);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", stored ? "Profile of " + mobile + " updated"
                    : "No mobile number: nothing updated");
            answer.addProperty("registationResponse", stored ? "1" : "0");
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Update server stand-in on http://localhost:" + port + "/updateUser");
    }
}
