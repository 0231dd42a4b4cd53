/*
 * Robolectric tests for the Find tab, run against a backend started before each test and stopped
 * after it. setUp also resets Community's caches and signs up a user, so every screen talks to a
 * fresh server as a signed-in account. The tests open the Find fragment, a category's article
 * list, an article page and the favourites screen. They compare what these show with what
 * HttpsHelper fetches directly, and firstPush supplies the server's first article of a category.
 * Each check is handed to waitFor as a condition rather than asserted once.
 */
package com.solbevio.community;

import static com.solbevio.community.Community.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.json.JsonProductInfo;
import com.solbevio.community.encyclopedia.FindDataManager;
import com.solbevio.community.encyclopedia.FindDetailAdapter;
import com.solbevio.community.encyclopedia.FindDetalisActivity;
import com.solbevio.community.encyclopedia.FindFragment;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.community.home.mine.collect.CollectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The Find tab's jobs: categories with previews, one category's list, an article's likes/comments/favourite. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
        Community.resetCaches(context);
        // Every media source gets empty media info, since Robolectric's media player shadow fails
        // on sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Community.signUp(context, server, "13800000001", "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PushInfo firstPush(int category) throws Exception {
        Backend.Result r = new Backend.Result();
        // Fetches the category's articles through HttpsHelper and decodes the JSON list with a
        // TypeReference for the generic type; an empty answer makes get(0) throw.
        HttpsHelper.getInstance(context).loadPushes(System.currentTimeMillis(), category, 1, "f", 5, r);
        List<PushInfo> pushes = JsonUtil.fromJson(r.await().data.get(), new TypeReference<List<PushInfo>>() {});
        return pushes.get(0);
    }

    @Test
    public void findTabShowsOneRowPerCategoryWithArticles() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        // commitNow attaches the fragment at once, so its view exists for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        final RecyclerView list = (RecyclerView) find.getView().findViewById(R.id.findList);
        // header + the three categories of the stand-in, each with at least one article
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void categoryScreenListsItsArticles() throws Exception {
        CategoryInfo category = new CategoryInfo();
        category.setId(1);
        category.setTitle("Weight loss");
        FindDetalisActivity screen = Robolectric.buildActivity(FindDetalisActivity.class,
                new Intent().putExtra("CategoryInfo", category)).setup().get();
        final FindDetailAdapter adapter = (FindDetailAdapter) ((RecyclerView) screen.findViewById(R.id.listview)).getAdapter();
        waitFor(() -> adapter.getItemCount() >= 2);
        // The screen's first article matches the first one the server returns for category 1.
        assertEquals(firstPush(1).getTitle(), adapter.getPush(0).getTitle());
    }

    /** With a scale bound, a category's articles fetched from the server are kept for its maker, so its local page finds them. */
    @Test
    public void categoryArticlesAreKeptForTheBoundScalesMaker() throws Exception {
        ScaleInfo scale = new ScaleInfo();
        // A bound scale of product 1203, whose product info is fetched and stored in the map under
        // the string key "1203".
        scale.setProduct_id(1203);
        scale.setLast_time("2024-05-01 08:00:00");
        ConnectionManager.getInstance(context).saveScale(scale);
        Backend.Result product = new Backend.Result();
        HttpsHelper.getInstance(context).getProductInfo(1203, null, product);
        Map<String, JsonProductInfo> products = ConnectionManager.getInstance(context).getProductInfoMap();
        products.put("1203", JsonUtil.fromJson(product.await().data.get(), JsonProductInfo.class));
        ConnectionManager.getInstance(context).saveProductInfoMap(products);
        CategoryInfo category = new CategoryInfo();
        category.setId(1);
        FindDetalisActivity screen = Robolectric.buildActivity(FindDetalisActivity.class,
                new Intent().putExtra("CategoryInfo", category)).setup().get();
        final FindDetailAdapter adapter = (FindDetailAdapter) ((RecyclerView) screen.findViewById(R.id.listview)).getAdapter();
        waitFor(() -> adapter.getItemCount() >= 2);
        // The articles must also be in the local store: getLocalPushes for category 1 finds the
        // same first title.
        assertEquals(firstPush(1).getTitle(), new FindDataManager(context).getLocalPushes(System.currentTimeMillis() + 1, 1, 5).get(0).getTitle());
    }

    @Test
    public void articleTakesLikeCommentAndFavourite() throws Exception {
        PushInfo push = firstPush(1);
        FindWebCommentActivity screen = Robolectric.buildActivity(FindWebCommentActivity.class,
                new Intent().putExtra("push", push)).setup().visible().get();
        final TextView like = (TextView) screen.findViewById(R.id.find_web_lick);
        // The count starts at 0 likes, and one click must raise it to 1 once the server answers.
        waitFor(() -> "0".equals(like.getText().toString()));
        like.performClick();
        waitFor(() -> "1".equals(like.getText().toString()));

        screen.findViewById(R.id.find_web_comment).performClick();
        // The comment button opens a popup; text is typed into it and sent.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.comment_popup_input)).setText("Useful, thanks");
        popup.getContentView().findViewById(R.id.comment_popup_send).performClick();
        final ListView comments = (ListView) screen.findViewById(R.id.web_list);
        // The check passes once the comment list has more than one entry.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 1);

        screen.findViewById(R.id.find_web_collect).performClick();
        Backend.Result favs = new Backend.Result();
        // Favourites are fetched from the server until a request completes, and the answer must
        // then contain the article's title.
        waitFor(() -> {
            if (!favs.done) HttpsHelper.getInstance(context).getFavorites(1, favs);
            return favs.done;
        });
        assertTrue(favs.data.get().toString().contains(push.getTitle()));
    }

    /** The title bar's share fetches the cover from the image host, opens the menu and shares the cover. */
    @Test
    public void articleShareOpensTheMenuAndSharesItsCover() throws Exception {
        FindWebCommentActivity screen = Robolectric.buildActivity(FindWebCommentActivity.class,
                new Intent().putExtra("push", firstPush(1))).setup().visible().get();
        // The title bar's right icon opens the share dialog; its first grid item is picked, and
        // the test waits for the share_completed toast.
        screen.findViewById(R.id.common_title_right_icon).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_grid)).performItemClick(null, 0, 0);
        waitFor(() -> context.getString(R.string.share_completed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouritesScreenListsFavouredArticles() throws Exception {
        PushInfo push = firstPush(2);
        Backend.Result r = new Backend.Result();
        // One article from category 2 is added to favourites before the screen opens, so the list
        // shows exactly one row.
        HttpsHelper.getInstance(context).addFavorite(push.getId(), r);
        r.await();
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.collectlist_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
