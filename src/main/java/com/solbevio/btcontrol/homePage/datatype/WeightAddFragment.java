/*
 * Lets the user pick a weight on a ruler wheel and records it as a new weight entry. onCreateView
 * binds the views and calls initRuler, which seeds the ruler from the latest stored weight, or a
 * default, converted to the configured unit. onChanged mirrors each ruler step into the value
 * text. onClick parses that text, converts it back to kilograms, and either saves the entry for
 * the sole role or hands it to a role picker.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class WeightAddFragment extends LazyFragment implements View.OnClickListener, RulerWheel.OnWheelScrollListener {
    private WeightViews views;
    private DataTypeActivity activity;
    /**
     * inputWeight, weightText and unitCode are filled only in onClick and describe the entry being
     * created.
     */
    private float inputWeight;
    private String weightText;
    private byte unitCode;

    /**
     * The start value is in kilograms: the current role's latest stored weight, else 60 when the
     * role's sex matches the checked value, else 50. The 200 kg ceiling and the start value are
     * then converted in the jin and pound branches; for example, a stored 60 kg becomes 120 in the
     * jin branch. Any other unit tag keeps kilograms.
     */
    private void initRuler() {
        // The separator is forced to '.' so the shown text stays parseable by Float.valueOf in
        // onClick whatever the locale.
        DecimalFormatSymbols desf = new DecimalFormatSymbols();
        desf.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("##0.0", desf);
        int unitTag = ScaleConfig.getInstance(getActivity()).getWeightUnit();
        int max = 200;
        float val;
        WeightEntity weightEntity = WeightDataStore.getInstance(getActivity())
                .getLatest(AccountManager.getInstance(getActivity()).getCurrentRole());
        if (weightEntity != null) {
            val = weightEntity.getWeight();
        } else if (AccountManager.getInstance(getActivity()).getCurrentRole().getSex().equals("男")) {
            val = 60.0F;
        } else {
            val = 50.0F;
        }
        if (unitTag == 1402) {//斤
            max = Math.round(WeightUnitUtil.KG2JIN(200));
            val *= 2;
        } else if (unitTag == 1401) {//磅
            max = Math.round(WeightUnitUtil.KG2LB(200));
            val = WeightFormatter.convert(val, "KG", "LB");
        }
        views.unitText.setText(WeightFormatter.getWeightUnit(getActivity()));

        views.ruler.setValue(val, max);
        views.valueText.setText(df.format(val) + "");
    }

    public void exitPage() {
        activity.popFragment();
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onChanged(RulerWheel wheel, int scrollDirection, int value) {
        // The ruler reports tenths of the display unit, so 605 shows as 60.5. onClick reads this
        // text back, so it holds the chosen weight.
        views.valueText.setText(value / 10F + "");
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    private class WeightViews {
        RulerWheel ruler;
        CustomTextView unitText;
        CustomTextView valueText;
        ImageView cancelButton;
        CustomTextView sureButton;
    }

    @Override
    public void onClick(View v) {
        if (v == views.sureButton) {
            int unitTag = ScaleConfig.getInstance(getActivity()).getWeightUnit();
            // A null text is read as 0, which the check below rejects with a toast while the page
            // stays open.
            inputWeight = Float.valueOf(views.valueText.getText() == null ? "0" : views.valueText.getText().toString());
            if (inputWeight <= 0) {
                ToastUtil.show(getActivity(), R.string.mygoalweight_nozero, Toast.LENGTH_SHORT);
                return;
            }
            // weightText keeps the number in the display unit, while inputWeight is converted to
            // kilograms and unitCode records the branch taken (1, 9 or 17). Example: 120 in the
            // jin branch keeps "120.0" and converts through JIN2KG.
            unitCode = 1;
            weightText = inputWeight + "";
            if (unitTag == 1402) {
                inputWeight = WeightUnitUtil.JIN2KG(inputWeight);
                unitCode = 9;
            } else if (unitTag == 1401) {
                inputWeight = WeightUnitUtil.LB2KG(inputWeight);
                unitCode = 17;
            }
            WeightEntity weightEntity = WeighDataParser.getInstance(getActivity())
                    .createWeightEntity(inputWeight, weightText, unitCode);
            // With one role, the entry gets that role's id, is stored, the page is popped and the
            // broadcast is sent. With several roles, nothing is stored here and the entity goes to
            // a pushed RoleSelecteFragment.
            if (!AccountManager.getInstance(getActivity()).hasMultipleRoles()) {
                weightEntity.setRole_id(AccountManager.getInstance(getActivity()).getCurrentRole().getId());
                HomeRecordManager.getInstance(getActivity()).addWeight(weightEntity);
                exitPage();
                BroadcastSender.sendWeightAdded(getActivity());
            } else {
                RoleSelecteFragment fg = new RoleSelecteFragment();
                fg.setWeightEntity(weightEntity);
                activity.pushFragment(fg);
            }
        } else if (v == views.cancelButton) {
            exitPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_weight_add, container, false);
        // The host must be a DataTypeActivity, since navigation uses its popFragment and
        // pushFragment.
        activity = (DataTypeActivity) getActivity();
        views = new WeightViews();
        views.ruler = (RulerWheel) view.findViewById(R.id.add_weight_ruler);
        views.unitText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit);
        views.valueText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_value);
        views.cancelButton = (ImageView) view.findViewById(R.id.add_weight_cancel);
        views.sureButton = (CustomTextView) view.findViewById(R.id.add_sure);
        views.ruler.setScrollingListener(this);
        views.cancelButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);
        // Runs last because it writes into the unit and value texts bound above.
        initRuler();
        return view;
    }

}
