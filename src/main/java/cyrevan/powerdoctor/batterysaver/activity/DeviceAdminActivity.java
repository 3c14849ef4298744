/*
 * Runs the uninstall flow. onCreate reads KILL and UNINSTALL, wires the back button and theme, and
 * with UNINSTALL true calls uninstallApp at once. The screen then closes as soon as it has started
 * the uninstall. uninstallApp finds this app's admin through MyAdminReceiver and drops it when
 * active, then sends ACTION_DELETE with a package: URI. onDestroy follows that finish and ends the
 * process when killProcessOnExit holds.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.widget.MyAdminReceiver;

/**
 * Uninstall: an app that is an active device admin cannot be uninstalled, so with UNINSTALL true
 * this screen first removes the admin and then opens the system's uninstall for this package.
 */
public class DeviceAdminActivity extends Activity {
    private boolean killProcessOnExit = true;
    /**
     * Without extras the screen only shows itself and starts no uninstall.
     */
    private boolean uninstall = false;
    private LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_admin_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // As in CleanJunkActivity: once any extras are present a missing "KILL" reads as
            // false; true applies only when the intent carries no extras.
            killProcessOnExit = bundle.getBoolean("KILL");
            // A missing UNINSTALL reads as false, so the screen just displays.
            uninstall = bundle.getBoolean("UNINSTALL");
        }

        backButton = (LinearLayout) findViewById(R.id.icon_back);
        ((TextView) findViewById(R.id.title_name)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.themeColor1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }

        if (uninstall) {
            // Runs after the layout and theme are set, so they are ready before the screen closes.
            uninstallApp();
        }
    }

    /**
     * Removes this app's device admin when it is active, starts the system's uninstall for this
     * package and closes the screen.
     */
    void uninstallApp() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Only the admin declared by MyAdminReceiver is checked. When it is not active, the
        // uninstall starts straight away.
        ComponentName adminComponent = new ComponentName(this, MyAdminReceiver.class);
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.removeActiveAdmin(adminComponent);
        }
        // The URI names this package, for example package:cyrevan.powerdoctor.batterysaver.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
        // finish leads to onDestroy, where KILL decides whether the process ends too.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out replaces the default exit animation.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Killing the process ends every component in it, not just this screen.
        if (killProcessOnExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
