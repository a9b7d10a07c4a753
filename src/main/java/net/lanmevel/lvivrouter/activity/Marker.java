/*
 * Declares no members, so implementing it adds only the type.
 */
package net.lanmevel.lvivrouter.activity;

interface Marker {
}
