/*
 * Called by HistoryMenuCallbacks when the clear-history menu item is selected.
 */
package net.lanmevel.lvivrouter.activity;

interface HistoryClearListener {
    void onClearRequested();
}
