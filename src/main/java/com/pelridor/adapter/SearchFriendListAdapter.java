/*
 * Drives a search list that mixes app users, non-users and section header rows in one
 * RecyclerView. All of these rows use one layout. Each row type is a Parent subtype, and bind
 * picks the row look by instanceof, toggling the header or user container. Filtering rebuilds the
 * shown list from the full one, regrouping matches under "user" and "non-user" headers. It then
 * tells the FindFriendsFragment found through the hosting activity whether the result is empty.
 * Clicks are reported through the two listener interfaces, which must be set before any row is
 * tapped.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelridor.Interface.Parent;
import com.pelridor.R;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.FindFriendsFragment;
import com.pelridor.model.Friend;
import com.pelridor.model.ListHeader;
import com.pelridor.model.NonUser;
import com.pelridor.utils.FragmentController;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to populate Search Friend list RecyclerView
 */
public class SearchFriendListAdapter extends RecyclerView.Adapter<SearchFriendListAdapter.ItemAdapter> implements Filterable {
    /**
     * Full, unfiltered rows of Friend, NonUser and ListHeader entries.
     */
    private List<Parent> mParentList;
    /**
     * Rows currently shown; starts as the same reference as mParentList.
     */
    private List<Parent> mFilterData;
    private Context mContext;
    /**
     * Receives taps on a friend row; bind calls it without a null check.
     */
    private onViewProfileListener onViewProfileListener;
    /**
     * Receives taps on the add icon and the invite button; also called without a null check.
     */
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Interface for handling OnRecyclerItemClickListener
     */
    public interface OnRecyclerItemClickListener {
        void onViewItemClicked(Parent parent);
    }

    /**
     * Interface for handling callback for view profile
     */
    public interface onViewProfileListener {
        void onViewProfile(Parent parent);
    }

    /**
     * Constructor
     *
     * @param context
     * @param parentList
     */
    public SearchFriendListAdapter(Context context, List<Parent> parentList) {
        this.mParentList = parentList;
        this.mContext = context;
        this.mFilterData = parentList;

    }

    /**
     * Method used for handling the view profile click
     *
     * @param onViewProfileListener
     */
    public void setOnViewProfileListener(onViewProfileListener onViewProfileListener) {
        this.onViewProfileListener = onViewProfileListener;
    }

