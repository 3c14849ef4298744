/*
 * Reads and writes the app's settings through one SharedPreferences file, with every value stored
 * as a string. getValue falls back on DEFAULTS, and setValue writes at once with commit. The
 * saving modes live under one key as a packed string: getSaveModes parses it into AppItem objects,
 * setSaveModes writes the whole list back, and getModeList filters by id.
 */
package cyrevan.powerdoctor.batterysaver.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * The app's settings, kept as strings in the SharedPreferences file ActivityQC.preferenceFileName.
 * A key that was never written answers its first-run default, so callers can parse it at once.
 */
public class AppPreferences {
    /**
     * A key absent from this map gives null from getValue until written, so any key that callers
     * parse or compare needs an entry here.
     */
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("THEMES", "2");
        DEFAULTS.put("LANGUAGE", "N/A");
        DEFAULTS.put("TEMP_UNIT", "1");
        DEFAULTS.put("TEMP_REMINDER_LEVEL", "1");
        DEFAULTS.put("NEW_VALUE_1", "false_00_00_08_00_2_1@");
        DEFAULTS.put("NEW_VALUE_2", "NULL");
        DEFAULTS.put("FIRST_SHOW", "true");
        DEFAULTS.put("SAVE_MODE_WILL_RUN", "1");
        DEFAULTS.put("BATTERY_SAVE_LEVEL", "20%");
        DEFAULTS.put("SKIP_WIFI_ON", "false");
        DEFAULTS.put("AUTO_BRIGHTESS_ON", "false");
        DEFAULTS.put("AUTO_RUN_FAST_CHARGE", "false");
        DEFAULTS.put("AUTO_OPEN_BATTERY_DOCTTOR", "false");
        DEFAULTS.put("AUTO_RUN_BATTERY_SAVE", "false");
        DEFAULTS.put("AUTO_OPEN_BATTERY_SAVE", "false");
        DEFAULTS.put("SKILL_WHEN_TURN_OFF", "false");
        DEFAULTS.put("SHOW_NOTIFI_TOOLBAR", "true");
        DEFAULTS.put("UNPLUG_REMIN", "false");
        DEFAULTS.put("UNPLUG_REMIN_SETTINGS_VALUE", "30_5_ON_OFF_3");
        DEFAULTS.put("UNLOCK_PIN", "");
    }

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(ActivityQC.preferenceFileName, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return preferences.getString(key, DEFAULTS.get(key));
    }

    public void setValue(String key, String value) {
        // commit writes before returning, so a getValue right after sees the new value; its
        // boolean result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * The saving modes, kept in one string: entries end with '@', fields are joined by '_' in the
     * order id, name, wifi, brightness, screen timeout, bluetooth, mobile data, sync, haptic
     * feedback, sound. Names are escaped (see escapeName), so they may hold '_' and '@'.
     */
    private static final String SAVE_MODES = "SAVE_MODES";

    /** The three built-in modes a first run starts with. */
    private static final String BUILT_IN_MODES = "1_Normal Mode_1_1000_1m_0_1_1_1_1@"
            + "2_Sleep Mode_0_1_15s_0_0_0_0_0@"
            + "3_Extra Mode_0_10_30s_0_1_0_0_1@";

    /** Every mode as an AppItem, in stored order. */
    public ArrayList getSaveModes() {
        ArrayList modes = new ArrayList();
        // The built-in modes are the default only while the key was never written. Once
        // setSaveModes has stored anything, even an empty list, that stored value is read instead.
        String raw = preferences.getString(SAVE_MODES, BUILT_IN_MODES);
        String[] entries = raw.split("@");
        for (int i = 0; i < entries.length; i++) {
            // An empty stored value splits into one empty entry, which is skipped here, so it
            // gives no modes at all.
            if (entries[i].length() == 0) {
                continue;
            }
            // Each entry needs all ten fields, and setSaveModes always writes ten. Example:
            // "2_Sleep Mode_0_1_15s_0_0_0_0_0" splits into id "2", name "Sleep Mode" and eight
            // settings.
            String[] fields = entries[i].split("_");
            modes.add(new AppItem(fields[0], unescapeName(fields[1]), fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8], fields[9]));
        }
        return modes;
    }

    /** The items of the mode with this id: the mode itself first, or an empty list when none. */
    public ArrayList getModeList(String id) {
        ArrayList items = new ArrayList();
        ArrayList modes = getSaveModes();
        for (int i = 0; i < modes.size(); i++) {
            // Every mode with this id is added, so duplicate ids would give more than one item.
            if (((AppItem) modes.get(i)).getId().equals(id)) {
                items.add(modes.get(i));
            }
        }
        return items;
    }

    /** Stores the whole list of modes, replacing the stored one. */
    public void setSaveModes(ArrayList modes) {
        String raw = "";
        for (int i = 0; i < modes.size(); i++) {
            AppItem m = (AppItem) modes.get(i);
            // Names are escaped so that an '_' or '@' in a name cannot split the entry when it is
            // read back.
            raw += m.getId() + "_" + escapeName(m.getName()) + "_" + m.getWifi() + "_" + m.getBrightness()
                    + "_" + m.getScreenTimeout() + "_" + m.getBluetooth() + "_" + m.getMobileData()
                    + "_" + m.getSync() + "_" + m.getHapticFeedback() + "_" + m.getSound() + "@";
        }
        setValue(SAVE_MODES, raw);
    }

    /** Writes '%', '_' and '@' as %25, %5F and %40, so a name never holds a separator. */
    private static String escapeName(String name) {
        // '%' is replaced first, so the codes added after it are not escaped again; example: "A_B"
        // becomes "A%5FB".
        return name.replace("%", "%25").replace("_", "%5F").replace("@", "%40");
    }

    private static String unescapeName(String name) {
        // Runs in the reverse order, with %25 last, so "%255F" (from a name holding "%5F") comes
        // back as "%5F" rather than "_".
        return name.replace("%40", "@").replace("%5F", "_").replace("%25", "%");
    }
}
