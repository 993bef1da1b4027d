/*
 * Sends one HTTP request per call over HttpURLConnection and returns its status, headers and UTF-8
 * body as a Response. The four public methods only choose the HTTP method and content type, and
 * all of them go through request. request sets Accept: application/json, then the Authorization
 * value that setAuthorization stored on this instance, then the caller's headers. Because the
 * caller's headers are set last, they can replace either of the first two. A body is written only
 * when it is non-null, so GET sends none, and the connection is disconnected on every path,
 * including thrown errors.
 */
package com.torberia.socialidapi.rest;

import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.exceptions.UnauthorizedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A 401 answer becomes an UnauthorizedException, any other non-2xx one a SocialIdApiException.
 */
public class RestClient {
    private static final String JSON = "application/json";
    private static final String FORM_ENCODED = "application/x-www-form-urlencoded";

    /**
     * Null until setAuthorization is called, and while it is null no Authorization header is sent;
     * the value applies to every later request on this instance.
     */
    private String mAuthorization;

    public void setAuthorization(String authorization) {
        mAuthorization = authorization;
    }

    public Response get(String url, Map<String, String> headers) throws IOException, SocialIdApiException {
        return request("GET", url, headers, null, null);
    }

    public Response postJson(String url, Map<String, String> headers, String json) throws IOException, SocialIdApiException {
        return request("POST", url, headers, JSON, json);
    }

    public Response putJson(String url, Map<String, String> headers, String json) throws IOException, SocialIdApiException {
        return request("PUT", url, headers, JSON, json);
    }

    public Response postFormEncoded(String url, Map<String, String> headers, String form) throws IOException, SocialIdApiException {
        return request("POST", url, headers, FORM_ENCODED, form);
    }

    private Response request(String method, String url, Map<String, String> headers,
                             String contentType, String body) throws IOException, SocialIdApiException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", JSON);
            if (mAuthorization != null) {
                connection.setRequestProperty("Authorization", mAuthorization);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }

            int status = connection.getResponseCode();
            // Statuses below 400 are read from the input stream and 400 and above from the error
            // stream, because getInputStream throws for error statuses. The error stream can be
            // null, and the next step turns that into an empty text.
            InputStream inputStream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = inputStream == null ? "" : new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
            Map<String, List<String>> responseHeaders = connection.getHeaderFields();
            // 401 is tested before the general non-2xx check so that it gets its own exception
            // type. That exception carries the body and the response headers (for example
            // WWW-Authenticate) but not the method or URL.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new UnauthorizedException(text, responseHeaders);
            }
            // Integer division maps 200 to 299 onto 2. A 3xx that reaches this point, such as 304
            // giving 3, also throws, with method, URL, status and body in the message.
            if (status / 100 != 2) {
                throw new SocialIdApiException(method + " " + url + ": " + status + " " + text, responseHeaders);
            }
            return new Response(status, responseHeaders, text);
        } finally {
            connection.disconnect();
        }
    }
}
