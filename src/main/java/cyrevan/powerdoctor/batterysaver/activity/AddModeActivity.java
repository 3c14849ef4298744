/*
 * Edits one saving mode in memory and writes it only on Save. Each setting lives in a String
 * field: "1" on and "0" off for the switches, a percent or "1000" for brightness, and a code such
 * as "1m" for the timeout. The switches flip in place, while brightness and timeout come back from
 * DialogHelper dialogs through setBrightness and setScreenTimeout. onCreate fills the fields from
 * the defaults or the stored mode and draws them, and saveMode builds an AppItem from them and
 * replaces or appends it in the AppPreferences list.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * Makes a new saving mode, or edits the one whose id comes in the "modeId" extra. Save stores it,
 * answers RESULT_OK and goes back to the Saving mode screen.
 */
public class AddModeActivity extends Activity {
    /**
     * The dialogs' rows in order: showBrightnessDialog and showScreenTimeoutDialog tick row n, the
     * value's place here plus one.
     */
    private static final List BRIGHTNESS_ROWS = Arrays.asList("1", "10", "20", "30", "50", "80", "100");
    /**
     * The same for timeouts; setScreenTimeout also uses it to pick a label, so it must stay in the
     * order of that labels array.
     */
    private static final List TIMEOUT_ROWS = Arrays.asList("15s", "30s", "1m", "2m", "5m", "10m", "30m");

    private FrameLayout rootFrame;
    private EditText nameEdit;
    private TextView brightnessText;
    private TextView timeoutText;
    private ImageView wifiImage, bluetoothImage, mobileDataImage, syncImage, hapticFeedbackImage, soundImage;
    DialogHelper dialogHelper;
    AppPreferences dataManager;

    /** The id of the mode being edited, or null for a new mode. */
    String modeId;

