/*
 * Wraps each backend endpoint in a static method that builds request parameters through
 * RequestParams, sends them with GetRequest (or PostRequest for the one update call), and reports
 * back through ApiCallback with the response's string form or with onFailure. Several endpoints
 * also keep a row in CacheDatabase, keyed by the endpoint URL followed by suffixes such as the
 * league id, match id, club id, round or formatted date. Each cached method first inserts a
 * CachedResponse holding only that key if exists reports it absent. Then, on a non-null response,
 * it calls onSuccess before writing the body under the same key. A null response and a Volley
 * error both end in onFailure, with nothing passed to the caller.
 */
package com.ixralor.multileagues.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.database.CacheDatabase;
import com.ixralor.multileagues.model.CachedResponse;
import com.ixralor.multileagues.network.RequestParams;
import com.ixralor.multileagues.util.DateFormatter;
import com.ixralor.multileagues.volley.ErrorCallback;
import com.ixralor.multileagues.volley.GetRequest;
import com.ixralor.multileagues.volley.PostRequest;
import com.ixralor.multileagues.volley.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Backend calls. Cached endpoints register their cache key before the request
 * and store the response under that key once it arrives.
 */
public class ApiService {
    /**
     * Log tag shared by every cache insert and update message in this class; the other log calls
     * use literal tags.
     */
    private static String TAG = "a";

    public static void loadLeagueStanding(Context context, boolean showProgressDialog, ApiCallback callback) {
        // The key is the standing URL followed directly by AppConfig.leagueId, so league "7" gives
        // a key ending in showLeagueStanding7. Checking exists first means insert runs only for a
        // key not yet registered.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showLeagueStanding" + AppConfig.leagueId)) {
            CachedResponse apiLog = new CachedResponse();
            Log.e("rankkh", "https://api.example/multileagues/backend/web/index.php/api/showLeagueStanding" + AppConfig.leagueId);
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showLeagueStanding" + AppConfig.leagueId);
            // The boolean from insert only decides whether the success message is logged; a failed
            // insert does not stop the request below.
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }

        // The request goes to the endpoint URL without the league suffix; the suffix exists only
        // in the cache key.
        Map<String, String> params = RequestParams.paramsForLeague();

