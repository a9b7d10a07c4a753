package net.lanmevel.lvivrouter.geo;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * Measures ellipsoidal distances on the WGS84 ellipsoid, rounded to whole metres, and formats
 * points as decimal-degree text. Every distance overload ends in a call to the shared
 * GeodeticCalculator, and the Located overloads first unwrap each argument into its GeoPoint.
 */
public final class GeoUtils {

	private static final GeodeticCalculator calculator = new GeodeticCalculator();

	private static final Ellipsoid ellipse = Ellipsoid.WGS84;

	public static int distance(final Located p1, final Located p2) {
		return distance(p1.getPoint(), p2.getPoint());
	}

	public static int distance(final Located from, final GeoPoint to) {
		return distance(from.getPoint(), to);
	}

	public static int distance(final GeoPoint from, final GeoPoint to) {
		// Scales millionths to degrees, so a latitude of 49841234 becomes 49.841234.
		final GlobalCoordinates f = new GlobalCoordinates(from.latitude / 1e6, from.longitude / 1e6);
		final GlobalCoordinates t = new GlobalCoordinates(to.latitude / 1e6, to.longitude / 1e6);
		// The ellipsoidal distance in metres is rounded to the nearest whole number before the
		// cast to int.
		return (int)Math.round(calculator.calculateGeodeticCurve(ellipse, f, t).getEllipsoidalDistance());
	}

	/**
	 * Unlike the GeoPoint overload, this takes coordinates already in degrees and does no scaling.
	 */
	public static int distanceRaw(final double lat1, final double lng1, final double lat2, final double lng2) {
		final GlobalCoordinates f = new GlobalCoordinates(lat1, lng1);
		final GlobalCoordinates t = new GlobalCoordinates(lat2, lng2);
		return (int)Math.round(calculator.calculateGeodeticCurve(ellipse, f, t).getEllipsoidalDistance());
	}

    public static String format(final GeoPoint point) {
            // The initial capacity of 25 holds the brackets, the comma and two signed coordinates,
            // each with six decimals.
            final StringBuilder text = new StringBuilder(25);
            text.append('[');
            appendCoordinate(point.latitude, text);
            text.append(',');
            appendCoordinate(point.longitude, text);
            text.append(']');
            return text.toString();
    }

    /**
     * Writes a millionths value as a decimal with exactly six fractional digits. For example, 1234
     * becomes "0.001234", -5 becomes "-0.000005", 49841234 becomes "49.841234", and -1000000
     * becomes "-1.000000".
     */
    private static StringBuilder appendCoordinate(final int coordinate, final StringBuilder text) {
            final int absCoordinate = Math.abs(coordinate);
            // Magnitudes below one degree have seven or fewer digits, so the code supplies the
            // sign and "0." itself and left-pads the digits with zeros to six places.
            if (absCoordinate < 1000000) {
                    final String digits = Integer.toString(absCoordinate);
                    text.append(coordinate < 0 ? "-0." : "0.");
                    for (int i = 0, max = 6 - digits.length(); i < max; ++i) {
                            text.append('0');
                    }
                    text.append(digits);
            } else {
                    // The sign stays inside the digit string, so cutting six characters from the
                    // end leaves the sign and the whole degrees before the point.
                    final String digits = String.valueOf(coordinate);
                    final int pointPosition = digits.length() - 6;
                    text.append(digits.substring(0, pointPosition));
                    text.append('.');
                    text.append(digits.substring(pointPosition));
            }
            return text;
    }
}
