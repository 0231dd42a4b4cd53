/*
 * Builds the three aligned list adapters of a share screen that compares two weight records: one
 * adapter for indicator names and one value column per record. Each WeightEntity becomes an
 * IndexColumn, which fills its ReportItems through ReportItemFactory. The constructor then merges
 * both columns' names into sortedIds, ordered by sortOrder. It pads each column with empty
 * ReportItems so that position i in all three adapters refers to the same indicator. The adapters
 * wrap the lists built here rather than copies, so rows line up only because the constructor
 * finishes padding before any adapter is requested.
 */
package com.solbevio.btcontrol.share.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.share.ReportItem;
import com.solbevio.btcontrol.share.ReportItemFactory;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareIndexBuilder {

    /**
     * Fills sortOrder before building the columns, because IndexColumn.sortItems reads it during
     * construction. w1 feeds the right-hand column and w2 the left-hand one.
     */
    public ShareIndexBuilder(Context context, WeightEntity w1, WeightEntity w2){
        sortOrder.add(WeighDataParser.StandardSet.CORPULENT.getName());
        sortOrder.add(WeighDataParser.StandardSet.WEIGHT.getName());
        sortOrder.add(WeighDataParser.StandardSet.AXUNGE.getName());
        sortOrder.add(WeighDataParser.StandardSet.AXUNGEWEIGHT.getName());
        sortOrder.add(WeighDataParser.StandardSet.MUSCLE.getName());
        sortOrder.add(WeighDataParser.StandardSet.MUSCLEWEIGHT.getName());
        sortOrder.add(WeighDataParser.StandardSet.VISCERA.getName());
        sortOrder.add(WeighDataParser.StandardSet.WATER.getName());
        sortOrder.add(WeighDataParser.StandardSet.METABOLISM.getName());
        sortOrder.add(WeighDataParser.StandardSet.BONE.getName());
        sortOrder.add(WeighDataParser.StandardSet.PROTEIN.getName());

        this.context = context;
        this.firstWeight = w1;
        this.secondWeight = w2;

        firstColumn = new IndexColumn(firstWeight);
        secondColumn = new IndexColumn(secondWeight);

        // Two items in each column means both records took the BMI-and-weight branch of
        // buildItems, so the id list is fixed to those two without merging or sorting.
        if(firstColumn.items.size() == 2 && secondColumn.items.size()==2){
            sortedIds = new ArrayList<Integer>(2);
            sortedIds.add(WeighDataParser.StandardSet.CORPULENT.getName());
            sortedIds.add(WeighDataParser.StandardSet.WEIGHT.getName());

        }else{
            // Union of both columns' names. The first column's names come first, and contains()
            // skips duplicates.
            sortedIds = new ArrayList<Integer>();
            for(ReportItem item : firstColumn.items){
                if(!sortedIds.contains(item.name)){
                    sortedIds.add(item.name);
                }
            }

            for(ReportItem item : secondColumn.items){
                if(!sortedIds.contains(item.name)){
                    sortedIds.add(item.name);
                }
            }

            // Names missing from sortOrder map to Integer.MAX_VALUE and sort last. The subtraction
            // cannot overflow because real indexes are zero or more. Example: WEIGHT (1) against
            // BONE (9) gives -8, so weight comes first.
            Collections.sort(sortedIds, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    int indexL = sortOrder.indexOf(lhs );
                    int indexR = sortOrder.indexOf(rhs);

                    if (indexL == -1) {
                        indexL = Integer.MAX_VALUE;
                    }

                    if (indexR == -1) {
                        indexR = Integer.MAX_VALUE;
                    }

                    return indexL - indexR;
                }
            });
        }

        //make every column has every item.
        for(int i = 0;i<sortedIds.size();i++){
            int id = sortedIds.get(i);

            ReportItem firstItem = null;
            ReportItem secondItem = null;

            if(secondColumn.items.size() > i){
                secondItem = secondColumn.items.get(i);
            }

            if(firstColumn.items.size() > i){
                firstItem = firstColumn.items.get(i);
            }

            if(secondItem  == null || secondItem.name != id){
                // Placeholders keep a null value, which IndexItemAdapter shows as "--".
                ReportItem item = new ReportItem();
                item.name = id;
                secondColumn.items.add(i,item);
            }

            if(firstItem == null || firstItem.name != id){
                ReportItem item = new ReportItem();
                item.name = id;
                firstColumn.items.add(i,item);
            }
        }
    }

    /**
     * Indicator ids in display order. Its positions match the indexes of both padded item lists.
     */
    List<Integer> sortedIds;

    public BaseAdapter getNameAdapter(){
        // Each id is passed to TextView.setText(int), so each one must be a string resource id.
        return new NameAdapter(sortedIds);
    }

    public BaseAdapter getLeftAdapter(){
        // The left column shows the second record and the right column shows the first.
        return new IndexItemAdapter(secondColumn.items,R.layout.list_item_share_index_left);
    }

    public BaseAdapter getRightAdapter(){
        return new IndexItemAdapter(firstColumn.items,R.layout.list_item_share_index_right);
    }

    /**
     * Row source for the name column, one row per entry in sortedIds.
     */
    private class NameAdapter extends BaseAdapter{
        private List<Integer> ids;
        private float textSize;

        public NameAdapter(List<Integer> ids) {
            this.ids = ids;

            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,10.0f, context.getResources().getDisplayMetrics());
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NameViewHolder viewHolder;
            // Standard ListView recycling: the holder is stored in the view's tag so that reused
            // rows skip findViewById.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share_name,parent,false);
                viewHolder = new NameViewHolder();
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.text);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (NameViewHolder)convertView.getTag();
            }

            viewHolder.nameView.setText(ids.get(position));

            return convertView;
        }
    }

    private static class NameViewHolder{
        TextView nameView;
    }

    /**
     * Row source for one value column. It renders each ReportItem's value, unit and level badge.
     */
    private class IndexItemAdapter extends BaseAdapter{
        final List<ReportItem> items;
        private final int layoutRes;
        int unit ;

        public IndexItemAdapter(List<ReportItem> items,int layoutRes) {
            this.items = items;
            this.layoutRes = layoutRes;
             unit = ScaleConfig.getInstance(context).getWeightUnit();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(layoutRes,parent,false);
                viewHolder = new ItemViewHolder();
                convertView.setTag(viewHolder);

                viewHolder.valueView = (TextView)convertView.findViewById(R.id.valueText);
                viewHolder.unitView = (TextView)convertView.findViewById(R.id.mUnitText);
                viewHolder.levelView = (TextView)convertView.findViewById(R.id.levelText);
            }else{
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            ReportItem item = items.get(position);
            // A null value marks a padding placeholder. It shows dashes with a dark, larger level
            // text.
            if(item.value == null){
                viewHolder.valueView.setText("--");
                viewHolder.unitView.setText(null);
                viewHolder.levelView.setText("--");
                viewHolder.levelView.setTextColor(0xFF282828);
                viewHolder.levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

            }else{
                // Recycled rows may still carry the placeholder's 15sp dark style, so the size and
                // colour are set again here.
                viewHolder.levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                viewHolder.levelView.setTextColor(0xFFFFFFFF);
                viewHolder.valueView.setText(item.value);
                viewHolder.unitView.setText(item.unit);

                // Metabolism rows, and units whose text contains 石, show no unit label, so the
                // value text stands alone.
                if(item.unit != null && item.unit.contains("石")){
                    viewHolder.unitView.setText(null);
                }
                if(item.standardSet ==  WeighDataParser.StandardSet.METABOLISM){
                    viewHolder.unitView.setText(null);
                }

                if(item.standardSet ==  WeighDataParser.StandardSet.VISCERA){
                    // Viscera rows with value2 at zero or below show "/" in place of the value.
                    if(item.value2 <= 0){
                        viewHolder.valueView.setText("/");
                        viewHolder.unitView.setText(null);
                    }
                }

                // A standard of -1 means the item has no level. INVISIBLE rather than GONE keeps
                // the badge's space so the row layout stays fixed. Otherwise standard is used as a
                // string resource and color as a colour resource.
                if(-1 != item.standard){
                    viewHolder.levelView.setVisibility(View.VISIBLE);
                    viewHolder.levelView.setText(item.standard);
                    viewHolder.levelView.setBackgroundColor(context.getResources().getColor(item.color));
                }else{
                    viewHolder.levelView.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    }

    private static class ItemViewHolder{
        TextView valueView;
        TextView unitView;
        TextView levelView;
    }

    /**
     * The report items for one weight record. The calculator is built before the items because
     * ReportItemFactory receives it.
     */
    private class IndexColumn{
        final List<ReportItem> items = new ArrayList<ReportItem>();
        private BodyCompositionCalculator calculator;
        private WeightEntity weight;

        public IndexColumn(WeightEntity weightEntity){
            this.weight = weightEntity;

            initCalculator();
            buildItems();
        }

        private void initCalculator() {
            AccountManager accountManager = AccountManager.getInstance(context);
            RoleInfo role = accountManager.getRoleInfo();

            WeightEntity weightEntity = weight;

            int age = WeighDataParser.getAge(role, weightEntity);
            int height = WeighDataParser.getHeight(role, weightEntity);
            // The sex text is compared with the women string resource. Any other value counts as
            // male and is passed to the calculator as 1.
            boolean male = WeighDataParser.getSex(role, weightEntity).equals(context.getString(R.string.women)) ? false : true;

            calculator = new BodyCompositionCalculator(
                    height,
                    weightEntity.getWeight(),
                    (byte)(male ? 1 : 0),
                    age,
                    weightEntity.getR1());
        }

        private void buildItems(){
            AccountManager accountManager = AccountManager.getInstance(context);
            RoleInfo role = accountManager.getRoleInfo();

            WeighDataParser.init(context);
            WeightEntity weightEntity = weight;
            // With R1 equal to 0 and no fat value, only BMI and weight are produced. They are
            // added in sortOrder order, which is why this branch skips sortItems.
            if((weightEntity.getR1()==0)&&(weightEntity.getAxunge()<=0)){
                ReportItemFactory factory = new ReportItemFactory(
                        context,
                        weight,
                        role,
                        this.calculator);

                ReportItem weightItem = factory.getWeightItem();

                ReportItem ci = factory.getCorpulentItem();

                items.add(ci);
                items.add(weightItem);
            }else{
                ReportItemFactory factory = new ReportItemFactory(
                        context,
                        weight,
                        role,
                        this.calculator);

                ReportItem bmi = factory.getCorpulentItem();
                ReportItem weightItem = factory.getWeightItem();
                ReportItem item = factory.getAxungeItem();
                ReportItem item2 = factory.getAxungeWeightItem();
                ReportItem item3 = factory.getBoneItem();
                ReportItem item4 = factory.getMuscleItem();
                ReportItem item5 = factory.getMuscleWeightItem();
                ReportItem item6 = factory.getMetabolismItem();

                // Eight items are always added in this branch. The three below bring the total to
                // eleven.
                items.add(bmi);
                items.add(weightItem);
                items.add(item);
                items.add(item2);
                items.add(item3);
                items.add(item4);
                items.add(item5);
                items.add(item6);

                int age = WeighDataParser.getAge(role, weightEntity);

                // measured minors get no water, protein or viscera entries
                if(!(weightEntity.getR1() > 0) || age >= 18){
                    ReportItem item7 = factory.getWaterItem();
                    ReportItem item8 = factory.getProteinItem();
                    ReportItem item9 = factory.getVisceraItem();

                    items.add(item7);
                    items.add(item8);
                    items.add(item9);
                }

                // Puts the factory's items into sortOrder order, which the constructor's padding
                // loop relies on.
                sortItems(items);
            }
        }

        private void sortItems(List<ReportItem> reportItems){
            // Same ordering rule as the constructor's id sort. Names missing from sortOrder go
            // last.
            Collections.sort(reportItems, new Comparator<ReportItem>() {
                @Override
                public int compare(ReportItem lhs, ReportItem rhs) {
                    int indexL = sortOrder.indexOf(lhs.name );
                    int indexR = sortOrder.indexOf(rhs.name);

                    if (indexL == -1) {
                        indexL = Integer.MAX_VALUE;
                    }

                    if (indexR == -1) {
                        indexR = Integer.MAX_VALUE;
                    }

                    return (indexL - indexR);
                }
            });
        }
    }

    /**
     * Indicator display order. An id's index here is its sort key.
     */
    private ArrayList<Integer> sortOrder = new ArrayList<Integer>();

    private Context context;
    private WeightEntity firstWeight;
    private WeightEntity secondWeight;

    private IndexColumn firstColumn;
    private IndexColumn secondColumn;
}
