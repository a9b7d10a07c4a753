/*
 * Formats a Street as "Street " with its name followed directly by its point, inside brackets.
 */
package net.lanmevel.lvivrouter.data;

final class StreetStringifier implements Stringifier
{
    @Override
    public final String describe(Object object) {
        Street street = (Street)object;
        StringBuilder builder = new StringBuilder("Street ");
        builder.append('[');
        builder.append(street.name);
        builder.append(street.point);
        builder.append(']');
        return builder.toString();
    }
}
