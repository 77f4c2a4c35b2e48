package io.flutter.embedding.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's activity: onCreate creates the engine, hands it to configureFlutterEngine
 * and sends the device's locales to the Dart side, as Flutter's activity does; it shows no Flutter
 * view.
 */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getLocaleHelper().onConfigurationChanged(getResources().getConfiguration());
    }

    /** Configures the engine once it is created. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        flutterEngine.getLocaleHelper().onConfigurationChanged(newConfig);
    }
}
