/*
 * Shows today's calorie balance for the current role: food intake against exercise plus basal
 * metabolism. The balance appears as a difference value, a tip text, a circular progress bar and
 * two state labels. onCreateView binds the views and creates the tip holder. updateCalorieBalance
 * reads today's stored "exercise_food" record and redraws everything, and it runs on every resume
 * and whenever the page becomes visible to the user.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.list.SportFoodTipHolder;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.PutBaseDao;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.TypeProperty;
import com.solbevio.code.view.AbCircleProgressBar;
import com.solbevio.code.view.text.CustomTextView;

public class SportAndFootFragment extends BaseTypefragemnt {

    private ExerciseDietEntity dietEntity;
    private AbCircleProgressBar progressBar;
    private CustomTextView calorieDiffValue;    //"相差"值
    private CustomTextView tipText;
    private CustomTextView unitText;            //单位
    private CustomTextView stateLeftText;
    private CustomTextView stateRightText;

    private CustomTextView intakeValue;         //摄入
    private CustomTextView exerciseValue;       //消耗

    private SportFoodTipHolder dataLoader;

    @Override
    public TypeProperty getTypeProperty() {
        if (typeProperty == null) {
            typeProperty = new TypeProperty(R.string.titleFoodExercise,R.color.sportAndFoodBg);
        }
        return typeProperty;
    }

    /**
     * dataLoader is set in onCreateView only after every view field, so a null here means the
     * views are not bound yet. This happens, for example, when setUserVisibleHint fires before the
     * view is created.
     */
    public void updateCalorieBalance(){
        if (dataLoader == null)
            return;
        dataLoader.bindData(null);
        RoleInfo roleInfo = AccountManager.getInstance(getActivity()).getCurrentRole();
        // Looks up the current role's record with today's date stamped at 23:59:59.
        PutBase putBase = PutBaseDao.getInstance(getActivity()).query("exercise_food", roleInfo.getAccount_id(),roleInfo.getId(), DateUtil.getCurrentDate()+" 23:59:59");

        int metabolism = 0;
        int exCalory = 0;
        int totalIntake  = 0;

        // With no stored record, metabolism comes from CaloryHelper and intake and exercise both
        // stay 0, so the diff equals minus the metabolism.
        if(putBase == null) {
            metabolism = CaloryHelper.calculateBasalMetabolism(getActivity());
        } else{
            dietEntity = (ExerciseDietEntity) putBase;
            metabolism = dietEntity.getMetabolism();
            totalIntake = dietEntity.getTotalIntake();
            exCalory = dietEntity.getExCalory();
        }

        // The consumed figure shown is metabolism plus exercise, not exercise alone.
        exerciseValue.setText(metabolism + exCalory+"");
        intakeValue.setText(totalIntake+"");

        tipText.setVisibility(View.VISIBLE);
        unitText.setVisibility(View.VISIBLE);
        calorieDiffValue.setVisibility(View.VISIBLE);

        // For example, intake 2000, metabolism 1500 and exercise 300 give 2000 − 1800 = 200, which
        // takes the surplus branch.
        int diff = totalIntake - (exCalory + metabolism);
        // Surplus: shows the amount with intakeTip2, draws the bar with -1 as the second argument,
        // and highlights the left state label.
        if(diff > 0){
            calorieDiffValue.setText(diff+"");
            tipText.setText(R.string.intakeTip2);
            progressBar.setProgress(diff,-1);
            stateLeftText.setTextColor(Color.WHITE);
            stateRightText.setTextColor(Color.parseColor("#40ffffff"));
        } else if (diff == 0){
            unitText.setVisibility(View.GONE);
            calorieDiffValue.setVisibility(View.GONE);
            stateLeftText.setTextColor(Color.parseColor("#40ffffff"));
            stateRightText.setTextColor(Color.parseColor("#40ffffff"));
            tipText.setText(R.string.intakeTip3);
            progressBar.setProgress(0, 1);
        }else {
            calorieDiffValue.setText(Math.abs(diff)+"");
            tipText.setText(R.string.intakeTip1);
            progressBar.setProgress(Math.abs(diff),1);
            stateRightText.setTextColor(Color.WHITE);
            stateLeftText.setTextColor(Color.parseColor("#40ffffff"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_food_exercise,container,false);

        view.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity())+30, 0, 0);

        calorieDiffValue = (CustomTextView)view.findViewById(R.id.food_exercise_value);
        tipText = (CustomTextView)view.findViewById(R.id.food_exercise_tip);
        unitText = (CustomTextView)view.findViewById(R.id.food_exercise_unit);
        stateLeftText = (CustomTextView)view.findViewById(R.id.food_exercise_state_left);
        stateRightText = (CustomTextView)view.findViewById(R.id.food_exercise_state_right);
        intakeValue = (CustomTextView)view.findViewById(R.id.food_intake_value);
        exerciseValue = (CustomTextView)view.findViewById(R.id.exercise_consume_value);

        progressBar  = (AbCircleProgressBar)view.findViewById(R.id.food_exercise_bar);
        // The bar's maximum is 8000, and the calorie difference is drawn against it.
        progressBar.setMax(8000);

        dataLoader = new SportFoodTipHolder(getContext());
        // The tip holder is given the main role, while the balance above uses the current role.
        dataLoader.setRole(AccountManager.getInstance(getContext()).getMainRole());
        setHolder(dataLoader);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCalorieBalance();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            updateCalorieBalance();
    }

}
