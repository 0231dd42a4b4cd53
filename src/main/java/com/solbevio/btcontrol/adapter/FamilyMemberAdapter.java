/*
 * Supplies grid cells for the family's roles, each showing an avatar and nickname, followed by an
 * add-new cell, plus a managing mode that shows delete icons. The adapter works on its own copy of
 * the roles. setManaging removes the add cell when managing starts, puts it back when managing
 * ends and then redraws. Every cell is inflated fresh at the fixed width and height given to the
 * constructor.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class FamilyMemberAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RoleInfo> roles;
    /**
     * Pixel size applied to every cell through AbsListView.LayoutParams.
     */
    private int itemWidth, itemHeight;
    private boolean managing;
    /**
     * The single add-new entry, kept so setManaging can append the same object back after removing
     * it.
     */
    private RoleInfo addItem;

    public FamilyMemberAdapter(Context context, ArrayList<RoleInfo> roles, int itemWidth, int itemHeight) {
        this.context = context;
        this.roles = new ArrayList<>(roles);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        addItem = new RoleInfo();
        addItem.setNickname(context.getString(R.string.addNewRole));
        // The add item goes on the adapter's own copy, so the caller's list holds roles only.
        this.roles.add(addItem);
    }

    /**
     * Relies on the add item being last: true removes the last entry and false appends the add
     * item, so calls must alternate, starting with true.
     */
    public void setManaging(boolean managing) {
        this.managing = managing;
        if (managing) {
            roles.remove(roles.size() - 1);
        } else {
            roles.add(addItem);
        }
        notifyDataSetChanged();
    }

    public boolean isManaging() {
        return managing;
    }

    @Override
    public int getCount() {
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles == null ? null : roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new cell on each call, so no holder is reused across
        // positions.
        FamilyViewHolder holder = new FamilyViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member_view, null);
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.member_head_image);
        holder.nameText = (CustomTextView) convertView.findViewById(R.id.member_name);
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.member_delete);

        holder.nameText.setText(roles.get(position).getNickname());
        // Delete icons show on every cell while managing; INVISIBLE keeps their space, so cells do
        // not resize when the mode changes.
        if (managing){
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else{
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // A role with id 0 gets the add icon instead of a loaded avatar; other roles load their
        // icon path, with the default head image passed to the loader.
        if (roles.get(position).getId() == 0) {
            holder.avatar.setImageResource(R.mipmap.role_add);
        } else {
            ImageHelper.loadIconCached(context, holder.avatar, roles.get(position).getIcon_image_path(), R.mipmap.default_head_image);
        }
        return convertView;
    }

    private class FamilyViewHolder {
        CircleImageView avatar;
        CustomTextView nameText;
        ImageView deleteButton;
    }
}
