/*
 * Enumerates four kinds of list items: street, taxi phone, header and progress.
 */
package net.lanmevel.lvivrouter.activity.results;

enum ItemKind {
    STREET, TAXI_PHONE, HEADER,  PROGRESS, ;
}
