package net.lanmevel.lvivrouter.data;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;

import net.lanmevel.function.Throwables;
import net.lanmevel.lvivrouter.geo.GeoPoint;

final class GridCodec
{
    private static final Cipher cipher;

    static {
        try {
            byte[] bytes = toBytes("", "ISO-8859-1"); 
            int len = bytes.length;

            for(int i = 0; i < len; ++i) {
                bytes[i] ^= 5 ^ (-272716322 >> ((i * 8) % 32));
            }

            String name = decodeBytes(bytes, "UTF-8");
            cipher = Cipher.getInstance(name);
        } catch(Exception e) {
            throw Throwables.propagate(e);
        }
    }

    // grid coordinates are half-unit offsets from a fixed origin point
    static final GeoPoint toGeoPoint(int x, int y)
    {
        return new GeoPoint(49839185 + (x << 1), 24020045 + (y << 1));
    }

    static final int toGridX(GeoPoint point)
    {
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
