/*
 * Exercises community screens against a fresh backend for each test. setUp registers Bea and
 * leaves her logged in, and tests that need a second user register Ann. Cross-user checks switch
 * the logged-in account with signUp or login, so call order matters: whoever is logged in when a
 * screen is built or a helper is called is the one acting. Posts come from beaPosts, which
 * publishes through HttpsHelper and returns the new microblog id. Screens are then built with
 * Robolectric and polled with waitFor until their lists or texts reflect the server.
 */
package com.solbevio.community;

import static com.solbevio.community.Community.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.Callback;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.community.cache.StickerCache;
import com.solbevio.community.home.mine.DetailActivity;
import com.solbevio.community.home.mine.FansActivity;
import com.solbevio.community.home.mine.HomepageActivity;
import com.solbevio.community.home.mine.follow.FollowActivity;
import com.solbevio.community.home.notify.DopeActivity;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.UserEntity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community jobs: publish, moments, homepage, follow, fans, like, reply, notifications, delete. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Each phone number is the login for its user; ANN exists only in tests that call signUp with
     * it.
     */
    private static final String BEA = "13800000002", ANN = "13800000001";
    private BackendServer server;
    private Context context;
    private UserEntity bea;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
        Community.resetCaches(context);
        Community.signUp(context, server, BEA, "Bea");
        // Taken while Bea is logged in, so it still supplies her account id for intents and helper
        // calls after the session moves to Ann.
        bea = UserEntity.cover(AccountManager.getInstance(context).getRoleInfo());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long beaPosts(String msg) throws Exception {
        Backend.Result r = new Backend.Result();
        HttpsHelper.getInstance(context).publishSticker("pic1", msg, "n", r);
        // The publish answer's data is read as a map and its mblog_id is parsed as a long; a
        // missing key throws NullPointerException.
        return Long.parseLong(((java.util.Map<?, ?>) r.await().data.get()).get("mblog_id").toString());
    }

    private int count(Activity screen, int list) {
        // The list must already have an adapter, because a null adapter would throw inside waitFor
        // instead of being polled again.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    /** A check-in previews its picture, uploads it, and the community's entry shows the post with it. */
    @Test
    public void checkInWithAPictureShowsItInTheFeedAndOnHomepage() throws Exception {
        File photo = new File(context.getCacheDir(), "weigh-in.png");
        // Writes a real 40 by 20 PNG into the cache directory so the screen has a decodable file
        // to preview and upload.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        PunchClockActivity clock = Robolectric.buildActivity(PunchClockActivity.class,
                new Intent().putExtra("picUrl", photo.getPath())).setup().get();
        // A BitmapDrawable in the preview shows that the picture file was decoded.
        waitFor(() -> ((ImageView) clock.findViewById(R.id.punck_clock_img)).getDrawable() instanceof BitmapDrawable);
        ((EditText) clock.findViewById(R.id.punck_clock_msg)).setText("Morning weigh-in");
        clock.findViewById(R.id.common_title_right_text).performClick();
        // Sending ends by finishing the screen, and the result code it leaves must be RESULT_OK.
        waitFor(clock::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(clock).getResultCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.matter_recycler_view);
        // The post is expected at adapter position 1, and its picture counts as loaded once the
        // view holds a RoundedBitmapDrawable.
        waitFor(() -> feed.getAdapter().getItemCount() == 2 && feed.findViewHolderForAdapterPosition(1) != null
                && ((ImageView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.matter_item_pic))
                .getDrawable() instanceof RoundedBitmapDrawable);

        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // HomepageActivity is built without a UserEntity extra here.
        waitFor(() -> count(home, R.id.homepage_list_view) == 2);
    }

    /** The community's entry shows the feed; a post another user liked names the liker. */
    @Test
    public void communityEntryShowsAPostAnotherUserLiked() throws Exception {
        long post = beaPosts("Morning weigh-in");
        // Ann's sign-up leaves her logged in, so the praise comes from Ann; logging Bea back in
        // then makes the feed Bea's own.
        Community.signUp(context, server, ANN, "Ann");
        Backend.Result r = new Backend.Result();
        HttpsHelper.getInstance(context).praiseSticker(post, r);
        r.await();
        Community.login(context, BEA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.matter_recycler_view);
        waitFor(() -> feed.getAdapter().getItemCount() == 2 && feed.findViewHolderForAdapterPosition(1) != null);
        // The like line on Bea's post must begin with the liker's nickname.
        assertTrue(((TextView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.matter_item_like))
                .getText().toString().startsWith("Ann"));
    }

    /** After a restart (no cached followings) a followed user's homepage says Following. */
    @Test
    public void followedUsersHomepageSaysFollowingAfterARestart() throws Exception {
        Community.signUp(context, server, ANN, "Ann");
        Backend.Result r = new Backend.Result();
        HttpsHelper.getInstance(context).followUser(bea.getAccount_id(), r);
        r.await();
        // Cleared after the follow, so the homepage cannot take Following from a cached list and
        // has to learn it from the server.
        Community.resetCaches(context);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent().putExtra("UserEntity", bea)).setup().visible().get();
        // The follow view can be missing until the header row is bound, so the lookup is
        // null-checked on every round.
        waitFor(() -> home.findViewById(R.id.homepage_follow) != null && context.getString(R.string.follower_on)
                .equals(((TextView) home.findViewById(R.id.homepage_follow)).getText().toString()));
    }

    @Test
    public void followFromHomepageShowsInFollowingAndFans() throws Exception {
        Community.signUp(context, server, ANN, "Ann");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent().putExtra("UserEntity", bea)).setup().visible().get();
        waitFor(() -> home.findViewById(R.id.homepage_follow) != null);
        final TextView follow = (TextView) home.findViewById(R.id.homepage_follow);
        // Before the click the button offers to follow.
        assertEquals(context.getString(R.string.follower_add), follow.getText().toString());
        follow.performClick();
        // the changed header row is a new view
        waitFor(() -> context.getString(R.string.follower_on).equals(((TextView) home.findViewById(R.id.homepage_follow)).getText().toString()));

        FollowActivity following = Robolectric.buildActivity(FollowActivity.class).setup().get();
        // Ann is logged in, so her following list holds exactly Bea, and Bea's fans list, opened
        // with her UserEntity, holds exactly Ann.
        waitFor(() -> count(following, R.id.notify_list_view) == 1);
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, new Intent()
                .putExtra("UserEntity", bea).putExtra("fans", "Fans")).setup().get();
        waitFor(() -> count(fans, R.id.notify_list_view) == 1);
    }

    @Test
    public void likeAndReplyReachTheAuthorsNotifications() throws Exception {
        long post = beaPosts("First post");
        Community.signUp(context, server, ANN, "Ann");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("id", new long[]{bea.getAccount_id(), post})).setup().get();
        final TextView bar = (TextView) detail.findViewById(R.id.comment_count);
        // The bar is clicked only after it shows text.
        waitFor(() -> bar.getText().length() > 0);
        bar.performClick();
        ((EditText) detail.findViewById(R.id.comment_input)).setText("Well done");
        detail.findViewById(R.id.comment_send).performClick();
        waitFor(() -> count(detail, R.id.comment_recycler_view) == 1);

        // Switches to Bea, the author, whose notifications should now hold Ann's actions.
        Community.login(context, BEA);
        DopeActivity dope = Robolectric.buildActivity(DopeActivity.class).setup().visible().get();
        final ViewPager pager = (ViewPager) dope.findViewById(R.id.dope_view_pager);
        waitFor(() -> count(dope, R.id.notify_list_view) == 1);
        final RecyclerView likes = (RecyclerView) dope.findViewById(R.id.notify_list_view);
        // The wait covers a laid-out row, not just an adapter count, so the row's text can be
        // read.
        waitFor(() -> likes.getChildCount() == 1);
        assertEquals(context.getString(R.string.notify_like, "Ann"),
                ((TextView) likes.getChildAt(0).findViewById(R.id.notify_item_text)).getText().toString());
        pager.setCurrentItem(1);
        // The second page is reached as the pager's child 1, and it must also list one
        // notification.
        waitFor(() -> ((RecyclerView) pager.getChildAt(1).findViewById(R.id.notify_list_view)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void momentsRefreshKeepsEveryNewerPost() throws Exception {
        beaPosts("one");
        // A one-element array lets the anonymous callback store the latest list it receives.
        final List<?>[] seen = new List<?>[1];
        StickerCache cache = StickerCache.getInstance(context);
        cache.setListener(new Callback<List<?>>() {
            public void onResult(List<?> list) { seen[0] = list; }
            public void onError(String msg, int code) { }
            public void onComplete() { }
        });
        cache.loadStickers(0, true);
        waitFor(() -> seen[0] != null && seen[0].size() == 1);
        // Sleeping 5 ms between publishes puts each post at a later millisecond than the one
        // before.
        Thread.sleep(5);
        beaPosts("two");
        Thread.sleep(5);
        beaPosts("three");
        cache.loadStickers(0, true);
        // The second refresh must bring all three posts, including both that are newer than the
        // first load.
        waitFor(() -> seen[0].size() == 3);
    }

    @Test
    public void authorDeletesOwnPost() throws Exception {
        long post = beaPosts("Oops");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("id", new long[]{bea.getAccount_id(), post})).setup().get();
        final TextView delete = (TextView) detail.findViewById(R.id.common_title_right_text);
        // Bea, still logged in from setUp, is the author; the delete text must be visible and
        // filled in before it is clicked.
        waitFor(() -> delete.isShown() && delete.getText().length() > 0);
        delete.performClick();
        waitFor(detail::isFinishing);
        Backend.Result r = new Backend.Result();
        HttpsHelper.getInstance(context).getMicroblogById(bea.getAccount_id(), post, r);
        // After the delete, fetching the post by its id must come back with an error.
        assertTrue(r.await().error != null);
    }
}
