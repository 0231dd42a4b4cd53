/*
 * Binds a ShareIndexActivity to the views of its layout. The constructor looks up each view by
 * resource id, casts it to the field's type and stores it on the activity. Four of those views
 * also get a debounced click listener, and every such click is forwarded to the activity's one
 * onClick. Those four views are kept in this object so that unbind, which must run once and after
 * the constructor, can null the activity's fields and then detach the listeners.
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
import com.solbevio.code.view.text.CustomTextView;

public class ShareIndexActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by the first unbind; a null here is how unbind tells that
     * it has already run.
     */
    private ShareIndexActivity target;

    /**
     * The four views that carry click listeners are held here, apart from the activity's fields,
     * so unbind can still reach them to detach the listeners after it has nulled those fields.
     */
    private View backView;
    private View shareView;
    private View dakaView;
    private View modifyTimeView;

    /**
     * Must run on the UI thread, with source being a root that contains every id below. Each
     * lookup is required, so a missing id or a view of the wrong class throws at once, with the
     * description string naming the field (and method), instead of leaving a null field behind.
     */
    @UiThread
    public ShareIndexActivity_ViewBinding(final ShareIndexActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error thrown when the id is absent from
        // source; it names both the field and the onClick method that need this view.
        view = Utils.findRequiredView(source, R.id.mBackView, "field 'mBackView' and method 'onClick'");
        target.mBackView = Utils.castView(view, R.id.mBackView, "field 'mBackView'", ImageView.class);
        backView = view;
        // All four listeners call the same target.onClick, so the activity has to tell the back,
        // share, daka and modifyTime views apart by the clicked view's id. The debouncing base
        // class ignores further clicks on any debounced view until the main thread has handled the
        // current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mShareView, "field 'mShareView' and method 'onClick'");
        target.mShareView = Utils.castView(view, R.id.mShareView, "field 'mShareView'", LinearLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mDakaView, "field 'mDakaView' and method 'onClick'");
        target.mDakaView = Utils.castView(view, R.id.mDakaView, "field 'mDakaView'", LinearLayout.class);
        dakaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.modifyTime, "field 'modifyTime' and method 'onClick'");
        target.modifyTime = Utils.castView(view, R.id.modifyTime, "field 'modifyTime'", LinearLayout.class);
        modifyTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // lineLeft and lineRight are bound as a plain View with no cast, like mCompareFatLayout,
        // mCompareMuscleLayout, mShareLayout and mErWeiMaLayout below, so the activity declares
        // those fields as View.
        target.lineLeft = Utils.findRequiredView(source, R.id.lineLeft, "field 'lineLeft'");
        // findRequiredViewAsType does the lookup and the class check in one call and throws if the
        // view is missing or is not a TextView.
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.mTimeText, "field 'mTimeText'", TextView.class);
        target.lineRight = Utils.findRequiredView(source, R.id.lineRight, "field 'lineRight'");
        target.mCompareWeightHint = Utils.findRequiredViewAsType(source, R.id.mCompareWeightHint, "field 'mCompareWeightHint'", TextView.class);
        target.mCompareWeight = Utils.findRequiredViewAsType(source, R.id.mCompareWeight, "field 'mCompareWeight'", CustomTextView.class);
        target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit1, "field 'unit1'", TextView.class);
        target.mCompareFatHint = Utils.findRequiredViewAsType(source, R.id.mCompareFatHint, "field 'mCompareFatHint'", TextView.class);
        target.mCompareFat = Utils.findRequiredViewAsType(source, R.id.mCompareFat, "field 'mCompareFat'", CustomTextView.class);
        target.unit2 = Utils.findRequiredViewAsType(source, R.id.unit2, "field 'unit2'", TextView.class);
        target.mCompareMuscleHint = Utils.findRequiredViewAsType(source, R.id.mCompareMuscleHint, "field 'mCompareMuscleHint'", TextView.class);
        target.mCompareMuscle = Utils.findRequiredViewAsType(source, R.id.mCompareMuscle, "field 'mCompareMuscle'", CustomTextView.class);
        target.unit3 = Utils.findRequiredViewAsType(source, R.id.unit3, "field 'unit3'", TextView.class);
        target.mNameList = Utils.findRequiredViewAsType(source, R.id.mNameList, "field 'mNameList'", ListView.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", LinearLayout.class);
        target.mBeforeTimeText = Utils.findRequiredViewAsType(source, R.id.mBeforeTimeText, "field 'mBeforeTimeText'", TextView.class);
        target.mBeforeIndexList = Utils.findRequiredViewAsType(source, R.id.mBeforeIndexList, "field 'mBeforeIndexList'", ListView.class);
        target.beforeLayout = Utils.findRequiredViewAsType(source, R.id.beforeLayout, "field 'beforeLayout'", LinearLayout.class);
        target.mNowTimeText = Utils.findRequiredViewAsType(source, R.id.mNowTimeText, "field 'mNowTimeText'", TextView.class);
        target.mNowIndexList = Utils.findRequiredViewAsType(source, R.id.mNowIndexList, "field 'mNowIndexList'", ListView.class);
        target.nowLayout = Utils.findRequiredViewAsType(source, R.id.nowLayout, "field 'nowLayout'", LinearLayout.class);
        target.mWholeLayout = Utils.findRequiredViewAsType(source, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
        target.mCompareFatLayout = Utils.findRequiredView(source, R.id.mCompareFatLayout, "field 'mCompareFatLayout'");
        target.mCompareMuscleLayout = Utils.findRequiredView(source, R.id.mCompareMuscleLayout, "field 'mCompareMuscleLayout'");
        target.mShareLayout = Utils.findRequiredView(source, R.id.mShareLayout, "field 'mShareLayout'");
        target.mErWeiMaLayout = Utils.findRequiredView(source, R.id.mErWeiMaLayout, "field 'mErWeiMaLayout'");
        target.mRoleImage = Utils.findRequiredViewAsType(source, R.id.mRoleImage, "field 'mRoleImage'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    }

    /**
     * May be called only once; subclasses that override it must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShareIndexActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackView = null;
        target.mShareView = null;
        target.mDakaView = null;
        target.modifyTime = null;
        target.lineLeft = null;
        target.mTimeText = null;
        target.lineRight = null;
        target.mCompareWeightHint = null;
        target.mCompareWeight = null;
        target.unit1 = null;
        target.mCompareFatHint = null;
        target.mCompareFat = null;
        target.unit2 = null;
        target.mCompareMuscleHint = null;
        target.mCompareMuscle = null;
        target.unit3 = null;
        target.mNameList = null;
        target.nameLayout = null;
        target.mBeforeTimeText = null;
        target.mBeforeIndexList = null;
        target.beforeLayout = null;
        target.mNowTimeText = null;
        target.mNowIndexList = null;
        target.nowLayout = null;
        target.mWholeLayout = null;
        target.mCompareFatLayout = null;
        target.mCompareMuscleLayout = null;
        target.mShareLayout = null;
        target.mErWeiMaLayout = null;
        target.mRoleImage = null;
        target.nickName = null;
        target.dateText = null;

        // Removing the listeners stops a late click from reaching onClick on an activity whose
        // view fields are now null; nulling the local references then drops this binding's hold on
        // the views.
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        dakaView.setOnClickListener(null);
        dakaView = null;
        modifyTimeView.setOnClickListener(null);
        modifyTimeView = null;
    }
}
