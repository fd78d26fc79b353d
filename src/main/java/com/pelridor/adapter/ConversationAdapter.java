/*
 * Shows a list of conversations in a RecyclerView, filled one of three ways chosen by the int
 * passed to the constructor: active (1), invited (2) or recent (3). Each bind first hides the five
 * member-image slots. The chosen fill method then walks the conversation's active users and passes
 * each one with its index to setAllMembersForConversation, which puts the owner in the header
 * image and users at indices 0 to 4 into the slots. Click listeners get their data from view tags:
 * member images carry the PelridorUser they show, and the Join, Go and End buttons carry their row
 * position, which is looked up again in userList. The four callback setters must be called before
 * the matching views are tapped, as the listeners call them directly.
 */
package com.pelridor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.model.Conversation;
import com.pelridor.model.PelridorUser;
import com.pelridor.utils.Utility;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ItemViewHolder> {

    /**
     * Holds the reference the caller passed, not a copy; removeItem changes it in place, and
     * getItemCount and the button listeners read it.
     */
    private List<Conversation> userList;
    private Context context;
    /**
     * Mode fixed at construction: 1 active, 2 invited, 3 recent; any other value gets only the
     * slot reset and the listeners on each bind.
     */
    private int WHERE;
    /**
     * Conversation id whose row is highlighted in invited mode; null highlights no row.
     */
    private String conversationId;
    private onMemberImageClick onMemberImageClick;
    private onGoClick onGoClick;
    private onEndClick onEndClick;
    private onJoinClick onJoinClick;

    /**
     * Receives the user stored in the tag of a tapped header or member image.
     */
    public interface onMemberImageClick {
        void onClick(PelridorUser pelridorUser);
    }

    public interface onGoClick {
        void onClick(Conversation conversation);
    }

    public interface onItemClickListener {
        void onClick(Conversation conversation);
    }

    /**
     * Also receives the row position, which the handler can pass to removeItem.
     */
    public interface onEndClick {
        void onClick(Conversation conversation, int position);
    }

    public interface onJoinClick {
        void onClick(Conversation conversation);
    }

    public void setOnMemberImageClick(ConversationAdapter.onMemberImageClick onMemberImageClick) {

        this.onMemberImageClick = onMemberImageClick;
    }

    public void setOnGoClick(ConversationAdapter.onGoClick onGoClick) {

        this.onGoClick = onGoClick;
    }

    public void setOnEndClick(ConversationAdapter.onEndClick onEndClick) {

        this.onEndClick = onEndClick;
    }

    public void setOnJoinClick(ConversationAdapter.onJoinClick onJoinClick) {

        this.onJoinClick = onJoinClick;
    }

    /**
     * Removes by index and then rebinds every row, which rewrites the position tags on the
     * buttons; e.g. after removing index 1 of 4, the row that was at index 2 is rebound with tag
     * 1.
     */
    public void removeItem(int position) {

        userList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws all rows; the list must not be null, since
     * getItemCount calls size on it.
     */
    public void setUserList(List<Conversation> userList) {

        this.userList = userList;
        notifyDataSetChanged();
    }

    /*In constructor WHERE indicates from which screen adapter called
        i.e  where = 1 for ActiveConversationFragment
             where = 2 for InvitedConversationFragment
             where = 3 for RecentConversationFragment
    * */
    public ConversationAdapter(Context context, List<Conversation> userList, int where) {

        this.context = context;
        this.userList = userList;
        this.WHERE = where;



    }

    /**
     * Does not redraw, so the highlight shows only on rows bound after this call or after a later
     * refresh.
     */
    public void setConversationId(String conversationId) {

        this.conversationId = conversationId;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed so the row's layout params resolve, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_layout, parent, false);
        return new ItemViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        Conversation conversation = userList.get(position);

        // The dot marks more users than the five slots can show: 6 users shows it, 5 hides it.
        // Users past index 4 fall to the default case in setAllMembersForConversation and are not
        // drawn.
        if (conversation.getActiveUsers() != null && conversation.getActiveUsers().size() > 5) {

            holder.tvDot.setVisibility(View.VISIBLE);
        } else {

            holder.tvDot.setVisibility(View.GONE);
        }
        // Holders are recycled and the fill methods only ever make slots visible, so without this
        // reset a row could keep images from the conversation bound before it.
        holder.ivMemImage1.setVisibility(View.GONE);
        holder.ivMemImage2.setVisibility(View.GONE);
        holder.ivMemImage3.setVisibility(View.GONE);
        holder.ivMemImage4.setVisibility(View.GONE);
        holder.ivMemImage5.setVisibility(View.GONE);

        // Each fill method does nothing when the user list is null or empty, which leaves texts
        // and button visibility as the layout or an earlier bind left them.
        if (WHERE == 1) {

            setActiveConverstionData(conversation, conversation.getActiveUsers(), holder);
        } else if (WHERE == 2) {

            setInvitedData(conversation, holder);
        } else if (WHERE == 3) {

            setRecentUserData(conversation, holder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read under the same key setAllMembersForConversation used; it holds the user
                // from the last bind that set it, or null if none has.
                PelridorUser pelridorUser = (PelridorUser) v.getTag(R.id.ivUserImage);
                onMemberImageClick.onClick(pelridorUser);
            }
        });

        holder.ivMemImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PelridorUser pelridorUser = (PelridorUser) v.getTag(R.id.ivMemberImage);
                onMemberImageClick.onClick(pelridorUser);
            }
        });

        holder.ivMemImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PelridorUser pelridorUser = (PelridorUser) v.getTag(R.id.ivMember2Image);
                onMemberImageClick.onClick(pelridorUser);
            }
        });

        holder.ivMemImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PelridorUser pelridorUser = (PelridorUser) v.getTag(R.id.ivMember3Image);
                onMemberImageClick.onClick(pelridorUser);
            }
        });

        holder.ivMemImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PelridorUser pelridorUser = (PelridorUser) v.getTag(R.id.ivMember4Image);
                onMemberImageClick.onClick(pelridorUser);
            }
        });

        holder.ivMemImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PelridorUser pelridorUser = (PelridorUser) v.getTag(R.id.ivMember5Image);
                onMemberImageClick.onClick(pelridorUser);
            }
        });

        // Position is saved at bind time and read back on tap, so it is only as current as the
        // last rebind; removeItem and setUserList rebind all rows.
        holder.tvJoin.setTag(position);

        holder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is an Integer; toString and parseInt turn it back into the index, e.g.
                // tag 3 reads userList.get(3).
                int position = Integer.parseInt(v.getTag().toString());
                Conversation conversation = userList.get(position);
                onJoinClick.onClick(conversation);
            }
        });


        holder.tvGo.setTag(position);

        holder.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                Conversation conversation = userList.get(position);
                onGoClick.onClick(conversation);
            }
        });

        holder.tvEnd.setTag(position);

        holder.tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                Conversation conversation = userList.get(position);
                onEndClick.onClick(conversation, position);
            }
        });

    }

    /**
     * Recent mode shows the member count, hides Go and End, shows Join relabeled Restart, and
     * shows the display time. The text and visibility steps inside the loop do not depend on i, so
     * repeating them for each user gives the same result as doing them once.
     */
    private void setRecentUserData(Conversation conversation, ItemViewHolder holder) {

        if (conversation != null && conversation.getActiveUsers() != null && !conversation.getActiveUsers().isEmpty()) {

            List<PelridorUser> users = conversation.getActiveUsers();

            for (int i = 0; i < users.size(); i++) {

                PelridorUser pelridorUser = users.get(i);

                // Singular only for exactly one user: 1 gives "1 Member", 3 gives "3 Members".
                if (users.size() > 1) {

                    holder.tvMember.setText(users.size() + " Members");
                } else {

                    holder.tvMember.setText(users.size() + " Member");
                }
                holder.tvGo.setVisibility(View.GONE);
                holder.tvEnd.setVisibility(View.GONE);
                holder.tvJoin.setVisibility(View.VISIBLE);
                holder.tvJoin.setText("Restart");
                holder.tvDisplayTime.setVisibility(View.VISIBLE);
                holder.tvDisplayTime.setText(conversation.getDisplayTime());

                setAllMembersForConversation(holder, i, pelridorUser);
            }
        }
    }

    /**
     * Invited mode works like recent mode, but Join keeps its layout label, and the row background
     * marks the conversation whose id equals conversationId.
     */
    private void setInvitedData(Conversation conversation, ItemViewHolder holder) {

        if (conversation != null && conversation.getActiveUsers() != null && !conversation.getActiveUsers().isEmpty()) {

            List<PelridorUser> users = conversation.getActiveUsers();

            for (int i = 0; i < users.size(); i++) {

                PelridorUser pelridorUser = users.get(i);

                if (users.size() > 1) {

                    holder.tvMember.setText(users.size() + " Members");
                } else {

                    holder.tvMember.setText(users.size() + " Member");
                }
                holder.tvGo.setVisibility(View.GONE);
                holder.tvEnd.setVisibility(View.GONE);
                holder.tvJoin.setVisibility(View.VISIBLE);
                holder.tvDisplayTime.setVisibility(View.VISIBLE);
                holder.tvDisplayTime.setText(conversation.getDisplayTime());

                setAllMembersForConversation(holder, i, pelridorUser);
                // Both branches set a color so a recycled row does not keep a highlight; rows with
                // no active users skip this check.
                if (this.conversationId != null && this.conversationId.equals(conversation.getConversationId())) {

                    holder.rlMainContainer.setBackgroundColor(context.getResources().getColor(R.color.send_message_text_color));
                } else {

                    holder.rlMainContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Active mode formats the count with the members string resource, hides the display time and
     * shows both Go and End.
     */
    private void setActiveConverstionData(Conversation conversation, List<PelridorUser> users, ItemViewHolder holder) {

        if (users != null && !users.isEmpty()) {

            for (int i = 0; i < users.size(); i++) {

                PelridorUser pelridorUser = users.get(i);

                holder.tvMember.setText(context.getString(R.string.members, String.valueOf(users.size())));
                holder.tvDisplayTime.setVisibility(View.GONE);

                // A stored ConversionId that matches this conversation labels the button Go; any
                // other stored value labels it Switch.
                if (AppSetting.getStringSharedPref(context, "ConversionId", "").equals(conversation.getConversationId())) {
                    holder.tvGo.setText(R.string.go_title);
                } else {

                    holder.tvGo.setText(R.string.switch_title);
                }
                holder.tvGo.setVisibility(View.VISIBLE);

                // When the stored user id equals the owner id the button reads End, otherwise
                // Leave; both labels lead to the same onEndClick callback.
                if (AppSetting.getStringSharedPref(context, "userid", "").equals(conversation.getConversationOwnerId())) {
                    holder.tvEnd.setText(R.string.end_title);
                } else {
                    holder.tvEnd.setText(R.string.leave_title);
                }
                holder.tvEnd.setVisibility(View.VISIBLE);

                setAllMembersForConversation(holder, i, pelridorUser);
            }
        }

    }

    /**
     * Places one user. An owner fills the name and header image; a non-owner fills slot i (0 to 4)
     * and tags it with the user. In both cases slot i's container gets the invite-state styling,
     * so an owner at index 0 leaves the first slot hidden but still styles rlMemberImage. Indices
     * above 4 are ignored.
     */
    private void setAllMembersForConversation(ItemViewHolder holder, int i, PelridorUser pelridorUser) {

        if (pelridorUser.isIsOwner()) {

            holder.tvName.setText(pelridorUser.getUserName());
            // Glide loads into the view asynchronously, showing the placeholder until the
            // circle-cropped image arrives, and caches both the source and the transformed result
            // on disk.
            Glide.with(context).load(Utility.imageFullUrl(pelridorUser.getProfileImage()))
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                    .into(holder.ivUserImage);

            // The key matches the one the header image's click listener reads.
            holder.ivUserImage.setTag(R.id.ivUserImage, pelridorUser);
        }

        switch (i) {

            case 0:

                if (!pelridorUser.isIsOwner()) {

                    holder.ivMemImage1.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Utility.imageFullUrl(pelridorUser.getProfileImage()))
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                            .into(holder.ivMemImage1);
                    holder.ivMemImage1.setTag(R.id.ivMemberImage, pelridorUser);
                }
                disableInActiveUser(holder.rlMemberImage, holder.ivMemImage1, pelridorUser);
                break;

            case 1:

                if (!pelridorUser.isIsOwner()) {

                    holder.ivMemImage2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Utility.imageFullUrl(pelridorUser.getProfileImage()))
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                            .into(holder.ivMemImage2);
                    holder.ivMemImage2.setTag(R.id.ivMember2Image, pelridorUser);
                }
                disableInActiveUser(holder.rlMember2Image, holder.ivMemImage2, pelridorUser);
                break;

            case 2:

                if (!pelridorUser.isIsOwner()) {

                    holder.ivMemImage3.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Utility.imageFullUrl(pelridorUser.getProfileImage()))
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                            .into(holder.ivMemImage3);
                    holder.ivMemImage3.setTag(R.id.ivMember3Image, pelridorUser);
                }
                disableInActiveUser(holder.rlMember3Image, holder.ivMemImage3, pelridorUser);
                break;

            case 3:

                if (!pelridorUser.isIsOwner()) {

                    holder.ivMemImage4.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Utility.imageFullUrl(pelridorUser.getProfileImage()))
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                            .into(holder.ivMemImage4);
                    holder.ivMemImage4.setTag(R.id.ivMember4Image, pelridorUser);
                }
                disableInActiveUser(holder.rlMember4Image, holder.ivMemImage4, pelridorUser);
                break;

            case 4:

                if (!pelridorUser.isIsOwner()) {

                    holder.ivMemImage5.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Utility.imageFullUrl(pelridorUser.getProfileImage()))
                            .apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                            .into(holder.ivMemImage5);
                    holder.ivMemImage5.setTag(R.id.ivMember5Image, pelridorUser);
                }
                disableInActiveUser(holder.rlMember5Image, holder.ivMemImage5, pelridorUser);
                break;

            default:
                break;

        }

    }

    /**
     * When the invite is not accepted, the slot is dimmed to half opacity and disabled, so a tap
     * on its image does not reach the click listener. Otherwise full opacity is restored and the
     * slot is enabled. Both branches set their values because recycled rows carry the previous
     * state.
     */
    private void disableInActiveUser(RelativeLayout relativeLayout, ImageView ivMemberImage, PelridorUser pelridorUser) {

        if (!pelridorUser.isInviteAccepted()) {

            relativeLayout.setAlpha((float) .5);
            relativeLayout.setEnabled(false);
            ivMemberImage.setEnabled(false);
        } else {

            relativeLayout.setAlpha((float) 1.0);
            relativeLayout.setEnabled(true);
            ivMemberImage.setClickable(true);
            ivMemberImage.setEnabled(true);
        }
    }


    @Override
    public int getItemCount() {

        // The list must be non-null, as size is called on it directly.
        return userList.size();
    }


    /**
     * Finds every view once per holder so that binds do not search the view tree; the Go and End
     * buttons are the views with ids tvLabel and tvLabel2.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDot, tvName, tvMember, tvGo, tvEnd, tvJoin, tvDisplayTime;
        private ImageView ivUserImage, ivMemImage1, ivMemImage2, ivMemImage3, ivMemImage4, ivMemImage5;
        private RelativeLayout rlMemberImage, rlMember2Image, rlMember3Image, rlMember4Image, rlMember5Image, rlMainContainer;

        public ItemViewHolder(@NonNull final View itemView) {
            super(itemView);

            tvGo = itemView.findViewById(R.id.tvLabel);
            tvEnd = itemView.findViewById(R.id.tvLabel2);
            tvJoin = itemView.findViewById(R.id.tvJoin);
            tvDot = itemView.findViewById(R.id.tvDot);
            tvName = itemView.findViewById(R.id.tvUserName);
            tvMember = itemView.findViewById(R.id.tvMember);
            ivUserImage = itemView.findViewById(R.id.ivUserImage);
            ivMemImage1 = itemView.findViewById(R.id.ivMemberImage);
            ivMemImage2 = itemView.findViewById(R.id.ivMember2Image);
            ivMemImage3 = itemView.findViewById(R.id.ivMember3Image);
            ivMemImage4 = itemView.findViewById(R.id.ivMember4Image);
            ivMemImage5 = itemView.findViewById(R.id.ivMember5Image);
            rlMemberImage = itemView.findViewById(R.id.rlMemberImage);
            rlMember2Image = itemView.findViewById(R.id.rlMember2Image);
            rlMember3Image = itemView.findViewById(R.id.rlMember3Image);
            rlMember4Image = itemView.findViewById(R.id.rlMember4Image);
            rlMember5Image = itemView.findViewById(R.id.rlMember5Image);
            tvDisplayTime = itemView.findViewById(R.id.tvDisplayTime);
            rlMainContainer = itemView.findViewById(R.id.rlMainContainer);
        }
    }
}
