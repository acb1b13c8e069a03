/*
 * Shows a single settings list in a RecyclerView. Headers made from a single name are each
 * followed by their entries: games, then English and French websites, then two Twitter language
 * entries. The same list goes to SettingsAdapter.
 */
package com.ar.oe.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ar.oe.R;
import com.ar.oe.adapters.SettingsAdapter;
import com.ar.oe.bo.Category;
import com.ar.oe.utils.JSONFilesManager;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter receives entries in exactly this order, so headers and items show in list
        // order.
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(new Category("games"));
        categories.addAll(JSONFilesManager.getCategoriesList(getActivity(), "game", null));
        categories.add(new Category("websites"));
        categories.addAll(JSONFilesManager.getCategoriesList(getActivity(), "website", "en"));
        categories.addAll(JSONFilesManager.getCategoriesList(getActivity(), "website", "fr"));
        categories.add(new Category("twitter_lang"));
        // These two entries are built by hand rather than loaded. Their names "en" and "fr" are
        // the same keys TweetsFragment.getLang reads through PreferencesHelper.
        Category twitterEnCategory = new Category();
        twitterEnCategory.setId("en");
        twitterEnCategory.setName("en");
        twitterEnCategory.setType("twitter_lang");
        categories.add(twitterEnCategory);
        Category twitterFrCategory = new Category();
        twitterFrCategory.setId("fr");
        twitterFrCategory.setName("fr");
        twitterFrCategory.setType("twitter_lang");
        categories.add(twitterFrCategory);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.settings_recycler_view);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.Adapter<SettingsAdapter.ViewHolder> adapter = new SettingsAdapter(getActivity(), categories);
        recyclerView.setAdapter(adapter);
    }
}
