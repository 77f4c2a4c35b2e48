package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import locale.LocaleHelper;
import platform.LocaleChannel;

/**
 * Stand-in for Flutter's engine: it holds the Dart executor and, as Flutter's engine does,
 * the localization channel on its messenger with the LocaleHelper that serves it.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final LocaleHelper localeHelper;

    public FlutterEngine(Context context) {
        localeHelper = new LocaleHelper(context, new LocaleChannel(dartExecutor.getBinaryMessenger()));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public LocaleHelper getLocaleHelper() {
        return localeHelper;
    }
}
