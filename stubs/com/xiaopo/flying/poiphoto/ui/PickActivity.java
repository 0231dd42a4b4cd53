/*
 * Lists the image paths passed to onPostExecute; each tap records one path, and once max_count
 * taps (default 1) are reached, it returns them as the "paths" extra and finishes.
 */
package com.xiaopo.flying.poiphoto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaopo.flying.poiphoto.a;
import com.xiaopo.flying.poiphoto.b;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for PoiPhoto's picker screen (library not served): lists the device's images
 * by path; tapping picks them until max_count is reached, then returns the "paths" string list.
 */
public class PickActivity extends Activity {
    public static final String MAX_COUNT = "max_count";
    private final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(MAX_COUNT, 1);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked.add(adapter.getItem(position));
                if (picked.size() >= max) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", picked));
                    finish();
                }
            }
        });
        new a() {
            @Override
            protected void onPostExecute(List<Photo> photos) {
                for (Photo p : photos) adapter.add(p.a());
            }
        }.execute(new b(this));
    }
}
