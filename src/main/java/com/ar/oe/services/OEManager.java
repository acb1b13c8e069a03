package com.ar.oe.services;

import retrofit.RestAdapter;

public class OEManager {
	public static final String ENDPOINT_LOCAL = "http://10.0.2.2:3000";
	public static final String ENDPOINT = "http://backend.example/";
	// The system property oe.endpoint, where set, points the client at another backend.
	public static final String ENDPOINT_PROPERTY = "oe.endpoint";

	// This is the main entry point for the client
	public static OEClient getClient() {

		// A new adapter is built per call; FULL logging prints request and response bodies.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(System.getProperty(ENDPOINT_PROPERTY, ENDPOINT))
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.build();

		return restAdapter.create(OEClient.class);
	}
}
