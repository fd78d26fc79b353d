/*
 * Binds each Friend to a row showing the name, phone number, an optional email, a status text and
 * icon, and a circular profile photo. The status text is looked up by status id in the status list
 * held by the application object, which must be an AppName. Taps are routed to three listeners set
 * by setters: one for the whole row, one for the phone area and one for the email area. The phone
 * and email listeners receive the text displayed in the row, not values read from the model.
 * Because holders are reused, each bind sets or resets every view it touches.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelridor.R;
import com.pelridor.app.AppName;
import com.pelridor.model.Friend;
import com.pelridor.model.GetStatusResponceVo;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ItemViewHolder> {

    /**
     * Replaced by the constructor's list; getItemCount treats a null list as zero rows.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    private Context mContext;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private sendPhoneDetails sendPhoneDetails;
    private sendEmailDetails sendEmailDetails;

    public FriendListAdapter(Context context, List<Friend> friendList) {
        this.mContext = context;
        this.mFriendList = friendList;
    }

    public com.pelridor.adapter.FriendListAdapter.sendPhoneDetails getSendPhoneDetails() {
        return sendPhoneDetails;
    }

    public void setSendPhoneDetails(com.pelridor.adapter.FriendListAdapter.sendPhoneDetails sendPhoneDetails) {
        this.sendPhoneDetails = sendPhoneDetails;
    }

    public void setSendEmailDetails(com.pelridor.adapter.FriendListAdapter.sendEmailDetails sendEmailDetails) {
        this.sendEmailDetails = sendEmailDetails;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friendlist_row_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Friend itemFriend = mFriendList.get(position);
        holder.mTvUserName.setText(itemFriend.getUserName());

        // Cleared first so a reused row never keeps the status of the friend it showed before.
        holder.mTvText.setText("");
        // The status names come from the application object, so changes there show up only on the
        // next bind.
        AppName appContext = (AppName) mContext.getApplicationContext();
        GetStatusResponceVo getStatusResponceVo = appContext.getGetStatusResponceVo();
        // With no stored status response, or an empty status list, the status text stays empty.
        if (null != getStatusResponceVo) {
            List<GetStatusResponceVo.Status> listStatus = getStatusResponceVo.getStatus();
            if (!listStatus.isEmpty()) {
                // The loop does not stop at a match, so the last matching status wins. If none
                // match, the text view stays empty.
                for (GetStatusResponceVo.Status status : listStatus) {
                    if (status.getStatusId() == itemFriend.getStatusId()) {
                        holder.mTvText.setText(status.getName());
                    }
                }
            }
        }
        // The email area is shown only when the email is non-empty; a null or empty email hides
        // the container, icon and text together.
        if (!TextUtils.isEmpty(itemFriend.getEmail())) {
            holder.mLlEmailContainer.setVisibility(View.VISIBLE);
            holder.mIvEmail.setVisibility(View.VISIBLE);
            holder.mTvEmail.setVisibility(View.VISIBLE);
            holder.mTvEmail.setText(itemFriend.getEmail());
            holder.mLlEmailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendEmailDetails != null) {
                        // Sends the email text currently displayed in the row, and only when an
                        // email listener has been set.
                        sendEmailDetails.onSendEmail(holder.mTvEmail.getText().toString());
                    }
                }
            });
        } else {
            holder.mLlEmailContainer.setVisibility(View.GONE);
            holder.mIvEmail.setVisibility(View.GONE);
            holder.mTvEmail.setVisibility(View.GONE);
        }
        // Only status ids 1 to 6 have icons. Any other id clears the icon view.
        if (itemFriend.getStatusId() == 1) {
            holder.mIvAval.setImageResource(R.drawable.img_available);

        } else if (itemFriend.getStatusId() == 2) {
            holder.mIvAval.setImageResource(R.drawable.img_busy);

        } else if (itemFriend.getStatusId() == 3) {

            holder.mIvAval.setImageResource(R.drawable.img_inmeeting);
        } else if (itemFriend.getStatusId() == 4) {

            holder.mIvAval.setImageResource(R.drawable.img_atwork);
        } else if (itemFriend.getStatusId() == 5) {

            holder.mIvAval.setImageResource(R.drawable.img_sleeping);
        } else if (itemFriend.getStatusId() == 6) {

            holder.mIvAval.setImageResource(R.drawable.img_donotdicturb);
        } else {
            holder.mIvAval.setImageDrawable(null);
        }


        // With no image path, nothing is loaded and the image view shows the user drawable.
        // Otherwise the photo is circle-cropped, shows the user drawable while loading or on
        // error, and Glide caches it on disk.
        if (itemFriend.getProfileImage() != null) {

            // Utility.imageFullUrl turns the stored profile image value into the string Glide
            // loads.
            String strUrl = Utility.imageFullUrl(itemFriend.getProfileImage());
            Glide.with(mContext).load(strUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.errorOf(R.drawable.user))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(holder.mIvUserImage);
        } else {
            // Clearing cancels any load still pending for this reused view, so a photo requested
            // for an earlier friend cannot appear after the placeholder is set.
            Glide.with(mContext).clear(holder.mIvUserImage);
            holder.mIvUserImage.setImageResource(R.drawable.user);
        }
        holder.mTvPhoneNo.setText(itemFriend.getMobile());

        // Reports the Friend bound at this position to the row listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerItemClickListener.onViewItemClicked(itemFriend);
            }
        });

        // Passes the displayed phone number and user name, and does nothing when no phone listener
        // is set.
        holder.mLlPhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendPhoneDetails != null) {
                    sendPhoneDetails.onSendPhone(holder.mTvPhoneNo.getText().toString(), holder.mTvUserName.getText().toString());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mFriendList != null ? mFriendList.size() : 0;
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvUserName;
        private TextView mTvPhoneNo;
        private TextView mTvText;
        private TextView mTvEmail;
        private ImageView mIvUserImage;
        private ImageView mIvPhone;
        private ImageView mIvEmail;
        private ImageView mIvAval;
        private LinearLayout mLlPhoneContainer;
        private LinearLayout mLlEmailContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvUserName = itemView.findViewById(R.id.frlTvUserName);
            mIvUserImage = itemView.findViewById(R.id.frlIvUser);
            mIvPhone = itemView.findViewById(R.id.frlIvCall);
            mIvEmail = itemView.findViewById(R.id.frlIvEmail);
            mTvPhoneNo = itemView.findViewById(R.id.frlTvPhoneNo);
            mIvAval = itemView.findViewById(R.id.frlIvAval);
            mTvText = itemView.findViewById(R.id.frlTvText);
            mTvEmail = itemView.findViewById(R.id.frlTvEmail);
            mLlPhoneContainer = itemView.findViewById(R.id.frlLlPhone);
            mLlEmailContainer = itemView.findViewById(R.id.frlLlEmail);
        }
    }

    // This is the callback interface declaration
    public interface OnRecyclerItemClickListener {
        /**
         * Receives the friend whose row was tapped.
         */
        void onViewItemClicked(Friend friend);
    }
    // This is the callback interface declaration
    public interface sendPhoneDetails {
        /**
         * Receives the phone number and name as they appear in the row.
         */
        void onSendPhone(String mobileNo, String name);
    }
    // This is the callback interface declaration
    public interface sendEmailDetails {
        /**
         * Receives the email address as it appears in the row.
         */
        void onSendEmail(String email);
    }
}
