/*
 * Shows a centred dialog playing an animated GIF from the app assets; outside touches do not close
 * it. Build it with create, which centres the window. The layout and the GIF load only in
 * onCreate, which the platform calls on the first show, so holder stays null until then. Playback
 * starts on show and stops on dismiss.
 */
package com.solbevio.code.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solbevio.code.R;
import com.solbevio.code.view.gif.GifImageView;

import java.io.IOException;
import java.io.InputStream;

public class LoadingDialog extends Dialog {
    private Context context;
    private GifHolder holder;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.dialog_style);
        Window diawin = dialog.getWindow();
        WindowManager.LayoutParams params = diawin.getAttributes();
        diawin.setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.alpha = 1f;
        diawin.setAttributes(params);
        return dialog;
    }

    private void loadGif() {
        holder = new GifHolder();
        holder.gifView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The buffer is sized from available() and filled by a single read. On IOException the
            // trace is printed and no bytes are set.
            InputStream gif = context.getAssets().open("load.gif");
            byte[] bytes = new byte[gif.available()];
            gif.read(bytes);
            holder.gifView.setBytes(bytes);
            holder.gifView.startAnimation();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops playback here as well as in the dismiss listener; holder is null if the dialog was
        // never shown.
        if(holder != null)
            holder.gifView.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_issucess_dialog);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if(holder != null)
                    holder.gifView.stopAnimation();
            }
        });

        loadGif();
    }

    @Override
    public void show() {
        super.show();
        // On the first show, onCreate has already started the animation inside super.show, so this
        // call repeats it. On later shows it restarts playback that dismiss stopped.
        if(holder != null)
            holder.gifView.startAnimation();
    }

    class GifHolder {
        GifImageView gifView;
    }
}
