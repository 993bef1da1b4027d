/*
 * A subclass supplies doInForeground; mException carries a failure from the background thread to
 * onPostExecute, which AsyncTask runs on the main thread with doInBackground's writes visible.
 * Success or failure is decided by mException alone, so a doInForeground that returns null still
 * reaches onSuccess(null).
 */
package com.torberia.socialidsdk.util;

import android.os.AsyncTask;

import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidsdk.exceptions.SocialIdException;

import java.io.IOException;

/**
 * Runs doInForeground off the main thread and hands its result or failure to the callback on the
 * main thread.
 */
public abstract class SocialIdAsyncTask<T> extends AsyncTask<Void, Void, T> {
    private final SocialIdCallback<T> mCallback;
    private SocialIdException mException;

    public SocialIdAsyncTask(SocialIdCallback<T> callback) {
        mCallback = callback;
    }

    protected abstract T doInForeground() throws IOException, SocialIdApiException;

    @Override
    protected T doInBackground(Void... params) {
        try {
            return doInForeground();
        } catch (IOException | SocialIdApiException e) {
            // Only IOException and SocialIdApiException are caught and wrapped; any other
            // exception never becomes an onError call.
            mException = new SocialIdException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onSuccess(result);
        }
    }
}
