// Stand-in for an (unidentified) analytics SDK's PageTracker: page analytics record nothing.
package com.analytics.pages;

public class PageTracker {
    private PageTracker() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
