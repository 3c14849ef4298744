/*
 * Builds the cooler screen. onCreate reads the KILL extra, wires the back and cool-down buttons,
 * tints the bars and shows the battery temperature once through DeviceStatsHelper. The cool-down
 * button runs killBackgroundProcesses and reports in a long toast how many processes it reached.
 * When the screen is destroyed, the whole app process ends if killProcessOnExit is still true.
 */
package cyrevan.powerdoctor.batterysaver.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import cyrevan.powerdoctor.batterysaver.ActivityQC;
import cyrevan.powerdoctor.batterysaver.R;
import cyrevan.powerdoctor.batterysaver.util.DeviceStatsHelper;

/**
 * Device cooler: shows the battery temperature and ends the background processes of the other
 * running apps, so the device has less work to do.
 */
public class CoolDownCPUActivity extends Activity {
    /**
     * Stays true only when the starting intent has no extras at all.
     */
    private boolean killProcessOnExit = true;
    private TextView temperatureText;
    private Button coolDownButton;
    private LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cool_down_cpu_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // As in CleanJunkActivity: once any extras are present a missing "KILL" reads as
            // false; true applies only when the intent carries no extras.
            killProcessOnExit = bundle.getBoolean("KILL");
        }

        backButton = (LinearLayout) findViewById(R.id.icon_back);
        temperatureText = (TextView) findViewById(R.id.tv_cool_temperature);
        coolDownButton = (Button) findViewById(R.id.btn_cool_down);

        ((TextView) findViewById(R.id.title_name)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        coolDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = killBackgroundProcesses();
                // The count fills the format argument of service_cool_down_done.
                Toast.makeText(getApplicationContext(), getString(R.string.service_cool_down_done, count), Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.themeColor1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }

        // Read once when the screen opens. The text does not change while the screen stays open.
        temperatureText.setText(new DeviceStatsHelper(this).getTemperatureText());
    }

    /**
     * Ends the background processes of every running process that does not belong to this app
     * and returns how many processes that was. The system lists only the processes it lets this
     * app see.
     */
    int killBackgroundProcesses() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        int count = 0;
        // getRunningAppProcesses can return null, and then nothing is killed and the count is 0.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process that hosts this package is skipped as a whole, even if other packages
                // share it.
                if (Arrays.asList(process.pkgList).contains(getPackageName())) {
                    continue;
                }
                for (String packageName : process.pkgList) {
                    // Every package in the process is asked to end. This call needs the
                    // KILL_BACKGROUND_PROCESSES permission.
                    activityManager.killBackgroundProcesses(packageName);
                }
                // Counts processes, not packages. For example, four listed processes, one of them
                // this app's, give 3, even if one process held two packages.
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out replaces the default exit animation once super has finished the screen.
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
