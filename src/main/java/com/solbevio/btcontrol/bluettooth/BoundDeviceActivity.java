/*
 * Runs the scale-binding screen as a two-page pager: a guide image, then a bind page, and it opens
 * on the bind page when Bluetooth is already on. Showing the bind page or pressing research starts
 * a scan in bind mode. Each found scale reaches onScaleFound, which keeps it and, once per scan as
 * tracked by needsInit, swaps the searching animation for the bind panel with the weight or a tip.
 * Sure saves that scale and marks it bound, unbind skips saving, and both then open the main or
 * logon screen. The listener and bind mode follow onResume and onPause.
 */
package com.solbevio.btcontrol.bluettooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.adapter.ViewPagerAdapter;
import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.push.JpushHelper;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonProductInfo;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoundDeviceActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, BluetoothManager.BluetoothScaleListener {

    private static final String TAG = BoundDeviceActivity.class.getSimpleName();
    /**
     * Pager pages in order: the guide page at index 0 and the bind page last, so pages.size() - 1
     * is always the bind page.
     */
    private List<View> pages = null;
    private GuideViews views;
    /**
     * Guide images from LanguageUIUtil; only the first is used, as the guide page background.
     */
    private int[] guideBackgrounds;
    private BluetoothManager bleManager;
    /**
     * True while the next found scale should replace the searching view with the bind panel. Each
     * new scan and onPause set it; it is cleared once the panel is shown or when onBindState
     * reports 0.
     */
    private boolean needsInit = true;
    private AnimationDrawable animation;
    private AccountManager accountManager;
    private HttpsHelper httpHelper;
    /**
     * Last non-null scale from onScaleFound. The sure button sits in boundLayout, which onResume
     * hides and only showBoundHint shows again, and showBoundHint runs only after this field is
     * set, so saveBoundScale finds it filled.
     */
    private ScaleInfo scaleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guideBackgrounds = LanguageUIUtil.getInstance(this).getGuideImages();

        accountManager = AccountManager.getInstance(this);
        httpHelper = HttpsHelper.getInstance(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bitmap bitmap = views.boundAnimation.getDrawingCache();
        if(bitmap != null){
            bitmap.recycle();
        }
        // Page bitmaps are recycled in a posted Runnable, so this loop runs after onDestroy
        // returns; the drawing cache is turned on for each page before it is read.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pages.size(); i++) {
                    pages.get(i).setDrawingCacheEnabled(true);
                    Bitmap bitmap = pages.get(i).getDrawingCache();
                    if(bitmap != null){
                        bitmap.recycle();
                    }
                }
            }
        });
        System.gc();
    }

    private void initViews() {
        views = new GuideViews();
        views.pager = (ViewPager) findViewById(R.id.guide_viewpager);
        views.guidePage1 = findViewById(R.id.guide_viewpager1);
        views.guidePage2 = findViewById(R.id.guide_viewpager2);
        views.guidePage3 = findViewById(R.id.guide_viewpager3);
        views.guidePage4 = findViewById(R.id.guide_viewpager4);
        // The four guide page views in the layout are hidden; the pager shows only the pages built
        // below.
        views.guidePage1.setVisibility(View.GONE);
        views.guidePage2.setVisibility(View.GONE);
        views.guidePage3.setVisibility(View.GONE);
        views.guidePage4.setVisibility(View.GONE);

        pages = new ArrayList<View>();
        addGuidePage();
        addBoundPage();

        views.pager.setAdapter(new ViewPagerAdapter(pages));
        views.pager.setOnPageChangeListener(this);
        // Bind mode and the listener are set here as well as in onResume, so they are in place
        // before the first page is chosen.
        bleManager = BluetoothManager.getInstance(this);
        bleManager.setBindMode(true);
        bleManager.setScaleListener(this);
        if (bleManager.isBluetoothEnabled()) {
            // With Bluetooth already on, the guide page is skipped and the bind page is shown.
            views.pager.setCurrentItem(pages.size() - 1);
        }
    }

    private void addGuidePage() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(guideBackgrounds[0]);
        pages.add(layout);
    }

    private void addBoundPage() {
        View pageView = LayoutInflater.from(this).inflate(R.layout.item_bound_device, null);
        views.boundLayout = (LinearLayout) pageView.findViewById(R.id.bounded_ll);
        views.boundTitle = (CustomTextView) pageView.findViewById(R.id.bound_title);
        views.researchButton = (CustomTextView) pageView.findViewById(R.id.bound_device_research);
        views.sureButton = (CustomTextView) pageView.findViewById(R.id.bound_device_sure);
        views.tipView = (CustomTextView) pageView.findViewById(R.id.bound_tip);
        views.valueView = (CustomTextView) pageView.findViewById(R.id.bound_value);
        views.unitView = (CustomTextView) pageView.findViewById(R.id.bound_unit);

        views.boundAnimation = (ImageView) pageView.findViewById(R.id.bound_animation);
        // The bind page's image holds the ble_bound_animation drawable, which showSearching casts
        // to AnimationDrawable and starts.
        views.boundAnimation.setImageResource(R.drawable.ble_bound_animation);
        views.researchButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);

        views.unbindButton = (CustomTextView) pageView.findViewById(R.id.search_unbound);
        views.unbindButton.setOnClickListener(this);
        pages.add(pageView);
    }

    private void showSearching() {
        views.boundTitle.setText(R.string.tutorialboundTitle);
        views.boundAnimation.setVisibility(View.VISIBLE);
        views.boundLayout.setVisibility(View.GONE);
        // The running animation is kept in a field so that stopAnimation can stop it;
        // stopAnimation does nothing when the field is null.
        animation = (AnimationDrawable) views.boundAnimation.getDrawable();
        animation.start();
    }

    private void stopAnimation() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    private void showBoundHint() {
        views.boundTitle.setText(R.string.tutorialboundDevice);
        views.boundLayout.setVisibility(View.VISIBLE);
        views.boundAnimation.setVisibility(View.GONE);
    }

    /**
     * The account id and the current time are set on the scale before it is saved.
     * fetchProductInfo only starts a request and openMainScreen finishes this screen right after,
     * so the callback stores the product info on its own through ConnectionManager.
     */
    private void saveBoundScale() {
        scaleInfo.setAccount_id(accountManager.getAccount().getId());
        scaleInfo.setLast_time(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
        ConnectionManager.getInstance(this).saveScale(scaleInfo);
        fetchProductInfo();
        ConnectionManager.getInstance(this).setBoundState(1);
        openMainScreen();
    }

    private void startSearch() {
        showSearching();
        bleManager.startScan();
        // A fresh scan resets needsInit, so the first scale it finds brings back the bind panel.
        needsInit = true;
    }

    private void openMainScreen() {
        Intent intent = new Intent();
        // Logged-in, third-party and guest users go to the main screen; anyone else goes to logon.
        if (accountManager.isLoggedIn() || accountManager.isThirdPartyLogin() || accountManager.isGuestMode()) {
            intent.setClass(this, NewMainActivity.class);
        } else {
            intent.setClass(this, LogonActivity.class);
        }
        // A "push" extra given to this screen is passed on to the next one.
        if (getIntent().hasExtra("push")) intent.putExtra("push", (Parcelable) getIntent().getParcelableExtra("push"));
        startActivity(intent);
        // Every stacked activity is closed and then this one, so back does not return to binding;
        // the slide transition is set right after finish.
        ActivityStack.getInstance().finishAll();
        this.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void fetchProductInfo() {
        httpHelper.getProductInfo(scaleInfo.getProduct_id(), null, new ApiHttpClient.Callback() {

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    JsonProductInfo product = JsonUtil.fromJson(result, JsonProductInfo.class);
                    Map<String, JsonProductInfo> map = ConnectionManager.getInstance(BoundDeviceActivity.this)
                            .getProductInfoMap();
                    // Product info is keyed by the product id as a string, so id 12 is stored
                    // under "12". The whole map is then saved back, and the push helper is
                    // initialised only after a non-null reply.
                    map.put(scaleInfo.getProduct_id() + "", product);
                    ConnectionManager.getInstance(BoundDeviceActivity.this).saveProductInfoMap(map);
                    JpushHelper.getInstance(BoundDeviceActivity.this).init();
                }
            }

            @Override
            public void onProgress(String msg, int progress) {
            }
        });
    }

    @Override
    public void onBindState(final int bindState, String deviceId, int bindId) {
        // State 0 means the panel need not be reset on the next found scale, while state 1
        // restarts the scan and marks the panel for reset; any other state changes nothing.
        if (bindState == 0) {
            needsInit = false;
        } else if (bindState == 1) {
            bleManager.startScan();
            needsInit = true;
        }
    }

    @Override
    public void onWeightData(WeightEntity weightInfo, ArrayList<Integer> d2InfoList) {
    }

    @Override
    public void onHistoryData(final List<PutBase> putBase) {
    }

    /**
     * Called off the UI thread, so view changes are posted with runOnUiThread; a null scale is
     * ignored, so the scale shown stays the one "sure" saves.
     */
    @Override
    public void onScaleFound(ScaleInfo scaleInfo, final String value, final int res) {
        if (scaleInfo == null) {
            return;
        }
        this.scaleInfo = scaleInfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View updates are skipped once the activity is finishing.
                if (BoundDeviceActivity.this == null || BoundDeviceActivity.this.isFinishing()) {
                    return;
                }
                // Only the first scale after a scan switches from the animation to the bind panel;
                // later scales just update the value.
                if (needsInit) {
                    showBoundHint();
                    stopAnimation();
                    needsInit = false;

                }
                // An empty value means no weight: the value box shows the bind icon and res is
                // used as the tip text resource. Otherwise the weight is shown with the user's
                // unit and the standard bind tip.
                if (value.isEmpty()) {
                    views.valueView.setText("");
                    views.unitView.setText("");
                    views.unitView.setVisibility(View.GONE);
                    views.valueView.setBackgroundResource(R.mipmap.bound_device_bg_icon);
                    views.tipView.setText(res);
                } else {
                    views.unitView.setVisibility(View.VISIBLE);
                    views.unitView.setText(WeightFormatter.getWeightUnit(BoundDeviceActivity.this));
                    // Colour 0 is fully transparent, which clears the icon background set in the
                    // empty case.
                    views.valueView.setBackgroundColor(0);
                    views.valueView.setText(value);
                    views.tipView.setText(R.string.tutorialBoundTip);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == views.unbindButton) {
            openMainScreen();
        } else if (v == views.researchButton) {
            startSearch();
        } else if (v == views.sureButton) {
            saveBoundScale();
        }
    }

    @Override
    public void onDataReceived(boolean finish, WeightEntity weightInfo) {
    }

    /**
     * Holds the views of the pager and the bind page, filled in by initViews and addBoundPage.
     */
    class GuideViews {
        ViewPager pager;
        View guidePage1;
        View guidePage2;
        View guidePage3;
        View guidePage4;
        ImageView boundAnimation;
        LinearLayout boundLayout;
        CustomTextView boundTitle;
        CustomTextView sureButton;
        CustomTextView researchButton;
        CustomTextView tipView;
        CustomTextView valueView;
        CustomTextView unitView;
        CustomTextView unbindButton;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Reaching the bind page starts a scan and resets needsInit, like the research button but
        // without restarting the animation.
        if (arg0 == pages.size() - 1) {
            bleManager.startScan();
            needsInit = true;
        }
    }

    /**
     * Listening stops while paused and needsInit is set, so the bound hint is shown again on the
     * next found scale after resuming. Leaving the bind page (bound, skipped or backed out) ends
     * bind mode, so the next screen's listener gets the readings.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bleManager.unregister(this);
        needsInit = true;
        bleManager.stopListening();
        bleManager.setBindMode(false);
        stopAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and bind mode are restored here because onPause removes them; showSearching
        // then shows the animation that onPause stopped.
        bleManager.register(this);
        bleManager.setBindMode(true);
        bleManager.startListening();
        showSearching();
    }
}
