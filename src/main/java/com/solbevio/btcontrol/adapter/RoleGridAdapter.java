/*
 * Builds grid cells for a list of roles in code, each a round avatar above a one-line nickname,
 * optionally followed by an add-new cell. The avatar size is derived from the screen width once,
 * in the constructor. When showAddItem is set, a null placeholder is appended to the caller's
 * list, and the last position is drawn as the add cell.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class RoleGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the constructor may append null to it, so the caller's own list gains
     * that entry.
     */
    private List<RoleInfo> roles;
    private int itemWidth;
    private boolean showAddItem;

    public RoleGridAdapter(Context context, List<RoleInfo> roles, boolean showAddItem) {
        this.showAddItem = showAddItem;
        this.context = context;
        this.roles = roles;
        computeItemWidth();

        if (showAddItem) {
            // The null marks the add cell; getView identifies that cell by position without
            // touching its fields, and getRole returns null for it.
            this.roles.add(null);
        }
    }

    /**
     * Sizes the avatar to a third of the screen width minus 40 dp. For example, widthPixels 1080
     * and density 3 give 1080 / 3 = 360, minus 3 * 40 = 120, so itemWidth is 240 px. The division
     * is done in integers before the float subtraction, and the result is truncated to int.
     */
    private int computeItemWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        itemWidth = (int) (dm.widthPixels / 3 - dm.density * 40);

        return itemWidth;
    }

    public RoleInfo getRole(int position) {
        return roles.get(position);
    }

    @Override
    public int getCount() {
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int position) {
        return getRole(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell tree is built on every call; convertView is not reused.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);

        CustomTextView textView = new CustomTextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setTextSize(28);
        textView.setTypeface(2);
        textView.setPadding(0, 16, 0, 0);
        textView.setGravity(Gravity.CENTER);

        CircleImageView imageView = new CircleImageView(context);
        // Width and height are both itemWidth, so the avatar is square.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

        // The add cell is found by position, which relies on the null placeholder staying last in
        // the list.
        if (showAddItem && position == roles.size() - 1) {
            textView.setText(R.string.reportNewRole);
            imageView.setImageResource(R.mipmap.role_add);
        } else {
            imageView.setBorderWidth(5);
            imageView.setBorderColor(context.getResources().getColor(R.color.borderColor));
            textView.setText(roles.get(position).getNickname() + "");
            // The default head image is set as the background and also passed to the image loader.
            imageView.setBackgroundResource(R.mipmap.default_head_image);
            ImageHelper.loadIconCached(context, imageView, roles.get(position).getIcon_image_path(), R.mipmap.default_head_image);
        }

        layout.addView(imageView);
        layout.addView(textView);

        return layout;
    }
}
