/*
 * Robolectric tests of what surrounds the pages: the splash's timed hand-off to MyActivity, the
 * toolbar and tabs, the app font, and the navigation drawer and its intents. They also cover the
 * rating prompt on back, the ads and their preference flags, the root check run at start and the
 * loading state. Started intents are read from the application's shadow, dialogs from
 * ShadowDialog, and stored answers from the preferences MyActivity writes. The private helpers at
 * the end read span colours and fonts, open and settle the drawer, and answer the prompt.
 */
package com.talvetix.mydeviceinfo;

import static com.talvetix.mydeviceinfo.AppRun.app;
import static com.talvetix.mydeviceinfo.AppRun.idle;
import static com.talvetix.mydeviceinfo.AppRun.launch;
import static com.talvetix.mydeviceinfo.AppRun.prefs;
import static com.talvetix.mydeviceinfo.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The store page that rateApp and shareApp build from this package's name.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.talvetix.mydeviceinfo";

    /**
     * The launcher intent must name MySplash. The delay is measured from create: at 1999 ms
     * nothing has started and the splash is not finishing. One millisecond later MyActivity is
     * started and the splash finishes.
     */
    @Test
    public void splashShowsTheAppNameThenStartsTheMainScreenAfterTwoSeconds() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MySplash.class.getName(), launcher.getComponent().getClassName());
        ActivityController<MySplash> controller = Robolectric.buildActivity(MySplash.class, launcher).create();
        long created = SystemClock.uptimeMillis();
        MySplash splash = controller.start().resume().visible().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals("My Device Info", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        // Subtracting the time already spent in start, resume and visible keeps the total at 1999
        // ms after create.
        idle(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        idle(Duration.ofMillis(1));
        assertEquals(MyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The action bar title carries a white ForegroundColorSpan, as colorText sets, and the toolbar
     * has a navigation icon.
     */
    @Test
    public void mainScreenHasTheTitledToolbarAndElevenTabsOverThePager() {
        MyActivity activity = launch().get();
        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals("My Device Info", title.toString());
        assertEquals(Color.WHITE, color(title));
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"BATTERY", "BUILD", "CPU", "DISPLAY", "MODEL", "OS", "RAM", "ROOT", "SIM", "STORAGE", "WIFI"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // SelectPageTask is an inner class, hence activity.new; waitFor idles the main looper
        // until the task has moved the pager to page 4.
        activity.new SelectPageTask().execute(4);
        waitFor(() -> pager.getCurrentItem() == 4);
    }

    /**
     * The font is checked on a button, on a text of the battery page, and on every TextView in
     * each tab. The tabs sit in the TabLayout's first child, the strip that holds the tab views.
     */
    @Test
    public void textsButtonsAndTabsTakeTheAppFont() {
        MyActivity activity = launch().get();
        assertAppFont(((TextView) activity.findViewById(R.id.btnTryAgain)).getTypeface());
        assertAppFont(((TextView) AppRun.page(activity, 0).findViewById(R.id.tvBatteryCharging)).getTypeface());
        ViewGroup tabStrip = (ViewGroup) ((TabLayout) activity.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabStrip.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) {
                    assertAppFont(((TextView) tab.getChildAt(j)).getTypeface());
                }
            }
        }
    }

    /**
     * The home button opens the drawer. Choosing share closes it and starts a chooser wrapping an
     * ACTION_SEND whose text is the store page. Contact, developer and more apps start their
     * intents directly. Choosing home checks that item and colours its title, while the other
     * titles stay black.
     */
    @Test
    public void homeButtonOpensTheDrawerAndItsItemsStartTheirIntents() {
        MyActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);

        openDrawer(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        navigation.getMenu().performIdentifierAction(R.id.nav_menu_share, 0);
        // The drawer only closes as its animation runs, hence settle before checking it is no
        // longer visible.
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(STORE_PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));

        navigation.getMenu().performIdentifierAction(R.id.nav_menu_contact, 0);
        Intent contact = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());

        navigation.getMenu().performIdentifierAction(R.id.nav_menu_developer, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Talvetix", shadowOf(app()).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.nav_menu_apps_more, 0);
        assertEquals("https://play.google.com/store/search?q=pub:Talvetix&c=apps", shadowOf(app()).getNextStartedActivity().getDataString());

        MenuItem home = navigation.getMenu().findItem(R.id.nav_home);
        navigation.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertTrue(home.isChecked());
        assertEquals(0xFF00995E, color(home.getTitle()));
        assertEquals(Color.BLACK, color(navigation.getMenu().findItem(R.id.nav_menu_apps_more).getTitle()));
    }

    /**
     * Rating from the drawer keeps back from prompting for this activity but stores nothing, so
     * is_rated stays false.
     */
    @Test
    public void rateInTheDrawerOpensTheStorePageAndKeepsThePromptAwayThisSession() {
        MyActivity activity = launch().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_menu_rate, 0);
        Intent rate = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());

        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean("is_rated", false));
    }

    /**
     * Back with the drawer open only closes it: no prompt appears and the activity keeps running.
     */
    @Test
    public void backClosesAnOpenDrawerFirst() {
        MyActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        openDrawer(activity);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    /**
     * The first back shows the prompt. Yes opens the store page, stores is_rated true and
     * finishes. A second launch in the same test shares the preferences, so its back finishes at
     * once and the latest dialog is still the answered one.
     */
    @Test
    public void backAsksForARatingUntilAnswered() {
        // Yes: the store page opens, rated is stored and back leaves
        MyActivity activity = launch().get();
        activity.onBackPressed();
        answerRatingPrompt(R.id.btnClearYes);
        assertEquals(STORE_PAGE, shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("is_rated", false));
        assertTrue(activity.isFinishing());

        // once rated, back leaves at once
        Dialog answered = ShadowDialog.getLatestDialog();
        MyActivity rated = launch().get();
        rated.onBackPressed();
        assertSame(answered, ShadowDialog.getLatestDialog());
        assertTrue(rated.isFinishing());
    }

    /**
     * Done stores is_rated true and finishes. No leaves it false, starts nothing and still
     * finishes. Clearing the preferences in between lets the second launch prompt again.
     */
    @Test
    public void doneStoresRatedAndNoStoresNotRated() {
        MyActivity activity = launch().get();
        activity.onBackPressed();
        answerRatingPrompt(R.id.btnClearDone);
        assertTrue(prefs().getBoolean("is_rated", false));
        assertTrue(activity.isFinishing());

        prefs().edit().clear().commit();
        MyActivity again = launch().get();
        again.onBackPressed();
        answerRatingPrompt(R.id.btnClearNo);
        assertFalse(prefs().getBoolean("is_rated", true));
        assertTrue(again.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * With nothing stored beforehand, the banner frame holds an AdView and the interstitial is
     * loaded. Reaching page 5 shows the interstitial and clears showAdOnPageFive. Closing the
     * shown ad replaces interstitialAd, and returning to page 5 later leaves that second ad in
     * place.
     */
    @Test
    public void adsLoadWhileTheirFlagsReadOneAndTheInterstitialShowsOnceAtPageFive() {
        MyActivity activity = launch().get();
        FrameLayout banner = activity.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(activity.interstitialLoaded);

        InterstitialAd first = activity.interstitialAd;
        AppRun.page(activity, 5);
        assertFalse(activity.showAdOnPageFive);
        InterstitialAd second = activity.interstitialAd;
        assertNotSame("closing the shown ad loads a new one", first, second);
        AppRun.page(activity, 4);
        AppRun.page(activity, 5);
        assertSame(second, activity.interstitialAd);
    }

    /**
     * Flags stored as anything other than one, here 0 and no, leave the banner frame empty and
     * interstitialAd null. Page 5 then keeps showAdOnPageFive true because no ad was shown.
     */
    @Test
    public void adFlagsOtherThanOneLeaveTheirAdsOut() {
        prefs().edit().putString("ad_banner", "0").putString("ad_full", "no").commit();
        MyActivity activity = launch().get();
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.adView)).getChildCount());
        assertNull(activity.interstitialAd);
        // with no interstitial, scrolling at page five shows none
        AppRun.page(activity, 5);
        assertTrue(activity.showAdOnPageFive);
    }

    /**
     * Start first clears root_info, so launch's wait ends only on this launch's result, not on the
     * stale value.
     */
    @Test
    public void startClearsTheStoredRootInfoAndStoresThisLaunchsCheck() {
        prefs().edit().putString("root_info", "old:old:old:old").commit();
        launch();
        // this machine has no su or busybox in Android's binary folders
        assertEquals("Device is not rooted.:Super User not found.:Busy Box not installed.:null",
                prefs().getString("root_info", ""));
    }

    /**
     * Try again shows the progress bar and the no-data layout and hides both the button and the
     * pager.
     */
    @Test
    public void tryAgainShowsTheLoadingState() {
        MyActivity activity = launch().get();
        activity.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pBarMain).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutHomeWithoutData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnTryAgain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager).getVisibility());
    }

    /**
     * Takes the last ForegroundColorSpan reported over the whole text, so when several colours are
     * set, that one decides.
     */
    private static int color(CharSequence text) {
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    /**
     * Robolectric's legacy typeface shadow records the asset path a Typeface was made from, which
     * the app's font must match.
     */
    private static void assertAppFont(Typeface typeface) {
        assertEquals("fonts/b.ttf", ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName());
    }

    private static void openDrawer(MyActivity activity) {
        // Clicking the home menu item is how the toolbar's navigation button reaches the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity.findViewById(R.id.drawer_layout));
    }

    /** Runs the drawer's animation, which the window's drawing would run on a device. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about a second, each followed by computeScroll to advance the
        // drawer's settling.
        for (int i = 0; i < 60; i++) {
            idle(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static void answerRatingPrompt(int button) {
        // The prompt must be showing before the click and dismissed after it, whichever button is
        // pressed.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(button).performClick();
        assertFalse(prompt.isShowing());
    }
}
