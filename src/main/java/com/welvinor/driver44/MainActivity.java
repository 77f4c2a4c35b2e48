/*
 * Flutter activity that answers Dart method calls on one channel. Calls cover charset conversion,
 * encryption, app version checks, opening the store page, reading the phone number, permissions
 * and location settings. configureFlutterEngine creates the channel and routes each call through
 * onMethodCall into handleMethodCall. Some replies arrive later as calls back to Dart over the
 * same channel: onVersionCheck comes from notifyVersionCheck and onPermissionsRequestDone from
 * onRequestPermissionsResult. Permission handling picks one of three lists by SDK level.
 */
package com.welvinor.driver44;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import messaging.MethodBridge;
import messaging.MethodInvocation;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import support.VersionCheckTask;

public class MainActivity extends FlutterActivity {
    /**
     * The same SDK thresholds choose among these lists in checkPermissions, requestAppPermissions
     * and onRequestPermissionsResult. The result handler compares grantResults length to the
     * chosen list, so the lists must stay aligned across all three.
     */
    private static String[] legacyPermissions = {"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static String[] midPermissions = {"android.permission.CALL_PHONE", "android.permission.READ_PHONE_NUMBERS", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static String[] modernPermissions = {"android.permission.CALL_PHONE", "android.permission.READ_PHONE_NUMBERS", "android.permission.READ_MEDIA_IMAGES", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
    /**
     * Stays null until configureFlutterEngine runs. notifyVersionCheck and
     * onRequestPermissionsResult use it without a null check.
     */
    private MethodBridge channel = null;

    /**
     * The first five methods send their own reply and return. The last four set obj and share the
     * single success call at the end. Any other name gets notImplemented.
     */
    private void handleMethodCall(MethodInvocation call, final MethodBridge.Reply result) {
        Object obj;
        if (call.method.equals("changeCharSet")) {
            decodeCharSet(call.argument("src"), result);
            return;
        }
        if (call.method.equals("changeCharSetReverse")) {
            encodeCharSet(call.argument("src"), result);
            return;
        }
        if (call.method.equals("encrypt")) {
            encrypt(call.argument("src"), result);
            return;
        }
        if (call.method.equals("checkAppVersion")) {
            checkAppVersion(call.argument("packageName"), result);
            return;
        }
        if (call.method.equals("gotoAppStore")) {
            openAppStore(call.argument("packageName"), result);
            return;
        }
        if (call.method.equals("getPhoneNo")) {
            obj = getPhoneNumber();
            // A null number, including any exception swallowed in getPhoneNumber, becomes an
            // "UNAVAILABLE" error instead of a null success.
            if (obj == null) {
                result.error("UNAVAILABLE", "Phone-No not available.", null);
                return;
            }
        } else if (call.method.equals("checkPermissions")) {
            obj = checkPermissions();
        } else if (call.method.equals("goToGpsSetting")) {
            openLocationSettings();
            obj = true;
        } else {
            if (call.method.equals("requestPermissions")) {
                obj = requestAppPermissions();
            } else {
                result.notImplemented();
                return;
            }
        }
        result.success(obj);
    }

    /**
     * Decodes the bytes with the Korean KSC5601 charset. If that charset is unsupported, the reply
     * is still success, carrying null.
     */
    private void decodeCharSet(byte[] inputByte, MethodBridge.Reply result) {
        String text = null;
        try {
            text = new String(inputByte, "KSC5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result.success(text);
    }

    /**
     * Mirror of decodeCharSet. It replies success with null bytes when the charset is missing.
     */
    private void encodeCharSet(String inputString, MethodBridge.Reply result) {
        byte[] bytes = null;
        try {
            bytes = inputString.getBytes("KSC5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result.success(bytes);
    }

    // The call is answered with null once the check starts; the result is reported later through
    // notifyVersionCheck.
    private void checkAppVersion(String packageName, final MethodBridge.Reply result) {
        // Runs on the shared thread pool, so several checks may run at the same time rather than
        // one after another.
        new VersionCheckTask(this, packageName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        result.success(null);
    }

    /**
     * Chooses the list as follows: below R it is legacy, from R to below TIRAMISU it is mid,
     * otherwise modern. It stops at the first permission not granted and logs its name.
     */
    private boolean checkPermissions() {
        Context context = getApplicationContext();
        String[] permissions = modernPermissions;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.R) {
            permissions = legacyPermissions;
        } else if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
            permissions = midPermissions;
        }
        for (String permission : permissions) {
            // Below M the check is skipped for every entry, so the method returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Log.e("driverapp", "permission error: " + permission);
                return false;
            }
        }
        return true;
    }

    private void encrypt(String inputString, MethodBridge.Reply result) {
        result.success(support.Encryptor.encrypt(inputString));
    }

    private String getPhoneNumber() {
        try {
            // replace changes every "+82" into "0", e.g. "+8210…" becomes "010…". A null service
            // or line number throws inside the try, as does a missing permission. Either way the
            // method returns null.
            return ((TelephonyManager) getSystemService("phone")).getLine1Number().replace("+82", "0");
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    private void openLocationSettings() {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        startActivity(intent);
    }

    private void openAppStore(String packageName, MethodBridge.Reply result) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The package name is appended to the URL as given, without escaping.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            // If startActivity throws, e.g. because no app can open the URL, the reply is false
            // rather than an error.
            result.success(false);
        }
    }

    private void onMethodCall(MethodInvocation call, MethodBridge.Reply result) {
        handleMethodCall(call, result);
    }

    /**
     * Returns true in both branches, so the value only means the call ran, not that anything was
     * granted. The user's answer arrives in onRequestPermissionsResult under request code 100.
     */
    private boolean requestAppPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = modernPermissions;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions = legacyPermissions;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissions = midPermissions;
            }
            requestPermissions(permissions, 100);
            return true;
        }
        return true;
    }

    // Registers the plugins and the method channel used by the Dart side.
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // The channel name must match the one used on the Dart side, or calls in either direction
        // are not delivered.
        this.channel = new MethodBridge(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.welvinor.driver44/home");
        this.channel.setCallHandler((call, result) -> MainActivity.this.onMethodCall(call, result));
    }

    /**
     * Sends both numbers to Dart as a map with keys "versionApp" and "versionMarket". The channel
     * must already exist.
     */
    public void notifyVersionCheck(int versionApp, int versionMarket) {
        Log.d("driverapp", "versionApp: " + versionApp + ", versionMarket: " + versionMarket);
        Map<String, Integer> versionInfo = new HashMap<>();
        versionInfo.put("versionApp", versionApp);
        versionInfo.put("versionMarket", versionMarket);
        this.channel.invokeMethod("onVersionCheck", versionInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] grantedPermissions = modernPermissions;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            grantedPermissions = legacyPermissions;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            grantedPermissions = midPermissions;
        }
        // Dart is told only when the code is 100 and the result count equals the current list's
        // length. For example, 5 results on R with one denied send false, and if all 5 are granted
        // they send true. A count mismatch sends nothing.
        if (requestCode == 100 && grantResults.length == grantedPermissions.length) {
            int length = grantResults.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        i++;
                    } else {
                        this.channel.invokeMethod("onPermissionsRequestDone", false);
                        break;
                    }
                } else {
                    this.channel.invokeMethod("onPermissionsRequestDone", true);
                    break;
                }
            }
        }
    }
}
