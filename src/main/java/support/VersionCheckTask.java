package support;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.welvinor.driver44.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the store's details page for the package in the background and hands this app's version
 * and the store's to MainActivity.notifyVersionCheck, each as an int with the dots dropped.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, Integer> {
    /** The system property that may point the store's details address, before the package name, elsewhere. */
    public static final String DETAILS_URL_PROPERTY = "driver44.storeDetailsUrl";
    /**
     * The lazy .*? takes the first dotted number after the label, and DOTALL lets it span lines. A
     * number without a dot never matches.
     */
    private static final Pattern CURRENT_VERSION = Pattern.compile("Current Version.*?(\\d+(?:\\.\\d+)+)", Pattern.DOTALL);

    private final MainActivity activity;
    private final String packageName;

    public VersionCheckTask(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    // 0 when the page can't be read or holds no version.
    @Override
    protected Integer doInBackground(Void... params) {
        try (InputStream in = new URL(System.getProperty(DETAILS_URL_PROPERTY, "https://play.google.com/store/apps/details?id=") + packageName).openStream()) {
            Matcher matcher = CURRENT_VERSION.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return matcher.find() ? toNumber(matcher.group(1)) : 0;
        } catch (Exception e) {
            // This catches every exception, including a dot-free version too long for an int, so
            // any failure gives 0.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * AsyncTask runs this on the main thread, so the activity is called there.
     */
    @Override
    protected void onPostExecute(Integer versionMarket) {
        // Stays 0 when the package is not found.
        int versionApp = 0;
        try {
            versionApp = toNumber(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        activity.notifyVersionCheck(versionApp, versionMarket);
    }

    /**
     * 1.2.3 gives 123 and 1.0.0 gives 100. Non-digits, or more digits than an int holds, throw
     * NumberFormatException.
     */
    private static int toNumber(String version) {
        return Integer.parseInt(version.replace(".", ""));
    }
}
