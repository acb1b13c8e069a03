/*
 * Retrofit interface for the backend's articles and tweets: each call builds its URL path from its
 * arguments, runs asynchronously and hands the parsed list to the given Callback.
 */
package com.ar.oe.services;

import com.ar.oe.bo.Article;
import com.ar.oe.bo.Tweet;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface OEClient{
	@GET("/articles/games/{games}/websites/{websites}/page/{page}")
	void getArticles(@Path("games") String games, @Path("websites") String websites, @Path("page") int page, Callback<ArrayList<Article>> articles);
	
	@GET("/tweets/lang/{lang}/page/{page}")
	void getTweets(@Path("lang") String lang, @Path("page") int page, Callback<ArrayList<Tweet>> tweets);
}
