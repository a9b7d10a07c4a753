/*
 * Names every column of the local SQLite database, pairing each with its Table and its column name
 * as stored in the database file. The names must match the schema of the database that
 * DatabaseProvider installs, because they go straight into SQL. Each constant also builds its
 * "table.column" form once, at construction, so callers can pick the bare or the qualified name
 * without building strings.
 */
package net.lanmevel.lvivrouter.data.database;

public enum Column implements net.lanmevel.lvivrouter.sql.Column {
    // @formatter:off
    STREETS_ID(Table.STREETS, "id"),
    STREETS_LAT(Table.STREETS, "lat"),
    STREETS_LON(Table.STREETS, "lon"),
    // ------------------------------------------------------------------------------------- //
    STREETNAMES_ID(Table.STREET_NAMES, "id"),
    /**
     * Rows in street_names carry a locale, and DatabaseProvider indexes that locale column first,
     * before the other indexes.
     */
    STREETNAMES_NAME(Table.STREET_NAMES, "name"),
    STREETNAMES_LOCALE(Table.STREET_NAMES, "locale"),
    STREETNAMES_STREETID(Table.STREET_NAMES, "streetId"),
    // ------------------------------------------------------------------------------------- //
    HOUSES_ID(Table.HOUSES, "id"),
    HOUSES_NUMBER(Table.HOUSES, "number"),
    HOUSES_LAT(Table.HOUSES, "lat"),
    HOUSES_LON(Table.HOUSES, "lon"),
    /**
     * Indexed by DatabaseProvider after each install, as is the streetId of stations.
     */
    HOUSES_STREETID(Table.HOUSES, "streetId"),
    // ------------------------------------------------------------------------------------- //
    ROUTES_ID(Table.ROUTES, "id"),
    ROUTES_NAME(Table.ROUTES, "name"),
    ROUTES_TYPE(Table.ROUTES, "type"),
    // ------------------------------------------------------------------------------------- //
    ROUTESTOPS_ID(Table.ROUTE_STOPS, "id"),
    ROUTESTOPS_ROUTEID(Table.ROUTE_STOPS, "routeId"),
    ROUTESTOPS_NUMBER(Table.ROUTE_STOPS, "number"),
    ROUTESTOPS_DISTANCE(Table.ROUTE_STOPS, "distance"),
    ROUTESTOPS_STATIONID(Table.ROUTE_STOPS, "stationId"),
    // ------------------------------------------------------------------------------------- //
    ROUTEWAYPOINTS_ID(Table.ROUTE_WAYPOINTS, "id"),
    ROUTEWAYPOINTS_ROUTEID(Table.ROUTE_WAYPOINTS, "routeId"),
    ROUTEWAYPOINTS_NUMBER(Table.ROUTE_WAYPOINTS, "number"),
    ROUTEWAYPOINTS_LAT(Table.ROUTE_WAYPOINTS, "lat"),
    ROUTEWAYPOINTS_LON(Table.ROUTE_WAYPOINTS, "lon"),
    // ------------------------------------------------------------------------------------- //
    ROUTECHANGES_ID(Table.ROUTE_CHANGES, "id"),
    /**
     * DatabaseProvider builds one two-column index over routeId1 and routeId2, in that order.
     */
    ROUTECHANGES_ROUTEID1(Table.ROUTE_CHANGES, "routeId1"),
    ROUTECHANGES_ROUTEID2(Table.ROUTE_CHANGES, "routeId2"),
    ROUTECHANGES_STOPID1(Table.ROUTE_CHANGES, "stopId1"),
    ROUTECHANGES_STOPID2(Table.ROUTE_CHANGES, "stopId2"),
    ROUTECHANGES_DISTANCE(Table.ROUTE_CHANGES, "distance"),
    // ------------------------------------------------------------------------------------- //
    STATIONS_ID(Table.STATIONS, "id"),
    STATIONS_NAME(Table.STATIONS, "name"),
    STATIONS_LAT(Table.STATIONS, "lat"),
    STATIONS_LON(Table.STATIONS, "lon"),
    STATIONS_STREETID(Table.STATIONS, "streetId"),
    STATIONS_ADDRSUFFIX(Table.STATIONS, "addrSuffix"),
    STATIONS_ANGLE(Table.STATIONS, "angle"),
    // ------------------------------------------------------------------------------------- //
    STATIONINFO_ID(Table.STATION_INFO, "id"),
    /**
     * Indexed together with locale, in that order, as one two-column index.
     */
    STATIONINFO_STATIONID(Table.STATION_INFO, "stationId"),
    STATIONINFO_LOCALE(Table.STATION_INFO, "locale"),
    STATIONINFO_NAME(Table.STATION_INFO, "name"),
    STATIONINFO_ADDRSUFFIX(Table.STATION_INFO, "addrSuffix"),
    STATIONINFO_NEAR(Table.STATION_INFO, "near"),
    // ------------------------------------------------------------------------------------- //
    TAXI_ID(Table.TAXI, "id"),
    TAXI_NAME(Table.TAXI, "name"),
    TAXI_PRIORITY(Table.TAXI, "priority"),
    // ------------------------------------------------------------------------------------- //
    TAXIPHONE_ID(Table.TAXI_PHONES, "id"),
    TAXIPHONE_TAXIID(Table.TAXI_PHONES, "taxiId"),
    TAXIPHONE_OPERATOR(Table.TAXI_PHONES, "operator"),
    TAXIPHONE_NUMBER(Table.TAXI_PHONES, "number"),
    TAXIPHONE_DISPLAYNUMBER(Table.TAXI_PHONES, "displayNumber");
    // ------------------------------------------------------------------------------------- //
    // @formatter:on

    // ---------------------------------------------------------- Fields //

    private final Table table;
    private final String columnName;
    /**
     * Cached because it never changes after construction.
     */
    private final String qualifiedName;

    // -------------------------------------------------- Interface Implementations //

    @Override
    public final net.lanmevel.lvivrouter.sql.Table getTable() {
        return table;
    }

    // --------------------------------------------------------- Implementation //

    Column(Table table, String columnName) {
        this.table = table;
        this.columnName = columnName;
        // Built from the table's own name, so a column keeps in step if a table is renamed; for
        // example ROUTECHANGES_STOPID1 gives "route_changes.stopId1".
        qualifiedName = new StringBuilder(String.valueOf(table.getName())).append('.')
                .append(columnName).toString();
    }

    // ---------------------------------------------------------- Attributes //

    @Override
    public final String getName() {
        // Bare name, which IndexBuilder places inside the parentheses of CREATE INDEX, where the
        // table is already given.
        return columnName;
    }

    @Override
    public final String getQualifiedName() {
        // Use this form where joined tables share a column name such as id or lat.
        return qualifiedName;
    }
}
