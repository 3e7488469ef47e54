package com.telvito.birthdayplus.view.stickylistheaders;

/**
 * The same contract as StickyListHeadersAdapter, under the name some adapters implement.
 */
public interface StickyHeaderAdapter extends StickyListHeadersAdapter {
}
