/*
 * Connects ShareActivity's five LinearLayout fields to views in an inflated hierarchy and routes
 * their clicks to ShareActivity.onClick. For each id, the constructor looks up the required view,
 * casts it, stores it on the activity, keeps its own reference and installs a debouncing click
 * listener. unbind reverses all of this and may be called only once.
 */
package com.solbevio.btcontrol.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind detects this and throws.
   */
  private ShareActivity target;

  /**
   * These references let unbind detach each listener even after the activity's fields are cleared.
   */
  private View viewSharePhoto;

  private View viewShareGoal;

  private View viewShareWeight;

  private View viewShareIndex;

  private View viewWholeLayout;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.mSharePhoto, "field 'mSharePhoto' and method 'onClick'");
    target.mSharePhoto = Utils.castView(view, R.id.mSharePhoto, "field 'mSharePhoto'", LinearLayout.class);
    viewSharePhoto = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the next frame, so a
    // quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareGoal, "field 'mShareGoal' and method 'onClick'");
    target.mShareGoal = Utils.castView(view, R.id.mShareGoal, "field 'mShareGoal'", LinearLayout.class);
    viewShareGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareWeight, "field 'mShareWeight' and method 'onClick'");
    target.mShareWeight = Utils.castView(view, R.id.mShareWeight, "field 'mShareWeight'", LinearLayout.class);
    viewShareWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareIndex, "field 'mShareIndex' and method 'onClick'");
    target.mShareIndex = Utils.castView(view, R.id.mShareIndex, "field 'mShareIndex'", LinearLayout.class);
    viewShareIndex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mWholeLayout, "field 'mWholeLayout' and method 'onClick'");
    target.mWholeLayout = Utils.castView(view, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
    viewWholeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Calling unbind twice throws instead of failing later on the null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSharePhoto = null;
    target.mShareGoal = null;
    target.mShareWeight = null;
    target.mShareIndex = null;
    target.mWholeLayout = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the activity reachable.
    viewSharePhoto.setOnClickListener(null);
    viewSharePhoto = null;
    viewShareGoal.setOnClickListener(null);
    viewShareGoal = null;
    viewShareWeight.setOnClickListener(null);
    viewShareWeight = null;
    viewShareIndex.setOnClickListener(null);
    viewShareIndex = null;
    viewWholeLayout.setOnClickListener(null);
    viewWholeLayout = null;
  }
}
