/*
 * Shows one ReportTargetItem as a detail page: an icon, value, unit, level text and a
 * WeightParamProgressView. newInstance stores the item in the arguments under "helpEntity", and
 * onCreate reads it back. onCreateView only inflates the layout. onActivityCreated then finds the
 * views and calls updateView, so both the item and the views are set before any binding happens.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.view.WeightParamProgressView;
import com.solbevio.code.view.text.CustomTextView;

public class TagertDetailFragment extends Fragment {

    View rootView;
    ImageView tagImage;
    CustomTextView valueText;
    CustomTextView unitText;
    CustomTextView standardTipText;
    WeightParamProgressView progressView;
    ReportTargetItem item;

    public static TagertDetailFragment newInstance(ReportTargetItem entity) {
        TagertDetailFragment fragment = new TagertDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("helpEntity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies every field into the views. The position marker is made visible first, and showEmpty
     * may hide it again. The labels array is passed to the matching setPercent overload for
     * lengths one to four. An empty array, or one with more than four labels, sets no percent at
     * all.
     */
    private void bindItem(ReportTargetItem item) {
        progressView.setPosinVisibility(View.VISIBLE);
        tagImage.setImageResource(item.getIconRes());
        valueText.setText(item.getTitle());
        unitText.setText(item.getHint());
        standardTipText.setText(item.getLevel());
        progressView.setProgressBackgound(item.getStandardId());
        progressView.setValueText(item.getTitle());
        progressView.setStandardName(item.getThresholds());
        progressView.setProgress(item.getScore(), item.getValues());
        if (item.getLabels().length == 1) {
            progressView.setPercent(item.getLabels()[0]);
        } else if (item.getLabels().length == 2) {
            progressView.setPercent(item.getLabels()[0], item.getLabels()[1]);
        } else if (item.getLabels().length == 3) {
            progressView.setPercent(item.getLabels()[0], item.getLabels()[1], item.getLabels()[2]);
        } else if (item.getLabels().length == 4) {
            progressView.setPercent(item.getLabels()[0], item.getLabels()[1], item.getLabels()[2], item.getLabels()[3]);
        }
    }

    /**
     * A score of zero or below switches to the empty state. The exception is when getMinStandard()
     * returns the same String instance as the CORPULENT name, because the two are compared with !=
     * and so by reference.
     */
    public void updateView() {
        bindItem(item);

        if (item.getScore() <= 0.0F && item.getMinStandard() != WeighDataParser.StandardSet.CORPULENT.getName()) {
            showEmpty();
        } else {
            progressView.setPosinVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the level tip with the empty text, enlarges the value text and hides the progress
     * marker. Everything else bindItem set stays in place.
     */
    public void showEmpty() {
        standardTipText.setText(getString(R.string.reportDetailEmpty));
        valueText.setTextSize(53);
        progressView.setPosinVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tagImage = (ImageView) rootView.findViewById(R.id.detail_tag_image);
        valueText = (CustomTextView) rootView.findViewById(R.id.detail_value);
        unitText = (CustomTextView) rootView.findViewById(R.id.detail_unit);
        standardTipText = (CustomTextView) rootView.findViewById(R.id.detail_standard_tip);
        progressView = (WeightParamProgressView) rootView.findViewById(R.id.detail_standard_progress);
        updateView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This key must match the one newInstance writes, otherwise item is null and updateView
        // fails later.
        item = (ReportTargetItem) getArguments().getParcelable("helpEntity");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the view unattached; the fragment manager adds it to the container
        // itself.
        rootView = inflater.inflate(R.layout.tagert_detail, container, false);
        return rootView;
    }


}
