/*
 * Shows a list of PelridorUser members in a RecyclerView, one row_members row per entry.
 * onCreateViewHolder inflates a row and the holder binds its views through ButterKnife.
 * onBindViewHolder fills in the photo, name and status icon for the member at that position and
 * routes row taps to the OnRecyclerItemClickListener given at construction. The list is stored by
 * reference, and getGroupMembers returns that same list.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelridor.R;
import com.pelridor.model.PelridorUser;

import java.util.List;

public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.ItemViewHolder> {

    private Context mContext;
    private List<PelridorUser> membersItems;
    /**
     * Receives the tapped member; it is called without a null check, so it must be non-null by the
     * time any row is clicked.
     */
    private OnRecyclerItemClickListener onRecyclerItemClickListene;

    public MembersAdapter(Context context, List<PelridorUser> membersItems, OnRecyclerItemClickListener onRecyclerItemClickListene) {
        this.mContext = context;
        this.membersItems = membersItems;
        this.onRecyclerItemClickListene = onRecyclerItemClickListene;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_members, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        final PelridorUser membersItem = membersItems.get(position);
        // Glide crops the profile image to a circle and shows the user drawable until the image
        // has loaded.
        Glide.with(mContext).load(membersItem.getProfileImage())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.user))
                .into(holder.ivUserImage);

        holder.tvUserName.setText(membersItem.getUserName());
        // Members who have not accepted the invite are shown dimmed and not clickable
        if (!membersItem.isInviteAccepted()) {
            // Both branches set alpha and enabled because holders are reused; without the else
            // branch, a dimmed, disabled state left by an earlier member would carry over to an
            // accepted one.
            holder.rlMainContainer.setAlpha(0.5f);
            holder.rlMainContainer.setEnabled(false);
        } else {
            holder.rlMainContainer.setAlpha(1f);
            holder.rlMainContainer.setEnabled(true);
        }
        // The listener is attached on every bind, but taps on a disabled container do not fire it,
        // so in practice only accepted members reach onViewItemClicked.
        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerItemClickListene.onViewItemClicked(membersItem);
            }
        });

        // Status ids 1 to 6 each select an icon. Any other id leaves ivStatus untouched, so a
        // recycled holder keeps the icon of the member it last showed.
        switch (membersItem.getStatusId()) {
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
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return membersItems != null ? membersItems.size() : 0;
    }

    public List<PelridorUser> getGroupMembers() {
        return membersItems;
    }

    /**
     * Its fields are package-private so that the binding class in this package can assign them
     * when ButterKnife.bind runs in the constructor.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivUserImage)
        ImageView ivUserImage;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.rlMainContainer)
        RelativeLayout rlMainContainer;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnRecyclerItemClickListener {
        void onViewItemClicked(PelridorUser membersItem);
    }
}
