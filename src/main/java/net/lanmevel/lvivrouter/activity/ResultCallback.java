/*
 * Receives a result that was held back while its activity was paused; WeakActivityTask implements
 * it.
 */
package net.lanmevel.lvivrouter.activity;

public interface ResultCallback {

    void deliver(Object result);
}
