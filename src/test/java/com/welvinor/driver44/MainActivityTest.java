/*
 * Drives MainActivity's home channel from the Dart side through Launcher. It checks each reply
 * envelope and what Java sends back for charset conversion, the phone number, permission checks
 * and requests, the settings and store screens, the icon resource, SHA-256 and the version check.
 * Replies are [result] for a success, [code, message, details] for an error and null for an
 * unknown method. The version check reads a local HTTP server, whose address is set through
 * VersionCheckTask's system property.
 */
package com.welvinor.driver44;

import static com.welvinor.driver44.Launcher.HOME;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import resources.AppResources;
import support.VersionCheckTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // The list that MainActivity asks for from SDK 33 on; the tests run on SDK 35.
    private static final String[] PERMISSIONS = {"android.permission.CALL_PHONE", "android.permission.READ_PHONE_NUMBERS", "android.permission.READ_MEDIA_IMAGES", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
    /**
     * A fresh Launcher per test starts the activity, so fromJava always begins with the startup
     * setLocale message.
     */
    private final Launcher app = new Launcher();

    @Test
    public void changeCharSetDecodesAndEncodesKsc5601() {
        // The test pairs these four KSC5601 bytes with a two-character Korean word in both
        // directions and expects the same bytes back.
        byte[] bytes = {(byte) 0xc7, (byte) 0xd1, (byte) 0xb1, (byte) 0xdb};
        assertEquals(List.of("한글"), app.call("changeCharSet", bytes));
        assertArrayEquals(bytes, (byte[]) ((List<?>) app.call("changeCharSetReverse", "한글")).get(0));
    }

    @Test
    public void getPhoneNoTurnsPlus82IntoZeroOrFails() {
        // With no line number the call fails with code UNAVAILABLE and null details; a +82 number
        // comes back with its prefix replaced by 0, so +821012345678 gives 01012345678.
        assertEquals(Arrays.asList("UNAVAILABLE", "Phone-No not available.", null), app.call("getPhoneNo", null));
        shadowOf(app.activity.getSystemService(TelephonyManager.class)).setLine1Number("+821012345678");
        assertEquals(List.of("01012345678"), app.call("getPhoneNo", null));
    }

    @Test
    public void checkPermissionsNeedsTheWholeList() {
        // Granting the first five of the six permissions still gives false; only the whole list
        // gives true.
        shadowOf(app.activity.getApplication()).grantPermissions(Arrays.copyOf(PERMISSIONS, 5));
        assertEquals(List.of(false), app.call("checkPermissions", null));
        shadowOf(app.activity.getApplication()).grantPermissions(PERMISSIONS);
        assertEquals(List.of(true), app.call("checkPermissions", null));
    }

    @Test
    public void requestPermissionsSendsTheAnswerToDart() {
        // The call replies true at once, and the outcome comes later from Java as
        // onPermissionsRequestDone for request code 100.
        assertEquals(List.of(true), app.call("requestPermissions", null));
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // An empty result array sends nothing, one denial (-1) sends false and all zeros (granted)
        // send true; subList(1) skips the startup setLocale message.
        app.activity.onRequestPermissionsResult(100, PERMISSIONS, new int[0]);
        app.activity.onRequestPermissionsResult(100, PERMISSIONS, new int[] {0, 0, 0, 0, -1, 0});
        app.activity.onRequestPermissionsResult(100, PERMISSIONS, new int[6]);
        assertEquals(List.of(HOME + ": onPermissionsRequestDone false", HOME + ": onPermissionsRequestDone true"), app.fromJava.subList(1, app.fromJava.size()));
    }

    @Test
    public void gpsSettingAndAppStoreOpenTheirScreens() {
        assertEquals(List.of(true), app.call("goToGpsSetting", null));
        // Each opener replies true and starts one activity, and getNextStartedActivity returns
        // them in the order they were started.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app.activity).getNextStartedActivity().getAction());
        assertEquals(List.of(true), app.call("gotoAppStore", "com.example.app"));
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertNull(app.call("unknown", null));
    }

    @Test
    public void iconResIdNamesTheAppIcon() {
        // getResourceName gives package:type/name, so this checks that iconResId points at the
        // launcher drawable.
        assertEquals("com.welvinor.driver44:drawable/ic_launcher", app.activity.getResources().getResourceName(AppResources.iconResId));
    }

    @Test
    public void encryptGivesTheSha256Digest() {
        // 32 digest bytes give 64 lowercase hex digits.
        assertEquals(List.of("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"), app.call("encrypt", "abc"));
    }

    @Test
    public void checkAppVersionSendsBothVersionsToDart() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the details address.
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            // The version follows "Current Version" with markup in between; the pattern's lazy
            // DOTALL match skips the tags and takes 1.2.3, which becomes 123 once its dots are
            // dropped.
            byte[] page = "<div>Current Version</div><span>1.2.3</span>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        store.start();
        System.setProperty(VersionCheckTask.DETAILS_URL_PROPERTY, "http://127.0.0.1:" + store.getAddress().getPort() + "/details?id=");
        try {
            // The call replies at once with a null result; the versions arrive later from the
            // background task, so the test waits until Java has sent a second message.
            assertEquals(Collections.singletonList(null), app.call("checkAppVersion", "com.welvinor.driver44"));
            app.awaitFromJava(2);
            // With the server stopped, the second check can't read the page, so the store version
            // arrives as 0.
            store.stop(0);
            app.call("checkAppVersion", "com.welvinor.driver44");
            app.awaitFromJava(3);
        } finally {
            // The finally stops the server and clears the property even when an assertion fails,
            // so later tests use the default store address.
            store.stop(0);
            System.clearProperty(VersionCheckTask.DETAILS_URL_PROPERTY);
        }
        // versionApp is the app's versionName with its dots removed; the first message in
        // fromJava, the startup setLocale, is skipped.
        assertEquals(List.of(HOME + ": onVersionCheck {versionApp=100, versionMarket=123}", HOME + ": onVersionCheck {versionApp=100, versionMarket=0}"), app.fromJava.subList(1, app.fromJava.size()));
    }
}
