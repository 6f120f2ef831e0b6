package com.tapsdk.tapad;

import httpclient.HttpClient;
import httpclient.HttpClientBuilder;
import httpclient.HttpConnectionPool;
import httputil.Durations;

/**
 * Holds two shared clients. The secondary one has longer timeouts: read 60 s and call 90 s,
 * against 25 s and 35 s for the primary.
 */
public final class HttpClientHolder {

  /**
   * Volatile is needed for the double-checked locking in getInstance().
   */
  public static volatile HttpClientHolder instance;

  public final HttpClient primaryClient;
  public final HttpClient secondaryClient;

  public HttpClientHolder() {
    HttpConnectionPool primaryPool = new HttpConnectionPool(5, 5L);
    HttpClientBuilder primaryBuilder = new HttpClientBuilder();
    primaryBuilder.connectionPool = primaryPool;
    primaryBuilder.connectTimeout = Durations.ofSeconds(12L);
    primaryBuilder.readTimeout = Durations.ofSeconds(25L);
    primaryBuilder.writeTimeout = Durations.ofSeconds(25L);
    primaryBuilder.callTimeout = Durations.ofSeconds(35L);
    primaryBuilder.followSslRedirects = true;
    primaryBuilder.followRedirects = true;
    primaryBuilder.retryOnConnectionFailure = true;
    primaryClient = new HttpClient(primaryBuilder);
    HttpConnectionPool secondaryPool = new HttpConnectionPool(3, 2L);
    HttpClientBuilder secondaryBuilder = new HttpClientBuilder();
    secondaryBuilder.connectionPool = secondaryPool;
    secondaryBuilder.connectTimeout = Durations.ofSeconds(15L);
    secondaryBuilder.readTimeout = Durations.ofSeconds(60L);
    secondaryBuilder.writeTimeout = Durations.ofSeconds(30L);
    secondaryBuilder.callTimeout = Durations.ofSeconds(90L);
    secondaryBuilder.followSslRedirects = true;
    secondaryBuilder.followRedirects = true;
    secondaryBuilder.retryOnConnectionFailure = true;
    secondaryClient = new HttpClient(secondaryBuilder);
  }

  /**
   * Both clients are built once, on the first call, and shared afterwards.
   */
  public static HttpClientHolder getInstance() {
    if (instance == null) {
      synchronized (HttpClientHolder.class) {
        if (instance == null) {
          instance = new HttpClientHolder();
        }
      }
    }
    return instance;
  }
}
