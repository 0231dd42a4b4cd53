/*
 * Shows a popup number pad for entering how much of a food is eaten, in one of its units.
 * setBiteEntry has to run before any key is pressed, because it sets inputPending and biteUnit,
 * which the keys read. setBiteEntry fills the unit tags, selects the first unit and calls
 * refreshUnit, which sets the unit and its cap and preloads the unit's default amount as pending
 * text. Each key edits inputText, then updateAmount normalizes it, parses amount, caps it and
 * shows the amount and the rounded calories. The sure button sends entry, amount and unit to
 * listener unless amount is 0.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.FoodUnitAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.view.dialog.BasePopupWindow;
import com.solbevio.code.view.flowLayout.TagFlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 选择的时候小键盘
 */
public class FoodKeyboardDialog extends BasePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, TagFlowLayout.OnSelectListener {
    public OnFoodSelectListener listener;
    private BiteEnty biteEntry;
    private Context context;
    private String inputText = "";
    /**
     * Boxed and null until refreshUnit sets it to true. While true, the next key press clears the
     * preloaded default instead of appending to it.
     */
    private Boolean inputPending;
    /**
     * Holds the parsed, capped value of inputText; updateAmount resets it to 0 for empty text.
     */
    float amount;
    /**
     * 999 for units with a negative unit id, otherwise 100.
     */
    private int maxValue;
    private BiteUnit biteUnit;
    /**
     * Holds the positions chosen in the unit tag list; setBiteEntry resets it to position 0.
     */
    private Set<Integer> selectedSet = new HashSet<>();
    private FoodUnitAdapter unitAdapter;
    private FoodKeyboardViews views;

    public FoodKeyboardDialog(Context context, OnFoodSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View root = LayoutInflater.from(context).inflate(
                R.layout.food_keyboard_layout, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        initViews(context, root);
        setOnDismissListener(this);
    }

    private void initViews(Context context, View root) {
        views = new FoodKeyboardViews();

        views.cancelAreaView = root.findViewById(R.id.height_cancleView);
        views.nameText = (TextView) root.findViewById(R.id.nameText);
        views.numberText = (TextView) root.findViewById(R.id.numberText);
        views.kiloText = (TextView) root.findViewById(R.id.kiloText);
        views.cancelText = (TextView) root.findViewById(R.id.cancelBto);
        views.sureText = (TextView) root.findViewById(R.id.sureBto);
        views.biteFlowLayout = (TagFlowLayout) root
                .findViewById(R.id.biteFlowLayout);
        views.cancelAreaView.setOnClickListener(this);
        views.cancelText.setOnClickListener(this);
        views.sureText.setOnClickListener(this);


        views.biteFlowLayout
                .setOnSelectListener(this);

        views.oneText = (TextView) root
                .findViewById(R.id.oneText);
        views.twoText = (TextView) root
                .findViewById(R.id.twoText);
        views.threeText = (TextView) root
                .findViewById(R.id.threeText);
        views.fourText = (TextView) root
                .findViewById(R.id.fourText);
        views.fiveText = (TextView) root
                .findViewById(R.id.fiveText);
        views.sixText = (TextView) root
                .findViewById(R.id.sixText);
        views.sevenText = (TextView) root
                .findViewById(R.id.sevenText);
        views.eightText = (TextView) root
                .findViewById(R.id.eightText);
        views.nineText = (TextView) root
                .findViewById(R.id.nineText);
        views.pointText = (TextView) root
                .findViewById(R.id.pointText);
        views.zeroText = (TextView) root
                .findViewById(R.id.zeroText);
        views.deleteImage = (ImageView) root
                .findViewById(R.id.deleteImage);
        views.oneText.setOnClickListener(this);
        views.twoText.setOnClickListener(this);
        views.threeText.setOnClickListener(this);
        views.fourText.setOnClickListener(this);
        views.fiveText.setOnClickListener(this);
        views.sixText.setOnClickListener(this);
        views.sevenText.setOnClickListener(this);
        views.eightText.setOnClickListener(this);
        views.nineText.setOnClickListener(this);
        views.pointText.setOnClickListener(this);
        views.zeroText.setOnClickListener(this);
        views.deleteImage.setOnClickListener(this);
    }

    public void refreshUnit() {
        int unitPos = 0;
        // Keeps the last position the HashSet iterates. With one selection that is the chosen
        // unit; an empty set leaves position 0.
        for (Integer position : selectedSet) {
            unitPos = position;
        }
        biteUnit = (BiteUnit) biteEntry.getUnitList().get(unitPos);
        int unitId = biteUnit.getUnit_id();
        if (unitId < 0) {
            maxValue = 999;
        } else {
            maxValue = 100;
        }
        inputPending = true;
        // Preloads the unit's default amount as text; inputPending makes it be replaced by the
        // first key rather than extended.
        inputText = biteUnit.getAmount() + "";
        views.nameText.setText(biteEntry.getName());
        updateAmount();
    }

    public void setBiteEntry(BiteEnty biteEnty) {
        this.biteEntry = biteEnty;

        // Builds a new adapter for each entry and selects position 0 before refreshUnit reads
        // selectedSet.
        unitAdapter = new FoodUnitAdapter(context, views.biteFlowLayout, biteEnty.getUnitList());
        selectedSet.clear();
        selectedSet.add(0);
        views.biteFlowLayout.setAdapter(unitAdapter);
        unitAdapter.setSelectedList(selectedSet);
        refreshUnit();
    }


    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        selectedSet.clear();
        selectedSet.addAll(selectPosSet);
        refreshUnit();
    }

