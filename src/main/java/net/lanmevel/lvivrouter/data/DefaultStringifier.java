/*
 * Describes an object as its simple class name, "@" and its hex identity hash, e.g.
 * "Route@1b6d3586"; a null object throws NullPointerException.
 */
package net.lanmevel.lvivrouter.data;

/**
 * Describes an object by its class and identity hash, without calling its toString, which may
 * lead back here.
 */
final class DefaultStringifier implements Stringifier
{
    @Override
    public final String describe(Object object)
    {
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
