/*
 * Supplies the eleven device-info pages to a view pager. getCount and getPageTitle both come from
 * sectionTitles, while getItem builds each page's fragment from its switch, so the array and the
 * switch must stay in the same order. Titles are upper-cased and colored white through
 * AppUtils.colorText, using the context given at construction.
 */
package com.talvetix.mydeviceinfo.pager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
import com.talvetix.mydeviceinfo.util.AppUtils;

import java.util.Locale;

public class DeviceInfoPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Used only to color the page titles.
	 */
	private Context context;
	/**
	 * Order must match the switch in getItem(int): the title at index k belongs to the fragment built in
	 * case k, so "Storage" (index 9) pairs with SdCardFragment.
	 */
	public static final String[] sectionTitles = { "Battery", "Build", "CPU",
			"Display", "Model", "OS", "RAM", "Root", "SIM", "Storage", "WiFi" };

	public DeviceInfoPagerAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.context = context;
	}

	// Creates the fragment shown on the given page.
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// FragmentPagerAdapter calls this only when its fragment manager holds no fragment for the
		// position, so each case returns a new instance.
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
		// Positions outside 0 to 10 fall back to a model page instead of returning null.
		default:
			fragment = new ModelFragment();
			break;
		}
		return fragment;
	}

	// Number of pages.
	@Override
	public int getCount() {
		return sectionTitles.length;
	}

	// Title of the given page.
	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps any non-negative position inside the array, e.g. 12 maps to index 1,
		// Build. Locale.UK fixes the upper-casing rules so titles do not change with the device
		// language.
		return AppUtils.colorText(context,sectionTitles[position % sectionTitles.length]
				.toUpperCase(Locale.UK), Color.WHITE);
	}

}
