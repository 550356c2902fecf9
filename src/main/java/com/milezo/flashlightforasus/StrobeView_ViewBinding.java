/*
 * Fills StrobeView's line colour, resolved against the context theme, and its three dimensions as
 * pixel sizes; the View-based constructor just passes the view's context on. unbind only drops the
 * target reference, leaves the assigned values in place, and throws if called twice.
 */
package com.milezo.flashlightforasus;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StrobeView_ViewBinding<T extends StrobeView> implements Unbinder {
  protected T target;

  @Deprecated
  @UiThread
  public StrobeView_ViewBinding(T target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public StrobeView_ViewBinding(T target, Context context) {
    this.target = target;

    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The theme is passed along so that themed colour resources can resolve.
    target.strobeLineColor = Utils.getColor(res, theme, R.color.colorStrobeLine);
    target.strobeLineWidth = res.getDimensionPixelSize(R.dimen.strobe_line_width);
    target.strobeBigLineHeight = res.getDimensionPixelSize(R.dimen.strobe_big_line_height);
    target.strobeLineHeight = res.getDimensionPixelSize(R.dimen.strobe_line_height);
  }

  @Override
  @CallSuper public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;
  }
}
