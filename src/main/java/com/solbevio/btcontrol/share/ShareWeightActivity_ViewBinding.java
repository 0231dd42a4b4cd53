/*
 * Wires ShareWeightActivity's view fields to views found by id in the given root. Clicks on the
 * back, share and punch-clock views go to target.onClick. The constructor runs once per bind,
 * after setContentView has supplied the views; unbind reverses everything and may run only once.
 * Each lookup names the field in its description, so a missing or wrongly typed view fails with a
 * message naming it.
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

public class ShareWeightActivity_ViewBinding implements Unbinder {
    private ShareWeightActivity target;

    /**
     * Kept so unbind can detach the click listener, since the target's field is nulled first.
     */
    private View backView;

    private View shareView;

    private View dakaView;

    @UiThread
    public ShareWeightActivity_ViewBinding(ShareWeightActivity target, View view) {
        this.target = target;

        // The description string appears in the exception thrown when the id is absent from the
        // view tree.
        View backClickView = Utils.findRequiredView(view, R.id.mBackView, "field 'mBackView' and method 'onClick'");
        target.mBackView = Utils.castView(backClickView, R.id.mBackView, "field 'mBackView'", ImageView.class);
        backView = backClickView;
        // DebouncingOnClickListener drops a click arriving before the previous one has been
        // handled, so rapid taps cannot start two captures.
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View shareClickView = Utils.findRequiredView(view, R.id.mShareView, "field 'mShareView' and method 'onClick'");
        target.mShareView = Utils.castView(shareClickView, R.id.mShareView, "field 'mShareView'", LinearLayout.class);
        shareView = shareClickView;
        shareClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View dakaClickView = Utils.findRequiredView(view, R.id.mDakaView, "field 'mDakaView' and method 'onClick'");
        target.mDakaView = Utils.castView(dakaClickView, R.id.mDakaView, "field 'mDakaView'", LinearLayout.class);
        dakaView = dakaClickView;
        dakaClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handlers are looked up and cast in one call.
        target.mScoreTextView = Utils.findRequiredViewAsType(view, R.id.mScoreTextView, "field 'mScoreTextView'", TextView.class);
        target.mDivider = Utils.findRequiredView(view, R.id.mDivider, "field 'mDivider'");
        target.mBodilyTextView = Utils.findRequiredViewAsType(view, R.id.mBodilyTextView, "field 'mBodilyTextView'", TextView.class);
        target.mIndexListView = Utils.findRequiredViewAsType(view, R.id.mIndexListView, "field 'mIndexListView'", ListView.class);
        target.mWholeLayout = Utils.findRequiredViewAsType(view, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
        target.mNoScoreText = Utils.findRequiredViewAsType(view, R.id.mNoScoreText, "field 'mNoScoreText'", TextView.class);
        target.mTop = Utils.findRequiredView(view, R.id.mTop, "field 'mTop'");
        target.mShareLayout = Utils.findRequiredView(view, R.id.mShareLayout, "field 'mShareLayout'");
        target.mErWeiMaLayout = Utils.findRequiredView(view, R.id.mErWeiMaLayout, "field 'mErWeiMaLayout'");

        target.mRoleImage = Utils.findRequiredViewAsType(view, R.id.mRoleImage, "field 'mRoleImage'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(view, R.id.nickName, "field 'nickName'", TextView.class);
        target.dateText = Utils.findRequiredViewAsType(view, R.id.dateText, "field 'dateText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareWeightActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the instance is marked unbound before the field clearing below.
        this.target = null;

        target.mBackView = null;
        target.mShareView = null;
        target.mDakaView = null;
        target.mScoreTextView = null;
        target.mDivider = null;
        target.mBodilyTextView = null;
        target.mIndexListView = null;
        target.mWholeLayout = null;
        target.mNoScoreText = null;
        target.mTop = null;
        target.mShareLayout = null;
        target.mErWeiMaLayout = null;

        target.mRoleImage = null;
        target.nickName = null;
        target.dateText = null;
        // Detaching listeners stops the views from keeping the activity reachable after unbind.
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        dakaView.setOnClickListener(null);
        dakaView = null;
    }
}
