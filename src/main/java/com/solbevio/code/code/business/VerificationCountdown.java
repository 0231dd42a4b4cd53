/*
 * Runs a countdown for a verification-code button. A background Timer task ticks once a second and
 * sends each remaining count to a Handler, which shows it in the TextView on the thread that built
 * this object; at the end the text resets and clicking is enabled again.
 */
package com.solbevio.code.code.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.solbevio.code.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationCountdown {

    /**
     * Static, so all instances share one Timer, and each constructor call replaces it.
     */
    private static Timer timer;

    private Activity activity;

    private TextView codeButton;

    public VerificationCountdown(Activity activity, TextView codeButton) {
        this.activity = activity;
        this.codeButton = codeButton;
        this.timer = new Timer();
    }

    public void startCountdown() {

        // Starts 100 ms after the call, and the whole countdown runs in this one task run.
        timer.schedule(new TimerTask() {
            int count = 180;

            @Override
            public void run() {

                // Sleeps before the decrement, so the first update shows 179 after about a second;
                // a finishing activity ends the loop early, but the reset message is still sent.
                while (count >= 0) {
                    if (activity.isFinishing()) {
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                        count--;

                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = count;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                handler.sendEmptyMessage(1);
            }
        }, 100);
    }


    // what == 0: seconds left in arg1; what == 1: countdown over, button enabled again
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    codeButton.setText(msg.arg1 + "s");
                    break;

                case 1:
                    codeButton.setText(R.string.registerGetVerification);
                    codeButton.setClickable(true);
                    break;
            }
        }
    };

    public void setButtonText(String text) {
        if (codeButton != null) {
            codeButton.setText(text);
        }
    }

    public void setButtonClickable(boolean value) {
        if (codeButton != null) {
            codeButton.setClickable(value);
        }
    }
}
