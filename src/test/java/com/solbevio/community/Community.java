/*
 * Each backend call hands a Backend.Result to the app's own presenter or HttpsHelper and then
 * blocks on await(), so the steps run strictly in order. signUp registers, adds a role and logs
 * in, leaving the new account as the signed-in one that later screens and helper calls act as.
 * waitFor is the shared way tests let background loads land before asserting.
 */
package com.solbevio.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;

import com.solbevio.community.cache.*;

import java.util.function.BooleanSupplier;

/** Test helper: accounts on the backend stand-in, and waiting for screens to show answers. */
public class Community {
    /** Drops the community caches (singletons that outlive a test's application). */
    public static void resetCaches(Context ctx) {
        // The list must name every community cache a test reads; any cache left out keeps data
        // from the previous test's server.
        Refreshable[] caches = {StickerCache.getInstance(ctx), UserStickerCache.getInstance(ctx), LikeCache.getInstance(ctx),
                CommentCache.getInstance(ctx), FansCache.getInstance(ctx), FollowingCache.getInstance(ctx),
                UserListCache.getInstance(ctx), PushCache.getInstance(ctx)};
        for (Refreshable cache : caches) cache.update();
    }

    public static void signUp(Context ctx, BackendServer server, String phone, String nick) throws Exception {
        Backend.Result r;
        // Each await() finishes one step before the next begins, so the role is added only after
        // registration and the login only after the role.
        new AccountPresenter(ctx).registerWithCode(Backend.newAccount(ctx, server, phone), r = new Backend.Result());
        r.await();
        RoleInfo role = new RoleInfo();
        role.setNickname(nick);
        role.setSex("f");
        role.setHeight(168);
        role.setBirthday("1990-03-04");
        HttpsHelper.getInstance(ctx).addRole(role, r = new Backend.Result());
        r.await();
        login(ctx, phone);
    }

    public static void login(Context ctx, String phone) throws Exception {
        Backend.Result r = new Backend.Result();
        new AccountPresenter(ctx).loginWithPassword(account(phone), r);
        // A login error fails the caller at once, carrying the server's message, rather than
        // letting later steps run logged out.
        if (r.await().error != null) throw new AssertionError(r.error);
    }

    private static AccountEntity account(String phone) {
        AccountEntity a = new AccountEntity();
        a.setPhone(phone);
        // login always sends this fixed password together with the given phone.
        a.setPassword("secret1");
        return a;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds run. Each round advances the main looper by 20 ms and sleeps 10 ms of
        // real time for background threads, so a condition gets about 10 s of looper time and
        // about 5 s of wall time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that is still false after 500
        // rounds fails the test.
        assertTrue(done.getAsBoolean());
    }
}
