/*
 * Shows nearby friends in a RecyclerView with photo, name and distance, and lets the user toggle a
 * selection on each one by tapping the photo. The selection lives in each Friend's check flag. A
 * tap flips the flag, reports the friend to the OnUserSelectedListener and asks for that row to be
 * rebound, so the ivSelected mark follows the flag. getFriendList returns the same list, so a
 * caller can read which friends are checked.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelridor.R;
import com.pelridor.model.Friend;

import java.util.List;

public class NearByFriendAdapter extends RecyclerView.Adapter<NearByFriendAdapter.ItemViewHolder> {

    private Context mContext;
    private List<Friend> mFriendList;
    private OnRecyclerItemClickListener onRecyclerItemClickListene;
    /**
     * Told about every tap on a photo; it is called without a null check, so the constructor
     * argument must be non-null.
     */
    private OnUserSelectedListener onUserSelectedListener;

    public NearByFriendAdapter(Context context, List<Friend> friendList, OnUserSelectedListener onUserSelectedListener) {
        this.mContext = context;
        this.mFriendList = friendList;
        this.onUserSelectedListener = onUserSelectedListener;
    }

    @NonNull
    @Override
    public NearByFriendAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nearby_friend, parent, false);
        return new NearByFriendAdapter.ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull NearByFriendAdapter.ItemViewHolder holder, int position) {

        final Friend nearByFriend = mFriendList.get(position);
        Glide.with(mContext).load(nearByFriend.getProfileImage())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.user))
                .into(holder.ivUserImage);

        holder.tvUserName.setText(nearByFriend.getUserName());
        // Formats the distance to two decimals using the default locale, e.g. 1.236 becomes "1.24
        // Miles"; in some locales the decimal separator is a comma.
        holder.tvDistance.setText(String.format("%.2f Miles", nearByFriend.getDistance()));

        switch (nearByFriend.getStatusId()) {
            case 1://Available
                holder.ivStatus.setImageResource(R.drawable.img_available);
                break;
            case 2://Busy
                holder.ivStatus.setImageResource(R.drawable.img_busy);
                break;
            case 3:  //In a meeting
                holder.ivStatus.setImageResource(R.drawable.img_inmeeting);
                break;
            case 4: //At work
                holder.ivStatus.setImageResource(R.drawable.img_atwork);
                break;
            case 5:  //Sleeping
                holder.ivStatus.setImageResource(R.drawable.img_sleeping);
                break;
            case 6: //Do not disturb
                holder.ivStatus.setImageResource(R.drawable.img_donotdicturb);
                break;
            default:
                break;
        }
        holder.ivStatus.setVisibility(View.GONE);
        // The order matters. The flag flips first, so the listener sees the new state.
        // notifyItemChanged then rebinds this row, using the position captured at bind time, so
        // ivSelected is redrawn.
        holder.ivUserImage.setOnClickListener(v -> {
            nearByFriend.setCheck(!nearByFriend.isCheck());
            onUserSelectedListener.onUserSelected(nearByFriend);
            notifyItemChanged(position);
        });
        // Visibility is set both ways on every bind, so a recycled holder never keeps another
        // friend's selection mark.
        holder.ivSelected.setVisibility(nearByFriend.isCheck() ? View.VISIBLE : View.GONE);

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mFriendList != null ? mFriendList.size() : 0;
    }

    public List<Friend> getFriendList() {
        return mFriendList;
    }

    /**
     * Holds the five row views that ButterKnife.bind fills in the constructor; the fields are
     * package-private so the binding class can assign them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivUserImage)
        ImageView ivUserImage;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvDistance)
        TextView tvDistance;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnRecyclerItemClickListener {
        void onViewItemClicked(Friend item);
    }

    public interface OnUserSelectedListener {
        void onUserSelected(Friend friend);
    }
}
