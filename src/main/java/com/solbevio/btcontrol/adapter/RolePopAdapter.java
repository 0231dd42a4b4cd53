/*
 * Supplies list rows for roles, each showing the role's cached icon and nickname. Rows are
 * inflated once and then reused through a RolePopHolder kept in the view tag. The list comes from
 * the caller and is never replaced after construction.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class RolePopAdapter extends BaseAdapter {

    private Context context;
    private List<RoleInfo> roles;

    public RolePopAdapter(Context context, List<RoleInfo> roles){
        this.context = context;
        this.roles = roles;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; there is no null guard here.
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RolePopHolder holder;
        if(convertView == null){
            holder = new RolePopHolder();
            // Inflated without a parent, so the root's layout attributes do not become layout
            // params at this point.
            convertView = LayoutInflater.from(context).inflate(R.layout.role_pop_list_item, null);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.headImager);
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.nameText);
            convertView.setTag(holder);
        }else{
            holder = (RolePopHolder) convertView.getTag();
        }

        RoleInfo role = roles.get(position);
        // The default head image resource is passed along with the role's icon path.
        ImageHelper.loadIconCached(context, holder.headImage, role.getIcon_image_path(), R.mipmap.default_head_image);
        holder.nameText.setText(role.getNickname());

        return convertView;
    }

    private class RolePopHolder{
        CircleImageView headImage;
        CustomTextView nameText;
    }
}
