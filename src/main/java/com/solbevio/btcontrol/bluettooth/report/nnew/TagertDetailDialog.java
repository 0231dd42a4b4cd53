/*
 * Shows a dialog that pages through a list of ReportTargetItem details, one TagertDetailFragment
 * per item, with a row of indicator dots. onCreateView reads the items and the starting page from
 * the arguments "entities" and "showIndex". It then builds the pager and trims and colours the
 * dots. After that, the page listener keeps showIndex and the dots in step as the user swipes. The
 * fragments list is shared state: setupPager fills it and the adapter reads it, so it must be
 * created and filled before the adapter is set.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.ViewPagerTransformer;

import java.util.ArrayList;
import java.util.List;

public class TagertDetailDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private ImageView cancelImg;
    private ViewPager viewPager;

    private List<ReportTargetItem> entities;
    private List<Fragment> fragments;

    private int showIndex;

    private LinearLayout pointLayout;

    /**
     * Each removeViewAt(2) drops the child that currently sits at index 2, so the first two dots
     * stay and later ones shift down into that slot. Two items remove eleven children, eight items
     * remove five, and any other count leaves the layout as it is. The dots are recoloured
     * afterwards, because the child indexes have changed.
     */
    public void trimPointViews() {
        // Remove surplus indicator dots so that their number matches the page count
        if (entities.size() == 2) {
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
        } else if (entities.size() == 8) {
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
            pointLayout.removeViewAt(2);
        }
        updatePointIndicators();
    }

    /**
     * Gives the on background to the child whose index equals showIndex and the off background to
     * every other child. If showIndex is not below the child count, every dot is shown as off.
     */
    public void updatePointIndicators() {
        int count = pointLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = pointLayout.getChildAt(i);
            if (i == showIndex) {
                v.setBackgroundResource(R.drawable.detail_on);
            } else {
                v.setBackgroundResource(R.drawable.detail_off);
            }
        }
    }

    /**
     * Builds one page per entity, in list order. The offscreen limit equals the page count, so
     * every page stays created while the user swipes. setCurrentItem runs before the listener is
     * attached, so the starting page causes no callback; showIndex already holds that value from
     * the arguments.
     */
    public void setupPager() {
        for (int i = 0; i < entities.size(); i++) {
            ReportTargetItem entity = entities.get(i);
            fragments.add(TagertDetailFragment.newInstance(entity));
        }
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new DetailPagerAdapter(getChildFragmentManager()));
        viewPager.setPageTransformer(true, new ViewPagerTransformer());
        viewPager.setCurrentItem(showIndex);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Serves pages straight from the shared fragments list. It uses the child fragment manager
     * because the pages live inside this dialog fragment.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Store the new page first, because updatePointIndicators reads showIndex to decide
            // which dot is on.
            showIndex = position;
            updatePointIndicators();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel image dismisses the dialog; clicks from any other view are ignored.
        if (v == cancelImg) {
            dismiss();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tagert_detail_dialog, container);
        cancelImg = (ImageView) rootView.findViewById(R.id.cancelImg);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPage);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.pointLayout);
        // If no "showIndex" was put in the arguments, Bundle.getInt returns 0 and the first page
        // is shown.
        entities = getArguments().getParcelableArrayList("entities");
        showIndex = getArguments().getInt("showIndex");
        // Create the list before setupPager, which appends to it. Trim the dots afterwards, so the
        // highlight is applied to the final set of dots.
        fragments = new ArrayList<>();
        setupPager();
        trimPointViews();
        cancelImg.setOnClickListener(this);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible and
        // not the dialog's default window frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }
}
