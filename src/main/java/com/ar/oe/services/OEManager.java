package com.ar.oe.services;

import retrofit.RestAdapter;

public class OEManager {
	public static final String ENDPOINT_LOCAL = "http://10.0.2.2:3000";
	public static final String ENDPOINT = "http://backend.example/";

	// This is the main entry point for the client
	public static OEClient getClient() {

		// A new adapter is built per call; FULL logging prints request and response bodies.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(ENDPOINT)
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.build();

		return restAdapter.create(OEClient.class);
	}
}
