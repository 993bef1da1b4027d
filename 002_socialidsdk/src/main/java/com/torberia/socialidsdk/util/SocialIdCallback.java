package com.torberia.socialidsdk.util;

import com.torberia.socialidsdk.exceptions.SocialIdException;

/**
 * Gets an SDK call's result or its failure, on the main thread.
 */
public interface SocialIdCallback<T> {
    void onSuccess(T result);

    void onError(SocialIdException exception);
}
