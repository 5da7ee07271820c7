/*
 * Takes the main activity from AppRun.launch, reads its title, tab labels and the rows of the page
 * at the pager's current index (through AppRun.page), then draws the decor view into a bitmap.
 * Only the page shown at launch is printed.
 */
package com.talvetix.mydeviceinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, as a launcher would (AppRun.launch: the
 * launcher activity, the splash's delay, then the activity that the splash asks for, with the
 * sticky battery broadcast that a device holds). Prints what the main screen shows and saves it
 * as target/main-screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MyActivity main = AppRun.launch().get();

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        StringBuilder tabTitles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The separator goes before every title but the first, so three tabs print as "A | B |
            // C".
            tabTitles.append(i > 0 ? " | " : "").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + tabTitles);
        ViewPager pager = main.findViewById(R.id.viewpager);
        System.out.println("Page " + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + ":");
        ViewGroup page = (ViewGroup) AppRun.page(main, pager.getCurrentItem());
        for (int i = 0; i < page.getChildCount(); i++) {
            // Only visible TableRow children print; each row must hold two TextViews (else the
            // cast throws), joined with no space, label then value.
            if (page.getChildAt(i) instanceof TableRow && page.getChildAt(i).getVisibility() == View.VISIBLE) {
                TableRow row = (TableRow) page.getChildAt(i);
                System.out.println("  " + ((TextView) row.getChildAt(0)).getText() + ((TextView) row.getChildAt(1)).getText());
            }
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist for the stream to open.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
