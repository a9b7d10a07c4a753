package net.lanmevel.lvivrouter.data;

/**
 * Box sizes used by stopsNear, which offsets half of each. Width grows 899 per 100 of radius, so
 * 300 gives 2697.
 */
public enum SearchRange {

	// @formatter:off
	RANGE_100_METERS(100, 899, 1390),
	RANGE_200_METERS(200, 1798, 2781),
	RANGE_300_METERS(300, 2697, 4171),
	RANGE_400_METERS(400, 3596, 5562),
	RANGE_500_METERS(500, 4495, 6952),
	RANGE_1000_METERS(1000, 8990, 13904);
	// @formatter:on;

	private final int radius;
	private final int width;
	private final int height;

	private SearchRange(int aRadius, int aWidth, int aHeight) {
		radius = aRadius;
		width = aWidth;
		height = aHeight;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getRadius() {
		return radius;
	}

}
