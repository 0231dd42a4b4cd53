/*
 * Shows weight records in a RecyclerView with a check box on each row and tracks which rows are
 * ticked. checked runs parallel to records with one Boolean per index, and setRecords rebuilds it
 * with every flag false. Each bind copies the flag to the check box and writes later changes back.
 * getSelected gathers the ticked records into the shared selected list, and removeSelected then
 * deletes each record whose id matches one in that list, so getSelected must run first. Removals
 * are reported with per-item notifications instead of a full refresh.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightTmpEntity;

import java.util.ArrayList;

public class WeightRecordAdapter extends RecyclerView.Adapter{

    /**
     * The caller's list is held directly and is changed in place by removeSelected.
     */
    private ArrayList<WeightTmpEntity> records;
    /**
     * Index i holds the tick state of records index i; removeSelected removes entries from both
     * lists together to keep them aligned.
     */
    private ArrayList<Boolean> checked = new ArrayList<>();

    /**
     * Refilled by getSelected and read by removeSelected; the same list object is returned to
     * callers, so its contents change on the next call.
     */
    ArrayList<WeightTmpEntity> selected = new ArrayList<>();

    private Context context;

    public WeightRecordAdapter(Context context){
        this.context = context;
    }

    /**
     * The type argument is ignored; every row uses the same layout.
     */
    public WeightHolder createHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(context).inflate(R.layout.matching_recyclerview_item, parent, false);
        return new WeightHolder(view);
    }

    public ArrayList<WeightTmpEntity> getSelected(){
        selected.clear();
        if(checked != null){
            // Walks checked by index and picks the record at the same index.
            for (int i = 0; i < checked.size(); i++){
                if(checked.get(i)){
                    selected.add(records.get(i));
                }
            }
        }

        return selected;
    }

    public void bindHolder(final WeightHolder holder, int position){
        holder.bind(position);
    }

    public void setRecords(ArrayList<WeightTmpEntity> datas){
        // A null list leaves checked empty and the item count at 0.
        records = datas;
        checked.clear();
        if(datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                checked.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every flag is set and then the list is fully refreshed so visible check boxes redraw.
     */
    public void setAllChecked(boolean checked){
        if(this.checked != null) {
            for (int i = 0; i < this.checked.size(); i++) {
                this.checked.set(i, checked);
            }
        }
        notifyDataSetChanged();
    }

    // Removes the records last returned by getSelected()
    public void removeSelected(){

        // For ids [5, 7, 5] and a selected record with id 5, index 0 is removed, j steps back so
        // the shifted 7 is checked next, then the later 5 is removed too, leaving [7].
        for (int i = 0; i < selected.size(); i++){
            for (int j =0; j < records.size(); j++){
                if (selected.get(i).getId() == records.get(j).getId()){
                    records.remove(j);
                    checked.remove(j);
                    notifyItemRemoved(j);
                    // Rows after j are rebound because each bound listener captured its position;
                    // with 5 records left and j = 2, the range covers 3 rows.
                    notifyItemRangeChanged(j, records.size()-j);
                    j--;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return records == null? 0 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WeightHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class WeightHolder extends RecyclerView.ViewHolder{

        Context context;

        TextView dateText;

        TextView timeText;

        TextView weightText;

        CheckBox checkBox;

        public WeightHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
            weightText = (TextView) itemView.findViewById(R.id.weightText);
            checkBox = (CheckBox) itemView.findViewById(R.id.weightCheckbox);
        }

        public void bind(final int position){
            // A time like "date time" is split at spaces: the first part goes to dateText, the
            // second to timeText, and with no space timeText is blank.
            WeightTmpEntity entity = records.get(position);
            String time = entity.getWeight_time();
            if(time != null) {
                String[] timeArray = time.split(" ");
                dateText.setText(timeArray[0]);
                timeText.setText(timeArray.length > 1 ? timeArray[1] : "");
            }
            // Detach the listener of a recycled row so it does not update the old position
            checkBox.setOnCheckedChangeListener(null);
            // No listener is attached at this moment, so this call does not write back into
            // checked.
            checkBox.setChecked(checked.get(position));
            // The shown text is built from the weight, the scale weight and the scale property
            // together.
            weightText.setText(WeightFormatter.formatWeight(context,
                    entity.getWeight(), entity.getScaleweight(), entity.getScaleproperty()));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the position from the latest bind, which the range notification after a
                    // removal refreshes for shifted rows.
                    checked.set(position, isChecked);
                }
            });

        }
    }
}
