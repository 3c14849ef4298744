/*
 * Chains the splash animations. When the icon's fade-in ends, it makes the icon visible and starts
 * the app-name fade-in, reading the splash activity's package-private views and animation
 * directly.
 */
package cyrevan.powerdoctor.batterysaver;

import android.view.View;
import android.view.animation.Animation;

class SplashIconAnimListener implements Animation.AnimationListener {
    final ActivitySplish splash;

    SplashIconAnimListener(ActivitySplish splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.iconView.setVisibility(View.VISIBLE);
        splash.appNameView.startAnimation(splash.appNameAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
