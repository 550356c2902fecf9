/*
 * Binds MainActivity's views and dimension fields from a source view and its resources, and routes
 * clicks on the toggle button to onToggleClick. unbind clears the view fields and the click
 * listener and may run only once; it leaves the dimension ints as they are.
 */
package com.milezo.flashlightforasus;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewBtnToggle;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw, with this text naming the field and method bound to
    // it.
    view = Utils.findRequiredView(source, R.id.btn_toggle, "field 'btnToggle' and method 'onToggleClick'");
    target.btnToggle = Utils.castView(view, R.id.btn_toggle, "field 'btnToggle'", ImageView.class);
    viewBtnToggle = view;
    // The debouncing listener ignores repeat clicks that arrive before its posted re-enable runs,
    // so a quick double tap calls onToggleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleClick();
      }
    });
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    target.rvStrobe = Utils.findRequiredViewAsType(source, R.id.rv_strobe, "field 'rvStrobe'", RecyclerView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);

    // Dimensions are read as whole pixel sizes.
    Resources res = source.getResources();
    target.dotOffTopMargin = res.getDimensionPixelSize(R.dimen.dot_off_top_margin);
    target.dotOffBotMargin = res.getDimensionPixelSize(R.dimen.dot_off_bot_margin);
    target.dotOnTopMargin = res.getDimensionPixelSize(R.dimen.dot_on_top_margin);
    target.dotOnBotMargin = res.getDimensionPixelSize(R.dimen.dot_on_bot_margin);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnToggle = null;
    target.ivDot = null;
    target.adView = null;
    target.rvStrobe = null;
    target.ivBackground = null;

    viewBtnToggle.setOnClickListener(null);
    viewBtnToggle = null;

    this.target = null;
  }
}
