/*
 * Supplies the four rows of the feedback and help menu from a fixed list of string resource ids. A
 * 0 entry stands for a divider and is drawn with one shared gray view. The other entries inflate
 * an item_setting row that shows only the title and an arrow. The owning screen calls
 * setRedPointVisible, which redraws the list; the red point then shows only on the row at position
 * 2.
 */
package com.solbevio.btcontrol.feedback;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter {
	/**
	 * Each entry is a string resource id for the row title, or 0 for the divider row.
	 */
	private List<Integer> items;

	private LayoutInflater inflater;

	/**
	 * Overwritten by each getView call for a title row; it is never read back later.
	 */
	private SettingViewHolder holder;

	private Context context;

	/**
	 * One view created up front and returned for every divider row.
	 */
	private View divider;

	boolean showRedPoint;

	public SettingAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		initItems();
	}

	private void initItems() {
		items = new ArrayList<Integer>();
		items.add(R.string.feedbackQestion);
		// Divider between the feedback row and the two rows below it.
		items.add(0);
		items.add(R.string.feedbackMine);
		items.add(R.string.feedbackCommon);

		divider = new View(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 40);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(Color.rgb(240, 240, 245));
	}

	public void setRedPointVisible(boolean visible) {
		showRedPoint = visible;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// items is set in the constructor, so the null branches here and in getItem are not
		// reached after construction.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer resource id, boxed as an Object.
		return items == null ? "" : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rootView = null;

		// The 0 entry returns the shared divider view; convertView is ignored, so every title row
		// is inflated again on each call.
		if (items.get(position) == 0) {
			rootView = divider;
		} else {
			holder = new SettingViewHolder();
			rootView = inflater.inflate(R.layout.item_setting, parent, false);
			holder.headImage = (ImageView) rootView
					.findViewById(R.id.item_setting_head_image);
			holder.arrow = (ImageView) rootView
					.findViewById(R.id.item_setting_arrow);
			holder.headPoint = (ImageView) rootView
					.findViewById(R.id.item_setting_head_point);
			holder.headName = (CustomTextView) rootView
					.findViewById(R.id.item_setting_head_name);
			holder.value = (CustomTextView) rootView
					.findViewById(R.id.item_setting_value);
			holder.switchButton = (SwitchButton) rootView
					.findViewById(R.id.item_setting_wifi);
			// Only the title and arrow stay visible; the value is INVISIBLE so it still takes up
			// its space, while the image and switch are GONE.
			holder.headImage.setVisibility(View.GONE);
			holder.value.setVisibility(View.INVISIBLE);
			holder.switchButton.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);
			// intValue() selects the setText overload that takes a resource id and looks up the
			// string.
			holder.headName.setText(items.get(position).intValue());

			// Position 2 is the "my questions" row, so the dot marks unread replies there.
			if (position == 2 && showRedPoint) {
				holder.headPoint.setVisibility(View.VISIBLE);
			} else {
				holder.headPoint.setVisibility(View.INVISIBLE);
			}
		}

		return rootView;
	}

	// 列表项的控件
	private class SettingViewHolder {
		ImageView headImage;
		CustomTextView headName;
		ImageView headPoint;
		SwitchButton switchButton;
		CustomTextView value;
		ImageView arrow;
	}

}
