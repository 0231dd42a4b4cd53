/*
 * Shows a fixed help list of glucose reference ranges. buildItems fills one mixed list in which
 * plain String items act as section headers and BGlucoseHelpEntity items carry a title and
 * content. onCreate passes that list to BGlucoseClassifyAdapter for the ListView, so buildItems
 * must run before the adapter is created.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.os.Bundle;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.BGlucoseClassifyAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.blood.BGlucoseHelpEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

public class BGlucoseClassifyActivity extends CommonActivity {

    public static final String TAG = BGlucoseClassifyActivity.class.getSimpleName();

    private ListView listView;

    /**
     * Holds Strings and BGlucoseHelpEntity objects in display order, so the adapter has to tell
     * the two kinds apart by type.
     */
    private List<Object> items;
    private BGlucoseClassifyAdapter adapter;

    /**
     * Replaces the list on every call and builds eight items: a header, its three entries, a
     * second header, then its three entries.
     */
    private void buildItems(){
        items = new ArrayList<Object>();

        String title;
        String content;
        title = "餐后血糖正常值";
        items.add(title);

        title = "1>餐后1小时";
        content = "血糖6.7·9.4mmol/L，最多也不超过11.1mmol/L";
        BGlucoseHelpEntity entity0 = new BGlucoseHelpEntity();
        entity0.setTitle(title);
        entity0.setContent(content);

        title = "2>餐后2小时";
        content = "血糖≤7.8mmol/L";
        BGlucoseHelpEntity entity1 = new BGlucoseHelpEntity();
        entity1.setTitle(title);
        entity1.setContent(content);

        title = "3>餐后3小时";
        content = "第三小时后恢复正常，各次尿糖均为阴性";
        BGlucoseHelpEntity entity2 = new BGlucoseHelpEntity();
        entity2.setTitle(title);
        entity2.setContent(content);

        // The three entries are added only after all are built, and in this order, so they sit
        // directly under the first header.
        items.add(entity0);
        items.add(entity1);
        items.add(entity2);

        title = "孕妇血糖正常值";
        items.add(title);

        title = "1>孕妇空腹";
        content = "不超过5.1mmol/L";
        BGlucoseHelpEntity entity3 = new BGlucoseHelpEntity();
        entity3.setTitle(title);
        entity3.setContent(content);

        title = "2>孕妇餐后1小时";
        content = "餐后1小时血糖值一般用于检测孕妇糖尿病检测中，权威数据表明孕妇餐后1小时不得超过10.0mmol/L才是血糖的正常水平";
        BGlucoseHelpEntity entity4 = new BGlucoseHelpEntity();
        entity4.setTitle(title);
        entity4.setContent(content);

        title = "3>孕妇餐后2小时";
        content = "餐后正常血糖值一般规定不得超过11.1mmol/L，而孕妇餐后2小时正常血糖值规定不得超过8.5mmol/L，通过对血糖的正常值检测，了解血糖标准值有助于您提高做好糖尿病防治。";
        BGlucoseHelpEntity entity5 = new BGlucoseHelpEntity();
        entity5.setTitle(title);
        entity5.setContent(content);

        items.add(entity3);
        items.add(entity4);
        items.add(entity5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_blood_pressure_classify, getResources().getColor(R.color.bloodglucose_level1), getString(R.string.bglucoseClassification));

        listView = (ListView)findViewById(R.id.classifyList);
        // Must come before the adapter is built, because items is null until buildItems runs.
        buildItems();
        adapter = new BGlucoseClassifyAdapter(this, items);
        listView.setAdapter(adapter);
    }
}
