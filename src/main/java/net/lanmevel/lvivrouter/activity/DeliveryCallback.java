/*
 * Receives a result that was held back while an activity was paused; BaseActivity.onResume calls
 * deliver.
 */
package net.lanmevel.lvivrouter.activity;

public interface DeliveryCallback {

    void deliver(Object result);
}
