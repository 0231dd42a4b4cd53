/*
 * Binds a SharePhotoComparisonActivity to its layout. The constructor looks up sixteen views by
 * id, casts each to its field's type and stores it on the activity. Nine of those views get a
 * debounced click listener that forwards to the activity's single onClick. The nine are also kept
 * here, so unbind, which may be called once after construction, can null all sixteen activity
 * fields and then detach the listeners.
 */
package com.solbevio.btcontrol.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.photoview.PhotoView;

public class SharePhotoComparisonActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by the first unbind; once it is null, a second call throws.
     */
    private SharePhotoComparisonActivity target;
    /**
     * There is one field per clickable view, so unbind can remove listeners without going through
     * the activity fields it has already nulled.
     */
    private View cameraFilmView;
    private View nextTextView;
    private View photo1View;
    private View photo2View;
    private View hengPhoto1View;
    private View hengPhoto2View;
    private View shuIconView;
    private View hengIconView;
    private View deleteTextView;

    /**
     * Must run on the UI thread, and source must contain every id. A missing view, or one of the
     * wrong class, throws with a description naming the field, so the activity never ends up with
     * a null bound field.
     */
    @UiThread
    public SharePhotoComparisonActivity_ViewBinding(final SharePhotoComparisonActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cameraFilm, "field 'cameraFilm' and method 'onClick'");
        target.cameraFilm = Utils.castView(view, R.id.cameraFilm, "field 'cameraFilm'", TextView.class);
        cameraFilmView = view;
        // Every listener forwards to the same onClick, which switches on the view id. Debouncing
        // ignores further clicks on any debounced view until the main thread has handled the
        // current one, so a fast double tap yields one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextText, "field 'nextText' and method 'onClick'");
        target.nextText = Utils.castView(view, R.id.nextText, "field 'nextText'", TextView.class);
        nextTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.photo1, "field 'photo1' and method 'onClick'");
        target.photo1 = Utils.castView(view, R.id.photo1, "field 'photo1'", PhotoView.class);
        photo1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // frame1 gets no listener: taps land on photo1, and the activity uses frame1 only for its
        // selected state and its background. The other frames are bound the same way.
        target.frame1 = Utils.findRequiredViewAsType(source, R.id.frame1, "field 'frame1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.photo2, "field 'photo2' and method 'onClick'");
        target.photo2 = Utils.castView(view, R.id.photo2, "field 'photo2'", PhotoView.class);
        photo2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.frame2 = Utils.findRequiredViewAsType(source, R.id.frame2, "field 'frame2'", TextView.class);
        // photoShuLayout and photoHengLayout are the two containers that the activity shows, hides
        // and saves to a file.
        target.photoShuLayout = Utils.findRequiredViewAsType(source, R.id.photoShuLayout, "field 'photoShuLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.hengPhoto1, "field 'hengPhoto1' and method 'onClick'");
        target.hengPhoto1 = Utils.castView(view, R.id.hengPhoto1, "field 'hengPhoto1'", PhotoView.class);
        hengPhoto1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.hengFrame1 = Utils.findRequiredViewAsType(source, R.id.hengFrame1, "field 'hengFrame1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.hengPhoto2, "field 'hengPhoto2' and method 'onClick'");
        target.hengPhoto2 = Utils.castView(view, R.id.hengPhoto2, "field 'hengPhoto2'", PhotoView.class);
        hengPhoto2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.hengFrame2 = Utils.findRequiredViewAsType(source, R.id.hengFrame2, "field 'hengFrame2'", TextView.class);
        target.photoHengLayout = Utils.findRequiredViewAsType(source, R.id.photoHengLayout, "field 'photoHengLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.shuIcon, "field 'shuIcon' and method 'onClick'");
        target.shuIcon = Utils.castView(view, R.id.shuIcon, "field 'shuIcon'", ImageView.class);
        shuIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hengIcon, "field 'hengIcon' and method 'onClick'");
        target.hengIcon = Utils.castView(view, R.id.hengIcon, "field 'hengIcon'", ImageView.class);
        hengIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteText, "field 'deleteText' and method 'onClick'");
        target.deleteText = Utils.castView(view, R.id.deleteText, "field 'deleteText'", TextView.class);
        deleteTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener is set here; the activity gives photoRecycler its adapter and grid layout
        // manager in onCreate, after binding.
        target.photoRecycler = Utils.findRequiredViewAsType(source, R.id.photoRecycler, "field 'photoRecycler'", RecyclerView.class);
    }

    /**
     * May be called only once; subclasses that override it must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        SharePhotoComparisonActivity target = this.target;
        // A repeated call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cameraFilm = null;
        target.nextText = null;
        target.photo1 = null;
        target.frame1 = null;
        target.photo2 = null;
        target.frame2 = null;
        target.photoShuLayout = null;
        target.hengPhoto1 = null;
        target.hengFrame1 = null;
        target.hengPhoto2 = null;
        target.hengFrame2 = null;
        target.photoHengLayout = null;
        target.shuIcon = null;
        target.hengIcon = null;
        target.deleteText = null;
        target.photoRecycler = null;

        // Detaching the listeners keeps a late click from reaching onClick, whose cases read frame
        // fields that are now null.
        cameraFilmView.setOnClickListener(null);
        cameraFilmView = null;
        nextTextView.setOnClickListener(null);
        nextTextView = null;
        photo1View.setOnClickListener(null);
        photo1View = null;
        photo2View.setOnClickListener(null);
        photo2View = null;
        hengPhoto1View.setOnClickListener(null);
        hengPhoto1View = null;
        hengPhoto2View.setOnClickListener(null);
        hengPhoto2View = null;
        shuIconView.setOnClickListener(null);
        shuIconView = null;
        hengIconView.setOnClickListener(null);
        hengIconView = null;
        deleteTextView.setOnClickListener(null);
        deleteTextView = null;
    }
}
