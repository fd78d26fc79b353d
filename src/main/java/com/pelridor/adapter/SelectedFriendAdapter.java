/*
 * Lists the friends picked so far, each with a picture, a name and a close icon. The close icon
 * hands the friend and its row position to the OnDeleteItemListener given at construction.
 * Removing the friend and refreshing the list are left to that listener.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelridor.R;
import com.pelridor.model.Friend;

import java.util.List;

/**
 * Adapter class to populate the list of Selected friend list
 */

public class SelectedFriendAdapter extends RecyclerView.Adapter<SelectedFriendAdapter.ItemViewHolder> {
    private OnDeleteItemListener onDeleteItemListener;
    private Context mContext;
    /**
     * List of picked friends, held by reference; the adapter never changes it itself.
     */
    private List<Friend> mFriendList;


    public SelectedFriendAdapter(Context context, List<Friend> friendList,
                                 OnDeleteItemListener onDeleteItemListener) {
        this.mContext = context;
        this.mFriendList = friendList;
        this.onDeleteItemListener=onDeleteItemListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_friend, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final Friend friend = mFriendList.get(position);
        // Loads the profile image with a circle crop and the user drawable as placeholder; no
        // error drawable is set.
        Glide.with(mContext).load(friend.getProfileImage()).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.user)).into(holder.ivUserImage);
        holder.tvUserName.setText(friend.getUserName());


        // The friend and position are those captured at this bind, so the listener gets the index
        // the row had when it was last bound.
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onDeleteItemListener.onViewItemClicked(friend,position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mFriendList != null ? mFriendList.size() : 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivClose)
        ImageView ivClose;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.ivUserImage)
        ImageView ivUserImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Interface to handle click of the delete item
     */
    public interface OnDeleteItemListener{
        /**
         * Receives the friend whose close icon was tapped and that row's position at bind time.
         */
        void onViewItemClicked(Friend friend,int position);
    }
}
