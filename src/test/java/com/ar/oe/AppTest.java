/*
 * Base for the app's Robolectric tests. Before each test it starts an HTTP server on a free local
 * port and points OEManager's endpoint property at it. The app's network calls then reach answer,
 * and each path lands in requests. The static helpers start MainActivity, drain the main looper,
 * poll until the network callbacks are handled, and find pages and settings rows.
 */
package com.ar.oe;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.IntStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the app starts, against an HTTP server inside the test that stands for
 * the backend: it records each request's path and answers what {@link #answer} gives (null: 500).
 */
public abstract class AppTest {
    /**
     * A thread-safe list, because the server's thread appends while the test thread reads.
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a test can swap the answer between steps and the server's thread sees it; by
     * default every path gets an empty array.
     */
    protected volatile Function<String, String> answer = path -> "[]";
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the endpoint
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            String body = answer.apply(path);
            // A null answer becomes an empty body sent with status 500.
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
        // Cleared so that a later test cannot reach this stopped server through a stale endpoint.
        System.clearProperty(OEManager.ENDPOINT_PROPERTY);
    }

    protected static MainActivity start() {
        // setup runs create, start, resume and visible; idle then drains the tasks posted during
        // them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the callbacks come from the network. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; the final assertion fails the test if
        // the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The settings page's row at this position, scrolled into view. */
    protected static View settingsRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.settings_recycler_view);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // scrolls to it and the looper runs the layout first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The settings page's row whose text is the given one. */
    protected static View settingsRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.settings_recycler_view);
        // Scans positions in order and returns the first match, headers included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = settingsRow(activity, i);
            if (((TextView) row.findViewById(R.id.content)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no settings row " + text);
    }

    /** The view of the pager's fragment of this class. */
    protected static View page(MainActivity activity, Class<?> fragmentClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no page " + fragmentClass);
    }

    /** The paths of the requests made so far that start with the given prefix. */
    protected List<String> requests(String prefix) {
        List<String> paths = new ArrayList<>();
        for (String path : requests) {
            if (path.startsWith(prefix)) paths.add(path);
        }
        return paths;
    }

    /** A JSON array of items with these ids, each with the fields of an article and of a tweet. */
    protected static String items(int... ids) {
        StringBuilder json = new StringBuilder("[");
        for (int id : ids) {
            // A comma precedes every item but the first, since the builder holds only "[" before
            // it: items(1, 2) gives [{…1…},{…2…}]. Each object carries both article and tweet
            // fields, so one answer fits both endpoints.
            json.append(json.length() > 1 ? "," : "").append(String.format("{\"id\":\"%d\",\"title\":\"Article %d\","
                    + "\"url\":\"https://example.com/%d\",\"website\":\"Esports Wire\",\"text\":\"Tweet %d\","
                    + "\"author\":\"@oe\",\"date\":\"2026-12-01\"}", id, id, id, id));
        }
        return json.append("]").toString();
    }

    protected static int[] range(int from, int to) {
        // Both ends are inclusive: range(1, 10) gives ten ids.
        return IntStream.rangeClosed(from, to).toArray();
    }
}
