/*
 * Offers camera, album and cancel choices. Camera and album record an index and call the inherited
 * click listener, and every tap closes the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.BaseDialog;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {

    private TextView cameraView;
    private TextView albumView;
    private ImageView cancelView;

    /**
     * 0 means camera and 1 means album; a cancel tap leaves the last value in place, which is 0
     * before any choice.
     */
    private int selectedIndex;

    public PhotoDialog(Context context) {
        super(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.photo_dialog, null);
        setContent(dialogView);

        cameraView = (TextView) dialogView.findViewById(R.id.head_camera);
        albumView = (TextView) dialogView.findViewById(R.id.head_alum);
        cancelView = (ImageView) dialogView.findViewById(R.id.cancel);

        cameraView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        if (v == cameraView) {
            if (clickListener != null) {
                // The index is set before the listener runs so the listener can read
                // getSelectedIndex; with no listener, no index is recorded.
                selectedIndex = 0;
                clickListener.onClick(cameraView);
            }
        } else if (v == albumView) {
            if (clickListener != null) {
                selectedIndex = 1;
                clickListener.onClick(albumView);
            }
        }
        dismiss();
    }
}
