/*
 * Feeds a grid of roles, each cell showing a nickname and a cached icon, followed by one trailing
 * cell with a fixed new-role label and image. Positions below roles.size() map to roles, and the
 * last position is the add cell, for which getItem returns null. setRoles swaps in a new list and
 * refreshes; cells are reused through a RoleGridHolder stored in the view tag.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;

import java.util.List;

public class RoleGridAdapter2 extends BaseAdapter{
    private Context context;
    /**
     * The caller's list is held without copying, so changes to it appear after the next refresh.
     */
    private List<RoleInfo> roles;

    public RoleGridAdapter2(Context context, List<RoleInfo> roles){
        this.context = context;
        this.roles = roles;

    }

    public RoleInfo getRole(int position){
        return roles.get(position);
    }

    public void setRoles(List<RoleInfo> roles){
        this.roles = roles;
        notifyDataSetChanged();
    }

    // One extra cell at the end for adding a new role
    @Override
    public int getCount() {
        // With 3 roles the count is 4 and index 3 is the add cell; a null list gives 0 cells.
        return roles == null? 0 : roles.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The add position, which equals roles.size(), returns null instead of a role.
        return i < roles.size() ? getRole(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RoleGridHolder holder;
        if(convertView == null){
            holder = new RoleGridHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.matching_grid_item, viewGroup, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.headImg);
            convertView.setTag(holder);
        }else{
            holder = (RoleGridHolder) convertView.getTag();
        }

        // The last index equals roles.size(), for example 3 when there are three roles.
        if(i == (getCount() -1)){
            holder.nameText.setText(R.string.reportNewRole);
            holder.headImage.setImageResource(R.mipmap.role_add);
        }else{
            RoleInfo roleInfo = roles.get(i);
            holder.nameText.setText(roleInfo.getNickname());
            // The default head image resource is passed along with the role's icon path.
            ImageHelper.loadIconCached(context, holder.headImage,
                    roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        }

        return convertView;
    }

    private class RoleGridHolder{
        private TextView nameText;
        private CircleImageView headImage;
    }
}
