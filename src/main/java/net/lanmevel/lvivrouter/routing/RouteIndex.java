package net.lanmevel.lvivrouter.routing;

import java.util.Map;

/**
 * Holder for two maps, byId and byName, with no behaviour of its own.
 */
final class RouteIndex {

        Map byId;
        Map byName;
}
