package com.ixralor.multileagues.callback;

import com.ixralor.multileagues.model.MatchDetails;

/**
 * Hands the match of a tapped row (its bell) back to the screen that owns the list.
 */
public interface MatchCallback {
    void onMatchLoaded(MatchDetails matchDetails);
}
