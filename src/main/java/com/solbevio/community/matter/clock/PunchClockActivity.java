/*
 * Sends a check-in post in up to two requests. When a picture path came in the intent, it is
 * uploaded first and the returned key becomes the post's pic; otherwise the post is published with
 * no picture. The send button stays disabled for the whole run. It is enabled again whenever
 * either request reports back through onProgress, which also shows that request's message. Only a
 * successful publish sets RESULT_OK and closes the screen.
 */
package com.solbevio.community.matter.clock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.R;
import com.solbevio.community.actions.CommunityRequests;
import com.solbevio.community.binding.ActivityPunchClockBinding;
import com.solbevio.community.model.StickerEntity;

import java.util.Map;

/**
 * Publishes a check-in post: the picture file from extra "picUrl" (uploaded first), a text and an
 * "only me" flag. The title bar's right text sends it; on success the screen closes with RESULT_OK.
 */
public class PunchClockActivity extends CommonActivity {

    ActivityPunchClockBinding binding;
    private String picUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null, in which case nothing is uploaded before publishing.
        picUrl = getIntent().getStringExtra("picUrl");
        setContentSubView(R.layout.activity_punch_clock, getResources().getColor(R.color.main_tab_bg), getString(R.string.punch_clock_title));
        binding = ActivityPunchClockBinding.bind(((ViewGroup) findViewById(R.id.common_title_content)).getChildAt(0), null);
        rightTextView.setText(R.string.comment_send);
        rightTextView.setVisibility(View.VISIBLE);
        ImageHelper.loadIconSimple(binding.punchImage, picUrl, R.drawable.sticker_defualt_d);
    }

    @Override
    protected void onRightClick() {
        // Disabled first so a second tap cannot send the post twice while requests are running.
        rightTextView.setEnabled(false);
        if (picUrl == null) {
            publish(null);
            return;
        }
        // The picture goes up through /resource first; the post names it by the key the server returns.
        HttpsHelper.getInstance(this).fetchResource(picUrl, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                // The upload result is read as a map, and String.valueOf turns a missing "key"
                // into the text "null".
                publish(String.valueOf(((Map<?, ?>) result).get("key")));
            }

            @Override
            public void onProgress(String msg, int code) {
                rightTextView.setEnabled(true);
                showToast(msg);
            }
        });
    }

    private void publish(String pic) {
        StickerEntity sticker = new StickerEntity();
        // The author is the signed-in user: the caches reload that user's posts once it is out.
        sticker.setAccount_id(AccountManager.getInstance(this).getAccountInfo().getId());
        sticker.setPic(pic);
        sticker.setMsg(binding.punchMessage.getText().toString());
        // The "only me" checkbox becomes "y" when checked and "n" otherwise.
        sticker.setHidden(binding.punchCheckBox.isChecked() ? "y" : "n");
        // The post is stamped with the device clock in milliseconds.
        sticker.setTs(System.currentTimeMillis());
        CommunityRequests.RequestParams params = new CommunityRequests.RequestParams();
        params.activity = this;
        params.context = this;
        params.sticker = sticker;
        params.setCallback(new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onProgress(String msg, int code) {
                rightTextView.setEnabled(true);
                showToast(msg);
            }
        });
        CommunityRequests.publish(params);
    }
}
