/*
 * Shows one community post with its replies, and lets the user like it, reply to it, or delete it
 * if they wrote it. onCreate reads the two ids, wires the list and click handlers, then calls
 * load. load fetches the post, fills the title, the like state, the reply count and the list, and
 * keeps the result in sticker. Every action builds its request from that stored sticker through
 * params(), and the success callback calls load again, so the screen redraws from a fresh fetch
 * after each action.
 */
package com.solbevio.community.home.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.R;
import com.solbevio.community.actions.CommunityRequests;
import com.solbevio.community.binding.ActivityCommentBinding;
import com.solbevio.community.matter.comment.CommentAdapter;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;

/**
 * One post with its replies: the title shows the post text, the bar the like toggle, the list the
 * replies; the input bar sends a reply, and the author's right button deletes the post.
 * Started with extra "id" = long[]{accountId, stickerId}.
 */
public class DetailActivity extends CommonActivity {

    private ActivityCommentBinding binding;
    private final CommentAdapter adapter = new CommentAdapter();
    private EditText input;
    private long[] ids;
    /**
     * sticker stays null until the first fetch returns. Both click handlers check it first because
     * params() dereferences it.
     */
    StickerEntity sticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ids = getIntent().getLongArrayExtra("id");
        setContentSubView(R.layout.activity_comment, getResources().getColor(R.color.main_tab_bg), "");
        // The binding wraps the first child of R.id.common_title_content, so it can only run after
        // setContentSubView.
        binding = ActivityCommentBinding.bind(((ViewGroup) findViewById(R.id.common_title_content)).getChildAt(0), null);
        binding.commentList.setLayoutManager(new LinearLayoutManager(this));
        binding.commentList.setAdapter(adapter);
        binding.commentCount.setOnClickListener(this);
        input = (EditText) findViewById(R.id.comment_input);
        findViewById(R.id.comment_send).setOnClickListener(this);
        // Without the "id" extra nothing is fetched, and every click stays a no-op because sticker
        // remains null.
        if (ids != null) load();
    }

    void load() {
        HttpsHelper.getInstance(this).getMicroblogById(ids[0], ids[1], new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                // A null result leaves the screen as it was.
                if (result == null) return;
                sticker = JsonUtil.fromJson(result, StickerEntity.class);
                setTitleText(sticker.getMsg());
                // The post's account id is compared with the signed-in role's, so only the author
                // sees the delete button.
                boolean mine = sticker.getAccount_id() == AccountManager.getInstance(DetailActivity.this).getRoleInfo().getAccount_id();
                rightTextView.setText(R.string.detail_delete);
                rightTextView.setVisibility(mine ? View.VISIBLE : View.GONE);
                // A post whose replies are null is shown with a count of 0.
                binding.commentCount.setText(getString(R.string.comment_count, sticker.getReplies() == null ? 0 : sticker.getReplies().size()));
                binding.commentCount.setCompoundDrawablesWithIntrinsicBounds(sticker.getLike() ? R.mipmap.like_click_on_icon : R.mipmap.like_click_off_icon, 0, 0, 0);
                adapter.setComments(sticker.getReplies());
            }

            @Override
            public void onProgress(String msg, int code) {
                showToast(msg);
            }
        });
    }

    /**
     * Builds one request shape shared by like, reply and delete. Success reloads the post, and
     * progress messages appear as toasts.
     */
    private CommunityRequests.RequestParams params() {
        CommunityRequests.RequestParams p = new CommunityRequests.RequestParams();
        p.context = this;
        p.activity = this;
        p.sticker = sticker;
        p.stickerId = sticker.getId();
        p.accountId = sticker.getAccount_id();
        p.setCallback(new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                load();
            }

            @Override
            public void onProgress(String msg, int code) {
                showToast(msg);
            }
        });
        return p;
    }

    @Override
    protected void onOtherClick(View v) {
        if (sticker == null) return;
        if (v == binding.commentCount) {
            CommunityRequests.toggleLike(params());
        } else if (input.getText().length() > 0) {
            CommunityRequests.RequestParams p = params();
            p.comment = new CommentEntity();
            // cover receives the signed-in role info, and the message text and the current time in
            // milliseconds are set after it.
            p.comment.cover(AccountManager.getInstance(this).getRoleInfo());
            p.comment.setMsg(input.getText().toString());
            p.comment.setTs(System.currentTimeMillis());
            input.setText("");
            CommunityRequests.replyComment(p);
        }
    }

    @Override
    protected void onRightClick() {
        if (sticker != null) CommunityRequests.deleteSticker(params());
    }
}
