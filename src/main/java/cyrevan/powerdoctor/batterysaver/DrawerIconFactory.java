/*
 * Supplies the Fragment for the drawer and defines it as a static nested class, so the fragment
 * keeps no reference to the factory. The fragment inflates its views and builds its
 * DeviceStatsHelper in onCreateView. It registers a battery receiver in onResume and removes it in
 * onPause, and both a resume and a broadcast call showBattery to redraw the three texts.
 */
package cyrevan.powerdoctor.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cyrevan.powerdoctor.batterysaver.util.DeviceStatsHelper;

/**
 * Makes the drawer's one Fragment section, the Battery Doctor home.
 */
public class DrawerIconFactory {

    /**
     * The activity argument is unused, and every call returns a new fragment.
     */
    public static Fragment create(ActivityQC activity) {
        return new BatteryDoctorFragment();
    }

    /**
     * Shows the battery level, whether it charges and the temperature in the TEMP_UNIT unit, all
     * read through DeviceStatsHelper, and redraws them on every ACTION_BATTERY_CHANGED while it is
     * resumed. The button opens the first charging tip. Public with a no-argument constructor, so
     * the FragmentActivity can restore it after a recreate.
     */
    public static class BatteryDoctorFragment extends Fragment {
        private TextView levelView;
        private TextView chargingView;
        private TextView temperatureView;
        private DeviceStatsHelper deviceStats;
        /**
         * The intent's extras are ignored; showBattery reads fresh values through
         * DeviceStatsHelper.
         */
        private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showBattery();
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.main_battery_home, container, false);
            view.setBackgroundColor(ActivityQC.themeColor1);
            levelView = (TextView) view.findViewById(R.id.tv_home_level);
            chargingView = (TextView) view.findViewById(R.id.tv_home_charging);
            temperatureView = (TextView) view.findViewById(R.id.tv_home_temperature);
            TextView tipsButton = (TextView) view.findViewById(R.id.btn_home_charging_tips);
            tipsButton.setTextColor(ActivityQC.themeColor1);
            tipsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogHelper(getActivity()).showChargingTipDialog(1);
                }
            });
            deviceStats = new DeviceStatsHelper(getActivity());
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // showBattery is also called directly, so the texts are filled on every resume even
            // before any broadcast arrives.
            getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            showBattery();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Pairs with the register in onResume; unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            getActivity().unregisterReceiver(batteryReceiver);
        }

        /**
         * Needs onCreateView to have run, since it uses the views and the deviceStats set there.
         */
        private void showBattery() {
            levelView.setText(deviceStats.getLevel() + "%");
            chargingView.setText(deviceStats.isCharging() ? R.string.main_charging : R.string.main_not_charging);
            temperatureView.setText(deviceStats.getTemperatureText());
        }
    }
}
