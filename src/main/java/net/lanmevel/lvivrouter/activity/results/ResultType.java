/*
 * Enumerates four result categories: direct route, compound route, taxi and header.
 */
package net.lanmevel.lvivrouter.activity.results;

enum ResultType {
    DIRECT_ROUTE, COMPOUND_ROUTE, TAXI, HEADER, ;
}
