/*
 * Lists the account's roles, each row showing an avatar loaded through ImageHelper and the role's
 * nickname. The list comes from AccountManager at construction and is fetched again on every
 * notifyDataSetChanged, so callers refresh the rows by calling that method instead of by editing a
 * list.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class RoleListAdapter extends BaseAdapter {

    private Context      context;
    private ArrayList<RoleInfo> roles;

    public RoleListAdapter(Context context) {
        this.context = context;
        // Holds whatever list getRoles returns; getCount and getView both read from it.
        roles = AccountManager.getInstance(context).getRoles();
    }

    public RoleInfo getRole(int position) {
        return roles.get(position);
    }

    @Override
    public int getCount() {
        return roles.size();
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
        ViewHolder holder = null;
        // Inflated rows keep their ViewHolder in the tag, so recycled rows skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item, parent, false);
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.headImg);
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.nameText);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        RoleInfo roleInfo = roles.get(position);
        // R.mipmap.default_head_image is passed to the loader together with the role's icon path.
        ImageHelper.loadIconCached(context,holder.headImg,roleInfo.getIcon_image_path(),R.mipmap.default_head_image);
        holder.nameText.setText(roleInfo.getNickname());

        return convertView;
    }

    /**
     * Re-reads the roles before notifying, so the list view shows the account's current roles.
     */
    @Override
    public void notifyDataSetChanged() {
        roles = AccountManager.getInstance(context).getRoles();
        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        CircleImageView headImg;
        CustomTextView      nameText;
    }
}
