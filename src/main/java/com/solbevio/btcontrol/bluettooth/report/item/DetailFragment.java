/*
 * Base fragment for the report detail items. onCreateView inflates one shared layout and caches
 * its five views in a DetailViews holder. Subclasses then fill that layout from onActivityCreated
 * through showInfo, showTip, showEmpty and getProgressView. These helpers dereference the holder,
 * so they work only after onCreateView has run.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.view.WeightParamProgressView;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 报告详情页面
 */
public class DetailFragment extends Fragment{

    /**
     * Null until onCreateView assigns it; showEmpty, showInfo, showTip and getProgressView all
     * read it.
     */
    private DetailViews views;

    /**
     * Passes the host activity to WeightFormatter as its context, so the fragment must be attached
     * when this is called.
     */
    protected String formatValue(float value, String defaultStr, byte length){
        return WeightFormatter.formatWeight(getActivity(), value, defaultStr, length);
    }

    /**
     * 显示空标准图
     */
    public void showEmpty() {
        views.tipText.setText(R.string.reportDetailEmpty);
        // Hides the pointer, so the bar shows its standards without marking a value.
        views.progressView.setPosinVisibility(View.INVISIBLE);
    }

    /**
     * 显示详情信息
     */
    public void showInfo(DetailDataItemInfo info){
        views.tagImage.setImageResource(info.getImageId());
        // The value must be a parseable number: a null string or non-numeric text throws here.
        // Zero or negative, e.g. "0.0", gives the no-data text.
        float val =  Float.parseFloat(info.getValue());
        if(val <= 0){
            views.valueText.setText(R.string.reportNoData);
            // The text size is set only on the no-data branch.
            views.valueText.setTextSize(40);
        }
        else {
            // When a display string is set it takes precedence over the raw value, so weight items
            // show their unit-formatted text.
            if(info.getDisplayValue() != null)
                views.valueText.setText(info.getDisplayValue());
            else
                views.valueText.setText(info.getValue() + "");
        }
        views.unitText.setText(info.getUnit());
    }

    protected void showTip(String tip){
        views.tipText.setText(tip);
    }

    protected WeightParamProgressView getProgressView(){
        return views.progressView;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_detail,container,false);

        views = new DetailViews();
        views.progressView = (WeightParamProgressView) view.findViewById(R.id.detail_standard_progress);
        views.tipText = (CustomTextView) view.findViewById(R.id.detail_standard_tip);
        views.valueText = (CustomTextView) view.findViewById(R.id.detail_value);
        views.unitText = (CustomTextView) view.findViewById(R.id.detail_unit);
        views.tagImage = (ImageView) view.findViewById(R.id.detail_tag_image);

        return view;
    }

    /**
     * Holds the views found once in onCreateView, so the helpers do not repeat findViewById.
     */
    private class DetailViews {
        ImageView tagImage;
        CustomTextView valueText;
        CustomTextView unitText;
        CustomTextView tipText;
        WeightParamProgressView progressView;
    }
}
