/*
 * Connects an IndexFragmentCorpulent to its inflated layout: the constructor looks up each view by
 * id and stores it in the matching fragment field, and unbind nulls the same fields.
 * ButterKnife.bind creates it in the fragment's onCreateView, and the fragment calls unbind from
 * onDestroyView, after which its view fields are all null.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.CustomReportView;

public class IndexFragmentCorpulent_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null once unbind has run, which is how a repeat call is detected.
   */
  private IndexFragmentCorpulent target;

  /**
   * findRequiredViewAsType throws if an id is absent from the view tree or its view has another
   * type, so the layout must contain all nine ids.
   */
  @UiThread
  public IndexFragmentCorpulent_ViewBinding(IndexFragmentCorpulent target, View source) {
    this.target = target;

    target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
    target.mExplanation = Utils.findRequiredViewAsType(source, R.id.mExplanation, "field 'mExplanation'", TextView.class);
    target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    target.reportView = Utils.findRequiredViewAsType(source, R.id.reportView, "field 'reportView'", CustomReportView.class);
    target.mLevelTip = Utils.findRequiredViewAsType(source, R.id.mLevelTip, "field 'mLevelTip'", TextView.class);
    target.mBgPicture = Utils.findRequiredViewAsType(source, R.id.mBgPicture, "field 'mBgPicture'", ImageView.class);
    target.mBgText = Utils.findRequiredViewAsType(source, R.id.mBgText, "field 'mBgText'", TextView.class);
    target.mBgLayout = Utils.findRequiredViewAsType(source, R.id.mBgLayout, "field 'mBgLayout'", FrameLayout.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.mDetail, "field 'mDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragmentCorpulent target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIcon = null;
    target.mExplanation = null;
    target.mLevelText = null;
    target.reportView = null;
    target.mLevelTip = null;
    target.mBgPicture = null;
    target.mBgText = null;
    target.mBgLayout = null;
    target.mDetail = null;
  }
}
