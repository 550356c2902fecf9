/*
 * Robolectric tests of MainActivity from launch through the camera permission, torch toggling,
 * strobe timing, ruler scrolling, teardown and ad tracking. setUp routes RxJava's computation and
 * IO schedulers to one TestScheduler, so strobe timers fire only when a test advances virtual
 * time. start launches through Host and answers the permission request; toggle, scrollBy and
 * advanceTo then drive the screen. The activity's private camera, selection, adapter and
 * subscription are read by reflection, and the SoundPool shadow records which sounds played.
 */
package com.milezo.flashlightforasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Virtual clock for every Rx timer; it starts at zero, so the times the tests pass to
     * advanceTo count from the first toggle.
     */
    private final TestScheduler scheduler = new TestScheduler();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowSoundPool sounds;

    @Before
    public void setUp() {
        Func1<Scheduler, Scheduler> toTestScheduler = new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                // Whatever scheduler Rx asks for, the test clock is returned.
                return MainActivityTest.this.scheduler;
            }
        };
        // The hooks are set here, before start, so the activity's subscriptions already pick up
        // the test scheduler.
        RxJavaHooks.setOnComputationScheduler(toTestScheduler);
        RxJavaHooks.setOnIOScheduler(toTestScheduler);
        // The pool belongs to the SoundManager singleton; clearPlayed wipes what it has recorded
        // so far, so each test's playback counts start at zero.
        SoundPool soundPool = ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
        sounds = shadowOf(soundPool);
        sounds.clearPlayed();
    }

    @After
    public void tearDown() {
        // Without this reset, later tests would keep the test scheduler in place of Rx's real
        // ones.
        RxJavaHooks.reset();
    }

    private void start(boolean grant) {
        // The device always reports a camera here; only the permission answer varies.
        controller = Host.launch(true);
        activity = controller.get();
        Host.answerCameraRequest(activity, grant);
    }

    /** Lets the main looper run, a frame's layout included. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the strobe pattern up to the given time. */
    private void advanceTo(long millis) {
        // Actions due by the target time run first, then the looper handles what they posted. A
        // second triggerActions catches actions that became due at that same time, such as ones
        // queued with no delay, and a last idle applies their effects.
        scheduler.advanceTimeTo(millis, TimeUnit.MILLISECONDS);
        idle();
        scheduler.triggerActions();
        idle();
    }

    private void toggle() {
        activity.btnToggle.performClick();
        idle();
        // Runs actions due at the current virtual time, such as a strobe's first step, without
        // moving the clock.
        advanceTo(scheduler.now());
    }

    private void scrollBy(int items) {
        // Moves by whole item widths taken from the first visible child, so it needs at least one
        // child laid out; for example, 2 moves the ruler two strobes to the right and -7 moves it
        // seven to the left.
        activity.rvStrobe.scrollBy(items * activity.rvStrobe.getChildAt(0).getWidth(), 0);
        idle();
    }

    private Camera camera() {
        // Stays null until the permission is granted, as the denial test relies on.
        return ReflectionHelpers.getField(activity, "camera");
    }

    private String flash() {
        return camera().getParameters().getFlashMode();
    }

    private String selectedStrobe() {
        // The lookup goes through the activity's current adapter, so it still names the right
        // strobe after the ruler grows at either end.
        int position = ReflectionHelpers.getField(activity, "selectedStrobePosition");
        return ReflectionHelpers.<StrobeAdapter>getField(activity, "strobeAdapter").getStrobeAt(position).getName();
    }

    private static int resOf(ImageView view) {
        // The resource id the drawable was built from, as Robolectric's shadow records it.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheBackgroundAndFiveStrobesWithFiveSelected() throws Exception {
        start(true);
        Host.awaitBackground(activity);
        assertNotNull(activity.ivBackground.getDrawable());
        // Listed in on-screen order from the first child; only SOS and 0 have their own text
        // colours.
        String[] names = {"3", "4", "5", "SOS", "0"};
        int[] colors = {R.color.colorStrobeText, R.color.colorStrobeText, R.color.colorStrobeText,
                R.color.colorSosText, R.color.colorZeroText};
        assertEquals(names.length, activity.rvStrobe.getChildCount());
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) activity.rvStrobe.getChildAt(i);
            assertEquals(names[i], item.getText().toString());
            assertEquals(activity.getResources().getColor(colors[i], null), item.getCurrentTextColor());
        }
        assertEquals("5", selectedStrobe());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rulerItemsDrawSixTicksTheThirdTaller() {
        start(true);
        View item = activity.rvStrobe.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        // The item splits into six sections, with tick i at the right edge of section i. For a
        // width of 120, x runs 20, 40, ..., 120, and the last one is clamped to column 119.
        int section = item.getWidth() / 6;
        // A row two pixels above the short tick height from the bottom, which only a taller tick
        // reaches.
        int aboveShortTicks = item.getHeight() - activity.getResources().getDimensionPixelSize(R.dimen.strobe_line_height) - 2;
        for (int i = 0; i < 6; i++) {
            int x = Math.min(section * (i + 1), item.getWidth() - 1);
            assertNotEquals(0, Color.alpha(bitmap.getPixel(x, item.getHeight() - 1)));
            // Every tick paints the bottom row, but only the third, with i == 2, paints this
            // higher row.
            assertEquals(i == 2, Color.alpha(bitmap.getPixel(x, aboveShortTicks)) != 0);
        }
    }

    @Test
    public void permissionIsAskedAndGrantOpensCamera0() {
        start(true);
        assertEquals(android.Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the permission opens camera 0 and starts its preview at once, before any
        // toggle.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void denialLeavesTheToggleDoingNothing() {
        start(false);
        toggle();
        // With no camera, the click changes nothing: the button stays off and no service starts.
        assertNull(camera());
        assertEquals(R.drawable.ic_btn_off, resOf(activity.btnToggle));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void noCameraToastsAndFinishes() {
        // No permission answer is given, because the activity finishes before it uses the camera.
        activity = Host.launch(false).get();
        assertEquals("Camera not supported.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toggleSwitchesTorchSoundDotButtonAndService() {
        start(true);
        int offTop = activity.ivDot.getTop();
        toggle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
        assertTrue(sounds.wasResourcePlayed(R.raw.on_off_switch));
        // The dot moves by the gap between the off and on bottom margins; with offTop 500, an on
        // margin of 10 and an off margin of 40, the new top is 530.
        assertEquals(offTop - activity.dotOnBotMargin + activity.dotOffBotMargin, activity.ivDot.getTop());
        // The same LayoutParams object is checked again after the second toggle, so the test
        // expects the activity to change its margins in place.
        RelativeLayout.LayoutParams dot = (RelativeLayout.LayoutParams) activity.ivDot.getLayoutParams();
        assertEquals(activity.dotOnTopMargin, dot.topMargin);
        assertEquals(activity.dotOnBotMargin, dot.bottomMargin);
        assertEquals(R.drawable.ic_dot_on_orange, resOf(activity.ivDot));
        assertEquals(R.drawable.ic_btn_on_orange, resOf(activity.btnToggle));
        assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        toggle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
        assertEquals(activity.dotOffTopMargin, dot.topMargin);
        assertEquals(activity.dotOffBotMargin, dot.bottomMargin);
        assertEquals(R.drawable.ic_dot_off, resOf(activity.ivDot));
        assertEquals(R.drawable.ic_btn_off, resOf(activity.btnToggle));
        assertEquals(offTop, activity.ivDot.getTop());
        assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationShowsWhileTheServiceRuns() {
        start(true);
        toggle();
        Intent started = shadowOf(activity).getNextStartedService();
        // Robolectric records the start intent but does not run the service, so the test builds
        // the service from that intent and creates it itself.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.notification_torch_on), shadowOf(notification).getContentText());
        service.destroy();
        // Destroying the service cancels the notification, leaving none posted.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void zeroStaysLit() {
        start(true);
        // Two items to the right of the initial 5, past SOS, the selection lands on 0.
        scrollBy(2);
        assertEquals("0", selectedStrobe());
        toggle();
        // A whole virtual minute passes and pattern 0 never turns the torch off.
        advanceTo(60000);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
    }

    @Test
    public void fiveBlinksEvery200Millis() {
        start(true);
        toggle();
        // Pattern 5 flips at each multiple of 200 ms, so 199 checks that nothing fires early and
        // 400 shows the torch back on.
        advanceTo(199);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
        advanceTo(200);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
        advanceTo(400);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
    }

    @Test
    public void sosTogglesAtItsTimesAndRepeats() {
        start(true);
        scrollBy(1);
        assertEquals("SOS", selectedStrobe());
        toggle();
        // The eighteen toggle times of a cycle, then the first of the next.
        long[] times = {200, 400, 600, 800, 1000, 1200, 2000, 2800, 3600, 4200, 5000, 5800,
                6000, 6200, 6400, 6600, 6800, 7000, 7200};
        // The state right after the toggle is the baseline, and it must hold until 199.
        String mode = flash();
        for (int i = 0; i < times.length; i++) {
            advanceTo(times[i] - 1);
            assertEquals(mode, flash());
            advanceTo(times[i]);
            // Even indices expect the torch on and odd ones off, so each listed time must flip the
            // flash; at t−1 it must still be as the previous step left it.
            mode = i % 2 == 0 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            assertEquals(mode, flash());
        }
    }

    @Test
    public void scrollingChangesStrobeWithSoundAndRestartsTheTorch() {
        start(true);
        // Launching alone must not play the strobe sound.
        assertFalse(sounds.wasResourcePlayed(R.raw.strobe_switch));
        toggle();
        scrollBy(2);
        assertEquals("0", selectedStrobe());
        assertTrue(sounds.wasResourcePlayed(R.raw.strobe_switch));
        // At 1000 ms pattern 5 would be off, since 1000 is an odd multiple of 200, so a lit torch
        // shows the switch to 0 took effect.
        advanceTo(1000);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
    }

    @Test
    public void rulerGrowsAtEitherEndWithOneSoundAChange() {
        start(true);
        StrobeAdapter adapter = ReflectionHelpers.getField(activity, "strobeAdapter");
        // The scroll ends seven items left, on another 5, after a single strobe sound, so the test
        // expects one sound per change of selection, not one per item passed.
        scrollBy(-7);
        assertEquals(49, adapter.getItemCount());
        assertEquals("5", selectedStrobe());
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.strobe_switch).size());
        scrollBy(1);
        assertEquals("SOS", selectedStrobe());
        assertEquals(2, sounds.getResourcePlaybacks(R.raw.strobe_switch).size());
        scrollBy(40);
        // Scrolling 40 to the right grows the adapter again at its end, from 49 to 63 items.
        assertEquals(63, adapter.getItemCount());
    }

    @Test
    public void leavingTurnsTheTorchOffAndReleasesTheCamera() {
        start(true);
        toggle();
        Camera camera = camera();
        // Pausing and stopping turns the flash off while the camera is still held.
        controller.pause().stop();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
        controller.destroy();
        // Only destroy releases the camera and ends the camera subscription.
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(ReflectionHelpers.<rx.Subscription>getField(activity, "cameraSubs").isUnsubscribed());
    }

    @Test
    public void adClickSendsItsEvent() {
        start(true);
        activity.adView.performClick();
        // The Tracker stub logs each hit under the tag Tracker, so the first entry is this click's
        // event.
        String hit = ShadowLog.getLogsForTag("Tracker").get(0).msg;
        assertTrue(hit, hit.contains("category=UI") && hit.contains("action=Click adView") && hit.contains("label=adView"));
    }
}
