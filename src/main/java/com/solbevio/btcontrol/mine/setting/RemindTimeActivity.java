/*
 * Lets the user choose a reminder time on hour and minute wheels plus one of three repeat options,
 * then returns them to the caller. onCreate reads the time and state extras, falling back to the
 * current time, and splits the time into hour and minute strings. It then builds the views,
 * marking the matching option and setting the wheel positions. Wheel selections and option taps
 * update the hour, minute and state fields. The right title button checks the state and finishes
 * with RESULT_OK and the extras time and state.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.NumberWheelAdapter;

public class RemindTimeActivity extends CommonActivity implements TosAdapterView.OnItemSelectedListener {

	private TimePickerViews views;
	private NumberWheelAdapter hourAdapter;
	private NumberWheelAdapter minuteAdapter;
	
	private String hour = "00";
	private String minute = "00";
	private String time;
	private String state;
	
	private int textColor = Color.BLACK;
	/**
	 * Passed together with textColor to the adapter on every selection change.
	 */
	private int highlightColor = 0x64000000;
	
	/**
	 * Attaches the adapter, moves the wheel to start, and passes the same position with both
	 * colors to the adapter.
	 */
	private void setupWheel(WheelView w, NumberWheelAdapter adapter, int start) {
		w.setBackgroundColor(Color.TRANSPARENT);
		w.setAdapter(adapter);
		w.setSelection(start);
		adapter.setSelection(start, textColor, highlightColor);
	}
	
	private void initViews() {
		views = new TimePickerViews();
		views.justOneView = (TextView) findViewById(R.id.item_time_state_1);
		views.everyDayView = (TextView) findViewById(R.id.item_time_state_2);
		views.monToFriView = (TextView) findViewById(R.id.item_time_state_3);
		views.justOneView.setOnClickListener(this);
		views.everyDayView.setOnClickListener(this);
		views.monToFriView.setOnClickListener(this);
		
		// Uses endsWith, not equals, because a caller may pass a label with a leading space, as
		// RemindWeightActivity's rows do. performClick fires the same listener a tap would,
		// marking the option and storing the exact label in state. If no label matches, no option
		// is marked and state stays as passed.
		if (state.endsWith(getString(R.string.justOne))) {
			views.justOneView.performClick();
		} else if (state.endsWith(getString(R.string.everyDay))) {
			views.everyDayView.performClick();
		} else if (state.endsWith(getString(R.string.monToFri))) {
			views.monToFriView.performClick();
		}
		
		views.hourWheel = (WheelView)findViewById(R.id.time_select_wheel_view_hour);
		// Both wheels start at 0, so a value equals its position: hour "07" parses to 7 and
		// selects the eighth entry.
		hourAdapter = new NumberWheelAdapter(this, 0, 23);
		hourAdapter.setGravity(Gravity.CENTER);
		setupWheel(views.hourWheel, hourAdapter,  Integer.parseInt(hour) + 0);
		views.hourWheel.setOnItemSelectedListener(this);
		
		views.minuteWheel = (WheelView)findViewById(R.id.time_select_wheel_view_minute);
		minuteAdapter = new NumberWheelAdapter(this, 0, 59);
		minuteAdapter.setGravity(Gravity.CENTER);
		setupWheel(views.minuteWheel, minuteAdapter,  Integer.parseInt(minute) + 0);
		views.minuteWheel.setOnItemSelectedListener(this);
	}
	
	private boolean isValidState() {
		// Uses an exact match, so a label received with extra text passes only after an option has
		// been marked, which rewrites state.
		return state.equals(getString(R.string.justOne)) || state.equals(getString(R.string.everyDay)) || state.equals(getString(R.string.monToFri));
	}
	
	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		if (parent == views.hourWheel) {
			hourAdapter.setSelection(position, textColor, highlightColor);
			hourAdapter.setGravity(Gravity.CENTER);
			// The selected view can be null; the previous hour or minute text is then kept.
			if (view != null) {
				hour = ((TextView) view).getText().toString();
			}
		} else if (parent == views.minuteWheel) {
			minuteAdapter.setSelection(position, textColor, highlightColor);
			minuteAdapter.setGravity(Gravity.CENTER);
			if (view != null) {
				minute = ((TextView) view).getText().toString();
			}
		}
	}
	
	@Override
	protected void onRightClick() {
		if (!isValidState()) {
			showToast(R.string.remindStateSelectedTip);
		} else {
			Intent intent = new Intent();
			// Joins the two strings, so "07" and "30" give "07:30"; their padding comes from the
			// text the wheel displays.
			time = hour + ":" + minute;
			intent.putExtra("time", time);
			intent.putExtra("state", state);
			setResult(RESULT_OK, intent);
			RemindTimeActivity.this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_remind_time, R.string.editTime);
		setRightText(R.string.sure);
		
		Intent intent = getIntent();
		time = intent.getStringExtra("time");
		state = intent.getStringExtra("state");
		// A missing time falls back to the current time as HH:mm, since the split below needs a
		// colon to yield both parts.
		if(time == null){
			time = DateUtil.formatNow("HH:mm");
		}
		String[] ss = time.split(":");
		hour = ss[0];
		minute = ss[1];
		initViews();
	}
	
	/**
	 * Marks the tapped option with a check drawable, clears the other two and stores that option's
	 * label, so exactly one option carries the mark.
	 */
	@Override
	protected void onOtherClick(View v) {
		super.onOtherClick(v);
		if (v == views.justOneView) {
			views.justOneView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
			views.everyDayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			views.monToFriView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			state = getString(R.string.justOne);
		} else if (v == views.everyDayView) {
			views.justOneView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			views.everyDayView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
			views.monToFriView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			state = getString(R.string.everyDay);
		} else if (v == views.monToFriView) {
			views.justOneView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			views.everyDayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			views.monToFriView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
			state = getString(R.string.monToFri);
		}
	}

	class TimePickerViews {
		WheelView hourWheel;
		WheelView minuteWheel;
		TextView justOneView;
		TextView everyDayView;
		TextView monToFriView;
	}
}
