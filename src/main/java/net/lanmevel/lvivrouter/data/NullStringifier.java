/*
 * Returns the fixed text "(null)" whatever the argument is.
 */
package net.lanmevel.lvivrouter.data;

final class NullStringifier implements Stringifier
{
    @Override
    public final String describe(Object object)
    {
        return "(null)";
    }
}
