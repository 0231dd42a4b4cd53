/*
 * Shows a photo read from the file path in the "path" extra and lets the user attach a
 * before/after pair of weight records picked in ShareSelectWeightActivity (request 100). It then
 * renders the screen to an image file, which goes either to PunchClockActivity (request 101) or to
 * a ShareMenu. beforeWeight and afterWeight are the shared state: they are set only from the
 * picker's RESULT_OK data, drive updateViews, and decide which view is rendered to the file.
 * onCreate pushes the activity onto ActivityStack, and a RESULT_OK from the punch-clock screen
 * calls finishAll on that stack.
 */
package com.solbevio.btcontrol.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.R;
import com.solbevio.btcontrol.adapter.ShareCompareAdapter;
import com.solbevio.btcontrol.share.theme.ThemeSelector;
import com.solbevio.btcontrol.trend.WeightDataLoader;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.actions.ShareMenu;
import com.solbevio.community.matter.clock.PunchClockActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

public class SharePhotoContinueActivity extends SimpleActivity {

    @BindView(R.id.addWeightBto)
    TextView addWeightBto;
    @BindView(R.id.dakaBto)
    TextView dakaBto;
    @BindView(R.id.shareBto)
    TextView shareBto;
    @BindView(R.id.haveEntityLayout)
    LinearLayout haveEntityLayout;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.weightTime1)
    TextView weightTime1;
    @BindView(R.id.weightTime2)
    TextView weightTime2;
    @BindView(R.id.dataTimeLayout)
    LinearLayout dataTimeLayout;
    @BindView(R.id.noDataTip)
    TextView noDataTip;
    @BindView(R.id.dataList)
    ListView dataList;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    /**
     * Either record may be null; when both are null no comparison is shown and the plain image is
     * what gets saved.
     */
    private WeightEntity beforeWeight;
    private WeightEntity afterWeight;
    private ShareCompareAdapter dataAdapter;

    /**
     * Switches between the no-data tip and the comparison (date row plus list); a missing side
     * shows "/" and the adapter is rebuilt from the current pair on every call.
     */
    public void updateViews() {
        if (beforeWeight == null && afterWeight == null) {
            dataTimeLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.GONE);
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            dataTimeLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.VISIBLE);
            noDataTip.setVisibility(View.GONE);

            // Reformats the stored "yyyy-MM-dd HH:mm:ss" timestamp to keep only the date part.
            weightTime1.setText(beforeWeight != null ? DateUtil.convertFormat(beforeWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") : "/");
            weightTime2.setText(afterWeight != null ? DateUtil.convertFormat(afterWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") : "/");

            dataAdapter = new ShareCompareAdapter(this, beforeWeight, afterWeight);
            dataList.setAdapter(dataAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only on RESULT_OK because a cancelled picker returns without them; the
        // new pair replaces the old one even when a side comes back null.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            beforeWeight = data.getParcelableExtra("beforeWeight");
            afterWeight = data.getParcelableExtra("afterWeight");
            updateViews();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            ActivityStack.getInstance().finishAll();
        }
    }

    @OnClick({R.id.addWeightBto, R.id.dakaBto, R.id.shareBto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addWeightBto: {
                WeightDataLoader dataLoader = new WeightDataLoader(this);
                // With no dated weight records the picker is not opened; its setupCalendar reads
                // the first date of this same list and needs it non-empty.
                List<Date> dateList = dataLoader.getWeightDates();
                if (dateList.size() == 0) {
                    showToast(com.solbevio.btcontrol.app.R.string.share_no_weight_data_tip);
                } else {
                    Intent intent = new Intent(this, ShareSelectWeightActivity.class);
                    // The current pair is passed so the picker starts from it, and
                    // selectSingle=true lets the picker accept a result with only one side filled.
                    intent.putExtra("beforeWeight", beforeWeight);
                    intent.putExtra("afterWeight", afterWeight);
                    intent.putExtra("selectSingle", true);
                    startActivityForResult(intent, 100);
                }
            }
            break;
            case R.id.dakaBto: {
                File file = FileUtil.getDirectory(this, "solbevio");
                String path;
                // The rendered view depends on the pair: the bare image when nothing is chosen,
                // otherwise haveEntityLayout; the share case below repeats this choice.
                if (afterWeight == null && beforeWeight == null) {
                    path = FileUtil.saveViewToFile(image, file, 100);
                } else {
                    path = FileUtil.saveViewToFile(haveEntityLayout, file, 100);
                }

                Intent intet = new Intent(this, PunchClockActivity.class);
                intet.putExtra("picUrl", path);
                // Started for a result so that a RESULT_OK from the punch-clock screen reaches
                // onActivityResult and finishes all stacked activities.
                startActivityForResult(intet, 101);
            }
            break;
            case R.id.shareBto: {
                File file = FileUtil.getDirectory(this, "solbevio");
                String path;
                if (afterWeight == null && beforeWeight == null) {
                    path = FileUtil.saveViewToFile(image, file, 100);
                } else {
                    path = FileUtil.saveViewToFile(haveEntityLayout, file, 100);
                }

                // The menu receives the path of the file just written, so the file must exist
                // before show().
                ShareMenu shareMenu = new ShareMenu(this, path);
                shareMenu.show();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solbevio.btcontrol.app.R.layout.activity_share_photo_continue);
        // Registered on the stack before binding, so a later finishAll can close this screen too.
        ActivityStack.getInstance().push(this);
        ButterKnife.bind(this);
        String path = getIntent().getStringExtra("path");
        try {
            Bitmap bitmap = null;
            // Without a path, bitmap stays null and setImageBitmap(null) leaves the image empty;
            // an unreadable path is caught below with the same visible result.
            if (path != null) {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            }
            image.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The bottom bar takes its colour from the theme resource returned by ThemeSelector.
        bottomLayout.setBackgroundColor(getResources().getColor(ThemeSelector.createTheme().getColor()));
    }

}
