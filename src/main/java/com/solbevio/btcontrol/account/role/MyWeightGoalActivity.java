/*
 * Shows a summary of the default role's weight goal: age, sex, height, initial, goal and current
 * weight, the gap to the goal, and a tip. The texts come from DataTipBuilder.getTips, and the
 * current weight comes from the latest WeightDataStore entry. fillData runs on every onResume, so
 * the screen redraws after the user comes back from changing the goal. The change button opens the
 * initial weight screen that matches the scale's goal style.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.DataTipBuilder;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.Map;

public class MyWeightGoalActivity
        extends CommonActivity {
    public static final String TAG = MyWeightGoalActivity.class.getSimpleName();
    private WeightGoalViewHolder viewHolder;
    /**
     * Goal type labels, filled in initViews; index is the weight type minus one, in step with
     * goalTypeIcons.
     */
    private String[] goalTypeNames;
    /**
     * Background per weight type, indexed the same way as goalTypeNames: type 1 uses roledata_tag4
     * and type 4 uses roledata_tag1.
     */
    private int[] goalTypeIcons = new int[]{
            R.drawable.roledata_tag4,
            R.drawable.roledata_tag2,
            R.drawable.roledata_tag3,
            R.drawable.roledata_tag1
    };
    /**
     * Height unit 1401 shows feet and inches from cmToFeetInch, for example {5, 7} as 5'7"; any
     * other unit shows whole centimetres such as 170cm.
     */
    private void showHeight(int height){
        ScaleConfig config = ScaleConfig.getInstance( this );
        int heightUnit = config.getHeightUnit();
        if (heightUnit == 1401) {
            int[] len = WeightFormatter.cmToFeetInch(height);
            viewHolder.heightView.setText(len[0] + "'" + len[1] + "\"");
        } else {
            viewHolder.heightView.setText(height + "cm");
        }
    }

    private void initViews(){
        goalTypeNames = new String[]
                {
                getString( R.string.mygolaweight_type1 ),
                getString( R.string.mygolaweight_type2 ),
                getString( R.string.mygolaweight_type3 ),
                getString( R.string.mygolaweight_type4 )
                };
        viewHolder = new WeightGoalViewHolder();
        viewHolder.llContainer = (LinearLayout) findViewById(R.id.weight_goal_ll);
        // Pads the top of the container by the status bar height so the header starts below the
        // status bar.
        viewHolder.llContainer.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        viewHolder.backButton = (ImageView)findViewById(R.id.weight_goal_back_bt);
        viewHolder.changeButton = (CustomTextView)findViewById(R.id.weight_goal_change_bt);
        viewHolder.ageView = (CustomTextView)findViewById(R.id.weight_goal_age);
        viewHolder.sexView = (CustomTextView)findViewById(R.id.weight_goal_sex);
        viewHolder.heightView = (CustomTextView)findViewById(R.id.weight_goal_height);
        viewHolder.typeView = (CustomTextView)findViewById(R.id.weight_goal_type);
        viewHolder.initValueView = (CustomTextView)findViewById(R.id.weight_goal_init_value);
        viewHolder.valueView = (CustomTextView)findViewById(R.id.weight_goal_value);
        viewHolder.curValueView = (CustomTextView)findViewById(R.id.weight_goal_cur_value);
        viewHolder.compareValueView = (CustomTextView)findViewById(R.id.weight_goal_compare_value);
        viewHolder.changeValueView = (CustomTextView)findViewById(R.id.weight_goal_change_value);
        viewHolder.headImage = (CircleImageView)findViewById(R.id.weight_goal_head_img);
        viewHolder.initUnitView = (CustomTextView)findViewById(R.id.weight_goal_init_unit);
        viewHolder.unitView = (CustomTextView)findViewById(R.id.weight_goal_unit);
        viewHolder.curUnitView = (CustomTextView)findViewById(R.id.weight_goal_cur_unit);
        viewHolder.compareUnitView = (CustomTextView)findViewById(R.id.weight_goal_compare_unit);
    }
    private RoleInfo roleInfo;
    private WeightEntity weightEntity;
    /**
     * Always shows the default role, not a role passed in an intent. The same role is handed to
     * the change screen.
     */
    private void fillData(){
        roleInfo = AccountManager.getInstance(this).getDefaultRole();
        weightEntity = WeightDataStore.getInstance(this).getLatest( roleInfo );
        // Holds the HTML texts under the keys init, goal, cur, compare and tip.
        Map data = DataTipBuilder.getTips( this );
        String unit = WeightFormatter.getWeightUnit(this);

        viewHolder.ageView.setText(DateUtil.getAge(roleInfo.getBirthday()) + "");
        if (roleInfo.getSex().equals("男")) {
            viewHolder.sexView.setBackgroundResource(R.drawable.goal_sex_green_corner_20);
        } else {
            viewHolder.sexView.setBackgroundResource(R.drawable.goal_sex_red_corner_20);
        }
        viewHolder.sexView.setText( "" + roleInfo.getSex() );
        showHeight( roleInfo.getHeight() );


        viewHolder.initValueView.setText(Html.fromHtml(data.get("init").toString()));
        viewHolder.initUnitView.setText( unit );
        viewHolder.valueView.setText(Html.fromHtml(data.get("goal").toString()));
        viewHolder.unitView.setText( unit );
        //当前体重
        if( weightEntity == null ) {
            viewHolder.typeView.setVisibility(View.GONE);
            viewHolder.compareValueView.setText("- -");
            viewHolder.curValueView.setText("- -");
        }else{
            viewHolder.curValueView.setText(Html.fromHtml(data.get("cur").toString()));
            viewHolder.curUnitView.setText( unit );
            viewHolder.typeView.setVisibility(View.VISIBLE);
            // getWeightType is taken as 1 to 4 and shifted to an index; type 2, for example, shows
            // the second label on roledata_tag2.
            viewHolder.typeView.setText(goalTypeNames[WeighDataParser.getWeightType(weightEntity) - 1]);
            viewHolder.typeView.setBackgroundResource(goalTypeIcons[WeighDataParser.getWeightType(weightEntity) - 1]);

            // A goal of 0 means none is set, so the gap shows dashes rather than the built text.
            if( roleInfo.getWeight_goal() == 0 ){
                viewHolder.compareValueView.setText("- -");
            }else {
                viewHolder.compareValueView.setText(Html.fromHtml(data.get("compare").toString()));
            }
            viewHolder.compareUnitView.setText( unit );
        }
        // The tip is set as plain text in every case, even when there is no weight record.
        viewHolder.changeValueView.setText( data.get("tip").toString());
        ImageHelper.loadIconCached(this, viewHolder.headImage, roleInfo.getIcon_image_path(),
                R.mipmap.default_head_image);
    }

    private void bindListeners(){
        viewHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWeightGoalActivity.this.finish();
            }
        });
        viewHolder.changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeightInit();
            }
        });
    }
    /**
     * The same style switch as the goal screens: style 1403 opens the ST variant of the initial
     * weight screen.
     */
    private void openWeightInit(){
        int style = ScaleConfig.getInstance(this).getGoalStyle();
        Intent intent = new Intent();
        if (style == 1403) {
            intent.setClass(this, STWeightInitActivity.class);
        } else {
            intent.setClass(this, WeightInitActivity.class);
        }
        intent.putExtra(RoleInfo.ROLE_KEY, roleInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Started without asking for a result, because onResume calls fillData again when this
        // screen returns.
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_weight_goal);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fillData();
    }

    private class WeightGoalViewHolder{
        private LinearLayout llContainer;
        private ImageView backButton;
        private CustomTextView changeButton;
        private CustomTextView ageView;
        private CustomTextView sexView;
        private CustomTextView heightView;
        private CustomTextView typeView;
        private CustomTextView initValueView;
        private CustomTextView valueView;
        private CustomTextView curValueView;
        private CustomTextView compareValueView;
        private CustomTextView changeValueView;
        private CustomTextView initUnitView;
        private CustomTextView unitView;
        private CustomTextView curUnitView;
        private CustomTextView compareUnitView;
        private CircleImageView headImage;
    }
}
