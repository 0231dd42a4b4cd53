/*
 * Connects SharePhotoContinueActivity's annotated fields and its onClick method to the views of a
 * given root. The constructor looks up each required view, stores it in the target's fields, and
 * attaches a debouncing listener that forwards to target.onClick for the three buttons. unbind
 * reverses this once: it nulls every field and removes the listeners, and a second call throws.
 */
package com.solbevio.btcontrol.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class SharePhotoContinueActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private SharePhotoContinueActivity target;

  /**
   * Button views kept so unbind can detach their click listeners after the target's fields are
   * nulled.
   */
  private View addWeightBtoView;
  private View dakaBtoView;
  private View shareBtoView;

  @UiThread
  public SharePhotoContinueActivity_ViewBinding(SharePhotoContinueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.addWeightBto, "field 'addWeightBto' and method 'onClick'");
    target.addWeightBto = Utils.castView(view, R.id.addWeightBto, "field 'addWeightBto'", TextView.class);
    addWeightBtoView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dakaBto, "field 'dakaBto' and method 'onClick'");
    target.dakaBto = Utils.castView(view, R.id.dakaBto, "field 'dakaBto'", TextView.class);
    dakaBtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBto, "field 'shareBto' and method 'onClick'");
    target.shareBto = Utils.castView(view, R.id.shareBto, "field 'shareBto'", TextView.class);
    shareBtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are looked up and cast to their declared type in a single step.
    target.haveEntityLayout = Utils.findRequiredViewAsType(source, R.id.haveEntityLayout, "field 'haveEntityLayout'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.weightTime1 = Utils.findRequiredViewAsType(source, R.id.weightTime1, "field 'weightTime1'", TextView.class);
    target.weightTime2 = Utils.findRequiredViewAsType(source, R.id.weightTime2, "field 'weightTime2'", TextView.class);
    target.dataTimeLayout = Utils.findRequiredViewAsType(source, R.id.dataTimeLayout, "field 'dataTimeLayout'", LinearLayout.class);
    target.noDataTip = Utils.findRequiredViewAsType(source, R.id.noDataTip, "field 'noDataTip'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataList'", ListView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePhotoContinueActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the object counts as unbound from this point on.
    this.target = null;

    target.addWeightBto = null;
    target.dakaBto = null;
    target.shareBto = null;
    target.haveEntityLayout = null;
    target.image = null;
    target.weightTime1 = null;
    target.weightTime2 = null;
    target.dataTimeLayout = null;
    target.noDataTip = null;
    target.dataList = null;
    target.bottomLayout = null;

    // Removing each listener drops the anonymous class's reference to the target activity.
    addWeightBtoView.setOnClickListener(null);
    addWeightBtoView = null;
    dakaBtoView.setOnClickListener(null);
    dakaBtoView = null;
    shareBtoView.setOnClickListener(null);
    shareBtoView = null;
  }
}
