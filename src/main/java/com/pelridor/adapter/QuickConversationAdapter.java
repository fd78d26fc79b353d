/*
 * Shows friends in a checkable list and lets the user narrow it with a text filter while keeping
 * the check marks. The adapter holds two lists: the full list given to the constructor and the
 * currently shown subset. Both start as the same reference. getFilter replaces only the shown
 * list. Rows are bound from the shown list. Each check box writes straight into its Friend object,
 * and getCheckedFriendList reads the full list, so a selection survives filtering.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelridor.R;
import com.pelridor.model.Friend;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class QuickConversationAdapter extends RecyclerView.Adapter<QuickConversationAdapter.ItemAdapter> implements Filterable {
    private Context mContext;
    /**
     * Full friend list; filtering always starts from here and never changes it.
     */
    private List<Friend> mParentList;
    /**
     * Rows currently displayed; positions passed to bind and the item count refer to this list.
     */
    private List<Friend> mParentListFiltered;

    public QuickConversationAdapter(Context context, List<Friend> parentList) {
        this.mParentList = parentList;
        this.mContext = context;
        this.mParentListFiltered = parentList;
    }

    @NonNull
    @Override
    public ItemAdapter onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quick_conversation_row_layout, viewGroup, false);
        return new ItemAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemAdapter itemAdapter, int i) {
        // The position indexes the filtered list, not the full one.
        final Friend friend = mParentListFiltered.get(i);

        itemAdapter.tvUserName.setText(friend.getUserName());
        // Both branches use the same circle crop and user drawable, so a recycled row never keeps
        // the previous friend's picture when this friend has none.
        if (friend.getProfileImage() != null) {
            String imageURl = Utility.imageFullUrl(friend.getProfileImage());
            Glide.with(mContext)
                    .load(imageURl)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.errorOf(R.drawable.user))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(itemAdapter.ivUser);
        } else {
            Glide.with(mContext)
                    .load("")
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.errorOf(R.drawable.user))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(itemAdapter.ivUser);
        }

        // Phone number is shown as stored, with no formatting.
        itemAdapter.tvPhoneNo.setText(friend.getMobile());

        // detach the recycled row's old listener before restoring this friend's check state
        itemAdapter.cbSelectFriend.setOnCheckedChangeListener(null);
        itemAdapter.cbSelectFriend.setChecked(friend.isCheck());
        // The Friend written here is the same object held in the full list, so
        // getCheckedFriendList sees the change even while a filter hides the row.
        itemAdapter.cbSelectFriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                friend.setCheck(isChecked);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return (mParentListFiltered != null) ? mParentListFiltered.size() : 0;
    }


    public Filter getFilter() {
        return new Filter() {
            // Matching is on the user name, ignoring case, or on the mobile number by plain
            // substring; for example "jo" matches the name "John", and "555" matches any number
            // containing 555.
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Friend> result;
                if (charString.isEmpty()) {
                    // An empty query restores the full list reference itself, not a copy.
                    result = mParentList;
                } else {
                    List<Friend> filteredList = new ArrayList<>();
                    for (Friend friend : mParentList) {
                        if (friend.getUserName().toLowerCase().contains(charString.toLowerCase()) || friend.getMobile().contains(charSequence)) {
                            filteredList.add(friend);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list and redraws every row.
                mParentListFiltered = (ArrayList<Friend>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Method to get list of friend Checked
     *
     * @return ArrayList<Friend>
     */

    public ArrayList<Friend> getCheckedFriendList() {
        ArrayList<Friend> checkedFriendList = new ArrayList<Friend>();
        // Scans the full list so friends hidden by the current filter are still returned, in their
        // original order.
        for (Friend friend : mParentList) {
            if (friend.isCheck()) {
                checkedFriendList.add(friend);
            }
        }
        return checkedFriendList;
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor, by id from the row layout.
     */
    public class ItemAdapter extends RecyclerView.ViewHolder {
        @BindView(R.id.ivUser)
        ImageView ivUser;
        @BindView(R.id.tvPhoneNo)
        TextView tvPhoneNo;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.cbSelectFriend)
        CheckBox cbSelectFriend;

        public ItemAdapter(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