        final String leagueId = AppConfig.leagueId;
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showLeagueStanding", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // A null response is treated as a failure, so no cache write happens and the
                // caller gets onFailure.
                if (response != null) {
                    // onSuccess runs before the cache write, so the caller sees the data first,
                    // and an exception thrown from onSuccess would skip the updateResponse call
                    // below.
                    callback.onSuccess(response.toString());
                    Log.e("Standingdsss:", String.valueOf(response));
                    // Must build the key exactly as on the existence check, or the update targets
                    // a row other than the one registered. The league id is the one read when the
                    // request was sent, so a league switched meanwhile does not change the key.
                    CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showLeagueStanding" + leagueId);
                } else {
                    callback.onFailure();
                    Log.e("Standing Error1:", String.valueOf(response));
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // The Volley error is logged and then reduced to onFailure; the caller receives no
                // error object and cannot tell a network error from a null response.
                Log.e("Standing Error:", String.valueOf(error));
                callback.onFailure();
            }
        });
    }

    public static void loadDashboard(Context context, String date, String leagueId, boolean showProgressDialog, ApiCallback callback) {
        // The dashboard is cached per date only. The key is the dashboard URL plus whatever
        // DateFormatter.convertDate returns for date with the yyyyMMdd pattern. leagueId goes only
        // into the request params, so dashboards of different leagues for one date share one cache
        // row.
        String dateSuffix = DateFormatter.convertDate("", date, "yyyyMMdd");
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showDashboard" + dateSuffix)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showDashboard" + dateSuffix);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        // The params carry date and leagueId as the caller passed them, not the formatted suffix
        // used in the key.
        Map<String, String> params = RequestParams.paramsForDate(date, leagueId);

        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showDashboard", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());

                    // Uses dateSuffix from the enclosing call, so the key matches the one registered
                    // before the request.
                    if (CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showDashboard" + dateSuffix)) {
                        Log.e(TAG, "Update successfully");

                    }
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    /**
     * Fetches the events of one match without touching CacheDatabase, so only the callback ever
     * receives the result.
     */
    public static void loadEvents(Context context, String matchId, boolean showProgressDialog, ApiCallback callback) {
        Map<String, String> params = RequestParams.paramsForId(matchId);

        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showEvents", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadUrl(Context context, String url, boolean showProgressDialog, ApiCallback callback) {
        // Whatever the caller puts into url is requested as is, with an empty parameter map, and
        // nothing is cached.
        HashMap<String, String> params = new HashMap<>();

        new GetRequest(context, url, params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadRssByLeague(Context context, boolean showProgressDialog, ApiCallback callback) {
        // Requests the feed for the current league with the league params; like loadEvents, it
        // writes no cache row.
        Map<String, String> params = RequestParams.paramsForLeague();
        params.toString();
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showRssByLeague", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    response.toString();
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });

    }

    /**
     * Cached per league, for the group table's offline path. Params are built from both context
     * and clubId.
     */
    public static void loadGroupStanding(Context context, boolean showProgressDialog, String clubId, ApiCallback callback) {
        // The key ends in the league id only. clubId changes the request params but not the row,
        // so calls for two clubs in the same league register and update the same cache entry.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showGroupStanding" + AppConfig.leagueId)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showGroupStanding" + AppConfig.leagueId);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        Map<String, String> params = RequestParams.paramsForGroup(context, clubId);
        // Captured for the same reason as in loadLeagueStanding, so that the update in the
        // callback targets the row registered above.
        final String leagueId = AppConfig.leagueId;
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showGroupStanding", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    response.toString();
                    CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showGroupStanding" + leagueId);
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadLeagueList(Context context, boolean showProgressDialog, ApiCallback callback) {
        // The key is the bare endpoint URL with no suffix, so the whole app has a single cached
        // league list, passed to updateResponse on every non-null response.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showLeagueList")) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showLeagueList");

            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }

        HashMap<String, String> params = new HashMap<>();
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showLeagueList", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    // The boolean from updateResponse only controls the log line. A failed write
                    // is not reported to the caller, who has already received onSuccess.
                    if (CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showLeagueList")) {
                        Log.e(TAG, "Update successfully");
                    }
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadLineup(Context context, String matchId, boolean showProgressDialog, ApiCallback callback) {
        // Keyed by match id alone, with no league id; matchId "450" gives a key ending in
        // showLineup450. The callback closes over the same matchId parameter, so the key used by
        // the update equals the one registered here.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showLineup" + matchId)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showLineup" + matchId);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        Map<String, String> params = RequestParams.paramsForId(matchId);
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showLineup", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    if (CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showLineup" + matchId)) {
                        Log.e(TAG, "Update successfully");
                    }
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadMatchDetail(Context context, String matchId, boolean showProgressDialog, ApiCallback callback) {
        // Uses the same scheme as loadLineup on the match-detail endpoint. The endpoint path
        // differs between the two keys, so the lineup and the detail of one match occupy different
        // rows.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchDetail" + matchId)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showMatchDetail" + matchId);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        Map<String, String> params = RequestParams.paramsForId(matchId);
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchDetail", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    if (CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showMatchDetail" + matchId)) {
                        Log.e(TAG, "Update successfully");
                    }
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });

    }

    public static void loadMatchListByClub(Context context, String clubId, boolean showProgressDialog, ApiCallback callback) {
        // The key joins the URL, the league id and clubId with no separator, so league "3" and
        // club "12" give a key ending in showMatchListByClub312.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClub" + AppConfig.leagueId + clubId)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showMatchListByClub" + AppConfig.leagueId + clubId);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }

        // paramsForClub receives only clubId; the league id appears in the cache key, not in the
        // arguments passed here.
        Map<String, String> params = RequestParams.paramsForClub(clubId);
        final String leagueId = AppConfig.leagueId;
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClub", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());

                    // The league id is the one read when the request was sent, so the key
                    // matches the registered one even if the league has changed.
                    if (CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClub" + leagueId + clubId)) {
                        Log.e(TAG, "Update successfully");

                    }
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadMatchListByClubAndRound(Context context, String clubId, String round, boolean showProgressDialog, ApiCallback callback) {
        // round follows clubId in the key, so league "3", club "12" and round "5" give a key
        // ending in showMatchListByClubAndRound3125. The update in the callback repeats the same
        // three parts in the same order, using the league id captured below.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound" + AppConfig.leagueId + clubId + round)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound" + AppConfig.leagueId + clubId + round);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        Map<String, String> params = RequestParams.paramsForClubRound(clubId, round);
        final String leagueId = AppConfig.leagueId;
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    if (CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showMatchListByClubAndRound" + leagueId + clubId + round)) {
                        Log.e(TAG, "Update successfully");
                    }
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadMatchListByRound(Context context, String round, boolean showProgressDialog, ApiCallback callback) {
        // The key is the league id followed by round, so league "3" and round "5" give a key
        // ending in showMatchListByRound35.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchListByRound" + AppConfig.leagueId + round)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showMatchListByRound" + AppConfig.leagueId + round);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        Map<String, String> params = RequestParams.paramsForRound(round);
        final String leagueId = AppConfig.leagueId;
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showMatchListByRound", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    if (CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showMatchListByRound" + leagueId + round)) {
                        Log.e(TAG, "Update successfully");
                    }
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
                // onFailure runs before Log.wtf, so the caller is notified even if the system
                // configuration makes Log.wtf end the process.
                Log.wtf("Error", error);
            }
        });
    }

    public static void loadRound(Context context, boolean showProgressDialog, ApiCallback callback) {
        // Caches the round list per league under the showRound URL plus the league id, read here
        // and captured again below for the update.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showRound" + AppConfig.leagueId)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showRound" + AppConfig.leagueId);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        Map<String, String> params = RequestParams.paramsForLeague();

        final String leagueId = AppConfig.leagueId;
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showRound", params, showProgressDialog, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    // The boolean from updateResponse is discarded, so a failed write leaves no
                    // log line.
                    CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showRound" + leagueId);
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    public static void loadDeviceSetting(Context context, ApiCallback callback) {
        // This method takes no progress-dialog flag and passes false to GetRequest, so this fetch
        // never shows a dialog. The response is cached per league in the same way as the standing.
        if (!CacheDatabase.exists(context, "https://api.example/multileagues/backend/web/index.php/api/showDeviceSetting" + AppConfig.leagueId)) {
            CachedResponse apiLog = new CachedResponse();
            apiLog.setUrl("https://api.example/multileagues/backend/web/index.php/api/showDeviceSetting" + AppConfig.leagueId);
            if (CacheDatabase.insert(context, apiLog)) {
                Log.e(TAG, "INSERT successfully");
            }
        }
        Map<String, String> params = RequestParams.paramsForImei(context);

        // Params come from paramsForImei(context), while the cache key carries only the league id.
        final String leagueId = AppConfig.leagueId;
        new GetRequest(context, "https://api.example/multileagues/backend/web/index.php/api/showDeviceSetting", params, false, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    callback.onSuccess(response.toString());
                    CacheDatabase.updateResponse(context, response.toString(), "https://api.example/multileagues/backend/web/index.php/api/showDeviceSetting" + leagueId);
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }

    /**
     * Sends the notification status and the selected club and country ids. Nothing is cached and no
     * progress dialog is shown.
     */
    public static void updateDeviceSetting(Context context, String notificationStatus, String clubAndCountryIds, ApiCallback callback) {
        // Only this call passes notificationStatus and clubAndCountryIds on. paramsForStatus also
        // receives the context, and nothing in this method changes the two strings first.
        Map<String, String> params = RequestParams.paramsForStatus(context, notificationStatus, clubAndCountryIds);
        // This is the only call sent through PostRequest, which takes the extra argument 0
        // that GetRequest does not.
        new PostRequest(context, "https://api.example/multileagues/backend/web/index.php/api/updateDeviceSetting", params, 0, false, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // A null reply counts as a failure here as well, even though this call is a write.
                // Any non-null body is handed on in its string form.
                if (response != null) {
                    callback.onSuccess(response.toString());
                } else {
                    callback.onFailure();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        });
    }
}
