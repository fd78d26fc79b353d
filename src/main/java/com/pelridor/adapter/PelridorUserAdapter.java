/*
 * Shows a list of conversations in a RecyclerView, one row per ConversationsItem, and reports row
 * taps through OnRecyclerItemClickListener. The adapter keeps the caller's list object itself.
 * addConversionToUserAdapter replaces that list's contents and removeConversationFromID drops one
 * entry, each then notifying the RecyclerView. Rows are inflated in onCreateViewHolder and filled
 * in ItemViewHolder.bindData. bindData picks the name, avatar, preview text, direction icon and
 * unread badge from the item and from the signed-in user id.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.model.ConversationsItem;
import com.pelridor.utils.Utility;

import java.util.List;

public class PelridorUserAdapter extends RecyclerView.Adapter<PelridorUserAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * The list passed to the constructor is stored, not copied, so clear, addAll and remove below
     * change the caller's list too.
     */
    private List<ConversationsItem> mFriendList;
    private OnRecyclerItemClickListener onRecyclerItemClickListene;
    /**
     * Read once when the adapter is built, defaulting to "0"; it is compared with sender and
     * participant ids to tell the signed-in user from the others.
     */
    private String userId;

    public PelridorUserAdapter(Context mContext, List<ConversationsItem> mFriendList, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.mContext = mContext;
        this.mFriendList = mFriendList;
        this.onRecyclerItemClickListene = onRecyclerItemClickListener;
        userId = AppSetting.getStringSharedPref(mContext, "userid", "0");
    }

    public void addConversionToUserAdapter(List<ConversationsItem> conversationsItems) {
        // Refills the same list object and redraws every row with notifyDataSetChanged rather than
        // item-level notifications.
        this.mFriendList.clear();
        mFriendList.addAll(conversationsItems);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pelridor_user_list_row_layout, parent, false);
        // Forces each row to full parent width and content height, whatever layout params inflate
        // produced.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindData(mFriendList.get(position));
    }

    @Override
    public int getItemCount() {
        return mFriendList.size();
    }


    /**
     * Inner, non-static class so bindData can read the adapter's mContext, userId and click
     * listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivUser)
        ImageView ivUser;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivMessageType)
        ImageView ivMessageType;
        @BindView(R.id.tvLastMsgContent)
        TextView tvLastMsgContent;
        @BindView(R.id.tvMsgTime)
        TextView tvMsgTime;
        @BindView(R.id.tvMsgCount)
        TextView tvMsgCount;
        @BindView(R.id.clUser_list_row_layout)
        ConstraintLayout clUser_list_row_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated ItemViewHolder_ViewBinding; the
            // fields are null until this returns.
            ButterKnife.bind(this, itemView);
        }

        void bindData(final ConversationsItem conversationsItem) {
            tvName.setText(getName(conversationsItem));
            tvMsgCount.setText(String.valueOf(conversationsItem.getConversationsDetails().getUnreadCount()));
            // An unread count of exactly 1 whose last message came from the signed-in user hides
            // the badge. Examples: count 1 from self gives GONE, count 1 from another user gives
            // VISIBLE, count 0 gives GONE, count 3 gives VISIBLE. This check reads the id again
            // from preferences with an empty default.
            if (conversationsItem.getConversationsDetails().getUnreadCount() == 1 && conversationsItem.getMessage().getMessageSentById().equalsIgnoreCase(AppSetting.getStringSharedPref(mContext, "userid", ""))) {
                tvMsgCount.setVisibility(View.GONE);
            } else {
                tvMsgCount.setVisibility(conversationsItem.getConversationsDetails().getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            }

            // The "Tap to Join conversation." text hides the preview line; ivMessageType is hidden
            // by the same test further down.
            tvLastMsgContent.setVisibility(getMessage(conversationsItem).equalsIgnoreCase("Tap to Join conversation.") ? View.GONE : View.VISIBLE);
            tvLastMsgContent.setText(getMessage(conversationsItem));
            // Only the date part of updatedAt is shown, as day/month/year.
            tvMsgTime.setText(Utility.getFormattedDate(conversationsItem.getConversationsDetails().getUpdatedAt(), "dd/MM/yyyy"));

            // 1 text, 2 video, 3 audio, 4 image, 5 event
            switch (conversationsItem.getMessage().getType()) {
                case 1:
                    // Plain text clears any icon left from an earlier row, because holders are
                    // reused for other items.
                    tvLastMsgContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                // Image, audio and video replace the preview text set above with a fixed label and
                // icon. Events (5) keep the message text and only add a pin icon.
                case 4:
                    tvLastMsgContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_camera, 0, 0, 0);
                    tvLastMsgContent.setText("Image");
                    break;
                case 3:
                    tvLastMsgContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_audio, 0, 0, 0);
                    tvLastMsgContent.setText("Audio");
                    break;
                case 2:
                    tvLastMsgContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read_video, 0, 0, 0);
                    tvLastMsgContent.setText("Video");
                    break;
                case 5:
                    tvLastMsgContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.smart_add_pin, 0, 0, 0);
                    break;
            }

            // Up arrow when the signed-in user sent the last message, down arrow otherwise. This
            // compares against the cached userId with case-sensitive equals.
            if (conversationsItem.getMessage().getMessageSentById().equals(userId)) {
                ivMessageType.setImageResource(R.drawable.up_arrow);
            } else {
                ivMessageType.setImageResource(R.drawable.down_arrow);
            }

            ivMessageType.setVisibility(getMessage(conversationsItem).equalsIgnoreCase("Tap to Join conversation.") ? View.GONE : View.VISIBLE);

            // Groups get a fixed group icon on a yellow circle. One-to-one chats load the other
            // participant's profile image, circle-cropped on blue, with the user drawable shown
            // while it loads.
            if (conversationsItem.getConversationsDetails().isIsGroup()) {
                ivUser.setBackground(mContext.getResources().getDrawable(R.drawable.round_image_yellow));
                ivUser.setImageResource(R.drawable.group);
            } else {
                ivUser.setBackground(mContext.getResources().getDrawable(R.drawable.round_image_blue));
                Glide.with(mContext)
                        .load(getImageURL(conversationsItem))
                        .apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.user)).into(ivUser);
            }

            // The listener is set again on every bind so a tap reports the item this holder shows
            // now, not one it showed before reuse.
            clUser_list_row_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerItemClickListene.onViewItemClicked(conversationsItem);
                }
            });
        }

        /**
         * Returns the message text, or an empty string when it is null, whether or not the
         * conversation is a group, so callers can use equalsIgnoreCase on the result.
         */
        private String getMessage(ConversationsItem conversationsItem) {
            if (conversationsItem.getConversationsDetails().isIsGroup()) {
                return conversationsItem.getMessage().getMessage() != null ? conversationsItem.getMessage().getMessage() : "";
            } else {
                return conversationsItem.getMessage().getMessage() != null ? conversationsItem.getMessage().getMessage() : "";
            }

        }

        /**
         * Groups show the group name; other conversations show the first participant who is not
         * the signed-in user.
         */
        private String getName(ConversationsItem conversationsItem) {
            if (conversationsItem.getConversationsDetails().isIsGroup()) {
                return conversationsItem.getConversationsDetails().getGroupName();
            } else {
                return getUserName(conversationsItem);
            }
        }

        private String getUserName(ConversationsItem conversationsItem) {
            // Returns the first participant whose id differs from userId; an empty user list, or
            // one holding only the signed-in user, gives "".
            for (int i = 0; i < conversationsItem.getUsers().size(); i++) {
                if (!conversationsItem.getUsers().get(i).getUserId().equals(userId)) {
                    return conversationsItem.getUsers().get(i).getUserName();
                }
            }
            return "";
        }

        private String getImageURL(ConversationsItem conversationsItem) {
            // Same search as getUserName but returns that participant's profile image, or "" when
            // no other participant exists.
            for (int i = 0; i < conversationsItem.getUsers().size(); i++) {
                if (!conversationsItem.getUsers().get(i).getUserId().equals(userId)) {
                    return conversationsItem.getUsers().get(i).getProfileImage();
                }
            }
            return "";
        }
    }


    /**
     * Implemented by the hosting screen; receives the conversation of the tapped row.
     */
    public interface OnRecyclerItemClickListener {
        void onViewItemClicked(ConversationsItem conversationsItem);
    }

    /**
     * Matches conversation ids ignoring case and notifies just that position, so the RecyclerView
     * animates one removal. An unknown id or an empty list changes nothing.
     */
    public void removeConversationFromID(String conversationId) {
        if (mFriendList != null && mFriendList.size() > 0) {
            for (int i = 0; i < mFriendList.size(); i++) {
                if (mFriendList.get(i).getConversationsDetails().getConversationId().equalsIgnoreCase(conversationId)) {
                    mFriendList.remove(i);
                    notifyItemRemoved(i);
                    // Stops after the first match, so any later entry with the same id stays in
                    // the list.
                    break;
                }
            }
        }
    }
}
