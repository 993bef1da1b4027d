/*
 * Parses a response body into a JSONObject and passes it to the subclass's buildModel; a body that
 * isn't a JSON object throws JSONException.
 */
package com.torberia.socialidapi.builders;

import com.torberia.socialidapi.rest.Response;
import com.torberia.socialidapi.util.BaseJsonExtensions;

import org.json.JSONObject;

public abstract class BaseJsonBuilder<T> extends BaseJsonExtensions {
    public T buildModel(Response response) {
        return buildModel(new JSONObject(response.getBody()));
    }

    protected abstract T buildModel(JSONObject jsonObject);
}
