/*
 * Shows fixed build properties from android.os.Build, plus the secure Android ID, in text views.
 * onCreateView binds each view and then calls populateBuildInfo once, so the lookups must come
 * before the fill; nothing updates the views later.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;

import java.util.Date;

public class BuildFragment extends Fragment {

	Context context;
	TextView boardView;
	TextView bootloaderView;
	TextView idView;
	TextView deviceIdView;
	TextView hardwareView;
	TextView hostView;
	TextView timeView;
	TextView typeView;
	TextView userView;

	/**
	 * Every value except BOARD is joined to an empty string first, so a null field appears as the
	 * text null.
	 */
	private void populateBuildInfo() {
		boardView.setText(Build.BOARD);
		// Build.TIME is in milliseconds since the epoch, and Date's string form renders it in the
		// device's default time zone.
		timeView.setText(""+new Date(Build.TIME));
		bootloaderView.setText("" + Build.BOOTLOADER);
		hardwareView.setText("" + Build.HARDWARE);
		hostView.setText("" + Build.HOST);
		idView.setText("" + Build.ID);
		// Read through the activity's content resolver, so this only works while the fragment is
		// attached.
		deviceIdView.setText(""
				+ Settings.Secure.getString(getActivity()
						.getContentResolver(), Settings.Secure.ANDROID_ID));
		typeView.setText("" + Build.TYPE);
		userView.setText("" + Build.USER);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_build, null);
		boardView = (TextView) rootView.findViewById(R.id.tvBuildBoard);
		bootloaderView = (TextView) rootView
				.findViewById(R.id.tvBuildBootLoader);
		idView = (TextView) rootView.findViewById(R.id.tvBuildID);
		deviceIdView = (TextView) rootView.findViewById(R.id.tvBuildDeviceId);
		hardwareView = (TextView) rootView.findViewById(R.id.tvBuildHardware);
		hostView = (TextView) rootView.findViewById(R.id.tvBuildHost);
		timeView = (TextView) rootView.findViewById(R.id.tvBuildTime);
		typeView = (TextView) rootView.findViewById(R.id.tvBuildType);
		userView = (TextView) rootView.findViewById(R.id.tvBuildUser);
		populateBuildInfo();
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

}
