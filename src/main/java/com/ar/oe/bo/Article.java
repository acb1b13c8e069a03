/*
 * Holds five strings of one article. ArticlesAdapter shows its title, website and date, and the
 * Parcelable methods carry it inside an Intent to ArticleActivity, which uses the title and URL.
 * equals and hashCode look only at the id.
 */
package com.ar.oe.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article as the backend sends it. Two articles with the same id are the same article, so one
 * repeated across pages is listed once.
 */
public class Article implements Parcelable {
    private String id;
    private String title;
    private String url;
    private String website;
    private String date;

    /**
     * Reads the strings in the order writeToParcel writes them (id, title, url, website, date);
     * changing one order without the other shifts every field.
     */
    protected Article(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        website = in.readString();
        date = in.readString();
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWebsite() {
        return website;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        // Two articles with the same non-null id are equal even if their titles or dates differ; a
        // null id makes equals false for every argument.
        return o instanceof Article && id != null && id.equals(((Article) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(website);
        dest.writeString(date);
    }
}
