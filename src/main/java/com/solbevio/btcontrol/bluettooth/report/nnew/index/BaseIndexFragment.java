/*
 * Base for the report index pages. It keeps the weighing being shown and a
 * BodyCompositionCalculator built from it and the account's role info, together with a shared
 * number format and a map from level colour to emoji image. onAttach fills weightEntity from the
 * activity intent if setWeightEntity was not called, then builds the calculator once.
 * resizeToScreen lets subclasses size a banner view from the window width after layout.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.text.NumberFormat;

public class BaseIndexFragment extends Fragment {
    /**
     * Keys are colour resource ids and values are mipmap ids. Subclasses look up the colour of the
     * current level to get its face image; a colour not in the map gives 0.
     */
    protected final SparseIntArray emojiMap = new SparseIntArray();
    /**
     * Uses the default locale's grouping and decimal marks, with at most two fraction digits.
     */
    protected final NumberFormat numberFormat;
    protected BodyCompositionCalculator calculator;
    protected WeightEntity weightEntity;

    public BaseIndexFragment() {
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);

        emojiMap.put(R.color.corState1, R.mipmap.biaoqing_1);
        emojiMap.put(R.color.corState2, R.mipmap.biaoqing_2);
        emojiMap.put(R.color.corState3, R.mipmap.biaoqing_3);
        emojiMap.put(R.color.corState4, R.mipmap.biaoqing_5);
        emojiMap.put(R.color.corState5, R.mipmap.biaoqing_6);
        emojiMap.put(R.color.corState6, R.mipmap.biaoqing_7);
        emojiMap.put(R.color.corState7, R.mipmap.biaoqing_8);
        emojiMap.put(R.color.corState8, R.mipmap.biaoqing_4);
    }

    /**
     * Needs weightEntity, set before attach or taken from the screen's "weight" extra, or
     * entity.getWeight() throws. A sex string equal to R.string.women gives gender 0; anything
     * else gives 1.
     */
    private void initCalculator() {
        if (calculator == null) {
            RoleInfo roleInfo = AccountManager.getInstance(getContext()).getRoleInfo();
            WeightEntity entity = weightEntity;
            int age = WeighDataParser.getAge(roleInfo, entity);
            int height = WeighDataParser.getHeight(roleInfo, entity);
            byte gender = (byte) (WeighDataParser.getSex(roleInfo, entity).equals(getString(R.string.women)) ? 0 : 1);
            calculator = new BodyCompositionCalculator(height, entity.getWeight(), gender, age, entity.getR1());
        }

    }

    /**
     * Sets the view's width to the window width minus margin dp on each side, and its height to
     * 300/650 of that width. For example, a 1080 px window at density 3 with margin 20 gives 1080
     * - 120 = 960 px wide and 960 * 300 / 650 = 443 px high, using integer division.
     */
    private class WidthAdjuster implements Runnable {
        private View view;
        private int margin;

        WidthAdjuster(View view, int margin) {
            this.view = view;
            this.margin = margin;
        }

        @Override
        public void run() {
            int width = getActivity().getWindow().getDecorView().getWidth();
            if (width == 0) {
                // Window not laid out yet, try again on the next pass
                view.post(new WidthAdjuster(view, margin));
            } else {
                float density = getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = (int) (width - density * (margin * 2));
                params.height = params.width * 300 / 650;
                view.setLayoutParams(params);
            }
        }
    }


    protected void resizeToScreen(View view, int margin) {
        view.post(new WidthAdjuster(view, margin));
    }

    /**
     * Only takes effect if called before onAttach, because the calculator is built there and is
     * never rebuilt afterwards.
     */
    public void setWeightEntity(WeightEntity weightEntity) {
        this.weightEntity = weightEntity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the system restored (after turning or a restart) was never handed the weighing:
        // it takes the one its screen was started with.
        if (weightEntity == null) weightEntity = ((Activity) context).getIntent().getParcelableExtra("weight");
        // The calculator is created only while it is null, so attaching again keeps the first
        // weighing's calculator.
        initCalculator();
    }
}
