/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. An HTTP server on the loopback address. Every reply is HTTP 200 with the JSON
 * envelope {"code":int,"msg":string,"data":...}; code 0 means success. Each path maps to one
 * handler (see AppBackend.routes and ImService.routes); all state is in memory.
 */
package com.torteren.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final SmsOutbox sms = new SmsOutbox();
    private final ImService im = new ImService();
    private final AppBackend app = new AppBackend(sms, im);
    private final ContactsBackend contacts = new ContactsBackend(app, im);
    private final SystemMessageBackend systemMessages = new SystemMessageBackend(im);
    private final WalletBackend wallet = new WalletBackend(app, sms);
    private final FileStore pictures = new FileStore();
    private final MomentsBackend moments = new MomentsBackend(app, im, pictures);
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final GroupsBackend groups = new GroupsBackend(app, im, contacts);
    private final RedPacketBackend redPackets = new RedPacketBackend(app, im, wallet, contacts, groups);

    private StubServer(int port) throws IOException {
        app.routes(routes);
        im.routes(routes);
        contacts.routes(routes);
        groups.routes(routes);
        systemMessages.routes(routes);
        wallet.routes(routes);
        redPackets.routes(routes);
        moments.routes(routes);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ProfileBackend profile = new ProfileBackend(app, getBaseUrl());
        profile.routes(routes);
        server.createContext("/files/", profile::serveFile);
        server.createContext("/", this::serve);
        server.createContext(FileStore.PATH, pictures::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on this port of the loopback address; 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    /** "http://localhost:PORT". */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to this phone number, or null if none was. */
    public String latestSmsCode(String phone) {
        return sms.latestCode(phone);
    }

    /** The operator publishes a system message to every user (as the real backend's console would). */
    public void publishSystemMessage(String title, String intro, String message) {
        systemMessages.publish(title, intro, message);
    }

    /** Settles a recharge order at the payment gateway stand-in, which otherwise leaves it unpaid. */
    public boolean markOrderPaid(String orderId) {
        return wallet.markOrderPaid(orderId);
    }

    /** The operator sets how long new red packets may be claimed before the rest goes back. */
    public void setRedPacketLifetime(long millis) {
        redPackets.setLifetime(millis);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            if (handler == null) {
                throw new ApiError(ApiError.NO_SUCH_PATH, "No such endpoint: " + path);
            }
            Request request = new Request(path, exchange.getRequestHeaders(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            request.parseMultipart(raw);
            // expired red packets go back to their senders before anything reads a balance or a bill
            redPackets.settleExpired();
            Reply ok = handler.handle(request);
            reply.addProperty("code", 0);
            reply.addProperty("msg", ok.msg);
            if (ok.data != null) {
                reply.add("data", gson.toJsonTree(ok.data));
            }
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", ApiError.SERVER_ERROR);
            reply.addProperty("msg", "Server error: " + e);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server until the process is stopped. Port: args[0], else -Dstubserver.port, else 8080. */
    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080"));
        StubServer s = start(port);
        System.out.println(s.getBaseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
