/*
 * Binds and releases the views of IndexFragmentAxunge for ButterKnife, which finds this class by
 * the target's name plus "_ViewBinding". The constructor looks up each annotated field's view by
 * id and checks its type. ButterKnife's Utils throws, naming the field, if a view is missing or of
 * another type. unbind clears those fields so the fragment holds no views after its view is
 * destroyed, and it can run only once per binding.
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

public class IndexFragmentAxunge_ViewBinding implements Unbinder {
  private IndexFragmentAxunge target;

  @UiThread
  public IndexFragmentAxunge_ViewBinding(IndexFragmentAxunge target, View source) {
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
    IndexFragmentAxunge target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of clearing
    // the fields again.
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
