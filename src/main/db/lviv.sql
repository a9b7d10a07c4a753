-- Bundled database of the Lviv router: schema and a small data set.
-- Build: sqlite3 src/main/assets/1.db < src/main/db/lviv.sql   (asset parts 1.db, 2.db, ... are concatenated
-- into the app's data.db by data/database/DatabaseProvider).
--
-- Kept out on purpose (the app does these on its local copy, see DatabaseProvider / IndexBuilder):
--   * no indexes: the app builds "idx_<n>" indexes itself after every copy, so this file creates none;
--   * no PRAGMA user_version: the local copy is stamped with 20140617 (setVersion) after the copy.
-- Tables and columns: data/database/Table and data/database/Column.
-- Coordinates are grid ints (data/GridCodec): latE6 = 49839185 + 2*lat, lonE6 = 24020045 + 2*lon.
-- Enum ordinals: locale = translit.Language (0 Ukrainian, 1 English); routes.type = data.RouteType
-- (0 BUS, 1 TRAM, 2 TROLLEYBUS).
-- Six streets along one axis; distances are WGS84 (Vincenty) metres, as geo/GeoUtils.

PRAGMA foreign_keys = OFF;

DROP TABLE IF EXISTS streets;
DROP TABLE IF EXISTS street_names;
DROP TABLE IF EXISTS houses;
DROP TABLE IF EXISTS routes;
DROP TABLE IF EXISTS route_stops;
DROP TABLE IF EXISTS route_changes;
DROP TABLE IF EXISTS route_waypoints;
DROP TABLE IF EXISTS stations;
DROP TABLE IF EXISTS station_info;
DROP TABLE IF EXISTS taxi;
DROP TABLE IF EXISTS taxi_phones;

CREATE TABLE streets         (id INTEGER PRIMARY KEY, lat INTEGER NOT NULL, lon INTEGER NOT NULL);
CREATE TABLE street_names    (id INTEGER PRIMARY KEY, streetId INTEGER NOT NULL, locale INTEGER NOT NULL, name TEXT NOT NULL);
CREATE TABLE houses          (id INTEGER PRIMARY KEY, streetId INTEGER NOT NULL, number TEXT NOT NULL, lat INTEGER NOT NULL, lon INTEGER NOT NULL);
CREATE TABLE routes          (id INTEGER PRIMARY KEY, name TEXT NOT NULL, type INTEGER NOT NULL);
CREATE TABLE stations        (id INTEGER PRIMARY KEY, name TEXT NOT NULL, lat INTEGER NOT NULL, lon INTEGER NOT NULL, streetId INTEGER NOT NULL, addrSuffix TEXT, angle INTEGER NOT NULL DEFAULT 0);
CREATE TABLE station_info    (id INTEGER PRIMARY KEY, stationId INTEGER NOT NULL, locale INTEGER NOT NULL, name TEXT, addrSuffix TEXT, near TEXT);
CREATE TABLE route_stops     (id INTEGER PRIMARY KEY, routeId INTEGER NOT NULL, number INTEGER NOT NULL, distance INTEGER NOT NULL, stationId INTEGER NOT NULL);
CREATE TABLE route_changes   (id INTEGER PRIMARY KEY, routeId1 INTEGER NOT NULL, routeId2 INTEGER NOT NULL, stopId1 INTEGER NOT NULL, stopId2 INTEGER NOT NULL, distance INTEGER NOT NULL);
CREATE TABLE route_waypoints (id INTEGER PRIMARY KEY, routeId INTEGER NOT NULL, number INTEGER NOT NULL, lat INTEGER NOT NULL, lon INTEGER NOT NULL);
CREATE TABLE taxi            (id INTEGER PRIMARY KEY, name TEXT NOT NULL, priority INTEGER NOT NULL);
CREATE TABLE taxi_phones     (id INTEGER PRIMARY KEY, taxiId INTEGER NOT NULL, operator TEXT NOT NULL, number TEXT NOT NULL, displayNumber TEXT NOT NULL);

BEGIN TRANSACTION;

-- Streets along one W->E line across the city (lat/lon = grid x/y). Point: the middle of the street.
INSERT INTO streets (id, lat, lon) VALUES (1, -3718, -21023);
INSERT INTO streets (id, lat, lon) VALUES (2, -2093, -13773);
INSERT INTO streets (id, lat, lon) VALUES (3, -468, -4523);
INSERT INTO streets (id, lat, lon) VALUES (4, 282, 5227);
INSERT INTO streets (id, lat, lon) VALUES (5, -468, 14477);
INSERT INTO streets (id, lat, lon) VALUES (6, -1843, 24477);

-- Every street has a name in every locale: 0 Ukrainian, 1 English.
INSERT INTO street_names (id, streetId, locale, name) VALUES (1, 1, 0, 'вул. Городоцька');
INSERT INTO street_names (id, streetId, locale, name) VALUES (2, 1, 1, 'Horodotska St.');
INSERT INTO street_names (id, streetId, locale, name) VALUES (3, 2, 0, 'вул. Шевченка');
INSERT INTO street_names (id, streetId, locale, name) VALUES (4, 2, 1, 'Shevchenka St.');
INSERT INTO street_names (id, streetId, locale, name) VALUES (5, 3, 0, 'просп. Чорновола');
INSERT INTO street_names (id, streetId, locale, name) VALUES (6, 3, 1, 'Chornovola Ave.');
INSERT INTO street_names (id, streetId, locale, name) VALUES (7, 4, 0, 'вул. Підвальна');
INSERT INTO street_names (id, streetId, locale, name) VALUES (8, 4, 1, 'Pidvalna St.');
INSERT INTO street_names (id, streetId, locale, name) VALUES (9, 5, 0, 'вул. Личаківська');
INSERT INTO street_names (id, streetId, locale, name) VALUES (10, 5, 1, 'Lychakivska St.');
INSERT INTO street_names (id, streetId, locale, name) VALUES (11, 6, 0, 'вул. Пасічна');
INSERT INTO street_names (id, streetId, locale, name) VALUES (12, 6, 1, 'Pasichna St.');

-- Houses: odd numbers on the north side, even numbers on the south side (25 m off the axis).
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (1, 1, '27', -4371, -24552);  -- Horodotska St. 27
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (2, 1, '15', -4054, -23103);  -- Horodotska St. 15
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (3, 1, '12', -3979, -21675);  -- Horodotska St. 12
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (4, 1, '5а', -3334, -19811);  -- Horodotska St. 5а
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (5, 1, '3', -3118, -18823);  -- Horodotska St. 3
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (6, 1, '2', -3172, -17988);  -- Horodotska St. 2
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (7, 1, '1', -2902, -17836);  -- Horodotska St. 1
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (8, 2, '13б', -2639, -16656);  -- Shevchenka St. 13б
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (9, 2, '10', -2594, -15426);  -- Shevchenka St. 10
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (10, 2, '7', -2004, -13906);  -- Shevchenka St. 7
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (11, 2, '4', -1838, -12152);  -- Shevchenka St. 4
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (12, 2, '1', -1324, -10960);  -- Shevchenka St. 1
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (13, 3, '30', -1411, -10199);  -- Chornovola Ave. 30
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (14, 3, '21', -1043, -9258);  -- Chornovola Ave. 21
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (15, 3, '14', -867, -6469);  -- Chornovola Ave. 14
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (16, 3, '9', -351, -4512);  -- Chornovola Ave. 9
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (17, 3, '5', 45, -1799);  -- Chornovola Ave. 5
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (18, 3, '2', 171, 650);  -- Chornovola Ave. 2
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (19, 4, '1', 503, 1989);  -- Pidvalna St. 1
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (20, 4, '4', 220, 3706);  -- Pidvalna St. 4
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (21, 4, '7', 375, 5807);  -- Pidvalna St. 7
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (22, 4, '9а', 318, 7542);  -- Pidvalna St. 9а
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (23, 4, '12', 58, 8565);  -- Pidvalna St. 12
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (24, 5, '3', 196, 9637);  -- Lychakivska St. 3
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (25, 5, '10', -297, 11973);  -- Lychakivska St. 10
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (26, 5, '25', -387, 14771);  -- Lychakivska St. 25
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (27, 5, '48', -881, 17107);  -- Lychakivska St. 48
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (28, 5, '61', -893, 19221);  -- Lychakivska St. 61
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (29, 6, '2', -1297, 20507);  -- Pasichna St. 2
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (30, 6, '5', -1472, 22950);  -- Pasichna St. 5
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (31, 6, '12', -2082, 25219);  -- Pasichna St. 12
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (32, 6, '17а', -2145, 26989);  -- Pasichna St. 17а
INSERT INTO houses (id, streetId, number, lat, lon) VALUES (33, 6, '21', -2370, 28335);  -- Pasichna St. 21

-- Each direction of a line is its own routes row; the two share name and type.
INSERT INTO routes (id, name, type) VALUES (1, '3А', 0);  -- bus 3А: Levandivka -> Opera House
INSERT INTO routes (id, name, type) VALUES (2, '3А', 0);  -- bus 3А: Opera House -> Levandivka
INSERT INTO routes (id, name, type) VALUES (3, '1', 1);  -- tram 1: Opera House (tram) -> Pasichna (loop)
INSERT INTO routes (id, name, type) VALUES (4, '1', 1);  -- tram 1: Pasichna (loop) -> Opera House (tram)
INSERT INTO routes (id, name, type) VALUES (5, '2', 2);  -- trolleybus 2: Topolna Street -> Gunpowder Tower
INSERT INTO routes (id, name, type) VALUES (6, '2', 2);  -- trolleybus 2: Gunpowder Tower -> Topolna Street

-- Stations: forward-direction stops on the south kerb, reverse-direction stops on the north kerb (10 m off the
-- axis). angle: degrees on the screen (0 east, 90 south, clockwise) towards the kerb the stop serves.
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (1, 'Левандівка', -4419, -24013, 1, '27', 71);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (2, 'Левандівка', -4334, -24057, 1, '27', 251);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (3, 'Вулиця Широка', -3771, -21050, 1, '12', 71);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (4, 'Вулиця Широка', -3686, -21094, 1, '12', 251);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (5, 'Приміський вокзал', -3051, -17758, 1, '1', 71);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (6, 'Приміський вокзал', -2966, -17802, 1, '1', 251);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (7, 'Клепарів', -2303, -14479, 2, '7', 70);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (8, 'Клепарів', -2219, -14526, 2, '7', 250);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (9, 'Парк Богданівка', -1548, -11206, 2, '1', 70);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (10, 'Парк Богданівка', -1463, -11252, 2, '1', 250);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (11, 'Вулиця Топольна', -1315, -10018, 3, '30', 77);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (12, 'Вулиця Топольна', -1228, -10049, 3, '30', 257);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (13, 'Вулиця Хмельницького', -999, -7848, 3, '14', 77);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (14, 'Вулиця Хмельницького', -911, -7879, 3, '21', 257);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (15, 'Оперний театр', -653, -5475, 3, '14', 77);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (16, 'Оперний театр', -565, -5506, 3, '9', 257);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (17, 'Оперний театр (трамвай)', -603, -5136, 3, '9', 77);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (18, 'Оперний театр (трамвай)', -516, -5167, 3, '9', 257);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (19, 'Площа Ринок', -158, -2085, 3, '5', 77);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (20, 'Площа Ринок', -71, -2116, 3, '5', 257);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (21, 'Порохова вежа', 287, 966, 3, '2', 77);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (22, 'Порохова вежа', 374, 936, 3, '2', 257);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (23, 'Митна площа', 276, 4059, 4, '4', 93);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (24, 'Митна площа', 366, 4066, 4, '4', 273);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (25, 'Вулиця Лисенка', 172, 7183, 4, '9а', 93);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (26, 'Вулиця Лисенка', 262, 7190, 4, '9а', 273);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (27, 'Вулиця Мечникова', -75, 10622, 5, '3', 100);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (28, 'Вулиця Мечникова', 13, 10646, 5, '3', 280);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (29, 'Личаківський цвинтар', -464, 14045, 5, '25', 100);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (30, 'Личаківський цвинтар', -376, 14069, 5, '25', 280);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (31, 'Шевченківський гай', -853, 17468, 5, '48', 100);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (32, 'Шевченківський гай', -765, 17492, 5, '48', 280);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (33, 'Погулянка', -1400, 21543, 6, '2', 104);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (34, 'Погулянка', -1313, 21578, 6, '2', 284);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (35, 'Вулиця Тракт Глинянський', -1961, 24909, 6, '12', 104);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (36, 'Вулиця Тракт Глинянський', -1874, 24943, 6, '12', 284);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (37, 'Пасічна (кільце)', -2466, 27937, 6, '21', 104);
INSERT INTO stations (id, name, lat, lon, streetId, addrSuffix, angle) VALUES (38, 'Пасічна (кільце)', -2379, 27972, 6, '21', 284);

-- Localized station info, one row per station and locale.
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (1, 1, 0, 'Левандівка', '27', 'Ринок «Левандівка»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (2, 1, 1, 'Levandivka', '27', 'Levandivka Market');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (3, 2, 0, 'Левандівка', '27', 'Ринок «Левандівка»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (4, 2, 1, 'Levandivka', '27', 'Levandivka Market');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (5, 3, 0, 'Вулиця Широка', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (6, 3, 1, 'Shyroka Street', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (7, 4, 0, 'Вулиця Широка', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (8, 4, 1, 'Shyroka Street', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (9, 5, 0, 'Приміський вокзал', '1', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (10, 5, 1, 'Suburban Railway Station', '1', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (11, 6, 0, 'Приміський вокзал', '1', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (12, 6, 1, 'Suburban Railway Station', '1', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (13, 7, 0, 'Клепарів', '7', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (14, 7, 1, 'Klepariv', '7', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (15, 8, 0, 'Клепарів', '7', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (16, 8, 1, 'Klepariv', '7', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (17, 9, 0, 'Парк Богданівка', '1', 'Церква Святої Анни');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (18, 9, 1, 'Bohdanivka Park', '1', 'St. Anne''s Church');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (19, 10, 0, 'Парк Богданівка', '1', 'Церква Святої Анни');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (20, 10, 1, 'Bohdanivka Park', '1', 'St. Anne''s Church');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (21, 11, 0, 'Вулиця Топольна', '30', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (22, 11, 1, 'Topolna Street', '30', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (23, 12, 0, 'Вулиця Топольна', '30', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (24, 12, 1, 'Topolna Street', '30', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (25, 13, 0, 'Вулиця Хмельницького', '14', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (26, 13, 1, 'Khmelnytskoho Street', '14', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (27, 14, 0, 'Вулиця Хмельницького', '21', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (28, 14, 1, 'Khmelnytskoho Street', '21', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (29, 15, 0, 'Оперний театр', '14', 'Проспект Свободи');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (30, 15, 1, 'Opera House', '14', 'Svobody Avenue');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (31, 16, 0, 'Оперний театр', '9', 'Проспект Свободи');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (32, 16, 1, 'Opera House', '9', 'Svobody Avenue');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (33, 17, 0, 'Оперний театр (трамвай)', '9', 'Проспект Свободи');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (34, 17, 1, 'Opera House (tram)', '9', 'Svobody Avenue');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (35, 18, 0, 'Оперний театр (трамвай)', '9', 'Проспект Свободи');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (36, 18, 1, 'Opera House (tram)', '9', 'Svobody Avenue');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (37, 19, 0, 'Площа Ринок', '5', 'Ратуша');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (38, 19, 1, 'Rynok Square', '5', 'City Hall');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (39, 20, 0, 'Площа Ринок', '5', 'Ратуша');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (40, 20, 1, 'Rynok Square', '5', 'City Hall');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (41, 21, 0, 'Порохова вежа', '2', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (42, 21, 1, 'Gunpowder Tower', '2', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (43, 22, 0, 'Порохова вежа', '2', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (44, 22, 1, 'Gunpowder Tower', '2', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (45, 23, 0, 'Митна площа', '4', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (46, 23, 1, 'Mytna Square', '4', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (47, 24, 0, 'Митна площа', '4', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (48, 24, 1, 'Mytna Square', '4', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (49, 25, 0, 'Вулиця Лисенка', '9а', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (50, 25, 1, 'Lysenka Street', '9a', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (51, 26, 0, 'Вулиця Лисенка', '9а', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (52, 26, 1, 'Lysenka Street', '9a', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (53, 27, 0, 'Вулиця Мечникова', '3', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (54, 27, 1, 'Mechnykova Street', '3', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (55, 28, 0, 'Вулиця Мечникова', '3', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (56, 28, 1, 'Mechnykova Street', '3', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (57, 29, 0, 'Личаківський цвинтар', '25', 'Музей-заповідник «Личаківський цвинтар»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (58, 29, 1, 'Lychakiv Cemetery', '25', 'Lychakiv Cemetery Museum');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (59, 30, 0, 'Личаківський цвинтар', '25', 'Музей-заповідник «Личаківський цвинтар»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (60, 30, 1, 'Lychakiv Cemetery', '25', 'Lychakiv Cemetery Museum');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (61, 31, 0, 'Шевченківський гай', '48', 'Музей «Шевченківський гай»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (62, 31, 1, 'Shevchenkivskyi Hai', '48', 'Shevchenkivskyi Hai Museum');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (63, 32, 0, 'Шевченківський гай', '48', 'Музей «Шевченківський гай»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (64, 32, 1, 'Shevchenkivskyi Hai', '48', 'Shevchenkivskyi Hai Museum');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (65, 33, 0, 'Погулянка', '2', 'Парк «Погулянка»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (66, 33, 1, 'Pohulianka', '2', 'Pohulianka Park');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (67, 34, 0, 'Погулянка', '2', 'Парк «Погулянка»');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (68, 34, 1, 'Pohulianka', '2', 'Pohulianka Park');
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (69, 35, 0, 'Вулиця Тракт Глинянський', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (70, 35, 1, 'Hlynianskyi Trakt Street', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (71, 36, 0, 'Вулиця Тракт Глинянський', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (72, 36, 1, 'Hlynianskyi Trakt Street', '12', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (73, 37, 0, 'Пасічна (кільце)', '21', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (74, 37, 1, 'Pasichna (loop)', '21', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (75, 38, 0, 'Пасічна (кільце)', '21', NULL);
INSERT INTO station_info (id, stationId, locale, name, addrSuffix, near) VALUES (76, 38, 1, 'Pasichna (loop)', '21', NULL);

-- Stops per route: number 1..n in travel order, distance = metres along the route from its first stop.
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (1, 1, 1, 0, 1);  -- Levandivka
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (2, 1, 2, 450, 3);  -- Shyroka Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (3, 1, 3, 950, 5);  -- Suburban Railway Station
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (4, 1, 4, 1450, 7);  -- Klepariv
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (5, 1, 5, 1950, 9);  -- Bohdanivka Park
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (6, 1, 6, 2449, 13);  -- Khmelnytskoho Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (7, 1, 7, 2799, 15);  -- Opera House
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (8, 2, 1, 0, 16);  -- Opera House
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (9, 2, 2, 350, 14);  -- Khmelnytskoho Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (10, 2, 3, 851, 10);  -- Bohdanivka Park
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (11, 2, 4, 1351, 8);  -- Klepariv
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (12, 2, 5, 1851, 6);  -- Suburban Railway Station
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (13, 2, 6, 2351, 4);  -- Shyroka Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (14, 2, 7, 2801, 2);  -- Levandivka
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (15, 3, 1, 0, 17);  -- Opera House (tram)
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (16, 3, 2, 450, 19);  -- Rynok Square
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (17, 3, 3, 900, 21);  -- Gunpowder Tower
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (18, 3, 4, 1347, 23);  -- Mytna Square
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (19, 3, 5, 1797, 25);  -- Lysenka Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (20, 3, 6, 2296, 27);  -- Mechnykova Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (21, 3, 7, 2796, 29);  -- Lychakiv Cemetery
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (22, 3, 8, 3296, 31);  -- Shevchenkivskyi Hai
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (23, 3, 9, 3895, 33);  -- Pohulianka
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (24, 3, 10, 4395, 35);  -- Hlynianskyi Trakt Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (25, 3, 11, 4845, 37);  -- Pasichna (loop)
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (26, 4, 1, 0, 38);  -- Pasichna (loop)
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (27, 4, 2, 450, 36);  -- Hlynianskyi Trakt Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (28, 4, 3, 950, 34);  -- Pohulianka
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (29, 4, 4, 1551, 32);  -- Shevchenkivskyi Hai
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (30, 4, 5, 2051, 30);  -- Lychakiv Cemetery
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (31, 4, 6, 2551, 28);  -- Mechnykova Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (32, 4, 7, 3052, 26);  -- Lysenka Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (33, 4, 8, 3502, 24);  -- Mytna Square
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (34, 4, 9, 3955, 22);  -- Gunpowder Tower
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (35, 4, 10, 4405, 20);  -- Rynok Square
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (36, 4, 11, 4855, 18);  -- Opera House (tram)
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (37, 5, 1, 0, 11);  -- Topolna Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (38, 5, 2, 320, 13);  -- Khmelnytskoho Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (39, 5, 3, 720, 17);  -- Opera House (tram)
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (40, 5, 4, 1170, 19);  -- Rynok Square
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (41, 5, 5, 1620, 21);  -- Gunpowder Tower
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (42, 6, 1, 0, 22);  -- Gunpowder Tower
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (43, 6, 2, 450, 20);  -- Rynok Square
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (44, 6, 3, 900, 18);  -- Opera House (tram)
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (45, 6, 4, 1300, 14);  -- Khmelnytskoho Street
INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (46, 6, 5, 1620, 12);  -- Topolna Street

-- Transfers: stopId1/stopId2 are route_stops ids on routeId1/routeId2, distance = walk in metres.
INSERT INTO route_changes (id, routeId1, routeId2, stopId1, stopId2, distance) VALUES (1, 1, 3, 7, 15, 50);
INSERT INTO route_changes (id, routeId1, routeId2, stopId1, stopId2, distance) VALUES (2, 4, 2, 36, 8, 50);

-- Waypoints per route, numbered 1..n; row 1 is the absolute grid point, later rows are differences.
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (1, 1, 1, -4419, -24013);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (2, 1, 2, 648, 2963);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (3, 1, 3, 720, 3292);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (4, 1, 4, 166, 758);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (5, 1, 5, 582, 2521);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (6, 1, 6, 755, 3273);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (7, 1, 7, 162, 703);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (8, 1, 8, 387, 2655);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (9, 1, 9, 346, 2373);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (10, 2, 1, -565, -5506);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (11, 2, 2, -346, -2373);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (12, 2, 3, -389, -2663);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (13, 2, 4, -163, -710);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (14, 2, 5, -756, -3274);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (15, 2, 6, -581, -2520);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (16, 2, 7, -166, -756);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (17, 2, 8, -720, -3292);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (18, 2, 9, -648, -2963);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (19, 3, 1, -603, -5136);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (20, 3, 2, 445, 3051);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (21, 3, 3, 445, 3051);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (22, 3, 4, 75, 517);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (23, 3, 5, -86, 2576);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (24, 3, 6, -104, 3124);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (25, 3, 7, -59, 1786);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (26, 3, 8, -188, 1653);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (27, 3, 9, -389, 3423);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (28, 3, 10, -389, 3423);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (29, 3, 11, -284, 2495);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (30, 3, 12, -263, 1580);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (31, 3, 13, -561, 3366);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (32, 3, 14, -505, 3028);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (33, 4, 1, -2379, 27972);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (34, 4, 2, 505, -3029);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (35, 4, 3, 561, -3365);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (36, 4, 4, 264, -1586);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (37, 4, 5, 284, -2500);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (38, 4, 6, 389, -3423);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (39, 4, 7, 389, -3423);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (40, 4, 8, 189, -1661);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (41, 4, 9, 60, -1795);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (42, 4, 10, 104, -3124);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (43, 4, 11, 86, -2595);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (44, 4, 12, -78, -535);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (45, 4, 13, -445, -3052);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (46, 4, 14, -445, -3051);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (47, 5, 1, -1315, -10018);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (48, 5, 2, 316, 2170);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (49, 5, 3, 396, 2712);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (50, 5, 4, 445, 3051);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (51, 5, 5, 445, 3051);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (52, 6, 1, 374, 936);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (53, 6, 2, -445, -3052);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (54, 6, 3, -445, -3051);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (55, 6, 4, -395, -2712);
INSERT INTO route_waypoints (id, routeId, number, lat, lon) VALUES (56, 6, 5, -317, -2170);

-- Taxis: a lower priority is listed first. taxi_phones.operator is the SIM operator code (MCC+MNC, as
-- TelephonyManager.getSimOperator returns it, compared with String.equals): 25501 MTS (Vodafone) Ukraine,
-- 25503 Kyivstar, 25506 lifecell. number is dialled, displayNumber is shown. The numbers are made up.
INSERT INTO taxi (id, name, priority) VALUES (1, 'Таксі «Лев»', 1);
INSERT INTO taxi (id, name, priority) VALUES (2, 'Галицьке таксі', 2);
INSERT INTO taxi_phones (id, taxiId, operator, number, displayNumber) VALUES (1, 1, '25503', '+380670000838', '067 000-08-38');
INSERT INTO taxi_phones (id, taxiId, operator, number, displayNumber) VALUES (2, 1, '25501', '+380500000838', '050 000-08-38');
INSERT INTO taxi_phones (id, taxiId, operator, number, displayNumber) VALUES (3, 2, '25506', '+380630001551', '063 000-15-51');
INSERT INTO taxi_phones (id, taxiId, operator, number, displayNumber) VALUES (4, 2, '25503', '+380970001551', '097 000-15-51');

COMMIT;
