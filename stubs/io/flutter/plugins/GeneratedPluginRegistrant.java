package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the plug-in list that Flutter's tool generates: this app's Dart plug-ins are not
 * part of the project, so it registers none.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Ignores the engine, unlike Flutter's generated registrant, which adds each plug-in to it.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