    public void updateAmount() {
        amount = 0;
        if (!TextUtils.isEmpty(inputText)) {
            // Strips one leading zero unless the text starts with "0.": "05" becomes "5", while
            // "0.5" and a lone "0" stay.
            if (inputText.indexOf("0") == 0 && inputText.length() > 1 && !(inputText.contains(".") && inputText.indexOf(".") == 1)) {
                inputText = inputText.substring(1, inputText.length());
            }

            // A trailing point is parsed with an added 0, so "12." gives 12.0 while the text still
            // shows "12.".
            if (inputText.contains(".") && inputText.indexOf(".") == inputText.length() - 1) {
                amount = Float.parseFloat(inputText + "0");
            } else {
                amount = Float.parseFloat(inputText);
            }
        }
        // Caps both the value and the text. For example, with a max of 100, typing "150" shows
        // "100".
        if (amount > maxValue) {
            amount = maxValue;
            inputText = maxValue + "";
        }
        views.numberText.setText(inputText + " " + biteUnit.getUnit());
        // Calories are the amount times the unit's kilo value, rounded. For example, 2.5 × 90
        // gives 225.
        long kilo = Math.round(amount * biteUnit.getUnitKilo());
        views.kiloText.setText("摄入热量" + kilo + "千卡");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == views.cancelText || v == views.cancelAreaView) {
            dismiss();
        } else if (v == views.sureText) {
            // Empty text also leaves amount at 0, so nothing is sent until a positive value is
            // entered.
            if (amount == 0) {
                Toast.makeText(context, "输入数值应该大于0", Toast.LENGTH_SHORT).show();
            } else {
                if (listener != null)
                    listener.onSelected(new SelectFootHelp(biteEntry, amount, biteUnit));
                dismiss();
            }
        } else {
            //处理键盘输入
            if (inputPending) {
                inputText = "";
                inputPending = false;
            }
            if (id == R.id.deleteImage) {
                if (!TextUtils.isEmpty(inputText)) {
                    inputText = inputText.substring(0, inputText.length() - 1);
                }
            }
            // Allows at most one digit after the point. With "3.5", a further digit returns here
            // without changing the text or calling updateAmount.
            if (inputText.contains(".") && inputText.indexOf(".") == inputText.length() - 2) {
                return;
            }
            if (id == R.id.oneText) {
                inputText = inputText + "1";
            } else if (id == R.id.twoText) {
                inputText = inputText + "2";
            } else if (id == R.id.threeText) {
                inputText = inputText + "3";
            } else if (id == R.id.fourText) {
                inputText = inputText + "4";
            } else if (id == R.id.fiveText) {
                inputText = inputText + "5";
            } else if (id == R.id.sixText) {
                inputText = inputText + "6";
            } else if (id == R.id.sevenText) {
                inputText = inputText + "7";
            } else if (id == R.id.eightText) {
                inputText = inputText + "8";
            } else if (id == R.id.nineText) {
                inputText = inputText + "9";
            } else if (id == R.id.zeroText) {
                // No zero is appended to a lone "0", so "00" never forms.
                if (!inputText.equals("0")) {
                    inputText = inputText + "0";
                }
            } else if (id == R.id.pointText) {
                // A point needs at least one digit before it, and only one point is allowed.
                if (!TextUtils.isEmpty(inputText) && !inputText.contains(".")) {
                    inputText = inputText + ".";
                }
            }
            updateAmount();
        }
    }

    @Override
    public void onDismiss() {
        if (TextUtils.isEmpty(inputText)) {
        }

    }


    /**
     * 回调选择的食物
     */
    public interface OnFoodSelectListener {
        /**
         * Called from the sure button with the food, the capped amount and the selected unit.
         */
        public void onSelected(SelectFootHelp entry);
    }

    private class FoodKeyboardViews {
        View cancelAreaView;
        TextView nameText;
        TextView numberText;
        TextView kiloText;
        TextView cancelText;
        TextView sureText;
        TagFlowLayout biteFlowLayout;
        TextView oneText;
        TextView twoText;
        TextView threeText;
        TextView fourText;
        TextView fiveText;
        TextView sixText;
        TextView sevenText;
        TextView eightText;
        TextView nineText;
        TextView pointText;
        TextView zeroText;
        ImageView deleteImage;
    }
}
