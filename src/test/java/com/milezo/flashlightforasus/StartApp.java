package com.milezo.flashlightforasus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on the Robolectric host: `mvn -B test -Dtest=StartApp`. The launcher opens
 * MainActivity on a device with a camera, the user grants the camera when asked, and the screen's
 * texts are printed and its picture written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Host.launch(true).get();
        Host.answerCameraRequest(activity, true);
        // Waits for the background so the picture shows it; after five seconds it is taken anyway.
        Host.awaitBackground(activity);

        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder("Screen texts:");
        printTexts(decor, texts);
        System.out.println(texts);

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A path relative to the working directory; target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view, StringBuilder texts) {
        // isShown skips views hidden themselves or under a hidden parent; texts come depth-first,
        // in child order.
        if (view instanceof TextView && view.isShown()) {
            texts.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
