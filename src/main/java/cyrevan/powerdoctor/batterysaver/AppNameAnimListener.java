/*
 * Second link in the splash chain: it reads appNameView, contentTextView and contentAnimation
 * straight from the ActivitySplish it was given, so those fields must be set before the name fade
 * ends.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;
import android.view.animation.Animation;

/**
 * Links the splash steps: when the app-name fade ends, the name stays visible and the content
 * text fade begins.
 */
class AppNameAnimListener implements Animation.AnimationListener {
    final ActivitySplish splash;

    AppNameAnimListener(ActivitySplish splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.appNameView.setVisibility(View.VISIBLE);
        // Starting the content fade here, and not with the name fade, makes the two fades run one
        // after the other.
        splash.contentTextView.startAnimation(splash.contentAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
