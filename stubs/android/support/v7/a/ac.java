package android.support.v7.a;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support-v7 activity base the app extends (no registry serves support-v7 here).
 * It is the served support-v4 FragmentActivity, which already gives getSupportFragmentManager().
 */
public class ac extends FragmentActivity {
}
