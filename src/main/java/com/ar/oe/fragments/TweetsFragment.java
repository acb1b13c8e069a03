/*
 * Shows a paged list of tweets fetched through OEManager's client for the language picked in
 * preferences. It reuses the article layouts and view ids. Its control flow matches
 * ArticlesFragment: onViewCreated loads page 0, reaching the list end loads the next page, and
 * refresh paths reset to page 0 and clear the list on the next accepted answer. page, clearTweets,
 * loading and mCallback carry that state between calls and the callback.
 */
package com.ar.oe.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ar.oe.R;
import com.ar.oe.adapters.TweetsAdapter;
import com.ar.oe.bo.Tweet;
import com.ar.oe.services.OEManager;
import com.ar.oe.utils.PreferencesHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TweetsFragment extends Fragment implements
        AbsListView.OnScrollListener, View.OnClickListener {
    private TweetsAdapter mAdapter;
    private ListView listView;
    private SwipeRefreshLayout swipeLayout;
    private ProgressBar progressBar;
    private ArrayList<Tweet> mTweets = new ArrayList<>();
    /**
     * Language value sent with the last request, compared by onFragmentSelected against the
     * current preferences.
     */
    private String mLangRequested;
    /**
     * Next page to ask for; reset to 0 on refresh and increased by one on each accepted response.
     */
    private int page = 0;
    private boolean clearTweets = false;
    /**
     * Set by onScroll before a page request and cleared by an accepted response, so one request
     * goes out per arrival at the list end.
     */
    private boolean loading = false;
    private Callback<ArrayList<Tweet>> mCallback;

    public TweetsFragment() {
    }

    public static TweetsFragment newInstance() {
        TweetsFragment fragment = new TweetsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onFragmentSelected() {
        // mLangRequested is first set by getTweets, so this expects onViewCreated to have run.
        // Switching from only "en" to both languages changes "en" to "all" and reloads.
        if (!mLangRequested.equals(getLang()))
            refreshTweets();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Uses the article layout, so the view ids below are those of the articles screen.
        return inflater.inflate(R.layout.fragment_articles, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        View refreshButton = view.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(this);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTweets();
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary_orange));

        listView = (ListView) view.findViewById(R.id.articles_recycler_view);

        mAdapter = new TweetsAdapter(getActivity(), R.layout.item_article, mTweets);

        listView.setAdapter(mAdapter);

        listView.setOnScrollListener(this);

        getTweets();
    }

    @Override
    public void onClick(View v) {
        refreshTweets();
    }

    /**
     * The spinner shows for every request, paging included, and the language is recorded before
     * the call.
     */
    private void getTweets() {
        swipeLayout.setRefreshing(true);

        mLangRequested = getLang();

        // Only the latest request's answer is used, as in ArticlesFragment.
        OEManager.getClient().getTweets(mLangRequested, page,
                mCallback = new Callback<ArrayList<Tweet>>() {
                    @Override
                    public void success(ArrayList<Tweet> newTweets, Response response) {
                        if (this != mCallback)
                            return;

                        // Advances only for accepted answers, so a dropped stale answer doesn't
                        // skip a page.
                        page++;

                        // This flag clears the tweet list on the first response after a refresh.
                        if (clearTweets) {
                            mTweets.clear();
                            mAdapter.notifyDataSetChanged();

                            clearTweets = false;
                        }

                        swipeLayout.setRefreshing(false);

                        loading = false;

                        if (newTweets != null) {
                            // An empty page shows no_entry only when no tweets are held. The
                            // scroll listener stays detached afterwards, so scrolling asks for no
                            // further pages.
                            if (getView() != null && newTweets.size() == 0) {
                                if (mTweets.size() == 0) {
                                    getView().findViewById(R.id.no_entry).setVisibility(View.VISIBLE);
                                    getView().findViewById(R.id.no_data).setVisibility(View.GONE);
                                }
                            } else if (getView() != null) {
                                // Reattaches the listener that onScroll removed, so the next page
                                // can load.
                                listView.setOnScrollListener(TweetsFragment.this);

                                // Tweets already held, by Tweet's equals, are skipped, so
                                // overlapping pages add no duplicates.
                                for (Tweet tweet : newTweets)
                                    if (!mTweets.contains(tweet))
                                        mTweets.add(tweet);

                                mAdapter.notifyDataSetChanged();

                                getView().findViewById(R.id.no_entry).setVisibility(View.GONE);
                                getView().findViewById(R.id.no_data).setVisibility(View.GONE);
                            }
                        } else if (getView() != null) {
                            getView().findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.no_entry).setVisibility(View.GONE);
                        }

                        swipeLayout.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Skips view work once the view is gone; otherwise hides the list and
                        // shows no_data.
                        if (getView() != null) {
                            getView().findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void refreshTweets() {
        clearTweets = true;
        // Reset before getTweets so the request asks for page 0.
        page = 0;
        getTweets();
    }

    private String getLang() {
        // Both languages on gives "all", only "en" gives "en", only "fr" gives "fr", and neither
        // also gives "all".
        return PreferencesHelper.getItem(getActivity(), "en")
                && PreferencesHelper.getItem(getActivity(), "fr") ? "all" : PreferencesHelper.getItem(getActivity(), "en") ? "en" : PreferencesHelper.getItem(getActivity(), "fr") ? "fr" : "all";
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With firstVisibleItem 8, 2 visible rows and 10 items, 8 + 2 equals 10 and the next page
        // loads. The nonzero check keeps an empty list from triggering it.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0)
            if (!loading) {
                loading = true;
                // Removing the listener stops further scroll calls until success reattaches it.
                listView.setOnScrollListener(null);
                getTweets();
            }
    }
}
