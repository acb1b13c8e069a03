/*
 * Binds each Tweet to a row of the given layout, putting its text in the title view and a byline
 * in the details view; ListView calls getView for each visible position, sometimes with a
 * scrolled-out row to refill.
 */
package com.ar.oe.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ar.oe.R;
import com.ar.oe.bo.Tweet;

import java.util.ArrayList;

/**
 * One row per tweet, in the articles' row layout: its text, then its author and date.
 */
public class TweetsAdapter extends ArrayAdapter<Tweet> {

    private int mResource;

    public TweetsAdapter(Context context, int resource, ArrayList<Tweet> tweets) {
        super(context, resource, tweets);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled rather than inflated; both texts are always set, so none
        // carries over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        // Author "@a" and date "D" give "@a - D".
        Tweet tweet = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(tweet.getText());
        ((TextView) view.findViewById(R.id.details)).setText(tweet.getAuthor() + " - " + tweet.getDate());
        return view;
    }
}
