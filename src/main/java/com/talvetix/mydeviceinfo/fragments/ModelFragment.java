/*
 * Shows the device's brand, device, manufacturer, model and product names from android.os.Build.
 * onCreateView binds the five views and then fills them once through populateModelInfo; the values
 * are fixed for the build, so nothing refreshes them.
 */
package com.talvetix.mydeviceinfo.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetix.mydeviceinfo.R;

public class ModelFragment extends Fragment {

	Context context;
	TextView brandView;
	TextView deviceView;
	TextView manufacturerView;
	TextView modelView;
	TextView productView;

	private void populateModelInfo() {
		// Joining to an empty string turns each value into a String, so a null field shows as the
		// text null.
		brandView.setText("" + Build.BRAND);
		deviceView.setText("" + Build.DEVICE);
		manufacturerView.setText("" + Build.MANUFACTURER);
		modelView.setText("" + Build.MODEL);
		productView.setText("" + Build.PRODUCT);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_model, null);

		modelView = (TextView) rootView.findViewById(R.id.tvModel);
		brandView = (TextView) rootView.findViewById(R.id.tvModelBrand);
		deviceView = (TextView) rootView.findViewById(R.id.tvModelDevice);
		manufacturerView = (TextView) rootView.findViewById(R.id.tvModelManu);
		productView = (TextView) rootView.findViewById(R.id.tvModelProduct);

		// Must follow the lookups, since populateModelInfo writes straight to the view fields.
		populateModelInfo();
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
