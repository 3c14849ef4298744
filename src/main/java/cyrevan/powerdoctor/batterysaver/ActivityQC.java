/*
 * Main screen of the app, built on a navigation drawer base class whose init override sets
 * everything up. init applies any stored language before it reads strings, starts MyService if it
 * is not running, and reads the battery capacity through reflection. It then inflates a custom
 * drawer header, colors it with applyTheme and adds the drawer sections that open the other
 * screens. The theme colors, batteryCapacity and needsRecreate are static, so one copy is shared,
 * and onActivityResult reapplies the theme for request codes 10 and 12. Back presses go through an
 * exit dialog or a one-second double press, and onDestroy clears the external cache and ends the
 * process.
 */
package cyrevan.powerdoctor.batterysaver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import cyrevan.powerdoctor.batterysaver.activity.BatterySaverActivity;
import cyrevan.powerdoctor.batterysaver.activity.CleanJunkActivity;
import cyrevan.powerdoctor.batterysaver.activity.CoolDownCPUActivity;
import cyrevan.powerdoctor.batterysaver.activity.DeviceAdminActivity;
import cyrevan.powerdoctor.batterysaver.activity.MonitorActivity;
import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;
import cyrevan.powerdoctor.batterysaver.myservice.MyService;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.DeviceStatsHelper;

public class ActivityQC extends MaterialNavigationDrawer {
    public ArrayList drawerItemList = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always falls
     * outside the one-second window and shows the toast.
     */
    private long lastBackPressTime = 0;
    private PackageManager packageManager;
    private List serviceList;
    /**
     * Set by init from getPowerCapacity and left at 0 when the reflective read fails. It is
     * static, so the value outlives this instance.
     */
    public static double batteryCapacity = 0;
    public static int extraCounterOne = 0;
    public static int extraCounterTwo = 0;
    public static int extraCounterThree = 0;
    private ActivityManager activityManager;
    private FrameLayout drawerHeaderFrame;
    private AppPreferences preferenceStore;
    private DeviceStatsHelper deviceStats;
    /**
     * Cleared by init. After a return with code 10 or 12, onActivityResult recreates the activity
     * only if this is true.
     */
    public static boolean needsRecreate = false;
    public static String preferenceFileName = "setting_preferences";
    /**
     * Five colors chosen together by applyTheme from the stored THEMES value. themeColor1 goes to
     * the toolbar, the header background and the first drawer section, and themeColor2 is the
     * toolbar's second color. They stay 0 until a theme case has matched.
     */
    public static int themeColor1;
    public static int themeColor2;
    public static int themeColor3;
    public static int themeColor4;
    public static int themeColor5;


