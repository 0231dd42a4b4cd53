/*
 * Feeds a ListView of devices, drawing each DeviceEntity with its type name and image and choosing
 * which buttons show from whether it is bound and where it sits. Bound rows show the device and
 * unbind buttons plus the state text; an unbound first row shows only the operate button labelled
 * with the device name; other unbound rows turn the unbind button into plain gray text with the
 * name. Row views are recycled through a view holder that also keeps the unbind button's original
 * look, so bound rows can restore it. Clicks reach OnDeviceClickListener with the row position.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.DeviceEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter
{
	private Context mContext;

    private OnDeviceClickListener listener;

	/**
	 * Set by setDevices; until then getCount returns 0, and getDevice must not be called because
	 * get on a null list throws.
	 */
	private List<DeviceEntity> mDevices;

	public void setListener(OnDeviceClickListener listener)
	{
		this.listener = listener;
	}

	public DeviceListAdapter(Context context)
	{
		super();
		mContext = context;
	}

    public DeviceEntity getDevice(int position)
    {
       return mDevices.get(position);
    }

	/**
	 * Does not notify the list view, so the caller must call notifyDataSetChanged after replacing
	 * the devices.
	 */
	public void setDevices(List<DeviceEntity> devices)
	{
		mDevices = devices;
	}

	@Override
	public int getCount()
	{
		
		return mDevices == null ? 0 : mDevices.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		
		return getDevice(arg0);
	}

	@Override
	public long getItemId(int position)
	{
		
		// The position serves as the id, so ids change whenever rows move in the device list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		final DeviceViewHolder holder;
		if (convertView == null) 
		{
	
			holder= new DeviceViewHolder();
		    // Inflated with a null parent, so the layout params declared on the row's XML root are
		    // not applied.
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_item, null);
		    holder.typeName = (CustomTextView) convertView.findViewById(R.id.device_list_type_name);
		    holder.operateButton = (CustomTextView) convertView.findViewById(R.id.device_list_opreat_bt);
            holder.deviceButton = (CustomTextView) convertView.findViewById(R.id.device_list_device_bt);
            holder.unbindButton = (CustomTextView) convertView.findViewById(R.id.device_list_unbund_bt);
            // Saved once per inflated row, before any binding alters the button, so these hold the
            // XML-defined look that the bound branch restores.
            holder.unbindBackground = holder.unbindButton.getBackground();
            holder.unbindColors = holder.unbindButton.getTextColors();
            holder.unbindText = holder.unbindButton.getText();
		    holder.stateText= (CustomTextView) convertView.findViewById(R.id.device_state);
		    holder.typeImage= (ImageView) convertView.findViewById(R.id.device_list_type_img);
		    // The holder is stored as the tag, so recycled rows skip the view lookups.
		    convertView.setTag(holder);
		}else

		{
			holder = (DeviceViewHolder) convertView.getTag();
		}

		holder.typeName.setText(mDevices.get(position).getTypeName());
        holder.typeImage.setImageResource(mDevices.get(position).getTypeImge());
        // Listeners are replaced on every bind so a recycled row reports its current position;
        // listener is read at click time, so setListener may be called after rows are shown.
        holder.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // The device button reports through the same onItemClick as the operate button; the passed
        // view tells the two apart.
        holder.deviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        holder.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnbindClick(v, position);
                }
            }
        });
        // Every branch sets the visibility of all four of deviceButton, operateButton,
        // unbindButton and stateText, because a recycled row may carry any earlier state.
        if (mDevices.get(position).isBound()) {
            holder.deviceButton.setVisibility(View.VISIBLE);
            holder.operateButton.setVisibility(View.INVISIBLE);
            holder.unbindButton.setVisibility(View.VISIBLE);
            holder.unbindButton.setBackground(holder.unbindBackground);
            holder.unbindButton.setTextColor(holder.unbindColors);
            holder.unbindButton.setText(holder.unbindText);
            holder.stateText.setVisibility(View.VISIBLE);
        } else {
            // Only position 0 gets the operate button when unbound; with three unbound devices,
            // row 0 shows an operate button with its name, and rows 1 and 2 show gray name text in
            // the unbind button's place.
            if (position==0){
				holder.operateButton.setText(mDevices.get(position).getName());
                holder.deviceButton.setVisibility(View.INVISIBLE);
                holder.operateButton.setVisibility(View.VISIBLE);
                // GONE removes the unbind button's space from this row, unlike INVISIBLE, which is
                // used for the device button.
                holder.unbindButton.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
            }else {
                holder.deviceButton.setVisibility(View.GONE);
                holder.operateButton.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
                holder.unbindButton.setVisibility(View.VISIBLE);
                // The background and color changed here are restored in the bound branch, so a
                // recycled row does not keep them.
                holder.unbindButton.setBackground(null);
                holder.unbindButton.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                holder.unbindButton.setText(mDevices.get(position).getName());
            }
		}
		return convertView;
	}
	
	/**
	 * Kept as each row view's tag; the three unbind fields remember the button's inflated
	 * appearance.
	 */
	class DeviceViewHolder
	{
		CustomTextView typeName,operateButton,deviceButton,unbindButton,stateText;
		ImageView typeImage;
		Drawable unbindBackground;
		ColorStateList unbindColors;
		CharSequence unbindText;
	}

    /**
     * Both methods receive the clicked view and the position captured when the row was bound.
     */
    public interface OnDeviceClickListener{
        void onItemClick(View v,int position);
        void onUnbindClick(View v,int position);
    }
}
