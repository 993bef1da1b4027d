/*
 * Reads optional values out of org.json objects without throwing. Arrays become lists or sets,
 * JSON nulls read as empty strings, and date strings become UTC Dates. The typed collection
 * readers all go through optCollection, which uses a JSONArrayOptGetter to read each element as
 * the target type. The date readers go through optString, so a missing or null value yields null
 * instead of a parse attempt.
 */
package com.torberia.socialidapi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseJsonExtensions {
    protected List<String> optStringList(JSONObject data, String key) {
        // The cast holds because optCollection returns the same collection it was given.
        return (List<String>) optStringCollection(new ArrayList<String>(), data, key);
    }

    protected Set<String> optStringSet(JSONObject data, String key) {
        return (Set<String>) optStringCollection(new HashSet<String>(), data, key);
    }

    protected Collection<String> optStringCollection(Collection<String> collection, JSONObject data, String key) {
        return optCollection(collection, data, key, new JSONArrayOptGetter<String>() {
            @Override
            public String opt(JSONArray jsonArray, int index) {
                return jsonArray.optString(index);
            }
        });
    }

    protected List<Integer> optIntegerList(JSONObject data, String key) {
        return (List<Integer>) optIntegerCollection(new ArrayList<Integer>(), data, key);
    }

    protected Set<Integer> optIntegerSet(JSONObject data, String key) {
        return (Set<Integer>) optIntegerCollection(new HashSet<Integer>(), data, key);
    }

    protected Collection<Integer> optIntegerCollection(Collection<Integer> collection, JSONObject data, String key) {
        return optCollection(collection, data, key, new JSONArrayOptGetter<Integer>() {
            @Override
            public Integer opt(JSONArray jsonArray, int index) {
                // optInt returns 0 for an element that is not a number, so such entries are read
                // as 0 rather than skipped.
                return jsonArray.optInt(index);
            }
        });
    }

    protected <C> Collection<C> optCollection(Collection<C> collection,
                                              JSONObject jsonObject,
                                              String key,
                                              JSONArrayOptGetter<C> optGetter) {
        // optJSONArray gives null for a missing key or a non-array value, and the collection is
        // then returned unchanged; any items it already held are kept.
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                collection.add(optGetter.opt(jsonArray, i));
            }
        }

        return collection;
    }

    protected String optString(JSONObject jsonObject, String key) {
        String value = jsonObject.optString(key);
        // optString returns "" for a missing key and the text "null" for a JSON null; both end up
        // as "", and so does a real string "null".
        if (value.equals("null")) value = "";
        return value;
    }

    protected Date optDate(JSONObject jsonObject, String key) {
        String date = optString(jsonObject, key);
        if (date.isEmpty()) return null;

        Date tmpDate = null;
        try {
            // parse reads only a leading match, so a full timestamp here gives midnight UTC of its
            // day; text it cannot parse is logged and yields null.
            tmpDate = dateFormatter().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tmpDate;
    }

    protected Date optDateTime(JSONObject jsonObject, String key) {
        String date = optString(jsonObject, key);
        if (date.isEmpty()) return null;

        Date tmpDate = null;
        try {
            tmpDate = datetimeFormatter().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tmpDate;
    }

    protected SimpleDateFormat dateFormatter() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    protected SimpleDateFormat datetimeFormatter() {
        // The quoted 'Z' is a literal, so the input must end in Z, and the time is read as UTC
        // through the zone set below rather than from the text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    interface JSONArrayOptGetter<C> {
        C opt(JSONArray jsonArray, int index);
    }
}
