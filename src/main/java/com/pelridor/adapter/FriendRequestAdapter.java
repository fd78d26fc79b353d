/*
 * Shows pending friend requests as rows with a circular photo, the requester's name and accept and
 * reject buttons. Both buttons call the same listener method, with true for accept and false for
 * reject, while a tap elsewhere on the row goes to a separate onItemClicked method.
 * updateFriendRequestData swaps in a new list and redraws every row, and a null list gives zero
 * rows. The listener is set after construction through its setter.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelridor.R;
import com.pelridor.model.Friend;
import com.pelridor.utils.Utility;

import java.util.List;

public class FriendRequestAdapter extends RecyclerView.Adapter<FriendRequestAdapter.ItemViewHolder> {

    private List<Friend> friendList;
    private Context mContext;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public FriendRequestAdapter(Context context, List<Friend> friendList) {
        this.mContext = context;
        this.friendList = friendList;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_request_row, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Replaces the list reference rather than copying it, then refreshes all rows at once.
     */
    public void updateFriendRequestData(List<Friend> dataList) {
        this.friendList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Friend itemRequest = friendList.get(position);
        holder.mTvName.setText(itemRequest.getUserName());
        // The photo is always requested, even when the profile image value is null, and the user
        // drawable is shown while it loads or when it fails.
        String strUrl = Utility.imageFullUrl(itemRequest.getProfileImage());
        Glide.with(mContext).load(strUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.user))
                .apply(RequestOptions.errorOf(R.drawable.user))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.circleCropTransform())
                .into(holder.mIvUserImage);
        holder.mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True marks an accept; the reject button below sends the same friend with false.
                onRecyclerItemClickListener.onViewItemClicked(itemRequest, true);
            }
        });

        holder.mBtnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerItemClickListener.onViewItemClicked(itemRequest, false);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap outside the buttons is reported only when a listener is set.
                if (onRecyclerItemClickListener != null) onRecyclerItemClickListener.onItemClicked(itemRequest);
            }
        });

    }

    @Override
    public int getItemCount() {
        return friendList != null ? friendList.size() : 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvUserImage;
        private TextView mTvName;
        private Button mBtnAccept;
        private Button mBtnReject;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvUserImage = itemView.findViewById(R.id.frrIvUser);
            mTvName = itemView.findViewById(R.id.frrTvUserName);
            mBtnAccept = itemView.findViewById(R.id.frrBtnAccept);
            mBtnReject = itemView.findViewById(R.id.frrBtnReject);
        }
    }

    // This is the callback interface declaration
    public interface OnRecyclerItemClickListener {
        /**
         * Called from both buttons, with isAccept telling them apart.
         */
        void onViewItemClicked(Friend friend, boolean isAccept);
        /**
         * Called for a tap on the row outside the buttons.
         */
        void onItemClicked(Friend friend);
    }

}
