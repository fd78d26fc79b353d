/*
 * Shows friends in rows, each with a circle-cropped profile image, the user name, a status icon
 * and a selection mark. Tapping the profile image passes the friend to the listener. Unless
 * fromWhere is 4, that tap also sets the friend's check flag and rebinds the row so the selection
 * mark appears. The selection state is kept on the Friend objects themselves, so it survives
 * rebinding and view recycling.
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
 * Adapter for setting user/Friend Detail
 */
public class ChooseFriendAdapter extends RecyclerView.Adapter<ChooseFriendAdapter.ItemViewHolder> {

    private Context mContext;
    private List<Friend> mFriendList;
    private OnRecyclerItemClickListener onRecyclerItemClickListene;
    /**
     * Mode value supplied by the caller; only 4 is treated specially, and it skips selection
     * marking.
     */
    private int fromWhere;

    public ChooseFriendAdapter(Context mContext, List<Friend> mFriendList, int fromWhere, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.mContext = mContext;
        this.mFriendList = mFriendList;
        this.fromWhere = fromWhere;
        this.onRecyclerItemClickListene = onRecyclerItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View conView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_choose_friend, parent, false);
        return new ItemViewHolder(conView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final Friend friend = mFriendList.get(position);

        // Glide shows the user drawable while the image loads, so a row never shows an empty image
        // area during loading.
        Glide.with(mContext).load(friend.getProfileImage()).apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.user)).into(holder.ivUserImage);
        holder.tvUserName.setText(friend.getUserName());

        // Status ids 1 to 6 each map to an icon; any other id sets no image, so a recycled view
        // keeps the icon from its earlier row.
        switch (friend.getStatusId()) {
            case 1:
                holder.ivStatus.setImageResource(R.drawable.img_available);
                break;

            case 2:
                holder.ivStatus.setImageResource(R.drawable.img_busy);
                break;

            case 3:
                holder.ivStatus.setImageResource(R.drawable.img_inmeeting);
                break;

            case 4:
                holder.ivStatus.setImageResource(R.drawable.img_atwork);
                break;

            case 5:
                holder.ivStatus.setImageResource(R.drawable.img_sleeping);
                break;

            case 6:
                holder.ivStatus.setImageResource(R.drawable.img_donotdicturb);
                break;
        }

        holder.ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 4 only reports the click without marking the friend as selected.
                if (fromWhere != 4) {
                    // The flag is only ever set to true here, so once a friend is selected,
                    // tapping again does not clear the mark.
                    friend.setCheck(true);
                    notifyItemChanged(position);
                    onRecyclerItemClickListene.onViewItemClicked(friend);
                } else {
                    onRecyclerItemClickListene.onViewItemClicked(friend);
                }
            }
        });
        // Visibility is set on every bind from the Friend's flag, so a recycled view never carries
        // another friend's selection mark.
        holder.ivSelected.setVisibility(friend.isCheck() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mFriendList != null ? mFriendList.size() : 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivUserImage)
        ImageView ivUserImage;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;
        @BindView(R.id.tvUserName)
        TextView tvUserName;

        public ItemViewHolder(View conView) {
            super(conView);
            // Fills the @BindView fields of this holder from the inflated row.
            ButterKnife.bind(this, conView);
        }
    }

    /**
     * Click listener for {@link RecyclerView.ViewHolder}
     */
    public interface OnRecyclerItemClickListener {
        /**
         * Receives the Friend from the tapped row; unless fromWhere is 4, its check flag has
         * already been set to true.
         */
        void onViewItemClicked(Friend friend);
    }

}
