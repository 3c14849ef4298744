package cyrevan.powerdoctor.batterysaver.widget;

import android.app.admin.DeviceAdminReceiver;

/**
 * This app's device admin, declared in the manifest with res/xml/device_admin.xml. Settings turns
 * it on or off from the screen lock row; the platform's default callbacks are enough.
 */
public class MyAdminReceiver extends DeviceAdminReceiver {
}
