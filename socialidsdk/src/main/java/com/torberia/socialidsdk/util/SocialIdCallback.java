/*
 * Receives either the result or the failure of one SDK call.
 */
package com.torberia.socialidsdk.util;

import com.torberia.socialidsdk.exceptions.SocialIdException;

public interface SocialIdCallback<T> {
    void onSuccess(T result);

    void onError(SocialIdException exception);
}
