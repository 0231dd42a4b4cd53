/*
 * A share sheet kept as one static instance. getInstance closes any open sheet and builds a new
 * Dialog that fills a grid with five tiles drawn in code, each a coloured circle over a name. show
 * attaches the caller's item listener and opens the sheet; the listener receives the tapped
 * position. Tapping a tile does not close the sheet by itself: the caller or the cancel button
 * uses the static dismiss, which also clears the instance.
 */
package com.solbevio.community.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevio.community.R;

/**
 * Bottom sheet with the share platforms in a grid; the row index passed to the listener is
 * 0 WeChat, 1 Moments, 2 QZone, 3 QQ, 4 Weibo. One sheet is open at a time: getInstance closes
 * the previous one and the static dismiss closes the current one.
 */
public class ShareDialog {
    /**
     * NAMES and COLORS are read by the same position, so both must keep five entries in the same
     * order as the adapter's items 0 to 4.
     */
    private static final int[] NAMES = {R.string.share_platform_wechat, R.string.share_platform_moments,
            R.string.share_platform_qzone, R.string.share_platform_qq, R.string.share_platform_weibo};
    private static final int[] COLORS = {0xFF09BB07, 0xFF51C332, 0xFFFECE00, 0xFF12B7F5, 0xFFE6162D};
    private static ShareDialog instance;
    private final Dialog dialog;
    private final GridView grid;

    private ShareDialog(final Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        grid = (GridView) view.findViewById(R.id.share_dialog_grid);
        // density turns dp into pixels for the icon size and padding below.
        final float dp = context.getResources().getDisplayMetrics().density;
        // Layout resource 0 is never inflated, because getView builds every tile itself; the
        // Integer items only fix the count at five.
        grid.setAdapter(new ArrayAdapter<Integer>(context, 0, new Integer[]{0, 1, 2, 3, 4}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused and every property is set again below, so a tile never
                // keeps another position's icon or name.
                TextView item = convertView != null ? (TextView) convertView : new TextView(context);
                GradientDrawable icon = new GradientDrawable();
                icon.setShape(GradientDrawable.OVAL);
                icon.setColor(COLORS[position]);
                // A 44 dp circle is 132 px at density 3; its intrinsic size is used by the next
                // call.
                icon.setSize((int) (44 * dp), (int) (44 * dp));
                // The icon is placed as the top compound drawable, so it sits above the centred
                // name.
                item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                item.setCompoundDrawablePadding((int) (6 * dp));
                item.setGravity(Gravity.CENTER);
                item.setText(NAMES[position]);
                return item;
            }
        });
        view.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the static dismiss, which closes whichever sheet is current and
                // clears the stored instance.
                dismiss();
            }
        });
    }

    /**
     * The previous sheet is closed and dropped first, so two sheets never stay open and the static
     * field holds only the newest.
     */
    public static ShareDialog getInstance(Context context) {
        dismiss();
        instance = new ShareDialog(context);
        return instance;
    }

    /**
     * The listener is set on each show, replacing the one before it; it receives the grid position
     * as its position argument.
     */
    public void show(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
        dialog.show();
    }

    public static void dismiss() {
        // The null check makes repeated or early calls do nothing; clearing the field releases the
        // dialog and its Context.
        if (instance != null) {
            instance.dialog.dismiss();
            instance = null;
        }
    }
}
