/*
 * Builds and shows a set of pop-up dialogs from one helper bound to an Activity: a feature notice,
 * charging tips, file cleaning, exit, brightness and screen-timeout pickers, save-mode info, list
 * and edit, theme, a widget notice, save level, temperature unit and language. Each show method
 * creates a fresh Dialog on that Activity, drops the title bar, inflates a layout, applies the
 * Roboto typeface and, where there is a choice, marks the current one from its arguments or from
 * preferences. It then attaches listener objects that are handed this helper, and shows the
 * dialog. Fields set just before showing, such as dialog, chargingTip, editPosition,
 * addModeActivity and saveModeAdapter, outlive the call and hold only the values of the latest
 * call.
 */
package cyrevan.powerdoctor.batterysaver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cyrevan.powerdoctor.batterysaver.adapter.SaveModeAdapter;
import cyrevan.powerdoctor.batterysaver.activity.AddModeActivity;
import cyrevan.powerdoctor.batterysaver.activity.BatterySaverActivity;
import cyrevan.powerdoctor.batterysaver.activity.SaveModeSettingActivity;
import cyrevan.powerdoctor.batterysaver.activity.ScheduleItemActivity;
import cyrevan.powerdoctor.batterysaver.activity.SettingActivity;
import cyrevan.powerdoctor.batterysaver.cleaner.AppConstants;
import cyrevan.powerdoctor.batterysaver.cleaner.FileListAdapter;
import cyrevan.powerdoctor.batterysaver.cleaner.SizeFormatter;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.AppItem;

/**
 * One instance serves many dialogs. Every show method writes to the same fields, so successive
 * calls on one helper overwrite each other's state.
 */
public class DialogHelper {
    /**
     * Holds the Dialog built by the latest show call. Each show method assigns a new one here
     * without dismissing the one it replaces, so after two calls only the second is reachable
     * through this field.
     */
    Dialog dialog;
    /**
     * The Activity given to the constructor. Every show method creates its Dialog on it and
     * inflates through it, even when a different activity is passed in as an argument.
     */
    Activity context = null;
    /**
     * Set by showEditMenuDialog and showSaveModeInfoDialog just before their listeners are
     * attached. It stays null until one of them has run and then holds whichever value was set
     * last.
     */
    BatterySaverActivity batterySaverActivity;
    /**
     * Set by showBrightnessDialog and showScreenTimeoutDialog and null until either runs. The
     * shared picker listeners are created in the constructor, before any AddModeActivity is known,
     * so the activity travels through this field rather than a constructor argument.
     */
    AddModeActivity addModeActivity;
    /**
     * List position passed to showEditMenuDialog. It starts at 0 and keeps its value until the
     * next call replaces it.
     */
    int editPosition;
    /**
     * Looked up by showChargingTipDialog and null until it first runs. Afterwards these point at
     * the views of the most recent charging-tip dialog, not of any earlier one.
     */
    TextView tv_title;
    TextView tv_content;
    ImageView img_back, img_next;
    /**
     * Last tip number passed to showChargingTipDialog, and 0 before the first call.
     */
    int chargingTip;
    /**
     * Raw list that is public for outside readers. It starts empty and is replaced, not refilled,
     * by the two list dialogs with whatever AppPreferences.getSaveModes returns, so a reference
     * taken earlier keeps the old list.
     */
    public ArrayList saveModes = new ArrayList();
    /**
     * Public, and null until showSaveModeListDialog or showScheduleSaveModeDialog runs. Each of
     * those calls replaces it with a new adapter over the freshly loaded saveModes.
     */
    public SaveModeAdapter saveModeAdapter;
    /**
     * ListView of the latest list dialog, reassigned by both list methods.
     */
    ListView saveModeList;
    /**
     * Recreated by several show methods, each from a different context: the ActivityQC for exit,
     * the SettingActivity for theme, temperature and language, the SaveModeSettingActivity for
     * save level, and the helper's own Activity for the edit dialog.
     */
    AppPreferences appPref;
    /**
     * Roboto typeface read once from the app assets in the constructor and shared by every
     * setTypeface call in this class.
     */
    Typeface type;
    /**
     * Single listener instances made in the constructor and reused for every row of every
     * brightness or timeout dialog this helper shows.
     */
    View.OnClickListener brightness_click;
    View.OnClickListener screenTimeOut_click;

