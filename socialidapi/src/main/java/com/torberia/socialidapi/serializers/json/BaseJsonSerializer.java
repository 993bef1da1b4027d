/*
 * Base for JSON body serializers: subclasses fill a JSONObject, and wrapRoot can nest it, so
 * {"a":1} under root "user" becomes {"user":{"a":1}}.
 */
package com.torberia.socialidapi.serializers.json;

import org.json.JSONObject;

public abstract class BaseJsonSerializer<T> {
    public abstract JSONObject buildJson(T model, boolean includeRoot);

    protected JSONObject wrapRoot(JSONObject jsonObject, String rootKey, boolean includeRoot) {
        return includeRoot ? new JSONObject().put(rootKey, jsonObject) : jsonObject;
    }
}