    @Override
    public void init(Bundle savedInstanceState) {
        preferenceStore = new AppPreferences(getApplicationContext());
        // "N/A" is the value LanguageNaListener stores and means no override. Any other stored
        // code is applied before the getString calls below, so the drawer titles use that
        // language.
        String language = preferenceStore.getValue("LANGUAGE");
        if (!language.equals("N/A")) {
            setLocale(language);
        }
        needsRecreate = false;

        // Matches on the fully qualified class name, so no second start is sent while MyService is
        // already among the running services.
        if (!isServiceRunning(MyService.class)) {
            startService(new Intent(this, MyService.class));
        }

        deviceStats = new DeviceStatsHelper(this);
        batteryCapacity = getPowerCapacity();

        // region INITIALIZE VIEW

        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated without a parent. The header frame is looked up here, before applyTheme runs,
        // because applyTheme paints it.
        View view = factory.inflate(R.layout.my_custom_drawer, null);
        drawerHeaderFrame = (FrameLayout) view.findViewById(R.id.view_drawer);
        setDrawerHeaderCustom(view);
        // Must come after drawerHeaderFrame is set, since it colors that frame, and before the
        // first section is added, since that section takes themeColor1.
        applyTheme();

        // endregion

        // SET DRAWER ITEMS
        addSection(newSection(getString(R.string.battery_doctor), DrawerIconFactory.create(this)).setSectionColor(themeColor1));
        addSection(newSection(getString(R.string.saving_mode), new Intent(this, BatterySaverActivity.class)));
        addSection(newSection(getString(R.string.mode_name_monitor), new Intent(this, MonitorActivity.class)));
        // The cooler screen, the clean-up screen and the uninstall entry below each receive KILL
        // set to false. The uninstall entry also carries UNINSTALL set to true, which sets it
        // apart for DeviceAdminActivity.
        Intent coolIntent = new Intent(this, CoolDownCPUActivity.class);
        coolIntent.putExtra("KILL", false);
        addSection(newSection(getString(R.string.device_cooler), coolIntent));
        Intent junkIntent = new Intent(this, CleanJunkActivity.class);
        junkIntent.putExtra("KILL", false);
        addSection(newSection(getString(R.string.clean_up), junkIntent));
        addSubheader(getString(R.string.other));
        addSection(newSection(getString(R.string.setting), R.drawable.ic_settings, new Intent(this, SettingActivity.class)));
        // Opens an external store page with ACTION_VIEW, handled by whichever installed app
        // resolves the URI.
        addSection(newSection(getString(R.string.get_pro_version), R.drawable.ic_shop, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=cyrevan.powerdoctor.batterysaver"))));
        Intent uninstallIntent = new Intent(this, DeviceAdminActivity.class);
        uninstallIntent.putExtra("KILL", false);
        uninstallIntent.putExtra("UNINSTALL", true);
        addSection(newSection(getString(R.string.uninstall), R.drawable.ic_delete, uninstallIntent));
        addSection(newSection(getString(R.string.more_app), R.drawable.ic_more_apps, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"))).setNotifications(2));
        addBottomSection(newSection("© EXAMPLE APPS", new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"))));
    }

    private void applyTheme() {
        // Integer.parseInt throws NumberFormatException if the stored value is not numeric. A
        // number outside 1 to 6 matches no case, so the five colors keep whatever they last held,
        // including in the toolbar and header calls below.
        switch (Integer.parseInt(preferenceStore.getValue("THEMES"))) {
            case 1:
                themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                break;

            case 2:
                themeColor1 = getResources().getColor(R.color.color_idigo_1);
                themeColor2 = getResources().getColor(R.color.color_idigo_2);
                themeColor3 = getResources().getColor(R.color.color_idigo_3);
                themeColor4 = getResources().getColor(R.color.color_idigo_4);
                themeColor5 = getResources().getColor(R.color.color_idigo_5);
                break;

            case 3:
                themeColor1 = getResources().getColor(R.color.color_pink_1);
                themeColor2 = getResources().getColor(R.color.color_pink_2);
                themeColor3 = getResources().getColor(R.color.color_pink_3);
                themeColor4 = getResources().getColor(R.color.color_pink_4);
                themeColor5 = getResources().getColor(R.color.color_pink_5);
                break;

            case 4:
                themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                break;

            case 5:
                themeColor1 = getResources().getColor(R.color.color_cyan_1);
                themeColor2 = getResources().getColor(R.color.color_cyan_2);
                themeColor3 = getResources().getColor(R.color.color_cyan_3);
                themeColor4 = getResources().getColor(R.color.color_cyan_4);
                themeColor5 = getResources().getColor(R.color.color_cyan_5);
                break;

            case 6:
                themeColor1 = getResources().getColor(R.color.color_blue_1);
                themeColor2 = getResources().getColor(R.color.color_blue_2);
                themeColor3 = getResources().getColor(R.color.color_blue_3);
                themeColor4 = getResources().getColor(R.color.color_blue_4);
                themeColor5 = getResources().getColor(R.color.color_blue_5);
                break;
        }
        changeToolbarColor(themeColor1, themeColor2);

        // Window.setStatusBarColor exists only from API 21. The flag lets the window draw the
        // system bar background, which is then made transparent so the content beneath shows
        // through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        g().b();
        drawerHeaderFrame.setBackgroundColor(themeColor1);
    }

    /**
     * Asks ActivityManager for up to Integer.MAX_VALUE running services and returns true at the
     * first whose component class name equals serviceClass.getName(). It returns false when none
     * match or the list is empty.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration. Only strings
     * and layouts loaded afterward pick up the change, which is why init calls this before
     * building the drawer.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Does not call super, so the title goes only to g().a.
     */
    @Override
    public void setTitle(CharSequence title) {
        g().a(title);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Works in two separately guarded reflective steps. If construction fails, powerProfile stays
     * null and invoking the instance method on null throws as well; every exception is printed and
     * the method returns 0.
     */
    public double getPowerCapacity() {
        Object powerProfile = null;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read the battery capacity from the internal PowerProfile
        double capacity = 0;
        try {
            // The boxed result is cast to Double. Any other return type throws ClassCastException,
            // which the catch also turns into 0.
            capacity = (Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", String.class).
                    invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return capacity;
    }

    /**
     * Returns true whenever ConnectivityManager reports an active network entry, whatever that
     * network's state.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for code 11 go to every fragment in f().b(), whether or not data is null.
        if (requestCode == 11) {
            for (Fragment fragment : f().b()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Codes 10 and 12 reapply the theme first, so a THEMES value changed meanwhile takes
        // effect. Fragments receive these results only when data is non-null.
        if (requestCode == 10 || requestCode == 12) {
            applyTheme();
            //RESTART ACTIVITY
            if (ActivityQC.needsRecreate) {
                recreate();
            }
            if (data != null) {
                for (Fragment fragment : f().b()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void onBackPressed() {
        // The network check comes first, so TEMP_REMINDER_LEVEL is parsed only when a network is
        // active. A value of 1 shows the exit dialog in place of the double-press rule.
        if (isNetworkConnected() && Integer.parseInt(preferenceStore.getValue("TEMP_REMINDER_LEVEL")) == 1) {
            new DialogHelper(this).showExitDialog(this);
        } else {
            // Exits only within 1000 ms of the previous press. A press at 5000 stores 5000; a
            // press at 5600 then exits because 6000 > 5600, while one at 6200 shows the toast
            // again.
            if (lastBackPressTime + 1000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), R.string.press_once_again_to_exit, Toast.LENGTH_LONG).show();
            }
        }
        // Updated after every press, on the dialog path too, so the window always counts from the
        // latest press.
        lastBackPressTime = System.currentTimeMillis();
    }

    public void onDestroy() {
        super.onDestroy();

        // Drops the references to the helpers and lists, so this instance keeps none of them after
        // destruction.
        if (packageManager != null) {
            packageManager = null;
        }

        if (activityManager != null) {
            activityManager = null;
        }

        if (serviceList != null) {
            serviceList = null;
        }

        if (drawerItemList != null) {
            drawerItemList = null;
        }

        if (deviceStats != null) {
            deviceStats = null;
        }

        if (preferenceStore != null) {
            preferenceStore = null;
        }

        //CLEAN CACHE DATA
        File cacheDir = this.getExternalCacheDir();
        if (cacheDir != null) {
            // Deletes only the top-level entries. File.delete refuses a non-empty directory, and
            // if anything remains, the final delete of cacheDir fails too.
            File[] files = cacheDir.listFiles();
            for (File file : files) {
                if (file != null) {
                    file.delete();
                }
            }
            cacheDir.delete();
        }
        // Ends the whole process when the screen closes for good, so all cleanup has to come
        // before this line. A recreate for a new theme or orientation keeps the process.
        if (!isChangingConfigurations()) {
            Process.killProcess(Process.myPid());
        }
    }
}
