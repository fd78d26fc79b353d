/*
 * Shows a list of annotations in rows, each with the author's name, the message and its creation
 * time. A row's header is coloured green when the annotation's user id matches the "userid" stored
 * in shared preferences, and the primary colour otherwise. The list passed to the constructor is
 * used directly as the data source.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.model.AnnotationListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This class defines a {@link RecyclerView.Adapter} that can display a {@link AnnotationListResponse.SmartAddressAnnotations}
 */
public class AnnotationListAdapter extends RecyclerView.Adapter<AnnotationListAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * The empty list set here is replaced by the constructor argument, so the adapter shows
     * whatever list the caller passes in.
     */
    private List<AnnotationListResponse.SmartAddressAnnotations> mListData = new ArrayList<>();

    public AnnotationListAdapter(Context mContext, List<AnnotationListResponse.SmartAddressAnnotations> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.annotationlist_row_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final AnnotationListResponse.SmartAddressAnnotations data = mListData.get(position);
        // If no id is stored, "0" is used, so the header shows green only for an annotation whose
        // user id is the string "0".
        String userId = AppSetting.getStringSharedPref(mContext,"userid","0");
        if (userId.equals(data.getUserId())) {
            holder.mVHeader.setBackgroundColor(mContext.getResources().getColor(R.color.Green));
        } else {
            holder.mVHeader.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        holder.mTvName.setText(data.getUserName());
        holder.mTvMsg.setText(data.getAnnotation());
        holder.mTvDate.setText(showDate(data.getCreatedAt()));
    }

    private String showDate(String createdAt) {
        // createdAt must hold epoch milliseconds as decimal text; anything else makes
        // Long.parseLong throw NumberFormatException. With an English locale and a UTC time zone,
        // "0" formats as "01:Jan:70 12:00 AM".
        SimpleDateFormat format = new SimpleDateFormat("dd:MMM:yy hh:mm a", Locale.getDefault());
        return format.format(new Date(Long.parseLong(createdAt))).toString();
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName, mTvMsg, mTvDate;
        private View mVHeader;

        public ItemViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.arlTvName);
            mTvMsg = view.findViewById(R.id.arlTvMsg);
            mTvDate = view.findViewById(R.id.arlTvDataTime);
            mVHeader = view.findViewById(R.id.arlView);
        }
    }
}
