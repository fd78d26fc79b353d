/*
 * Shows a country picker list in a RecyclerView, where each row is either a letter header or a
 * country with its dial code, chosen by the item's type. The adapter holds the full list and a
 * displayed list, and every RecyclerView callback reads the displayed one. The filter replaces the
 * displayed list with the countries whose names contain the query, with a header inserted before
 * the first match of each initial letter. An empty query brings back the full list. The section
 * index is rebuilt from the displayed list each time getSections runs, and getPositionForSection
 * reads what that call stored.
 */
package com.pelridor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.R;
import com.pelridor.model.CountryVo;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer, Filterable {

    private static final int VIEW_TYPE_CHILD = 0;
    private static final int VIEW_TYPE_CAP = 1;

    /**
     * Full, unfiltered source list; the filter always searches this one.
     */
    private List<CountryVo> mCountryList;
    /**
     * List that is actually shown. It starts as the same object as mCountryList, so until a filter
     * result is published the adapter shows the caller's list itself.
     */
    private List<CountryVo> mFilterList;
    /**
     * Position of the first row for each letter returned by getSections, in the same order; it is
     * null until getSections has run.
     */
    private ArrayList<Integer> mSectionPositions;
    private CountryListAdapter.OnRecyclerItemClickListener onRecyclerItemClickListener;

    public CountryListAdapter(Context callingActivity, List<CountryVo> countryList) {
        mCountryList = countryList;
        mFilterList = mCountryList;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 gets the country row layout and any other value gets the header layout, matching
        // getItemViewType.
        if (viewType == VIEW_TYPE_CHILD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_child_layout, parent, false);
            return new ChildItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_header_layout, parent, false);
            return new HeaderItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryVo item = mFilterList.get(position);
        if (holder instanceof ChildItemViewHolder) {
            ChildItemViewHolder myChildHolder = (ChildItemViewHolder) holder;
            if (null != item) {
                myChildHolder.mTvCountryName.setText(item.getCountryName());
                myChildHolder.mTvCountryDialCode.setText(item.getCountryDialCode());
            }
        } else {
            HeaderItemViewHolder myHeaderHolder = (HeaderItemViewHolder) holder;
            if (null != item) {
                // A header row shows its item's name, which for headers built by the filter is the
                // single uppercase letter.
                myHeaderHolder.mTvCountryAlfabet.setText(item.getCountryName());
            }
        }
        // Set again on every bind because holders are reused, so the click always reports the item
        // bound at this moment. Header rows report their item too.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerItemClickListener.onViewItemClicked(item);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (mFilterList.get(position).getType() == VIEW_TYPE_CHILD)
            return VIEW_TYPE_CHILD;
        else
            return VIEW_TYPE_CAP;
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mFilterList.size(); i < size; i++) {
            // Takes the first character of each name in upper case, so names must be non-empty.
            // Example: rows "A", "Andorra", "B", "Belgium" give sections A and B at positions 0
            // and 2, because a single-letter header shares its letter with its countries.
            String section = String.valueOf(mFilterList.get(i).getCountryName().charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }

        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching ignores case on both sides: the query is lowercased here and each name
                // is lowercased below.
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();

                if (TextUtils.isEmpty(charString)) {
                    filterResults.values = mCountryList;
                    filterResults.count = mCountryList.size();
                } else {
                    List<CountryVo> filterList = new ArrayList<>();
                    List<String> sections = new ArrayList<>(26);
                    for (CountryVo countryObj : mCountryList) {
                        if (countryObj.getCountryName().toLowerCase().contains(charString)) {
                            // A header for a letter is added only the first time that letter is
                            // met. Example: query "an" over Andorra, Angola and Canada yields
                            // header A, Andorra, Angola, header C, Canada. If the full list is not
                            // grouped by initial, a later match for an already-seen letter lands
                            // under whichever header comes before it.
                            String section = String.valueOf(countryObj.getCountryName().charAt(0)).toUpperCase();
                            if (!sections.contains(section)) {
                                sections.add(section);
                                CountryVo headerCountryVO = new CountryVo();
                                headerCountryVO.setCountryName(section);
                                headerCountryVO.setType(CountryVo.HEADER_TYPE);
                                headerCountryVO.setCountryDialCode("");
                                filterList.add(headerCountryVO);
                            }
                            // Header items already in the full list are never copied, though a
                            // header whose letter matches the query can still trigger a new
                            // generated header for that letter.
                            if(countryObj.getType() != CountryVo.HEADER_TYPE){
                                filterList.add(countryObj);
                            }
                        }
                    }
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering has run in the background. It
                // swaps the displayed list and redraws every row, and the result must be an
                // ArrayList for this cast to succeed.
                mFilterList = (ArrayList<CountryVo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private class ChildItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCountryName;
        private TextView mTvCountryDialCode;

        private ChildItemViewHolder(View itemView) {
            super(itemView);
            mTvCountryName = itemView.findViewById(R.id.cclTVCountryName);
            mTvCountryDialCode = itemView.findViewById(R.id.cclTVCountryCode);
        }
    }

    private class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCountryAlfabet;

        private HeaderItemViewHolder(View itemView) {
            super(itemView);
            mTvCountryAlfabet = itemView.findViewById(R.id.cclTVCountrylater);
        }
    }
    // This is the callback interface declaration
    public interface OnRecyclerItemClickListener {
        void onViewItemClicked(CountryVo countryVo);
    }

}
