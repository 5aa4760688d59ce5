/*
 * Robolectric tests of app start and shared screen parts. They cover the launcher resolving to
 * MainActivity with its default labels and hidden banner, the AdsVersionActivity back button, the
 * header fitting on four screens, the back icon in left-to-right and right-to-left layouts, and
 * RippleBackground's start and stop. Activities are built with
 * Robolectric.buildActivity(...).setup(), which drives them to the resumed state; launchMain and
 * text come from TestSupport.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void launcherStartsMainWithItsLanguageLabelsAndNoBanner() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ixlatra.arabicchinesetranslator");
        // Resolves the launcher intent through the package manager, which reads the manifest, so
        // the check follows whichever activity declares the launcher category.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        MainActivity main = launchMain();

        // Default pair on a first start: Arabic first, Chinese second.
        assertEquals("Arabic", text(main, R.id.txt_first_language));
        assertEquals("Chinese", text(main, R.id.txt_second_language));
        // No ad is ever served, so the banner hides.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void adsVersionShowsAndItsBackButtonReturnsToMain() {
        Activity ads = Robolectric.buildActivity(AdsVersionActivity.class).setup().get();
        View back = ads.findViewById(R.id.img_back);
        // isShown is true only if the view and all its ancestors are visible and attached.
        assertTrue(back.isShown());

        back.performClick();
        // The intent the click started, or null if it started none.
        Intent next = shadowOf(ads).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP brings back the MainActivity already on the stack instead of stacking a new
        // one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as drawn
    public void eachHeaderShowsAllItsViewsInsideTheScreen() {
        Class<?>[] screens = {HistoryActivity.class, FavoriteActivity.class, SettingActivity.class, AdsVersionActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // Runs the posted layout passes so widths and screen positions are set before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            int screenWidth = activity.getWindow().getDecorView().getWidth();
            // The header is taken to be img_back's direct parent, and every child of it is
            // checked.
            ViewGroup header = (ViewGroup) activity.findViewById(R.id.img_back).getParent();
            for (int i = 0; i < header.getChildCount(); i++) {
                View view = header.getChildAt(i);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                String where = screen.getSimpleName() + " header view " + i;
                // Fails on a zero width or on a left or right edge outside 0..screenWidth, and the
                // message names the screen and child index.
                assertTrue(where, view.getWidth() > 0 && location[0] >= 0 && location[0] + view.getWidth() <= screenWidth);
            }
        }
    }

    private static int backIconOf(Activity activity) {
        // getCreatedFromResId gives the drawable resource the background was inflated from.
        return shadowOf(activity.findViewById(R.id.img_back).getBackground()).getCreatedFromResId();
    }

    @Test
    public void backIconPointsLeftInALeftToRightLayout() {
        assertEquals(R.drawable.back, backIconOf(Robolectric.buildActivity(AdsVersionActivity.class).setup().get()));
    }

    @Test
    @Config(qualifiers = "ar")
    public void backIconIsMirroredInARightToLeftLayout() {
        assertEquals(R.drawable.back_rtl, backIconOf(Robolectric.buildActivity(AdsVersionActivity.class).setup().get()));
    }

    @Test
    public void rippleBackgroundRunsItsRipplesFromStartToStop() {
        Activity activity = Robolectric.buildActivity(AdsVersionActivity.class).setup().get();
        // Attributes are given as strings and parsed as layout XML would be: three ripples in
        // stroke style with a 4dp stroke and a 20dp radius.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rb_color, "#FF0000")
                .addAttribute(R.attr.rb_strokeWidth, "4dp")
                .addAttribute(R.attr.rb_radius, "20dp")
                .addAttribute(R.attr.rb_duration, "1200")
                .addAttribute(R.attr.rb_rippleAmount, "3")
                .addAttribute(R.attr.rb_scale, "4")
                .addAttribute(R.attr.rb_type, "strokeRipple")
                .build();
        RippleBackground ripple = new RippleBackground(activity, attrs);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ripple);

        // Widths are in pixels, and at the default test density one dp is one pixel, so 2 * (20 +
        // 4) = 48.
        assertEquals(3, ripple.getChildCount());
        // Each circle is 2 * (radius + stroke) wide.
        assertEquals(48, ripple.getChildAt(0).getLayoutParams().width);
        // Circles stay hidden until the animation starts.
        assertEquals(View.INVISIBLE, ripple.getChildAt(0).getVisibility());
        assertFalse(ripple.isRunning());

        ripple.startRippleAnimation();
        assertTrue(ripple.isRunning());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, ripple.getChildAt(i).getVisibility());
        }
        ripple.stopRippleAnimation();
        assertFalse(ripple.isRunning());
    }
}
