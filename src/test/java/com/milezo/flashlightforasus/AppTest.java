/*
 * Robolectric tests of the drawable state that App and the UiHelper singleton share. One checks
 * that onLowMemory empties UiHelper's drawable cache, so the next getter builds a new drawable.
 * The other checks that init picks the on drawables by mode, with the blue set when only the app
 * is passed.
 */
package com.milezo.flashlightforasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void lowMemoryDropsTheDrawableCacheAndTheNextUseReloadsIt() {
        // Two calls in a row give the same instance, which shows the drawable is cached before low
        // memory hits.
        Drawable cached = UiHelper.getInstance().getBtnOn();
        assertSame(cached, UiHelper.getInstance().getBtnOn());
        app.onLowMemory();
        Drawable reloaded = UiHelper.getInstance().getBtnOn();
        assertNotSame(cached, reloaded);
        // Identity checks alone would pass with any drawable; the resource id proves the reload
        // comes from the orange on-button.
        assertEquals(R.drawable.ic_btn_on_orange, shadowOf(reloaded).getCreatedFromResId());
    }

    @Test
    public void eachModeHasItsOwnOnDrawables() {
        UiHelper helper = UiHelper.getInstance();
        helper.init(app);
        assertEquals(R.drawable.ic_btn_on_blue, helper.getBtnOnRes());
        assertEquals(R.drawable.ic_dot_on_blue, shadowOf(helper.getDotOn()).getCreatedFromResId());
        // Re-initialising the same singleton switches both the button resource and the dot
        // drawable, so a mode change must not leave old cached drawables behind.
        helper.init(app, UiHelper.Mode.GREEN);
        assertEquals(R.drawable.ic_btn_on_green, helper.getBtnOnRes());
        assertEquals(R.drawable.ic_dot_on_green, shadowOf(helper.getDotOn()).getCreatedFromResId());
    }
}
