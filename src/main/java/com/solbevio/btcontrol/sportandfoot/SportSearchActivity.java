/*
 * Search screen for sports. All sports come from a SportDataStore, and every keystroke filters
 * them by substring into the list the adapter shows. Tapping a result opens a SportKeyboardPopup
 * below the title bar. A saved sport is posted on the default EventBus, and the screen closes
 * shortly afterwards.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SportSelectAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.SportKeyboardPopup;
import com.solbevio.code.code.util.Logger;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.SportDataStore;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportSearchActivity extends FragmentActivity implements View.OnClickListener, SportSelectAdapter.OnSportClickListener, SportKeyboardPopup.OnSportSavedListener {


    private TextView cancelButton;//取消按钮
    private EditText searchEdit;//输入框
    private RecyclerView resultList;//结果列表
    private List<SportEntity> allSports;
    private List<SportEntity> filteredSports;
    private SportSelectAdapter searchAdapter;
    private LinearLayout titleBar;
    private SportKeyboardPopup addSportPopup;
    public SportDataStore searchRepository;

    private void initSearchWatcher(){
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than the changed part, so every edit
                // refilters from scratch.
                String keyword = searchEdit.getText().toString();
                filterSports(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showSoftKeyboard() {
        // Delayed by 500 ms so the input has a chance to be laid out and focused before the
        // keyboard is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit,0);
            }
        }, 500);
    }

    @Override
    public void onSportClick(SportEntity sport) {
        addSportPopup.showAtLocation(titleBar, Gravity.TOP, 0, 0);
        addSportPopup.setSportEntity(sport);
    }

    /**
     * The match is case-sensitive and uses contains, so an empty keyword lists every sport. The
     * list is refilled in place because the adapter holds this same list object.
     */
    public void filterSports(String keyword) {
        Logger.log("SportSearchActivity","KEYWORKS = "+keyword);
        filteredSports.clear();
        for (SportEntity e : allSports) {
            if (e.getName().contains(keyword)) {
                filteredSports.add(e);
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSportSaved(SportEntity sport) {
        //分发事件，选择主页
        EventBus.getDefault().post(sport);
        // Waits 100 ms before finishing, after the event has been posted to subscribers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelBto:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_search);
        searchRepository = new SportDataStore(this);
        titleBar = (LinearLayout) findViewById(R.id.titleBarLayout);
        searchEdit = (EditText)findViewById(R.id.searchEdit);
        cancelButton = (TextView)findViewById(R.id.cancelBto);
        resultList = (RecyclerView)findViewById(R.id.recyclerView);
        // This list is the adapter's backing list, and filterSports must keep mutating it rather
        // than replacing it.
        filteredSports = new ArrayList<SportEntity>();
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        searchAdapter = new SportSelectAdapter(this, filteredSports, this);
        resultList.setLayoutManager(mgr);
        resultList.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_layout));
        resultList.setAdapter(searchAdapter);
        titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        cancelButton.setOnClickListener(this);
        initSearchWatcher();
        showSoftKeyboard();
        // Sports are loaded only after the watcher is attached, so filterSports needs allSports
        // set before the first keystroke.
        allSports = searchRepository.getAllSports();
        addSportPopup = new SportKeyboardPopup(this, this);
    }

}
