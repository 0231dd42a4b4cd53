/*
 * Shows one push as a web page with its comment list below, together with like, comment, favourite
 * and share actions. The push arrives in the intent and the page URL is built from its uri.
 * bindPage fills in the counts, loads the page and, for a push with a nonzero id, fetches the like
 * state. Comments load in pages keyed by the id of the last shown comment whenever the list asks
 * for more. Like, favourite and comment results update the shared PushInfo and write it to
 * PushInfoStore, and like and comment counts are fetched again on each resume.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.PushInfoStore;
import com.solbevio.code.code.util.Logger;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.scroll.WebListlView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.actions.ShareMenu;
import com.solbevio.community.cache.PushCache;
import com.solbevio.community.view.CommentPopup;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Map;

/**
 * 发现web评论页
 */
public class FindWebCommentActivity extends CommonActivity implements ApiHttpClient.Callback, WebListlView.WebViewClientListener {

    private Views views;
    protected String url = "";
    private PushInfo pushInfo;
    private CommentAdapter commentAdapter;
    private FindDataManager api;
    private CommentPopup commentDialog;
    /**
     * Starts empty and becomes the adapter's backing list on the first setComments. While it is
     * still empty, the next setComments builds a new adapter.
     */
    private ArrayList<AcommentInfo> comments = new ArrayList<>();
    /**
     * True until the first non-empty comment page has been shown. It decides whether new data goes
     * through setComments or is added to the existing adapter.
     */
    private boolean firstPage = true;

    private class Views {
        WebListlView webList;
        CustomTextView likeButton;
        CustomTextView commentButton;
        ImageView collectButton;
        TextView errorButton;
        LinearLayout errorLayout;
        LinearLayout likeCountParent;
        FrameLayout commentParent;
    }

    private void initViews() {
        views = new Views();
        views.collectButton = (ImageView) findViewById(R.id.find_web_collect);
        views.webList = (WebListlView) findViewById(R.id.web_list);
        views.commentParent = (FrameLayout) findViewById(R.id.lick_comment_parent);
        views.likeCountParent = (LinearLayout) findViewById(R.id.like_comment_count_parent);
        views.likeButton = (CustomTextView) findViewById(R.id.find_web_lick);
        views.commentButton = (CustomTextView) findViewById(R.id.find_web_comment);
        views.errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        views.errorButton = (TextView) findViewById(R.id.errorBto);
        views.errorButton.setOnClickListener(this);
        views.collectButton.setOnClickListener(this);
        views.likeButton.setOnClickListener(this);
        views.commentButton.setOnClickListener(this);
        views.webList.setOnLoadListener(new WebListlView.OnLoadListener() {
            @Override
            public void onLoad() {

                // For a push with id 0 the loading indicator is cleared at once, but loadComments
                // still runs.
                if (pushInfo.getId() == 0) {
                    views.webList.setLoading(false);
                }

                loadComments();
            }
        });
    }

    private void loadComments() {
        // Cursor paging: 0 asks for the first page, otherwise the request passes the id of the
        // last comment shown. For example, if the last row has id 57, the next request passes 57.
        int lastId = 0;
        if (commentAdapter != null && commentAdapter.getCount() > 0) {
            AcommentInfo commentInfo = commentAdapter.getComment(commentAdapter.getCount() - 1);
            lastId = commentInfo.getId();
        }
        api.fetchPage(pushInfo.getId(), lastId, 0, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    // The raw result is mapped to a comment list. An empty page means there are no
                    // more comments and ends list loading.
                    ArrayList<AcommentInfo> acommentInfos = JsonUtil.fromJson(result, new TypeReference<ArrayList<AcommentInfo>>() {});
                    if (acommentInfos.isEmpty()) {
                        views.webList.setLoadOver();
                    } else {
                        views.webList.setLoading(false);
                        // The first page goes through setComments, which may build the adapter.
                        // Later pages are appended to the adapter.
                        if (firstPage) {
                            setComments(acommentInfos);
                        } else {
                            commentAdapter.appendComments(acommentInfos);
                        }
                        firstPage = false;
                    }
                }
            }

