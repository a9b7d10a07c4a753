/*
 * Supplies the list of taxis for a given operator string.
 */
package net.lanmevel.lvivrouter.data;

import java.util.List;

public interface TaxiSource
{
    public List taxisFor(String operator);
}
