/*
 * Connects Android locale settings to a LocaleChannel. The constructor installs a string provider
 * that looks up this package's string resources by name, optionally under another locale tag.
 * parseLocale turns a tag into a Locale. findBestLocale picks which of the app's supported locales
 * fits the device preference. onConfigurationChanged forwards the device locale list through the
 * channel.
 */
package locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import platform.LocaleChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleHelper {
    private final Context context;
    private final LocaleChannel localeChannel;

    @SuppressLint({"AppBundleLocaleChanges", "DiscouragedApi"})
    final LocaleChannel.StringProvider stringLookup = new LocaleChannel.StringProvider() {
        @Override
        public String getString(String name, String localeTag) {
            Context localeContext = LocaleHelper.this.context;
            if (localeTag != null) {
                Locale locale = LocaleHelper.parseLocale(localeTag);
                Configuration localeConfig = new Configuration(LocaleHelper.this.context.getResources().getConfiguration());
                localeConfig.setLocale(locale);
                localeContext = LocaleHelper.this.context.createConfigurationContext(localeConfig);
            }
            String pkgName = LocaleHelper.this.context.getPackageName();
            int id = localeContext.getResources().getIdentifier(name, "string", pkgName);
            // getIdentifier returns 0 when no string has that name, which gives null instead of
            // throwing.
            return id != 0 ? localeContext.getResources().getString(id) : null;
        }
    };

    public LocaleHelper(Context context, LocaleChannel localeChannel) {
        this.context = context;
        this.localeChannel = localeChannel;
        this.localeChannel.setStringProvider(this.stringLookup);
    }

    // Parses tags like "zh-Hant-TW"; the script is kept in the locale's variant slot.
    public static Locale parseLocale(String language) {
        String optRegion = "";
        // Trace: "zh_Hant_TW" becomes "zh-Hant-TW", then parts [zh, Hant, TW], giving language zh,
        // script Hant and region TW. "en-US" has no four-letter part, so region US is read from
        // index 1.
        String normalizedLocaleTag = language.replace('_', '-');
        // The -1 limit keeps trailing empty parts, e.g. "en-" gives ["en", ""]. The empty part
        // fails the length test, so no region is set.
        String[] localeTagParts = normalizedLocaleTag.split("-", -1);
        String languageCode = localeTagParts[0];
        String optScript = "";
        int nextPart = 1;
        if (localeTagParts.length > 1 && localeTagParts[1].length() == 4) {
            optScript = localeTagParts[1];
            nextPart = 2;
        }
        // A region is accepted only at 2 or 3 characters. A longer or single-character part is
        // dropped, and anything after it is ignored.
        if (localeTagParts.length > nextPart && localeTagParts[nextPart].length() >= 2 && localeTagParts[nextPart].length() <= 3) {
            optRegion = localeTagParts[nextPart];
        }
        return new Locale(languageCode, optRegion, optScript);
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns an entry from the list, falling
     * back to its first element when nothing matches.
     */
    public Locale findBestLocale(List<Locale> applicationLocales) {
        if (applicationLocales == null || applicationLocales.isEmpty()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<Locale.LanguageRange> languageRanges = new ArrayList<>();
            LocaleList activityLocaleList = this.context.getResources().getConfiguration().getLocales();
            int size = activityLocaleList.size();
            // For each device locale in preference order, three ranges are added from most to
            // least specific. For example, zh-Hant-TW adds "zh-Hant-TW", "zh" and "zh-*".
            for (int i = 0; i < size; i++) {
                Locale activityLocale = activityLocaleList.get(i);
                String activityLocaleFull = activityLocale.getLanguage();
                if (!activityLocale.getScript().isEmpty()) {
                    activityLocaleFull = activityLocaleFull + "-" + activityLocale.getScript();
                }
                if (!activityLocale.getCountry().isEmpty()) {
                    activityLocaleFull = activityLocaleFull + "-" + activityLocale.getCountry();
                }
                languageRanges.add(new Locale.LanguageRange(activityLocaleFull));
                languageRanges.add(new Locale.LanguageRange(activityLocale.getLanguage()));
                languageRanges.add(new Locale.LanguageRange(activityLocale.getLanguage() + "-*"));
            }
            Locale matchedByLang = Locale.lookup(languageRanges, applicationLocales);
            if (matchedByLang != null) {
                return matchedByLang;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList resourceLocaleList = this.context.getResources().getConfiguration().getLocales();
            for (int i = 0; i < resourceLocaleList.size(); i++) {
                Locale resourceLocale = resourceLocaleList.get(i);
                for (Locale applicationLocale : applicationLocales) {
                    if (resourceLocale.equals(applicationLocale)) {
                        return applicationLocale;
                    }
                }
                for (Locale applicationLocale : applicationLocales) {
                    if (resourceLocale.getLanguage().equals(applicationLocale.toLanguageTag())) {
                        return applicationLocale;
                    }
                }
                for (Locale applicationLocale : applicationLocales) {
                    if (resourceLocale.getLanguage().equals(applicationLocale.getLanguage())) {
                        return applicationLocale;
                    }
                }
            }
        } else {
            // Before N only the single configuration locale is compared: first by equality, then
            // its language against the app locale's toString form.
            Locale resourcesLocale = this.context.getResources().getConfiguration().locale;
            if (resourcesLocale != null) {
                for (Locale applicationLocale : applicationLocales) {
                    if (resourcesLocale.equals(applicationLocale)) {
                        return applicationLocale;
                    }
                }
                for (Locale applicationLocale : applicationLocales) {
                    if (resourcesLocale.getLanguage().equals(applicationLocale.toString())) {
                        return applicationLocale;
                    }
                }
            }
        }
        // Reached when no branch found a match, including when the older paths find nothing or the
        // configuration locale is null.
        return applicationLocales.get(0);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Copies the LocaleList in its order, so the first entry is the device's top preference.
        // Before N the list holds only the single configuration locale.
        List<Locale> systemLocales = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = newConfig.getLocales();
            int size = localeList.size();
            for (int n = 0; n < size; n++) {
                systemLocales.add(localeList.get(n));
            }
        } else {
            systemLocales.add(newConfig.locale);
        }
        this.localeChannel.sendLocales(systemLocales);
    }
}
