/*
 * Anything nameable in SQL, as in FROM or CREATE TABLE.
 */
package net.lanmevel.lvivrouter.sql;

public interface Table {
    String getName();
}
