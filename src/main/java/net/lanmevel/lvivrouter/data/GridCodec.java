/*
 * Converts between compact grid coordinates and GeoPoint values measured from one fixed origin. It
 * also wraps string encoding calls, turning their checked exception into an AssertionError.
 */
package net.lanmevel.lvivrouter.data;

import java.io.UnsupportedEncodingException;

import net.lanmevel.lvivrouter.geo.GeoPoint;

final class GridCodec
{
    // grid coordinates are half-unit offsets from a fixed origin point
    static final GeoPoint toGeoPoint(int x, int y)
    {
        // One grid step is two units, so x = 3 gives the origin latitude + 6.
        return new GeoPoint(49839185 + (x << 1), 24020045 + (y << 1));
    }

    static final int toGridX(GeoPoint point)
    {
        // The arithmetic shift rounds toward negative infinity, so offsets 6 and 7 both give 3,
        // and offset -1 gives -1.
        return (point.getLatitude() - 49839185) >> 1;
    }

    static final int toGridY(GeoPoint point)
    {
        return (point.getLongitude() - 24020045) >> 1;
    }

    private static byte[] toBytes(String string, String encoding)
    {
        try {
            return string.getBytes(encoding);
        } catch(UnsupportedEncodingException e) {
            throw new AssertionError(e); 
        }
    }

    private static String decodeBytes(byte[] bytes, String encoding) 
    {
        try {
            return new String(bytes, encoding);
        } catch(UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
