/*
 * Shows a paged list of articles fetched through OEManager's client and filtered by the games and
 * websites switched on in preferences. onViewCreated wires the views and asks for page 0. Reaching
 * the list end asks for the next page. Pull-to-refresh, the refresh button or a changed filter
 * seen by onFragmentSelected go through refreshArticles, which resets the page and marks the list
 * for clearing on the next answer. The fields page, clearArticles, loading and mCallback carry
 * this state between the request methods and the callback. Tapping an article opens
 * ArticleActivity with that article as a parcelable extra.
 */
package com.ar.oe.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ar.oe.R;
import com.ar.oe.activities.ArticleActivity;
import com.ar.oe.adapters.ArticlesAdapter;
import com.ar.oe.bo.Article;
import com.ar.oe.bo.Category;
import com.ar.oe.services.OEManager;
import com.ar.oe.utils.JSONFilesManager;
import com.ar.oe.utils.PreferencesHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticlesFragment extends Fragment implements
        AbsListView.OnScrollListener, View.OnClickListener {
    private ArticlesAdapter mAdapter;
    private ListView listView;
    private SwipeRefreshLayout swipeLayout;
    private ProgressBar progressBar;
    /**
     * The adapter wraps this list, which is only cleared and appended in place and never replaced,
     * so the adapter keeps seeing the same object.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    /**
     * Filter strings sent with the last request, kept so onFragmentSelected can tell whether the
     * preferences have changed since then.
     */
    private String mGamesRequested, mWebsitesRequested;
    /**
     * Next page to ask for: refreshArticles resets it to 0 and each accepted response adds one, so
     * the first load asks for 0 and the first scroll load asks for 1.
     */
    private int page = 0;
    private boolean clearArticles = false;
    /**
     * Set by onScroll before it asks for a page and cleared by an accepted response, so repeated
     * scroll events at the list end send one request.
     */
    private boolean loading = false;
    /**
     * Callback of the most recent request; getArticles replaces it on every call and success
     * compares itself against it by identity.
     */
    private Callback<ArrayList<Article>> mCallback;

    public ArticlesFragment() {
    }

    public static ArticlesFragment newInstance() {
        ArticlesFragment fragment = new ArticlesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onFragmentSelected() {
        // mGamesRequested is first set in getArticles, so this expects onViewCreated to have run.
        // If "3,7" was sent and only "3" is now enabled, the strings differ and the list reloads
        // from page 0.
        if (!mGamesRequested.equals(getGames()) || !mWebsitesRequested.equals(getWebsites()))
            refreshArticles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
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
                refreshArticles();
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary_orange));

        listView = (ListView) view.findViewById(R.id.articles_recycler_view);

        mAdapter = new ArticlesAdapter(getActivity(), R.layout.item_article, articles);

        listView.setAdapter(mAdapter);

        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ArticleActivity.class);

                Bundle bundle = new Bundle();
                // The position indexes the same list the adapter shows.
                bundle.putParcelable("parcelable_article", articles.get(position));
                intent.putExtras(bundle);

                getActivity().startActivity(intent);
            }
        });

        // The first load asks for page 0 into an empty list, so nothing needs clearing.
        getArticles();
    }

    @Override
    public void onClick(View v) {
        refreshArticles();
    }

    private void getArticles() {
        // The spinner shows for every request, paging ones from onScroll included.
        swipeLayout.setRefreshing(true);

        mGamesRequested = getGames();
        mWebsitesRequested = getWebsites();
        // Only the latest request's answer is used, so a page still pending when a refresh starts
        // is dropped.
        OEManager.getClient().getArticles(mGamesRequested, mWebsitesRequested, page,
                mCallback = new Callback<ArrayList<Article>>() {
                    @Override
                    public void success(ArrayList<Article> newArticles, Response response) {
                        if (this != mCallback)
                            return;

                        // The page advances only on accepted answers, so a dropped stale answer
                        // doesn't skip a page.
                        page++;

                        // After a refresh the old items stay on screen until the new first page
                        // arrives, and are cleared just before it is added.
                        if (clearArticles) {
                            articles.clear();
                            mAdapter.notifyDataSetChanged();

                            clearArticles = false;
                        }

                        swipeLayout.setRefreshing(false);

                        loading = false;

                        if (newArticles != null) {
                            // An empty page shows no_entry only when the list is empty too. The
                            // scroll listener is not reattached in this branch, so after an empty
                            // page scrolling asks for no further pages.
                            if (getView() != null && newArticles.size() == 0) {
                                if (articles.size() == 0) {
                                    getView().findViewById(R.id.no_entry).setVisibility(View.VISIBLE);
                                    getView().findViewById(R.id.no_data).setVisibility(View.GONE);
                                }
                            } else if (getView() != null) {
                                // Reattaches the listener that onScroll removed, so reaching the
                                // end again can fetch the following page.
                                listView.setOnScrollListener(ArticlesFragment.this);

                                // Skips articles the list already holds, by Article's equals, so
                                // overlapping pages add no duplicates.
                                for (Article article : newArticles)
                                    if (!articles.contains(article))
                                        articles.add(article);

                                mAdapter.notifyDataSetChanged();

                                getView().findViewById(R.id.no_entry).setVisibility(View.GONE);
                                getView().findViewById(R.id.no_data).setVisibility(View.GONE);
                            }
                        } else if (getView() != null) {
                            getView().findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.no_entry).setVisibility(View.GONE);
                        }

                        // The first accepted answer reveals the list and hides the initial
                        // progress bar; later answers find it already gone.
                        swipeLayout.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // getView() is null once the view is destroyed, so a late failure touches
                        // no views; otherwise the list is hidden and no_data is shown.
                        if (getView() != null) {
                            getView().findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            swipeLayout.setRefreshing(false);
                            swipeLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void refreshArticles() {
        clearArticles = true;
        // The page is reset before getArticles reads it, so the request asks for page 0.
        page = 0;
        getArticles();
    }

    /**
     * Comma-separated ids of enabled websites from both the en and fr lists. Enabled ids 3 and 7
     * build ",3,7", and substring(1) drops the leading comma to give "3,7". None enabled gives "".
     */
    private String getWebsites() {
        ArrayList<Category> websitesArray =
                JSONFilesManager.getCategoriesList(getActivity(), "website", "en");

        websitesArray.addAll(JSONFilesManager.getCategoriesList(getActivity(), "website", "fr"));

        StringBuilder returnedWebsites = new StringBuilder();

        for (Category website : websitesArray)
            if (PreferencesHelper.getItem(getActivity(), website.getName())) {
                returnedWebsites.append(",");
                returnedWebsites.append(website.getId());
            }

        return returnedWebsites.length() == 0 ? "" : returnedWebsites.toString().substring(1);
    }

    /**
     * Built like getWebsites, but over the game list alone and with no language; enabled games 2
     * and 5 give "2,5", and none gives "".
     */
    private String getGames() {
        ArrayList<Category> gamesArray =
                JSONFilesManager.getCategoriesList(getActivity(), "game", null);

        StringBuilder returnedGames = new StringBuilder();

        for (Category game : gamesArray)
            if (PreferencesHelper.getItem(getActivity(), game.getName())) {
                returnedGames.append(",");
                returnedGames.append(game.getId());
            }

        return returnedGames.length() == 0 ? "" : returnedGames.toString().substring(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With firstVisibleItem 15, 5 visible rows and 20 items, 15 + 5 equals 20 and the next
        // page is fetched. The nonzero check keeps an empty list from triggering a load.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0)
            if (!loading) {
                loading = true;
                // Detaching the listener stops further onScroll calls until an accepted non-empty
                // response reattaches it.
                listView.setOnScrollListener(null);
                getArticles();
            }
    }
}
