/*
 * Presents a full-screen numeric keypad for entering how many minutes of an exercise were done and
 * shows the calories that time burns. setSportEntity must be called before any key press, since
 * the display and the calorie calculation read the entity. Each digit or delete key rebuilds
 * inputText from the current minutes and re-parses it in refreshInput, which caps the value at
 * 999. Confirming a nonzero time adds minutes and calories onto the entity's running totals, marks
 * it checked, hands it to OnSportSavedListener and closes; cancel closes without saving.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.SportUtils;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.base.CommonPopupWindow;

/**
 * 运动的键盘弹出框.
 */
public class SportKeyboardPopup extends CommonPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * The only label shown in the tag grid through SportTagAdapter.
     */
    public String[] tags = new String[] {
            "分"
    };

    private KeyboardViews viewHolder;
    private Context context;
    private SportEntity sportEntity;
    /**
     * Minutes currently entered, kept between 0 and 999 by refreshInput; it drives both the
     * display and calculateCalories.
     */
    private int minutes;
    private SportTagAdapter tagAdapter;

    /**
     * Digit string rebuilt from minutes on each key press, so it holds at most four characters
     * before parsing and cannot overflow an int.
     */
    private String inputText = "";

    /**
     * Body weight used for the calorie estimate, fixed once when the popup is built.
     */
    private float weight;

    public OnSportSavedListener listener;

    /**
     * 保存运动的监听事件.
     */
    public interface OnSportSavedListener {
        void onSportSaved(SportEntity entity);
    }

    public SportKeyboardPopup(Context context, OnSportSavedListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.sport_keyboard_layout, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        initViews(context, contentView);
        setOnDismissListener(this);
    }

    private void initViews(Context context, View parent) {
        // Uses the weight from the current role's latest record when one exists, otherwise the
        // role's initial weight.
        if (WeightDataStore.getInstance(context).getLatest(AccountManager.getInstance(context).getCurrentRole()) != null) {
            weight = WeightDataStore.getInstance(context).getLatest(AccountManager.getInstance(context).getCurrentRole()).getWeight();
        } else {
            weight = AccountManager.getInstance(context).getCurrentRole().getWeight_init();
        }
        viewHolder = new KeyboardViews();
        viewHolder.cancelArea = parent.findViewById(R.id.height_cancleView);
        viewHolder.gridView = (GridView) parent.findViewById(R.id.gridView);
        viewHolder.nameText = (TextView) parent.findViewById(R.id.nameText);
        viewHolder.numberText = (TextView) parent.findViewById(R.id.numberText);
        viewHolder.kiloText = (TextView) parent.findViewById(R.id.kiloText);
        viewHolder.cancelButton = (TextView) parent.findViewById(R.id.cancelBto);
        viewHolder.sureButton = (TextView) parent.findViewById(R.id.sureBto);

        viewHolder.cancelArea.setOnClickListener(this);
        viewHolder.cancelButton.setOnClickListener(this);
        viewHolder.sureButton.setOnClickListener(this);

        tagAdapter = new SportTagAdapter(context);
        viewHolder.gridView.setAdapter(tagAdapter);

        viewHolder.oneText = (TextView) parent.findViewById(R.id.oneText);
        viewHolder.twoText = (TextView) parent.findViewById(R.id.twoText);
        viewHolder.threeText = (TextView) parent.findViewById(R.id.threeText);
        viewHolder.fourText = (TextView) parent.findViewById(R.id.fourText);
        viewHolder.fiveText = (TextView) parent.findViewById(R.id.fiveText);
        viewHolder.sixText = (TextView) parent.findViewById(R.id.sixText);
        viewHolder.sevenText = (TextView) parent.findViewById(R.id.sevenText);
        viewHolder.eightText = (TextView) parent.findViewById(R.id.eightText);
        viewHolder.nineText = (TextView) parent.findViewById(R.id.nineText);
        viewHolder.pointText = (TextView) parent.findViewById(R.id.pointText);
        viewHolder.zeroText = (TextView) parent.findViewById(R.id.zeroText);
        viewHolder.deleteImage = (ImageView) parent.findViewById(R.id.deleteImage);

        viewHolder.oneText.setOnClickListener(this);
        viewHolder.twoText.setOnClickListener(this);
        viewHolder.threeText.setOnClickListener(this);
        viewHolder.fourText.setOnClickListener(this);
        viewHolder.fiveText.setOnClickListener(this);
        viewHolder.sixText.setOnClickListener(this);
        viewHolder.sevenText.setOnClickListener(this);
        viewHolder.eightText.setOnClickListener(this);
        viewHolder.nineText.setOnClickListener(this);
        viewHolder.pointText.setOnClickListener(this);
        viewHolder.zeroText.setOnClickListener(this);
        viewHolder.deleteImage.setOnClickListener(this);
    }

    private void refreshSportInfo() {
        // A newly set entity starts from zero minutes, so an earlier entry does not carry over to
        // it.
        minutes = 0;
        viewHolder.nameText.setText(sportEntity.getName());
        viewHolder.numberText.setText(minutes + "分钟");
        viewHolder.kiloText.setText("消耗热量" + calculateCalories() + "千卡");
    }

    /**
     * An empty string, as left by deleting the last digit, means 0; anything parsed at 999 or more
     * becomes 999, e.g. 999 followed by 1 gives 9991 and is shown as 999.
     */
    public void refreshInput() {
        if (TextUtils.isEmpty(inputText)) {
            minutes = 0;
        } else {
            minutes = Integer.parseInt(inputText);
            if (minutes >= 999) {
                minutes = 999;
            }
        }
        viewHolder.numberText.setText(minutes + "分钟");
        viewHolder.kiloText.setText("消耗热量" + calculateCalories() + "千卡");
    }

    public void setSportEntity(SportEntity sportEntity) {
        this.sportEntity = sportEntity;

        refreshSportInfo();
    }

    /**
     * 根据不同的运动, 计算不同的热量.
     */
    public int calculateCalories() {
        // Uses the entered minutes, the weight chosen in initViews and the entity's MET value; it
        // throws NullPointerException if no entity has been set yet.
        return SportUtils.calcExerciseCalory(minutes, weight, sportEntity.getMet());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel button and cancel area dismiss without touching the entity or calling the
        // listener.
        if (view == viewHolder.cancelButton || view == viewHolder.cancelArea) {
            dismiss();
        } else if (view == viewHolder.sureButton) {
            // Zero minutes shows a prompt toast and leaves the popup open; otherwise the new
            // minutes and calories are added to what the entity already holds, so confirming twice
            // accumulates.
            if (minutes != 0) {
                sportEntity.setMin(sportEntity.getMin() + minutes);
                sportEntity.setCheck(true);
                sportEntity.setKilo(sportEntity.getKilo() + calculateCalories());
                if (listener != null) {
                    listener.onSportSaved(sportEntity);
                }
                dismiss();
            } else {
                Toast.makeText(context, "请输入运动时间!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Starting from minutes rather than the old inputText keeps the string in step with
            // the capped value: with minutes 0, pressing 5 gives 05, parsed as 5; with minutes 12,
            // pressing 3 gives 123.
            inputText = minutes + "";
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
                inputText = inputText + "0";
            } else if (id == R.id.pointText) {
                // minutes are whole numbers, the point key adds nothing
            } else if (id == R.id.deleteImage) {
                // The guard leaves a lone zero as is; deleting from 12 gives 1, and deleting from
                // a single digit such as 7 leaves an empty string, which refreshInput reads as 0.
                if (!inputText.equals("0")) {
                    inputText = inputText.substring(0, inputText.length() - 1);
                }
            }
            // The point key also reaches here and just redisplays the unchanged value.
            refreshInput();
        }
    }

    @Override
    public void onDismiss() {
        if (TextUtils.isEmpty(inputText)) {

        } else {

        }
    }

    /**
     * Feeds the tags array to the grid, inflating a fresh item view for each position.
     */
    private class SportTagAdapter extends BaseAdapter {

        private Context context;

        public SportTagAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public Object getItem(int i) {
            return tags[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.food_sport_taglayout_item, null);
            TextView tagText = (TextView) convertView.findViewById(R.id.text);
            tagText.setText(tags[i]);

            return convertView;
        }
    }

    /**
     * Holds the popup's views, looked up once in initViews and compared by identity in onClick.
     */
    private class KeyboardViews {
        View cancelArea;
        GridView gridView;

        TextView nameText, numberText, kiloText;
        TextView oneText, twoText, threeText, fourText, fiveText, sixText,
            sevenText, eightText, nineText, pointText, zeroText;
        TextView cancelButton, sureButton;

        ImageView deleteImage;
    }
}
