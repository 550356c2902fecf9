/*
 * Assigns the holder's tvStrobe from the required strobe_view found in the item view. unbind
 * clears it and throws if the bindings were already cleared.
 */
package com.milezo.flashlightforasus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StrobeAdapter$StrobeViewHolder_ViewBinding<T extends StrobeAdapter.StrobeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StrobeAdapter$StrobeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a StrobeView.
    target.tvStrobe = Utils.findRequiredViewAsType(source, R.id.strobe_view, "field 'tvStrobe'", StrobeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStrobe = null;

    this.target = null;
  }
}
