/*
 * Maps a House to its number, and throws ClassCastException for any other object.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

final class HouseKeyFunction implements Transformer
{
    @Override
    public final Object apply(Object object) 
    {
        House house = (House)object;
        return house.getNumber();
    }
}
