/*
 * Shows a full-screen popup with a title bar and a vertical list of food types backed by
 * FoodTypeAdapter. That adapter receives the caller's FoodTypeSelectListener and this popup. The
 * popup also sets the alpha of the activity's decor view: each showAsDropDown overload sets it to
 * 0.3, while showAtLocation and onDismiss set it back to 1.0. Tapping the dismiss layout closes
 * the popup.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.FoodTypeAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ScreenUtils;

public class FoodTypePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private View decorView;
    private LinearLayout dismissLayout;
    private LinearLayout titleBarLayout;

    private TextView titleView;
    private RecyclerView recyclerView;

    private FoodTypeAdapter adapter;

    public FoodTypePopup(Activity context, FoodTypeSelectListener listener) {
        super(context);
        // A semi-transparent black background sits behind the popup's content.
        this.setBackgroundDrawable(new ColorDrawable(0x7E000000));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);

        // decorView is the activity window's root view, so setWindowAlpha fades all of the
        // activity's content behind the popup.
        decorView = context.getWindow().getDecorView();
        this.setOnDismissListener(this);

        View popView = LayoutInflater.from(context).inflate(R.layout.food_type_pop, null);
        setContentView(popView);

        dismissLayout = (LinearLayout) popView.findViewById(R.id.dissLayout);
        titleBarLayout = (LinearLayout) popView.findViewById(R.id.titleBarLayout);

        // These calls repeat earlier settings; the later setOutsideTouchable(false) is the one
        // that stays in effect.
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //按系统版本以状态栏高度偏移标题栏
        if (Build.VERSION.SDK_INT >= 19) {
            titleBarLayout.setPadding(0, -ScreenUtils.getStatusBarHeight(context), 0, 0);
        } else {
            titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        }

        titleView = (TextView) popView.findViewById(R.id.titleName);

        recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new FoodTypeAdapter(context, listener, this);
        recyclerView.setAdapter(adapter);
        dismissLayout.setOnClickListener(this);
    }

    private void setWindowAlpha(float alpha) {
        decorView.setAlpha(alpha);
    }

    /**
     * Sets the title and opens the popup with its top-left corner at the right edge of rightView,
     * level with its top. For example, a view at screen x 40 and width 100 puts the popup at x
     * 140. Because this goes through showAtLocation, the activity is not dimmed.
     */
    public void showWithTitle(View rightView, String titleStr) {
        titleView.setText(titleStr);

        int[] location = new int[2];
        rightView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        this.showAtLocation(rightView, Gravity.NO_GRAVITY, x + rightView.getWidth(), y);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(0.3f);
    }

    /**
     * Unlike the drop-down overloads, this path keeps the activity at full opacity.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(1.0f);
    }

    /**
     * Handed straight to FoodTypeAdapter; this class never calls it itself.
     */
    public interface FoodTypeSelectListener {
        public void onTypeSelected(int type);
    }

}
