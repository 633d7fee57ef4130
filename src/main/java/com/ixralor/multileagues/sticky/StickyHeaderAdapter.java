package com.ixralor.multileagues.sticky;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A list adapter whose rows carry a header id and a header view, shown by a
 * StickyListHeadersListView: one header per run of rows with the same id, kept on top while its
 * rows scroll.
 */
public interface StickyHeaderAdapter extends StickyListHeadersAdapter {
}
