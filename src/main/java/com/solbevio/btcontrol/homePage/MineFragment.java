/*
 * Builds the personal menu page: a ListView whose header shows the account's avatar, nickname and
 * sex icon, followed by five menu rows taken from the parallel labels and icons arrays.
 * onCreateView inflates the layout into the inherited contentView and casts the host to
 * NewMainActivity, so the fragment only works inside that activity. initViews adds the header
 * before setting the adapter, which shifts every row's list position by one, and onItemClick
 * relies on that offset. onResume refreshes the header for the logged-in or visitor state, and
 * guests get the login dialog for the header and the first three menu entries.
 */
package com.solbevio.btcontrol.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solbevio.btcontrol.account.AccountActivity;
import com.solbevio.btcontrol.account.role.FamilyActivity;
import com.solbevio.btcontrol.account.role.FamilyMemberActivity;
import com.solbevio.btcontrol.account.role.MyWeightGoalActivity;
import com.solbevio.btcontrol.account.LoginOrRegisterDialog;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.mine.DeviceActivity;
import com.solbevio.btcontrol.mine.setting.SettingActivity;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.text.CustomTextView;

public class MineFragment extends LazyFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = MineFragment.class.getSimpleName();

	private NewMainActivity activity;
	private MineViews views;

	/**
	 * Adapter position i shows labels[i] with icons[i]; the two arrays must keep the same length
	 * and order, and list position i+1 in onItemClick opens the matching screen.
	 */
	private int[] labels = { R.string.myselfWeightAims, R.string.menuFamily,
			R.string.myselfAccount, R.string.settingDevice,
			R.string.menuSetting, };

	private int[] icons = { R.mipmap.my_weight_aims, R.mipmap.my_family_member,
			R.mipmap.my_accout, R.mipmap.my_scale, R.mipmap.my_setting };

	private class MineViews {
		ListView listView;
		CustomTextView nameText;
		CircleImageView headImage;
		ImageView sexImage;
		LinearLayout loggedInLayout;
		LinearLayout visitorLayout;
	}

	/**
	 * dp 转 px
	 */
	private int dpToPx(float dp) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example 13 dp at density
		// 1.5 gives 19.5 + 0.5 = 20.0, which becomes 20 instead of 19.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_my, container, false);
		activity = (NewMainActivity) getActivity();
		initViews();
		return contentView;
	}

	private void initViews() {
		views = new MineViews();
		views.listView = (ListView) contentView.findViewById(R.id.my_list);
		// The header must be added before setAdapter; it becomes list position 0.
		views.listView.addHeaderView(createHeaderView());
		views.listView.setAdapter(new MenuAdapter());
		views.listView.setOnItemClickListener(this);
	}

	private View createHeaderView() {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_head_view, null);
		// Top padding is the status bar height plus 20 dp, so the header content starts below the
		// status bar.
		headerView.setPadding(dpToPx(12),
				ScreenUtils.getStatusBarHeight(getActivity()) + dpToPx(20), 0,
				dpToPx(20));
		// These lookups fill views from the header, so updateUserInfo can only run after
		// createHeaderView.
		views.nameText = (CustomTextView) headerView
				.findViewById(R.id.my_head_name);
		views.headImage = (CircleImageView) headerView
				.findViewById(R.id.my_head_image);
		views.sexImage = (ImageView) headerView
				.findViewById(R.id.my_head_sex_image);
		views.loggedInLayout = (LinearLayout) headerView
				.findViewById(R.id.my_head_logined_ll);
		views.visitorLayout = (LinearLayout) headerView
				.findViewById(R.id.my_head_visitor_ll);
		return headerView;
	}

	private void updateUserInfo() {
		AccountManager manager = AccountManager.getInstance(activity);
		if (manager.isLoggedIn()) {
			RoleInfo info = manager.getMainRoleInfo();
			views.loggedInLayout.setVisibility(View.VISIBLE);
			views.visitorLayout.setVisibility(View.GONE);
			ImageHelper.loadIconCached(activity, views.headImage,
					info.getIcon_image_path(), R.mipmap.default_head_image);
			views.nameText.setText(info.getNickname());
			// Only an exact match of this fixed string picks the menu_head_sex_m icon; every other
			// value shows menu_head_sex_f.
			if (info.getSex().equals("男")) {
				views.sexImage.setImageResource(R.mipmap.menu_head_sex_m);
			} else {
				views.sexImage.setImageResource(R.mipmap.menu_head_sex_f);
			}
		} else {
			views.loggedInLayout.setVisibility(View.GONE);
			views.visitorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so that a login or logout done in another screen shows in the
		// header.
		updateUserInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the header view, menu entries start at 1
		if (!AccountManager.getInstance(activity).isLoggedIn()) {
			// Positions 1 to 3 are weight goal, family and account, which need an account; device
			// and settings at 4 and 5 stay open to guests.
			if (position == 1 || position == 2 || position == 3) {
				LoginOrRegisterDialog.create(activity).show();
				return;
			}
		}
		switch (position) {
		// Position 0 is the header; a logged-in user opens the family member screen for the main
		// role, passed under RoleInfo.ROLE_KEY.
		case 0:
			if (AccountManager.getInstance(activity).isLoggedIn()) {
				Intent intent = new Intent(activity, FamilyMemberActivity.class);
				intent.putExtra(RoleInfo.ROLE_KEY, AccountManager.getInstance(activity)
						.getMainRoleInfo());
				startActivity(intent);
			} else {
				LoginOrRegisterDialog.create(activity).show();
			}
			break;
		case 1:
			startActivity(new Intent(getActivity(), MyWeightGoalActivity.class));
			break;
		case 2:
			startActivity(new Intent(getActivity(), FamilyActivity.class));
			break;
		case 3:
			startActivity(new Intent(getActivity(), AccountActivity.class));
			break;
		case 4:
			startActivity(new Intent(getActivity(), DeviceActivity.class));
			break;
		case 5:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

	class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count comes from labels alone; icons is indexed with the same position.
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return labels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and the recycled convertView is not reused.
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_my, null);
			CustomTextView label = (CustomTextView) convertView
					.findViewById(R.id.my_left);
			CustomTextView arrow = (CustomTextView) convertView
					.findViewById(R.id.my_right);
			View deviderLine = convertView.findViewById(R.id.my_divide);
			// Adapter position 2, the account row, hides its divider line; this is an adapter
			// index, one less than the list position used in onItemClick.
			if (position == 2) {
				deviderLine.setVisibility(View.GONE);
			}
			label.setText(labels[position]);
			label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0,
					0, 0);
			arrow.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.arrow_right, 0);
			return convertView;
		}
	}
}
