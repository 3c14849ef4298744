/*
 * Runs a four-digit PIN pad and an alert settings panel on one screen, and the static unlockMode
 * decides what each entry does. In mode 0 the stored PIN is checked while a countdown runs that
 * closes the screen. Modes 1 and 3 take a new PIN twice and store it, and mode 2 checks the stored
 * PIN and on a match moves to mode 3. Digit taps go through clickListener to enterDigit, which
 * fills four slots and then runs the mode's check on a short timer. The five alert settings are
 * kept as one underscore-joined preference string: refreshSettings splits it into settingValues,
 * and saveSettings joins it back after each change. onCreate must bind views before applyTheme and
 * refreshSettings, and refreshSettings must run before any mode reads the timeout from
 * settingValues.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

/**
 * The activity is its own controller: clickListener, the three seek bar listeners and the
 * lifecycle methods all read and write the shared fields below, with no other state object.
 */
public class UnplugActivity extends Activity {

	/**
	 * Picks the countdown length in seconds, kept in settingValues at timeOutIndex.
	 */
	private DiscreteSeekBar timeOutSeekBar;
	/**
	 * One dot per PIN slot. button_pass_input marks a filled slot, and every path that ends a
	 * check puts all four back to button_pass.
	 */
	View passDot1, passDot2, passDot3, passDot4;
	/**
	 * timeOutText shows the running countdown, passText the current prompt, and timeOutContent the
	 * chosen timeout with an "s" suffix.
	 */
	TextView timeOutText, passText, timeOutContent;
	/**
	 * Visible in modes 0 and 4, where a countdown or animation is shown, and invisible in modes 1
	 * and 2.
	 */
	private FrameLayout timeOutLayout;
	/**
	 * Holds cancel and try again. It is shown from the start in mode 1, and again when a
	 * confirmation entry does not match the first entry.
	 */
	LinearLayout cancelRetryLayout;
	private FrameLayout cancelButton, tryAgainButton, rootFrame;
	ImageView timeOutIcon;
	
	/**
	 * Loaded once in onCreate and played on passLayout after a wrong PIN in modes 0 and 2.
	 */
	Animation shakeAnimation ;
	
	/**
	 * Digits of the current entry in tap order. Slots 0 to 3 are written by enterDigit at index
	 * inputCount.
	 */
	int[] enteredDigits = new int[4];
	/**
	 * Index of the next slot, from 0 to 3. It stays at 3 after the fourth digit until a check sets
	 * it back to 0.
	 */
	int inputCount = 0;
	/**
	 * Static, so its value is shared by all instances of this class, and onCreate keeps it when
	 * the intent has no extras. Modes 0 to 3 drive enterDigit. Mode 4 is only read on arrival and
	 * then turned into 0.
	 */
	static int unlockMode = 0;
	/**
	 * Preference store reached by string keys. It is created in onCreate before any method that
	 * reads it.
	 */
	AppPreferences settings;
	
	// Setting variables
	boolean inSettings = false;
	/**
	 * True from the fourth digit until a check clears it. While it is true, enterDigit ignores
	 * taps.
	 */
	boolean pinEntered = false;
	/**
	 * Set by onPause. onResume reads it to send the screen back to the stored-PIN check.
	 */
	private boolean paused = false;
	
	private FrameLayout notifyToggleButton, changePassLayout;
	ImageView notifyToggleIcon;
	private DiscreteSeekBar volumeSeekBar;
	private DiscreteSeekBar blinkSpeedSeekBar;
	private FrameLayout vibrateLayout, flashAlertLayout;
	ImageView vibrateIcon, volumeIcon, flashAlertIcon;
	private LinearLayout backIcon;

	// Theme variables
	RelativeLayout passLayout, settingLayout;
	/**
	 * Drawable chosen by applyTheme. If THEMES matches no case, the value from the previous call
	 * is reused, and it is 0 before any call.
	 */
	private int themeBackground;
	
	private FrameLayout digitButton0, digitButton1, digitButton2, digitButton3, digitButton4;
	private FrameLayout digitButton5, digitButton6, digitButton7, digitButton8, digitButton9;
	private FrameLayout deleteButton;

	
	/**
	 * Static handle to the running countdown, so onNewIntent can cancel it before startTimeOut
	 * builds a new one.
	 */
	static CountDownTimer timeOutTimer;
	private int timeOutSeconds;
	
