/*
 * Shows the battery state in a set of text views and keeps it current while the fragment lives.
 * onCreateView looks up the views and registers the receiver for battery-changed and power
 * connect/disconnect broadcasts. It then fills the views at once from the sticky battery intent
 * that registration returns. Each later broadcast reaches updateBatteryInfo through the receiver,
 * and that method also calls getBatteryCapacity. The views must be bound before the first update,
 * and onDestroy unregisters the receiver that onCreateView registered.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;

public class BatteryFragment extends Fragment {
	
	Context context;
	/**
	 * Sticky battery-changed intent returned by registerReceiver in onCreateView; it holds the
	 * battery state at registration time, or null if none was ever broadcast.
	 */
	Intent batteryIntent;
	
	TextView chargingView;
	TextView percentageView;
	TextView chargingViaView;
	TextView tempView;
	TextView capacityView;
	TextView voltageView;
	TextView healthView;
	TextView technologyView;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast rewrites every field. A power broadcast carries no battery extras, so
			// the last battery broadcast is read instead.
			updateBatteryInfo(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) ? intent
					: context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
		}
	};
	
	/**
	 * Fills every battery view from one battery-changed intent; if the present extra is missing or
	 * false, every view shows a placeholder instead.
	 */
	private void updateBatteryInfo(Intent intent) {
		boolean present = intent.getBooleanExtra(
				BatteryManager.EXTRA_PRESENT, false);
		if (present) {
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// Full counts as charging, so a device left plugged in at 100% still reads Yes and
			// still shows its charger type.
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			// The temperature extra is in tenths of a degree Celsius, so 312 becomes 31.2 °C; a
			// missing extra shows 0.0 °C.
			float temp = temperature / 10f;
			tempView.setText(""+temp+" \u00B0C");
			
			// Any plugged value other than USB is shown as AC below whenever the status counts as
			// charging.
			boolean usbCharge = intent.getIntExtra(
					BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
			
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Float division gives a fraction that is then scaled and truncated, e.g. level 199 of
			// scale 200 gives 0.995 and shows 99 %, not 100 %.
			float chargedPct = level / (float) scale;
			
			chargingView.setText(isCharging?"Yes":"No");
			chargingViaView.setText(isCharging ? usbCharge ? "USB" : "AC" : "--");
			percentageView.setText(((int) (chargedPct * 100))+" %");
			
			
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			
			// Health values not listed in the switch, including the 0 default for a missing extra,
			// leave this placeholder.
			String healthString = "--";
			
			switch(health){
			case BatteryManager.BATTERY_HEALTH_COLD:
				healthString = "Cold";
				break;
			case BatteryManager.BATTERY_HEALTH_DEAD:
				healthString = "Dead";
				break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
				healthString = "Good";
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				healthString = "Over Heat";
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				healthString = "Over Volatage";
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				healthString = "Unspecified Failure";
				break;
			}
			healthView.setText(healthString);
			
			// The technology view is only written when the intent has extras, and only an empty
			// string maps to the placeholder, not a missing key.
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				String technology = bundle.getString(BatteryManager.EXTRA_TECHNOLOGY);
				if(!"".equals(technology))technologyView.setText(technology);
				else technologyView.setText("--");
			}
			
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			// The voltage extra is in millivolts; zero or below, including the 0 default for a
			// missing extra, shows the placeholder.
			if(voltage>0){
				voltageView.setText(voltage+" mV");
			}else voltageView.setText("--");
			
			// Capacity is read again by reflection on every update, not cached.
			capacityView.setText(getBatteryCapacity());
		}else{
			chargingView.setText("Not Available");
			capacityView.setText("--");
			voltageView.setText("--");
			chargingViaView.setText("--");
			healthView.setText("--");
			percentageView.setText("--");
			technologyView.setText("--");
			tempView.setText("--");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_battery, null);
		
		chargingView = (TextView) rootView.findViewById(R.id.tvBatteryCharging);
		percentageView = (TextView) rootView.findViewById(R.id.tvBatteryPercentage);
		chargingViaView = (TextView) rootView.findViewById(R.id.tvBatteryChargingVia);
		tempView = (TextView) rootView.findViewById(R.id.tvBatteryTemp);
		capacityView = (TextView) rootView.findViewById(R.id.tvBatteryCapacity);
		healthView = (TextView) rootView.findViewById(R.id.tvBatteryHealth);
		voltageView = (TextView) rootView.findViewById(R.id.tvBatteryVoltage);
		technologyView = (TextView) rootView.findViewById(R.id.tvBatteryTechnology);
		
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

		// Because the filter includes the sticky battery-changed action, registration returns the
		// latest sticky intent, which seeds the views without waiting for a broadcast.
		batteryIntent = getActivity().registerReceiver(receiver, intentFilter);
		
		updateBatteryInfo(batteryIntent);
		
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for getBatteryCapacity, which passes it to the PowerProfile constructor; onAttach
		// runs before onCreateView, so it is set by the first update.
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	// Reads the design capacity through the hidden PowerProfile class.
	public String getBatteryCapacity() {
		// Stays null if construction fails; the invoke below then throws, the exception is caught,
		// and the placeholder is returned.
		Object powerProfile = null;
		String batteryCapacity = "--";
		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
		try {
			powerProfile = Class.forName(POWER_PROFILE_CLASS)
					.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		double batteryCapacityDouble = 0;
		try {
			// The cast unboxes the Double returned by the reflective call, and a value of zero or
			// below keeps the placeholder.
			batteryCapacityDouble = (double) Class.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", String.class)
					.invoke(powerProfile, "battery.capacity");
			if (batteryCapacityDouble > 0)
				batteryCapacity = ""+batteryCapacityDouble+ " mAh";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return batteryCapacity;
	}
	
	// Stops listening for battery updates.
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the activity because the receiver was registered on the activity in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

}
