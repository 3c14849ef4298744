package cyrevan.powerdoctor.batterysaver;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

/**
 * Last splash step: when the content text fade ends, the text stays visible, the main drawer
 * screen starts and the splash finishes.
 */
class ContentAnimListener implements Animation.AnimationListener {
    final ActivitySplish splash;

    ContentAnimListener(ActivitySplish splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.contentTextView.setVisibility(View.VISIBLE);
        splash.startActivity(new Intent(splash, ActivityQC.class));
        splash.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
