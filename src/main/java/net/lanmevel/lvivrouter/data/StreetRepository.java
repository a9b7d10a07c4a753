/*
 * Declares street lookups: resolving a street in a language, listing the houses on a street, and
 * listing all streets for a language.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Set;

import net.lanmevel.lvivrouter.translit.Language;

public interface StreetRepository
{
    public Street resolveStreet(Street street, Language language);

    public Set housesOnStreet(Street street);

    public Set streetsIn(Language language);
}
