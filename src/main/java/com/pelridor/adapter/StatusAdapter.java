/*
 * Shows the selectable presence statuses, each with a title and an icon chosen by its status id,
 * and a tick on the selected one. Tapping a row reports its status id to the OnItemClickListener.
 * It then marks that row as the only selected entry in the shared list. The tick drawn for each
 * row comes from that selection flag when the row is bound.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.R;
import com.pelridor.model.GetStatusResponceVo;

import java.util.List;

/**
 * Class to populate Adapter for status List in Change Status Fragment
 */

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.CustomViewHolder> {
    private Context mContext;
    /**
     * Status entries held by reference; row taps change their selection flags in place.
     */
    private List<GetStatusResponceVo.Status> listItem;
    private int[] myImageList;
    /**
     * Called on every row tap; supplied through the constructor.
     */
    private StatusAdapter.OnItemClickListener listener;


    public StatusAdapter(Context context, List<GetStatusResponceVo.Status> listItem, int[] myImageList, OnItemClickListener listener) {
        this.listItem = listItem;
        this.mContext = context;
        this.listener = listener;
        this.myImageList = myImageList;
    }


    @NonNull
    @Override
    public StatusAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.status_layout_raw, parent, false);
        // Forces each row to the full width of the list with height following its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final StatusAdapter.CustomViewHolder holder, final int position) {
        final GetStatusResponceVo.Status myListData = listItem.get(position);
        holder.mStatusTitle.setText(myListData.getName());

        // Ids 1 to 6 each pick their own icon; any other id sets no image, so a recycled row keeps
        // whatever icon it showed before.
        if (myListData.getStatusId() == 1) {
            holder.mStatusIcon.setImageResource(R.drawable.img_available);
        } else if (myListData.getStatusId() == 2) {
            holder.mStatusIcon.setImageResource(R.drawable.img_busy);
        } else if (myListData.getStatusId() == 3) {
            holder.mStatusIcon.setImageResource(R.drawable.img_inmeeting);
        } else if (myListData.getStatusId() == 4) {
            holder.mStatusIcon.setImageResource(R.drawable.img_atwork);
        } else if (myListData.getStatusId() == 5) {
            holder.mStatusIcon.setImageResource(R.drawable.img_sleeping);
        } else if (myListData.getStatusId() == 6) {
            holder.mStatusIcon.setImageResource(R.drawable.img_donotdicturb);
        }

        // The tick is shown only for entries whose isSelected field is true.
        if (listItem.get(position).isSelected) {
            holder.mStatusEnableIV.setVisibility(View.VISIBLE);
        } else {
            holder.mStatusEnableIV.setVisibility(View.GONE);
        }

        holder.linearRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is reported before the flags change, so the listener still sees the
                // previous selection in the list.
                listener.onItemClick(listItem.get(position).getStatusId());
                // Leaves exactly one entry selected; for example, tapping position 2 of 4 sets the
                // flags to false, false, true, false.
                for (int i = 0; i < listItem.size(); i++) {
                    if (position == i) {
                        listItem.get(i).setSelected(true);
                    } else {
                        listItem.get(i).setSelected(false);
                    }
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int statusId);
    }

    @Override
    public int getItemCount() {
        return (listItem != null) ? listItem.size() : 0;
    }


    /**
     * Row views are looked up by id once, when the holder is created.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView mStatusIcon;
        TextView mStatusTitle;
        ImageView mStatusEnableIV;
        LinearLayout linearRoot;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mStatusIcon = itemView.findViewById(R.id.status_icon);
            mStatusTitle = itemView.findViewById(R.id.status_title);
            mStatusEnableIV = itemView.findViewById(R.id.status_enable_IV);
            linearRoot = itemView.findViewById(R.id.statusRootLL);
        }
    }
}
