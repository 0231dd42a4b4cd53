/*
 * Binds the community screen's views to three variables: a CommunityFragment, an ObservableBoolean
 * and an int. Each setter stores its value, sets a bit in dirtyFlags and requests a rebind. The
 * ObservableBoolean is also registered as observed field 0, so a change in its value sets the same
 * bit through onFieldChange. executeBindings takes and clears the flags under the lock, then
 * updates only the views whose inputs are marked: the three click listeners from the fragment, the
 * frame's top padding from the int, and the tip text visibility from the boolean. Bits: 0x1
 * observable, 0x2 fragment, 0x4 int, 0x8 invalidate-all.
 */
package com.solbevio.btcontrol.app.community;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.CommunityFragment;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.view.AnimaRadioButton;

public class FragmentCommunityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives the four views that carry only an id the slots 5 to 8 in the array mapBindings fills;
     * slots 0 to 4 hold the bound views, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.community_radiogrup, 5);
        sViewsWithIds.put(R.id.community_radiobt1, 6);
        sViewsWithIds.put(R.id.community_radiobt2, 7);
        sViewsWithIds.put(R.id.community_viewpage, 8);
    }

    public final AnimaRadioButton firstRadioButton;
    private final FrameLayout frameLayout;
    public final AnimaRadioButton secondRadioButton;
    private final ImageView imageView;
    private final LinearLayout linearLayout;
    public final RadioGroup radioGroup;
    private final LinearLayout rootLayout;
    private final CustomTextView tipText;
    public final ViewPager viewPager;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 8.
     */
    private long dirtyFlags = -1L;
    private CommunityFragment fragment;
    private int fragmentTipVisibi;
    private ObservableBoolean observable;
    private ImageClickListener imageClickListener;
    private FrameClickListener frameClickListener;
    private LinearClickListener linearClickListener;

    public FragmentCommunityBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable fields this binding can register; the
        // ObservableBoolean uses local id 0.
        super(bindingComponent, root, 1);
        // 9 is the total slot count, covering indices 0 to 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes,
                sViewsWithIds);
        this.firstRadioButton = (AnimaRadioButton) bindings[6];
        this.secondRadioButton = (AnimaRadioButton) bindings[7];
        this.radioGroup = (RadioGroup) bindings[5];
        this.viewPager = (ViewPager) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.linearLayout = (LinearLayout) bindings[2];
        this.linearLayout.setTag(null);
        this.tipText = (CustomTextView) bindings[3];
        this.tipText.setTag(null);
        this.imageView = (ImageView) bindings[4];
        this.imageView.setTag(null);
        // Links the root to this binding, then marks everything dirty so the first executeBindings
        // writes every bound view.
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentCommunityBinding bind(View view,
                                                DataBindingComponent bindingComponent) {
        // Any other tag makes this throw, and so does a null tag, since the literal's equals
        // returns false for null.
        if (!"layout/fragment_community_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FragmentCommunityBinding(bindingComponent, view);
    }

    /**
     * Reached through onFieldChange when the registered ObservableBoolean reports a change; only
     * fieldId 0 marks bit 0x1 and returns true, any other id is ignored.
     */
    private boolean onSelectedChanged(ObservableBoolean Selected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    public void setObservable(ObservableBoolean observable) {
        // Registers the new observable under local id 0 so its changes arrive at onFieldChange
        // case 0; this replaces whatever was registered there before.
        updateRegistration(0, observable);
        this.observable = observable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Ids 5, 4 and 9 passed to notifyPropertyChanged are the same ids setVariable dispatches
        // on.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSelectedChanged((ObservableBoolean) object,
                        fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags inside the lock, so marks set by a setter during the rest of
        // this pass are kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImageClickListener ivInComsAndroidSolbevioBtcontrolAppCommunityFragment = null;
        int topBarVisibility = 0;
        FrameClickListener rlInComsAndroidSolbevioBtcontrolAppCommunityFragment = null;
        LinearClickListener linearLayoutInComsAndroidSolbevioBtcontrolAppCommunityFragment = null;
        CommunityFragment communityFragment = this.fragment;
        int tipPading = this.fragmentTipVisibi;
        ObservableBoolean selected = this.observable;
        boolean observableGet = false;
        // 0xa is the fragment bit 0x2 or the invalidate-all bit 0x8. With a null fragment the
        // three listeners stay null, and the views below get null click listeners.
        if ((0xaL & dirtyFlags) != 0) {
            if (communityFragment != null) {
                ImageClickListener ivClick = this.imageClickListener;
                // The listener objects are created once and reused on later rebinds; setFragment
                // only swaps the fragment they call.
                if (ivClick == null) {
                    ivClick = new ImageClickListener();
                    this.imageClickListener = ivClick;
                }
                ivInComsAndroidSolbevioBtcontrolAppCommunityFragment = ivClick
                        .setFragment(communityFragment);
                FrameClickListener rlClick = this.frameClickListener;
                if (rlClick == null) {
                    rlClick = new FrameClickListener();
                    this.frameClickListener = rlClick;
                }
                rlInComsAndroidSolbevioBtcontrolAppCommunityFragment = rlClick
                        .setFragment(communityFragment);
                LinearClickListener linearClick = this.linearClickListener;
                if (linearClick == null) {
                    linearClick = new LinearClickListener();
                    this.linearClickListener = linearClick;
                }
                linearLayoutInComsAndroidSolbevioBtcontrolAppCommunityFragment = linearClick
                        .setFragment(communityFragment);
            }
        }
        // 0x9 is the observable bit or the invalidate-all bit; a null observable counts as false.
        if ((0x9L & dirtyFlags) != 0) {
            if (selected != null) {
                observableGet = selected.get();
            }

            if ((0x9L & dirtyFlags) != 0) {
                if (observableGet) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // true gives 0 (View.VISIBLE), false or null gives 4 (View.INVISIBLE), so the tip
            // keeps its space when hidden.
            if (observableGet) {

                topBarVisibility = 0;
            } else {
                topBarVisibility = 4;
            }
        }
        if ((0xaL & dirtyFlags) != 0) {

            this.frameLayout
                    .setOnClickListener(rlInComsAndroidSolbevioBtcontrolAppCommunityFragment);

            this.linearLayout
                    .setOnClickListener(linearLayoutInComsAndroidSolbevioBtcontrolAppCommunityFragment);

            this.imageView
                    .setOnClickListener(ivInComsAndroidSolbevioBtcontrolAppCommunityFragment);
        }
        // 0xc is the int bit 0x4 or the invalidate-all bit; CommunityFragment.setTopPadding
        // applies the int to the frame.
        if ((0xcL & dirtyFlags) != 0) {

            CommunityFragment.setTopPadding(this.frameLayout,
                    tipPading);
        }
        if ((0x9L & dirtyFlags) != 0) {

            this.tipText.setVisibility(topBarVisibility);

        }
    }

    public void setFragmentTipVisibi(int fragmentTipVisibi) {
        this.fragmentTipVisibi = fragmentTipVisibi;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true until executeBindings consumes the bits left by setters or by field changes.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 alone passes all three masks in executeBindings (0xa, 0x9 and 0xc), so every view
            // is written.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * Forwards clicks on the linear layout to onDopeClick of the fragment it holds. setFragment
     * returns null for a null fragment, and executeBindings then passes that null on as the view's
     * listener.
     */
    public static class LinearClickListener implements View.OnClickListener {
        private CommunityFragment fragment;

        public LinearClickListener setFragment(
                CommunityFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onDopeClick(arg0);
        }
    }

    /**
     * Same pattern as LinearClickListener, forwarding frame clicks to onRefreshClick.
     */
    public static class FrameClickListener implements View.OnClickListener {
        private CommunityFragment fragment;

        public FrameClickListener setFragment(
                CommunityFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onRefreshClick(arg0);
        }
    }

    /**
     * Same pattern, forwarding image clicks to onHomePageClick.
     */
    public static class ImageClickListener implements View.OnClickListener {
        private CommunityFragment fragment;

        public ImageClickListener setFragment(
                CommunityFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onHomePageClick(arg0);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Dispatches by id (5 observable, 4 fragment, 9 the int, unboxed from Integer) and returns
        // false for any other id.
        if (variableId == 5) setObservable((ObservableBoolean) value);
        else if (variableId == 4) setFragment((CommunityFragment) value);
        else if (variableId == 9) setFragmentTipVisibi((Integer) value);
        else return false;
        return true;
    }
}