            @Override
            public void onProgress(String msg, int code) {
                views.webList.setLoading(false);
            }
        });
    }

    /**
     * Builds a new list with the new comment first and the adapter's current comments after it,
     * then hands that list to setComments.
     */
    private void prependComment(AcommentInfo comment) {
        ArrayList<AcommentInfo> acommentInfos = new ArrayList<>();
        acommentInfos.add(comment);
        if (commentAdapter != null && !commentAdapter.getComments().isEmpty()) {
            acommentInfos.addAll(commentAdapter.getComments());
        }
        setComments(acommentInfos);
    }

    private void setComments(ArrayList<AcommentInfo> acommentInfos) {
        // While the field list is empty, the data is copied into it and a new adapter is built
        // over it and attached. Otherwise the adapter is given the passed list in place of its
        // current one.
        if (comments.isEmpty()) {
            comments.addAll(acommentInfos);
            commentAdapter = new CommentAdapter(this, comments);
            views.webList.setAdapter(commentAdapter);
        } else {
            commentAdapter.setComments(acommentInfos);
        }
    }

    private void toggleFavorite() {
        // The server call is chosen by the current favourite flag. The flag, PushInfoStore and
        // PushCache change only in onResult, after the server answers.
        if (pushInfo.isFaved()) {
            HttpsHelper.getInstance((Context) this).removeFavorite(pushInfo.getId(), new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    pushInfo.setFaved(false);
                    PushInfoStore.getInstance(FindWebCommentActivity.this).update(pushInfo);
                    PushCache.getInstance(FindWebCommentActivity.this).remove(pushInfo);
                    updateCollectIcon();
                }

                @Override
                public void onProgress(String msg, int code) {

                }
            });
        } else {
            HttpsHelper.getInstance((Context) this).addFavorite(pushInfo.getId(), new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    pushInfo.setFaved(true);
                    PushInfoStore.getInstance(FindWebCommentActivity.this).update(pushInfo);
                    PushCache.getInstance(FindWebCommentActivity.this).add(pushInfo);
                    updateCollectIcon();
                }

                @Override
                public void onProgress(String msg, int code) {

                }
            });
        }
    }

    private void updateCollectIcon() {
        if (pushInfo.isFaved()) {
            views.collectButton.setImageResource(R.mipmap.sc_sel);
        } else {
            views.collectButton.setImageResource(R.mipmap.sc_nor);
        }
    }

    private void submitComment() {
        // Empty input sends nothing and leaves the popup open.
        if (!commentDialog.getInputText().toString().isEmpty()) {
            api.postComment(pushInfo.getId(), commentDialog.getInputText().toString(), new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    AcommentInfo acommentInfo = (AcommentInfo) result;
                    // Before any page has arrived, the comment goes through prependComment, which
                    // can build the adapter. After that it is inserted at the top of the existing
                    // adapter.
                    if (firstPage) {
                        prependComment(acommentInfo);
                    } else {
                        commentAdapter.addComment(acommentInfo);
                    }
                    // Counts the new comment locally, so 4 becomes 5, instead of fetching the
                    // count again.
                    pushInfo.setNcomments(pushInfo.getNcomments() + 1);
                    PushInfoStore.getInstance(FindWebCommentActivity.this).update(pushInfo);
                    views.commentButton.setText(pushInfo.getNcomments() + "");
                    views.webList.scrollToComments();
                    commentDialog.dismiss();
                }

                @Override
                public void onProgress(String msg, int code) {

                }
            });
        }
    }

    private void loadCommentCount() {
        api.getHelper().fetchCommentCount(pushInfo.getId(), new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    // Each value is read through its text and Float.parseFloat, so both 12 and
                    // 12.0 become the int 12. The push id is also replaced with the returned bid.
                    Map<String, Object> json = JsonUtil.fromJson(result, Map.class);
                    pushInfo.setId((int) Float.parseFloat(json.get("bid").toString()));
                    pushInfo.setNcomments((int) Float.parseFloat(json.get("ncomments").toString()));
                    PushInfoStore.getInstance(FindWebCommentActivity.this).update(pushInfo);
                    views.commentButton.setText(pushInfo.getNcomments() + "");
                }
            }

            @Override
            public void onProgress(String msg, int code) {

            }
        });
    }

    private void loadLikeCount() {
        api.getHelper().fetchLikeCount(pushInfo.getId(), new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    // Same parsing as loadCommentCount, applied to the like count.
                    Map<String, Object> json = JsonUtil.fromJson(result, Map.class);
                    pushInfo.setId((int) Float.parseFloat(json.get("bid").toString()));
                    pushInfo.setNlikes((int) Float.parseFloat(json.get("nlikes").toString()));
                    PushInfoStore.getInstance(FindWebCommentActivity.this).update(pushInfo);
                    views.likeButton.setText(pushInfo.getNlikes() + "");
                }
            }

            @Override
            public void onProgress(String msg, int code) {

            }
        });
    }

    /**
     * liked is the button's checked state before the tap. The button stays disabled until the
     * request reports back, so a second tap cannot send another toggle in the meantime.
     */
    private void toggleLike(final boolean liked) {
        views.likeButton.setEnabled(false);
        api.toggleLike(pushInfo.getId(), new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                views.likeButton.setEnabled(true);
                // Applies the toggle locally. A liked push loses one like and shows the off icon,
                // so 10 becomes 9; otherwise it gains one and shows the on icon.
                if (liked) {
                    pushInfo.setNlikes(pushInfo.getNlikes() - 1);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_off_icon, 0, 0, 0);
                } else {
                    pushInfo.setNlikes(pushInfo.getNlikes() + 1);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_on_icon, 0, 0, 0);
                }
                PushInfoStore.getInstance(FindWebCommentActivity.this).update(pushInfo);
                views.likeButton.setText(pushInfo.getNlikes() + "");
                views.likeButton.setChecked(!liked);
            }

            @Override
            public void onProgress(String msg, int code) {
                views.likeButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onResult(Object result) {
        // The String result is passed to the share menu together with the page URL and title. The
        // cache task started in onRightClick receives this activity as its second argument.
        String articleID = (String) result;
        ShareMenu shareMenu = new ShareMenu(this, articleID, url, pushInfo.getTitle());
        shareMenu.setClearCacheEnabled(false);
        shareMenu.show();
    }

    @Override
    public void onProgress(String msg, int code) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // A page error hides the web list behind the error layout. The error button reverses this
        // and reloads the URL.
        views.webList.setVisibility(View.GONE);
        views.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        ImageHelper.CacheFileTask cacheFileTask = new ImageHelper.CacheFileTask(this, this);
        // The cover path is prefixed with article/ and handed to the cache task before the share
        // menu opens.
        cacheFileTask.execute(ImageHelper.imageUrl(this, "article/" + pushInfo.getCover()));
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void bindPage() {
        api = new FindDataManager(this);
        // These counts come from the intent's push and are replaced by the fetches in onResume.
        views.likeButton.setText(pushInfo.getNlikes() + "");
        views.commentButton.setText(pushInfo.getNcomments() + "");
        views.webList.setWebViewClientListener(this);
        views.webList.loadUrl(url);
        // Id 0 hides the like and comment bar. Otherwise loadLikeState makes the bar visible once
        // the server answers.
        if (pushInfo.getId() == 0) {
            views.commentParent.setVisibility(View.GONE);
        } else {
            loadLikeState();
            updateCollectIcon();
        }
    }

    private void loadLikeState() {
        api.getHelper().fetchLikeState(pushInfo.getId(), new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                views.commentParent.setVisibility(View.VISIBLE);
                // A non-null result counts as liked and sets the checked state and icon that
                // toggleLike reads on the next tap.
                if (result != null) {
                    views.likeButton.setChecked(true);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_on_icon, 0, 0, 0);
                } else {
                    views.likeButton.setChecked(false);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_off_icon, 0, 0, 0);
                }
            }

            @Override
            public void onProgress(String msg, int code) {
                Logger.log(FindWebCommentActivity.class.getSimpleName(),"ERROR");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_find_web, getResources().getColor(R.color.main_tab_bg), R.string.detailsHealthknowledge, true);
        pushInfo = getIntent().getParcelableExtra("push");
        if (pushInfo != null) {
            // A push that is not marked as a favourite is replaced by the PushInfoStore copy with
            // the same id, when one exists.
            if (!pushInfo.isFaved()) {
                PushInfo localPush = PushInfoStore.getInstance(this).findById(pushInfo.getId());
                if (localPush != null) {
                    pushInfo = localPush;
                }
            }
            this.url = "https://image.articles.example/article/" + pushInfo.getUri();
            initViews();
            bindPage();
        }
    }

    @Override
    protected void onOtherClick(View view) {
        super.onOtherClick(view);
        // A new popup is made for each tap on the comment button, and submitComment reads its
        // input.
        if (view == views.commentButton) {
            commentDialog = null;
            commentDialog = new CommentPopup(this);
            commentDialog.setOnSendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitComment();
                }
            });
            commentDialog.setParentView(views.likeCountParent);
            commentDialog.showPopup();
        } else if (view == views.likeButton) {
            toggleLike(views.likeButton.isChecked());
        } else if (view == views.errorButton) {
            views.webList.setVisibility(View.VISIBLE);
            views.errorLayout.setVisibility(View.GONE);
            views.webList.loadUrl(url);
        } else if (views.collectButton == view) {
            toggleFavorite();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new push replaces the current one without the stored-copy lookup done in onCreate; the
        // old article's comments are dropped.
        pushInfo = intent.getParcelableExtra("push");
        if (pushInfo != null) {
            // Resets the comment state so the new push's first page builds a fresh adapter. The
            // views bound in initViews are reused.
            comments = new ArrayList<>();
            commentAdapter = null;
            firstPage = true;
            this.url = "https://image.articles.example/article/" + pushInfo.getUri();
            bindPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched again on every resume, including the first, so the shown numbers
        // follow the server after returning to this page.
        loadLikeCount();
        loadCommentCount();
    }
}
