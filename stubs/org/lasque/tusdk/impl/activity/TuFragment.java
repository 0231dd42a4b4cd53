package org.lasque.tusdk.impl.activity;

import android.support.v4.app.Fragment;

/** Stand-in for TuSDK's TuFragment (image editor, not served): a support Fragment that can close its screen. */
public class TuFragment extends Fragment {
    /** The stand-in shows no progress hub, so there is none to dismiss. */
    public void hubDismissRightNow() { }

    public void dismissActivityWithAnim() {
        if (getActivity() != null) getActivity().finish();
    }
}
