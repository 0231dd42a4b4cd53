/*
 * Test helpers for talking to a BackendServer. start runs a server on a free loopback port and
 * points both the API client and the image helper at it, so it must be called before any request.
 * newAccount and signIn chain verify-code, register, add-role and login calls. Each call waits on
 * its own Result, which records the callback and runs the main looper until an answer arrives.
 */
package com.solbevio.code.code;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.model.AccountEntity;

import java.util.concurrent.atomic.AtomicReference;

/** Test helper: the backend stand-in on a free loopback port, and a callback that can be waited on. */
public class Backend {
    /**
     * Port 0 lets the system pick a free port; the chosen port then goes into both base URLs.
     */
    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer().start(0);
        ApiHttpClient.setBaseUrl("http://127.0.0.1:" + server.port() + "/");
        ImageHelper.setBaseUrl("http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** A new account for the phone (password secret1) with the verification code the server issued for it. */
    public static AccountEntity newAccount(Context context, BackendServer server, String phone) throws Exception {
        // Requests a type 1 code and waits, so the server has recorded the code before codeFor
        // reads it.
        new Result().run(r -> HttpsHelper.getInstance(context).requestVerifyCode(phone, 1, r));
        AccountEntity account = new AccountEntity();
        account.setPhone(phone);
        account.setPassword("secret1");
        account.setVerify_code(server.codeFor(phone));
        return account;
    }

    /** Registers the phone's account, gives it the role Ann (woman, 165 cm) and signs in, as the logon screens do. */
    public static void signIn(Context context, BackendServer server, String phone) throws Exception {
        com.solbevio.code.code.presenter.AccountPresenter presenter = new com.solbevio.code.code.presenter.AccountPresenter(context);
        AccountEntity account = newAccount(context, server, phone);
        new Result().run(r -> presenter.registerWithCode(account, r));
        com.solbevio.code.model.RoleInfo role = new com.solbevio.code.model.RoleInfo();
        role.setNickname("Ann");
        role.setSex("女");
        role.setHeight(165);
        role.setBirthday("1990-03-04");
        new Result().run(r -> HttpsHelper.getInstance(context).addRole(role, r));
        // Only the login's outcome is checked; a failed login throws an AssertionError.
        if (new Result().run(r -> presenter.loginWithPassword(account, r)).error != null) throw new AssertionError("sign-in failed");
    }

    /** Records the outcome: result, or error message and code. */
    public static class Result implements ApiHttpClient.Callback {
        /**
         * The fields are atomic or volatile, so the polling loop sees a value written by a
         * callback on any thread.
         */
        public final AtomicReference<Object> data = new AtomicReference<>();
        public volatile String error;
        public volatile int code;
        public volatile boolean done;

        @Override
        public void onResult(Object obj) {
            data.set(obj);
            done = true;
        }

        @Override
        public void onProgress(String message, int code) {
            // onProgress is the failure path: the message goes into error, and callers test error
            // against null to tell success.
            error = message;
            this.code = code;
            done = true;
        }

        /**
         * Starts the call with this Result as its callback, then waits for the answer.
         */
        Result run(java.util.function.Consumer<Result> call) throws InterruptedException {
            call.accept(this);
            return await();
        }

        /** Runs the main looper (AsyncTask results land there) until an answer came. */
        public Result await() throws InterruptedException {
            // Up to 500 rounds of idling the main looper and sleeping 10 ms, which is about five
            // seconds plus the idling time.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!done) throw new AssertionError("no answer from the backend");
            return this;
        }
    }
}
