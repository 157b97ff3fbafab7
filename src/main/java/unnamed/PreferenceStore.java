/*
 * Process-wide single wrapper around one SharedPreferences file named after the app's display
 * name, storing string values. Each getInstance call replaces the static context and file name, so
 * later reads and writes use the most recent caller's context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import selvedor.routeadminwifipass.R;

public class PreferenceStore {

    public static String preferencesName;
    private static Context context;
    private static PreferenceStore instance = null;

    public static PreferenceStore getInstance(Context context) {
        PreferenceStore.context = context;
        preferencesName = context.getString(R.string.app_name);

        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key and a store with no context both read as the empty string.
        if (context != null) {
            return context.getSharedPreferences(
                    PreferenceStore.preferencesName, Context.MODE_PRIVATE).
                    getString(key, "");
        } else {
            return "";
        }
    }

    public void putString(String key, String value) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PreferenceStore.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);
        // commit writes to storage synchronously before returning.
        editor.commit();
    }

}
