package com.welvinor.driver44;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import messaging.MethodInvocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/**
 * Starts MainActivity under Robolectric, the Android host, with the Flutter stand-in, and plays
 * the Dart side: it sends the calls in the property "calls" to the channel
 * com.welvinor.driver44/home and prints each reply and each call that arrives from Java.
 * mvn -q test -Dtest=Launcher -Dcalls="getPhoneNo encrypt=abc changeCharSet=c7d1b1db"
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    static final String HOME = "com.welvinor.driver44/home";
    /**
     * setup runs create, start and resume, so the engine exists before the fields below read it.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    final BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    /** Each call from Java, as "channel: method arguments". */
    final List<String> fromJava = new ArrayList<>();

    public Launcher() {
        // Setting the listener also delivers what Java sent before it, such as the setLocale sent
        // during onCreate.
        messenger.setDartListener((channel, call) -> fromJava.add(channel + ": " + call));
    }

    /** The reply's envelope: [result] for a success, [code, message, details] for an error, null for notImplemented. */
    Object call(String channel, String method, Object arguments) {
        // Stays "no reply" when the handler does not answer synchronously, which keeps that case
        // apart from a null reply.
        Object[] reply = {"no reply"};
        messenger.sendFromDart(channel, new MethodInvocation(method, arguments), r -> reply[0] = r);
        return reply[0];
    }

    /** A call on the home channel, with the value under the key the method reads. */
    Object call(String method, Object value) {
        // These two methods read packageName, and every other method reads src.
        String key = method.equals("checkAppVersion") || method.equals("gotoAppStore") ? "packageName" : "src";
        // A null value sends null arguments, so every argument then reads as null.
        return call(HOME, method, value == null ? null : Map.of(key, value));
    }

    /** Runs the main looper until count calls have come from Java, for ten seconds at most. */
    void awaitFromJava(int count) throws InterruptedException {
        // onPostExecute is queued on the main looper, which only runs when idled. 1000 rounds of
        // 10 ms give the ten seconds.
        for (int i = 0; i < 1000 && fromJava.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws InterruptedException {
        int printed = 0;
        // An empty property splits to one empty string, which the loop skips.
        for (String arg : System.getProperty("calls", "").trim().split("\\s+")) {
            if (arg.isEmpty()) {
                continue;
            }
            String[] parts = arg.split("=", 2);
            // The split limit 2 keeps any later "=" in the value. changeCharSet takes hex, which
            // is parsed to bytes.
            Object value = parts.length < 2 ? null : parts[0].equals("changeCharSet") ? HexFormat.of().parseHex(parts[1]) : parts[1];
            System.out.println(arg + " -> " + show(call(parts[0], value)));
            // checkAppVersion replies before the versions arrive, so this waits for the one call
            // it sends back.
            if (parts[0].equals("checkAppVersion")) {
                awaitFromJava(fromJava.size() + 1);
            }
            for (; printed < fromJava.size(); printed++) {
                System.out.println("<- " + fromJava.get(printed));
            }
        }
    }

    private static String show(Object reply) {
        if (!(reply instanceof List)) {
            return reply == null ? "notImplemented" : reply.toString();
        }
        List<?> envelope = (List<?>) reply;
        // A success always has one element, so three elements means an error.
        if (envelope.size() == 3) {
            return "error " + envelope;
        }
        Object result = envelope.get(0);
        return "success " + (result instanceof byte[] ? HexFormat.of().formatHex((byte[]) result) : result);
    }
}
