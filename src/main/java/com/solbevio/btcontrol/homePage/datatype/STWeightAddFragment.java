/*
 * Lets the user enter a weight as stone plus pounds on two ruler wheels. The wheels start from the
 * current role's latest record, or from a default based on sex. The stone and pounds fields hold
 * the current selection: wheel callbacks update them and confirm reads them. Confirm converts the
 * value to kg and builds a weight record. With a single role the record is saved directly and the
 * page pops; with several roles the record is handed to a pushed RoleSelecteFragment.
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
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ToastUtil;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 添加体重 Fragment
 */
public class STWeightAddFragment extends LazyFragment implements View.OnClickListener, RulerWheel.OnWheelScrollListener{

    private DataTypeActivity activity;

    private ViewHolder views;
    /**
     * Selected pounds part, from the pound wheel or clamped by refreshValues.
     */
    private float pounds;
    private int stone;
    /**
     * Record type passed to createEntity; it is set to 25 on confirm.
     */
    private byte type;
    /**
     * Stone and pounds joined as "stone:pounds", such as "10:5.5".
     */
    private String stValue;
    private class ViewHolder {
        RulerWheel stRuler; //英石的尺子
        CustomTextView aliasText; //英石单位
        CustomTextView stValueText;   //英石值控件
        RulerWheel kgRuler; //磅的尺子
        CustomTextView poundsUnitText; //磅单位
        CustomTextView kgValueText; //磅的值
        ImageView cancelButton; //取消按钮
        CustomTextView sureButton; //确认按钮
    }

    //刷新磅的尺子与显示值
    private void refreshValues(int stValue, float ptValue) {
        float poundsAll=0;
        if (stValue >= 31) {
            poundsAll = 7;
            if (ptValue > 7) {
                ptValue = 7;
                pounds = 7;
            }
            views.kgRuler.setValue(ptValue, poundsAll);
        } else {
            poundsAll = 13.9f;
            views.kgRuler.setValue(ptValue, poundsAll);

        }

        // Forcing '.' as the separator keeps the text as "7.0" in every locale instead of, for
        // example, "7,0".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');

        DecimalFormat append = new DecimalFormat("##0.0", symbols);
        views.kgValueText.setText("" + append.format(ptValue));
    }

    //加载用户上次的体重值，然后换算出英石和磅
    private void loadInitialWeight() {


        WeightEntity lastRecord = WeightDataStore.getInstance(getContext()).getLatest(AccountManager.getInstance(getContext()).getCurrentRole());
        float weight = 0;
        if (lastRecord != null) {
            weight = lastRecord.getWeight();
        } else {
            // With no saved record, the default is 60 kg when the role's sex is "男" and 50 kg
            // otherwise.
            weight = AccountManager.getInstance(getContext()).getCurrentRole().getSex().equals("男") ? 60 : 50;
        }

        String[] currMass = WeightUnitUtil.KG2ST(weight).split(":");
        // KG2ST is split on ':'. Only a two-part result sets stone and pounds; otherwise both keep
        // their earlier values, which are 0 on first load.
        if (currMass.length == 2) {
            stone = Integer.parseInt(currMass[0]);
            pounds = Float.parseFloat(currMass[1]);
        }
        views.aliasText.setText(R.string.stalias);
        views.stRuler.setMode(1);
        // 31 is the stone wheel's maximum, matching the threshold used in refreshValues.
        views.stRuler.setValue(stone, 31);
        views.stValueText.setText(stone + "");
        views.poundsUnitText.setText(R.string.pounds);
        refreshValues(stone, pounds);
    }

    //关闭当前Fragment
    public void closePage() {
        activity.popFragment();
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onChanged(RulerWheel wheel, int startScrollValue, int endScrollValue) {
        if (views.kgRuler == wheel) {
            // The wheel reports an integer position that is divided by its ratio to give pounds;
            // with a ratio of 10, position 125 gives 12.5. This text uses String.valueOf, not the
            // one-decimal format.
            float repond = endScrollValue / (1.0f * views.kgRuler.getRatio());
            pounds = repond;
            views.kgValueText.setText(String.valueOf(repond));
        } else if (views.stRuler == wheel) {
            stone = endScrollValue;
            views.stValueText.setText(endScrollValue + "");
            // A stone change reruns refreshValues, so the pound range and the clamp follow the new
            // stone value.
            refreshValues(stone, pounds);
        }
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    @Override
    public void onClick(View v) {

        if (v == views.sureButton) {
            // A weight of zero stone and zero pounds is rejected with a toast.
            if (stone == 0 && pounds == 0) {
                ToastUtil.show(activity, R.string.mygoalweight_nozero, Toast.LENGTH_SHORT);
            } else {
                type = 25;
                stValue = stone + ":" + pounds;
                float kgValue = WeightUnitUtil.ST2KG(stValue);
                WeightEntity weightEntity = WeighDataParser.getInstance(activity).createEntity(kgValue, stValue, type);
                // With one role the record gets that role's id and is saved here. With several
                // roles, RoleSelecteFragment saves it after a choice is made.
                if (!AccountManager.getInstance(activity).hasMultipleRoles()) {
                    weightEntity.setRole_id(AccountManager.getInstance(activity).getCurrentRole().getId());
                    HomeRecordManager.getInstance(activity).addWeight(weightEntity);
                    closePage();
                    BroadcastSender.sendDataChanged(activity);
                } else {
                    RoleSelecteFragment f = new RoleSelecteFragment();
                    f.setWeightEntity(weightEntity);
                    activity.pushFragment(f);
                }

            }
        } else if (v == views.cancelButton) {
            closePage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view holder must be filled before loadInitialWeight, because that method writes to
        // every ruler and text view.
        activity = (DataTypeActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_st_weight_add, container, false);
        views = new ViewHolder();
        views.stRuler = (RulerWheel) view.findViewById(R.id.add_weight_ruler);
        views.aliasText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit);
        views.stValueText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_value);
        views.kgRuler = (RulerWheel) view.findViewById(R.id.add_weight_ruler1);
        views.poundsUnitText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit1);
        views.kgValueText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_value1);
        views.cancelButton = (ImageView) view.findViewById(R.id.add_weight_cancel);
        views.sureButton = (CustomTextView) view.findViewById(R.id.add_sure);

        views.stRuler.setScrollingListener(this);
        views.kgRuler.setScrollingListener(this);
        views.cancelButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);
        loadInitialWeight();
        return view;
    }

}
