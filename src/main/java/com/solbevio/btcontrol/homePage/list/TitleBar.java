/*
 * Builds the home screen's top bar view, which the host places through getView. Tapping the user
 * area shows a UserListPopup, which is created on the first tap and reused afterwards. Picking an
 * entry passes its role to the subclass's onRoleSelected and then closes the popup. The share
 * button uses ShareClickListener. The remaining methods set the name, avatar, page dots and which
 * controls are enabled.
 */
package com.solbevio.btcontrol.homePage.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.UserListPopup;
import com.solbevio.btcontrol.helper.ShareClickListener;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 顶部条,用户列表和分享
 */
public abstract class TitleBar implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private UserListPopup popup;

    private LinearLayout pointLayout;
    private LinearLayout titleBar;
    private View rootView;
    private FrameLayout userListLayout;//用户列表
    private CustomTextView nameTypeText;//类型
    private CircleImageView roleImage;

    private ImageButton shareButton;//分享按键

    public TitleBar(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_title_layout, null);
        titleBar = (LinearLayout) rootView.findViewById(R.id.titleBarLayout);
        // The top padding equals the status bar height, so the bar's content starts below the
        // status bar.
        titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);

        userListLayout = (FrameLayout) rootView.findViewById(R.id.userList);
        shareButton = (ImageButton) rootView.findViewById(R.id.home_share);
        nameTypeText = (CustomTextView) rootView.findViewById(R.id.home_name_type);
        roleImage = (CircleImageView) rootView.findViewById(R.id.home_role_image);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.pointLayout);
        userListLayout.setOnClickListener(this);
        shareButton.setOnClickListener(new ShareClickListener(context));
    }

    public LinearLayout getPointLayout() {return pointLayout;}

    public void updatePoints(int curIndex, int count) {
        // A count of 1 is treated as 0, so a single page shows no dots. For example, with 3 dot
        // views, index 1 and count 2, dot 0 is off, dot 1 is on and dot 2 is gone.
        if(count ==1) count=0;
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) pointLayout.getChildAt(i);
            if (i >= count) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                if (i == curIndex) {
                    imageView.setImageResource(R.mipmap.point_on);
                } else {
                    imageView.setImageResource(R.mipmap.point_off);
                }
            }
        }
    }

    protected abstract void onRoleSelected(RoleInfo role);

    public void setName(String name) {
        nameTypeText.setText(name);
    }

    /**
     * Clickable, focusable and enabled are all toggled on both controls, whereas
     * setUserListClickable changes only the user list's clickable flag.
     */
    public void setControlsEnabled(boolean enabled) {
        shareButton.setClickable(enabled);
        shareButton.setFocusable(enabled);
        shareButton.setEnabled(enabled);

        userListLayout.setClickable(enabled);
        userListLayout.setFocusable(enabled);
        userListLayout.setEnabled(enabled);
    }

    public View getView() {
        return rootView;
    }

    public void loadRoleImage(String url) {
        // The default head image is used as the placeholder for the avatar.
        ImageHelper.loadIconCached(context, roleImage, url, R.mipmap.default_head_image);
    }

    public void setUserListClickable(boolean clickable) {
        userListLayout.setClickable(clickable);
    }

    @Override
    public void onClick(View v) {
        if (v == userListLayout) {
            // The context must be an Activity for the popup. The item listener is attached on the
            // first tap, and later taps reuse the same popup.
            if (popup == null) {
                popup = new UserListPopup((Activity) context);
                popup.show(userListLayout);
                popup.setOnItemClickListener(this);
            } else {
                popup.show(userListLayout);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The subclass callback runs before the popup is dismissed.
        onRoleSelected(popup.getRole(position));
        popup.dismiss();
    }
}
