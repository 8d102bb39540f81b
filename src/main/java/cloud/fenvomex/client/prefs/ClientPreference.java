/*
 * Wraps one private SharedPreferences file behind a lazily created shared instance; the file's
 * name is the package name plus a fixed suffix. Each accessor opens the file on first use from the
 * Context it is given, so later calls reuse that file whatever Context they pass. Writes go
 * through commit, which writes synchronously.
 */
package cloud.fenvomex.client.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientPreference {

    private static ClientPreference instance;

    /**
     * Stays null until the first call that takes a Context, and clear does nothing before then.
     */
    private SharedPreferences sharedPreferences = null;

    private void initPreference(Context context) {
        // MODE_PRIVATE limits the file to the calling app.
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_CMC", Context.MODE_PRIVATE);
    }

    public static ClientPreference getInstance() {
        if (instance == null) {
            instance =  new ClientPreference();
        }
        return instance;
    }

    public void putString(Context context, String key, String value) {
        if (sharedPreferences == null) {
            initPreference(context);
        }

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key); // Manually clear preference before updating
            editor.putString(key, value);
            editor.commit();
        }
    }

    public String getString(Context context,String key) {
        if (sharedPreferences == null) {
            initPreference(context);
        }
        // Returns null when the key is absent.
        return sharedPreferences.getString(key, null);
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (sharedPreferences == null) {
            initPreference(context);
        }

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key); // Manually clear preference before updating
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public void remove(Context context,String key) {
        if (sharedPreferences == null) {
            initPreference(context);
        }

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public boolean getBoolean(Context context, String key) {
        if (sharedPreferences == null) {
            initPreference(context);
        }

        // An absent key reads as false, so a flag that was never set cannot be told apart from one
        // set to false.
        return sharedPreferences.getBoolean(key, false);
    }

    public void clear(){
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removes every key in this file, not only those named in Keys.
            editor.clear();
            editor.commit();
        }
    }
}
