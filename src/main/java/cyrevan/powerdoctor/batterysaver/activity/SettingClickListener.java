/*
 * Handles every tap on the settings screen. Dialog rows build a fresh DialogHelper per tap. On/off
 * rows go through toggle, which reads and writes the activity's preferences and updates the row
 * image at once. Link rows start outside activities by intent. The notification switch also
 * broadcasts NOTIFICATION_UPDATE. The screen-lock row adds or removes the activity's device admin.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cyrevan.powerdoctor.batterysaver.DialogHelper;
import cyrevan.powerdoctor.batterysaver.R;

/**
 * The one listener SettingActivity binds to every row; it tells the rows apart by view id. On/off
 * rows flip their preference between "true" and "false" and their image with it.
 */
class SettingClickListener implements View.OnClickListener {
	/**
	 * The store page is opened by both the pro and rate rows, and it is also the text that the
	 * share row sends.
	 */
	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=cyrevan.powerdoctor.batterysaver";
	static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

	final SettingActivity settingActivity;

	SettingClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_back:
			settingActivity.onBackPressed();
			break;
		case R.id.fl_temp:
			new DialogHelper(settingActivity).showTempUnitDialog(settingActivity);
			break;
		case R.id.fl_themes:
			new DialogHelper(settingActivity).showThemeDialog(settingActivity);
			break;
		case R.id.fl_language:
			new DialogHelper(settingActivity).showLanguageDialog(settingActivity);
			break;
		case R.id.fl_button_widget:
			new DialogHelper(settingActivity).showWidgetButtonDialog();
			break;
		case R.id.fl_help:
			new DialogHelper(settingActivity).showNewFeatureDialog();
			break;
		case R.id.ll_wifi_on:
			// Each switch row pairs a preference key with the image id of its own row. The keys
			// must match those in AppPreferences, whose defaults give each of them "true" or
			// "false" before the first write.
			toggle("SKIP_WIFI_ON", R.id.img_wifi_on);
			break;
		case R.id.ll_brightness_on:
			toggle("AUTO_BRIGHTESS_ON", R.id.img_brightness_on);
			break;
		case R.id.ll_auto_start_on:
			toggle("AUTO_RUN_FAST_CHARGE", R.id.img_auto_start_on);
			break;
		case R.id.ll_auto_open_on:
			toggle("AUTO_OPEN_BATTERY_DOCTTOR", R.id.img_auto_open_on);
			break;
		case R.id.ll_auto_start_save_mode:
			toggle("AUTO_RUN_BATTERY_SAVE", R.id.img_auto_start_save_mode);
			break;
		case R.id.ll_auto_open_save_mode_on:
			toggle("AUTO_OPEN_BATTERY_SAVE", R.id.img_auto_open_save_mode_on);
			break;
		case R.id.fl_skill_app:
			toggle("SKILL_WHEN_TURN_OFF", R.id.img_open_skill_app);
			break;
		case R.id.fl_open_notification:
		// The row and its button both lead here, so either tap flips the same preference and sends
		// the same broadcast.
		case R.id.fl_open_notification_btn_on_off:
			toggle("SHOW_NOTIFI_TOOLBAR", R.id.img_open_notification);
			// Mode 1 asks the service to redraw its notification, which shows or hides it by the
			// new value.
			Intent update = new Intent();
			update.setAction("NOTIFICATION_UPDATE");
			update.putExtra("NOTIFICATION_UPDATE_MODE", 1);
			settingActivity.sendBroadcast(update);
			break;
		case R.id.fl_save_mode:
		// All three rows open the save-mode screen rather than acting here.
		case R.id.ll_saving_mode_content:
		case R.id.ll_saving_when_content:
			settingActivity.startActivity(new Intent(settingActivity, SaveModeSettingActivity.class));
			break;
		case R.id.fl_fast_charge:
			settingActivity.startActivity(UnplugActivity.pinIntent(settingActivity));
			break;
		case R.id.fl_screen_lock:
		case R.id.fl_screen_lock_btn:
			// When the admin is active, it is removed at once and the image is updated here; the
			// other branch leaves the image to onResume.
			if (settingActivity.devicePolicyManager.isAdminActive(settingActivity.adminComponent)) {
				settingActivity.devicePolicyManager.removeActiveAdmin(settingActivity.adminComponent);
				settingActivity.screenLockButtonImage.setImageResource(R.drawable.setting_off);
			} else {
				// onResume shows the new state when the system screen returns.
				Intent admin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				admin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, settingActivity.adminComponent);
				settingActivity.startActivity(admin);
			}
			break;
		case R.id.fl_get_pro:
		case R.id.fl_rate_us:
			settingActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)));
			break;
		case R.id.fl_more_app:
			settingActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_PAGE)));
			break;
		case R.id.fl_share:
			// Sends the store page as plain text; the chooser, titled with settings_share, lets
			// the user pick the receiving app.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, STORE_PAGE);
			settingActivity.startActivity(Intent.createChooser(share, settingActivity.getString(R.string.settings_share)));
			break;
		default:
			// fl_app_ignore has no target.
			break;
		}
	}

	/**
	 * Flips a "true"/"false" preference and shows setting_on or setting_off in the row's image.
	 */
	void toggle(String key, int imageId) {
		ImageView image = (ImageView) settingActivity.findViewById(imageId);
		// Only exactly "true" counts as on; any other value is treated as off and becomes "true".
		// Example: on a fresh install, SKIP_WIFI_ON reads its default "false", so the first tap
		// stores "true" and shows setting_on.
		if (settingActivity.preferences.getValue(key).equals("true")) {
			settingActivity.preferences.setValue(key, "false");
			image.setImageResource(R.drawable.setting_off);
		} else {
			settingActivity.preferences.setValue(key, "true");
			image.setImageResource(R.drawable.setting_on);
		}
	}
}
