/*
 * Runs one HTTP request on an ExecutorService and reports the outcome through a ResponseListener.
 * Callers set the network check and the listener, then call execute, which captures the listener
 * at that moment. The pool task checks cancellation and connectivity, then calls send in a loop
 * until a reply is read or the attempts run out, wrapping the attempts in onStart and onFinish.
 * cancel shares two volatile fields with the task: the flag checked between steps, and the open
 * connection, which it disconnects to break a blocking call.
 */
package com.cashfree.pg.network;

import com.cashfree.pg.base.Describable;
import com.cashfree.pg.base.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;

/**
 * One HTTP call run on the given pool: GET when there is no body, POST with the body as JSON otherwise. A 2xx status
 * goes to onResponse, any other to onError; a failed connection is tried again up to the RetryPolicy's count, then
 * onErrorAfterRetry. The system property {@value #GATEWAY_URL} (e.g. http://127.0.0.1:8080), when set, replaces the
 * scheme and host of the gateway hosts.
 */
public abstract class BaseNetworkRequest implements Describable {

  public static final String GATEWAY_URL = "pg.gateway.url";
  /**
   * gatewayUrl rewrites only urls that start with one of these hosts followed by "/".
   */
  private static final String[] GATEWAY_HOSTS = {"https://api.pgprovider.example", "https://sandbox.pgprovider.example"};

  private final String identifier;
  private final ContentType contentType;
  private final RetryPolicy retryPolicy;
  private final ExecutorService backgroundPool;
  private NetworkClient networkChecks;
  private ResponseListener responseListener;
  /**
   * Volatile because cancel() runs on the caller's thread while the pool thread reads these
   * fields.
   */
  private volatile boolean cancelled;
  private volatile HttpURLConnection connection;

  public BaseNetworkRequest(String identifier, ContentType contentType, RetryPolicy retryPolicy,
                            ExecutorService backgroundPool) {
    this.identifier = identifier;
    this.contentType = contentType;
    this.retryPolicy = retryPolicy;
    this.backgroundPool = backgroundPool;
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setNetworkChecks(NetworkClient networkChecks) {
    this.networkChecks = networkChecks;
  }

  public void setResponseListener(ResponseListener responseListener) {
    this.responseListener = responseListener;
  }

  public void execute(String url, RequestBody body, Map<String, String> headers) {
    execute(url, body, headers, false, null);
  }

  /**
   * No key is known to this SDK for body encryption, so an encrypted body is sent as the same JSON; encryptedFields
   * is always empty.
   */
  public void execute(String url, RequestBody body, Map<String, String> headers, boolean bodyEncrypted,
                      Set<String> encryptedFields) {
    // Captured now, so a later setResponseListener does not change where this call reports.
    ResponseListener listener = responseListener;
    backgroundPool.execute(() -> {
      // A cancel made before the task starts gives only onRequestCancelled, with no onStart or
      // onFinish.
      if (cancelled) {
        listener.onRequestCancelled();
        return;
      }
      // With no network checks set, connectivity is not checked. A missing connection also skips
      // onStart and onFinish.
      if (networkChecks != null && !networkChecks.isNetworkConnected()) {
        listener.onNetworkNotConnected();
        return;
      }
      listener.onStart();
      try {
        // Traced: with RetryPolicy(3), failures on attempts 1 and 2 loop again and a third failure
        // calls onErrorAfterRetry. Since the check runs only after a failure, a count of 0 or less
        // acts like 1.
        for (int attempt = 1; ; attempt++) {
          try {
            send(url, body, headers, listener);
            // Any reply that is read, 2xx or not, ends the loop. Only an IOException leads to
            // another attempt.
            return;
          } catch (IOException e) {
            // An IOException caused by cancel()'s disconnect is reported as a cancellation, not
            // retried.
            if (cancelled) {
              listener.onRequestCancelled();
              return;
            }
            if (attempt >= retryPolicy.getAttempts()) {
              listener.onErrorAfterRetry();
              return;
            }
          }
        }
      } finally {
        // Runs on every path past onStart, including an unchecked exception thrown from send.
        listener.onFinish();
      }
    });
  }

  private void send(String url, RequestBody body, Map<String, String> headers, ResponseListener listener)
      throws IOException {
    HttpURLConnection http = (HttpURLConnection) new URL(gatewayUrl(url)).openConnection();
    // Published before connecting, so cancel() can disconnect this attempt while it blocks.
    connection = http;
    try {
      // Values are in milliseconds: 15 s to connect and 30 s per read. A timeout is an IOException
      // and counts as a failed attempt.
      http.setConnectTimeout(15000);
      http.setReadTimeout(30000);
      if (headers != null) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
          // Headers with a null value are skipped.
          if (header.getValue() != null) {
            http.setRequestProperty(header.getKey(), header.getValue());
          }
        }
      }
      if (body != null) {
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", contentType.getValue());
        byte[] json;
        try {
          // The body is serialised again on every attempt.
          json = body.toJSON().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
          // A body that cannot be serialised is wrapped unchecked, so it leaves the retry loop
          // instead of being retried.
          throw new IllegalStateException(e);
        }
        try (OutputStream out = http.getOutputStream()) {
          out.write(json);
        }
      }
      int status = http.getResponseCode();
      boolean ok = status >= 200 && status < 300;
      // For a non-2xx status getErrorStream may be null; read then returns an empty array, and
      // onError gets zero bytes.
      byte[] reply = read(ok ? http.getInputStream() : http.getErrorStream());
      // A cancel arriving while the reply is being read drops the reply, even if it arrived whole.
      if (cancelled) {
        listener.onRequestCancelled();
      } else if (ok) {
        listener.onResponse(reply);
      } else {
        listener.onError(reply);
      }
    } finally {
      // Every attempt is disconnected, including one that threw, before the next attempt opens a
      // new connection.
      http.disconnect();
    }
  }

  private static String gatewayUrl(String url) {
    // With the property set to <base>, a url of the form <gateway host>/pg/... becomes
    // <base>/pg/...; other urls pass through unchanged.
    String gateway = System.getProperty(GATEWAY_URL);
    if (gateway != null) {
      for (String host : GATEWAY_HOSTS) {
        if (url.startsWith(host + "/")) {
          return gateway + url.substring(host.length());
        }
      }
    }
    return url;
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (in != null) {
      try (InputStream stream = in) {
        byte[] buffer = new byte[4096];
        // Stops when read returns 0 or -1.
        for (int n; (n = stream.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
      }
    }
    return out.toByteArray();
  }

  /** Drops the request: a call not yet answered ends with onRequestCancelled instead of its reply. */
  public void cancel() {
    // Set before the disconnect, so the pool thread sees it when the disconnect makes its read
    // fail, and reports cancellation instead of retrying.
    cancelled = true;
    HttpURLConnection http = connection;
    if (http != null) {
      http.disconnect();
    }
  }
}
