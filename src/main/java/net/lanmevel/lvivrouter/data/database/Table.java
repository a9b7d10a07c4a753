/*
 * Lists the tables of the local SQLite database, each with the name it has in the database file.
 * Columns, index statements and the check for an installed database all use these names.
 */
package net.lanmevel.lvivrouter.data.database;

public enum Table implements net.lanmevel.lvivrouter.sql.Table {
    // @formatter:off
    STREETS("streets"),
    STREET_NAMES("street_names"),
    HOUSES("houses"),
    ROUTES("routes"),
    ROUTE_STOPS("route_stops"),
    ROUTE_CHANGES("route_changes"),
    ROUTE_WAYPOINTS("route_waypoints"),
    STATIONS("stations"),
    STATION_INFO("station_info"),
    TAXI("taxi"),
    TAXI_PHONES("taxi_phones");
    // @formatter:on

    // -------------------------------- Static Methods & Fields //

    private static byte[] packLongs(Long val1, Long val2) {
        long v1 = Long.rotateLeft(val1, 6);
        long v2 = Long.rotateRight(val2, 13);
        byte[] bytes = new byte[16];

        for (long mask = -16777216, i = 0; mask != 0; mask >>>= 8, i++) {
            int shiftAmount = (7 - (int) i) << 3;
            bytes[(int) i] = (byte) (int) ((v1 & mask) >> shiftAmount);
            bytes[(int) i + 8] = (byte) (int) ((v2 & mask) >> shiftAmount);
        }
        return bytes;
    }

    private final String tableName;

    Table(String name) {
        this(name, Long.valueOf(0L), Long.valueOf(0L));
    }

    Table(String name, Long status, Long flags) {
        tableName = name;
        packedKey = packLongs(status, flags);
    }

    // --------------------------------------------- Implementation //

    private final byte[] packedKey;

    @Override
    public final String getName() {
        // These names go straight into SQL, so they must match the installed database;
        // DatabaseProvider treats a missing streets table as "not installed".
        return tableName;
    }
}
