package platform;

import io.flutter.plugin.common.BinaryMessenger;
import messaging.MethodBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The channel "flutter/localization": the Dart side asks it for the app's strings, and it sends
 * the device's locales to the Dart side.
 */
public class LocaleChannel {
    public interface StringProvider {
        String getString(String name, String localeTag);
    }

    private final MethodBridge channel;
    /**
     * Must be set before the Dart side asks for a string, because the handler calls it without a
     * null check.
     */
    private StringProvider stringProvider;

    public LocaleChannel(BinaryMessenger messenger) {
        channel = new MethodBridge(messenger, "flutter/localization");
        channel.setCallHandler((call, result) -> {
            if (call.method.equals("Localization.getStringResource")) {
                // A missing locale argument reaches the provider as null. A null string from the
                // provider is still sent as a success, [null].
                result.success(stringProvider.getString(call.argument("key"), call.argument("locale")));
            } else {
                result.notImplemented();
            }
        });
    }

    public void setStringProvider(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    // One flat list, four strings per locale: language, country, script, variant.
    public void sendLocales(List<Locale> locales) {
        // Absent parts are empty strings, never null, so the list stays a multiple of four. For
        // example, en-US gives en, US, "", "".
        List<String> data = new ArrayList<>();
        for (Locale locale : locales) {
            data.add(locale.getLanguage());
            data.add(locale.getCountry());
            data.add(locale.getScript());
            data.add(locale.getVariant());
        }
        channel.invokeMethod("setLocale", data);
    }
}
