/*
 * Shows trend pages in a NoScrollViewPager chosen by a RadioGroup: the weight page always, and a
 * food and exercise page only when the account allows it and the food data type is enabled.
 * initViews binds the views, takes a snapshot of the food-or-exercise flag, the scale type and the
 * role, then calls updateTabs to build a new pager adapter. onCheckedChanged moves the pager to
 * page 0 or 1 and restyles the tabs, and onHiddenChanged rebuilds the pages only when the snapshot
 * no longer matches the current configuration.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.adapter.MainPagerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.view.AnimaRadioButton;
import com.solbevio.community.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends LazyFragment implements
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG = TrendFragment.class.getSimpleName();

	private TrendViews views;
	private MainPagerAdapter adapter;

	/**
	 * These three fields are the snapshot compared in onHiddenChanged; they change only just
	 * before updateTabs runs again.
	 */
	private boolean hasFoodOrExercise;
	private int mode;
	private RoleInfo roleInfo;

	private class TrendViews {
		RadioGroup tabGroup;
		AnimaRadioButton weightButton;
		AnimaRadioButton exerciseButton;
		NoScrollViewPager pager;
	}

	/**
	 * Each call replaces the adapter with new page fragments; checking weightRb moves the pager
	 * through onCheckedChanged only when that button was not already checked.
	 */
	public void updateTabs() {
		if (AccountManager.getInstance(getActivity()).isFoodExerciseAllowed()
				&& ScaleConfig.getInstance(getActivity()).isDataTypeEnabled(DataType.FOOD.getType())) {
			views.exerciseButton.setVisibility(View.VISIBLE);
			List<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(new WeightTrendFragment());
			fragments.add(new ExerciseFoodTrendFragment());
			// The adapter is assigned before tabGroup.check because onCheckedChanged reads
			// adapter.getCount.
			adapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
			views.pager.setAdapter(adapter);
			views.tabGroup.check(R.id.weightRb);
			// The underline image under the weight tab is drawn only when the adapter reports two
			// pages.
			if (adapter.getCount() == 2) {
				views.weightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, R.mipmap.white_progress_img);
			} else {
				views.weightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
			}
		} else {
			// With a single page the exercise tab is hidden and the weight tab has no underline.
			views.weightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			views.exerciseButton.setVisibility(View.GONE);
			List<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(new WeightTrendFragment());
			adapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
			views.pager.setAdapter(adapter);
			views.tabGroup.check(R.id.weightRb);
		}

	}

	private void initViews() {
		views = new TrendViews();
		views.tabGroup = (RadioGroup) contentView.findViewById(R.id.titleRg);
		views.weightButton = (AnimaRadioButton) contentView.findViewById(R.id.weightRb);
		views.exerciseButton = (AnimaRadioButton) contentView
				.findViewById(R.id.exerciseFoodRb);
		views.weightButton.setDrawLineTag(false);
		views.exerciseButton.setDrawLineTag(false);
		views.pager = (NoScrollViewPager) contentView.findViewById(R.id.viewPager);
		// Top padding equal to the status bar height keeps the tabs below it.
		views.tabGroup.setPadding(0,
				ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
		views.tabGroup.setOnCheckedChangeListener(this);
		// The snapshot counts food or exercise, while updateTabs shows the second page only for
		// food plus permission; enabling only exercise still flips this flag and so triggers a
		// rebuild.
		hasFoodOrExercise = ScaleConfig.getInstance(getActivity()).isDataTypeEnabled(
				DataType.FOOD.getType())
				|| ScaleConfig.getInstance(getActivity()).isDataTypeEnabled(DataType.EXERCISE.getType());
		mode = ScaleConfig.getInstance(getActivity()).getScaleType();
		roleInfo = AccountManager.getInstance(getActivity()).getRoleInfo();
		updateTabs();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		if (checkedId == R.id.weightRb) {
			// Weight tab: underline only with two pages, main color background, and a jump to page
			// 0 without animation.
			if (adapter.getCount() == 2) {
				views.weightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, R.mipmap.white_progress_img);
			} else {
				views.weightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
			}
			views.exerciseButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
			views.tabGroup.setBackgroundResource(R.color.mainColor);
			views.pager.setCurrentItem(0, false);
		} else {
			// Any other checked id is treated as the food and exercise tab and moves the pager to
			// page 1.
			views.exerciseButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, R.mipmap.white_progress_img);
			views.weightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
			views.tabGroup.setBackgroundResource(R.color.exercise_sport_color);
			views.pager.setCurrentItem(1, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_trend, container, false);
		initViews();
		return contentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i(TAG, "onHiddenChanged");
		boolean hasData = ScaleConfig.getInstance(getActivity()).isDataTypeEnabled(DataType.FOOD.getType()) ||
				ScaleConfig.getInstance(getActivity()).isDataTypeEnabled(DataType.EXERCISE.getType())? true:false;
		int configValue = ScaleConfig.getInstance(getActivity()).getScaleType();
		RoleInfo roleInfo = AccountManager.getInstance(getActivity()).getRoleInfo();
		// rebuild the tabs only when the data types, role or mode changed
		if (hasData != hasFoodOrExercise || this.roleInfo.getId() != roleInfo.getId() || mode != configValue) {
			// The check runs on hide as well as on show; the snapshot is refreshed before
			// updateTabs so the next comparison is made against these new values.
			hasFoodOrExercise = hasData;
			this.roleInfo = roleInfo;
			mode = configValue;
			updateTabs();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}
}
