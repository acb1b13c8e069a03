package com.ar.oe;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ar.oe.activities.MainActivity;
import com.ar.oe.services.OEManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the app starts, against an HTTP server inside the test that stands for
 * the backend: it records each request's path and answers what {@link #answer} gives (null: 500).
 */
public abstract class AppTest {
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    protected volatile Function<String, String> answer = path -> "[]";
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            String body = answer.apply(path);
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(OEManager.ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopBackend() {
        server.stop(0);
        System.clearProperty(OEManager.ENDPOINT_PROPERTY);
    }

    protected static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the callbacks come from the network. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The settings page's row whose text is the given one. */
    protected static View settingsRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.settings_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.content)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no settings row " + text);
    }

    /** A JSON array of articles with these ids. */
    protected static String articles(int... ids) {
        StringBuilder json = new StringBuilder("[");
        for (int id : ids) {
            json.append(json.length() > 1 ? "," : "").append(String.format(
                    "{\"id\":\"%d\",\"title\":\"Article %d\",\"url\":\"http://127.0.0.1/%d\",\"website\":\"Esports Wire\",\"date\":\"2026-12-01\"}",
                    id, id, id));
        }
        return json.append("]").toString();
    }
}
