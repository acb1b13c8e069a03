/*
 * Binds each Article to a row of the given layout, whose TextViews must have the ids title and
 * details; ListView calls getView for each visible position and may hand back a scrolled-out row
 * for reuse.
 */
package com.ar.oe.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ar.oe.R;
import com.ar.oe.bo.Article;

import java.util.ArrayList;

/**
 * One row per article: its title, then its website and date.
 */
public class ArticlesAdapter extends ArrayAdapter<Article> {

    /**
     * The layout inflated for each row that the list cannot recycle.
     */
    private int mResource;

    public ArticlesAdapter(Context context, int resource, ArrayList<Article> articles) {
        super(context, resource, articles);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        // Website "W" and date "D" give "W - D"; a null one prints as "null".
        Article article = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(article.getTitle());
        ((TextView) view.findViewById(R.id.details)).setText(article.getWebsite() + " - " + article.getDate());
        return view;
    }
}
