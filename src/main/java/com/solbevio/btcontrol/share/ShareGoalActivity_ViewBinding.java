/*
 * Wires ShareGoalActivity's view fields to views found by id under a source view, and sends clicks
 * on the back, share and mDakaView views to the activity's single onClick method. The constructor
 * does every lookup at once and stops with an exception if an id is absent or its view has the
 * wrong type. unbind reverses the work: it clears each field it set and detaches the three click
 * listeners. The binding keeps its reference to the activity until unbind, which may run only
 * once.
 */
package com.solbevio.btcontrol.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.text.CustomTextView;

public class ShareGoalActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks bindings that are already
   * released.
   */
  private ShareGoalActivity target;

  /**
   * The three clickable views are kept here as well as in the activity so unbind can still detach
   * their listeners after the activity's fields are nulled.
   */
  private View backView;

  private View shareView;

  private View dakaView;

  /**
   * Must run on the UI thread; source is the view whose descendants are searched.
   */
  @UiThread
  public ShareGoalActivity_ViewBinding(final ShareGoalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is not found, so a layout
    // without this view fails here at bind time.
    view = Utils.findRequiredView(source, R.id.mBackView, "field 'mBackView' and method 'onClick'");
    // castView checks the view is an ImageView before the assignment, so a wrong widget type also
    // fails here.
    target.mBackView = Utils.castView(view, R.id.mBackView, "field 'mBackView'", ImageView.class);
    backView = view;
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so a double tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same find, cast, store and listen sequence as the back view, with the same onClick receiving
    // the view so it can tell the three apart by id.
    view = Utils.findRequiredView(source, R.id.mShareView, "field 'mShareView' and method 'onClick'");
    target.mShareView = Utils.castView(view, R.id.mShareView, "field 'mShareView'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mDakaView, "field 'mDakaView' and method 'onClick'");
    target.mDakaView = Utils.castView(view, R.id.mDakaView, "field 'mDakaView'", LinearLayout.class);
    dakaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views only need lookup and a type check in one call; none of them gets a
    // listener, so none is stored in this class.
    target.mCompareGoalText = Utils.findRequiredViewAsType(source, R.id.mCompareGoalText, "field 'mCompareGoalText'", TextView.class);
    target.mCompareGoalWeight = Utils.findRequiredViewAsType(source, R.id.mCompareGoalWeight, "field 'mCompareGoalWeight'", CustomTextView.class);
    target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit1, "field 'unit1'", TextView.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.mTop, "field 'mTop'", LinearLayout.class);
    target.mJiayou = Utils.findRequiredViewAsType(source, R.id.mJiayou, "field 'mJiayou'", TextView.class);
    target.mWeightGoalText = Utils.findRequiredViewAsType(source, R.id.mWeightGoalText, "field 'mWeightGoalText'", TextView.class);
    target.mNotTouchGoalLayout = Utils.findRequiredViewAsType(source, R.id.mNotTouchGoalLayout, "field 'mNotTouchGoalLayout'", LinearLayout.class);
    target.mTouchGoalLayout = Utils.findRequiredViewAsType(source, R.id.mTouchGoalLayout, "field 'mTouchGoalLayout'", LinearLayout.class);
    target.mTouchGoalHint1 = Utils.findRequiredViewAsType(source, R.id.mTouchGoalHint1, "field 'mTouchGoalHint1'", TextView.class);
    target.mTouchGoalHint2 = Utils.findRequiredViewAsType(source, R.id.mTouchGoalHint2, "field 'mTouchGoalHint2'", TextView.class);
    // lineLeft, lineRight, mShareLayout and mErWeiMaLayout are taken as plain View, so any widget
    // type is accepted for them.
    target.lineLeft = Utils.findRequiredView(source, R.id.lineLeft, "field 'lineLeft'");
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.mTimeText, "field 'mTimeText'", TextView.class);
    target.lineRight = Utils.findRequiredView(source, R.id.lineRight, "field 'lineRight'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.mIcon, "field 'mIcon'", ImageView.class);
    target.mWeightWeight = Utils.findRequiredViewAsType(source, R.id.mWeightWeight, "field 'mWeightWeight'", CustomTextView.class);
    target.mWeightUnit = Utils.findRequiredViewAsType(source, R.id.mWeightUnit, "field 'mWeightUnit'", TextView.class);
    target.mWeightLayout = Utils.findRequiredViewAsType(source, R.id.mWeightLayout, "field 'mWeightLayout'", LinearLayout.class);
    target.mIconFat = Utils.findRequiredViewAsType(source, R.id.mIconFat, "field 'mIconFat'", ImageView.class);
    target.mAxungeText = Utils.findRequiredViewAsType(source, R.id.mAxungeText, "field 'mAxungeText'", CustomTextView.class);
    target.mFatUnit = Utils.findRequiredViewAsType(source, R.id.mFatUnit, "field 'mFatUnit'", TextView.class);
    target.mFatLayout = Utils.findRequiredViewAsType(source, R.id.mFatLayout, "field 'mFatLayout'", LinearLayout.class);
    target.mWholeLayout = Utils.findRequiredViewAsType(source, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
    target.mShareLayout = Utils.findRequiredView(source, R.id.mShareLayout, "field 'mShareLayout'");
    target.mErWeiMaLayout = Utils.findRequiredView(source, R.id.mErWeiMaLayout, "field 'mErWeiMaLayout'");
    target.mRoleImage = Utils.findRequiredViewAsType(source, R.id.mRoleImage, "field 'mRoleImage'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
  }

  /**
   * Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareGoalActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call fails the check above.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.mBackView = null;
    target.mShareView = null;
    target.mDakaView = null;
    target.mCompareGoalText = null;
    target.mCompareGoalWeight = null;
    target.unit1 = null;
    target.mTop = null;
    target.mJiayou = null;
    target.mWeightGoalText = null;
    target.mNotTouchGoalLayout = null;
    target.mTouchGoalLayout = null;
    target.mTouchGoalHint1 = null;
    target.mTouchGoalHint2 = null;
    target.lineLeft = null;
    target.mTimeText = null;
    target.lineRight = null;
    target.mIcon = null;
    target.mWeightWeight = null;
    target.mWeightUnit = null;
    target.mWeightLayout = null;
    target.mIconFat = null;
    target.mAxungeText = null;
    target.mFatUnit = null;
    target.mFatLayout = null;
    target.mWholeLayout = null;
    target.mShareLayout = null;
    target.mErWeiMaLayout = null;
    target.mRoleImage = null;
    target.nickName = null;
    target.dateText = null;

    // Detaching each listener removes the anonymous class's hidden reference to the activity, then
    // the stored view is dropped.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    dakaView.setOnClickListener(null);
    dakaView = null;
  }
}