    /**
     * Defaults for a new mode: Wi-Fi, mobile data, sync, haptic feedback and sound on, Bluetooth
     * off, brightness 50% and a one-minute timeout. onCreate overwrites all of them when editing.
     */
    String wifi = "1";
    String brightness = "50";
    String screenTimeout = "1m";
    String bluetooth = "0";
    String mobileData = "1";
    String sync = "1";
    String hapticFeedback = "1";
    String sound = "1";

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_back:
                    onBackPressed();
                    break;
                case R.id.icon_save:
                    saveMode();
                    break;
                case R.id.ll_brightness:
                    // indexOf gives -1 for a value not in the list, such as "1000", so the dialog
                    // gets row 0; "50" is index 4 and gives row 5.
                    dialogHelper.showBrightnessDialog(AddModeActivity.this, BRIGHTNESS_ROWS.indexOf(brightness) + 1);
                    break;
                case R.id.ll_screen_timeout:
                    dialogHelper.showScreenTimeoutDialog(AddModeActivity.this, TIMEOUT_ROWS.indexOf(screenTimeout) + 1);
                    break;
                case R.id.ll_wifi:
                    // flip returns the new value and redraws the icon; assigning the result back
                    // keeps the field and the icon in step.
                    wifi = flip(wifi, wifiImage);
                    break;
                case R.id.ll_bluetooth:
                    bluetooth = flip(bluetooth, bluetoothImage);
                    break;
                case R.id.ll_mobile_data:
                    mobileData = flip(mobileData, mobileDataImage);
                    break;
                case R.id.ll_sync:
                    sync = flip(sync, syncImage);
                    break;
                case R.id.ll_haptic_feedback:
                    hapticFeedback = flip(hapticFeedback, hapticFeedbackImage);
                    break;
                case R.id.ll_sound:
                    sound = flip(sound, soundImage);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mode_activity);
        dataManager = new AppPreferences(getApplicationContext());
        dialogHelper = new DialogHelper(this);
        // bindViews must run before applyTheme, which styles the views it looks up.
        bindViews();
        applyTheme();

        modeId = getIntent().getStringExtra("modeId");
        if (modeId != null) {
            // Expects at least one stored mode with this id, and uses the first match.
            AppItem mode = (AppItem) dataManager.getModeList(modeId).get(0);
            ((TextView) findViewById(R.id.title_name)).setText(R.string.modes_edit_mode);
            nameEdit.setText(mode.getName());
            wifi = mode.getWifi();
            brightness = mode.getBrightness();
            screenTimeout = mode.getScreenTimeout();
            bluetooth = mode.getBluetooth();
            mobileData = mode.getMobileData();
            sync = mode.getSync();
            hapticFeedback = mode.getHapticFeedback();
            sound = mode.getSound();
        }
        // Runs in both cases, so the texts and icons show either the defaults or the loaded
        // values.
        setBrightness(brightness);
        setScreenTimeout(screenTimeout);
        showSwitch(wifi, wifiImage);
        showSwitch(bluetooth, bluetoothImage);
        showSwitch(mobileData, mobileDataImage);
        showSwitch(sync, syncImage);
        showSwitch(hapticFeedback, hapticFeedbackImage);
        showSwitch(sound, soundImage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so this slide-out animation replaces the default one for the closing
        // screen.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    public void bindViews() {
        rootFrame = (FrameLayout) findViewById(R.id.frameview);
        nameEdit = (EditText) findViewById(R.id.edt_mode_name);
        brightnessText = (TextView) findViewById(R.id.tv_brightness_value);
        timeoutText = (TextView) findViewById(R.id.tv_screen_timeout_value);
        wifiImage = (ImageView) findViewById(R.id.img_wifi);
        bluetoothImage = (ImageView) findViewById(R.id.img_bluetooth);
        mobileDataImage = (ImageView) findViewById(R.id.img_mobile_data);
        syncImage = (ImageView) findViewById(R.id.img_sync);
        hapticFeedbackImage = (ImageView) findViewById(R.id.img_haptic_feedback);
        soundImage = (ImageView) findViewById(R.id.img_sound);

        // Every id here is cast to LinearLayout, the back and save icons included, so the layout
        // must use that type for each of them or the cast throws.
        int[] clickable = {R.id.icon_back, R.id.icon_save, R.id.ll_brightness, R.id.ll_screen_timeout,
                R.id.ll_wifi, R.id.ll_bluetooth, R.id.ll_mobile_data, R.id.ll_sync,
                R.id.ll_haptic_feedback, R.id.ll_sound};
        for (int i = 0; i < clickable.length; i++) {
            ((LinearLayout) findViewById(clickable[i])).setOnClickListener(clickListener);
        }
    }

    public void applyTheme() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        ((TextView) findViewById(R.id.title_name)).setTypeface(tf);
        nameEdit.setTypeface(tf);
        brightnessText.setTypeface(tf);
        timeoutText.setTypeface(tf);
        brightnessText.setTextColor(ActivityQC.themeColor1);
        timeoutText.setTextColor(ActivityQC.themeColor1);

        // set statusbar background color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and
            // both exist from Lollipop on, hence the version check.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }
        rootFrame.setBackgroundColor(ActivityQC.themeColor1);
    }

    /**
     * Called by the brightness dialog with the picked percent; "1000" (automatic) shows as Auto.
     */
    public void setBrightness(String value) {
        brightness = value;
        if (value.equals("1000")) {
            brightnessText.setText(R.string.auto);
        } else {
            // Any other value is shown with a percent sign appended, so "30" shows as 30%.
            brightnessText.setText(value + "%");
        }
    }

    /**
     * Called by the screen timeout dialog with the picked timeout, "15s" to "30m".
     */
    public void setScreenTimeout(String value) {
        screenTimeout = value;
        int[] labels = {R.string.timeout_15s, R.string.timeout_30s, R.string.timeout_1m, R.string.timeout_2m,
                R.string.timeout_5m, R.string.timeout_10m, R.string.timeout_30m};
        // The value must be in TIMEOUT_ROWS: "5m" is index 4 and shows timeout_5m, while an
        // unknown value gives -1 and the array read throws ArrayIndexOutOfBoundsException after
        // the field has already changed.
        timeoutText.setText(labels[TIMEOUT_ROWS.indexOf(value)]);
    }

    private String flip(String value, ImageView image) {
        // Any value other than "1", not only "0", flips to "1".
        String flipped = value.equals("1") ? "0" : "1";
        showSwitch(flipped, image);
        return flipped;
    }

    private void showSwitch(String value, ImageView image) {
        // Only "1" draws the on icon; every other value draws the off icon.
        image.setImageResource(value.equals("1") ? R.drawable.setting_on : R.drawable.setting_off);
    }

    /**
     * A new mode gets the next free id (one above the highest, and never 1 to 3, which the other
     * screens take for the built-in modes) and goes last; an edited one keeps its id and place.
     */
    void saveMode() {
        ArrayList modes = dataManager.getSaveModes();
        if (modeId == null) {
            // Starting at 4 keeps 1 to 3 free; with stored ids 1, 2, 3 and 7 the loop gives max(4,
            // 2, 3, 4, 8) = 8. Every stored id must be numeric, or parseInt throws before anything
            // is saved.
            int next = 4;
            for (int i = 0; i < modes.size(); i++) {
                next = Math.max(next, Integer.parseInt(((AppItem) modes.get(i)).getId()) + 1);
            }
            modes.add(newMode(String.valueOf(next)));
        } else {
            // Every entry with the edited id is replaced in place; if none matches, nothing is
            // added and the list is saved as it was.
            for (int i = 0; i < modes.size(); i++) {
                if (((AppItem) modes.get(i)).getId().equals(modeId)) {
                    modes.set(i, newMode(modeId));
                }
            }
        }
        dataManager.setSaveModes(modes);
        // The result is set before finish, so the Saving mode screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    /**
     * The name is read from the text box as typed at save time, so an empty box gives an empty
     * name; the other settings come from the fields.
     */
    private AppItem newMode(String id) {
        return new AppItem(id, nameEdit.getText().toString(), wifi, brightness, screenTimeout, bluetooth,
                mobileData, sync, hapticFeedback, sound);
    }
}
