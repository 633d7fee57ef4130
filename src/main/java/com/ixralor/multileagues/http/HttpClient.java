package com.ixralor.multileagues.http;

import android.content.Context;

import com.ixralor.multileagues.database.CacheDatabase;
import com.ixralor.multileagues.model.HttpResponse;

/**
 * Offline reads: the response ApiService cached under the given URL key.
 */
public class HttpClient {

    /**
     * Null when nothing has been stored under url.
     */
    public static HttpResponse get(Context context, String url) {
        String response = CacheDatabase.getResponse(context, url);
        if (response == null) {
            return null;
        }
        return new HttpResponse(response);
    }
}
