/*
 * Shows the current role's newest systolic and diastolic values in two text views that are found
 * after the layout is inflated. The values are reloaded on every resume. They are loaded again
 * when the fragment becomes visible while resumed, if the last load found no record.
 * getTypeProperty builds the title and background pair on first use and returns that same object
 * afterwards.
 */
package com.solbevio.btcontrol.bloodpress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.BloodPressureDao;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.TypeProperty;
import com.solbevio.code.view.text.CustomTextView;

public class BloodPressFragment extends BaseTypefragemnt {


    private CustomTextView sysView;
    private CustomTextView diaView;
    private BPressEntity entity;

    @Override
    public TypeProperty getTypeProperty() {
        if (typeProperty == null) {
            typeProperty = new TypeProperty(R.string.blood_pressure, R.color.bPressBg);
        }
        return typeProperty;
    }

    /**
     * Reads the newest blood pressure record of the current role; with no record both values show "-
     * -" instead of numbers.
     */
    public void refreshReading() {
        entity = BloodPressureDao.getInstance(getActivity()).getLatest(AccountManager.getInstance(getActivity()).getCurrentRole());
        if (entity == null) {
            sysView.setText("- -");
            diaView.setText("- -");
        } else {
            // Concatenating with an empty string turns the number into text; an int passed
            // straight to setText would be taken as a string resource id.
            sysView.setText(entity.getSys() + "");
            diaView.setText(entity.getDia() + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gloodpress, container, false);
        // Top padding is the status bar height plus 30 pixels, which keeps the content below the
        // status bar.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) + 30, 0, 0);
        sysView = (CustomTextView) view.findViewById(R.id.gloodpress_sys_value);
        diaView = (CustomTextView) view.findViewById(R.id.gloodpress_dia_value);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshReading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps this from running before onCreateView has set sysView and diaView, and
        // entity == null limits the retry to the case where nothing was shown yet.
        if (isVisibleToUser && entity == null && isResumed()) {
            refreshReading();
        }
    }
}
