package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/** Stand-in for TuSDK's turn-and-cut editor fragment (not served): the delegate the app implements, and its state. */
public class TuEditTurnAndCutFragment extends TuFragment {
    /** The stand-in edits without a result preview screen. */
    public boolean isShowResultPreview() { return false; }

    public interface TuEditTurnAndCutFragmentDelegate {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }
}
