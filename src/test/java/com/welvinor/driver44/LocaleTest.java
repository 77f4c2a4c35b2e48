/*
 * Tests the localization channel from the Dart side through Launcher: string lookups by key and
 * locale, the locale lists Java sends at start and after a configuration change, and
 * LocaleHelper's matching and parsing.
 */
package com.welvinor.driver44;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Configuration;
import android.os.LocaleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import locale.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class LocaleTest {
    private static final String LOCALIZATION = "flutter/localization";
    private final Launcher app = new Launcher();

    private Object string(Map<String, String> arguments) {
        return app.call(LOCALIZATION, "Localization.getStringResource", arguments);
    }

    @Test
    public void getStringResourceServesTheAppStrings() {
        // With no locale the default string comes back; both "ko" and "ko_KR" reach the Korean
        // one.
        assertEquals(List.of("Driver"), string(Map.of("key", "app_name")));
        assertEquals(List.of("드라이버"), string(Map.of("key", "app_name", "locale", "ko")));
        assertEquals(List.of("드라이버"), string(Map.of("key", "app_name", "locale", "ko_KR")));
        // A missing key is still a success: a one-element list holding null.
        assertEquals(Collections.singletonList(null), string(Map.of("key", "missing")));
        // Any other method name gets a null envelope, which is notImplemented.
        assertNull(app.call(LOCALIZATION, "other", null));
    }

    @Test
    public void setLocaleReachesDartAtStartAndOnChange() {
        // Each locale is sent as four strings with the empty ones kept, so en-US gives en, US and
        // two blanks.
        assertEquals(List.of(LOCALIZATION + ": setLocale [en, US, , ]"), app.fromJava);
        Configuration config = new Configuration(app.activity.getResources().getConfiguration());
        config.setLocales(LocaleList.forLanguageTags("ko-KR,zh-Hant-TW"));
        app.controller.configurationChange(config);
        // The new list replaces the old one in order; zh-Hant-TW gives zh, TW, Hant, with the
        // country before the script.
        assertEquals(LOCALIZATION + ": setLocale [ko, KR, , , zh, TW, Hant, ]", app.fromJava.get(1));
    }

    @Test
    public void findBestLocaleMatchesTheDeviceLocales() {
        LocaleHelper helper = app.activity.getFlutterEngine().getLocaleHelper();
        // An empty list gives null. With the device in en-US, the test expects English when it is
        // offered and otherwise the first locale, Korean.
        assertNull(helper.findBestLocale(List.of()));
        assertEquals(Locale.ENGLISH, helper.findBestLocale(List.of(Locale.KOREAN, Locale.ENGLISH)));
        assertEquals(Locale.KOREAN, helper.findBestLocale(List.of(Locale.KOREAN, Locale.JAPANESE)));
    }

    @Test
    public void parseLocaleReadsScriptAndRegion() {
        // The assertions expect "-" and "_" both to separate parts, a four-letter part to be read
        // as the script and a two-letter part as the region.
        assertEquals(new Locale("zh", "TW", "Hant"), LocaleHelper.parseLocale("zh-Hant-TW"));
        assertEquals(new Locale("en", "US", ""), LocaleHelper.parseLocale("en_US"));
        assertEquals(new Locale("sr", "", "Latn"), LocaleHelper.parseLocale("sr-Latn"));
    }
}
