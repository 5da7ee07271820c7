package com.talvetix.mydeviceinfo.pager;

import android.content.Context;
import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.p;

import com.talvetix.mydeviceinfo.fragments.BatteryFragment;
import com.talvetix.mydeviceinfo.fragments.BuildFragment;
import com.talvetix.mydeviceinfo.fragments.CpuFragment;
import com.talvetix.mydeviceinfo.fragments.DisplayFragment;
import com.talvetix.mydeviceinfo.fragments.ModelFragment;
import com.talvetix.mydeviceinfo.fragments.OsInfoFragment;
import com.talvetix.mydeviceinfo.fragments.RamFragment;
import com.talvetix.mydeviceinfo.fragments.RootFragment;
import com.talvetix.mydeviceinfo.fragments.SdCardFragment;
import com.talvetix.mydeviceinfo.fragments.SimFragment;
import com.talvetix.mydeviceinfo.fragments.WifiFragment;
import com.talvetix.mydeviceinfo.utils.AppUtils;

import java.util.Locale;

public class DeviceInfoPagerAdapter extends p {

	private Context context;
	/**
	 * Order must match the switch in a(int): the title at index k belongs to the fragment built in
	 * case k, so "Storage" (index 9) pairs with SdCardFragment.
	 */
	public static final String[] sectionTitles = { "Battery", "Build", "CPU",
			"Display", "Model", "OS", "RAM", "Root", "SIM", "Storage", "WiFi" };

	public DeviceInfoPagerAdapter(Context context, n fragmentManager) {
		super(fragmentManager);
		this.context = context;
	}

	// Creates the fragment shown on the given page.
	@Override
	public i a(int position) {
		i fragment = null;
		switch (position) {
		case 0:
			fragment = new BatteryFragment();
			break;
		case 1:
			fragment = new BuildFragment();
			break;
		case 2:
			fragment = new CpuFragment();
			break;
		case 3:
			fragment = new DisplayFragment();
			break;
		case 4:
			fragment = new ModelFragment();
			break;
		case 5:
			fragment = new OsInfoFragment();
			break;
		case 6:
			fragment = new RamFragment();
			break;
		case 7:
			fragment = new RootFragment();
			break;
		case 8:
			fragment = new SimFragment();
			break;
		case 9:
			fragment = new SdCardFragment();
			break;
		case 10:
			fragment = new WifiFragment();
			break;
		// Positions outside 0..10 get a ModelFragment, so this method never returns null.
		default:
			fragment = new ModelFragment();
			break;
		}
		return fragment;
	}

	// Number of pages.
	@Override
	public int b() {
		// The page count comes from the title array, so a new title without a matching case shows
		// a ModelFragment on its page.
		return sectionTitles.length;
	}

	// Title of the given page.
	@Override
	public CharSequence c(int position) {
		// The modulo keeps non-negative positions inside the array, e.g. 12 % 11 = 1 gives
		// "BUILD". Locale.UK keeps upper-casing the same whatever the device locale is.
		return AppUtils.formatTitle(context,sectionTitles[position % sectionTitles.length]
				.toUpperCase(Locale.UK),-1);
	}

}
