/*
 * Drops a role list below an anchor view, filled by RoleListAdapter, and dims the activity behind
 * it while open. Every show overload, including the three-argument one that show uses, lowers the
 * decor view to 0.3 alpha, and onDismiss restores full opacity. Callers attach their own item
 * listener and map a clicked position to a RoleInfo with getRole.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.adapter.RoleListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.RoleInfo;

public class UserListPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    private View decorView;
    private ListView listView;
    private RoleListAdapter adapter;

    public UserListPopup(Activity context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable());
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // These calls are repeated below: after the content view is set, outside touches are
        // turned off again while focus stays on, and those later values are the ones in effect.
        setOutsideTouchable(true);
        setFocusable(true);
        decorView = context.getWindow().getDecorView();
        setOnDismissListener(this);

        View contentView = LayoutInflater.from(context).inflate(R.layout.user_list_pop, null);
        setContentView(contentView);
        setOutsideTouchable(false);
        setFocusable(true);
        // The header image is decoded only to read its width, so the popup is exactly as wide as
        // that image at this density.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.role_list_bg_head);
        setWidth(bitmap.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) contentView.findViewById(R.id.user_list);

        adapter = new RoleListAdapter(context);

        listView.setAdapter(adapter);
    }

    private void setBackgroundAlpha(float alpha) {
        decorView.setAlpha(alpha);
    }

    public RoleInfo getRole(int position) {
        return adapter.getRole(position);
    }

    /**
     * Going through the overridden three-argument showAsDropDown applies the dimming; the adapter
     * is notified each time so the rows are redrawn from its data on every opening.
     */
    public void show(View showParent) {
        showAsDropDown(showParent, 0, 0);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ListView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setBackgroundAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setBackgroundAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackgroundAlpha(0.3f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.3f);
    }
}
