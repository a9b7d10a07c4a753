/*
 * Orders strings by the integers Strings.parseLeadingInt reads from them, using String.compareTo
 * only when those integers are equal.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Comparator;

import net.lanmevel.function.Strings;

final class LeadingNumberComparator implements Comparator
{
    @Override
    public final int compare(Object left, Object right)
    {
        String a = (String)left, b = (String)right;
        int inta = Strings.parseLeadingInt(a);
        int intb = Strings.parseLeadingInt(b);
        // For example, parsed values 9 and 10 give -1 whatever the rest of the text is.
        return inta == intb? a.compareTo(b) : (inta < intb? -1 : 1);
    }
}
