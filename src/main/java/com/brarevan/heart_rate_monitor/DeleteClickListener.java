/*
 * Dialog delete handler: removes the record at the database position the fragment computed,
 * rebuilds the adapter from the database, and restores the list's scroll position captured before
 * the rebuild.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;
import android.view.View;

class DeleteClickListener implements DialogInterface.OnClickListener {
    private final HistoryFragment fragment;
    private final long itemId;

    DeleteClickListener(HistoryFragment fragment, long itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        fragment.database.deleteAt((int) itemId);
        fragment.historyItems.remove((Long) itemId);
        // Capture the first visible row and its pixel offset inside the top padding so
        // setSelectionFromTop can put the list back where it was; an empty list gives offset 0.
        int index = fragment.historyList.getFirstVisiblePosition();
        View v = fragment.historyList.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        if (v != null) top -= fragment.historyList.getPaddingTop();
        fragment.adapter = fragment.buildAdapter();
        fragment.refreshPending = true;
        fragment.adapter.notifyDataSetChanged();
        fragment.historyList.invalidateViews();
        fragment.historyList.setSelectionFromTop(index, top);
    }
}
