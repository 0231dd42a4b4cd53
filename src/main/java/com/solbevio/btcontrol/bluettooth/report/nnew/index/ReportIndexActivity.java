/*
 * Shows one weight record's indicators as swipeable pages, with a horizontal row of radio-button
 * titles above them. On creation it reads the record and a requested indicator name from the
 * intent. It then builds either a thirteen-page list or a weight-and-BMI pair, depending on the
 * record, and hands every page the same record. The pager's swipe listener and the title row's tap
 * handler both update currentIndex, the shared selection. Each redraws the old and new title and
 * keeps the other control in step. After a selection change the title row is scrolled so the
 * selected title moves toward the middle.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportIndexActivity extends SimpleActivity {

    @BindView(R.id.backImager)
    ImageView backImager;
    @BindView(R.id.topView)
    View topView;
    @BindView(R.id.nameRecyclerView)
    RecyclerView nameRecyclerView;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Pages in display order; a title index and a page index refer to the same indicator.
     */
    private List<BaseIndexFragment> fragments;
    private List<Integer> fragmentTitles;
    private ScrollTracker scrollTracker = new ScrollTracker();
    /**
     * Keys are indicator name ids from WeighDataParser.StandardSet plus one string resource;
     * values are the page classes used to find the starting page.
     */
    private SparseArray<Class> fragmentClasses = new SparseArray<>();
    /**
     * Index shared by the pager and the title row; it stays 0 when no page matches the requested
     * class.
     */
    private int currentIndex;
    private NameAdapter nameAdapter;
    private int screenWidth;
    private WeightEntity weight;

    @OnClick(R.id.backImager)
    public void onClick() {
        finish();
    }

    /**
     * Fills the name-to-class table before onCreate; body age has no StandardSet entry here, so it
     * is keyed by its string resource.
     */
    public ReportIndexActivity() {
        fragmentClasses.put(WeighDataParser.StandardSet.BODILY.getName(), IndexFragmentBodily.class);
        fragmentClasses.put(WeighDataParser.StandardSet.CORPULENT.getName(), IndexFragmentCorpulent.class);
        fragmentClasses.put(WeighDataParser.StandardSet.WEIGHT.getName(), IndexFragmentWeight.class);
        fragmentClasses.put(WeighDataParser.StandardSet.BMI.getName(), IndexFragmentBMI.class);
        fragmentClasses.put(WeighDataParser.StandardSet.AXUNGE.getName(), IndexFragmentAxunge.class);
        fragmentClasses.put(WeighDataParser.StandardSet.MUSCLE.getName(), IndexFragmentMuscle.class);
        fragmentClasses.put(WeighDataParser.StandardSet.VISCERA.getName(), IndexFragmentViscera.class);
        fragmentClasses.put(WeighDataParser.StandardSet.WATER.getName(), IndexFragmentWater.class);
        fragmentClasses.put(WeighDataParser.StandardSet.METABOLISM.getName(), IndexFragmentMetabolism.class);
        fragmentClasses.put(WeighDataParser.StandardSet.PROTEIN.getName(), IndexFragmentProtein.class);
        fragmentClasses.put(WeighDataParser.StandardSet.BONE.getName(), IndexFragmentBone.class);
        fragmentClasses.put(WeighDataParser.StandardSet.THIN.getName(), IndexFragmentThin.class);
        fragmentClasses.put(R.string.ReportIndexName_body_age, IndexFragmentBodyAge.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_index);
        ButterKnife.bind(this);

        screenWidth = getWindow().getDecorView().getWidth();
        applyStatusBarPadding();

        // Runs after ButterKnife.bind because it uses the bound RecyclerView and ViewPager.
        setupContent();
    }


    private void applyStatusBarPadding() {
        topView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }


    private void setupContent() {
        // The intent must carry a "weight" parcelable; the code below reads its fields without a
        // null check.
        weight = getIntent().getParcelableExtra("weight");
        // With no "name" extra, the starting page is the BODILY indicator.
        int name = getIntent().getIntExtra("name", WeighDataParser.StandardSet.BODILY.getName());

        // aClass is null when the name is not a key, and then no page matches below.
        Class aClass = fragmentClasses.get(name);
        fragments = new ArrayList<>();
        fragmentTitles = new ArrayList<>();

        // level feeds only the branch where R1 is positive.
        int level = WeighDataParser.getLevel(AccountManager.getInstance(this).getRole(), weight);
        // Page set: a positive R1 with level above 5 gives all thirteen pages, and a positive R1
        // with a lower level gives only weight and BMI. With R1 not positive, a positive axunge
        // gives all thirteen and otherwise only weight and BMI. For example, R1 = 0 and axunge = 0
        // yields two pages, so a request for MUSCLE finds no match and the weight page opens.
        if (weight.getR1() > 0.0F) {
            if (level > 5) {
                fragments.add(new IndexFragmentBodily());
                fragments.add(new IndexFragmentCorpulent());
                fragments.add(new IndexFragmentWeight());
                fragments.add(new IndexFragmentBMI());
                fragments.add(new IndexFragmentAxunge());
                fragments.add(new IndexFragmentMuscle());
                fragments.add(new IndexFragmentViscera());
                fragments.add(new IndexFragmentWater());
                fragments.add(new IndexFragmentMetabolism());
                fragments.add(new IndexFragmentProtein());
                fragments.add(new IndexFragmentBone());
                fragments.add(new IndexFragmentThin());
                fragments.add(new IndexFragmentBodyAge());

                // Titles are added in exactly the page order, so title i labels page i.
                fragmentTitles.add(R.string.ReportIndexName_bodily);
                fragmentTitles.add(R.string.ReportIndexName_corpulent);
                fragmentTitles.add(R.string.ReportIndexName_weight);
                fragmentTitles.add(R.string.ReportIndexName_bmi);
                fragmentTitles.add(R.string.ReportIndexName_axunge);
                fragmentTitles.add(R.string.ReportIndexName_muscle);
                fragmentTitles.add(R.string.ReportIndexName_viscera);
                fragmentTitles.add(R.string.ReportIndexName_water);
                fragmentTitles.add(R.string.ReportIndexName_metabolism);
                fragmentTitles.add(R.string.ReportIndexName_protein);
                fragmentTitles.add(R.string.ReportIndexName_bone);
                fragmentTitles.add(R.string.ReportIndexName_thin);
                fragmentTitles.add(R.string.ReportIndexName_body_age);

            } else {
                fragments.add(new IndexFragmentWeight());
                fragments.add(new IndexFragmentBMI());

                fragmentTitles.add(R.string.ReportIndexName_weight);
                fragmentTitles.add(R.string.ReportIndexName_bmi);
            }

        } else {
            if (weight.getAxunge() > 0) {
                fragments.add(new IndexFragmentBodily());
                fragments.add(new IndexFragmentCorpulent());
                fragments.add(new IndexFragmentWeight());
                fragments.add(new IndexFragmentBMI());
                fragments.add(new IndexFragmentAxunge());
                fragments.add(new IndexFragmentMuscle());
                fragments.add(new IndexFragmentViscera());
                fragments.add(new IndexFragmentWater());
                fragments.add(new IndexFragmentMetabolism());
                fragments.add(new IndexFragmentProtein());
                fragments.add(new IndexFragmentBone());
                fragments.add(new IndexFragmentThin());
                fragments.add(new IndexFragmentBodyAge());

                fragmentTitles.add(R.string.ReportIndexName_bodily);
                fragmentTitles.add(R.string.ReportIndexName_corpulent);
                fragmentTitles.add(R.string.ReportIndexName_weight);
                fragmentTitles.add(R.string.ReportIndexName_bmi);
                fragmentTitles.add(R.string.ReportIndexName_axunge);
                fragmentTitles.add(R.string.ReportIndexName_muscle);
                fragmentTitles.add(R.string.ReportIndexName_viscera);
                fragmentTitles.add(R.string.ReportIndexName_water);
                fragmentTitles.add(R.string.ReportIndexName_metabolism);
                fragmentTitles.add(R.string.ReportIndexName_protein);
                fragmentTitles.add(R.string.ReportIndexName_bone);
                fragmentTitles.add(R.string.ReportIndexName_thin);
                fragmentTitles.add(R.string.ReportIndexName_body_age);

            } else {
                fragments.add(new IndexFragmentWeight());
                fragments.add(new IndexFragmentBMI());

                fragmentTitles.add(R.string.ReportIndexName_weight);
                fragmentTitles.add(R.string.ReportIndexName_bmi);
            }
        }


        // Every page gets the record before the pager creates any of their views.
        for (BaseIndexFragment item:fragments){
            item.setWeightEntity(weight);
        }

        // Compares exact classes, so the first page whose runtime class equals the requested one
        // becomes the start index.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment.getClass() == aClass) {
                currentIndex = i;
                break;
            }
        }


        nameRecyclerView.setItemAnimator(new DefaultItemAnimator());
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nameRecyclerView.addItemDecoration(new ItemSpacing());
        // The tracker keeps the first visible position that centerNameOnSelected needs.
        nameRecyclerView.addOnScrollListener(scrollTracker);
        nameAdapter = new NameAdapter();
        nameRecyclerView.setAdapter(nameAdapter);

        // smoothScrollToPosition brings the selected title on screen. The posted runnable runs
        // after the pending layout, so the child views that centerNameOnSelected measures exist by
        // then.
        nameRecyclerView.smoothScrollToPosition(currentIndex);
        nameRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                centerNameOnSelected();
            }
        });

        mViewPager.setAdapter(new IndexPagerAdapter(getSupportFragmentManager()));
        // Setting the start page before the listener is attached keeps this first selection from
        // running onPageSelected.
        mViewPager.setCurrentItem(currentIndex);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int index) {
            // Both the previous and the new title are rebound, so only one radio button stays
            // checked.
            int lastPosition = currentIndex;
            currentIndex = index;
            nameAdapter.notifyItemChanged(lastPosition);
            nameAdapter.notifyItemChanged(currentIndex);

            nameRecyclerView.smoothScrollToPosition(currentIndex);
            nameRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    centerNameOnSelected();
                }
            });
        }
    };

    /**
     * Moves the selected title to the position of the middle visible child, but only when it lies
     * to the right of that child. For example, if the first visible position is 2, five children
     * are shown and currentIndex is 6, then 6 - 2 - 2 = 2 > 0. The row scrolls by the left edge of
     * child 4 minus the left edge of child 2. Titles left of the middle are not moved. If a child
     * is not laid out, getChildAt can return null; the resulting exception is caught and printed,
     * and no scroll happens.
     */
    private void centerNameOnSelected() {
        try {
            RecyclerView.LayoutManager layoutManager = nameRecyclerView.getLayoutManager();
            int count = layoutManager.getChildCount();
            int total = layoutManager.getItemCount();
            if ((currentIndex - scrollTracker.firstVisiblePosition - count / 2) > 0) {
                int itemLeft = nameRecyclerView.getChildAt(currentIndex - scrollTracker.firstVisiblePosition).getLeft();
                int centerLeft = nameRecyclerView.getChildAt(count / 2).getLeft();
                nameRecyclerView.scrollBy(itemLeft - centerLeft, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the prebuilt page instances by position instead of creating new ones.
     */
    private class IndexPagerAdapter extends FragmentPagerAdapter {

        public IndexPagerAdapter(FragmentManager fm) {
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

    private class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Reports zero items while titles are not yet built.
            return fragmentTitles == null ? 0 : fragmentTitles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NameViewHolder viewHolder = (NameViewHolder) holder;
            viewHolder.radioButton.setText(fragmentTitles.get(position));
            // The checked state comes only from currentIndex, so notifyItemChanged is enough to
            // refresh it.
            if (currentIndex == position) {
                viewHolder.radioButton.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without attaching, because RecyclerView adds it to the parent
            // itself.
            return new NameViewHolder(LayoutInflater.from(ReportIndexActivity.this)
                    .inflate(R.layout.radiobutton_unit, parent, false));
        }
    }

    private class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radioButton;

        NameViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the already checked title does nothing. Otherwise the index and both titles
            // are updated before the pager moves. The pager's onPageSelected then refreshes the
            // same titles and centers the row.
            if (!radioButton.isChecked()) {
                int position = getAdapterPosition();
                int lastPosition = currentIndex;
                currentIndex = position;
                nameAdapter.notifyItemChanged(lastPosition);
                nameAdapter.notifyItemChanged(currentIndex);
                mViewPager.setCurrentItem(position);
            }
        }
    }

    private class ItemSpacing extends RecyclerView.ItemDecoration {

        private int edgeSpacing;

        ItemSpacing() {
            // 8 dp converted to pixels for the current display density.
            edgeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // The first title gets no left gap and every later one gets an 8 dp left gap, so the
            // spacing falls only between titles.
            if (pos == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(edgeSpacing, 0, 0, 0);
            }
        }
    }

    /**
     * Records the visible range of the title row after each scroll; only a LinearLayoutManager is
     * handled.
     */
    private class ScrollTracker extends RecyclerView.OnScrollListener {

        private int firstVisiblePosition;
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int count = layoutManager.getChildCount();
                int total = layoutManager.getItemCount();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // These positions are adapter positions, and centerNameOnSelected subtracts the
                // first one to turn currentIndex into a child index.
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
    }

}
