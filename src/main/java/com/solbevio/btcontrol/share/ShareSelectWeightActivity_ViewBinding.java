/*
 * Connects ShareSelectWeightActivity's annotated fields and its onClick method to the views under
 * a given root. The constructor fetches each required view and writes it into the target. The four
 * clickable views (close, confirm, before panel, after panel) also get a debouncing listener that
 * forwards to target.onClick. unbind can run once: it nulls every target field, detaches those
 * listeners, and throws if called again.
 */
package com.solbevio.btcontrol.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.timessquare.CalendarPickerView;

public class ShareSelectWeightActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses the null state to detect a repeated
   * call.
   */
  private ShareSelectWeightActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners after the target
   * fields are cleared.
   */
  private View closeImgView;
  private View sureImgView;
  private View beforeLayoutView;
  private View afterLayoutView;

  @UiThread
  public ShareSelectWeightActivity_ViewBinding(ShareSelectWeightActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, with the description naming both the field and
    // the onClick method bound to it.
    view = Utils.findRequiredView(source, R.id.closeImg, "field 'closeImg' and method 'onClick'");
    target.closeImg = Utils.castView(view, R.id.closeImg, "field 'closeImg'", ImageView.class);
    closeImgView = view;
    // The debouncing listener drops repeated clicks until the current one is handled, so a quick
    // double tap on confirm runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sureImg, "field 'sureImg' and method 'onClick'");
    target.sureImg = Utils.castView(view, R.id.sureImg, "field 'sureImg'", ImageView.class);
    sureImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are found and cast to their declared field type in one call.
    target.beforeData = Utils.findRequiredViewAsType(source, R.id.beforeData, "field 'beforeData'", TextView.class);
    target.beforeWeightValue = Utils.findRequiredViewAsType(source, R.id.beforeWeightValue, "field 'beforeWeightValue'", TextView.class);
    // The tag fields are declared as plain View, so no cast is needed after the lookup.
    target.beforeTag = Utils.findRequiredView(source, R.id.beforeTag, "field 'beforeTag'");
    // The before and after panels are both fields and click targets, so they use the
    // find-then-cast path like the buttons.
    view = Utils.findRequiredView(source, R.id.beforeLayout, "field 'beforeLayout' and method 'onClick'");
    target.beforeLayout = Utils.castView(view, R.id.beforeLayout, "field 'beforeLayout'", LinearLayout.class);
    beforeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.afterData = Utils.findRequiredViewAsType(source, R.id.afterData, "field 'afterData'", TextView.class);
    target.afterWeight1Value = Utils.findRequiredViewAsType(source, R.id.afterWeight1Value, "field 'afterWeight1Value'", TextView.class);
    target.afterTag = Utils.findRequiredView(source, R.id.afterTag, "field 'afterTag'");
    view = Utils.findRequiredView(source, R.id.afterLayout, "field 'afterLayout' and method 'onClick'");
    target.afterLayout = Utils.castView(view, R.id.afterLayout, "field 'afterLayout'", LinearLayout.class);
    afterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid, its scroll container and the calendar are bound only as fields; their listeners
    // are set by the activity itself.
    target.weightText = Utils.findRequiredViewAsType(source, R.id.weightText, "field 'weightText'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarPickerView.class);
    target.bottomImg = Utils.findRequiredViewAsType(source, R.id.bottomImg, "field 'bottomImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareSelectWeightActivity target = this.target;
    // A second unbind is refused here rather than failing later on the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references once the bindings are
    // released.
    target.closeImg = null;
    target.sureImg = null;
    target.beforeData = null;
    target.beforeWeightValue = null;
    target.beforeTag = null;
    target.beforeLayout = null;
    target.afterData = null;
    target.afterWeight1Value = null;
    target.afterTag = null;
    target.afterLayout = null;
    target.weightText = null;
    target.gridView = null;
    target.scrollview = null;
    target.calendarView = null;
    target.bottomImg = null;

    // Detaching the listeners removes the anonymous classes' references to the target activity.
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    sureImgView.setOnClickListener(null);
    sureImgView = null;
    beforeLayoutView.setOnClickListener(null);
    beforeLayoutView = null;
    afterLayoutView.setOnClickListener(null);
    afterLayoutView = null;
  }
}
