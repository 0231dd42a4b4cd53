/*
 * Home-page card showing the latest glucose value of the current role. onCreateView inflates the
 * layout and keeps valueText. refreshValue reads the newest record from BloodGlucoseDao and shows
 * its value, or "- -" when there is none. The value reloads on every onResume, and on becoming
 * visible only if no reading is cached and the fragment is resumed.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.BloodGlucoseDao;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.TypeProperty;
import com.solbevio.code.view.text.CustomTextView;

public class BloodGlucoseFragment extends BaseTypefragemnt {

    private CustomTextView valueText;
    private BGlucoseEntity latestEntity;

    @Override
    public TypeProperty getTypeProperty() {
        // Created once on first request and reused through the inherited typeProperty field.
        if(typeProperty == null){
        	typeProperty = new TypeProperty(R.string.blood_glucose, R.color.bGlucoseBg);
        }
        return typeProperty;
    }

	public void refreshValue() {
        // Needs valueText, so it may only run after onCreateView has set it.
        latestEntity = BloodGlucoseDao.getInstance(getActivity()).getLatest(AccountManager.getInstance(getActivity()).getCurrentRole());
        if (latestEntity == null) {
            valueText.setText("- -");
        } else {
            valueText.setText(latestEntity.getBsl() + "");
        }
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bloodglucose,
                container, false);
        // Top padding is the status bar height plus 30 px.
        rootView.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) + 30, 0, 0);
        valueText = (CustomTextView) rootView.findViewById(R.id.bloodglucose_value);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshValue();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // isResumed ensures the views exist. When a reading is already cached, becoming
            // visible does not reload it, and the next onResume does that instead.
            if (latestEntity == null && isResumed()) {
                refreshValue();
            }
        }
    }

}
