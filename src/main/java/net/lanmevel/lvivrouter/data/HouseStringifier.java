/*
 * Formats a House as its street name, number and point inside brackets.
 */
package net.lanmevel.lvivrouter.data;

final class HouseStringifier implements Stringifier
{
    @Override
    public final String describe(Object object)
    {
        House house = (House)object;
        StringBuilder builder = new StringBuilder("House ");
        builder.append('[');
        builder.append(house.street.name);
        builder.append(", ");
        // The point is appended right after the number with no separator, so the text reads "House
        // [Main, 12" then the point's text, then "]".
        builder.append(house.number);
        builder.append(house.point);
        builder.append(']');
        return builder.toString();
    }
}
