/*
 * Single mutable field, package-visible, with no methods around it.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.HashMap;
import java.util.Map;

/**
 * The entries map is created empty with the cache and can be replaced, since the field is not
 * final.
 */
final class PointCache {

	Map entries = new HashMap();
}
