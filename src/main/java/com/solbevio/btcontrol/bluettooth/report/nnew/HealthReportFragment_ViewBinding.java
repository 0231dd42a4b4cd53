/*
 * Binds the views of a HealthReportFragment's layout to that fragment's fields, then clears them
 * again. The constructor looks up each view by id inside the given source view, using Butter
 * Knife's Utils, and writes it straight into the target's fields. unbind later nulls those same
 * fields and drops the stored target. The only state is the target reference, and it acts as a
 * one-shot flag: unbind may run once, and a second call throws. Every lookup is required, so the
 * binding must be built from a view tree that already contains every listed id.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.SevenDayWeightsView;
import com.solbevio.code.view.text.CustomTextView;

/**
 * Implements Butter Knife's Unbinder, so whoever builds this object holds it and calls unbind when
 * the fragment's views go away.
 */
public class HealthReportFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and nulled by unbind. A null value means the bindings were already
   * cleared.
   */
  private HealthReportFragment target;

  /**
   * Must run on the UI thread. Every lookup goes through Utils, which takes the view id and a
   * description naming the field for error reporting. Where a class is passed, the view is also
   * checked against that type.
   */
  @UiThread
  public HealthReportFragment_ViewBinding(HealthReportFragment target, View source) {
    // Stored before any lookup so that unbind can reach the same fragment later.
    this.target = target;

    // The untyped lookup returns a plain View. It is used for the ids whose fields need no
    // particular widget type, as here and for dottedLine, the legend views, mWeightGoalTouchLayout
    // and mArticleLayout. A missing id makes the lookup fail with an exception that quotes the
    // field description.
    target.legendView = Utils.findRequiredView(source, R.id.legend_view, "field 'legendView'");
    // The typed lookup also casts the found view to the given class. A layout element of another
    // type fails here, naming the field, instead of failing later where the field is used.
    target.currentWeight = Utils.findRequiredViewAsType(source, R.id.currentWeight, "field 'currentWeight'", CustomTextView.class);
    target.bodily = Utils.findRequiredViewAsType(source, R.id.bodily, "field 'bodily'", TextView.class);
    target.dottedLine = Utils.findRequiredView(source, R.id.dotted_line, "field 'dottedLine'");
    target.compareLastIcon = Utils.findRequiredViewAsType(source, R.id.compareLastIcon, "field 'compareLastIcon'", ImageView.class);
    target.compareLastWeightHint = Utils.findRequiredViewAsType(source, R.id.compareLastWeightHint, "field 'compareLastWeightHint'", CustomTextView.class);
    target.compareLastWeight = Utils.findRequiredViewAsType(source, R.id.compareLastWeight, "field 'compareLastWeight'", CustomTextView.class);
    target.compareLastFatHint = Utils.findRequiredViewAsType(source, R.id.compareLastFatHint, "field 'compareLastFatHint'", CustomTextView.class);
    target.compareLastFat = Utils.findRequiredViewAsType(source, R.id.compareLastFat, "field 'compareLastFat'", CustomTextView.class);
    target.compareWeekIcon = Utils.findRequiredViewAsType(source, R.id.compareWeekIcon, "field 'compareWeekIcon'", ImageView.class);
    target.compareWeekWeightHint = Utils.findRequiredViewAsType(source, R.id.compareWeekWeightHint, "field 'compareWeekWeightHint'", CustomTextView.class);
    target.compareWeekWeight = Utils.findRequiredViewAsType(source, R.id.compareWeekWeight, "field 'compareWeekWeight'", CustomTextView.class);
    target.compareWeekFatHint = Utils.findRequiredViewAsType(source, R.id.compareWeekFatHint, "field 'compareWeekFatHint'", CustomTextView.class);
    target.compareWeekFat = Utils.findRequiredViewAsType(source, R.id.compareWeekFat, "field 'compareWeekFat'", CustomTextView.class);
    target.bodilyHint = Utils.findRequiredViewAsType(source, R.id.bodilyHint, "field 'bodilyHint'", CustomTextView.class);
    target.legendView1 = Utils.findRequiredView(source, R.id.legend_view1, "field 'legendView1'");
    target.bodilyIcon = Utils.findRequiredViewAsType(source, R.id.bodilyIcon, "field 'bodilyIcon'", ImageView.class);
    target.perfectWeight = Utils.findRequiredViewAsType(source, R.id.perfectWeight, "field 'perfectWeight'", CustomTextView.class);
    target.weightIcon = Utils.findRequiredViewAsType(source, R.id.weightIcon, "field 'weightIcon'", ImageView.class);
    target.weightCtrl = Utils.findRequiredViewAsType(source, R.id.weightCtrl, "field 'weightCtrl'", CustomTextView.class);
    target.muscleIcon = Utils.findRequiredViewAsType(source, R.id.muscleIcon, "field 'muscleIcon'", ImageView.class);
    target.muscleWeight = Utils.findRequiredViewAsType(source, R.id.muscleWeight, "field 'muscleWeight'", CustomTextView.class);
    target.fatIcon = Utils.findRequiredViewAsType(source, R.id.fatIcon, "field 'fatIcon'", ImageView.class);
    target.fatCtrl = Utils.findRequiredViewAsType(source, R.id.fatCtrl, "field 'fatCtrl'", CustomTextView.class);
    target.legendView2 = Utils.findRequiredView(source, R.id.legend_view2, "field 'legendView2'");
    // The weight-goal section binds both hasWeightGoalLayout and noWeightGoalLayout, so both ids
    // must exist in the same layout even if only one is shown at a time.
    target.setWeightGoal = Utils.findRequiredViewAsType(source, R.id.set_weight_goal, "field 'setWeightGoal'", TextView.class);
    target.weightGoalText = Utils.findRequiredViewAsType(source, R.id.weight_goal_text, "field 'weightGoalText'", CustomTextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.weightGoalHint = Utils.findRequiredViewAsType(source, R.id.weight_goal_hint, "field 'weightGoalHint'", CustomTextView.class);
    target.amountThan = Utils.findRequiredViewAsType(source, R.id.amount_than, "field 'amountThan'", CustomTextView.class);
    target.hasWeightGoalLayout = Utils.findRequiredViewAsType(source, R.id.hasWeightGoalLayout, "field 'hasWeightGoalLayout'", LinearLayout.class);
    target.mToSetWeightGoal = Utils.findRequiredViewAsType(source, R.id.mToSetWeightGoal, "field 'mToSetWeightGoal'", TextView.class);
    target.noWeightGoalLayout = Utils.findRequiredViewAsType(source, R.id.noWeightGoalLayout, "field 'noWeightGoalLayout'", LinearLayout.class);
    target.mToSetNewWeightGoal = Utils.findRequiredViewAsType(source, R.id.mToSetNewWeightGoal, "field 'mToSetNewWeightGoal'", TextView.class);
    target.mWeightGoalTouchLayout = Utils.findRequiredView(source, R.id.mWeightGoalTouchLayout, "field 'mWeightGoalTouchLayout'");
    target.legendView3 = Utils.findRequiredView(source, R.id.legend_view3, "field 'legendView3'");
    target.mWeightUnit = Utils.findRequiredViewAsType(source, R.id.mWeightUnit, "field 'mWeightUnit'", TextView.class);
    // The project's own SevenDayWeightsView is checked the same way as the platform widgets, so
    // the layout must declare exactly that class or a subclass for this id.
    target.mSevenDayWeightsView = Utils.findRequiredViewAsType(source, R.id.mSevenDayWeightsView, "field 'mSevenDayWeightsView'", SevenDayWeightsView.class);
    target.lookTrend = Utils.findRequiredViewAsType(source, R.id.lookTrend, "field 'lookTrend'", TextView.class);
    target.mArticleLayout = Utils.findRequiredView(source, R.id.mArticleLayout, "field 'mArticleLayout'");
    target.mArticleImg = Utils.findRequiredViewAsType(source, R.id.mArticleImg, "field 'mArticleImg'", ImageView.class);
    target.mArticleTitle = Utils.findRequiredViewAsType(source, R.id.mArticleTitle, "field 'mArticleTitle'", TextView.class);
    target.mArticleLikes = Utils.findRequiredViewAsType(source, R.id.mArticleLikes, "field 'mArticleLikes'", TextView.class);
    target.mArticleComments = Utils.findRequiredViewAsType(source, R.id.mArticleComments, "field 'mArticleComments'", TextView.class);
  }

  /**
   * Clears every field the constructor set, so the fragment no longer holds views from a layout
   * that has been torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local and nulls this.target before touching the fields. A repeated call
    // therefore hits the check and throws instead of clearing twice.
    HealthReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the constructor one for one. A field bound above but not nulled here
    // would keep its view reachable after unbind.
    target.legendView = null;
    target.currentWeight = null;
    target.bodily = null;
    target.dottedLine = null;
    target.compareLastIcon = null;
    target.compareLastWeightHint = null;
    target.compareLastWeight = null;
    target.compareLastFatHint = null;
    target.compareLastFat = null;
    target.compareWeekIcon = null;
    target.compareWeekWeightHint = null;
    target.compareWeekWeight = null;
    target.compareWeekFatHint = null;
    target.compareWeekFat = null;
    target.bodilyHint = null;
    target.legendView1 = null;
    target.bodilyIcon = null;
    target.perfectWeight = null;
    target.weightIcon = null;
    target.weightCtrl = null;
    target.muscleIcon = null;
    target.muscleWeight = null;
    target.fatIcon = null;
    target.fatCtrl = null;
    target.legendView2 = null;
    target.setWeightGoal = null;
    target.weightGoalText = null;
    target.progressBar1 = null;
    target.weightGoalHint = null;
    target.amountThan = null;
    target.hasWeightGoalLayout = null;
    target.mToSetWeightGoal = null;
    target.noWeightGoalLayout = null;
    target.mToSetNewWeightGoal = null;
    target.mWeightGoalTouchLayout = null;
    target.legendView3 = null;
    target.mWeightUnit = null;
    target.mSevenDayWeightsView = null;
    target.lookTrend = null;
    target.mArticleLayout = null;
    target.mArticleImg = null;
    target.mArticleTitle = null;
    target.mArticleLikes = null;
    target.mArticleComments = null;
  }
}
