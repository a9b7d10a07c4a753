/*
 * Supplies one object on request through get, which takes no argument.
 */
package net.lanmevel.lvivrouter.activity.results;

interface ValueSource {

    Object get();
}
