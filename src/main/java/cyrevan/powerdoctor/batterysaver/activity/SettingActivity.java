/*
 * Builds and runs the app's settings screen: it binds the setting rows, reads string values from
 * AppPreferences into toggle images and labels, and repaints the screen in the chosen colour
 * palette. onCreate finds every view, hands all tappable rows to one shared click listener, then
 * calls refreshSettings, tintIcons and applyTheme. onResume repeats refreshSettings and
 * applyTheme. The palette lives in the static themeColor1 to themeColor5 fields of ActivityQC,
 * which this class writes and other screens read. Setting needsRecreate on ActivityQC marks a
 * theme or language change for them.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;
import cyrevan.powerdoctor.batterysaver.util.AppItem;
import cyrevan.powerdoctor.batterysaver.widget.MyAdminReceiver;

public class SettingActivity extends Activity {
	/**
	 * Toggle images that refreshSettings switches between the setting_on and setting_off drawables
	 * according to stored "false"/other values.
	 */
	private ImageView wifiOnImage,
					  brightnessOnImage,
					  autoStartOnImage,
					  autoOpenOnImage,
					  autoStartSaveModeImage, 
					  autoOpenSaveModeImage;
	ImageView openSkillAppImage, 
			  openNotificationImage,
			  screenLockButtonImage;
	/**
	 * String-valued settings store; every setting here is read back as text and either compared
	 * with "false" or parsed with Integer.parseInt, so numeric keys must hold digit strings or
	 * parsing throws NumberFormatException.
	 */
	AppPreferences preferences;
	DialogHelper firstRunDialog;

	/**
	 * Used with adminComponent only to ask whether this app's device-admin receiver is active,
	 * which drives the screen-lock toggle image.
	 */
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	
	private FrameLayout saveModeContentLayout,
						savingWhenContentLayout,
						autoOpenSaveModeLayout;
	 
	private FrameLayout tempLayout,
						backIconLayout,
						fastChargeLayout,
						saveModeLayout,
						skillAppLayout,
						openNotificationLayout,
						buttonWidgetLayout,
						appIgnoreLayout,
						themesLayout,
						languageLayout,
						rateUsLayout,
						screenLockLayout,
	 					shareLayout,
	 					moreAppLayout,
	 					helpLayout,
	 					getProLayout,
	 					openNotificationToggleLayout,
	 					screenLockButtonLayout;
	
	private FrameLayout wifiOnLayout,
						brightnessOnLayout,
						autoStartOnLayout,
						autoOpenOnLayout,
						autoStartSaveModeLayout,
						rootFrame;
	
	private TextView  	temperatureUnitText, 
						savingModeText, 
						savingWhenText, 
						themesText,
						batteryDoctorText,
						generalText,
						otherText;

	/**
	 * One listener instance serves every clickable row and the back icon; it is built with this
	 * activity, so it can reach the public update methods below.
	 */
	View.OnClickListener clickListener = new SettingClickListener(this);

	/**
	 * Loads the five palette colours for the stored THEMES value into ActivityQC, then paints the
	 * status bar, the root frame, the section headers and the row icons from them. It reads THEMES
	 * again instead of taking a parameter, so changeTheme must store the new value before calling
	 * it.
	 */
	public void applyTheme(){
		// THEMES must parse as an integer; a non-numeric value throws here before anything is
		// painted.
		switch (Integer.parseInt(preferences.getValue("THEMES"))) {
				case 1:
					ActivityQC.themeColor1 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_grey_1);
					ActivityQC.themeColor2 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_grey_2);
					ActivityQC.themeColor3 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_grey_3);
					ActivityQC.themeColor4 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_grey_4);
					ActivityQC.themeColor5 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_grey_5);

					break;

				case 2:
					ActivityQC.themeColor1 = SettingActivity.this
							.getResources().getColor(R.color.color_idigo_1);
					ActivityQC.themeColor2 = SettingActivity.this
							.getResources().getColor(R.color.color_idigo_2);
					ActivityQC.themeColor3 = SettingActivity.this
							.getResources().getColor(R.color.color_idigo_3);
					ActivityQC.themeColor4 = SettingActivity.this
							.getResources().getColor(R.color.color_idigo_4);
					ActivityQC.themeColor5 = SettingActivity.this
							.getResources().getColor(R.color.color_idigo_5);

					break;

				case 3:
					ActivityQC.themeColor1 = SettingActivity.this
							.getResources().getColor(R.color.color_pink_1);
					ActivityQC.themeColor2 = SettingActivity.this
							.getResources().getColor(R.color.color_pink_2);
					ActivityQC.themeColor3 = SettingActivity.this
							.getResources().getColor(R.color.color_pink_3);
					ActivityQC.themeColor4 = SettingActivity.this
							.getResources().getColor(R.color.color_pink_4);
					ActivityQC.themeColor5 = SettingActivity.this
							.getResources().getColor(R.color.color_pink_5);
					break;

				case 4:
					ActivityQC.themeColor1 = SettingActivity.this
							.getResources().getColor(R.color.color_deep_purole_1);
					ActivityQC.themeColor2 = SettingActivity.this
							.getResources().getColor(R.color.color_deep_purole_2);
					ActivityQC.themeColor3 = SettingActivity.this
							.getResources().getColor(R.color.color_deep_purole_3);
					ActivityQC.themeColor4 = SettingActivity.this
							.getResources().getColor(R.color.color_deep_purole_4);
					ActivityQC.themeColor5 = SettingActivity.this
							.getResources().getColor(R.color.color_deep_purole_5);
					break;

				case 5:
					ActivityQC.themeColor1 = SettingActivity.this
							.getResources().getColor(R.color.color_cyan_1);
					ActivityQC.themeColor2 = SettingActivity.this
							.getResources().getColor(R.color.color_cyan_2);
					ActivityQC.themeColor3 = SettingActivity.this
							.getResources().getColor(R.color.color_cyan_3);
					ActivityQC.themeColor4 = SettingActivity.this
							.getResources().getColor(R.color.color_cyan_4);
					ActivityQC.themeColor5 = SettingActivity.this
							.getResources().getColor(R.color.color_cyan_5);
					break;

				case 6:
					ActivityQC.themeColor1 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_1);
					ActivityQC.themeColor2 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_2);
					ActivityQC.themeColor3 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_3);
					ActivityQC.themeColor4 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_4);
					ActivityQC.themeColor5 = SettingActivity.this
							.getResources().getColor(R.color.color_blue_5);
					break;
				// A number outside 1 to 6 loads nothing, so the screen is painted with whatever
				// colours ActivityQC already holds.
				default:
					break;
				}
				// From Lollipop the window can colour the status bar itself; earlier versions
				// instead stretch a plain view under a translucent bar, and below KitKat
				// setStatusBarTint does nothing, so the bar keeps the system colour.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window window = getWindow();
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(ActivityQC.themeColor2);
				} else {
					setStatusBarTint(findViewById(R.id.statusBarBackground),ActivityQC.themeColor2);
				}
				// Colour roles in this screen: 1 is the title bar, 2 the status bar, 3 the
				// section headers and icon tints. Keep these roles consistent with the palettes
				// loaded above.
				rootFrame.setBackgroundColor(ActivityQC.themeColor1);
				
				// Section headers use colour 3, the same colour tintIcons uses for row icons, so
				// headers and icons always match.
				batteryDoctorText.setTextColor(ActivityQC.themeColor3);
				generalText.setTextColor(ActivityQC.themeColor3);
				otherText.setTextColor(ActivityQC.themeColor3);
				
				// Icons must be retinted on every call, because a colour filter set earlier keeps
				// the old palette after a theme change.
				tintIcons();
	}
	
	/**
	 * Shows the unit label for the given code: 1 gives Celsius and any other value, such as 2,
	 * gives Fahrenheit. It does not write the unit to preferences; it only updates the label and
	 * tells listeners to redraw.
	 */
	public void updateTempUnit(int unit){
		if(unit == 1){
			temperatureUnitText
			.setText(R.string.celsius);
		}
		else{
			temperatureUnitText
			.setText(R.string.fahrenheit);
		}
		
		// Broadcasts the plain action "NOTIFICATION_UPDATE" with mode 1, so any receiver
		// registered for that action can rebuild a notification showing the new unit.
		Intent intent = new Intent();
        intent.setAction("NOTIFICATION_UPDATE");
        intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
        sendBroadcast(intent);
	}
	
	/**
	 * Imitates a coloured status bar on KitKat: the bar is made translucent so content draws
	 * beneath it, and tintView is resized to the bar's height and filled with the colour, so it
	 * shows through exactly that strip.
	 */
	public void setStatusBarTint(View tintView, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// A height of 0 from getStatusBarHeight collapses the tint view, leaving no visible
			// tint.
			int statusBarHeight = getStatusBarHeight();
			ViewGroup.LayoutParams layoutParams = tintView.getLayoutParams();
			layoutParams.height = statusBarHeight;
			tintView.setBackgroundColor(color);
		}
	}

	/**
	 * Guarded against null so callers running before onCreate has bound the view do not crash.
	 */
	public void setSavingModeText(String text) {
		if (savingModeText != null) {
			savingModeText.setText(text);
		}
	}

	/**
	 * Copies every stored setting onto the screen: temperature unit label, toggle images,
	 * save-mode name, saving level, theme name and device-admin state. It runs from onCreate and
	 * onResume, so it redraws whatever other screens changed while this one was hidden.
	 */
	public void refreshSettings() {
		if (Integer.parseInt(preferences.getValue("TEMP_UNIT")) == 1) {
			temperatureUnitText
					.setText(R.string.celsius);
		} else {
			temperatureUnitText
					.setText(R.string.fahrenheit);
		}

		// For the wifi, brightness, auto-start, auto-open and auto-open-save toggles only "false"
		// is handled; any other value leaves the image as the layout or an earlier call set it.
		if (preferences.getValue("SKIP_WIFI_ON")
				.equals("false")) {
			wifiOnImage
					.setImageResource(R.drawable.setting_off);
		}

		if (preferences.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
			brightnessOnImage
					.setImageResource(R.drawable.setting_off);
		}

		if (preferences.getValue("AUTO_RUN_FAST_CHARGE")
				.equals("false")) {
			autoStartOnImage
					.setImageResource(R.drawable.setting_off);
		}

		if (preferences.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")) {
			autoOpenOnImage
					.setImageResource(R.drawable.setting_off);
		}

		// This toggle and the skill-app, notification and screen-lock toggles set both images, so
		// they always reflect the current value.
		if (preferences.getValue("AUTO_RUN_BATTERY_SAVE")
				.equals("false")) {
			autoStartSaveModeImage
					.setImageResource(R.drawable.setting_off);
		} else {
			autoStartSaveModeImage.setImageResource(R.drawable.setting_on);
		}

		// Codes 1, 2 and 3 name the built-in modes. Any other code is treated as the key of a
		// custom mode list whose first entry's name is shown; for example "7" with a non-empty
		// list shows that entry's name, and an empty list falls back to the normal-mode label. A
		// non-numeric code throws on the first parse.
		if (Integer.parseInt(preferences.getValue("SAVE_MODE_WILL_RUN")) == 1) {
			setSavingModeText(getString(R.string.mode_normal));
		} else if (Integer.parseInt(preferences.getValue("SAVE_MODE_WILL_RUN")) == 2) {
			setSavingModeText(getString(R.string.mode_sleep));
		} else if (Integer.parseInt(preferences.getValue("SAVE_MODE_WILL_RUN")) == 3) {
			setSavingModeText(getString(R.string.mode_extra));
		} else if (preferences.getModeList(
				preferences.getValue("SAVE_MODE_WILL_RUN")).size() > 0) {
			// The list element is cast to AppItem, so getModeList must hold only AppItem entries.
			setSavingModeText(((AppItem) preferences.getModeList(
					preferences.getValue("SAVE_MODE_WILL_RUN")).get(0)).getName());
		} else {
			setSavingModeText(getString(R.string.mode_normal));
		}

		// The saving level is shown as the raw stored string, with no unit or formatting added.
		setSavingWhenText(preferences.getValue("BATTERY_SAVE_LEVEL"));

		if (preferences.getValue("AUTO_OPEN_BATTERY_SAVE").equals("false")) {
			autoOpenSaveModeImage
					.setImageResource(R.drawable.setting_off);
		}

		if (preferences.getValue("SKILL_WHEN_TURN_OFF").equals("false")) {
			openSkillAppImage
					.setImageResource(R.drawable.setting_off);
		} else {
			openSkillAppImage
					.setImageResource(R.drawable.setting_on);
		}

		if (preferences.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
			openNotificationImage
					.setImageResource(R.drawable.setting_off);
		} else {
			openNotificationImage
					.setImageResource(R.drawable.setting_on);
		}

		// Only the theme name label is updated here; the colours themselves are applied separately
		// by applyTheme.
		switch (Integer.parseInt(preferences.getValue("THEMES"))) {
		case 1:
			themesText.setText(R.string.blue_Grey);
			break;

		case 2:
			themesText.setText(R.string.idigo);
			preferences.setValue("THEMES", "2");
			break;

		case 3:
			themesText.setText(R.string.pink);
			break;

		case 4:
			themesText.setText(R.string.deep_purple);
			break;

		case 5:
			themesText.setText(R.string.cyan);
			break;

		case 6:
			themesText.setText(R.string.blue);
			break;
		default:
			break;
		}
		
		// Asks the system whether the receiver built in onCreate is an active device admin, so
		// this toggle follows the real system state rather than a stored preference.
		if (devicePolicyManager.isAdminActive(adminComponent)) {
			screenLockButtonImage.setImageResource(R.drawable.setting_on);
		}
		else{
			screenLockButtonImage.setImageResource(R.drawable.setting_off);
		}
	}

	/**
	 * Stores the picked theme, sets its label, loads its palette into ActivityQC, flags other
	 * screens to rebuild, then repaints this one. For example, picking 3 while 1 is stored writes
	 * "3", shows the pink label and paints pink. A value outside 1 to 6 stores nothing, yet still
	 * sets needsRecreate and repaints with the old theme.
	 */
	public void changeTheme(int theme) {
		// Nothing happens when the requested theme is already stored, so needsRecreate stays
		// false and other screens are not told to restyle for a no-op pick.
		if (Integer.parseInt(preferences.getValue("THEMES")) != theme) {
			// Each case must write THEMES before applyTheme runs, because applyTheme rereads the
			// stored value and loads the palette again from it.
			switch (theme) {
			case 1:

				themesText.setText(R.string.blue_Grey);
				preferences.setValue("THEMES", "1");
				ActivityQC.themeColor1 = SettingActivity.this
						.getResources().getColor(
								R.color.color_blue_grey_1);
				ActivityQC.themeColor2 = SettingActivity.this
						.getResources().getColor(
								R.color.color_blue_grey_2);
				ActivityQC.themeColor3 = SettingActivity.this
						.getResources().getColor(
								R.color.color_blue_grey_3);
				ActivityQC.themeColor4 = SettingActivity.this
						.getResources().getColor(
								R.color.color_blue_grey_4);
				ActivityQC.themeColor5 = SettingActivity.this
						.getResources().getColor(
								R.color.color_blue_grey_5);

				break;
			case 2:
				themesText.setText(R.string.idigo);
				preferences.setValue("THEMES", "2");
				ActivityQC.themeColor1 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_idigo_1);
				ActivityQC.themeColor2 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_idigo_2);
				ActivityQC.themeColor3 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_idigo_3);
				ActivityQC.themeColor4 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_idigo_4);
				ActivityQC.themeColor5 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_idigo_5);
				break;

			case 3:
				themesText.setText(R.string.pink);
				preferences.setValue("THEMES", "3");
				ActivityQC.themeColor1 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_pink_1);
				ActivityQC.themeColor2 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_pink_2);
				ActivityQC.themeColor3 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_pink_3);
				ActivityQC.themeColor4 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_pink_4);
				ActivityQC.themeColor5 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_pink_5);
				break;

			case 4:
				themesText.setText(R.string.deep_purple);
				preferences.setValue("THEMES", "4");
				ActivityQC.themeColor1 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_deep_purole_1);
				ActivityQC.themeColor2 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_deep_purole_2);
				ActivityQC.themeColor3 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_deep_purole_3);
				ActivityQC.themeColor4 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_deep_purole_4);
				ActivityQC.themeColor5 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_deep_purole_5);
				break;

			case 5:
				themesText.setText(R.string.cyan);
				preferences.setValue("THEMES", "5");
				ActivityQC.themeColor1 = SettingActivity.this
						.getResources().getColor(
								R.color.color_cyan_1);
				ActivityQC.themeColor2 = SettingActivity.this
						.getResources().getColor(
								R.color.color_cyan_2);
				ActivityQC.themeColor3 = SettingActivity.this
						.getResources().getColor(
								R.color.color_cyan_3);
				ActivityQC.themeColor4 = SettingActivity.this
						.getResources().getColor(
								R.color.color_cyan_4);
				ActivityQC.themeColor5 = SettingActivity.this
						.getResources().getColor(
								R.color.color_cyan_5);
				break;

			case 6:
				themesText.setText(R.string.blue);
				preferences.setValue("THEMES", "6");
				ActivityQC.themeColor1 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_blue_1);
				ActivityQC.themeColor2 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_blue_2);
				ActivityQC.themeColor3 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_blue_3);
				ActivityQC.themeColor4 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_blue_4);
				ActivityQC.themeColor5 = SettingActivity.this
						.getResources()
						.getColor(R.color.color_blue_5);
				break;
			default:
				break;
			}
			// Other activities read this flag to know they must rebuild with the new colours.
			ActivityQC.needsRecreate = true;
			applyTheme();
		}
	}

	/**
	 * Null-guarded like setSavingModeText, so it is harmless before the view is bound.
	 */
	public void setSavingWhenText(String text) {
		if (savingWhenText != null) {
			savingWhenText.setText(text);
		}
	}

	/**
	 * Tints every row icon with colour 3. Each id must exist in the layout as an ImageView, or the
	 * cast or the call fails.
	 */
	public void tintIcons() {
		((ImageView) findViewById(R.id.img_get_pro))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_fast_charge))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_save_mode))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_themes))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_app_ignore))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_skill_app))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_language))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_button_widget))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_rate_us))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_share))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_more_app))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_help))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_temp))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_notification))
				.setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_screen_lock))
				.setColorFilter(ActivityQC.themeColor3);
	}

	/**
	 * Switches the app locale to the given language code and rebuilds this screen so every string
	 * is reloaded in the new language.
	 */
	public void changeLanguage(String language) {
		Locale locale = new Locale(language);
		// Setting the JVM default as well keeps locale-dependent formatting in this process in the
		// same language as the resources.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// The new Configuration carries only the locale, and it is applied to the base context's
		// resources that later lookups use.
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		// recreate only schedules the rebuild, so the next line still runs on this instance.
		this.recreate();
		// Tells other screens that they also hold strings in the old language and must be rebuilt.
		ActivityQC.needsRecreate = true;
	}

	/**
	 * Reads the platform's own "status_bar_height" dimension in pixels. getIdentifier returns 0
	 * when the resource is missing, and the method then returns 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
 
	/**
	 * Reports RESULT_OK with an empty intent to the launching activity; the result must be set
	 * before super finishes the activity, or it is not delivered.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
		// Replaces the default exit animation; this has to follow the finish triggered by super.
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	/**
	 * Binds every view, wires the shared listener, draws the stored settings and theme, shows the
	 * new-feature dialog on first run, and sets the regular Roboto typeface on the screen's text
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		// The preferences, device policy manager and admin component must exist before
		// refreshSettings, which reads all three.
		preferences = new AppPreferences(getApplicationContext());
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Names the receiver class whose admin status refreshSettings checks for the screen-lock
		// toggle.
		adminComponent = new ComponentName(SettingActivity.this, MyAdminReceiver.class);
		
		// rootFrame must be bound before applyTheme runs, because applyTheme paints it unguarded.
		rootFrame = (FrameLayout)findViewById(R.id.frameview);
		
		getProLayout = (FrameLayout) findViewById(R.id.fl_get_pro);
		tempLayout = (FrameLayout) findViewById(R.id.fl_temp);
		fastChargeLayout = (FrameLayout) findViewById(R.id.fl_fast_charge);
		saveModeLayout = (FrameLayout) findViewById(R.id.fl_save_mode);
		skillAppLayout = (FrameLayout) findViewById(R.id.fl_skill_app);
		openNotificationLayout = (FrameLayout) findViewById(R.id.fl_open_notification);
		buttonWidgetLayout = (FrameLayout) findViewById(R.id.fl_button_widget);
		appIgnoreLayout = (FrameLayout) findViewById(R.id.fl_app_ignore);
		themesLayout = (FrameLayout) findViewById(R.id.fl_themes);
		languageLayout = (FrameLayout) findViewById(R.id.fl_language);
		rateUsLayout = (FrameLayout) findViewById(R.id.fl_rate_us);
		shareLayout = (FrameLayout) findViewById(R.id.fl_share);
		moreAppLayout = (FrameLayout) findViewById(R.id.fl_more_app);
		helpLayout = (FrameLayout) findViewById(R.id.fl_help);
		screenLockLayout = (FrameLayout) findViewById(R.id.fl_screen_lock);
		screenLockButtonLayout = (FrameLayout) findViewById(R.id.fl_screen_lock_btn);

		temperatureUnitText = (TextView) findViewById(R.id.tv_temperature_unit);
		themesText = (TextView) findViewById(R.id.tv_themes);
		
		backIconLayout = (FrameLayout) findViewById(R.id.icon_back);

		// Every row goes to the same listener; to tell rows apart it must work from the clicked
		// view.
		getProLayout.setOnClickListener(clickListener);
		tempLayout.setOnClickListener(clickListener);
		fastChargeLayout.setOnClickListener(clickListener);
		saveModeLayout.setOnClickListener(clickListener);
		skillAppLayout.setOnClickListener(clickListener);
		openNotificationLayout.setOnClickListener(clickListener);
		buttonWidgetLayout.setOnClickListener(clickListener);
		appIgnoreLayout.setOnClickListener(clickListener);
		themesLayout.setOnClickListener(clickListener);
		languageLayout.setOnClickListener(clickListener);
		rateUsLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		moreAppLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		screenLockLayout.setOnClickListener(clickListener);
		screenLockButtonLayout.setOnClickListener(clickListener);

		backIconLayout.setOnClickListener(clickListener);

		savingModeText = (TextView) findViewById(R.id.tv_saving_mode_content);
		savingWhenText = (TextView) findViewById(R.id.tv_saving_when_content);
		wifiOnLayout = (FrameLayout) findViewById(R.id.ll_wifi_on);
		brightnessOnLayout = (FrameLayout) findViewById(R.id.ll_brightness_on);
		autoStartOnLayout = (FrameLayout) findViewById(R.id.ll_auto_start_on);
		autoOpenOnLayout = (FrameLayout) findViewById(R.id.ll_auto_open_on);
		autoStartSaveModeLayout = (FrameLayout) findViewById(R.id.ll_auto_start_save_mode);
		saveModeContentLayout = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
		savingWhenContentLayout = (FrameLayout) findViewById(R.id.ll_saving_when_content);
		autoOpenSaveModeLayout = (FrameLayout) findViewById(R.id.ll_auto_open_save_mode_on);

		wifiOnImage = (ImageView) findViewById(R.id.img_wifi_on);
		brightnessOnImage = (ImageView) findViewById(R.id.img_brightness_on);
		autoStartOnImage = (ImageView) findViewById(R.id.img_auto_start_on);
		autoOpenOnImage = (ImageView) findViewById(R.id.img_auto_open_on);
		autoStartSaveModeImage = (ImageView) findViewById(R.id.img_auto_start_save_mode);
		autoOpenSaveModeImage = (ImageView) findViewById(R.id.img_auto_open_save_mode_on);
		openSkillAppImage = (ImageView) findViewById(R.id.img_open_skill_app);
		openNotificationImage = (ImageView) findViewById(R.id.img_open_notification);
		screenLockButtonImage = (ImageView) findViewById(R.id.img_screen_lock_btn);

		// The notification toggle has its own clickable area, separate from the notification row
		// bound above.
		openNotificationToggleLayout = (FrameLayout) findViewById(R.id.fl_open_notification_btn_on_off);
		openNotificationToggleLayout.setOnClickListener(clickListener);

		wifiOnLayout.setOnClickListener(clickListener);
		brightnessOnLayout.setOnClickListener(clickListener);
		autoStartOnLayout.setOnClickListener(clickListener);
		autoOpenOnLayout.setOnClickListener(clickListener);
		autoStartSaveModeLayout.setOnClickListener(clickListener);
		saveModeContentLayout.setOnClickListener(clickListener);
		savingWhenContentLayout.setOnClickListener(clickListener);
		autoOpenSaveModeLayout.setOnClickListener(clickListener);
		
		batteryDoctorText = (TextView) findViewById(R.id.tv_battery_doctor);
		generalText = (TextView) findViewById(R.id.tv_general);
		otherText = (TextView) findViewById(R.id.tv_other);
		
		// Runs only after every view used by refreshSettings and applyTheme has been bound above;
		// moving it earlier would hit unbound fields.
		refreshSettings();
		tintIcons();
		applyTheme();
		
		// FIRST_SHOW is set to "false" before the dialog is shown, so the dialog appears only once
		// even if this screen is rebuilt while it is open.
		if (preferences.getValue("FIRST_SHOW").equals("true")) {
			preferences.setValue("FIRST_SHOW", "false");
			firstRunDialog = new DialogHelper(SettingActivity.this);
			firstRunDialog.showNewFeatureDialog();
		}
		
		Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
		// The regular face is loaded from the app's assets once and shared by every text view set
		// below.
		Typeface typeRegular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		
		((TextView) findViewById(R.id.title_name)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_battery_doctor)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_general)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_other)).setTypeface(typeRegular);
		
		((TextView) findViewById(R.id.tv_get_pro_name)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_get_pro)).setTypeface(typeRegular);
		
		((TextView) findViewById(R.id.tv_fast_charge_extends)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_skip_wifi_on)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_turn_auto_brightness_on)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_auto_start)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_auto_open_app)).setTypeface(typeRegular);
		
		((TextView) findViewById(R.id.tv_mode_name_battery_save)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_auto_run_save_mode_content)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_saving_mode_title)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_saving_mode_content)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_saving_when_content)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_saving_when_title)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_auto_open_save_mode_content)).setTypeface(typeRegular);
		
		((TextView) findViewById(R.id.tv_skill_app)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_skill_app_content)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_app_ignore)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_app_ignore_content)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_show_notifi)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_show_notifi_content)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_boost_widget)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_boost_widget_content)).setTypeface(typeRegular);
		
		((TextView) findViewById(R.id.tv_temperature)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_temperature_unit)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_theme)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_themes)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_language_name)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_language)).setTypeface(typeRegular);
		
		((TextView) findViewById(R.id.tv_rate)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_rate_us)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_share_name)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_share)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_more_app_name)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_more_app)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_help_name)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_help)).setTypeface(typeRegular);
		
		((TextView) findViewById(R.id.tv_screen_lock)).setTypeface(typeRegular);
		((TextView) findViewById(R.id.tv_screen_lock_content)).setTypeface(typeRegular);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Redraws settings and theme on each return to the screen, picking up values changed by
	 * dialogs or other activities; on first launch this repeats the work onCreate just did.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshSettings();
		applyTheme();
	}

}
