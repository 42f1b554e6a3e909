/*
 * Runnable that notifies the fragment's adapter only when refreshPending is set, clearing the flag
 * first so each request notifies once.
 */
package com.brarevan.heart_rate_monitor;

class AdapterRefresher implements Runnable {
    private final HistoryFragment fragment;

    AdapterRefresher(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.refreshPending) {
            fragment.refreshPending = false;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
