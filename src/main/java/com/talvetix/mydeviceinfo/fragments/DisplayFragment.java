/*
 * Shows the screen size class, resolution, density and orientation, plus the Build.DISPLAY string.
 * onCreateView binds the views and calls updateDisplayInfo once. onConfigurationChanged calls it
 * again, so orientation and pixel sizes follow a rotation that reaches the fragment without
 * recreating it. updateDisplayInfo reads the current configuration and the default display's
 * metrics on every call, so it needs the fragment attached to an activity.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;

public class DisplayFragment extends Fragment {

	Context context;
	TextView typeView;
	TextView displayView;
	TextView densityUnitView;
	TextView densityTypeView;
	TextView sizeView;
	TextView orientationView;

	private void updateDisplayInfo() {
		// The size class is screenLayout masked with SCREENLAYOUT_SIZE_MASK; the five named
		// classes are matched in turn, and any other masked value falls back to Normal.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			displayView.setText("Large");
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			displayView.setText("Normal");
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			displayView.setText("Small");
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			displayView.setText("Extra Large");
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_UNDEFINED)
			displayView.setText("Undefined");
		else
			displayView.setText("Normal");
		
		DisplayMetrics metrics = new DisplayMetrics();
		// Metrics come from the default display and follow the current rotation, so 1080 X 1920 in
		// portrait is reported as 1920 X 1080 after turning to landscape.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		sizeView.setText(metrics.widthPixels + " X " + metrics.heightPixels);
		// Any orientation other than landscape, including undefined, reads Portrait.
		orientationView.setText(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE?"Landscape":"Portrait");
		// Exact bucket densities map straight to their names, and every branch shows the raw dpi
		// in the unit view. Other values reach the final else, where e.g. 420 dpi is above XHIGH
		// (320) and at most XXHIGH (480), so it shows XXHDPI.
		if (density == DisplayMetrics.DENSITY_HIGH) {
			densityTypeView.setText("HDPI");
			densityUnitView.setText(density+"");
		}
		else if (density == DisplayMetrics.DENSITY_MEDIUM){
			densityTypeView.setText("MDPI");
			densityUnitView.setText(density+"");
		}
		else if (density == DisplayMetrics.DENSITY_LOW){
			densityTypeView.setText("LDPI");
			densityUnitView.setText(density+"");
		}
		else if (density == DisplayMetrics.DENSITY_XHIGH){
			densityTypeView.setText("XHDPI");
			densityUnitView.setText(density+"");
		}
		else if (density == DisplayMetrics.DENSITY_XXHIGH){
			densityTypeView.setText("XXHDPI");
			densityUnitView.setText(density+"");
		}
		else if (density == DisplayMetrics.DENSITY_XXXHIGH){
			densityTypeView.setText("XXXHDPI");
			densityUnitView.setText(density+"");
		}
		else {
			// A density between the buckets takes the next one up, as resources do.
			densityTypeView.setText(density <= DisplayMetrics.DENSITY_LOW ? "LDPI" : density <= DisplayMetrics.DENSITY_MEDIUM ? "MDPI"
					: density <= DisplayMetrics.DENSITY_HIGH ? "HDPI" : density <= DisplayMetrics.DENSITY_XHIGH ? "XHDPI"
					: density <= DisplayMetrics.DENSITY_XXHIGH ? "XXHDPI" : "XXXHDPI");
			densityUnitView.setText(density+"");
		}
		// Build.DISPLAY is the build's display ID string, not a property of the screen.
		typeView.setText(Build.DISPLAY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_display, null);
		displayView = (TextView) rootView.findViewById(R.id.tvDisplay);
		densityTypeView = (TextView) rootView
				.findViewById(R.id.tvDisplayDensityType);
		densityUnitView = (TextView) rootView
				.findViewById(R.id.tvDisplayDensityUnit);
		orientationView = (TextView) rootView
				.findViewById(R.id.tvDisplayOrientation);
		sizeView = (TextView) rootView.findViewById(R.id.tvDisplaySize);
		typeView = (TextView) rootView.findViewById(R.id.tvDisplayType);
		updateDisplayInfo();
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-reads size class, metrics and orientation so the views match the new configuration.
		updateDisplayInfo();
	}

}
