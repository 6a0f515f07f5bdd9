/*
 * Runs the verification classes under Robolectric against an HTTP server on a loopback port. The
 * server records each request's method, path and body and answers every request with the same JSON
 * and a status the test can change. The finish tests drive FinishApi directly and watch the
 * AuditManager listener, the page and the image cache folder. The client test points VerifyClient
 * at the server for both environments, and the upload tests run one DefaultImageUploadTask per
 * image with an upload token aimed at the server.
 */
package app.realidentity.api;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.torteren.timchat.support.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

import app.common.util.FileCacheUtils;
import app.realidentity.AuditStatus;
import app.realidentity.Environment2;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The verification internals against the stand-in service: the page's finish call, the signed
 * client and the image uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /** "METHOD path" of each request the service got, with its body. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Written by the server's handler thread alongside received, hence the synchronized list.
     */
    private final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the test thread changes it while the handler thread reads it for each
     * reply.
     */
    private volatile int status = 200;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port, which address reads back; a backlog of 0 means
        // the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before the reply is sent, so bodies gets one entry per
            // request, in arrival order.
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(in.readAllBytes());
            }
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] reply = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            // Sending the exact reply length sets Content-Length; the status is whatever the test
            // last set, 200 by default.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopService() {
        server.stop(0);
        // Puts the shared client back to no configuration, so a later test does not post to this
        // test's server.
        VerifyClient.getInstance().init(null, Environment2.ONLINE);
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void finishReportsOutcomeOnceAndClosesPage() throws Exception {
        List<String> outcomes = new ArrayList<>();
        AuditManager.getInstance().setAuditListener((status, code, message) -> outcomes.add(status + " " + code + " " + message));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File cache = new File(FileCacheUtils.getCachePath(), "images");
        // mkdirs must create the folder, so it did not exist before; the later check that it is
        // gone shows that finish deleted it.
        assertTrue(cache.mkdirs());
        int[] finished = {0};
        FinishApi finish = new FinishApi();
        finish.context = page;

        // Both calls return true and both run the callback, yet only the first outcome reaches the
        // listener: status -1 arrives as AUDIT_NOT, with its code and message.
        assertTrue(finish.handle("{\"status\":-1,\"code\":\"T1\",\"message\":\"quit\"}", () -> finished[0]++));
        assertTrue(finish.handle("{\"status\":1,\"code\":\"T2\"}", () -> finished[0]++));

        assertEquals(Collections.singletonList(AuditStatus.AUDIT_NOT + " T1 quit"), outcomes);
        assertTrue(page.isFinishing());
        assertFalse(cache.exists());
        assertEquals(2, finished[0]);
        assertEquals("success", finish.result.status);
    }

    @Test
    public void finishWithBadParamsHandsBackToNativeUntold() {
        List<AuditStatus> outcomes = new ArrayList<>();
        AuditManager.getInstance().setAuditListener((status, code, message) -> outcomes.add(status));
        int[] finished = {0};

        // Without a status the params are rejected: handle returns false, still runs the callback
        // once and tells the listener nothing.
        assertFalse(new FinishApi().handle("{\"code\":\"T3\"}", () -> finished[0]++));
        assertEquals(1, finished[0]);
        assertTrue(outcomes.isEmpty());
        // Clears the listener on the shared manager, so later tests do not add to this test's
        // list.
        AuditManager.getInstance().setAuditListener(null);
    }

    @Test
    public void clientSendsRequestsToConfiguredAddress() throws Exception {
        VerifyConfig config = new VerifyConfig();
        config.onlineHost = address();
        // PRE's host is the same server under /pre, so the recorded path shows which host each
        // post used.
        config.preHost = address() + "/pre";
        VerifyClient client = VerifyClient.getInstance();
        client.init(config, Environment2.ONLINE);

        // Without the app's key pair nothing is sent.
        assertNull(client.syncPost(context, "/verify", "{\"a\":1}"));
        // The keys are set after init on the same config object, and the next post must go
        // through, so the client has to see changes made to the config it was given.
        config.accessKeyId = "app-key";
        config.accessKeySecret = "secret";
        // try-with-resources closes the Response and its body.
        try (Response response = client.syncPost(context, "/verify", "{\"a\":1}")) {
            assertTrue(response.isSuccessful());
        }
        // Switching to PRE must send the next post to preHost.
        client.setEnvironment(Environment2.PRE);
        try (Response response = client.syncPost(context, "/verify", "{}")) {
            assertTrue(response.isSuccessful());
        }

        // Exactly two requests were recorded, so the post without keys reached nobody; the first
        // body arrives byte for byte as it was passed.
        assertEquals(Arrays.asList("POST /verify", "POST /pre/verify"), received);
        assertEquals("{\"a\":1}", new String(bodies.get(0), StandardCharsets.UTF_8));
    }

    /** Uploads a batch of images; gives "success" or "error" as the batch's callback says. */
    private String uploadBatch(byte[]... images) {
        // Points the upload at the local server, which accepts any bucket, key and token.
        OssUploadToken token = new OssUploadToken();
        token.endPoint = address();
        token.bucket = "faces";
        token.key = "k";
        token.token = "t";
        String[] outcome = {null};
        // Every task shares this counter and this result array, both sized to the batch, and gets
        // its own index and the total; these shared objects tie the separate tasks into one batch.
        AtomicInteger pending = new AtomicInteger(images.length);
        AtomicIntegerArray results = new AtomicIntegerArray(images.length);
        for (int i = 0; i < images.length; i++) {
            ImageUploadTask task = new DefaultImageUploadTask(context, "f", "img" + i + ".jpg", "shots", images[i]);
            task.setIndex(i);
            task.setTotal(images.length);
            task.setResults(results);
            task.setPendingCount(pending);
            // Each task gets its own callback, but all of them write the same slot.
            task.setCallback(new ImageUploadTask.UploadCallback() {
                @Override
                public void onSuccess() {
                    outcome[0] = "success";
                }

                @Override
                public void onError() {
                    outcome[0] = "error";
                }
            });
            task.execute(token);
        }
        // Polls until some callback has written the outcome and returns the first non-null value
        // it sees.
        Screens.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void imagesUploadToStore() {
        byte[] face = {1, 2, 3};
        byte[] card = {4, 5};

        // Two images succeed, and one request body equals the face bytes exactly, so the image
        // data is sent unchanged as the body.
        assertEquals("success", uploadBatch(face, card));
        assertTrue(bodies.stream().anyMatch(b -> Arrays.equals(face, b)));

        // From here on every reply is 403, which must turn the next batch into error.
        status = 403;
        assertEquals("error", uploadBatch(face));
    }

    @Test
    public void imageThatCannotBeSavedFailsBatch() throws Exception {
        File images = new File(FileCacheUtils.getCachePath(), "images");
        FileCacheUtils.deleteFile(images);
        images.getParentFile().mkdirs();
        // A plain file now sits where the images folder would be, so nothing can be saved under
        // it.
        assertTrue(images.createNewFile());

        assertEquals("error", uploadBatch(new byte[]{9}));
        // The batch fails before any request is made.
        assertTrue(received.isEmpty());
        // Removes the file so later tests can create the folder again.
        images.delete();
    }

    @Test
    public void wrapperRegistersPageApisAndServesCallsThroughProxy() {
        RealIdentityAdapterWrapper wrapper = RealIdentityAdapterWrapper.getInstance();
        // A factory whose handlers just return the method name they are called with.
        ServiceProxyBase factory = new ServiceProxyBase() {
            @Override
            public VerifyService createHandler() {
                return (method, args) -> method;
            }
        };
        Class[] apis = {FinishApi.class};
        wrapper.setAdapter(new RealIdentityAdapter() {
            public RealIdentityConfig getConfig() {
                return new RealIdentityConfig();
            }

            public ServiceProxyBase getFactory() {
                return factory;
            }

            // Returns null; setAdapter has to cope with an adapter that has no page classes.
            public Class<? extends RealIdentityPage>[] getActivityClasses() {
                return null;
            }

            @SuppressWarnings("unchecked")
            public Class<? extends JsApiHandler>[] getApiClasses() {
                return apis;
            }

            public RealIdentityView createView(Context ctx) {
                return new RealIdentityView(ctx);
            }
        });

        // finish comes from the given API list; scan resolves as well even though ScanApi is not
        // in that list, so the registry holds it apart from the adapter.
        assertEquals(FinishApi.class, ApiRegistry.find("finish"));
        assertEquals(ScanApi.class, ApiRegistry.find("scan"));
        assertArrayEquals(apis, wrapper.getApiClasses());
        // The handler the wrapper hands out is a VerifyApi, not the factory's lambda itself.
        assertTrue(wrapper.getHandler() instanceof VerifyApi);
    }
}
