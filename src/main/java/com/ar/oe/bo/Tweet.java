/*
 * Holds one backend tweet's strings, which TweetsAdapter shows as text and a byline; equality and
 * hashing use only the id.
 */
package com.ar.oe.bo;

/**
 * A tweet as the backend sends it. Two tweets with the same id are the same tweet, so one repeated
 * across pages is listed once.
 */
public class Tweet {
    private String id;
    private String text;
    private String author;
    private String date;

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        // A null id is equal to nothing, and hashCode then gives 0.
        return o instanceof Tweet && id != null && id.equals(((Tweet) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
