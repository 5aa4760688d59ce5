/*
 * Robolectric tests of MainActivity's navigation drawer: opening it from the menu button, the
 * header row, and what each row starts. openDrawer opens and settles the drawer, row fetches a
 * row's view by adapter position, and tap clicks a row and returns the intent it started, or null.
 * Positions used: 0 header, 1 to 3 screens, 4 and 8 dividers, 5 share, 6 rate, 7 other apps, 9
 * privacy policy.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The h900dp screen is tall enough for rows up to position 9 to be laid out;
 * findViewHolderForAdapterPosition returns null for rows that are not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class DrawerTest extends TestSupport {
    /**
     * Package name the expected store and market links are built from.
     */
    private static final String PACKAGE = "com.ixlatra.arabicchinesetranslator";

    private static MainActivity openDrawer() {
        MainActivity main = launchMain();
        main.findViewById(R.id.img_menu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The open animation advances on draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing draws during the test, so computeScroll is called by hand to finish the drawer's
        // settle after the clock has moved on; the idle that follows runs the callbacks it posted.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        return main;
    }

    private static View row(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.rv_left_menu);
        // Throws a NullPointerException if the position has no laid-out holder.
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tap(MainActivity main, int position) {
        row(main, position).findViewById(R.id.ll_menu_item).performClick();
        // Robolectric removes the intent it returns from its queue, so each tap sees only the
        // intent it started itself; null means nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuButtonOpensTheDrawerWithItsHeader() {
        MainActivity main = openDrawer();
        View header = row(main, 0);
        assertEquals("Arabic Chinese Translator", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals(string(R.string.developer), ((TextView) header.findViewById(R.id.email)).getText().toString());
        assertEquals(R.drawable.send, shadowOf(((ImageView) header.findViewById(R.id.circleView)).getDrawable()).getCreatedFromResId());
        assertEquals(string(R.string.favorites), ((TextView) row(main, 1).findViewById(R.id.menu_item_txt)).getText().toString());
    }

    @Test
    public void screenRowsOpenTheirScreensAtOnce() {
        MainActivity main = openDrawer();
        Class<?>[] screens = {FavoriteActivity.class, HistoryActivity.class, SettingActivity.class};
        // Positions 1 to 3 map to screens[position - 1]: Favorites, History, Settings.
        for (int position = 1; position <= 3; position++) {
            Intent intent = tap(main, position);
            assertEquals(screens[position - 1].getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void dividerRowsDoNothing() {
        MainActivity main = openDrawer();
        assertEquals(View.VISIBLE, row(main, 4).findViewById(R.id.ll_divider).getVisibility());
        // Clicking either divider row starts nothing.
        assertNull(tap(main, 4));
        assertNull(tap(main, 8));

        // A divider's holder recycled for an entry shows that entry.
        RecyclerView menu = main.findViewById(R.id.rv_left_menu);
        RecyclerView.ViewHolder divider = menu.findViewHolderForAdapterPosition(4);
        // Calls the adapter directly rather than scrolling, since every row is already laid out on
        // the tall screen.
        menu.getAdapter().onBindViewHolder(divider, 5);
        assertEquals(View.VISIBLE, divider.itemView.findViewById(R.id.menu_item_txt).getVisibility());
        assertEquals(View.VISIBLE, divider.itemView.findViewById(R.id.menu_item_img).getVisibility());
    }

    @Test
    public void shareAppOpensAChooserWithTheStoreLink() {
        Intent chooser = tap(openDrawer(), 5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the shared text must hold the intro
        // string and the https store link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(string(R.string.share_app_intro)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void rateAndOtherAppsOpenTheirMarketLinks() {
        MainActivity main = openDrawer();
        // Position 6 opens the app's own market page; position 7 searches the market by the
        // URI-encoded developer id.
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), tap(main, 6).getData());
        assertEquals(Uri.parse("market://search?q=pub:" + Uri.encode(string(R.string.developer_id))), tap(main, 7).getData());
    }

    @Test
    public void rateFallsBackToTheWebLinkWhereNoMarketAppAnswers() {
        MainActivity main = openDrawer();
        // The http form used here differs from the https link shared at position 5.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a resolver.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market intent fails and the test expects the web
        // intent to be started after it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertEquals(web.getData(), tap(main, 6).getData());
    }

    @Test
    public void privacyPolicyOpensItsAddress() {
        assertEquals(Uri.parse(string(R.string.private_policy_url)), tap(openDrawer(), 9).getData());
    }
}
