/*
 * Shows the role list as a half-screen-wide, full-height popup backed by RolePopAdapter over the
 * caller's list. Choosing a row passes that RoleInfo to OnRoleSelectedListener, the add button
 * passes null, and the close button only dismisses; every click path ends in dismiss. Showing
 * through show or showAsDropDown dims the activity's decor view to 0.2 alpha, and onDismiss
 * restores full opacity.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.adapter.RolePopAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.base.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class RoleListPopup extends CommonPopupWindow
        implements View.OnClickListener, ListView.OnItemClickListener, PopupWindow.OnDismissListener {

    private View decorView;
    private ListView listView;
    private ImageView closeButton, addButton;
    private RolePopAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so a row position indexes it directly in
     * onItemClick.
     */
    private List<RoleInfo> roles;
    private OnRoleSelectedListener listener;

    public interface OnRoleSelectedListener {
        void onRoleSelected(RoleInfo roleInfo);
    }

    public RoleListPopup(Activity context, ArrayList<RoleInfo> roles) {
        super(context);
        this.roles = roles;
        setBackgroundDrawable(new ColorDrawable());
        decorView = context.getWindow().getDecorView();
        setOnDismissListener(this);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_role_list, null);
        setContentView(contentView);

        //设置width、height
        WindowManager wm = context.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Half the display width in pixels, e.g. a 1080-pixel-wide display gives 540.
        setWidth(metrics.widthPixels/2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        listView = (ListView) contentView.findViewById(R.id.listview);
        // Top padding is 20dp on API 21 and below and 10dp above it, converted to pixels for the
        // current density.
        if(Build.VERSION.SDK_INT <= 21){
            contentView.setPadding(0, dpToPx(context, 20f), 0, 0);
        }else{
            contentView.setPadding(0, dpToPx(context, 10f), 0, 0);
        }
        addButton = (ImageView) contentView.findViewById(R.id.addImg);
        closeButton = (ImageView) contentView.findViewById(R.id.closeImg);
        adapter = new RolePopAdapter(context, roles);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        setAnimationStyle(R.style.popwindow_anim_style);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Multiplies by screen density and adds 0.5 before truncating, so the result rounds half
        // up: 10dp at density 2.75 is 27.5 + 0.5, giving 28 pixels.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setBackgroundAlpha(float alpha) {
        decorView.setAlpha(alpha);
    }

    /**
     * Places the popup at the anchor's screen x and at its screen y minus the popup height, then
     * dims the background.
     */
    public void show(View showParent) {
        int[] location = new int[2];
        showParent.getLocationOnScreen(location);
        showAtLocation(showParent, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
        setBackgroundAlpha(0.2f);
    }

    public void setOnRoleSelectedListener(OnRoleSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Null lets the listener tell the add button apart from a role row; the close button skips
        // the listener entirely.
        if (view == addButton) {
            if (listener != null) {
                listener.onRoleSelected(null);
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal path, undoing the dimming applied by show or showAsDropDown.
        setBackgroundAlpha(1f);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (listener != null) {
            listener.onRoleSelected(roles.get(position));
        }
        dismiss();
    }
    @Override
    public void showAsDropDown(View view, int x, int y, int gravity) {
        super.showAsDropDown(view, x, y, gravity);
        setBackgroundAlpha(0.2f);
    }
}
