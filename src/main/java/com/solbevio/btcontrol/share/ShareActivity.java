/*
 * Shows a menu of share options over the current screen. On create it binds the views, pads the
 * top by the status bar height, and loads the current role's two latest weight records on a worker
 * thread. All taps go through onClick. Tapping the whole layout closes the screen and the photo
 * entry opens at once. The goal, weight and index entries are ignored until the load has finished;
 * they then check the loaded records and either start the matching share screen with those records
 * as extras or show a hint dialog.
 */
package com.solbevio.btcontrol.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.account.role.STWeightGoalActivity;
import com.solbevio.btcontrol.account.role.WeightGoalActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

/**
 * 分享
 */
public class ShareActivity extends FragmentActivity {
    @BindView(R.id.mWholeLayout)
    LinearLayout mWholeLayout;
    @BindView(R.id.mSharePhoto)
    LinearLayout mSharePhoto;
    @BindView(R.id.mShareGoal)
    LinearLayout mShareGoal;
    @BindView(R.id.mShareWeight)
    LinearLayout mShareWeight;
    @BindView(R.id.mShareIndex)
    LinearLayout mShareIndex;

    /**
     * currentWeight is the record at index 0 of the loaded list and lastWeight the one at index 1;
     * each stays null when the store returns fewer records.
     */
    private WeightEntity currentWeight;
    private WeightEntity lastWeight;
    /**
     * Set only after both weight fields are assigned, so a click that sees true also sees the
     * loaded records.
     */
    private boolean weightLoaded = false;/*体重数据已加载完成*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        applyStatusBarPadding();

        // loadWeights runs off the main thread; onClick reads its results only once weightLoaded
        // is true.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                loadWeights();
            }
        });
    }

    /**
     * 状态栏高度加顶部
     */
    private void applyStatusBarPadding() {
        // The status bar height becomes top padding so the content starts below the status bar.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        mWholeLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    private void loadWeights() {
        AccountManager am = AccountManager.getInstance(this);
        RoleInfo role = am.getCurrentRole();
        // At most two records are requested. A null or empty list leaves both null; a list of one
        // sets only cur.
        List<WeightEntity> weights = WeightDataStore.getInstance(this).getLatestWeights(am.getAccount().getId(), role.getId(), 2);
        WeightEntity cur = null, last = null;
        if (weights != null && weights.size() > 0) {
            cur = weights.get(0);
        }
        if (weights != null && weights.size() > 1) {
            last = weights.get(1);
        }
        currentWeight = cur;
        lastWeight = last;
        weightLoaded = true;
    }

    /**
     * The generated ShareActivity_ViewBinding attaches these five ids to this method, so every tap
     * on them arrives here.
     */
    @OnClick({R.id.mSharePhoto, R.id.mShareGoal, R.id.mShareWeight, R.id.mShareIndex, R.id.mWholeLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.solbevio.btcontrol.R.id.mWholeLayout:
                finish();
                break;
            case com.solbevio.btcontrol.R.id.mSharePhoto:
                Intent shaePhoto = new Intent(ShareActivity.this, SharePhotoComparisonActivity.class);
                startActivity(shaePhoto);
                break;
            case com.solbevio.btcontrol.R.id.mShareGoal:
                // A tap before loading finishes does nothing, instead of reading the still-null
                // fields as "no weight".
                if (weightLoaded) {
                    //分享目标
                    RoleInfo role = AccountManager.getInstance(this).getCurrentRole();
                    // A goal of zero or less counts as not set, and the set-goal hint is shown
                    // instead of sharing.
                    if (role.getWeight_goal() > 0) {
                        if (currentWeight == null) {
                            showNoWeightDialog();
                            // Returning here has the same effect as break, because nothing follows
                            // the switch.
                            return;
                        }
                        Intent setGoal = new Intent(ShareActivity.this, ShareGoalActivity.class);
                        // These keys must match the ones ShareGoalActivity reads; lastWeight may
                        // be null there.
                        setGoal.putExtra("current_weight", currentWeight);
                        setGoal.putExtra("last_weight", lastWeight);
                        startActivity(setGoal);
                    } else {
                        //未设置目标的弹框
                        showGoalHintDialog();
                    }
                }
                break;
            case com.solbevio.btcontrol.R.id.mShareWeight:
                if (weightLoaded) {
                    //分享体重
                    if (currentWeight == null) {
                        showNoWeightDialog();
                        return;
                    }
                    Intent shaeWeight = new Intent(ShareActivity.this, ShareWeightActivity.class);
                    // Only this screen receives the current record under "weight"; the goal and
                    // index screens use "current_weight".
                    shaeWeight.putExtra("weight", currentWeight);
                    shaeWeight.putExtra("last_weight", lastWeight);
                    startActivity(shaeWeight);
                }
                break;
            case com.solbevio.btcontrol.R.id.mShareIndex:
                if (weightLoaded) {
                    //分享体脂
                    if (currentWeight == null || lastWeight == null) {
                        showNoWeightDialog();
                        return;
                    }
                    Intent shareInjex = new Intent(ShareActivity.this, ShareIndexActivity.class);
                    shareInjex.putExtra("current_weight", currentWeight);
                    shareInjex.putExtra("last_weight", lastWeight);
                    startActivity(shareInjex);
                }
                break;
        }
    }

    /**
     * 去建立目标提示弹框
     */
    private void showGoalHintDialog() {
        // Confirm opens goal setting and cancel only dismisses the dialog.
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTexts(R.string.share_hint_dialog_title_set_goal, R.string.share_hint_dialog_cancel, R.string.share_hint_dialog_ok);
        hintDialog.setListener(new HintDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                openWeightGoal();
            }
        });
        hintDialog.show();
    }

    /**
     * 没有体重数据的提示
     */
    private void showNoWeightDialog() {
        HintDialog hintDialog = new HintDialog(this);
        // Confirming here closes the share menu itself.
        hintDialog.setTexts(R.string.share_hint_dialog_title_no_weight, R.string.share_hint_dialog_cancel, R.string.share_hint_dialog_ok1);
        hintDialog.setListener(new HintDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        hintDialog.show();
    }

    /**
     * 打开设置目标的界面
     */
    private void openWeightGoal() {
        // Scale type 1403 selects STWeightGoalActivity; every other value uses WeightGoalActivity.
        int scaleType = ScaleConfig.getInstance(this).getScaleType();
        Intent i = new Intent();
        if (scaleType == 1403) {
            i.setClass(this, STWeightGoalActivity.class);
        } else {
            i.setClass(this, WeightGoalActivity.class);
        }
        i.putExtra(RoleInfo.ROLE_KEY, AccountManager.getInstance(this).getCurrentRole());
        // The current role goes along under RoleInfo.ROLE_KEY; REORDER_TO_FRONT brings an existing
        // goal screen forward rather than stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(i, 0x59);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
