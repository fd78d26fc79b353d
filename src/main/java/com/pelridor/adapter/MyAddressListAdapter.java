/*
 * Lists smart addresses in a RecyclerView, each row showing a dotted zoom code with a display
 * name, the person's full name and the street. Rows alternate between two background colours
 * through getItemViewType, and tapping a row passes its address to the OnItemClickListener. A copy
 * control puts the zoom code on the clipboard, logs an analytics event and shows a toast.
 * mIsNextShown is fixed at construction; it both shows or hides the next arrow and chooses the
 * screen name that the copy event records.
 */
package com.pelridor.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.model.MyAddressResponceVo;

import java.util.List;

public class MyAddressListAdapter extends RecyclerView.Adapter<MyAddressListAdapter.CustomViewHolder> {


    private List<MyAddressResponceVo.SmartAddresses> listItem;
    private Context mContext;
    private boolean mIsNextShown;
    private OnItemClickListener listener;


    public MyAddressListAdapter(Context mContext, List<MyAddressResponceVo.SmartAddresses> listItem, OnItemClickListener listener, boolean mIsNextShown) {

        this.listItem = listItem;
        this.mContext = mContext;
        this.listener = listener;
        this.mIsNextShown = mIsNextShown;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with mContext. The explicit params that follow replace the inflated ones, so
        // each row spans the list's full width and wraps its height.
        View v = LayoutInflater.from(mContext).inflate(R.layout.my_address_listview_raw, parent, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        MyAddressResponceVo.SmartAddresses listItemR = listItem.get(position);
        StringBuffer loc = new StringBuffer();
        loc.append(listItemR.getZoomCode().getZ1());
        loc.append(".");
        loc.append(listItemR.getZoomCode().getZ2());
        loc.append(".");
        loc.append(listItemR.getZoomCode().getZ3());
        loc.append(".");
        loc.append(listItemR.getZoomCode().getZ4());

        StringBuffer Locz = new StringBuffer();
        Locz.append(loc);
        Locz.append(" :: ");
        Locz.append(listItemR.getDisplayName());
        if (!Locz.toString().trim().equalsIgnoreCase("")) {
            holder.mMaTvLocation.setText(Locz.toString());
        } else {
            holder.mMaTvLocation.setText("-");
        }
        // The full name is first, middle and last separated by single spaces, so an empty middle
        // part leaves two spaces between first and last. A result that is blank after trimming
        // shows "-".
        StringBuffer user = new StringBuffer();
        user.append(listItemR.getName().getFirst());
        user.append(" ");
        user.append(listItemR.getName().getMiddle());
        user.append(" ");
        user.append(listItemR.getName().getLast());
        if (!user.toString().trim().equalsIgnoreCase("")) {
            holder.mMaTvUser.setText(user.toString());
        } else {
            holder.mMaTvUser.setText("-");
        }
        StringBuffer direction = new StringBuffer();
        // Only the street is shown, with "-" when it is empty or whitespace.
        direction.append(listItemR.getAddress().getStreet());

        if (!direction.toString().trim().equalsIgnoreCase("")) {
            holder.mMaTvDirection.setText(direction.toString());
        } else {
            holder.mMaTvDirection.setText("-");
        }

        // getItemViewType is position % 2, so even rows get colorPrimary and odd rows get
        // colorAccent; e.g. position 3 gives 1 and the accent colour.
        switch (getItemViewType(position)) {
            case 0:
                holder.mAddRootLL.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                holder.mAddRootLL.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
                break;
        }

        //itemView on click event handle
        holder.mAddRootLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up with the position captured when the row was bound, and the
                // listener may be null, in which case the tap does nothing.
                if (listener != null) {
                    listener.onItemClick(listItem.get(position));
                }

            }
        });
        // mIsNextShown is the same for every row, so the arrows are either all shown or all
        // hidden.
        if (mIsNextShown)
            holder.mMaIvNext.setVisibility(View.VISIBLE);
        else
            holder.mMaIvNext.setVisibility(View.GONE);

        // The tag carries this row's zoom code to the click handler, which reads it back from the
        // tapped view.
        holder.mTvCopyClipboard.setTag(loc.toString());
        holder.mTvCopyClipboard.setOnClickListener(view -> {
            String userType = (String) view.getTag();
            ClipboardManager clipboard =
                    (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", userType);

            // Without a clipboard service the handler returns early, so nothing is copied or
            // logged and no toast appears.
            if (clipboard == null) {
                return;
            }
            clipboard.setPrimaryClip(clip);
            Bundle bundle = new Bundle();
            // The screen-name entry records where the copy happened: the smart address list when
            // the next arrow is shown, the friend profile otherwise.
            if (mIsNextShown)
                bundle.putString(mContext.getString(R.string.event_screen_name), mContext.getString(R.string.smart_address_list_screen));
            else
                bundle.putString(mContext.getString(R.string.event_screen_name), mContext.getString(R.string.friend_profile_screen));
            BaseActivity.logEventWithCategoryInFirebase(mContext.getString(R.string.event_copied_to_clipboard), bundle);
            Toast.makeText(mContext, "Copied to Clipboard", Toast.LENGTH_SHORT).show();

        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return listItem != null ? listItem.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only 0 or 1 is returned. onCreateViewHolder ignores the type, so both kinds share one
        // layout and differ only in the colour set during binding.
        return position % 2;
    }

    public interface OnItemClickListener {
        void onItemClick(MyAddressResponceVo.SmartAddresses item);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mAddRootLL;
        View mMyAddressView;
        TextView mMaTvLocation;
        TextView mMaTvUser;
        TextView mMaTvDirection;
        ImageView mMaIvNext;
        TextView mTvCopyClipboard;

        /**
         * Finds the row's views once per holder, so later binds reuse them without repeating the
         * lookups.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);

            this.mAddRootLL = (RelativeLayout) itemView.findViewById(R.id.mARootLL);
            this.mMyAddressView = (View) itemView.findViewById(R.id.myAddressView);
            this.mMaTvLocation = (TextView) itemView.findViewById(R.id.maTvLocation);
            this.mMaTvUser = (TextView) itemView.findViewById(R.id.maTvUser);
            this.mMaTvDirection = (TextView) itemView.findViewById(R.id.maTvDirection);
            this.mMaIvNext = (ImageView) itemView.findViewById(R.id.maIvNext);
            this.mTvCopyClipboard = itemView.findViewById(R.id.copyClipboard);
        }
    }
}
