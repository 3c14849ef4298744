/*
 * Splash screen that fades its views in one after another over a themed background. onCreate binds
 * the views, starts the icon's 300 ms fade-in and attaches a listener to each animation.
 * SplashIconAnimListener starts the app-name fade when the icon's ends, reaching views and
 * animations through package-private fields. The background drawable follows the stored THEMES
 * value, and the back button is ignored.
 */
package cyrevan.powerdoctor.batterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrevan.powerdoctor.batterysaver.data.AppPreferences;

public class ActivitySplish extends Activity {

    /**
     * Package-private so listener classes in this package can use these views directly, as
     * SplashIconAnimListener does.
     */
    ImageView iconView;
    ImageView appNameView;
    TextView contentTextView;
    private LinearLayout splashLayout;
    private AppPreferences preferenceStore;
    private int backgroundRes;
    private Animation iconAnimation;
    Animation appNameAnimation, contentAnimation;

    /**
     * Left empty so that back cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() { // NOTHING
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish);

        //region INIT
        iconView = (ImageView) findViewById(R.id.icon_app);
        appNameView = (ImageView) findViewById(R.id.app_name);
        contentTextView = (TextView) findViewById(R.id.tv_app_content);
        splashLayout = (LinearLayout) findViewById(R.id.view_splish);
        preferenceStore = new AppPreferences(getApplicationContext());
        //endregion

        startSplashAnimation();
        // The listeners are attached in the same UI-thread pass as the icon's startAnimation,
        // before any frame runs it, so the icon's end callback is still delivered.
        setAnimationListeners();

        // A THEMES value outside 1 to 6 leaves backgroundRes at 0, and setBackgroundResource(0)
        // removes the background. A non-numeric value makes parseInt throw.
        switch (Integer.parseInt(preferenceStore.getValue("THEMES"))) {
            case 1:
                backgroundRes = R.drawable.bg_grey;
                break;
            case 2:
                backgroundRes = R.drawable.bg_idigo;
                break;

            case 3:
                backgroundRes = R.drawable.bg_pink;
                break;

            case 4:
                backgroundRes = R.drawable.bg_deep_purole;
                break;

            case 5:
                backgroundRes = R.drawable.bg_cyan;
                break;

            case 6:
                backgroundRes = R.drawable.bg_blue;
                break;
        }
        splashLayout.setBackgroundResource(backgroundRes);
    }

    /**
     * All three animations load the same fade-in resource and use 300 ms. Only the icon's starts
     * here; SplashIconAnimListener starts the app-name one.
     */
    private void startSplashAnimation() {
        iconAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        iconAnimation.setDuration(300);
        appNameAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        appNameAnimation.setDuration(300);
        contentAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        contentAnimation.setDuration(300);
        iconView.startAnimation(iconAnimation);
    }

    public void setAnimationListeners() {
        iconAnimation.setAnimationListener(new SplashIconAnimListener(this));
        appNameAnimation.setAnimationListener(new AppNameAnimListener(this));
        contentAnimation.setAnimationListener(new ContentAnimListener(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

}
