/*
 * Carries one saving mode as the strings the mode store keeps, set once in the constructor and
 * read through getters, with no setters. Every setting stays text, so a caller compares it with
 * "1" or parses it itself; nothing is checked or converted here.
 */
package cyrevan.powerdoctor.batterysaver.util;

/**
 * One saving mode: its id, its name and the eight settings it applies. The switches hold "1" for
 * on; brightness holds a percent, or "1000" for automatic; screenTimeout holds "15s" to "30m".
 */
public class AppItem {
    private String id;
    private String name;
    private String wifi;
    private String brightness;
    private String screenTimeout;
    private String bluetooth;
    private String mobileData;
    private String sync;
    private String hapticFeedback;
    private String sound;

    /**
     * Arguments follow the field order: id, name, then the eight settings. All are strings, so
     * passing them in another order swaps settings without any error.
     */
    public AppItem(String id, String name, String wifi, String brightness, String screenTimeout,
                   String bluetooth, String mobileData, String sync, String hapticFeedback, String sound) {
        this.id = id;
        this.name = name;
        this.wifi = wifi;
        this.brightness = brightness;
        this.screenTimeout = screenTimeout;
        this.bluetooth = bluetooth;
        this.mobileData = mobileData;
        this.sync = sync;
        this.hapticFeedback = hapticFeedback;
        this.sound = sound;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWifi() {
        return wifi;
    }

    public String getBrightness() {
        return brightness;
    }

    public String getScreenTimeout() {
        return screenTimeout;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getMobileData() {
        return mobileData;
    }

    public String getSync() {
        return sync;
    }

    public String getHapticFeedback() {
        return hapticFeedback;
    }

    public String getSound() {
        return sound;
    }
}
