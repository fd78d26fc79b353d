/*
 * Shows the country list in a fast-scroll RecyclerView with an alphabet index bar and a search box
 * that filters it as the user types. The list from Utility.getCountryList is rebuilt with a header
 * row before each new initial letter, then handed to CountryListAdapter. Tapping a country row,
 * but not a header, passes it with the isFrom value from the arguments to the host LoginActivity
 * through updateDataOnbackPressed.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelridor.R;
import com.pelridor.activities.LoginActivity;
import com.pelridor.adapter.CountryListAdapter;
import com.pelridor.model.CountryVo;
import com.pelridor.utils.Utility;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class show list of country
 */
public class CountryListFragment extends BaseFragment {

    private IndexFastScrollRecyclerView mRvCountryList;
    private CountryListAdapter mCountryListAdapter;
    private ArrayList<CountryVo> mCountryList;
    private EditText mCountrySearch;
    /**
     * Read from the "isFrom" argument and passed back unchanged with the chosen country.
     */
    private int isFrom = 0;

    /**
     * Get the instance of  CountryListFragment
     *
     * @return new CountryListFragment
     */
    public static CountryListFragment newInstance() {
        CountryListFragment fragment = new CountryListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_code_layout, container, false);
        // newInstance sets no arguments, so the caller must supply a bundle with "isFrom" before
        // the fragment is shown, or getArguments() returns null here.
        isFrom = getArguments().getInt("isFrom");
        initViews(view);
        screenTrackingWithFirebase(getString(R.string.country_list_screen));
        return view;
    }

    /**
     * Initialise views
     */
    private void initViews(View rootView) {
        mRvCountryList = (IndexFastScrollRecyclerView) rootView.findViewById(R.id.cclRvCountryList);
        mCountrySearch = (EditText) rootView.findViewById(R.id.slEtSearch);
        initialiseUI();
        // modifyCountryList always returns a new list, so this branch is taken and
        // mCountryListAdapter is set; the text watcher and click listener below depend on it.
        if ((mCountryList = modifyCountryList(Utility.getCountryList(getActivity()))) != null) {
            mCountryListAdapter = new CountryListAdapter(getActivity(), mCountryList);
            mRvCountryList.setAdapter(mCountryListAdapter);

        }

        mCountrySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke re-runs the adapter's filter with the full current text.
                mCountryListAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mCountryListAdapter.setOnRecyclerItemClickListener(countryVo -> {
            // Header rows carry HEADER_TYPE and are ignored; the cast assumes the host is
            // LoginActivity.
            if (countryVo.getType() == CountryVo.CHILD_TYPE) {
                ((LoginActivity)getActivity()).updateDataOnbackPressed(countryVo, isFrom);
            }
        });

    }

    /**
     * Insert a header item before the first country of each initial letter
     */
    private ArrayList<CountryVo> modifyCountryList(ArrayList<CountryVo> countryList) {

        // Letters that already have a header; a letter gets a header only the first time it is
        // seen.
        List<String> headerList = new ArrayList<>(26);
        ArrayList<CountryVo> countryListWithHeader = new ArrayList<>();
        for (int i = 0, n = countryList.size(); i < n; i++) {
            // Example: Albania, Algeria, Belgium gives [A, Albania, Algeria, B, Belgium]; rows are
            // grouped only if the input is sorted by name, and each name must be non-empty for
            // charAt(0).
            String charcter = String.valueOf(countryList.get(i).getCountryName().charAt(0)).toUpperCase();
            if (!headerList.contains(charcter)) {
                headerList.add(charcter);
                CountryVo countryVo = new CountryVo();
                countryVo.setCountryName(charcter);
                countryVo.setType(CountryVo.HEADER_TYPE);
                // Header rows carry an empty dial code and use the letter as their name.
                countryVo.setCountryDialCode("");
                countryListWithHeader.add(countryVo);
            }
            countryListWithHeader.add(countryList.get(i));
        }
        return countryListWithHeader;
    }

    /**
     * Sets the layout manager, the vertical dividers and the colours and sizes of the alphabet
     * index bar; it runs before the adapter is attached in initViews.
     */
    protected void initialiseUI() {
        mRvCountryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCountryList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvCountryList.setIndexTextSize(12);
        mRvCountryList.setIndexBarColor("#33334c");
        mRvCountryList.setIndexBarCornerRadius(0);
        mRvCountryList.setIndexbarMargin(0);
        mRvCountryList.setIndexbarWidth(40);
        mRvCountryList.setPreviewPadding(0);
        mRvCountryList.setIndexBarTextColor("#FFFFFF");
        mRvCountryList.setIndexBarVisibility(true);
        mRvCountryList.setIndexbarHighLightTextColor("#33334c");
        mRvCountryList.setIndexBarHighLightTextVisibility(true);
    }
}
