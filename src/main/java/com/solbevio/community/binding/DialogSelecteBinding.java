/*
 * Binds a dialog layout with two option texts and a cancel text under a LinearLayout root.
 * setItems() marks bit 1, setListener() marks bit 2 and invalidateAll() marks bit 4, and each
 * requests a rebind. executeBindings() snapshots and clears the flags and fills the two option
 * texts from the first two list entries. It also wires the three views to reusable click-listener
 * objects that forward to the PhotoPickDialog's firstClick, secondClick and cancelClick. The two
 * groups update independently: a new list leaves the click handlers alone, and a new listener
 * leaves the texts alone.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.view.PhotoPickDialog;

import java.util.List;

public class DialogSelecteBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, mapBindings finds the three texts only through their binding tags, which
        // is why each tag is cleared after lookup.
        sViewsWithIds	= null;
    }

    /**
     * Each listener object is created on the first pass that sees a listener, then kept and
     * rebound on later passes instead of being replaced.
     */
    private FirstClickListener firstListener;
    private SecondClickListener secondListener;
    private CancelClickListener cancelListener;

    private final LinearLayout rootLayout;
    public final CustomTextView firstOption;
    public final CustomTextView secondOption;
    public final CustomTextView cancelOption;
    private List<String> items;
    private PhotoPickDialog listener;
    private long dirtyFlags = -1;

    public DialogSelecteBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.rootLayout				= (LinearLayout)boundViews[0];
        this.rootLayout.setTag(null);
        this.firstOption			= (CustomTextView)boundViews[1];
        this.firstOption.setTag(null);
        this.secondOption			= (CustomTextView)boundViews[2];
        this.secondOption.setTag(null);
        this.cancelOption			= (CustomTextView)boundViews[3];
        this.cancelOption.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int index) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty = 0L;
        String firstText = null;
        String secondText = null;
        List<String> list = null;
        FirstClickListener firstClickListener = null;
        SecondClickListener secondClickListener = null;
        CancelClickListener cancelClickListener = null;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        list = this.items;
        PhotoPickDialog listener = this.listener;
        // bit 1: items changed, bit 2: listener changed, bit 4: full rebind
        if ((dirty & 5L) != 0 && (list != null)) {
            secondText = getFromList(list, 1);
            firstText = getFromList(list, 0);
        }
        if ((dirty & 6L) != 0 && (listener != null)) {
            if (this.firstListener == null){
                this.firstListener = new FirstClickListener();
                firstClickListener = this.firstListener.bindListener(listener);
            }else{
                firstClickListener = this.firstListener.bindListener(listener);
            }
            if (this.secondListener == null){
                this.secondListener = new SecondClickListener();
                secondClickListener = this.secondListener.bindListener(listener);
            }else{
                secondClickListener = this.secondListener.bindListener(listener);
            }
            if (this.cancelListener == null){
                this.cancelListener = new CancelClickListener();
                cancelClickListener = this.cancelListener.bindListener(listener);
            }else{
                cancelClickListener = this.cancelListener.bindListener(listener);
            }
        }
        // When bit 2 or 4 is set but the listener is null, the three locals stay null and each
        // view's click listener is cleared.
        if ((dirty & 6L) != 0) {
            this.firstOption.setOnClickListener(firstClickListener);
            this.secondOption.setOnClickListener(secondClickListener);
            this.cancelOption.setOnClickListener(cancelClickListener);
        }
        // In the same way, a null list with bit 1 or 4 set writes null to both option texts.
        if ((dirty & 5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstOption, firstText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondOption, secondText);
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public static DialogSelecteBinding bind(View view, DataBindingComponent component)
    {
        if (!"layout/dialog_selecte_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new DialogSelecteBinding(component, view);
    }

    /**
     * The field is stored before the flag is set, so the pass reads the new listener. Property 10
     * is notified before the rebind is requested.
     */
    public void setListener(PhotoPickDialog listener) {
        this.listener = listener;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public static class FirstClickListener implements View.OnClickListener{
        private PhotoPickDialog listener;

        /**
         * Returns null for a null listener, so the view would get no handler. The binding only
         * calls this with a non-null listener, so it returns the same object each time.
         */
        public FirstClickListener bindListener(PhotoPickDialog listener){
            this.listener = listener;
            return (listener != null ? this : null);
        }

        @Override
        public void onClick(View v) {
            // Reads the field at click time, so the most recent bindListener() call decides which
            // dialog receives the click.
            this.listener.firstClick(v);
        }
    }
    public static class SecondClickListener implements View.OnClickListener{
        private PhotoPickDialog listener;

        public SecondClickListener bindListener(PhotoPickDialog listener){
            this.listener = listener;
            return (listener != null ? this : null);
        }

        @Override
        public void onClick(View v) {
            this.listener.secondClick(v);
        }
    }

    public static class CancelClickListener implements View.OnClickListener{
        private PhotoPickDialog listener;

        public CancelClickListener bindListener(PhotoPickDialog listener){
            this.listener = listener;
            return (listener != null ? this : null);
        }

        @Override
        public void onClick(View v) {
            this.listener.cancelClick(v);
        }
    }

}
