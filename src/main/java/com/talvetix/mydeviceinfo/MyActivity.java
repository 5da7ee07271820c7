/*
 * Builds the main screen: a tabbed ViewPager of device-info pages, a navigation drawer whose items
 * close the drawer and hand off to AppUtils helpers, and optional banner and interstitial ads
 * switched on by flags read from PreferenceStore. onCreate binds the views, wires the drawer, sets
 * up the tabs, loads the ads, tints the menu titles, then starts a background thread. That thread
 * gathers root, Superuser and BusyBox status and stores them in settings as one string on the UI
 * thread. The back key first closes an open drawer, then shows a rating dialog, and only leaves
 * once the app is marked rated or clearDone is set.
 */
package com.talvetix.mydeviceinfo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talvetix.mydeviceinfo.pager.DeviceInfoPagerAdapter;
import com.talvetix.mydeviceinfo.prefs.PreferenceStore;
import com.talvetix.mydeviceinfo.util.AppLog;

import java.io.File;

public class MyActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    private StringBuilder builder;
    private android.support.v7.app.ActionBar actionBar;
    private ViewPager pager;
    /**
     * Page the pager jumps to when the tabs are set up; SelectPageTask resets it to 0 after the
     * jump.
     */
    private int pageIndex;

    private Context context;
    private ProgressDialog progressDialog;
    private RelativeLayout noDataLayout;
    private TextView tryAgainButton;
    private View contentView;
    private ProgressBar progressBar;

    private View aboutParseLayout, aboutLogo;
    private TabLayout tabLayout;
    private MenuItem shareItem, rateItem, developerItem, homeItem, contactItem, appsMoreItem, secondaryItem;


    private Dialog placeholderDialog = null;

    /**
     * Set by the drawer's rate item and by the Done and No dialog buttons; once true,
     * onBackPressed stops showing the rating dialog for this activity instance.
     */
    private boolean clearDone;
    private Dialog clearDialog;

    private PreferenceStore settings;

    InterstitialAd interstitialAd;
    /**
     * Becomes true in the interstitial's onAdLoaded; the page listener checks it before calling
     * show.
     */
    boolean interstitialLoaded;

    /**
     * Each holds "--" until the root-check thread in onCreate replaces it; the thread then joins
     * all four into the stored root info.
     */
    String rootStatus = "--", busyBoxStatus = "--", superUserStatus = "--", rootPath = "--";
    /**
     * One-shot triggers: onPageScrolled clears a flag before showing the ad, so each page fires at
     * most once, and page three starts disabled.
     */
    boolean showAdOnPageThree = false;
    boolean showAdOnPageFive = true;

    private void setupDrawer(NavigationView navigationView) {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every listed branch closes the drawer first; the true returned below marks any
                // item as selected, including ids not listed here.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        menuItem.setChecked(true);
                        drawerLayout.closeDrawers();
                        tintMenuTitles();
                        break;

                    case R.id.nav_menu_share:
                        drawerLayout.closeDrawers();
                        com.talvetix.mydeviceinfo.util.AppUtils.shareApp(context);
                        break;

                    case R.id.nav_menu_contact:
                        drawerLayout.closeDrawers();
                        com.talvetix.mydeviceinfo.util.AppUtils.contactUs(context);
                        break;

                    case R.id.nav_menu_rate:
                        drawerLayout.closeDrawers();
                        // Picking rate from the drawer also sets clearDone, so the next back press
                        // leaves without the rating dialog.
                        clearDone = true;
                        com.talvetix.mydeviceinfo.util.AppUtils.rateApp(context);
                        break;

                    case R.id.nav_menu_developer:
                        drawerLayout.closeDrawers();
                        com.talvetix.mydeviceinfo.util.AppUtils.openDeveloperPage(context);
                        break;
                    case R.id.nav_menu_apps_more:
                        drawerLayout.closeDrawers();
                        com.talvetix.mydeviceinfo.util.AppUtils.openMoreApps(context);
                        break;
                }

                return true;
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        // setupTabs calls this before setupWithViewPager, so the tabs can take their titles from
        // this adapter.
        viewPager.setAdapter(new DeviceInfoPagerAdapter(this.context, getSupportFragmentManager()));
    }

    /**
     * Moves the pager to a requested page after a round-trip through a background thread, so the
     * jump happens on the UI thread after the adapter is attached.
     */
    public class SelectPageTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            for (int i = 0; i < 500; i++) {
            }
            // Returns the requested index unchanged; onPostExecute receives it on the UI thread,
            // where the pager may be touched.
            return integers[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            pager.setCurrentItem(integer);
            // Reset so a later setupTabs call opens the first page unless pageIndex is set again.
            pageIndex = 0;

        }
    }

    /**
     * Puts the home area in its loading state: spinner and empty-state layout shown, retry button
     * and pager hidden.
     */
    private void showProgress(boolean show) {
        progressBar.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void tintMenuTitles() {
        // Home is drawn in 0xFF00995E and apps-more in black; called again when Home is picked so
        // both tints are reapplied.
        homeItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, homeItem.getTitle().toString(), 0xFF00995E));
        appsMoreItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, appsMoreItem.getTitle().toString(), Color.BLACK));
    }


    private void loadBannerAd() {
        // Creates the banner in code and adds it to the FrameLayout with id adView; the listener
        // only logs events under the "Ad" tag.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.adView);
        bannerLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppLog.log("Ad", "Loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // i is the SDK error code, appended with no separator, so code 3 logs "Error3".
                AppLog.log("Ad", "Error" + i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLog.log("Ad", "Opened");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppLog.log("Ad", "Closed");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AppLog.log("Ad", "LeftApp");
            }
        });
    }

    private void loadInterstitialAd() {
        // Each call builds a new InterstitialAd and replaces the field, so the page listener
        // always shows the latest one.
        interstitialAd = new InterstitialAd(MyActivity.this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // progressDialog is created in onCreate before any ad loads, so it is never null
                // here.
                progressDialog.dismiss();
                interstitialLoaded = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loads a fresh ad after every close; interstitialLoaded stays true meanwhile, so
                // a later trigger calls show on the new instance.
                loadInterstitialAd();
            }
        });
    }

    /**
     * Needs contentView, noDataLayout and tabLayout already bound in onCreate; swaps the
     * empty-state layout for the pager, binds the tabs, queues the jump to pageIndex and hooks the
     * ad triggers.
     */
    private void setupTabs() {

        contentView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);

        pager = (ViewPager) findViewById(R.id.viewpager);

        if (pager != null) {
            setupViewPager(pager);
        }

        tabLayout.setupWithViewPager(pager);
        tabLayout.invalidate();

        AppLog.log("TabSize", tabLayout.getTabCount() + "--");

        SelectPageTask selectPage = new SelectPageTask();
        // Passes pageIndex, which stays 0 unless set elsewhere; the task hands it back to
        // onPostExecute.
        selectPage.execute(pageIndex);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // onPageScrolled reports the leftmost visible page, so swiping from page 3 toward
                // page 4 reports position 3 and shows the ad if it is loaded and this trigger is
                // still armed.
                if (position == 3 && interstitialLoaded && showAdOnPageThree) {
                    showAdOnPageThree = false;
                    interstitialAd.show();
                }

                if (position == 5 && interstitialLoaded && showAdOnPageFive) {
                    showAdOnPageFive = false;
                    interstitialAd.show();
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showClearDialog() {
        // Builds a new dialog on every call; the window takes a copy of its current attributes and
        // overrides only width and height, so it spans the screen width while keeping its other
        // settings.
        clearDialog = new Dialog(context);
        clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearDialog.setContentView(R.layout.dialog_c_picker);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = clearDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Yes opens the rating page and marks the app rated, then calls onBackPressed again, which
        // now skips the dialog and leaves unless the drawer is open.
        clearDialog.findViewById(R.id.btnClearYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
                com.talvetix.mydeviceinfo.util.AppUtils.rateApp(context);
                settings.setRated(true);
                onBackPressed();
            }
        });

        // Done marks the app rated and sets clearDone, so the repeated onBackPressed call goes
        // straight to the default back behaviour.
        clearDialog.findViewById(R.id.btnClearDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
                settings.setRated(true);
                clearDone = true;
                onBackPressed();
            }
        });

        // No stores rated as false, so only clearDone keeps this activity instance from asking
        // again.
        clearDialog.findViewById(R.id.btnClearNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
                settings.setRated(false);
                clearDone = true;
                onBackPressed();
            }
        });

        clearDialog.show();
    }

    @Override
    public void onBackPressed() {

        // An open drawer always takes the back press first, then the rating prompt, and only then
        // the default behaviour.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (!settings.isRated() && !clearDone) {
            showClearDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The try-again button is the only view that onCreate registers with this activity as its
     * listener, so a click here switches to the loading state.
     */
    @Override
    public void onClick(View view) {
        showProgress(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity);

        context = this;

        builder = new StringBuilder();

        settings = new PreferenceStore(context);
        // Clears the stored root info before the background thread below writes the new value.
        settings.setRootInfo("");


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");

        // contentView and the pager field both point at the viewpager view; setupTabs looks it up
        // again for the pager.
        contentView = findViewById(R.id.viewpager);
        noDataLayout = (RelativeLayout) findViewById(R.id.layoutHomeWithoutData);
        tryAgainButton = (TextView) findViewById(R.id.btnTryAgain);
        tryAgainButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pBarMain);
        aboutParseLayout = findViewById(R.id.layoutAboutParse);
        aboutLogo = findViewById(R.id.ivAboutUsLogo);
        aboutLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        View headerLayout = findViewById(R.id.viewHeader);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawer(navigationView);
        }

        // Must stay after the view lookups above, since setupTabs uses contentView, noDataLayout
        // and tabLayout.
        setupTabs();

        // Each ad flag is compared case-insensitively with "1"; any other value leaves that ad
        // off.
        if (settings.getAdBanner().equalsIgnoreCase("1")) {
            loadBannerAd();
        }

        if (settings.getAdFull().equalsIgnoreCase("1")) {
            loadInterstitialAd();
        }

        // Menu items are kept in fields so tintMenuTitles can recolour Home and apps-more later;
        // the others get a one-time black tint here.
        homeItem = navigationView.getMenu().findItem(R.id.nav_home);
        contactItem = navigationView.getMenu().findItem(R.id.nav_menu_contact);
        contactItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, contactItem.getTitle().toString(), Color.BLACK));
        appsMoreItem = navigationView.getMenu().findItem(R.id.nav_menu_apps_more);
        appsMoreItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, appsMoreItem.getTitle().toString(), Color.BLACK));
        shareItem = navigationView.getMenu().findItem(R.id.nav_menu_share);
        shareItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, shareItem.getTitle().toString(), Color.BLACK));
        rateItem = navigationView.getMenu().findItem(R.id.nav_menu_rate);
        rateItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, rateItem.getTitle().toString(), Color.BLACK));
        developerItem = navigationView.getMenu().findItem(R.id.nav_menu_developer);
        developerItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, developerItem.getTitle().toString(), Color.BLACK));
        secondaryItem = navigationView.getMenu().findItem(R.id.menuSecondary);
        secondaryItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, secondaryItem.getTitle().toString(), Color.BLACK));
        getSupportActionBar().setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, "My Device Info", Color.WHITE));
        tintMenuTitles();
        homeItem.setTitle(com.talvetix.mydeviceinfo.util.AppUtils.colorText(context, homeItem.getTitle().toString(), 0xFF00995E));
        //runs rootcheck on new thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The status fields are filled in order on this thread and keep "--" until the
                // thread reaches them.
                if (com.rootcheck.tools.RootChecker.isRooted()) {
                    rootStatus = "Device is rooted.";
                } else {
                    rootStatus = "Device is not rooted.";
                }

                // usual locations of the su binary and the Superuser app
                String[] places = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                        "/system/bin/failsafe/su", "/data/local/su"};
                boolean found = false;
                String foundString = "";
                // Every path that exists is appended with no separator, so finding /sbin/su and
                // /system/xbin/su gives "/sbin/su/system/xbin/su".
                for (String place : places) {
                    if (new File(place).exists()) {
                        found = true;
                        foundString = foundString + place;
                    }
                }

                if (found) {
                    superUserStatus = "Super User found - " + foundString + ".";
                } else {
                    superUserStatus = "Super User not found.";
                }

                if (com.rootcheck.tools.RootChecker.isBusyBoxInstalled()) {
                    busyBoxStatus = "Busy Box is installed.";
                } else {
                    busyBoxStatus = "Busy Box not installed.";
                }

                rootPath = String.valueOf(com.rootcheck.tools.RootChecker.getPath());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored on the UI thread as rootStatus, superUserStatus, busyBoxStatus
                        // and rootPath, joined with ":" in that fixed order.
                        settings.setRootInfo(rootStatus + ":" + superUserStatus + ":" + busyBoxStatus + ":" +
                                rootPath);
                    }
                });


            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The toolbar home icon, set to ic_menu in onCreate, opens the drawer instead of
            // navigating up.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


}
