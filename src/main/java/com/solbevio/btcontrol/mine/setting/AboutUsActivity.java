/*
 * Shows the About list and reacts to taps on its rows. One row opens a web page with the privacy
 * policy address, one opens the license screen, and one asks the server for an app update. The
 * update check goes through the shared HttpsHelper, which onCreate fetches before any row can be
 * tapped. The server's answer is parsed into a JsonAppUpdateInfo and handed to the upgrade screen.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.WebBrowerActivity;
import com.solbevio.btcontrol.adapter.SettingsAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.activity.MandatoryUpgradeActivity;

public class AboutUsActivity extends CommonActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private SettingsAdapter adapter;
    private HttpsHelper httpsHelper;

    /**
     * Sends the platform name, the installed version name, an empty string and the SDK level to
     * the update request. Any exception thrown while sending is printed and dropped, so the screen
     * stays open.
     */
    public void checkUpdate() {
        try {
            httpsHelper.checkAppUpdate("android", SharedPrefs.getVersionName(this), "", android.os.Build.VERSION.SDK, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object obj) {
                    JsonAppUpdateInfo info = JsonUtil.fromJson(obj, JsonAppUpdateInfo.class);

                    // Runs each time onResult is called, with no check on the parsed info, so the
                    // upgrade screen opens with that info under the key JsonAppUpdateInfo.
                    Intent intent = new Intent(AboutUsActivity.this, MandatoryUpgradeActivity.class);
                    intent.putExtra("JsonAppUpdateInfo", info);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onProgress(String url, int progress) {
                    showToast(url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_about_okok, R.string.settingAboutWe);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new SettingsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        httpsHelper = HttpsHelper.getInstance(AboutUsActivity.this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Only positions 1 to 3 are handled; position 0 or any other position leaves intent null,
        // so nothing opens. Case 3 runs the update check and also leaves intent null, which skips
        // the slide animation below.
        switch (position) {
            case 1:
                intent = new Intent(this, WebBrowerActivity.class);
                intent.putExtra("webUrl", new String[]{LanguageUIUtil.getInstance(this).getPrivacyPolicyUrl(), getString(R.string.settingWebsite)});
                break;
            case 2:
                intent = new Intent(this, LiencesActivity.class);
                break;
            case 3:
                checkUpdate();
                break;
        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
