package com.milezo.flashlightforasus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * The host's part, for the start and the tests: a device with or without camera 0, Android's
 * launcher opening MainActivity through the manifest's App, and the user's answer to the camera
 * permission request.
 */
final class Host {

    static ActivityController<MainActivity> launch(boolean hasCamera) {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, hasCamera);
        // Camera 0 is added even without the feature, so only the feature flag tells the app there
        // is no camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Runs the work posted during setup before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Waits, five seconds at the most, for Picasso to load the background on its own threads,
     * whose batching delays run on the host's clock.
     */
    static void awaitBackground(MainActivity activity) throws InterruptedException {
        // 100 tries of 50 ms make the five-second limit; on timeout it returns without failing.
        for (int i = 0; i < 100 && activity.ivBackground.getDrawable() == null; i++) {
            // The real sleep gives Picasso's threads time; idleFor moves the looper clock their
            // delays wait on.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void answerCameraRequest(MainActivity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granted before the callback, so a permission check inside it already passes.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }
}
