/*
 * Backs a user homepage list whose first row is a profile header and whose remaining rows are that
 * user's stickers, each grouped under year and day headings. setStickers turns each StickerEntity
 * into a StickerItem, comparing it with the sticker before it so that repeated years and days can
 * be hidden. setUser supplies the profile shown by HeadHolder. HeadHolder reads the following,
 * fans and sticker caches to fill in counts and the follow state, and it sends follow and
 * signature requests whose callbacks redraw row 0. Because the header takes row 0, every data row
 * i is shown from items and stickers at index i-1.
 */
package com.solbevio.community.home.mine;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.ComplexListAdapter;
import com.solbevio.code.view.complexlistview.ComplexViewHolder;
import com.solbevio.code.view.dialog.TipDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.actions.CommunityRequests;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.FollowingCache;
import com.solbevio.community.cache.UserStickerCache;
import com.solbevio.community.home.mine.collect.CollectActivity;
import com.solbevio.community.home.mine.follow.FollowActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class HomepageAdapter extends ComplexListAdapter {

    /**
     * Row type ids come from String.hashCode, which Java specifies exactly, so they are fixed ints
     * rather than sequential indexes; getDataViewType and createHolder must use the same pair.
     */
    private static final int headViewType = "head".hashCode();
    private static final int dataViewType = "data".hashCode();

    /**
     * Holds the sticker handled just before the current one while items are built; it is reset to
     * null by clearItems so each rebuild starts with no previous date.
     */
    private StickerEntity lastSticker;
    private UserEntity user;
    private List<StickerEntity> stickers;
    /**
     * Built in the same order as stickers, one item per sticker, so index k in items and index k
     * in stickers describe the same entry.
     */
    private List<StickerItem> items = new ArrayList<>();

    /**
     * Kept from createHolder so resumeHeadEdit can reach the header's pending signature edit; it
     * stays null until the header row has been created.
     */
    private HeadHolder headHolder;

    // Compares with the previously processed sticker to decide whether the year and date headers repeat.
    private boolean[] updateDateFlags(StickerEntity sticker){

        // Both flags stay false when there is no previous sticker, so the first entry in a list
        // always shows its year and date headings.
        boolean sameDay = false;
        boolean sameYear =false;

        if(lastSticker != null){
            // Both timestamps go through the same yyyy-MM-dd pattern, so the year is field 0 after
            // splitting, and a whole-string match means the same calendar day.
            String lastDate = DateUtil.formatTime(lastSticker.getTs(),"yyyy-MM-dd");
            String curDate = DateUtil.formatTime(sticker.getTs(),"yyyy-MM-dd");

            String [] lastDateText = lastDate.split("-");
            String [] curDateText = curDate.split("-");

            if(lastDateText[0].equals(curDateText[0])){
                sameYear = true;
            }

            if(lastDate.equals(curDate)){
                sameDay = true;
            }

        }

        // Each call moves the comparison point forward, so the flags only compare neighbours in
        // list order: two same-day stickers separated by one from another day will both show their
        // date.
        lastSticker = sticker;

        return new boolean[]{sameYear,sameDay};
    }

    private void clearItems(){
        // Resetting lastSticker together with the list stops the first sticker of a new list from
        // being compared with the last sticker of the old one.
        items.clear();
        lastSticker = null;
    }

    private void rebuildItems(){
        // A null or empty list leaves items empty, so only the header row is shown.
        if(stickers == null || stickers.isEmpty())
            return;
        for(StickerEntity sticker:stickers){
            StickerItem item = new StickerItem(sticker);
            // This must run once per sticker and in list order, because updateDateFlags changes
            // lastSticker as a side effect.
            boolean [] dateFlags = updateDateFlags(sticker);

            item.setSameYear(dateFlags[0]);
            item.setSameDay(dateFlags[1]);

            items.add(item);
        }
    }

    @Override
    protected int getDataCount() {

        // One extra row is added for the header. For example, three stickers give four rows:
        // header at 0 and data at 1 to 3.
        return( items == null ? 0: items.size()) + 1;
    }


    @Override
    public ComplexViewHolder createHolder(ViewGroup viewGroup, int itemType) {
        // An unrecognised type leaves holder null and returns it as is; only the two ids above are
        // handled.
        ComplexViewHolder holder = null;
        if (itemType == headViewType) {

            // The user passed here may still be null if setUser has not been called yet; bind
            // later replaces it with the current user.
            headHolder = new HeadHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homepage_head, viewGroup, false),user);
            holder = headHolder;
        } else if(itemType == dataViewType){
            holder = new DataHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homepage_data, viewGroup, false));
        }

        return holder;
    }

    @Override
    protected void bindHolder(ComplexViewHolder holder, int i) {

        // Data rows move back by one to skip the header, so adapter row 1 binds items[0] and
        // passes index 0 as its position.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(items.get(i-1),i-1);
        } else if(holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind(user, 0);
        }
    }

    public void setUser(UserEntity user) {
        this.user = user;
        // A full refresh is used even though only row 0 depends on the user.
        notifyDataSetChanged();
    }

    public void setStickers(List<StickerEntity> stickers) {
        // The old items are cleared before the new list is stored and rebuilt, so the date flags
        // are worked out only against the new list.
        clearItems();
        this.stickers = stickers;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Holds one sticker's ready-made display values, with the date already split into parts and
     * its two header flags set by the adapter after construction.
     */
    public class StickerItem {
        boolean sameYear;
        boolean sameDay;
        String pic;
        String msg;
        /**
         * One char per year digit; bindHeadColumns reads indexes 0 to 3, so it expects a
         * four-digit year.
         */
        char [] yearDigits;
        String month;
        String day;
        boolean hidden;

        public StickerItem(StickerEntity sticker){

            String dateString = DateUtil.formatTime(sticker.getTs(),"yyyy-MM-dd");
            String date [] = dateString.split("-");

            yearDigits = date[0].toCharArray();
            month = date[1];
            day = date[2];

            pic = sticker.getPic();
            msg = sticker.getMsg();
            // Only the exact string "y" marks a sticker hidden; null or any other value counts as
            // visible.
            hidden = (sticker.getHidden() == null)?false:sticker.getHidden().equals("y");

        }

        public void setSameYear(boolean sameYear){
            this.sameYear = sameYear;
        }

        public boolean isSameYear(){
            return sameYear;
        }

        public void setSameDay(boolean sameDay){
            this.sameDay = sameDay;
        }

        public boolean isSameDay(){
            return sameDay;
        }

    }

    /**
     * Binds the profile header. Its clicks open the follow, fans or collect screens, switch the
     * follow state, or start editing the signature, and it records whether a signature submit is
     * still waiting.
     */
    public class HeadHolder extends ComplexViewHolder<UserEntity>  implements View.OnClickListener {

        CircleImageView headImage;
        CustomTextView nameText;

        CustomTextView followCountText;
        CustomTextView fansCountText;
        CustomTextView collectCountText;
        CustomTextView followButton;
        EditText signatureEdit;

        View collectLine;

        boolean isSelf;
        /**
         * Set to false when the user presses Done and set back to true only when the server result
         * arrives, so false means a submit is still pending.
         */
        boolean canEditSignature = true;

        UserEntity user;
        /**
         * At most one confirmation dialog is kept; dismissDialog closes it and clears the
         * reference.
         */
        TipDialog unfollowDialog;

        public HeadHolder(View view) {
            super(view);
            signatureEdit = (EditText) itemView.findViewById(R.id.homepage_edit_text);
            headImage = (CircleImageView) view.findViewById(R.id.homepage_head_img);
            nameText = (CustomTextView) view.findViewById(R.id.homepage_head_name);
            followCountText = (CustomTextView) view.findViewById(R.id.homepage_bt_follow);
            fansCountText = (CustomTextView) view.findViewById(R.id.homepage_bt_fans);
            collectCountText = (CustomTextView) view.findViewById(R.id.homepage_bt_colloct);
            followButton = (CustomTextView) view.findViewById(R.id.homepage_follow);
            collectLine = view.findViewById(R.id.homepage_bt_colloct_line);

            followButton.setOnClickListener(this);
            followCountText.setOnClickListener(this);
            fansCountText.setOnClickListener(this);
            collectCountText.setOnClickListener(this);
            signatureEdit.setOnClickListener(this);

        }

        public HeadHolder(View view, UserEntity user) {
            this(view);
            this.user = user;
        }

        private void updateFollowButton(UserEntity user) {
            // The follow state comes from local caches, not from the UserEntity: the first value
            // shows whether the viewer follows this user, the second whether this user follows the
            // viewer.
            boolean following = FollowingCache.getInstance(itemView.getContext()).containsUser(user.getAccount_id());
            boolean follower = FansCache.getInstance(itemView.getContext()).isFollowing(user.getAccount_id());

            if (following && follower) {
                // The tag tells onFollowToggleClick which path to take: false means the viewer
                // already follows this user and must confirm in a dialog, true means the request
                // is sent right away.
                followButton.setTag(false);
                followButton.setText(R.string.follower_together);
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_together, 0, 0, 0);
            } else if (following) {
                followButton.setTag(false);
                followButton.setText(R.string.follower_on);
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_ok, 0, 0, 0);
            } else {
                followButton.setTag(true);
                followButton.setText(R.string.follower_add);
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_add, 0, 0, 0);
            }

            // This re-enables the button after onFollowToggleClick disabled it, once a rebind has
            // updated the state.
            if (!followButton.isClickable())
                followButton.setClickable(true);
        }

        private void bindEditAction() {
            // Setting this on every bind replaces the earlier listener rather than adding a second
            // one, because a TextView holds only one editor action listener.
            signatureEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The flag is cleared before the request goes out so resumePendingEdit can
                        // tell that this submit has not finished yet.
                        canEditSignature = false;
                        submitSignature();
                        return true;
                    }

                    return false;
                }
            });
        }

        private void submitSignature() {

            HttpsHelper.getInstance(itemView.getContext()).updateSignature(signatureEdit.getText().toString(), new ApiHttpClient.Callback() {
                // The text is captured once, when the callback is created, so that exact string is
                // what gets saved to user on success, even if the field changes in the meantime.
                String signature = signatureEdit.getText().toString();

                @Override
                public void onResult(Object o) {
                    ScreenUtils.hideKeyboard(signatureEdit);
                    user.setSignature(signature);
                    canEditSignature = true;
                    // Making the field unfocusable again means the next tap goes through onClick,
                    // which makes it editable once more.
                    signatureEdit.setFocusable(false);
                }

                @Override
                public void onProgress(String msg, int progress) {

                }
            });

        }

        private void showUnfollowDialog() {
            // Any dialog still open is closed first, so repeated taps never leave more than one on
            // screen.
            dismissDialog();

            unfollowDialog = new TipDialog(itemView.getContext());
            unfollowDialog.setMessage(R.string.cancel_follow_tip);
            unfollowDialog.setCancelBackground(R.drawable.white_bottom_left_corner_box);
            unfollowDialog.setConfirmBackground(R.drawable.white_bottom_right_corner_box);
            unfollowDialog.setButtonTextColor(itemView.getContext().getResources().getColor(R.color.black));
            unfollowDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button sends the request; the dialog itself is closed later by
                    // followCallback when the result arrives.
                    doUnfollow(view);
                }
            });

            unfollowDialog.show();
        }

        private void dismissDialog() {
            if (unfollowDialog != null) {
                unfollowDialog.dismiss();
                unfollowDialog = null;
            }
        }

        /**
         * Shared by both follow paths: on success it flips the stored follow flag, rebinds adapter
         * row 0 (always the header) so updateFollowButton reads the caches again, and closes any
         * open confirmation dialog.
         */
        ApiHttpClient.Callback followCallback = new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object o) {
                user.setHasFollow(!user.isHasFollow());

                notifyItemChanged(0);
                dismissDialog();
            }

            @Override
            public void onProgress(String s, int i) {
                // Progress reports also make the button clickable again, so it does not stay
                // disabled while a request is running.
                followButton.setClickable(true);
            }
        };

        private void doUnfollow(View view) {
            CommunityRequests.RequestParams requestParams = new CommunityRequests.RequestParams();
            requestParams.context = view.getContext();
            requestParams.accountId = user.getAccount_id();
            requestParams.user = user;
            requestParams.setCallback(followCallback);

            CommunityRequests.praise(requestParams);
        }

        /**
         * A pending submit is sent again only while canEditSignature is false, meaning Done was
         * pressed but no success has arrived yet.
         */
        public void resumePendingEdit() {
            if (!canEditSignature)
                submitSignature();
        }

        @Override
        public void bind(UserEntity user, int position) {
            // A null user leaves every view as it was from the previous bind.
            super.bind(user, position);

            if (user != null) {
                this.user = user;

                ImageHelper.loadRoundedIcon(headImage, user.getIcon_image_path(), R.mipmap.default_head_image);

                nameText.setText(user.getNickname());

                fansCountText.setText(String.format(itemView.getContext().getString(R.string.fans_count),
                        user.getFollower_cnt()));

                int myAccountId = (int) AccountManager.getInstance(itemView.getContext()).getRoleInfo().getAccount_id();
                // isSelf decides which counts, buttons and click targets apply for the rest of the
                // bind and later in onFollowCountClick.
                isSelf = this.user.getAccount_id() == myAccountId;


                signatureEdit.setText(user.getSignature());

                // Only your own header shows the collect count, and its follow count comes from
                // the local following cache; other users get the count carried in their
                // UserEntity.
                if (isSelf) {
                    collectCountText.setVisibility(View.VISIBLE);
                    collectLine.setVisibility(View.VISIBLE);
                    collectCountText.setText(String.format(itemView.getContext().getString(R.string.afav_cnt),
                            UserStickerCache.getInstance(itemView.getContext()).getAfavCount(myAccountId)));

                    followCountText.setText(String.format(itemView.getContext().getString(R.string.follow_count),
                            FollowingCache.getInstance(itemView.getContext()).countUsers()));

                } else {
                    collectCountText.setVisibility(View.GONE);
                    collectLine.setVisibility(View.GONE);
                    followCountText.setText(String.format(itemView.getContext().getString(R.string.follow_count),
                            this.user.getFollowing_cnt()));
                }

                if (isSelf) {
                    // INVISIBLE keeps the button's layout space, so the header keeps the same size
                    // whether or not you are viewing your own page.
                    followButton.setVisibility(View.INVISIBLE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                    updateFollowButton(user);
                }

                // Only the owner can edit the signature, and the edit icon is shown only then;
                // elsewhere the field is disabled and has no drawable.
                if (user.getAccount_id() == AccountManager.getInstance(itemView.getContext()).getRoleInfo().getAccount_id()) {
                    signatureEdit.setEnabled(true);
                    signatureEdit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.signature_edit, 0, 0, 0);
                } else {
                    signatureEdit.setEnabled(false);
                    signatureEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                bindEditAction();
            }
        }

        /**
         * Your own page opens the follow list screen; another user's page opens FansActivity with
         * that user and a "follow" extra carrying the title.
         */
        public void onFollowCountClick(View view) {
            if (isSelf) {
                view.getContext().startActivity(new Intent(view.getContext(), FollowActivity.class));
            } else {
                Intent intent = new Intent(view.getContext(), FansActivity.class);
                intent.putExtra(UserEntity.class.getSimpleName(), user);
                intent.putExtra("follow", view.getContext().getString(R.string.clock_follow_cnt_title));
                view.getContext().startActivity(intent);
            }
        }

        public void onFansClick(View view) {
            // The user goes under UserEntity's simple class name, and the "fans" extra carries the
            // screen title, matching the keys used in onFollowCountClick.
            Intent intent = new Intent(view.getContext(), FansActivity.class);
            intent.putExtra(UserEntity.class.getSimpleName(), user);
            intent.putExtra("fans", view.getContext().getString(R.string.clock_fans_cnt_title));
            view.getContext().startActivity(intent);
        }

        public void onCollectClick(View view) {
            view.getContext().startActivity(new Intent(view.getContext(), CollectActivity.class));
        }

        public void onFollowToggleClick(View view) {

            // The tag comes from updateFollowButton. When it is true, the button is disabled until
            // followCallback reports back; when it is false, the request waits for the dialog's
            // confirmation.
            if (Boolean.valueOf(view.getTag().toString())) {
                followButton.setClickable(false);
                CommunityRequests.RequestParams requestParams = new CommunityRequests.RequestParams();
                requestParams.context = view.getContext();
                requestParams.accountId = user.getAccount_id();
                requestParams.user = user;
                requestParams.setCallback(followCallback);

                CommunityRequests.cancelPraise(requestParams);
            } else {
                showUnfollowDialog();
            }
        }

        @Override
        public void onClick(View v) {

            // Views are matched by identity against the fields set in the constructor, since one
            // listener is shared by all five of them.
            if(v == followCountText){
                onFollowCountClick(v);
            }else if(v == fansCountText){
                onFansClick(v);
            }else if(v == collectCountText){
                onCollectClick(v);
            }else if(v == followButton){
                onFollowToggleClick(v);
            }else if(v == signatureEdit){
                // The field becomes focusable only on a tap; submitSignature turns this off again
                // after a successful save.
                signatureEdit.setFocusable(true);
                signatureEdit.setFocusableInTouchMode(true);
                signatureEdit.requestFocus();
                signatureEdit.findFocus();
            }
        }
    }

    /**
     * Binds one sticker row. Its year and date headings show only where the adapter flagged a
     * change from the previous sticker.
     */
    public class DataHolder extends ComplexViewHolder<StickerItem>{

        ImageView secretTag;
        View dayLine;
        LinearLayout dataHeadLayout;
        LinearLayout dateLayout;

        CustomTextView head1Text;
        CustomTextView head2Text;
        CustomTextView head3Text;
        CustomTextView head4Text;
        CustomTextView dayText;
        CustomTextView monthText;
        CustomTextView contentText;

        ImageView imageView;

        public DataHolder(View view){

            super(view);

            secretTag = (ImageView) itemView.findViewById(R.id.homepage_data_secret_tag);
            dayLine = itemView.findViewById(R.id.homepage_day_line);

            dataHeadLayout = (LinearLayout) itemView.findViewById(R.id.homepage_data_head_ll);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.homepage_date_ll);

            head1Text = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t1);
            head2Text = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t2);
            head3Text = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t3);
            head4Text = (CustomTextView) itemView.findViewById(R.id.homepage_data_head_t4);

            dayText = (CustomTextView) itemView.findViewById(R.id.homepage_date_day);
            monthText = (CustomTextView) itemView.findViewById(R.id.homepage_date_month);

            contentText = (CustomTextView) itemView.findViewById(R.id.homepage_data_content);

            imageView = (ImageView) itemView.findViewById(R.id.homepage_data_img);

        }

        private void bindDate(StickerItem item){

            dayText.setText(item.day);
            monthText.setText(item.month + itemView.getContext().getString(R.string.month));

            // For a repeated day the date block is made INVISIBLE so that it still takes up width
            // and the content stays lined up, while the day divider is removed altogether.
            if(!item.isSameDay()){
                dateLayout.setVisibility(View.VISIBLE);
                dayLine.setVisibility(View.VISIBLE);
            }else{
                dateLayout.setVisibility(View.INVISIBLE);
                dayLine.setVisibility(View.GONE);
            }
        }

        private void bindHeadColumns(StickerItem item){
            // The year row appears only for the first sticker of each year, with each of the four
            // digits placed in its own text view.
            if(!item.isSameYear()){
                dataHeadLayout.setVisibility(View.VISIBLE);
                head1Text.setText(item.yearDigits[0]+"");
                head2Text.setText(item.yearDigits[1]+"");
                head3Text.setText(item.yearDigits[2]+"");
                head4Text.setText(item.yearDigits[3]+"");
            }else{
                dataHeadLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(StickerItem item,int position) {
            super.bind(item,position);

            // INVISIBLE keeps the tag's space, so hidden and visible rows line up the same way.
            if (item.hidden) {
                secretTag.setVisibility(View.VISIBLE);
            } else {
                secretTag.setVisibility(View.INVISIBLE);
            }

            bindHeadColumns(item);
            bindDate(item);

            contentText.setText(item.msg);

            ImageHelper.loadRoundedIcon(imageView, item.pic, R.drawable.sticker_defualt_d);
            // A new listener is made on each bind so that it captures this row's position. Because
            // items and stickers run in parallel, stickers at that position is this row's entity,
            // and the detail screen receives its account id and sticker id as a long array.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DetailActivity.class);
                    intent.putExtra("id", new long[]{stickers.get(position).getAccount_id(), stickers.get(position).getId()});
                    v.getContext().startActivity(intent);
                }
            });


        }



    }

    @Override
    protected int getDataViewType(int pos) {
        // Only adapter row 0 is the header; every other row is a sticker.
        if (pos == 0) {
            return headViewType;
        } else {
            return dataViewType;
        }
    }

    public void resumeHeadEdit() {
        // This does nothing until createHolder has built the header; otherwise it forwards to
        // resumePendingEdit, which resubmits only while a signature save is pending.
        if (headHolder != null)
            headHolder.resumePendingEdit();
    }

}
