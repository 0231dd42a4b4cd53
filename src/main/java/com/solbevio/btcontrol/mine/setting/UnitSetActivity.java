/*
 * Unit setting screen with two independent choices: a group picked by gmiButton or ychiButton, and
 * a type picked by one of sjinButton, gjinButton, ybangButton or stButton. setupViews reads both
 * stored values from ScaleConfig and puts the check icon on the matching button. Each click moves
 * the check mark, writes the new value back to ScaleConfig and, when logged in, sends the current
 * group and type together to the server. The checkUnit methods each mark one button and blank the
 * others in the same choice.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.account.AccountActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

public class UnitSetActivity extends CommonActivity implements View.OnClickListener {
	private UnitViews views;
	private static final String TAG = AccountActivity.class.getSimpleName();
	private AccountManager businessManager;
	private HttpsHelper httpsHelper;

	/**
	 * The first two buttons form the group choice and the last four the type choice; the checkUnit
	 * methods only touch buttons of one choice.
	 */
	private class UnitViews {
		CustomTextView gmiButton;
		CustomTextView ychiButton;
		CustomTextView sjinButton;
		CustomTextView gjinButton;
		CustomTextView ybangButton;
		CustomTextView stButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentSubView(R.layout.activity_unit_set, R.string.settingUnit);
		setupViews();

	}

	private void setupViews() {
		views = new UnitViews();
		views.gmiButton = (CustomTextView) findViewById(R.id.button_gmi);
		views.ychiButton = (CustomTextView) findViewById(R.id.button_ychi);
		views.sjinButton = (CustomTextView) findViewById(R.id.button_sjin);
		views.gjinButton = (CustomTextView) findViewById(R.id.button_gjin);
		views.ybangButton = (CustomTextView) findViewById(R.id.button_ybang);
		views.stButton = (CustomTextView) findViewById(R.id.button_st);
		views.gmiButton.setOnClickListener(this);
		views.ychiButton.setOnClickListener(this);
		views.sjinButton.setOnClickListener(this);
		views.gjinButton.setOnClickListener(this);
		views.ybangButton.setOnClickListener(this);
		views.stButton.setOnClickListener(this);
		businessManager = AccountManager.getInstance(this);
		httpsHelper = HttpsHelper.getInstance(this);
		// Only group 1401 shows ychiButton checked; any other stored value, not just 1400, falls
		// back to gmiButton.
		if (ScaleConfig.getInstance(this).getUnitGroup() == 1401)
			checkUnitB();
		else
			checkUnitA();
		// Type 1401 marks ybangButton, 1402 sjinButton and 1403 stButton; every other value,
		// including 1400, marks gjinButton.
		if (ScaleConfig.getInstance(this).getUnitType() == 1401)
			checkUnitE();
		else if (ScaleConfig.getInstance(this).getUnitType() == 1402)
			checkUnitC();
		else if (ScaleConfig.getInstance(this).getUnitType() == 1403)
			checkUnitF();
		else
			checkUnitD();

	}

	/**
	 * The check icon goes in the left compound drawable slot, and passing 0 for all slots removes
	 * it from the other buttons.
	 */
	private void checkUnitA() {
		views.gmiButton
				.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0,
						0, 0);
		views.ychiButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	private void checkUnitB() {
		views.gmiButton
				.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.ychiButton
				.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
	}

	/**
	 * Marks sjinButton and clears the other three type buttons; D, E and F do the same for
	 * gjinButton, ybangButton and stButton.
	 */
	private void checkUnitC() {
		views.sjinButton
				.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0,
						0, 0);
		views.gjinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.ybangButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.stButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	private void checkUnitD() {
		views.sjinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.gjinButton
				.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
		views.ybangButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.stButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	private void checkUnitE() {
		views.sjinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.gjinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.ybangButton
				.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
		views.stButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	private void checkUnitF() {
		views.sjinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.gjinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.ybangButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		views.stButton
				.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
	}

	@Override
	protected void onOtherClick(View v) {
		// The 1400 defaults are overwritten at once by the stored values, so the choice that was
		// not clicked is sent unchanged.
		int group = 1400;
		int type = 1400;
		group = ScaleConfig.getInstance(this).getUnitGroup();
		type = ScaleConfig.getInstance(this).getUnitType();

		// A click changes only one of the two values; for example tapping stButton while group
		// 1401 is stored saves type 1403 and sends group 1401 with type 1403.
		if (v == views.gmiButton) {
			checkUnitA();
			group = 1400;
			ScaleConfig.getInstance(this).setUnitGroup(1400);
		} else if (v == views.ychiButton) {
			checkUnitB();
			group = 1401;
			ScaleConfig.getInstance(this).setUnitGroup(1401);
		} else if (v == views.sjinButton) {
			checkUnitC();
			type = 1402;
			ScaleConfig.getInstance(this).setUnitType(1402);
		} else if (v == views.gjinButton) {
			checkUnitD();
			type = 1400;
			ScaleConfig.getInstance(this).setUnitType(1400);
		} else if (v == views.ybangButton) {
			checkUnitE();
			type = 1401;
			ScaleConfig.getInstance(this).setUnitType(1401);
		} else if (v == views.stButton) {
			checkUnitF();
			type = 1403;
			ScaleConfig.getInstance(this).setUnitType(1403);
		}

		// The server call happens only when logged in, and its callback ignores the result, so a
		// failed upload leaves the local ScaleConfig value in place.
		if (businessManager.isLoggedIn()) {
			httpsHelper.setUnit(group, type, new ApiHttpClient.Callback() {

				@Override
				public void onResult(Object result) {

				}

				@Override
				public void onProgress(String percent, int total) {

				}

			});
		}
	}

}
