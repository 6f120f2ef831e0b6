/*
 * Lazily creates one process-wide pair of OkHttp clients, each with its own connection pool.
 * primaryClient has shorter limits, while secondaryClient allows longer reads and longer overall
 * calls. Both clients follow HTTP and HTTPS redirects and retry on connection failure.
 */
package com.tapsdk.tapad;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class HttpClientHolder {

  public static volatile HttpClientHolder instance;

  public final OkHttpClient primaryClient;
  public final OkHttpClient secondaryClient;

  public HttpClientHolder() {
    // Keeps up to 5 idle connections, each closed after 5 idle minutes; the secondary pool below
    // keeps 3 for 2 minutes.
    ConnectionPool primaryPool = new ConnectionPool(5, 5L, TimeUnit.MINUTES);
    OkHttpClient.Builder primaryBuilder = new OkHttpClient.Builder();
    primaryBuilder.connectionPool(primaryPool);
    primaryBuilder.connectTimeout(12L, TimeUnit.SECONDS);
    primaryBuilder.readTimeout(25L, TimeUnit.SECONDS);
    primaryBuilder.writeTimeout(25L, TimeUnit.SECONDS);
    // Caps the whole call, including redirects and retries, at 35 s, below what connect plus read
    // plus write would allow (12 + 25 + 25 = 62 s).
    primaryBuilder.callTimeout(35L, TimeUnit.SECONDS);
    primaryBuilder.followSslRedirects(true);
    primaryBuilder.followRedirects(true);
    primaryBuilder.retryOnConnectionFailure(true);
    primaryClient = primaryBuilder.build();
    ConnectionPool secondaryPool = new ConnectionPool(3, 2L, TimeUnit.MINUTES);
    OkHttpClient.Builder secondaryBuilder = new OkHttpClient.Builder();
    secondaryBuilder.connectionPool(secondaryPool);
    secondaryBuilder.connectTimeout(15L, TimeUnit.SECONDS);
    secondaryBuilder.readTimeout(60L, TimeUnit.SECONDS);
    secondaryBuilder.writeTimeout(30L, TimeUnit.SECONDS);
    // Likewise caps the call at 90 s against 15 + 60 + 30 = 105 s of phase timeouts.
    secondaryBuilder.callTimeout(90L, TimeUnit.SECONDS);
    secondaryBuilder.followSslRedirects(true);
    secondaryBuilder.followRedirects(true);
    secondaryBuilder.retryOnConnectionFailure(true);
    secondaryClient = secondaryBuilder.build();
  }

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
