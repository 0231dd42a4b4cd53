/*
 * Binds ReportIndexActivity's four views from its layout and routes clicks on the back image to
 * the activity's onClick. The clicked view is also kept in backView so that unbind can remove its
 * listener. unbind clears the activity's view fields and throws if the binding was already
 * cleared.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class ReportIndexActivity_ViewBinding implements Unbinder {
  private ReportIndexActivity target;

  /**
   * Holds the back image separately so unbind can detach its listener even after the activity
   * field is nulled.
   */
  private View backView;

  @UiThread
  public ReportIndexActivity_ViewBinding(final ReportIndexActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImager, "field 'backImager' and method 'onClick'");
    target.backImager = Utils.castView(view, R.id.backImager, "field 'backImager'", ImageView.class);
    backView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while a previous one is
    // still being handled, so a double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.nameRecyclerView = Utils.findRequiredViewAsType(source, R.id.nameRecyclerView, "field 'nameRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportIndexActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImager = null;
    target.nameRecyclerView = null;
    target.mViewPager = null;
    target.topView = null;

    // Removing the listener stops the back view from calling into the unbound activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
