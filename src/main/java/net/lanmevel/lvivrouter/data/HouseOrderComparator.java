/*
 * Orders houses by numeric value, then by the text of their number.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Comparator;

final class HouseOrderComparator implements Comparator
{
    @Override
    public final int compare(Object left, Object right)
    {
        House leftHouse = (House)left; House rightHouse = (House)right;
        int a = leftHouse.numericValue, b = rightHouse.numericValue;
        // Ties on numeric value fall back to string order, so "12" sorts before "12a".
        return a == b? leftHouse.number.compareTo(rightHouse.number) : 
                (a < b? -1 : 1);
    }
}