	/**
	 * Positions in settingValues. The order matches the join in saveSettings: timeout, volume,
	 * vibrate, flash, blink.
	 */
	int timeOutIndex = 0, volumeIndex = 1, vibrateIndex = 2, flashIndex = 3, blinkIndex = 4;
	/**
	 * Five fields split from UNPLUG_REMIN_SETTINGS_VALUE. Timeout, volume and blink must parse as
	 * integers. Vibrate and flash count as on only when equal to "ON".
	 */
	String[] settingValues;
	
	/**
	 * First entry of a new PIN in modes 1 and 3. While it is null, the next full entry is taken as
	 * the first one.
	 */
	public String pendingPass;
	/**
	 * Second entry of a new PIN. The entry is stored only if it equals pendingPass.
	 */
	public String confirmPass;

	// Click listener
	OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Every clickable view shares this listener, so each view is told apart here by its
			// id.
			switch (v.getId()) {
			case R.id.btn_0:
				enterDigit(0);
				break;
			case R.id.btn_1:
				enterDigit(1);
				break;
			case R.id.btn_2:
				enterDigit(2);
				break;
			case R.id.btn_3:
				enterDigit(3);
				break;
			case R.id.btn_4:
				enterDigit(4);
				break;
			case R.id.btn_5:
				enterDigit(5);
				break;
			case R.id.btn_6:
				enterDigit(6);
				break;
			case R.id.btn_7:
				enterDigit(7);
				break;
			case R.id.btn_8:
				enterDigit(8);
				break;
			case R.id.btn_9:
				enterDigit(9);
				break;
			case R.id.btn_del:
				deleteDigit();
				break;
			// Any stored value other than "ON" counts as off, so a tap on an unknown value turns
			// vibrate on. The change is saved at once.
			case R.id.ll_vibrate:
				if(settingValues[vibrateIndex].equals("ON")){
					settingValues[vibrateIndex] = "OFF";
					vibrateIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
					saveSettings();
				} else{
					settingValues[vibrateIndex] = "ON";
					vibrateIcon.setColorFilter(ActivityQC.themeColor3);
					saveSettings();
				}
				break;
			// Same toggle rule as vibrate, shown with the on and off images instead of a tint.
			case R.id.btn_flash_alert:
				if(settingValues[flashIndex].equals("ON")){
					settingValues[flashIndex] = "OFF";
					flashAlertIcon.setImageResource(R.drawable.setting_off);
					saveSettings();
				} else{
					settingValues[flashIndex] = "ON";
					flashAlertIcon.setImageResource(R.drawable.setting_on);
					saveSettings();
				}
				break;
			// This flag has its own key outside settingValues, as the strings "true" and "false".
			// Any value other than "false" is treated as on and becomes "false".
			case R.id.btn_unplug_notify_on_off:
				if(settings.getValue("UNPLUG_REMIN").equals("false")){
					settings.setValue("UNPLUG_REMIN", "true");
					notifyToggleIcon.setImageResource(R.drawable.setting_on);
				} else {
					settings.setValue("UNPLUG_REMIN", "false");
					notifyToggleIcon.setImageResource(R.drawable.setting_off);
				}
				break;
			case R.id.btn_cancel:
				finish();
				break;
				
			// Starts setting a new PIN from the settings panel. Both entries and the pad state are
			// cleared, and inSettings is set so back returns to the panel.
			case R.id.ll_change_pass:
				pinEntered = false;
				inputCount = 0;
				
				pendingPass = null;
				confirmPass =  null;
				
				unlockMode = 1;
				passText.setText(R.string.enter_new_pass);
				inSettings = true;
				settingLayout.setVisibility(View.GONE);
				passLayout.setVisibility(View.VISIBLE);
				break;
				
			// Only confirmPass is cleared and pendingPass is kept, so the next four digits are
			// checked again against the first entry. Until this runs after a mismatch, both passes
			// stay set, so a new entry matches no branch and pinEntered stays true.
			case R.id.btn_try_again:
				pinEntered = false;
				inputCount = 0;
				
				passText.setText(R.string.enter_new_pass);
				confirmPass =  null;
				passDot1.setBackgroundResource(R.drawable.button_pass);
				passDot2.setBackgroundResource(R.drawable.button_pass);
				passDot3.setBackgroundResource(R.drawable.button_pass);
				passDot4.setBackgroundResource(R.drawable.button_pass);
				break;
				
			// Follows onBackPressed for modes 1 and 3. In every other mode, mode 0 included, this
			// icon closes the screen.
			case R.id.icon_back:
				if(unlockMode == 3 || unlockMode == 1){
					if(inSettings){
						inSettings = false;
						settingLayout.setVisibility(View.VISIBLE);
						hidePassLayout();
					} else{
						finish();
					}
				} else{
					finish();
				}
				break;
				
			default:
				break;
			}
			
		}
	};
	
	// Seek Bar Change Listener
	OnProgressChangeListener timeOutChangeListener = new OnProgressChangeListener(){

		@Override
		public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
			// The value is stored at once but written only when the drag stops. Labels are padded
			// to two digits: 7 shows "07s" and 12 shows "12s".
			settingValues[timeOutIndex] = "" + value;
			if(value < 10){
				timeOutContent.setText("0"+value+"s");
			} else{
				timeOutContent.setText(""+value+"s");
			}
		}

		@Override
		public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
			saveSettings();
		}
		
	};
	
	OnProgressChangeListener volumeChangeListener = new OnProgressChangeListener(){

		@Override
		public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
			// A volume of 0 swaps to the silent icon and dims it. Any other value uses the theme
			// tint.
			settingValues[volumeIndex] = "" + value;
			if(value == 0){
				volumeIcon.setImageResource(R.drawable.ic_silent);
				volumeIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
			} else{
				volumeIcon.setImageResource(R.drawable.ic_volume_on);
				volumeIcon.setColorFilter(ActivityQC.themeColor3);
			}
		}

		@Override
		public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
			saveSettings();
		}
		
	};
	
	OnProgressChangeListener blinkChangeListener = new OnProgressChangeListener(){

		@Override
		public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
			// Only stored here. onStopTrackingTouch writes it through saveSettings.
			settingValues[blinkIndex] = "" + value;
		}

		@Override
		public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
			saveSettings();
		}
		
	};
	
	// Button Action Listener
	
	final void enterDigit(int digit){
		// Taps after the fourth digit are ignored until the check below clears pinEntered, so
		// one PIN starts one check.
		if(pinEntered){
			return;
		}
		// inputCount is the slot for this digit. After the fourth digit it is not increased, so
		// the next entry starts at slot 0 only once a check resets it.
		enteredDigits[inputCount] = digit;
		
		if(inputCount == 0){
			passDot1.setBackgroundResource(R.drawable.button_pass_input);
		}
		
		if(inputCount == 1){
			passDot2.setBackgroundResource(R.drawable.button_pass_input);
		}
		
		if(inputCount == 2){
			passDot3.setBackgroundResource(R.drawable.button_pass_input);
		}
		
		// Fourth digit: input is locked, and the check runs when a 300 ms timer ends. Its ticks do
		// nothing, so the filled fourth dot is drawn before the check can clear the dots.
		if(inputCount == 3){
			
			pinEntered = true;
			
			passDot4.setBackgroundResource(R.drawable.button_pass_input);
			
			CountDownTimer t = new CountDownTimer(300, 100) {

	             @Override
				public void onTick(long millisUntilFinished) {
	            }

	             @Override
				public void onFinish() {
	            	
	            	// Each int is appended on its own, so a leading zero is kept: digits 0, 4, 1,
	            	// 9 give "0419".
	            	String enteredPass = "";
	 				for(int i = 0; i < 4; i++){
	 					enteredPass += enteredDigits[i];
	 				}
	 				
	 				// A match closes the screen. A mismatch clears the pad, writes the full
	 				// timeout back into the label, and shakes the pad.
	 				if(unlockMode == 0){
	 					if(enteredPass.equals(settings.getValue("UNLOCK_PIN"))){
	 						finish();
	 					} else{
	 						passDot1.setBackgroundResource(R.drawable.button_pass);
	 						passDot2.setBackgroundResource(R.drawable.button_pass);
	 						passDot3.setBackgroundResource(R.drawable.button_pass);
	 						passDot4.setBackgroundResource(R.drawable.button_pass);
	 						inputCount = 0;
	 						pinEntered = false;
	 						timeOutSeconds = Integer.parseInt(settingValues[timeOutIndex]);
	 						if(timeOutSeconds < 10){
	 							timeOutText.setText("0"+timeOutSeconds);
	 						} else{
	 							timeOutText.setText(""+timeOutSeconds);
	 						}
	 						passLayout.startAnimation(shakeAnimation);
	 					}
	 				} else if(unlockMode == 1){
	 					// First entry of a new PIN. The pad is cleared and the prompt asks to
	 					// confirm.
	 					if(pendingPass == null){
	 						pendingPass = enteredPass;
	 						
		 					passDot1.setBackgroundResource(R.drawable.button_pass);
		 					passDot2.setBackgroundResource(R.drawable.button_pass);
		 					passDot3.setBackgroundResource(R.drawable.button_pass);
		 					passDot4.setBackgroundResource(R.drawable.button_pass);
		 					passText.setText(R.string.confirm_new_pass);
		 					inputCount = 0;
		 					pinEntered = false;
	 					} else{
	 						// Second entry, compared with the first. Once set, confirmPass stays
	 						// until try again, a new mode, or onResume clears it.
	 						if(confirmPass == null){
	 							confirmPass = enteredPass;
	 							
	 							// On a match the PIN is stored, the mode becomes 2, and the
	 							// settings panel replaces the pad.
	 							if(pendingPass.equals(confirmPass)){
	 								unlockMode = 2;
	 								passText.setText(R.string.enter_pass);
	 								settings.setValue("UNLOCK_PIN", confirmPass);
	 								pendingPass = null;
	 								confirmPass = null;
	 								passDot1.setBackgroundResource(R.drawable.button_pass);
				 					passDot2.setBackgroundResource(R.drawable.button_pass);
				 					passDot3.setBackgroundResource(R.drawable.button_pass);
				 					passDot4.setBackgroundResource(R.drawable.button_pass);
				 					settingLayout.setVisibility(View.VISIBLE);
									hidePassLayout();
	 							} else{
	 								// On a mismatch cancel and try again are shown. confirmPass
	 								// stays set, so only try again reopens the pad to input.
	 								cancelRetryLayout.setVisibility(View.VISIBLE);
				 					passDot1.setBackgroundResource(R.drawable.button_pass);
				 					passDot2.setBackgroundResource(R.drawable.button_pass);
				 					passDot3.setBackgroundResource(R.drawable.button_pass);
				 					passDot4.setBackgroundResource(R.drawable.button_pass);
				 					inputCount = 0;
				 					pinEntered = false;
	 							}
	 						}
	 					}
	 				} else if(unlockMode == 2){
	 					// A correct stored PIN leads straight to entering a new one in mode 3. The
	 					// settings panel is hidden, and inSettings lets back reveal it.
	 					if(enteredPass.equals(settings.getValue("UNLOCK_PIN"))){
	 						passDot1.setBackgroundResource(R.drawable.button_pass);
	 						passDot2.setBackgroundResource(R.drawable.button_pass);
	 						passDot3.setBackgroundResource(R.drawable.button_pass);
	 						passDot4.setBackgroundResource(R.drawable.button_pass);
	 						passText.setText(R.string.enter_new_pass);
	 						pendingPass = null;
 							confirmPass = null;
 							unlockMode = 3;
 							inSettings = true;
 							settingLayout.setVisibility(View.GONE);
 							passLayout.setVisibility(View.VISIBLE);
 							inputCount = 0;
 							pinEntered = false;
	 					} else{
	 						passDot1.setBackgroundResource(R.drawable.button_pass);
	 						passDot2.setBackgroundResource(R.drawable.button_pass);
	 						passDot3.setBackgroundResource(R.drawable.button_pass);
	 						passDot4.setBackgroundResource(R.drawable.button_pass);
	 						inputCount = 0;
	 						pinEntered = false;
	 						passLayout.startAnimation(shakeAnimation);
	 					}
	 				} else if(unlockMode == 3){
	 					// Same two-step entry as mode 1, started from the mode 2 check.
	 					if(pendingPass == null){
	 						pendingPass = enteredPass;
	 						
		 					passDot1.setBackgroundResource(R.drawable.button_pass);
		 					passDot2.setBackgroundResource(R.drawable.button_pass);
		 					passDot3.setBackgroundResource(R.drawable.button_pass);
		 					passDot4.setBackgroundResource(R.drawable.button_pass);
		 					passText.setText(R.string.confirm_new_pass);
		 					inputCount = 0;
		 					pinEntered = false;
	 					} else{
	 						if(confirmPass == null){
	 							confirmPass = enteredPass;
	 							
	 							// On a match the PIN is stored, the mode returns to 2, the panel
	 							// is shown, and inSettings is cleared. Unlike mode 1, the prompt
	 							// text is not changed here.
	 							if(pendingPass.equals(confirmPass)){
	 								unlockMode = 2;
	 								settings.setValue("UNLOCK_PIN", confirmPass);
	 								pendingPass = null;
	 								confirmPass = null;
	 								passDot1.setBackgroundResource(R.drawable.button_pass);
				 					passDot2.setBackgroundResource(R.drawable.button_pass);
				 					passDot3.setBackgroundResource(R.drawable.button_pass);
				 					passDot4.setBackgroundResource(R.drawable.button_pass);
				 					settingLayout.setVisibility(View.VISIBLE);
									hidePassLayout();
									inSettings = false;
	 							} else{
	 								cancelRetryLayout.setVisibility(View.VISIBLE);
				 					passDot1.setBackgroundResource(R.drawable.button_pass);
				 					passDot2.setBackgroundResource(R.drawable.button_pass);
				 					passDot3.setBackgroundResource(R.drawable.button_pass);
				 					passDot4.setBackgroundResource(R.drawable.button_pass);
				 					inputCount = 0;
				 					pinEntered = false;
	 							}
	 						}
	 					}
	 				}
	            }
	         };
	         t.start();
		} else{
			inputCount++;
		}
	}
	
	/**
	 * Used wherever the settings panel is shown, so the pad and panel are never visible together
	 * on those paths.
	 */
	final void hidePassLayout(){
		passLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Loads every setting control from the preferences. With the string "15_5_ON_OFF_3", the
	 * timeout label shows "15s", the volume bar is set to 5 with the volume icon, vibrate is
	 * tinted, flash shows off, and blink is set to 3.
	 */
	final void refreshSettings(){
		if(settings.getValue("UNPLUG_REMIN").equals("true")){
			notifyToggleIcon.setImageResource(R.drawable.setting_on);
		} else{
			notifyToggleIcon.setImageResource(R.drawable.setting_off);
		}
		
		settingValues = null;
		// Needs five fields, or reading index 4 throws. A non-numeric timeout, volume or blink
		// throws NumberFormatException when parsed below.
		settingValues = settings.getValue("UNPLUG_REMIN_SETTINGS_VALUE").split("_");
		
		// Numbers under 10 get a leading zero, so "5" shows "05s".
		if(Integer.parseInt(settingValues[timeOutIndex]) < 10){
			timeOutContent.setText("0"+settingValues[timeOutIndex]+"s");
		} else{
			timeOutContent.setText(settingValues[timeOutIndex]+"s");
		}
		timeOutSeekBar.setProgress(Integer.parseInt(settingValues[timeOutIndex]));
		volumeSeekBar.setProgress(Integer.parseInt(settingValues[volumeIndex]));
		blinkSpeedSeekBar.setProgress(Integer.parseInt(settingValues[blinkIndex]));
		
		if(Integer.parseInt(settingValues[volumeIndex]) == 0){
			volumeIcon.setImageResource(R.drawable.ic_silent);
			volumeIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
		} else{
			volumeIcon.setImageResource(R.drawable.ic_volume_on);
			volumeIcon.setColorFilter(ActivityQC.themeColor3);
		}
		
		if(settingValues[vibrateIndex].equals("ON")){
			vibrateIcon.setColorFilter(ActivityQC.themeColor3);
		} else{
			vibrateIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
		}
		
		if(settingValues[flashIndex].equals("ON")){
			flashAlertIcon.setImageResource(R.drawable.setting_on);
		} else{
			flashAlertIcon.setImageResource(R.drawable.setting_off);
		}
		
	}
	
	/**
	 * Inverse of the split in refreshSettings. Every change rewrites the whole string in index
	 * order, for example "15_5_ON_OFF_3".
	 */
	final void saveSettings(){
		settings.setValue("UNPLUG_REMIN_SETTINGS_VALUE", settingValues[timeOutIndex] + 
				"_" + settingValues[volumeIndex] + 
				"_" + settingValues[vibrateIndex] + 
				"_" + settingValues[flashIndex] + 
				"_" + settingValues[blinkIndex]);
	}
	
	/**
	 * inputCount is the next free slot, so the dot cleared is the last filled one. After two
	 * digits, inputCount 2 clears dot 2 and becomes 1, and the next digit overwrites slot 1.
	 */
	final void deleteDigit(){
		if(inputCount == 1){
			passDot1.setBackgroundResource(R.drawable.button_pass);
		}
		
		if(inputCount == 2){
			passDot2.setBackgroundResource(R.drawable.button_pass);
		}
		
		if(inputCount == 3){
			passDot3.setBackgroundResource(R.drawable.button_pass);
		}
		
		// Stops at 0, so delete on an empty pad does nothing.
		if(inputCount > 0) inputCount--;
	}
	
	/**
	 * Must run after setContentView. Each cast assumes the view type used in
	 * unplug_alert_activity.
	 */
	private void bindViews(){
		
		backIcon = (LinearLayout) findViewById(R.id.icon_back);
		passLayout = (RelativeLayout) findViewById(R.id.layout_pass);
		settingLayout = (RelativeLayout) findViewById(R.id.layout_unplug_setting);
		
		digitButton0 = (FrameLayout) findViewById(R.id.btn_0);
		digitButton1 = (FrameLayout) findViewById(R.id.btn_1);
		digitButton2 = (FrameLayout) findViewById(R.id.btn_2);
		digitButton3 = (FrameLayout) findViewById(R.id.btn_3);
		digitButton4 = (FrameLayout) findViewById(R.id.btn_4);
		digitButton5 = (FrameLayout) findViewById(R.id.btn_5);
		digitButton6 = (FrameLayout) findViewById(R.id.btn_6);
		digitButton7 = (FrameLayout) findViewById(R.id.btn_7);
		digitButton8 = (FrameLayout) findViewById(R.id.btn_8);
		digitButton9 = (FrameLayout) findViewById(R.id.btn_9);
		
		deleteButton = (FrameLayout) findViewById(R.id.btn_del);
		
		passDot1 = findViewById(R.id.view_input_pass_1);
		passDot2 = findViewById(R.id.view_input_pass_2);
		passDot3 = findViewById(R.id.view_input_pass_3);
		passDot4 = findViewById(R.id.view_input_pass_4);
		
		timeOutText = (TextView) findViewById(R.id.tv_time_out);
		passText = (TextView) findViewById(R.id.tv_input_pass);
		
		timeOutLayout = (FrameLayout) findViewById(R.id.layout_time_out);
		cancelRetryLayout = (LinearLayout) findViewById(R.id.layout_button_cancel_retry);
		cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
		tryAgainButton = (FrameLayout) findViewById(R.id.btn_try_again);
		
		vibrateLayout = (FrameLayout) findViewById(R.id.ll_vibrate);
		flashAlertLayout = (FrameLayout) findViewById(R.id.btn_flash_alert);
		rootFrame = (FrameLayout) findViewById(R.id.frameview);
	
		
		vibrateIcon = (ImageView) findViewById(R.id.img_vibrate);
		volumeIcon = (ImageView) findViewById(R.id.img_volume);
		flashAlertIcon = (ImageView) findViewById(R.id.img_flash_alert);
		
		notifyToggleButton = (FrameLayout) findViewById(R.id.btn_unplug_notify_on_off);
		changePassLayout = (FrameLayout) findViewById(R.id.ll_change_pass);
		
		notifyToggleIcon = (ImageView) findViewById(R.id.img_unplug_notify_on_off);
		timeOutSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_time_out);
		volumeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_volume);
		blinkSpeedSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_blink_speed);
		
		timeOutIcon = (ImageView) findViewById(R.id.img_time_out);
		timeOutContent = (TextView) findViewById(R.id.tv_time_out_content);
		
		// Each bar has its own listener, because each writes a different index of settingValues.
		timeOutSeekBar.setOnProgressChangeListener(timeOutChangeListener);
		volumeSeekBar.setOnProgressChangeListener(volumeChangeListener);
		blinkSpeedSeekBar.setOnProgressChangeListener(blinkChangeListener);
		
		// All of these share clickListener, which tells them apart by view id.
		backIcon.setOnClickListener(clickListener);
		
		digitButton0.setOnClickListener(clickListener);
		digitButton1.setOnClickListener(clickListener);
		digitButton2.setOnClickListener(clickListener);
		digitButton3.setOnClickListener(clickListener);
		digitButton4.setOnClickListener(clickListener);
		digitButton5.setOnClickListener(clickListener);
		digitButton6.setOnClickListener(clickListener);
		digitButton7.setOnClickListener(clickListener);
		digitButton8.setOnClickListener(clickListener);
		digitButton9.setOnClickListener(clickListener);
		
		deleteButton.setOnClickListener(clickListener);
		vibrateLayout.setOnClickListener(clickListener);
		flashAlertLayout.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		tryAgainButton.setOnClickListener(clickListener);
		
		notifyToggleButton.setOnClickListener(clickListener);
		changePassLayout.setOnClickListener(clickListener);
		
		
	}
	
	private void applyTheme(){
		// THEMES must parse as an integer. Values 1 to 6 pick a background and five colors, and
		// any other value keeps the earlier ones.
		switch (Integer.parseInt(settings.getValue("THEMES"))) {
		case 1:
			themeBackground = R.drawable.bg_grey;
			
			// The colors are static fields on ActivityQC, so this screen's choice is what other
			// readers of those fields see afterwards.
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
			break;
			
		case 2:
			themeBackground = R.drawable.bg_idigo;
			
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
			break;
			
		case 3:
			themeBackground = R.drawable.bg_pink;
			
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
			break;
			
		case 4:
			themeBackground = R.drawable.bg_deep_purole;
			
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
			break;
			
		case 5:
			themeBackground = R.drawable.bg_cyan;
			
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
			break;
			
		case 6:
			themeBackground = R.drawable.bg_blue;
			
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
			break;

		default:
			break;
		}
		
		passLayout.setBackgroundResource(themeBackground);
		settingLayout.setBackgroundResource(themeBackground);
		rootFrame.setBackgroundColor(ActivityQC.themeColor1);
		
		// From Lollipop the window colors the status bar itself. Below that, applyStatusBarTint
		// colors a view placed under the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final Window window = getWindow(); 
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else{
			applyStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}
		
		// Fonts load from assets on every call, and applyTheme runs in both onCreate and onResume.
		Typeface mainFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Typeface contentFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		
		
		((TextView) findViewById(R.id.tv_0)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_1)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_2)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_3)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_4)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_5)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_6)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_7)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_8)).setTypeface(lightFont);
		((TextView) findViewById(R.id.tv_9)).setTypeface(lightFont);
		
		((TextView) findViewById(R.id.tv_time_out)).setTypeface(mainFont);
		((TextView) findViewById(R.id.tv_input_pass)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_try_again)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_cancel)).setTypeface(contentFont);
		((TextView) findViewById(R.id.title_name)).setTypeface(mainFont);
			
		((TextView) findViewById(R.id.tv_unplug_notify_on_off)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_change_pass)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_time_out_title)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_time_out_title)).setTextColor(ActivityQC.themeColor3);
		
		((TextView) findViewById(R.id.tv_time_out_content)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_vibrate)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_sounf_settings)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_sounf_settings)).setTextColor(ActivityQC.themeColor3);
		
		((TextView) findViewById(R.id.tv_flash_setting)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_flash_setting)).setTextColor(ActivityQC.themeColor3);
		
		((TextView) findViewById(R.id.tv_flash_alert)).setTypeface(contentFont);
		((TextView) findViewById(R.id.tv_blink_speed)).setTypeface(contentFont);
	}
	
	 /**
	  * Reads the platform's status_bar_height dimension. It returns 0 when the resource id is not
	  * found.
	  */
	 public int getStatusBarHeight() {
		 int result = 0;
		 int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		 if (resourceId > 0) {
		  result = getResources().getDimensionPixelSize(resourceId);
		 } 
		 return result;
	}
	
	/**
	 * From KitKat the status bar becomes translucent, and this view is sized to the bar's height
	 * and colored to show through it. Below KitKat nothing happens.
	 */
	public void applyStatusBarTint(View statusBar, int color){
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			int statusBarHeight = getStatusBarHeight();
			
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		} 
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * In modes 1 and 3, back on the pad returns to the settings panel. In mode 2, back leaves with
	 * a slide animation, and in mode 0 back is ignored, so only a correct PIN or the countdown
	 * closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if(unlockMode == 3 || unlockMode == 1){
			if(inSettings){
				inSettings = false;
				settingLayout.setVisibility(View.VISIBLE);
				hidePassLayout();
			} else{
				super.onBackPressed();
				overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
			}
		} else{
			if (unlockMode != 0) {
				super.onBackPressed();
				overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
			}
		}
	}
	
	private void startTimeOut(){
		// The timer runs one extra second and the label shows whole seconds left. With 5 seconds the
		// timer lasts 6000 ms: a tick at 5999 ms shows 5, the last second shows 0.
		timeOutTimer = new CountDownTimer((timeOutSeconds + 1) * 1000, 100) {

            @Override
			public void onTick(long millisUntilFinished) {
            	// Integer division gives whole seconds left: 3950 ms shows 3.
            	timeOutText.setText(""+(millisUntilFinished/1000));
            }

            @Override
			public void onFinish() {
            	// The screen closes when the countdown runs out.
            	finish();
            }
         };
         timeOutTimer.start();
	}
	

	/**
	 * Opens this screen from the settings: MODE 1 sets a first PIN when none is stored, MODE 2 asks
	 * for the stored one.
	 */
	public static Intent pinIntent(Context context) {
		Intent intent = new Intent(context, UnplugActivity.class);
		if (new AppPreferences(context).getValue("UNLOCK_PIN").equals("")) {
			intent.putExtra("MODE", 1);
		} else {
			intent.putExtra("MODE", 2);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, animation and settings come first, because bindViews, applyTheme and
		// refreshSettings all use them.
		setContentView(R.layout.unplug_alert_activity);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		
		settings = new AppPreferences(getApplicationContext());
		
		bindViews();
		applyTheme();
		refreshSettings();
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Without extras, unlockMode keeps the static value left by earlier use.
			unlockMode = extras.getInt("MODE", 0);
		}
		
		pendingPass = null;
		confirmPass =  null;
		inputCount = 0;
		
		passDot1.setBackgroundResource(R.drawable.button_pass);
		passDot2.setBackgroundResource(R.drawable.button_pass);
		passDot3.setBackgroundResource(R.drawable.button_pass);
		passDot4.setBackgroundResource(R.drawable.button_pass);
		
		// Modes 0 and 4 both show the PIN prompt and the timeout area, padded so 5 shows "05".
		if(unlockMode == 0 || unlockMode == 4){
			timeOutLayout.setVisibility(View.VISIBLE);
			passText.setText(R.string.enter_pass);
			timeOutSeconds = Integer.parseInt(settingValues[timeOutIndex]);
			if(timeOutSeconds < 10){
				timeOutText.setText("0" + timeOutSeconds);
			} else{
				timeOutText.setText(""+timeOutSeconds);
			}
			// Only mode 0 starts a countdown. Mode 4 plays the frame animation, and no timer
			// closes the screen.
			if(unlockMode == 0){
				timeOutText.setVisibility(View.VISIBLE);
				timeOutIcon.setVisibility(View.INVISIBLE);
				startTimeOut();
			} else{
				timeOutText.setVisibility(View.INVISIBLE);
				timeOutIcon.setVisibility(View.VISIBLE);
				timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
				AnimationDrawable frameAnimation = (AnimationDrawable) timeOutIcon.getBackground();		            
				frameAnimation.start();
			}
			// Both modes continue as 0, so enterDigit runs the plain stored-PIN check.
			unlockMode = 0;
		} else if(unlockMode == 1){
			timeOutLayout.setVisibility(View.INVISIBLE);
			cancelRetryLayout.setVisibility(View.VISIBLE);
			passText.setText(R.string.enter_new_pass);
		} else if(unlockMode == 2){
			timeOutLayout.setVisibility(View.INVISIBLE);
			passText.setText(R.string.enter_pass);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		
		if(extras != null){
			// The screen stays and takes the new alert: the running countdown stops, and the pad
			// and countdown are reset below.
			if(timeOutTimer != null){
				timeOutTimer.cancel();
			}
			
			// Any mode other than 0 shows the animation below and starts no countdown, and every
			// mode becomes 0 at the end.
			unlockMode = extras.getInt("MODE", 0);
			
			pendingPass = null;
			confirmPass =  null;
			inputCount = 0;
			pinEntered = false;
			
			passDot1.setBackgroundResource(R.drawable.button_pass);
			passDot2.setBackgroundResource(R.drawable.button_pass);
			passDot3.setBackgroundResource(R.drawable.button_pass);
			passDot4.setBackgroundResource(R.drawable.button_pass);
			// The prompt is always the stored-PIN one, because this path always ends in mode 0.
			passText.setText(R.string.enter_pass);
			
			timeOutLayout.setVisibility(View.VISIBLE);
			timeOutSeconds = Integer.parseInt(settingValues[timeOutIndex]);
			if(timeOutSeconds < 10){
				timeOutText.setText("0" + timeOutSeconds);
			} else{
				timeOutText.setText(""+timeOutSeconds);
			}
			if(unlockMode == 0){
				timeOutText.setVisibility(View.VISIBLE);
				timeOutIcon.setVisibility(View.INVISIBLE);
				startTimeOut();
			} else{
				timeOutText.setVisibility(View.INVISIBLE);
				timeOutIcon.setVisibility(View.VISIBLE);
				timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
				AnimationDrawable frameAnimation = (AnimationDrawable) timeOutIcon.getBackground();		            
				frameAnimation.start();
			}
			unlockMode = 0;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * In modes 0 and 2, leaving the foreground closes the screen. In modes 1 and 3 the screen
	 * stays and onResume resets it.
	 */
	@Override
	public void onPause() {
		paused  = true;
		if (unlockMode == 0 || unlockMode == 2) {
		 	finish();
		}
		super.onPause();
	}

	/**
	 * The theme is applied again, so a changed THEMES value takes effect on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		applyTheme();
		
		// paused is false on the first resume after onCreate, so this reset only runs on a return.
		// It forces mode 2 and a clean pad, so the stored PIN must be entered again.
		if(paused){
			paused = false;
			unlockMode = 2;
			inSettings = false;
			pinEntered = false;
			pendingPass = null;
			confirmPass =  null;
			cancelRetryLayout.setVisibility(View.INVISIBLE);
			passText.setText(R.string.enter_pass);
			settingLayout.setVisibility(View.GONE);
			passLayout.setVisibility(View.VISIBLE);
		}
	}
}
