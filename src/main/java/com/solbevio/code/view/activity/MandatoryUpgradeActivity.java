/*
 * Shows an app update offer built from a serialized JsonAppUpdateInfo extra. Its button opens the
 * download link, and back closes either this screen or, for a forced update, the whole task.
 */
package com.solbevio.code.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.R;
import com.solbevio.code.model.json.JsonAppUpdateInfo;

/**
 * Offers the update in the extra "JsonAppUpdateInfo": its version and notes, and a button that
 * opens the download link. A forced update (force 1) cannot be backed out of: back leaves the app.
 */
public class MandatoryUpgradeActivity extends CommonActivity {
    private JsonAppUpdateInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (JsonAppUpdateInfo) getIntent().getSerializableExtra("JsonAppUpdateInfo");
        // Without the extra there is nothing to show, and returning before the layout is set keeps
        // the getters below from running on null.
        if (info == null) {
            finish();
            return;
        }
        setContentSubView(R.layout.activity_mandatory_upgrade, R.string.upgrade_title);
        ((TextView) findViewById(R.id.upgrade_version)).setText(getString(R.string.upgrade_version, info.getVersion()));
        ((TextView) findViewById(R.id.upgrade_desc)).setText(info.getDesc());
        findViewById(R.id.upgrade_now).setOnClickListener(this);
    }

    @Override
    protected void onOtherClick(View v) {
        // The URL is handed to whatever app handles ACTION_VIEW, usually a browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities beneath this one in the task, so the user
        // cannot reach the rest of the app without updating.
        if (info.getForce() == 1) {
            finishAffinity();
        } else {
            finish();
        }
    }
}
