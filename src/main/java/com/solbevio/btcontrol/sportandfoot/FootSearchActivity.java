/*
 * Searches foods as the user types and passes the chosen food back through EventBus. Each edit of
 * the search field calls searchFood with the field's whole text, and FoodSportRepository returns
 * BiteEnty results that replace the list BiteAdapter renders. Tapping a row opens
 * FoodKeyboardDialog on that entry. When the dialog reports a choice through onSelected, the
 * resulting SelectFootHelp is posted and the screen closes. The title bar colour comes from the
 * footType intent extra.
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
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.BiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.FoodKeyboardDialog;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索食物页面
 */
public class FootSearchActivity extends FragmentActivity implements View.OnClickListener, BiteAdapter.OnBiteClickListener, FoodKeyboardDialog.OnFoodSelectListener {
    /**
     * 搜索文本框
     */
    private EditText searchEdit;
    /**
     * 取消
     */
    private TextView cancelBtn;
    /**
     * 搜索结果列表
     */
    private RecyclerView recyclerView;
    /**
     * Shared with BiteAdapter: searchFood clears and refills this same list object, so it must
     * never be reassigned after onCreate.
     */
    private List<BiteEnty> results;
    private BiteAdapter adapter;
    private LinearLayout titleBarLayout;
    private FoodSportRepository searchManager;
    /**
     * Created once in onCreate and reused for every tapped row; onBiteClick only swaps its entry.
     */
    private FoodKeyboardDialog popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_search);
        searchManager = new FoodSportRepository(this);
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        // The title bar colour depends on the footType extra, so the intent must carry it before
        // this screen starts.
        titleBarLayout.setBackgroundColor(getResources().getColor(getFootColor()));
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchEdit.setHint(getString(R.string.sportFoodSearchHint));
        cancelBtn = (TextView) findViewById(R.id.cancelBto);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        results = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The activity is the row-click listener, so taps arrive at onBiteClick.
        adapter = new BiteAdapter(this, results, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_layout));
        recyclerView.setAdapter(adapter);
        // Top padding equal to the status bar height keeps the title bar content out from under
        // it.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        cancelBtn.setOnClickListener(this);
        bindSearchWatcher();
        showKeyboardDelayed();
        popupWindow = new FoodKeyboardDialog(this, this);
    }

    private void bindSearchWatcher() {
        //监听搜索框输入，进行查询搜索结果
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than the partial change, so each request carries the
                // complete current text; every keystroke starts one lookup.
                String key = searchEdit.getText().toString();
                searchFood(key);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public int getFootColor() {
        int footColor = 0;
        // Meal type 0 to 3 picks breakfast, lunch, supper or extra-meal colour; a missing extra
        // counts as 0, and any other value leaves the result at 0.
        int footType = getIntent().getIntExtra("footType", 0);
        if (footType == 0) {
            footColor = R.color.sport_breakfast_color;
        } else if (footType == 1) {
            footColor = R.color.sport_lunch_color;
        } else if (footType == 2) {
            footColor = R.color.sport_supper_color;
        } else if (footType == 3) {
            footColor = R.color.sport_extrameal_color;
        }
        return footColor;
    }

    @Override
    public void onBiteClick(BiteEnty bite) {
        // The dialog is shown anchored at the top of the title bar, then given the tapped entry.
        popupWindow.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        popupWindow.setBiteEntry(bite);
    }

    @Override
    public void onSelected(final SelectFootHelp helper) {
        // Subscribers on the default EventBus receive the selection before this screen closes;
        // finish follows 100 ms later on this thread.
        EventBus.getDefault().post(helper);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * 搜索食物服务
     */
    public void searchFood(final String keyword) {
        searchManager.loadBiteEntries(keyword, new ApiHttpClient.Callback() {

            @Override
            public void onResult(Object result) {
                // Results replace the list wholesale. Responses for text that no longer matches
                // the search field are ignored.
                if (!keyword.equals(searchEdit.getText().toString())) {
                    return;
                }
                results.clear();
                // The repository result is taken to be a List of BiteEnty; addAll keeps the
                // adapter's list instance.
                List<BiteEnty> bites = (List<BiteEnty>) result;
                results.addAll(bites);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(String msg, int percent) {
                // Progress and error messages from the lookup appear only as short toasts.
                Toast.makeText(FootSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showKeyboardDelayed() {
        // Opening the soft keyboard waits 500 ms after onCreate rather than running immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancelBto) {
            finish();
        }
    }
}
