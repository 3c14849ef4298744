/*
 * Shows the battery-saver settings screen by reading stored preferences into views and sending
 * taps to one shared listener. onCreate inflates the layout and creates the AppPreferences store.
 * It then runs bindViews, applyTheme and loadSettings in that order, because the last two use the
 * fields bindViews fills (rootFrame, the text views and the image view). setSavingModeText and
 * setSavingWhenText are public so that other code holding this activity, such as the listener
 * built with it, can update the labels.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

public class SaveModeSettingActivity extends Activity
{
    /**
     * Root container, filled with ActivityQC.themeColor1 at the end of applyTheme.
     */
    private FrameLayout rootFrame;

    private LinearLayout backButton;

    private FrameLayout autoStartLayout;

    private FrameLayout savingModeLayout;

    private FrameLayout savingWhenLayout;

    private TextView savingModeText;

    private TextView savingWhenText;

    /**
     * loadSettings only ever switches this to the off drawable; the on state is whatever the
     * layout declares.
     */
    ImageView autoStartImage;

    DialogHelper dialogHelper;

    /**
     * Created in onCreate, so it is null until then; loadSettings reads every shown value from it.
     */
    AppPreferences dataManager;

    @Override
    public void onBackPressed()
    {
        // The empty OK result is set before super.onBackPressed() finishes the activity, so the
        // caller, when it asked for a result, still receives it.
        this.setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        // Called after super.onBackPressed so this exit animation replaces the default transition.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    /**
     * Built during field initialisation, before onCreate runs, and given this activity; all four
     * clickable views share it.
     */
    View.OnClickListener clickListener = new SaveModeClickListener(this);

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_mode_setting_activity);
        dataManager = new AppPreferences(getApplicationContext());
        bindViews();
        applyTheme();
        loadSettings();
    }

    public void applyTheme()
    {
        // The font is loaded from assets each time applyTheme runs, and the same Typeface is set
        // on all six labels.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        TextView tvTitle = (TextView)this.findViewById(R.id.tv_auto_run_save_mode_content);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_saving_mode_title);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_saving_mode_content);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_saving_when_content);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.tv_saving_when_title);
        tvTitle.setTypeface(tf);

        tvTitle = (TextView)this.findViewById(R.id.title_name);
        tvTitle.setTypeface(tf);

        // set statusbar background color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // From Lollipop the window draws the status bar itself, so its colour is set directly
            // and the statusBarBackground view is left unsized.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }
        else
        {
            // Older versions colour a placeholder view under a translucent bar instead.
            tintStatusBar(this.findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        rootFrame.setBackgroundColor(ActivityQC.themeColor1);
    }

    /**
     * On KitKat and later, the status bar is made translucent and the given view is sized to the
     * bar's height and coloured, so it shows through; below KitKat nothing changes.
     */
    public void tintStatusBar(View statusBar, int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();

            statusBar.getLayoutParams().height = statusBarHeight;
            statusBar.setBackgroundColor(color);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; the result is 0 when no such
     * resource is found (id 0), otherwise the size in pixels.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setSavingModeText(String sText)
    {
        savingModeText.setText(sText);
    }

    public void setSavingWhenText(String sText)
    {
        savingWhenText.setText(sText);
    }

    public void bindViews()
    {
        this.rootFrame = (FrameLayout)findViewById(R.id.frameview);

        this.backButton = (LinearLayout)findViewById(R.id.icon_back);

        this.autoStartLayout = (FrameLayout)findViewById(R.id.ll_auto_start_save_mode);

        this.savingModeLayout = (FrameLayout)findViewById(R.id.ll_saving_mode_content);

        this.savingWhenLayout = (FrameLayout)findViewById(R.id.ll_saving_when_content);

        this.savingModeText = (TextView)findViewById(R.id.tv_saving_mode_content);

        this.savingWhenText = (TextView)findViewById(R.id.tv_saving_when_content);

        this.autoStartImage = (ImageView)findViewById(R.id.img_auto_start_save_mode);

        this.backButton.setOnClickListener(this.clickListener);

        this.autoStartLayout.setOnClickListener(this.clickListener);

        this.savingModeLayout.setOnClickListener(this.clickListener);

        this.savingWhenLayout.setOnClickListener(this.clickListener);
    }

    /**
     * Mode ids 1, 2 and 3 map to localised built-in names; any other id is looked up with
     * getModeList, and the first entry's name is shown. Any exception, such as a non-numeric
     * SAVE_MODE_WILL_RUN making parseInt throw, is caught, and every view not yet set keeps its
     * layout default.
     */
    public void loadSettings()
    {
        try
        {
            if (dataManager.getValue("AUTO_RUN_BATTERY_SAVE").equals("false"))
            {
                autoStartImage.setImageResource(R.drawable.setting_off);
            }

            if (Integer.parseInt(dataManager.getValue("SAVE_MODE_WILL_RUN")) == 1)
            {
                setSavingModeText(getString(R.string.mode_normal));
            }
            else if (Integer.parseInt(dataManager.getValue("SAVE_MODE_WILL_RUN")) == 2)
            {
                setSavingModeText(getString(R.string.mode_sleep));
            }
            else if (Integer.parseInt(dataManager.getValue("SAVE_MODE_WILL_RUN")) == 3)
            {
                setSavingModeText(getString(R.string.mode_extra));
            }
            else
            {
                AppItem mode = (AppItem)dataManager.getModeList(dataManager.getValue("SAVE_MODE_WILL_RUN")).get(0);

                setSavingModeText(mode.getName());
            }

            // Shown as the raw stored string, with no formatting.
            setSavingWhenText(dataManager.getValue("BATTERY_SAVE_LEVEL"));
        }
        catch (Exception e)
        {

        }
    }
}
