/*
 * Serves as a lazily created singleton supplying flashlight button and indicator-dot drawables,
 * choosing blue, orange or green variants from the current mode. init must run before any drawable
 * getter, because drawables load through the stored context. Loaded drawables are cached by
 * resource id until onLowMemory discards the cache.
 */
package com.milezo.flashlightforasus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.Hashtable;

public class UiHelper {
    private Context context;
    private Mode mode = Mode.BLUE;

    private static volatile UiHelper uiHelper;

    private UiHelper() {}

    public static UiHelper getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (uiHelper == null) {
            synchronized (UiHelper.class) {
                if (uiHelper == null) {
                    uiHelper = new UiHelper();
                }
            }
        }
        return uiHelper;
    }

    public void init(Context c) {
        init(c, Mode.BLUE);
    }

    public void init(Context c, Mode m) {
        // Storing the application context keeps the singleton from holding an Activity.
        context = c.getApplicationContext();
        mode = m;
    }

    public Drawable getBtnOn() {
        return getDrawable(getBtnOnRes());
    }

    public Drawable getBtnOff() {
        return getDrawable(getBtnOffRes());
    }

    public Drawable getDotOff() {
        return getDrawable(R.drawable.ic_dot_off);
    }

    public Drawable getDotOn() {
        // Any mode other than BLUE or ORANGE falls through to green.
        return mode == Mode.BLUE ? getDrawable(R.drawable.ic_dot_on_blue) :
                mode == Mode.ORANGE ? getDrawable(R.drawable.ic_dot_on_orange) : getDrawable(R.drawable.ic_dot_on_green);
    }

    public int getBtnOnRes() {
        return mode == Mode.BLUE ? R.drawable.ic_btn_on_blue :
                mode == Mode.ORANGE ? R.drawable.ic_btn_on_orange : R.drawable.ic_btn_on_green;
    }

    public int getBtnOffRes() {
        return  R.drawable.ic_btn_off;
    }

    private Hashtable<Integer, Drawable> drawableHash;
    /**
     * Each caller gets the same cached Drawable instance, so state changed on it is shared.
     */
    private Drawable getDrawable(int drawable) {
        if (drawableHash == null) drawableHash = new Hashtable<>();

        if (!drawableHash.containsKey(drawable)) {
            drawableHash.put(drawable, ContextCompat.getDrawable(context, drawable));
        }
        return drawableHash.get(drawable);
    }
    public void onLowMemory() {
        if (drawableHash != null) {
            drawableHash.clear();
            // Nulling lets the next getDrawable rebuild the table and reload each drawable.
            drawableHash = null;
        }
    }
    enum Mode {
        BLUE, ORANGE, GREEN
    }
}
