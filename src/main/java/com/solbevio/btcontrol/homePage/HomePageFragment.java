/*
 * Shows the home list of records in a pull-to-refresh list with sticky headers and dividers,
 * backed by a HomeListAdapter and a HomeTypeController built over the vertical drawer.
 * onCreateView inflates the layout, binds the views, then wires the list; initList must run after
 * initViews because it reads views.recyclerView and views.drawerLayout. Records arrive through the
 * HomeSummaryHelper callback, which stores them in items and hands them to the adapter. Each time
 * the fragment resumes or is shown again, updateRole decides whether the controller switches role
 * fully or only takes the new role info.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.HomeSummaryCallback;
import com.solbevio.btcontrol.helper.HomeSummaryHelper;
import com.solbevio.btcontrol.homePage.list.HomeListAdapter;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.btcontrol.homePage.list.HomeTypeController;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.drawer.VerticalDrawerLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

/**
 * @desc: 首页列表
 */
public class HomePageFragment extends LazyFragment {
	/**
	 * Inflated once in onCreateView; initViews looks up every child view through it.
	 */
	private View rootView;
	private HomePageViews views;
	private HomeListAdapter adapter;
	private HomeTypeController presenter;
	/**
	 * Last record list from the summary callback; it stays null until the first callback, and
	 * updateRole treats null like an empty list.
	 */
	private List<PutBase> items;
	
	private void initViews(){
		views = new HomePageViews();
		views.drawerLayout =  (VerticalDrawerLayout) rootView.findViewById(R.id.homepage_vertical_drawerlayout);
		views.emptyView = (ImageView) rootView.findViewById(R.id.homepage_list_empty_view);
		views.recyclerView = (LRecyclerView) rootView.findViewById(R.id.homepage_list);
	}
	
	private void initList(){
		adapter = new HomeListAdapter(getContext());
		views.recyclerView.setAdapter(adapter);
		views.recyclerView.setItemAnimator(new DefaultItemAnimator());
		views.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
		views.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
		views.recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
		views.recyclerView.setOnRefreshListener(new RefreshListener());
		presenter = new HomeTypeController(getContext(),views.drawerLayout,getChildFragmentManager());
		// Registered through a static call; each later onRecordsChanged replaces items and the
		// adapter's records together, keeping the two in step.
		HomeSummaryHelper.setCallback(new HomeSummaryCallback() {
			@Override
			public void onRecordsChanged(List<PutBase> records) {
				items = records;
				adapter.setRecords(records);
			}
		});
	}
	
	private void updateRole(){
		RoleInfo userRoleInfo = AccountManager.getInstance(getActivity()).getRoleInfo();
		// Only the role ids are compared, so a role with the same id but other fields changed goes
		// to the setRoleInfo branch below.
		boolean roleChanged = userRoleInfo.getId() != presenter.getRoleInfo().getId() ? true: false;
		// A full switchRole runs when nothing is loaded yet, when the shared
		// Constant.BloodTypeChange flag is set, or when the account role id differs from the
		// controller's; the flag is cleared right after so the next resume does not switch again.
		if (items == null || items.isEmpty() || Constant.BloodTypeChange || roleChanged) {
			presenter.switchRole(userRoleInfo);
			Constant.BloodTypeChange = false;
		}else {
			// Nothing forces a reload here, so only the stored role info is updated.
			presenter.setRoleInfo(userRoleInfo);
		}
	}

	private void loadData() {
		HomeRecordManager.getInstance(getContext()).refreshRecords(AccountManager.getInstance(getContext()).getRoleInfo(), new ApiHttpClient.Callback() {
			@Override
			public void onResult(Object o) {
				// The result is cast to a List; an empty one sets load state 1003, while a
				// non-empty one changes nothing in this callback.
				if (((List) o).isEmpty()) {
					views.recyclerView.setLoadState(1003);
				}
			}

			@Override
			public void onProgress(String s, int i) {
				// Any progress report sets load state 1004, whatever the message or value.
				views.recyclerView.setLoadState(1004);
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
		initViews();
		initList();
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// The role is re-checked only when the fragment becomes visible; hiding needs no
			// update.
			updateRole();
		}
		Log.e("HomePageFragment","onHiddenChanged hidden="+hidden);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateRole();
		Log.e("HomePageFragment","onResume updateView");
	}

	class HomePageViews {
		private ImageView emptyView;
		private VerticalDrawerLayout drawerLayout;
		private LRecyclerView recyclerView;
	}

	private class RefreshListener implements LRecyclerView.OnRefreshListener {
		@Override
		public void onRefresh() {
			loadData();
		}
	}
}
