/*
 * Orders routes by type, then sort key, then name.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Comparator;

final class RouteComparator implements Comparator 
{
    @Override
    public final int compare(Object left, Object right)
    {
        Route lr = (Route)left, rr = (Route)right;
        int result = lr.getType().compareTo(rr.getType());

        if(result != 0)
            return result;
        else {
            // Sort keys 3 and 7 give -4, so the route with key 3 comes first.
            result = lr.getSortKey() - rr.getSortKey();

            if(result != 0)
                return result;
            else
                return lr.getName().compareTo(rr.getName());
        }
    }
}
