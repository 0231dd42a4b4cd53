/*
 * Base FragmentActivity for screens with a shared title bar. A setContentSubView call must come
 * before setTitleText or setRightText, because it sets the common layout, finds the title-bar
 * views, wires their clicks and inflates the subclass layout; until then those views are null.
 * onClick routes each click to the back, right or other hook. An optional GestureDetector sees
 * every touch through dispatchTouchEvent and turns horizontal flings into the two swipe hooks.
 */
package com.solbevio.code.view.activity;

import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.code.R;
import com.solbevio.code.view.ToastUtil;

/**
 * Screen with a title bar (back, title, right text or icon) above the subclass's layout. Clicks on
 * the title bar go to onBackClick/onRightClick; every other view that uses this activity as its
 * click listener goes to onOtherClick. Switch screens page between records with a horizontal
 * swipe: onLeftAction (newer record) and onRightAction (older record).
 */
public class CommonActivity extends FragmentActivity implements View.OnClickListener {
    protected View titleBar;
    protected TextView titleView;
    protected TextView rightTextView;
    protected View backView;
    protected View rightIconView;
    private GestureDetector gestureDetector;

    public void setContentSubView(int layoutRes, int titleRes) {
        setContentSubView(layoutRes, getResources().getColor(R.color.common_title_bg), getString(titleRes));
    }

    public void setContentSubView(int layoutRes, String title) {
        setContentSubView(layoutRes, getResources().getColor(R.color.common_title_bg), title);
    }

    /** Layout under a title bar of the given background colour. */
    public void setContentSubView(int layoutRes, int color, String title) {
        // setContentView replaces the whole window content, so calling this again rebuilds the
        // title bar and drops the earlier layout.
        setContentView(R.layout.common_title_activity);
        titleBar = findViewById(R.id.common_title_bar);
        titleView = (TextView) findViewById(R.id.common_title_text);
        rightTextView = (TextView) findViewById(R.id.common_title_right_text);
        backView = findViewById(R.id.common_title_back);
        rightIconView = findViewById(R.id.common_title_right_icon);
        titleBar.setBackgroundColor(color);
        titleView.setText(title);
        // All three title-bar views share this activity as their listener, and onClick tells them
        // apart by identity.
        backView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightIconView.setOnClickListener(this);
        // The subclass layout is attached inside the content container under the title bar, so
        // findViewById on the activity finds its views.
        getLayoutInflater().inflate(layoutRes, (ViewGroup) findViewById(R.id.common_title_content), true);
    }

    /** As above, with the right-hand icon (e.g. share) shown when showRightIcon is true. */
    public void setContentSubView(int layoutRes, int color, int titleRes, boolean showRightIcon) {
        setContentSubView(layoutRes, color, getString(titleRes));
        // Icon visibility is set only here; the base call leaves the icon as the layout defines
        // it.
        rightIconView.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
    }

    /** As above, with a text button on the right of the title bar. */
    public void setContentSubView(int layoutRes, int color, int titleRes, int rightTextRes) {
        setContentSubView(layoutRes, color, getString(titleRes));
        setRightText(rightTextRes);
    }

    /** Title-bar layout whose records can be paged with a horizontal swipe when switchable. */
    public void setContentSubViewWithSwitch(int layoutRes, int color, String title, boolean switchable) {
        setContentSubView(layoutRes, color, title);
        // The detector is created only once, and passing switchable false never removes one set
        // earlier.
        if (switchable && gestureDetector == null) {
            setHelper(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Android can pass a null first event to onFling, and the swipe is ignored in
                    // that case.
                    if (e1 == null || e2 == null) return false;
                    float dx = e2.getX() - e1.getX();
                    // A fling counts only if it moves at least 60 dp sideways and more sideways
                    // than vertically. At density 3, dx 200 px with dy 50 px goes to onLeftAction,
                    // and dx -200 px goes to onRightAction.
                    if (Math.abs(dx) < getResources().getDisplayMetrics().density * 60
                            || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) return false;
                    if (dx > 0) onLeftAction(); else onRightAction();
                    return true;
                }
            });
        }
    }

    /** Gesture listener that sees every touch of the screen (used for swipe paging). */
    public void setHelper(GestureDetector.OnGestureListener helper) {
        // Each call replaces the detector, so only the last listener given sees touches.
        gestureDetector = new GestureDetector(this, helper);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the view tree does, so a fling is caught even over
        // children that handle the touch themselves. Its result is ignored, so children still
        // receive every event.
        if (gestureDetector != null) gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setRightText(int textRes) {
        rightTextView.setText(textRes);
        rightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBackClick();
        } else if (v == rightTextView || v == rightIconView) {
            onRightClick();
        } else {
            // A subclass view reaches this only if it was given this activity as its click
            // listener.
            onOtherClick(v);
        }
    }

    /** Title-bar back: closes the screen. */
    public void onBackClick() {
        finish();
    }

    protected void onRightClick() {
    }

    /** Clicks of the subclass's own views. */
    protected void onOtherClick(View v) {
    }

    /** Swipe to the right: the newer record. */
    public void onLeftAction() {
    }

    /** Swipe to the left: the older record. */
    public void onRightAction() {
    }

    public void showToast(int resId) {
        // Toasts go through ToastUtil, so a new one replaces any toast still showing.
        ToastUtil.show(this, resId, Toast.LENGTH_SHORT);
    }

    public void showToast(String text) {
        ToastUtil.show(this, text, Toast.LENGTH_SHORT);
    }
}
