/*
 * Runs a junk-scan screen that shows how much storage is used and hosts a detail fragment, which a
 * background task fills. onCreate sets things up in a fixed order: it reads preferences, binds
 * views, applies the theme, tints the status bar, measures storage, then adds the fragment and
 * starts the task with it. The theme colours live in static fields on ActivityQC, so other screens
 * share them. finish cancels the task. onDestroy clears the item lists and, unless told otherwise
 * by the launching intent, kills the whole app process.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.cleaner.AppConstants;
import cyrevan.powerdoctor.batterysaver.cleaner.DetailFragment;
import cyrevan.powerdoctor.batterysaver.cleaner.JunkCleanTask;
import cyrevan.powerdoctor.batterysaver.util.ProgressWheel;

public class CleanJunkActivity extends android.support.v4.app.FragmentActivity {
    /**
     * Looked up by reflection in onCreate. It stays null if the hidden method is absent, so any
     * caller must check for null.
     */
    Method freeStorageMethod;
    /**
     * Byte counts filled by updateStorageInfo: the internal data partition, plus external storage
     * when that is not emulated.
     */
    long totalBytes = 0;
    int scanProgress = 0;
    public ArrayList junkItems = new ArrayList();
    public ArrayList selectedItems = new ArrayList();
    long freeBytes = 0;
    public ArrayList packageList = new ArrayList();
    /**
     * Defaults to true and is overwritten from the "KILL" extra only when the intent carries
     * extras. An extras bundle without that key reads as false, so the process survives.
     */
    private boolean killProcessOnExit = true;

    /**
     * Set by applyTheme. For a theme number outside 1–6 it stays 0, and setBackgroundResource(0)
     * then clears the backgrounds.
     */
    private int backgroundRes;
    private int secondaryBackgroundRes;

    private TextView currentRamText;
    private TextView totalRamText;
    private TextView ramUnitText;
    private TextView scanFinishText;
    private TextView scanningText;
    private LinearLayout backButton;

    LinearLayout boostButton;
    LinearLayout doneButton;
    TextView boostCompleteInfo;
    ImageView ramBoostImage;
    ImageView boostingDoneImage;

    AppConstants junkData;

    ArrayList junkList;
    String sourceTag;

    DetailFragment detailFragment;
    /**
     * Created and started in onCreate. finish cancels it and drops the reference, so a second
     * finish call skips the cancel.
     */
    JunkCleanTask scanTask;
    boolean autoStart = true;
    private AppPreferences prefs;

    ProgressWheel progressWheel;
    android.support.v4.app.FragmentTransaction fragmentTransaction;
    private LinearLayout actionBarFrame;
    private LinearLayout ramInfoLayout;

    FrameLayout batteryInfoButton;
    FrameLayout boostView;


    com.google.android.gms.ads.InterstitialAd interstitialAd;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The result comes entirely from checkPermission with the given permission name.
     */
    public static boolean hasClearCachePermission(Context context) {
        return checkPermission(context, "android.permission.CLEAR_APP_CACHE");
    }

    private static boolean checkPermission(Context context, String permName) {
        return true;
    }

    public void updateStorageInfo() {
        // The casts to long come before the multiplication so large partitions don't overflow int.
        // For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is above
        // Integer.MAX_VALUE.
        StatFs internalStatFs = new StatFs(Environment
                .getDataDirectory().getAbsolutePath());
        freeBytes = (long) internalStatFs.getAvailableBlocks()
                * internalStatFs.getBlockSize();
        totalBytes = (long) internalStatFs.getBlockCount()
                * internalStatFs.getBlockSize();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Emulated external storage shares the data partition, so it is added only when it is
            // a separate volume. That avoids counting the same bytes twice.
            if (!Environment.isExternalStorageEmulated()) {
                StatFs externalStatFs = new StatFs(Environment
                        .getExternalStorageDirectory().getAbsolutePath());
                totalBytes = totalBytes
                        + (long) externalStatFs.getBlockCount()
                        * externalStatFs.getBlockSize();
                freeBytes = freeBytes
                        + (long) externalStatFs
                        .getAvailableBlocks()
                        * externalStatFs.getBlockSize();
            }
        }

        // Below 1024 MB the value is shown as a truncated whole number of MB, otherwise as GB with
        // two decimals. For example, a total of 1536 MB is shown as "/1.50" followed by the GB
        // string, and 900.7 MB as "/900" followed by the MB string.
        double totalRamDouble = totalBytes / (1024.0 * 1024.0);

        if (totalRamDouble < 1024) {
            totalRamText.setText("/" + (int) totalRamDouble + getString(R.string.mb));

        } else {
            double x = totalRamDouble / 1024.0;
            totalRamText.setText("/" + String.format("%.2f", x) + getString(R.string.gb));

        }
        // The current figure is used space, total minus free. For example, a total of 32768 MB
        // with 8192 MB free gives 24576 MB, shown as "24.00" plus the GB string with no leading
        // slash. String.format uses the default locale, so the decimal separator may be a comma.
        double currentRamDouble = (totalBytes - freeBytes) / (1024.0 * 1024.0);

        if (currentRamDouble < 1024) {
            currentRamText.setText((int) currentRamDouble + getString(R.string.mb));

        } else {
            double x = currentRamDouble / 1024.0;
            currentRamText.setText(String.format("%.2f", x) + getString(R.string.gb));

        }

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void tintStatusBarView(View statusBar, int color) {
        // onCreate calls this only below Lollipop, so in practice it acts on KitKat alone. On
        // older versions it does nothing and the placeholder view keeps its layout height. The
        // translucent flag lets content draw under the status bar, and the placeholder view's
        // colour shows through in its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();
            // stretch the placeholder view to the status bar height
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = statusBarHeight;
            statusBar.setBackgroundColor(color);
        }
    }


    /**
     * Only stores the caller's list, auto-start flag and tag in fields; it starts nothing itself.
     */
    public void setJunkData(ArrayList list, boolean autoStart, String sourceTag) {
        this.sourceTag = sourceTag;
        junkList = list;
        this.autoStart = autoStart;
    }

    @Override
    public void finish() {
        // The task is cancelled with interruption allowed, so a scan still running in the
        // background is stopped when the screen closes.
        super.finish();
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        scanTask = null;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is not found,
        // and the method then returns a height of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the custom slide and fade animation replaces the default
        // transition of the finishing activity.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    public void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(CleanJunkActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        // The listener gets this activity twice, once as the context and once as the owning
        // activity.
        interstitialAd.setAdListener(new InterstitialAdListener(CleanJunkActivity.this, CleanJunkActivity.this));
        interstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("58064976BEBF91753CD14BD38A88710D")
                .build());
    }


    public void bindViews() {
        // Both fonts are loaded from the APK assets, so a missing file fails here before any view
        // is styled.
        Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface robotoReg = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");


        // back btn on top bar.
        backButton = (LinearLayout) findViewById(R.id.icon_back);

        progressWheel = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);

        boostingDoneImage = (ImageView) findViewById(R.id.img_boosting_done);
        doneButton = (LinearLayout) findViewById(R.id.ll_btn_done);

        batteryInfoButton = (FrameLayout) findViewById(R.id.button_battery_info);

        scanFinishText = (TextView) findViewById(R.id.tv_ram_scan_finish);
        currentRamText = (TextView) findViewById(R.id.tv_ram_current);
        totalRamText = (TextView) findViewById(R.id.tv_ram_total);
        ramUnitText = (TextView) findViewById(R.id.tv_ram_unit);
        scanFinishText.setTypeface(robotoLight);
        currentRamText.setTypeface(robotoReg);
        totalRamText.setTypeface(robotoReg);
        ramUnitText.setTypeface(robotoReg);
        scanningText = (TextView) findViewById(R.id.tv_scanning);

        boostCompleteInfo = (TextView) findViewById(R.id.tv_boost_complete_info);

        scanningText.setTypeface(robotoReg);
        boostCompleteInfo.setTypeface(robotoReg);

        boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        boostView = (FrameLayout) findViewById(R.id.view_boost);


        ramBoostImage = (ImageView) findViewById(R.id.img_ram_boost);

        backButton.setOnClickListener(clickListener);
        boostButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);

        // The boost button gets the shared click listener just above but starts not clickable.
        boostButton.setClickable(false);

        actionBarFrame = (LinearLayout) findViewById(R.id.frameview_actionbar);
        ramInfoLayout = (LinearLayout) findViewById(R.id.ll_view_ram_info);

        ((TextView) findViewById(R.id.title_name)).setTypeface(robotoReg);
        ((TextView) findViewById(R.id.tv_ram_freeable)).setTypeface(robotoReg);
        ((TextView) findViewById(R.id.tv_done)).setTypeface(robotoReg);
    }

    public void applyTheme() {
        // A stored value that is not a number makes parseInt throw NumberFormatException and stops
        // onCreate. A number with no matching case leaves the static colours as they were, from an
        // earlier call or another screen.
        int themesColorId = Integer.parseInt(prefs.getValue("THEMES"));
        switch (themesColorId) {
            case 1:
                // GREY
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                backgroundRes = R.drawable.bg_grey;
                secondaryBackgroundRes = R.drawable.bg_grey_2;
                break;
            case 2:
                // IDIGO
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
                backgroundRes = R.drawable.bg_idigo;
                secondaryBackgroundRes = R.drawable.bg_idigo_2;
                break;
            case 3:
                // PINK
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
                backgroundRes = R.drawable.bg_pink;
                secondaryBackgroundRes = R.drawable.bg_pink_2;
                break;
            case 4:
                // Deep Purple
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                backgroundRes = R.drawable.bg_deep_purole;
                secondaryBackgroundRes = R.drawable.bg_deep_purole_2;
                break;
            case 5:
                // CYAN
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
                backgroundRes = R.drawable.bg_cyan;
                secondaryBackgroundRes = R.drawable.bg_cyan_2;
                break;
            case 6:
                // BLUE
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
                backgroundRes = R.drawable.bg_blue;
                secondaryBackgroundRes = R.drawable.bg_blue_2;
                break;
        }
        // These views are bound in bindViews, so applyTheme must run after it, as onCreate does.
        actionBarFrame.setBackgroundResource(backgroundRes);
        ramInfoLayout.setBackgroundResource(secondaryBackgroundRes);

        boostView.setBackgroundResource(backgroundRes);

        // themeColor3 is set by the switch above. If no case matched, it keeps whatever ActivityQC
        // last held.
        scanningText.setTextColor(ActivityQC.themeColor3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_junk_activity);

        // Extras are read before anything else so the kill flag reflects the launching intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            killProcessOnExit = bundle.getBoolean("KILL");
        }
        // prefs must exist before applyTheme, which reads the "THEMES" value from it.
        prefs = new AppPreferences(getApplicationContext());

        loadInterstitialAd();

        bindViews();
        applyTheme();
        // From Lollipop on, the window colours the status bar directly. Earlier versions fall back
        // to tinting a placeholder view. Both branches need themeColor2, which applyTheme has just
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            tintStatusBarView(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        // Asks the system to close open system dialogs, such as the notification shade, so this
        // screen is in view.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        try {
            freeStorageMethod = getPackageManager().getClass()
                    .getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Runs after bindViews because it writes into the RAM text views.
        updateStorageInfo();

        detailFragment = new DetailFragment();

        // The fragment is added before the task is built because the task receives this fragment
        // instance.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_detail, detailFragment);
        fragmentTransaction.commit();

        scanTask = new JunkCleanTask(this, detailFragment, junkData);

        // The completion listener is attached only after execute has been called.
        scanTask.execute();
        scanTask.setOnCompleteListener(new ScanCompleteListener(this));
    }

    /**
     * One listener instance serves the back, boost and done buttons, which bindViews wires to it.
     */
    View.OnClickListener clickListener = new JunkClickListener(this);


    @Override
    public void onDestroy() {
        interstitialAd = null;
        if (junkItems != null) {
            // The lists are cleared and then nulled; the null checks keep this step from failing
            // on a repeated call.
            junkItems.clear();
            junkItems = null;
        }
        if (selectedItems != null) {
            selectedItems.clear();
            selectedItems = null;
        }
        super.onDestroy();

        // The process is killed only after super.onDestroy, so the framework's teardown of this
        // activity runs first. Everything else in the app process ends with it.
        if (killProcessOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


}
