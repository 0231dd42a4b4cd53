/*
 * Data binding for one comment row that fills the nickname, message and time text from a
 * CommentEntity. The time string comes from the CommentAdapter.ViewHolder presenter. The setters
 * record which input changed in dirtyFlags (0x1 comment, 0x2 presenter, 0x4 full invalidate) and
 * request a rebind. executeBindings then updates only the views whose inputs are marked dirty.
 * setVariable sends ids 2 and 3 to the same setters.
 */
package com.solbevio.community;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.matter.comment.CommentAdapter;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.UserEntity;

public class ItemCommentBinding extends ViewDataBinding {

    public final CircleImageView headImage;
    private final CustomTextView nickname;

    private final CustomTextView time;

    private final CustomTextView message;
    private final LinearLayout rootLayout;
    private CommentEntity comment;
    private CommentAdapter.ViewHolder presenter;

    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the head image has an id. The root and the three text views are found by their
        // layout tags and fill slots 0 to 3.
        viewsWithIds.put(R.id.item_comment_head_img, 4);
    }

    public ItemCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 5 slots: root 0, nickname 1, time 2, message 3 and head image 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.headImage = (CircleImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nickname = (CustomTextView) bindings[1];
        this.nickname.setTag(null);
        this.time = (CustomTextView) bindings[2];
        this.time.setTag(null);
        this.message = (CustomTextView) bindings[3];
        this.message.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int arg) {
        return false;
    }

    public static ItemCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommentBinding(bindingComponent, view);
    }

    /**
     * This sets bit 0x2. Only the time text depends on the presenter.
     */
    public void setPresenter(CommentAdapter.ViewHolder presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * This sets bit 0x1, which marks all three text views dirty.
     */
    public void setComment(CommentEntity comment) {
        this.comment = comment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String commentAccountNickname = null;
        java.lang.String commentMsg = null;
        CommentEntity comment = this.comment;
        java.lang.String stringLong = null;
        long commentTs = 0;
        UserEntity commentAccount = null;
        com.solbevio.community.matter.comment.CommentAdapter.ViewHolder presenter = this.presenter;

        // The time depends on both variables, so it uses mask 0x7. For example, after setPresenter
        // alone the flags are 0x2: 0x2 & 0x7 is not zero, so the time is recomputed, but 0x2 & 0x5
        // is zero, so nickname and message are left unchanged.
        if ((dirtyFlags & 0x7L) != 0) {


            // With no comment, commentTs stays 0 and that 0 is still passed to formatTime.
            if (comment != null) {
                // read comment.ts
                commentTs = comment.getTs();
            }


            // With no presenter, stringLong stays null and the time text is set to null.
            if (presenter != null) {
                // read presenter.formatTime(comment.ts)
                stringLong = presenter.formatTime(commentTs);
            }
        }
        // Nickname and message depend only on the comment, hence mask 0x5 (comment bit plus
        // invalidate bit).
        if ((dirtyFlags & 0x5L) != 0) {


            if (comment != null) {
                // read comment.msg
                commentMsg = comment.getMsg();
                // read comment.account
                commentAccount = comment.getAccount();
            }


            // An account-less or missing comment leaves the nickname null instead of throwing.
            if (commentAccount != null) {
                // read comment.account.nickname
                commentAccountNickname = commentAccount.getNickname();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, commentAccountNickname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.message, commentMsg);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.time, stringLong);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls in both masks, so a full invalidate refreshes all three text views at
            // once.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The value is cast without a check, so passing the wrong type for id 2 or 3 throws
        // ClassCastException.
        if (variableId == 2) setPresenter((CommentAdapter.ViewHolder) value);
        else if (variableId == 3) setComment((CommentEntity) value);
        else return false;
        return true;
    }
}
