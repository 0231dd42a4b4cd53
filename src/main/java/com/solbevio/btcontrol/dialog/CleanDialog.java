/*
 * Shows a full-screen transparent popup that animates four dots while cleaning, then switches to a
 * done image and text and closes itself. startCleaning resets the state and schedules a
 * PointTimerTask on a fresh Timer. Each task run, on the timer thread, advances the lit dot
 * cyclically, sends its index to handler and reschedules itself until countdown drops below zero,
 * then sends 1001. handler lights the matching dot, or on 1001 shows the done state and dismisses
 * 300 ms later. Dismissing cancels the timer.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 清理弹框
 */
public class CleanDialog extends PopupWindow {
    /**
     * The Timer cannot be reused after cancel(), which is called on dismiss. startCleaning
     * therefore creates a new one each time.
     */
    private Timer timer = new Timer();
    /**
     * Counts the remaining ticks; it is static, so all instances share one value, and
     * startCleaning sets it back to 5.
     */
    private static int countdown = 5;
    private int pointIndex = 0;
    private LinearLayout pointLayout;
    private ImageView cleanOkImage;
    private CustomTextView tipText;
    private List<View> pointViews;
    private Context context;

    public CleanDialog(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(
                R.layout.item_clean_dialog, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                timer.cancel();
            }
        });
        pointViews=new ArrayList<>();
        cleanOkImage = (ImageView) root.findViewById(R.id.clean_ok);
        tipText = (CustomTextView) root.findViewById(R.id.clean_tip);
        pointLayout = (LinearLayout) root.findViewById(R.id.clean_point_layout);
        pointViews.add(root.findViewById(R.id.clean_point1));
        pointViews.add(root.findViewById(R.id.clean_point2));
        pointViews.add(root.findViewById(R.id.clean_point3));
        pointViews.add(root.findViewById(R.id.clean_point4));
        tipText.setText(R.string.cleaning);
    }

    public void startCleaning() {
        pointIndex = 0;
        countdown = 5;
        // Lights dot 0 at once, before the first tick fires.
        pointViews.get(pointIndex).setBackgroundResource(R.drawable.clean_round_box_on);
        pointLayout.setVisibility(View.VISIBLE);
        cleanOkImage.setVisibility(View.GONE);
        timer.cancel();
        timer = new Timer();
        // The first tick comes 300 ms after the start; each tick schedules the next one.
        timer.schedule(new PointTimerTask(),300);
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1001 marks the finish; any other what is treated as a dot index and compared against
            // 0 to 3.
            if (msg.what == 1001) {
                if(pointLayout!=null) {
                    pointLayout.setVisibility(View.GONE);
                }
                if(cleanOkImage!=null) {
                    cleanOkImage.setVisibility(View.VISIBLE);
                }
                if(tipText!=null) {
                    tipText.setText(R.string.cleaned);
                }
                // This Handler uses the looper of the thread running handleMessage, so dismiss
                // runs there after 300 ms, leaving the done state visible first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      dismiss();
                    }
                },300);
            } else {
                for (int i = 0; i < pointViews.size(); i++) {
                    if (i == msg.what) {
                        pointViews.get(i).setBackgroundResource(R.drawable.clean_round_box_on);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.drawable.clean_round_box_off);
                    }
                }
            }
            return true;
        }
    });

    class PointTimerTask extends TimerTask {
        @Override
        public void run() {
            // Wraps after the last dot: from index 3 it resets to -1 so the increment gives 0.
            // From the start value 0 the sequence is 1, 2, 3, 0, 1, 2.
            if (pointIndex >= pointViews.size()-1) {
                pointIndex = -1;
            }
            pointIndex++;
            handler.sendEmptyMessage(pointIndex);
            countdown--;
            // Starting at 5, the decrements give 4, 3, 2, 1, 0, each of which reschedules; the
            // sixth tick takes it to -1 and sends 1001. That is about 1.8 s of dots at 300 ms
            // each.
            if (countdown >=0) {
                timer.schedule(new PointTimerTask(), 300);
            }else{
                handler.sendEmptyMessage(1001);
            }
        }
    }
}
