/*
 * Builds a SparseArray from street id to Street, sized at the start to the collection. When ids
 * repeat, the street met last wins.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import java.util.Collection;

final class StreetIndex
{
    static SparseArray byId(Collection streets)
    {
        SparseArray streetsById = new SparseArray(streets.size());

        for(Street street : (Collection<Street>)streets) {
            streetsById.put(street.id, street);
        }
        
        return streetsById;
    }
}
