/*
 * Joins a street and a suffix: ("Zelena", "12") gives "Zelena, 12", an empty suffix drops the
 * comma, and an empty street gives "".
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Strings;

public final class AddressJoiner
{
    public static String join(CharSequence street, CharSequence suffix)
    {
        return Strings.isNullOrEmpty(street)? 
          "" : street + (Strings.isNullOrEmpty(suffix)? "" : (", " + suffix));
    }
}