    /**
     * Method used for handling the item click event
     *
     * @param onRecyclerItemClickListener
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once and compared against lowercased names and raw
                // mobile numbers.
                String charString = charSequence.toString().toLowerCase();

                FilterResults filterResults = new FilterResults();
                // An empty query restores the full list as is, with any headers it already holds.
                if (TextUtils.isEmpty(charString)) {
                    filterResults.values = mParentList;
                    filterResults.count = mParentList.size();
                } else {
                    List<Parent> filterList = new ArrayList<>();
                    boolean isFriendAdded = false;
                    boolean isNonUserAdded = false;
                    // Index in filterList where the first matching non-user lands, recorded before
                    // any header is inserted.
                    int PositionFriend = 0;

                    // Only Friend and NonUser entries are tested, so header rows already in the
                    // full list are dropped from a filtered result.
                    for (int i = 0; i < mParentList.size(); i++) {
                        if (mParentList.get(i) instanceof Friend) {
                            Friend friend = (Friend) mParentList.get(i);
                            if (friend.getUserName().toLowerCase().contains(charString) || friend.getMobile().contains(charString)) {
                                // Filtered friend rows are the originals from mParentList, so
                                // every field, including the profile image, is kept.
                                filterList.add(friend);
                                isFriendAdded = true;
                            }
                        }

                        if (mParentList.get(i) instanceof NonUser) {
                            NonUser nonUser = (NonUser) mParentList.get(i);
                            if (nonUser.getName().toLowerCase().contains(charString) || nonUser.getMobile().contains(charString)) {
                                if (!isNonUserAdded) {
                                    PositionFriend = filterList.size();
                                }
                                // Each matching non-user is copied with only its name and mobile,
                                // so other fields of the original are not carried into the result.
                                NonUser filterNonUser = new NonUser();
                                filterNonUser.setName(nonUser.getName());
                                filterNonUser.setMobile(nonUser.getMobile());
                                filterList.add(filterNonUser);
                                isNonUserAdded = true;
                            }
                        }
                    }

                    if (isFriendAdded) {
                        ListHeader listHeader = new ListHeader();
                        listHeader.setHeader(mContext.getString(R.string.gegeo_user_header_name));
                        // Inserting at 0 shifts every entry one place, which is why the non-user
                        // header position below adds 1 in that case.
                        filterList.add(0, listHeader);
                    }

                    // Example: if F1 and N1 match, filterList is [F1, N1] with PositionFriend 1,
                    // then [H-user, F1, N1], then the non-user header goes to 1+1=2, giving
                    // [H-user, F1, H-nonuser, N1]; if only N1 matches, PositionFriend is 0 and the
                    // result is [H-nonuser, N1].
                    if (isNonUserAdded) {
                        ListHeader listHeader = new ListHeader();
                        listHeader.setHeader(mContext.getString(R.string.non_gegeo_header_name));
                        if (isFriendAdded) {
                            filterList.add(PositionFriend + 1, listHeader);
                        } else {
                            filterList.add(PositionFriend, listHeader);
                        }

                    }

                    filterResults.count = filterList.size();
                    filterResults.values = filterList;
                }
                return filterResults;
            }


            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mFilterData = (ArrayList<Parent>) filterResults.values;
                // The context must be a MainActivity or a LoginActivity, or this cast throws; the
                // fragment is found by the tag "findFriendFragment" and may be absent.
                FindFriendsFragment findFriendsFragment = (FindFriendsFragment) FragmentController.getFragmentByTag(
                        mContext instanceof MainActivity ? (MainActivity) mContext : (LoginActivity) mContext, "findFriendFragment");
                if (findFriendsFragment != null) {
                    // Passes true when the filter left no rows and false otherwise.
                    if (mFilterData.size() == 0) {
                        findFriendsFragment.updateAdapter(true);
                    } else {
                        findFriendsFragment.updateAdapter(false);
                    }

                }
                notifyDataSetChanged();
            }
        };
    }


    @NonNull
    @Override
    public ItemAdapter onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchfriend_row_layout, viewGroup, false);
        return new ItemAdapter(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ItemAdapter itemAdapter, int i) {
        final Parent parent = mFilterData.get(i);

        // Every branch sets the visibility of the header, the container and the buttons itself,
        // because a recycled row may last have shown a different type.
        if (parent instanceof Friend) {
            itemAdapter.mRlHeader.setVisibility(View.GONE);
            itemAdapter.mRlContainer.setVisibility(View.VISIBLE);
            itemAdapter.itemView.setTag(i);
            Friend friend = (Friend) parent;
            itemAdapter.mIvAddUser.setVisibility(View.VISIBLE);
            itemAdapter.mTvPhoneNo.setVisibility(View.GONE);
            itemAdapter.mBtnInvite.setVisibility(View.GONE);

            itemAdapter.mTvUserName.setGravity(Gravity.CENTER);
            itemAdapter.mTvUserName.setText(friend.getUserName());


            // The profile image value is used as the Glide model exactly as stored.
            if (friend.getProfileImage() != null) {
                String profileImage = friend.getProfileImage();
                Glide.with(mContext)
                        .load(profileImage)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                        .apply(RequestOptions.errorOf(R.drawable.user_plashholder))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .into(itemAdapter.mIvUserImage);
            } else {
                showPlaceholder(itemAdapter.mIvUserImage);
            }

            // Tapping a friend row opens the profile, while the add icon below reports an item
            // click.
            itemAdapter.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onViewProfileListener.onViewProfile(parent);
                }
            });
            // The add icon reports through the item-click listener, as the invite button does.
            itemAdapter.mIvAddUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerItemClickListener.onViewItemClicked(parent);
                }
            });

        } else if (parent instanceof NonUser) {
            itemAdapter.mRlHeader.setVisibility(View.GONE);
            itemAdapter.mRlContainer.setVisibility(View.VISIBLE);
            itemAdapter.mIvAddUser.setVisibility(View.GONE);
            itemAdapter.mBtnInvite.setVisibility(View.VISIBLE);
            itemAdapter.mTvPhoneNo.setVisibility(View.VISIBLE);
            // Clears any profile-click handler a recycled friend row left behind, so tapping a
            // non-user row does nothing.
            itemAdapter.itemView.setOnClickListener(null);
            NonUser nonUser = (NonUser) parent;
            itemAdapter.mTvUserName.setText(nonUser.getName());
            itemAdapter.mTvPhoneNo.setText(nonUser.getMobile());

            showPlaceholder(itemAdapter.mIvUserImage);


            // The listener receives the NonUser itself and can tell it from a Friend by its type.
            itemAdapter.mBtnInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerItemClickListener.onViewItemClicked(parent);
                }
            });
        } else if (parent instanceof ListHeader) {
            // Header rows only swap containers and set text; listeners left on the hidden user
            // views stay attached but cannot be tapped.
            itemAdapter.mRlContainer.setVisibility(View.GONE);
            itemAdapter.mRlHeader.setVisibility(View.VISIBLE);
            ListHeader listHeader = (ListHeader) parent;
            itemAdapter.mTvHeader.setText(listHeader.getHeader());
        }

    }


    /** Replaces any earlier image in a recycled row with the placeholder, through an empty model. */
    private void showPlaceholder(ImageView imageView) {
        Glide.with(mContext)
                .load("")
                .apply(RequestOptions.placeholderOf(R.drawable.user_plashholder))
                .apply(RequestOptions.errorOf(R.drawable.user_plashholder))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return (mFilterData != null) ? mFilterData.size() : 0;
    }


    /**
     * ItemAdapter to hold the view of each row
     */
    public class ItemAdapter extends RecyclerView.ViewHolder {
        private RelativeLayout mRlHeader;
        private ImageView mIvAddUser;
        private ImageView mIvUserImage;
        private TextView mTvUserName;
        private TextView mTvHeader;
        private Button mBtnInvite;
        private RelativeLayout mRlContainer;
        private TextView mTvPhoneNo;

        public ItemAdapter(View itemView) {
            super(itemView);
            mRlHeader = itemView.findViewById(R.id.srlRlHeaderContainer);
            mIvAddUser = itemView.findViewById(R.id.srlIvAddUser);
            mIvUserImage = itemView.findViewById(R.id.srlIvUser);
            mTvUserName = itemView.findViewById(R.id.srlTvUserName);
            mTvHeader = itemView.findViewById(R.id.hlTvHeaderName);
            mBtnInvite = itemView.findViewById(R.id.srlBtnInvite);
            mRlContainer = itemView.findViewById(R.id.srlRlUserContainer);
            mTvPhoneNo = itemView.findViewById(R.id.srlTvPhoneNo);

        }
    }

}
