/*
 * Holds what every client shares: one RestClient that carries the authorization header, and an
 * environment that gives the base URL. A client starts a path in a fresh StringBuilder, then
 * memberUrl or collectionUrl add the id, sub-path and query and put the base URL in front.
 * setEnvironment must be called before any URL is built.
 */
package com.torberia.socialidapi.api;

import com.torberia.socialidapi.rest.RestClient;
import com.torberia.socialidapi.util.Environment;
import com.torberia.socialidapi.util.Util;

import java.util.Map;

/**
 * Base of every client: its REST client, environment and URL helpers.
 */
public abstract class BaseApi {
    protected final RestClient mApi = new RestClient();
    private Environment mEnvironment;

    public void setEnvironment(Environment environment) {
        mEnvironment = environment;
    }

    /**
     * Called by the authorization strategies once verified.
     */
    public void authorize(String authorizationHeader) {
        mApi.setAuthorization(authorizationHeader);
    }

    protected String memberUrl(StringBuilder endpoint, String subPath, int id, Map<String, String> query) {
        return memberUrl(endpoint, subPath, String.valueOf(id), query);
    }

    protected String memberUrl(StringBuilder endpoint, String subPath, String id, Map<String, String> query) {
        // The id is URL-encoded as one path segment. The builder passed in is changed in place, so
        // each call needs a new one.
        return collectionUrl(endpoint.append('/').append(Util.urlEncode(String.valueOf(id))), subPath, query);
    }

    protected String collectionUrl(StringBuilder endpoint, String subPath, Map<String, String> query) {
        if (subPath != null) {
            endpoint.append(subPath);
        }
        if (query != null && !query.isEmpty()) {
            endpoint.append('?').append(Util.formEncode(query));
        }
        // With no environment set this throws NullPointerException. With an empty query map no "?"
        // is added.
        return mEnvironment.getBaseUrl() + endpoint;
    }
}