    /**
     * Stores the Activity and prepares the two shared picker listeners and the typeface, which the
     * show methods use without checking. Constructing the helper reads the font asset even if no
     * dialog is ever shown.
     */
    public DialogHelper(Activity activity) {
        this.context = activity;

        // Both listeners are handed this helper before the constructor finishes, while
        // addModeActivity and dialog are still null. The picker methods set those fields later,
        // before showing.
        brightness_click = new BrightnessClickListener(this);
        screenTimeOut_click = new TimeoutClickListener(this);
        // Loading the font here means one asset read per helper rather than one per dialog. The
        // path must match a file under the app's assets folder.
        type = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    /**
     * Shows the feature announcement with a frame animation and records in shared preferences that
     * it has been shown. Tapping outside closes it.
     */
    public void showNewFeatureDialog() {
        dialog = new Dialog(context);
        // Must run before setContentView, because Android rejects a window feature request once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. setContentView below is what attaches it, so the layout
        // root's own layout params are not resolved against a container.
        View view = li.inflate(R.layout.new_feature_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Fetched early, but it is only given its animated background after the preference write
        // below.
        ImageView img_anim_unplug = (ImageView) view.findViewById(R.id.new_feature_image_title);
        ((TextView) view.findViewById(R.id.tv_title)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_title_new_feature)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_1)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_2)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_3)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_4)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_5)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_try_now)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_try_now)).setTextColor(ActivityQC.themeColor1);
        ((TextView) view.findViewById(R.id.tv_content_5)).setTextColor(ActivityQC.themeColor1);

        ((TextView) view.findViewById(R.id.tv_content_2)).setText("- " + context.getString(R.string.sound_when_alert));
        ((TextView) view.findViewById(R.id.tv_content_3)).setText("- " + context.getString(R.string.vibrate));
        ((TextView) view.findViewById(R.id.tv_content_4)).setText("- " + context.getString(R.string.flash_alert));

        ((TextView) view.findViewById(R.id.tv_content_5)).setText(context.getString(R.string.go_to)+" \"" + context.getString(R.string.setting) + " - " + context.getString(R.string.mode_name_quick_charger)
                + " - " + context.getString(R.string.unplug_remin) + " - " + context.getString(R.string.enter_new_pass) + " - "
                + context.getString(R.string.confirm_pass) + "\" " + context.getString(R.string.enjoy));
        ((RelativeLayout) view.findViewById(R.id.title_layout)).setBackgroundColor(ActivityQC.themeColor1);
        // The title bar and this divider take the theme colour, as do the try-now label and the
        // last content line. The other content lines keep their layout colour.
        view.findViewById(R.id.view_2).setBackgroundColor(ActivityQC.themeColor1);
        ((LinearLayout) view.findViewById(R.id.btn_try_now)).setOnClickListener(new TryNowClickListener(this));
        // The flag is written while the dialog is being built, before it is shown and whether or
        // not the user taps try now. Opening the dialog once is therefore enough to set it.
        SharedPreferences sharedPref = context.getSharedPreferences(ActivityQC.preferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The key is spelled exactly as here. Anything reading this flag must use the identical
        // string or it will not find the value.
        editor.putBoolean("new_featrue_clicked", true);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded. That boolean is discarded here.
        editor.commit();
        // The drawable must be an animation list. The cast below throws ClassCastException for any
        // other drawable type.
        img_anim_unplug.setBackgroundResource(R.drawable.animation_unplug);

        AnimationDrawable frameAnimation = (AnimationDrawable) img_anim_unplug.getBackground();
        // Started on the drawable fetched back from the view, so it animates the instance the
        // ImageView actually draws.
        frameAnimation.start();

        dialog.show();
    }

    /**
     * tip is one of four tips, numbered 1 to 4. Back is hidden on the first tip and next is
     * hidden on the last. Any other value leaves the title and content empty. The value is kept in
     * chargingTip so the back and next listeners can step from it.
     */
    public void showChargingTipDialog(int tip) {
        // Stored first because the switch below reads the field rather than the parameter.
        chargingTip = tip;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_show_charging_tip, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((FrameLayout) view.findViewById(R.id.fl_title)).setBackgroundColor(ActivityQC.themeColor1);

        // Kept in fields rather than locals, so they stay reachable through the helper after this
        // method returns.
        tv_title = (TextView) view.findViewById(R.id.title_dialog);
        // Selecting the title is what lets a marquee-ellipsized TextView scroll, if the layout
        // asks for marquee.
        tv_title.setSelected(true);
        tv_content = (TextView) view.findViewById(R.id.content_dialog);
        tv_title.setTypeface(type);
        tv_content.setTypeface(type);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_next = (ImageView) view.findViewById(R.id.img_next);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        FrameLayout fl_close = (FrameLayout) view.findViewById(R.id.btn_close);
        // The arrows take the theme colour, while the close icon is forced white, read from
        // resources with the single-argument getColor.
        img_back.setColorFilter(ActivityQC.themeColor1);
        img_next.setColorFilter(ActivityQC.themeColor1);
        img_close.setColorFilter(context.getResources().getColor(R.color.color_white));
        // Each case changes the visibility of only one arrow and leaves the other as the freshly
        // inflated layout defines it. Tip 1 hides back, tip 2 shows back, tip 3 shows next and tip
        // 4 hides next. So for tip 2 the next arrow, and for tip 3 the back arrow, are whatever
        // the layout sets.
        switch (chargingTip) {
            case 1:
                tv_title.setText(R.string.healthy_charging_tips);
                tv_content.setText(R.string.healthy_charging_tips_content);
                img_back.setVisibility(View.GONE);
                break;
            case 2:
                tv_title.setText(R.string.healthy_charging_tips_1);
                tv_content.setText(R.string.healthy_charging_tips_1_content);
                img_back.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_title.setText(R.string.healthy_charging_tips_2);
                tv_content.setText(R.string.healthy_charging_tips_2_content);
                img_next.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_title.setText(R.string.healthy_charging_tips_3);
                tv_content.setText(R.string.healthy_charging_tips_3_content);
                img_next.setVisibility(View.GONE);
                break;
            // An unknown tip such as 0 or 5 sets no text and touches neither arrow.
            default:

                break;
        }
        // Listeners go on both arrows even when one is hidden. A GONE view receives no taps, so a
        // hidden arrow's listener stays idle until that arrow is made visible.
        img_back.setOnClickListener(new ChargingTipBackListener(this));
        img_next.setOnClickListener(new ChargingTipNextListener(this));
        fl_close.setOnClickListener(new ChargingTipCloseListener(this));
        dialog.show();
    }

    /**
     * Shows the name of the item to clean, its total size and the file list, with cancel and clean
     * buttons. sizeTotal is only formatted for display.
     */
    public void showCleanFileDialog(String path, double sizeTotal) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_clean_file, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        FrameLayout btn_cancel = (FrameLayout) view.findViewById(R.id.btn_cancel);
        FrameLayout btn_clean = (FrameLayout) view.findViewById(R.id.btn_clean);
        // text_title and the cast lookups just below resolve to the same tv_title view, so
        // selection, typeface and text all land on one TextView.
        TextView text_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_size = (TextView) view.findViewById(R.id.tv_size_size);
        ((TextView) view.findViewById(R.id.tv_title)).setSelected(true);

        ((TextView) view.findViewById(R.id.tv_title)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_size_size)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_size)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_path)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_cancel)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_clean)).setTypeface(type);
        // SizeFormatter turns the raw size into the string shown in tv_size_size. The double
        // itself is not used again.
        String total_File_Size = SizeFormatter.format(sizeTotal);

        // Keeps only the text after the last slash: "/sdcard/Download/cache" becomes "cache", a
        // path ending in a slash becomes an empty title, and a path with no slash is shown whole.
        // A null path throws NullPointerException here.
        if (path.lastIndexOf("/") != -1) {
            path = path.substring(path.lastIndexOf("/") + 1);
        }
        text_title.setText(path);
        tv_size.setText(total_File_Size);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the static AppConstants.cleanFileList, not anything derived from path,
        // so the rows show whatever that shared list holds when the dialog opens.
        recyclerView.setAdapter(new FileListAdapter(context, AppConstants.cleanFileList));
        // Focus is turned off on the list, so it does not take focus inside the dialog.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // Cancel and clean each get their own listener object, constructed with this helper.
        btn_cancel.setOnClickListener(new CleanCancelListener(this));
        btn_clean.setOnClickListener(new CleanConfirmListener(this));
        dialog.show();

    }

    /**
     * Shows the quit confirmation and switches its body between a text message and an ads button
     * according to the NEW_VALUE_2 preference, which this method also updates.
     */
    public void showExitDialog(ActivityQC activityQC) {
        dialog = new Dialog(context);
        // Preferences are opened on the passed ActivityQC rather than on the helper's own
        // Activity. The instance replaces any earlier appPref.
        appPref = new AppPreferences(activityQC);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.exit_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setTypeface(type);
        ((TextView) view.findViewById(R.id.content_dialog)).setTypeface(type);
        TextView btn_quit = (TextView) view.findViewById(R.id.btn_quit);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_quit.setTextColor(ActivityQC.themeColor1);
        btn_ok.setTextColor(ActivityQC.themeColor1);
        // alternates between the message and the ads button on each exit; "true" always shows the
        // message
        if (appPref.getValue("NEW_VALUE_2").equals("true") || appPref.getValue("NEW_VALUE_2").equals("hide") || appPref.getValue("NEW_VALUE_2").equals("NULL")) {
            // Writes happen only on transitions: "hide" or "NULL" become "show", while "true" is
            // left as it is. Trace from "NULL": this exit shows the message and stores "show". The
            // next exit takes the else branch, shows the ads button and stores "hide". The exit
            // after that shows the message again.
            if (appPref.getValue("NEW_VALUE_2").equals("hide") || appPref.getValue("NEW_VALUE_2").equals("NULL")) {
                appPref.setValue("NEW_VALUE_2", "show");
            }
            ((TextView) view.findViewById(R.id.content_dialog)).setVisibility(View.VISIBLE);
            ((RelativeLayout) view.findViewById(R.id.btn_ads)).setVisibility(View.GONE);
        } else {
            // Any value other than "true", "hide", "NULL" or "show", such as an empty string, also
            // lands in this branch. It shows the ads button, fails this check and stores nothing,
            // so that value and the ads button remain on every later exit.
            if (appPref.getValue("NEW_VALUE_2").equals("show")) {
                appPref.setValue("NEW_VALUE_2", "hide");
            }
            ((TextView) view.findViewById(R.id.content_dialog)).setVisibility(View.GONE);
            ((RelativeLayout) view.findViewById(R.id.btn_ads)).setVisibility(View.VISIBLE);
        }
        ((RelativeLayout) view.findViewById(R.id.btn_ads)).setOnClickListener(new ExitAdsListener(this, activityQC));
        // The ads listener is attached even when its button was hidden above. All three listeners
        // receive both the helper and the ActivityQC.
        btn_quit.setOnClickListener(new ExitQuitListener(this, activityQC));
        btn_ok.setOnClickListener(new ExitOkListener(this, activityQC));
        dialog.show();
    }

    /**
     * row 1 to 7 marks the preset row for 1, 10, 20, 30, 50, 80 or 100 percent. Any other value
     * leaves every row unchecked. The activity is stored so the shared brightness_click listener
     * can report the choice back to it.
     */
    public void showBrightnessDialog(AddModeActivity addModeActivity, int row) {
        // Assigned before the dialog is built, so the activity is in place before any row can be
        // tapped.
        this.addModeActivity = addModeActivity;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.brightnees_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        title_dialog.setTextColor(ActivityQC.themeColor1);

        title_dialog.setTypeface(type);
        // Rows and icons are found through dialog.findViewById, which works only because
        // setContentView has already run. Moving these lookups above it would return null.
        FrameLayout fl_br_1 = (FrameLayout) dialog.findViewById(R.id.fl_brightness_1);
        FrameLayout fl_br_10 = (FrameLayout) dialog.findViewById(R.id.fl_brightness_10);
        FrameLayout fl_br_20 = (FrameLayout) dialog.findViewById(R.id.fl_brightness_20);
        FrameLayout fl_br_30 = (FrameLayout) dialog.findViewById(R.id.fl_brightness_30);
        FrameLayout fl_br_50 = (FrameLayout) dialog.findViewById(R.id.fl_brightness_50);
        FrameLayout fl_br_80 = (FrameLayout) dialog.findViewById(R.id.fl_brightness_80);
        FrameLayout fl_br_100 = (FrameLayout) dialog.findViewById(R.id.fl_brightness_100);

        ImageView img_1 = (ImageView) dialog.findViewById(R.id.img_brightness_1);
        ImageView img_10 = (ImageView) dialog.findViewById(R.id.img_brightness_10);
        ImageView img_20 = (ImageView) dialog.findViewById(R.id.img_brightness_20);
        ImageView img_30 = (ImageView) dialog.findViewById(R.id.img_brightness_30);
        ImageView img_50 = (ImageView) dialog.findViewById(R.id.img_brightness_50);
        ImageView img_80 = (ImageView) dialog.findViewById(R.id.img_brightness_80);
        ImageView img_100 = (ImageView) dialog.findViewById(R.id.img_brightness_100);

        ((TextView) view.findViewById(R.id.tv_brightness_1)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_brightness_10)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_brightness_20)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_brightness_30)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_brightness_50)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_brightness_80)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_brightness_100)).setTypeface(type);
        // Row numbers are list positions, not percentages: row 4 ticks the 30 percent icon. The
        // ticked icon gets the checked drawable tinted with the theme colour, and the others keep
        // their layout drawable with no tint.
        switch (row) {
            case 1:
                img_1.setImageResource(R.drawable.radio_button_checked);
                img_1.setColorFilter(ActivityQC.themeColor1);
                break;
            case 2:
                img_10.setImageResource(R.drawable.radio_button_checked);
                img_10.setColorFilter(ActivityQC.themeColor1);

                break;
            case 3:
                img_20.setImageResource(R.drawable.radio_button_checked);
                img_20.setColorFilter(ActivityQC.themeColor1);
                break;
            case 4:
                img_30.setImageResource(R.drawable.radio_button_checked);
                img_30.setColorFilter(ActivityQC.themeColor1);
                break;
            case 5:
                img_50.setImageResource(R.drawable.radio_button_checked);
                img_50.setColorFilter(ActivityQC.themeColor1);
                break;
            case 6:
                img_80.setImageResource(R.drawable.radio_button_checked);
                img_80.setColorFilter(ActivityQC.themeColor1);
                break;
            case 7:
                img_100.setImageResource(R.drawable.radio_button_checked);
                img_100.setColorFilter(ActivityQC.themeColor1);
                break;
            default:
                break;

        }
        // One listener instance serves all seven rows and is also shared with earlier brightness
        // dialogs. onClick receives the tapped view, which is the only thing that tells the rows
        // apart.
        fl_br_1.setOnClickListener(brightness_click);
        fl_br_10.setOnClickListener(brightness_click);
        fl_br_20.setOnClickListener(brightness_click);
        fl_br_30.setOnClickListener(brightness_click);
        fl_br_50.setOnClickListener(brightness_click);
        fl_br_80.setOnClickListener(brightness_click);
        fl_br_100.setOnClickListener(brightness_click);

        dialog.show();
    }

    /**
     * position is stored as editPosition for the delete and edit listeners. It is not checked
     * against the list size here.
     */
    public void showEditMenuDialog(BatterySaverActivity batterySaverActivity, int position) {
        // The Dialog is created before the activity and position are stored. Both are set before
        // show, so they are in place before either menu item can be tapped.
        dialog = new Dialog(context);
        this.batterySaverActivity = batterySaverActivity;
        this.editPosition = position;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.edit_menu_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tv_delete)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_edit)).setTypeface(type);
        ((LinearLayout) view.findViewById(R.id.delete)).setOnClickListener(new EditMenuDeleteListener(this));
        ((LinearLayout) view.findViewById(R.id.edit)).setOnClickListener(new EditMenuEditListener(this));

        dialog.show();
    }


    /**
     * Read-only summary of one save mode with cancel and set buttons. Every getter on appItem has
     * equals called on its result, so a null from name, wifi, brightness, timeout, bluetooth,
     * mobile data, sync, haptic feedback or sound throws NullPointerException.
     */
    public void showSaveModeInfoDialog(BatterySaverActivity batterySaverActivity, AppItem appItem) {
        dialog = new Dialog(context);
        // Stored for the listeners attached below. The edit variant of this dialog does not set
        // it, so there it keeps whatever an earlier call left.
        this.batterySaverActivity = batterySaverActivity;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_save_mode_info, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        // Looked up through this.dialog after setContentView. The tv_mode_* labels below are only
        // styled, while these mode_* views receive the values.
        TextView title_dialog = (TextView) this.dialog.findViewById(R.id.title_dialog);
        TextView mode_wifi = (TextView) this.dialog.findViewById(R.id.mode_wifi);
        TextView mode_brightness = (TextView) this.dialog.findViewById(R.id.mode_brightness);
        TextView mode_screen_timeout = (TextView) this.dialog.findViewById(R.id.mode_screen_timeout);
        TextView mode_bluetooth = (TextView) this.dialog.findViewById(R.id.mode_bluetooth);
        TextView mode_mobiledata = (TextView) this.dialog.findViewById(R.id.mode_mobile_data);
        TextView mode_sync = (TextView) this.dialog.findViewById(R.id.mode_Sync);
        TextView mode_Haptic_Feedback = (TextView) this.dialog.findViewById(R.id.mode_haptic_feedback);
        TextView mode_Sound = (TextView) this.dialog.findViewById(R.id.mode_sound);
        title_dialog.setTypeface(type);
        mode_wifi.setTypeface(type);
        mode_brightness.setTypeface(type);
        mode_screen_timeout.setTypeface(type);
        mode_bluetooth.setTypeface(type);
        mode_mobiledata.setTypeface(type);
        mode_sync.setTypeface(type);
        mode_Haptic_Feedback.setTypeface(type);
        mode_Sound.setTypeface(type);

        ((TextView) dialog.findViewById(R.id.tv_mode_wifi)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_brightness)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_screen_timeout)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_bluetooth)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_mobile_data)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_Sync)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_haptic_feedback)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_sound)).setTypeface(type);

        // Exact, case-sensitive matches swap the three built-in names for localized strings. Any
        // other name, including "normal mode", is shown as stored.
        if (appItem.getName().equals("Normal Mode")) {
            title_dialog.setText(R.string.mode_normal);
        } else if (appItem.getName().equals("Sleep Mode")) {
            title_dialog.setText(R.string.mode_sleep);
        } else if (appItem.getName().equals("Extra Mode")) {
            title_dialog.setText(R.string.mode_extra);
        } else {
            title_dialog.setText(appItem.getName());
        }

        title_dialog.setTextColor(ActivityQC.themeColor1);

        // Only the string "1" counts as on, and only on gets the theme colour; "0", "true" or an
        // empty string all show off in the layout's colour. Bluetooth, mobile data, sync, haptic
        // feedback and sound below follow the same rule.
        if (appItem.getWifi().equals("1")) {
            mode_wifi.setText(R.string.on);
            mode_wifi.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_wifi.setText(R.string.off);
        }
        // "1000" is shown as auto, and any other value is printed as it is, so "80" appears as
        // "80". The label is tinted either way.
        if (appItem.getBrightness().equals("1000")) {
            mode_brightness.setText(R.string.auto);
        } else {
            mode_brightness.setText(appItem.getBrightness());
        }
        mode_brightness.setTextColor(ActivityQC.themeColor1);

        // These are seven separate checks, not else-if, but the strings are distinct, so at most
        // one fires. A value outside the set, such as "45s", leaves the layout's text in place,
        // while the colour below is still applied.
        if (appItem.getScreenTimeout().equals("15s")) {
            mode_screen_timeout.setText(R.string.timeout_15s);
        }
        if (appItem.getScreenTimeout().equals("30s")) {
            mode_screen_timeout.setText(R.string.timeout_30s);
        }
        if (appItem.getScreenTimeout().equals("1m")) {
            mode_screen_timeout.setText(R.string.timeout_1m);
        }
        if (appItem.getScreenTimeout().equals("2m")) {
            mode_screen_timeout.setText(R.string.timeout_2m);
        }
        if (appItem.getScreenTimeout().equals("5m")) {
            mode_screen_timeout.setText(R.string.timeout_5m);
        }
        if (appItem.getScreenTimeout().equals("10m")) {
            mode_screen_timeout.setText(R.string.timeout_10m);
        }
        if (appItem.getScreenTimeout().equals("30m")) {
            mode_screen_timeout.setText(R.string.timeout_30m);
        }
        mode_screen_timeout.setTextColor(ActivityQC.themeColor1);

        if (appItem.getBluetooth().equals("1")) {
            mode_bluetooth.setText(R.string.on);
            mode_bluetooth.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_bluetooth.setText(R.string.off);
        }
        if (appItem.getMobileData().equals("1")) {
            mode_mobiledata.setText(R.string.on);
            mode_mobiledata.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_mobiledata.setText(R.string.off);
        }
        if (appItem.getSync().equals("1")) {
            mode_sync.setText(R.string.on);
            mode_sync.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_sync.setText(R.string.off);

        }
        if (appItem.getHapticFeedback().equals("1")) {
            mode_Haptic_Feedback.setText(R.string.on);
            mode_Haptic_Feedback.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_Haptic_Feedback.setText(R.string.off);
        }
        if (appItem.getSound().equals("1")) {
            mode_Sound.setText(R.string.on);
            mode_Sound.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_Sound.setText(R.string.off);
        }

        // Buttons are found and wired after the values are filled in. Cancel and set each get a
        // listener built with only this helper.
        TextView btn_cancel = (TextView) this.dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(type);
        btn_cancel.setTextColor(ActivityQC.themeColor1);
        btn_cancel.setOnClickListener(new SaveModeInfoCancelListener(this));

        TextView btn_set = (TextView) this.dialog.findViewById(R.id.btn_set);
        btn_set.setTypeface(type);
        btn_set.setTextColor(ActivityQC.themeColor1);
        btn_set.setOnClickListener(new SaveModeInfoSetListener(this));

        dialog.show();
    }

    /**
     * The list comes from stored save modes. The chosen mode comes from the "SAVE_MODE_WILL_RUN"
     * preference, which must be an integer string.
     */
    public void showSaveModeListDialog(SaveModeSettingActivity saveModeSettingActivity) {
        // The field is replaced before the list is loaded. If the parse below throws, dialog
        // already points at this new Dialog, which is never shown.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.list_save_mode_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        title_dialog.setTypeface(type);
        title_dialog.setTextColor(ActivityQC.themeColor1);
        // Kept in a field, and both list dialogs reassign it.
        saveModeList = (ListView) view.findViewById(R.id.list_view_save_mode);
        String modeWillRun;

        // Two separate AppPreferences instances are opened on the activity, one per read. The list
        // replaces the public saveModes field, so the adapter and any outside reader of that field
        // share this same list object.
        saveModes = new AppPreferences(saveModeSettingActivity).getSaveModes();
        modeWillRun = new AppPreferences(saveModeSettingActivity).getValue("SAVE_MODE_WILL_RUN");
        // The stored value must parse as an int. Otherwise Integer.parseInt throws
        // NumberFormatException before the dialog is shown. The parsed number is passed to the
        // adapter as the id of the mode marked as chosen.
        int chosenModeId = Integer.parseInt(modeWillRun);

        // The adapter is built on the activity rather than the helper's context, with save_item as
        // the row layout and the parsed id marking the chosen entry.
        saveModeAdapter = new SaveModeAdapter(saveModeSettingActivity, R.layout.save_item, saveModes, chosenModeId);
        saveModeList.setAdapter(saveModeAdapter);
        // By the time this listener is created, saveModeAdapter and saveModes already hold this
        // dialog's values. It receives the helper and the activity.
        saveModeList.setOnItemClickListener(new SaveModeItemClickListener(this, saveModeSettingActivity));
        dialog.show();
    }

    /**
     * Same layout and field rules as showSaveModeInfoDialog. The Set listener also receives
     * listDialog, the list dialog this was opened from, because the dialog field now points at this
     * new dialog.
     */
    public void showSaveModeEditDialog(SaveModeSettingActivity saveModeSettingActivity, AppItem appItem, Dialog listDialog) {
        // Unlike the info variant, this method stores no activity field. The activity reaches the
        // Set listener only as a constructor argument.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_save_mode_info, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        TextView title_dialog = (TextView) this.dialog.findViewById(R.id.title_dialog);
        TextView mode_wifi = (TextView) this.dialog.findViewById(R.id.mode_wifi);
        TextView mode_brightness = (TextView) this.dialog.findViewById(R.id.mode_brightness);
        TextView mode_screen_timeout = (TextView) this.dialog.findViewById(R.id.mode_screen_timeout);
        TextView mode_bluetooth = (TextView) this.dialog.findViewById(R.id.mode_bluetooth);
        TextView mode_mobiledata = (TextView) this.dialog.findViewById(R.id.mode_mobile_data);
        TextView mode_sync = (TextView) this.dialog.findViewById(R.id.mode_Sync);
        TextView mode_Haptic_Feedback = (TextView) this.dialog.findViewById(R.id.mode_haptic_feedback);
        TextView mode_Sound = (TextView) this.dialog.findViewById(R.id.mode_sound);
        title_dialog.setTypeface(type);
        mode_wifi.setTypeface(type);
        mode_brightness.setTypeface(type);
        mode_screen_timeout.setTypeface(type);
        mode_bluetooth.setTypeface(type);
        mode_mobiledata.setTypeface(type);
        mode_sync.setTypeface(type);
        mode_Haptic_Feedback.setTypeface(type);
        mode_Sound.setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_wifi)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_brightness)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_screen_timeout)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_bluetooth)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_mobile_data)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_Sync)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_haptic_feedback)).setTypeface(type);
        ((TextView) dialog.findViewById(R.id.tv_mode_sound)).setTypeface(type);

        // Built-in names are localized by exact match, and others are shown as stored.
        if (appItem.getName().equals("Normal Mode")) {
            title_dialog.setText(R.string.mode_normal);
        } else if (appItem.getName().equals("Sleep Mode")) {
            title_dialog.setText(R.string.mode_sleep);
        } else if (appItem.getName().equals("Extra Mode")) {
            title_dialog.setText(R.string.mode_extra);
        } else {
            title_dialog.setText(appItem.getName());
        }

        title_dialog.setTextColor(ActivityQC.themeColor1);

        // Same on/off rule as the info dialog: only "1" is on and tinted.
        if (appItem.getWifi().equals("1")) {
            mode_wifi.setText(R.string.on);
            mode_wifi.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_wifi.setText(R.string.off);
        }
        if (appItem.getBrightness().equals("1000")) {
            mode_brightness.setText(R.string.auto);
        } else {
            mode_brightness.setText(appItem.getBrightness());
        }
        mode_brightness.setTextColor(ActivityQC.themeColor1);

        if (appItem.getScreenTimeout().equals("15s")) {
            mode_screen_timeout.setText(R.string.timeout_15s);
        }
        if (appItem.getScreenTimeout().equals("30s")) {
            mode_screen_timeout.setText(R.string.timeout_30s);
        }
        if (appItem.getScreenTimeout().equals("1m")) {
            mode_screen_timeout.setText(R.string.timeout_1m);
        }
        if (appItem.getScreenTimeout().equals("2m")) {
            mode_screen_timeout.setText(R.string.timeout_2m);
        }
        if (appItem.getScreenTimeout().equals("5m")) {
            mode_screen_timeout.setText(R.string.timeout_5m);
        }
        if (appItem.getScreenTimeout().equals("10m")) {
            mode_screen_timeout.setText(R.string.timeout_10m);
        }
        if (appItem.getScreenTimeout().equals("30m")) {
            mode_screen_timeout.setText(R.string.timeout_30m);
        }
        mode_screen_timeout.setTextColor(ActivityQC.themeColor1);

        if (appItem.getBluetooth().equals("1")) {
            mode_bluetooth.setText(R.string.on);
            mode_bluetooth.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_bluetooth.setText(R.string.off);
        }
        if (appItem.getMobileData().equals("1")) {
            mode_mobiledata.setText(R.string.on);
            mode_mobiledata.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_mobiledata.setText(R.string.off);
        }
        if (appItem.getSync().equals("1")) {
            mode_sync.setText(R.string.on);
            mode_sync.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_sync.setText(R.string.off);

        }
        if (appItem.getHapticFeedback().equals("1")) {
            mode_Haptic_Feedback.setText(R.string.on);
            mode_Haptic_Feedback.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_Haptic_Feedback.setText(R.string.off);
        }
        if (appItem.getSound().equals("1")) {
            mode_Sound.setText(R.string.on);
            mode_Sound.setTextColor(ActivityQC.themeColor1);
        } else {
            mode_Sound.setText(R.string.off);
        }
        // appPref is rebuilt here from the helper's own Activity and replaces whatever instance an
        // earlier show method stored.
        appPref = new AppPreferences(context);
        TextView btn_cancel = (TextView) this.dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setTypeface(type);
        btn_cancel.setTextColor(ActivityQC.themeColor1);
        btn_cancel.setOnClickListener(new SaveModeEditCancelListener(this));

        TextView btn_set = (TextView) this.dialog.findViewById(R.id.btn_set);
        btn_set.setTypeface(type);
        btn_set.setTextColor(ActivityQC.themeColor1);
        // The Set listener is the only one here given the AppItem and the activity. Cancel gets
        // just the helper.
        btn_set.setOnClickListener(new SaveModeEditSetListener(this, appItem, saveModeSettingActivity, listDialog));

        dialog.show();
    }

    /**
     * The dialog and inflater use the helper's context, while preferences, the adapter and the
     * click listener use the schedule activity. chosenModeId is passed straight to the adapter as
     * the id of the ticked mode.
     */
    public void showScheduleSaveModeDialog(ScheduleItemActivity scheduleItemActivity, int chosenModeId) {
        // this.context and context name the same field, so the qualifier changes nothing.
        dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.list_save_mode_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        title_dialog.setTypeface(type);
        title_dialog.setTextColor(ActivityQC.themeColor1);
        saveModeList = (ListView) view.findViewById(R.id.list_view_save_mode);
        // Replaces the shared saveModes here and saveModeAdapter below. After this call both
        // belong to the schedule dialog, even if a save-mode list dialog was opened earlier.
        saveModes = new AppPreferences(scheduleItemActivity).getSaveModes();
        saveModeAdapter = new SaveModeAdapter(scheduleItemActivity, R.layout.save_item, saveModes, chosenModeId);
        saveModeList.setAdapter(saveModeAdapter);
        // The click listener receives the helper and the ScheduleItemActivity, not the helper's
        // own Activity.
        saveModeList.setOnItemClickListener(new ScheduleItemClickListener(this, scheduleItemActivity));
        dialog.show();
    }

    /**
     * Lets the user pick one of six colour themes. The current one comes from the THEMES
     * preference and is marked by making its check icon visible.
     */
    public void showThemeDialog(SettingActivity activity) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.theme_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_blue_Grey)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_idigo)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_pink)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_deep_purple)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_cyan)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_blue)).setTypeface(type);

        ((TextView) view.findViewById(R.id.title_dialog)).setTextColor(ActivityQC.themeColor1);


        LinearLayout ll_BlueGrey = (LinearLayout) view.findViewById(R.id.ll_theme_blue_grey);
        LinearLayout ll_idigo = (LinearLayout) view.findViewById(R.id.ll_theme_idigo);
        LinearLayout ll_pink = (LinearLayout) view.findViewById(R.id.ll_theme_pink);
        LinearLayout ll_deep_purple = (LinearLayout) view.findViewById(R.id.ll_theme_purple);
        LinearLayout ll_cyan = (LinearLayout) view.findViewById(R.id.ll_theme_cyan);
        LinearLayout ll_blue = (LinearLayout) view.findViewById(R.id.ll_theme_blue);

        ImageView img_check1 = (ImageView) view.findViewById(R.id.checked_1);
        ImageView img_check2 = (ImageView) view.findViewById(R.id.checked_2);
        ImageView img_check3 = (ImageView) view.findViewById(R.id.checked_3);
        ImageView img_check4 = (ImageView) view.findViewById(R.id.checked_4);
        ImageView img_check5 = (ImageView) view.findViewById(R.id.checked_5);
        ImageView img_check6 = (ImageView) view.findViewById(R.id.checked_6);

        // Preferences are read through the SettingActivity, and this instance replaces appPref.
        appPref = new AppPreferences(activity);
        // THEMES must hold an integer string. Anything else, including an empty value, makes
        // parseInt throw NumberFormatException before the dialog is shown.
        int theme = Integer.parseInt(appPref.getValue("THEMES"));
        // Values 1 to 6 reveal checked_1 to checked_6, and any other integer, such as 0 or 7,
        // falls back to revealing checked_2. Only one icon is changed, so the other five keep
        // their layout visibility.
        switch (theme) {
            case 1:
                img_check1.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_check2.setVisibility(View.VISIBLE);
                break;
            case 3:
                img_check3.setVisibility(View.VISIBLE);
                break;
            case 4:
                img_check4.setVisibility(View.VISIBLE);
                break;
            case 5:
                img_check5.setVisibility(View.VISIBLE);
                break;
            case 6:
                img_check6.setVisibility(View.VISIBLE);
                break;
            default:
                img_check2.setVisibility(View.VISIBLE);
                break;
        }

        // Each of the six rows gets its own listener class, built with the helper and the
        // SettingActivity. No shared listener is used here.
        ll_BlueGrey.setOnClickListener(new ThemeBlueGreyListener(this, activity));
        ll_idigo.setOnClickListener(new ThemeIndigoListener(this, activity));
        ll_pink.setOnClickListener(new ThemePinkListener(this, activity));
        ll_deep_purple.setOnClickListener(new ThemePurpleListener(this, activity));
        ll_cyan.setOnClickListener(new ThemeCyanListener(this, activity));
        ll_blue.setOnClickListener(new ThemeBlueListener(this, activity));

        dialog.show();
    }


    /**
     * Informational dialog with a single OK button, tinted in the theme colour.
     */
    public void showWidgetButtonDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.widget_buton_dialog, null, false);
        // The only dialog in this class that tapping outside does not close. It is left to the OK
        // button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_title)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_1)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_2)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_content_3)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_ok)).setTypeface(type);

        ((LinearLayout) view.findViewById(R.id.ll_widget_bg)).setBackgroundColor(ActivityQC.themeColor1);
        view.findViewById(R.id.view).setBackgroundColor(ActivityQC.themeColor1);
        LinearLayout btn_ok = (LinearLayout) view.findViewById(R.id.btn_ok);
        ((TextView) view.findViewById(R.id.tv_ok)).setTextColor(ActivityQC.themeColor1);
        // The OK listener is built with this helper only.
        btn_ok.setOnClickListener(new WidgetOkListener(this));

        dialog.show();
    }

    /**
     * row 1 to 7 marks 15s, 30s, 1m, 2m, 5m, 10m or 30m in that order. Any other value leaves
     * every row unchecked. All seven rows share screenTimeOut_click, which reports back to the
     * stored addModeActivity.
     */
    public void showScreenTimeoutDialog(AddModeActivity addModeActivity, int row) {
        // Assigned before the dialog exists, as in the brightness picker, so the shared listener's
        // activity is ready before any row can be tapped.
        this.addModeActivity = addModeActivity;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.screen_time_out_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_timeout_15s)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_timeout_30s)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_timeout_1)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_timeout_2)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_timeout_5)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_timeout_10)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_timeout_30)).setTypeface(type);

        ((TextView) view.findViewById(R.id.title_dialog)).setTextColor(ActivityQC.themeColor1);
        // Rows and icons are found through dialog.findViewById after setContentView, which has to
        // come first.
        FrameLayout fl_timeout_15s = (FrameLayout) dialog.findViewById(R.id.fl_timeout_15s);
        FrameLayout fl_timeout_30s = (FrameLayout) dialog.findViewById(R.id.fl_timeout_30s);
        FrameLayout fl_timeout_1 = (FrameLayout) dialog.findViewById(R.id.fl_timeout_1);
        FrameLayout fl_timeout_2 = (FrameLayout) dialog.findViewById(R.id.fl_timeout_2);
        FrameLayout fl_timeout_5 = (FrameLayout) dialog.findViewById(R.id.fl_timeout_5);
        FrameLayout fl_timeout_10 = (FrameLayout) dialog.findViewById(R.id.fl_timeout_10);
        FrameLayout fl_timeout_30 = (FrameLayout) dialog.findViewById(R.id.fl_timeout_30);

        ImageView img_15s = (ImageView) dialog.findViewById(R.id.img_timeout_15s);
        ImageView img_30s = (ImageView) dialog.findViewById(R.id.img_timeout_30s);
        ImageView img_1 = (ImageView) dialog.findViewById(R.id.img_timeout_1);
        ImageView img_2 = (ImageView) dialog.findViewById(R.id.img_timeout_2);
        ImageView img_5 = (ImageView) dialog.findViewById(R.id.img_timeout_5);
        ImageView img_10 = (ImageView) dialog.findViewById(R.id.img_timeout_10);
        ImageView img_30 = (ImageView) dialog.findViewById(R.id.img_timeout_30);
        // The picker takes a row index, whereas the save-mode info dialogs match strings such as
        // "2m"; row 4 ticks the 2 minute icon. Only the ticked icon changes drawable and tint.
        switch (row) {
            case 1:
                img_15s.setImageResource(R.drawable.radio_button_checked);
                img_15s.setColorFilter(ActivityQC.themeColor1);
                break;
            case 2:
                img_30s.setImageResource(R.drawable.radio_button_checked);
                img_30s.setColorFilter(ActivityQC.themeColor1);
                break;
            case 3:
                img_1.setImageResource(R.drawable.radio_button_checked);
                img_1.setColorFilter(ActivityQC.themeColor1);
                break;
            case 4:
                img_2.setImageResource(R.drawable.radio_button_checked);
                img_2.setColorFilter(ActivityQC.themeColor1);
                break;
            case 5:
                img_5.setImageResource(R.drawable.radio_button_checked);
                img_5.setColorFilter(ActivityQC.themeColor1);
                break;
            case 6:
                img_10.setImageResource(R.drawable.radio_button_checked);
                img_10.setColorFilter(ActivityQC.themeColor1);
                break;
            case 7:
                img_30.setImageResource(R.drawable.radio_button_checked);
                img_30.setColorFilter(ActivityQC.themeColor1);
                break;
            default:
                break;

        }
        // All seven rows share the one screenTimeOut_click instance made in the constructor, so
        // the tapped view passed to onClick is what identifies the row.
        fl_timeout_15s.setOnClickListener(screenTimeOut_click);
        fl_timeout_30s.setOnClickListener(screenTimeOut_click);
        fl_timeout_1.setOnClickListener(screenTimeOut_click);
        fl_timeout_2.setOnClickListener(screenTimeOut_click);
        fl_timeout_5.setOnClickListener(screenTimeOut_click);
        fl_timeout_10.setOnClickListener(screenTimeOut_click);
        fl_timeout_30.setOnClickListener(screenTimeOut_click);
        dialog.show();
    }

    /**
     * Picker for the BATTERY_SAVE_LEVEL preference with four choices: 10%, 15%, 20% and 30%.
     */
    public void showSaveLevelDialog(SaveModeSettingActivity saveModeSettingActivity) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.level_save_mode_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_lv_10)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_lv_15)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_lv_20)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_lv_30)).setTypeface(type);

        ((TextView) view.findViewById(R.id.title_dialog)).setTextColor(ActivityQC.themeColor1);

        // Preferences are opened on the SaveModeSettingActivity and replace the previous appPref.
        appPref = new AppPreferences(saveModeSettingActivity);
        FrameLayout fl_lv_10 = (FrameLayout) view.findViewById(R.id.fl_level_10);
        FrameLayout fl_lv_15 = (FrameLayout) view.findViewById(R.id.fl_level_15);
        FrameLayout fl_lv_20 = (FrameLayout) view.findViewById(R.id.fl_level_20);
        FrameLayout fl_lv_30 = (FrameLayout) view.findViewById(R.id.fl_level_30);

        ImageView img_10 = (ImageView) view.findViewById(R.id.img_level_10);
        ImageView img_15 = (ImageView) view.findViewById(R.id.img_level_15);
        ImageView img_20 = (ImageView) view.findViewById(R.id.img_level_20);
        ImageView img_30 = (ImageView) view.findViewById(R.id.img_level_30);

        // All four icons are first tinted gray, so that only the matched one, if any, is retinted
        // with the theme colour afterwards. Swapping this order would leave every icon gray.
        img_10.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_15.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_20.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_30.setColorFilter(context.getResources().getColor(R.color.color_text_gray));

        // Matches the stored string exactly, percent sign included. "20%" ticks the third row,
        // while "20" or "25%" tick none and leave all four gray.
        String st = appPref.getValue("BATTERY_SAVE_LEVEL");
        if (st.equals("10%")) {
            img_10.setImageResource(R.drawable.radio_button_checked);
            img_10.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("15%")) {
            img_15.setImageResource(R.drawable.radio_button_checked);
            img_15.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("20%")) {
            img_20.setImageResource(R.drawable.radio_button_checked);
            img_20.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("30%")) {
            img_30.setImageResource(R.drawable.radio_button_checked);
            img_30.setColorFilter(ActivityQC.themeColor1);
        }
        // Each level row has its own listener class, built with the helper and the activity.
        fl_lv_10.setOnClickListener(new SaveLevel10Listener(this, saveModeSettingActivity));
        fl_lv_15.setOnClickListener(new SaveLevel15Listener(this, saveModeSettingActivity));
        fl_lv_20.setOnClickListener(new SaveLevel20Listener(this, saveModeSettingActivity));
        fl_lv_30.setOnClickListener(new SaveLevel30Listener(this, saveModeSettingActivity));
        dialog.show();
    }

    /**
     * Two-choice picker for the TEMP_UNIT preference, Celsius or Fahrenheit.
     */
    public void showTempUnitDialog(SettingActivity settingActivity) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_temp_unit, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_temp_1)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_temp_2)).setTypeface(type);

        ((TextView) view.findViewById(R.id.title_dialog)).setTextColor(ActivityQC.themeColor1);
        FrameLayout fl_c = (FrameLayout) view.findViewById(R.id.fl_c);
        FrameLayout fl_f = (FrameLayout) view.findViewById(R.id.fl_f);

        ImageView img_c = (ImageView) view.findViewById(R.id.img_c);
        ImageView img_f = (ImageView) view.findViewById(R.id.img_f);

        // Both icons start gray, and the branch below retints exactly one, so this dialog ticks a
        // row in every case.
        img_c.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_f.setColorFilter(context.getResources().getColor(R.color.color_text_gray));

        // Preferences are opened on the SettingActivity and stored in appPref, replacing the
        // previous instance.
        appPref = new AppPreferences(settingActivity);
        String st = appPref.getValue("TEMP_UNIT");
        // "1" means Celsius. Every other value, including an empty one, ticks Fahrenheit. The
        // current value st is handed to the Fahrenheit listener, along with the activity.
        if (st.equals("1")) {
            img_c.setImageResource(R.drawable.radio_button_checked);
            img_c.setColorFilter(ActivityQC.themeColor1);
        } else {
            img_f.setImageResource(R.drawable.radio_button_checked);
            img_f.setColorFilter(ActivityQC.themeColor1);
        }
        fl_c.setOnClickListener(new TempCelsiusListener(this, settingActivity));
        fl_f.setOnClickListener(new TempFahrenheitListener(this, st, settingActivity));
        dialog.show();
    }

    /**
     * Picker over sixteen language rows, one of them "N/A", that reads and marks the LANGUAGE
     * preference.
     */
    public void showLanguageDialog(SettingActivity settingActivity) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.language_dialog, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setTextColor(ActivityQC.themeColor1);
        ((TextView) view.findViewById(R.id.title_dialog)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_1)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_2)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_3)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_4)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_5)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_6)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_7)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_8)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_9)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_ko)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_th)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_zh)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_tr)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_ar)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_in)).setTypeface(type);
        ((TextView) view.findViewById(R.id.tv_language_10)).setTypeface(type);
        // Preferences are read through the SettingActivity and replace the previous appPref.
        appPref = new AppPreferences(settingActivity);
        // Sixteen rows here and sixteen matching icons below. Several view ids are spelled by
        // language name rather than code, so the pairs must be kept aligned when adding a
        // language.
        FrameLayout fl_n_a = (FrameLayout) view.findViewById(R.id.fl_n_a);
        FrameLayout fl_english = (FrameLayout) view.findViewById(R.id.fl_english);
        FrameLayout fl_vi = (FrameLayout) view.findViewById(R.id.fl_tieng_viet);
        FrameLayout fl_ru = (FrameLayout) view.findViewById(R.id.fl_nga);
        FrameLayout fl_de = (FrameLayout) view.findViewById(R.id.fl_deutsch);
        FrameLayout fl_es = (FrameLayout) view.findViewById(R.id.fl_espanol);
        FrameLayout fl_fr = (FrameLayout) view.findViewById(R.id.fl_phap);
        FrameLayout fl_pt = (FrameLayout) view.findViewById(R.id.fl_pt);
        FrameLayout fl_ja = (FrameLayout) view.findViewById(R.id.fl_ja);
        FrameLayout fl_ko = (FrameLayout) view.findViewById(R.id.fl_ko);
        FrameLayout fl_th = (FrameLayout) view.findViewById(R.id.fl_th);
        FrameLayout fl_zh = (FrameLayout) view.findViewById(R.id.fl_zh);
        FrameLayout fl_tr = (FrameLayout) view.findViewById(R.id.fl_tr);
        FrameLayout fl_ar = (FrameLayout) view.findViewById(R.id.fl_ar);
        FrameLayout fl_in = (FrameLayout) view.findViewById(R.id.fl_in);
        FrameLayout fl_hi = (FrameLayout) view.findViewById(R.id.fl_hindi);


        ImageView img_n_a = (ImageView) view.findViewById(R.id.img_n_a);
        ImageView img_en = (ImageView) view.findViewById(R.id.img_english);
        ImageView img_vi = (ImageView) view.findViewById(R.id.img_tieng_viet);
        ImageView img_ru = (ImageView) view.findViewById(R.id.img_nga);
        ImageView img_de = (ImageView) view.findViewById(R.id.img_deutsch);
        ImageView img_es = (ImageView) view.findViewById(R.id.img_espanol);
        ImageView img_fr = (ImageView) view.findViewById(R.id.img_phap);
        ImageView img_pt = (ImageView) view.findViewById(R.id.img_pt);
        ImageView img_ja = (ImageView) view.findViewById(R.id.img_ja);
        ImageView img_ko = (ImageView) view.findViewById(R.id.img_ko);
        ImageView img_th = (ImageView) view.findViewById(R.id.img_th);
        ImageView img_zh = (ImageView) view.findViewById(R.id.img_zh);
        ImageView img_tr = (ImageView) view.findViewById(R.id.img_tr);
        ImageView img_ar = (ImageView) view.findViewById(R.id.img_ar);
        ImageView img_in = (ImageView) view.findViewById(R.id.img_in);
        ImageView img_hi = (ImageView) view.findViewById(R.id.img_hindi);

        // Every icon starts gray, so that at most one, the stored language, is retinted below.
        img_n_a.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_en.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_vi.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_ru.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_de.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_es.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_fr.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_pt.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_ja.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_ko.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_th.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_zh.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_tr.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_ar.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_in.setColorFilter(context.getResources().getColor(R.color.color_text_gray));
        img_hi.setColorFilter(context.getResources().getColor(R.color.color_text_gray));

        // Exact match on the stored code: "ja" ticks the Japanese row and "N/A" ticks the N/A row.
        // An unknown or differently cased value, such as "EN", ticks nothing, and all sixteen rows
        // stay gray.
        String st = appPref.getValue("LANGUAGE");
        if (st.equals("N/A")) {
            img_n_a.setImageResource(R.drawable.radio_button_checked);
            img_n_a.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("en")) {
            img_en.setImageResource(R.drawable.radio_button_checked);
            img_en.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("vi")) {
            img_vi.setImageResource(R.drawable.radio_button_checked);
            img_vi.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("ru")) {
            img_ru.setImageResource(R.drawable.radio_button_checked);
            img_ru.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("de")) {
            img_de.setImageResource(R.drawable.radio_button_checked);
            img_de.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("es")) {
            img_es.setImageResource(R.drawable.radio_button_checked);
            img_es.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("fr")) {
            img_fr.setImageResource(R.drawable.radio_button_checked);
            img_fr.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("pt")) {
            img_pt.setImageResource(R.drawable.radio_button_checked);
            img_pt.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("ja")) {
            img_ja.setImageResource(R.drawable.radio_button_checked);
            img_ja.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("ko")) {
            img_ko.setImageResource(R.drawable.radio_button_checked);
            img_ko.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("th")) {
            img_th.setImageResource(R.drawable.radio_button_checked);
            img_th.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("zh")) {
            img_zh.setImageResource(R.drawable.radio_button_checked);
            img_zh.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("tr")) {
            img_tr.setImageResource(R.drawable.radio_button_checked);
            img_tr.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("ar")) {
            img_ar.setImageResource(R.drawable.radio_button_checked);
            img_ar.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("in")) {
            img_in.setImageResource(R.drawable.radio_button_checked);
            img_in.setColorFilter(ActivityQC.themeColor1);
        } else if (st.equals("hi")) {
            img_hi.setImageResource(R.drawable.radio_button_checked);
            img_hi.setColorFilter(ActivityQC.themeColor1);
        }
        // The N/A row's listener receives only the helper. The other fifteen also receive the
        // current code st and the SettingActivity.
        fl_n_a.setOnClickListener(new LanguageNaListener(this));
        fl_english.setOnClickListener(new LanguageEnglishListener(this, st, settingActivity));
        fl_vi.setOnClickListener(new LanguageVietnameseListener(this, st, settingActivity));
        fl_ru.setOnClickListener(new LanguageRussianListener(this, st, settingActivity));
        fl_de.setOnClickListener(new LanguageGermanListener(this, st, settingActivity));
        fl_es.setOnClickListener(new LanguageSpanishListener(this, st, settingActivity));
        fl_fr.setOnClickListener(new LanguageFrenchListener(this, st, settingActivity));
        fl_pt.setOnClickListener(new LanguagePortugueseListener(this, st, settingActivity));
        fl_ja.setOnClickListener(new LanguageJapaneseListener(this, st, settingActivity));
        fl_ko.setOnClickListener(new LanguageKoreanListener(this, st, settingActivity));
        fl_th.setOnClickListener(new LanguageThaiListener(this, st, settingActivity));
        fl_zh.setOnClickListener(new LanguageChineseListener(this, st, settingActivity));
        fl_tr.setOnClickListener(new LanguageTurkishListener(this, st, settingActivity));
        fl_ar.setOnClickListener(new LanguageArabicListener(this, st, settingActivity));
        fl_in.setOnClickListener(new LanguageIndonesianListener(this, st, settingActivity));
        fl_hi.setOnClickListener(new LanguageHindiListener(this, st, settingActivity));
        dialog.show();
    }

}
