/*
 * Builds a PlaceLabel for each station row and stores it by station id for stationLabels.
 * Localized name and suffix columns are used when present; otherwise the base station columns are
 * passed through the matching transliterator. The street comes from an index of streets in the
 * requested language.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.routing.RouteTimes;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class StationRowReader implements RowHandler {

	private final SparseArray streetsById;
	private final Transformer nameTransliterator;
	/**
	 * Used only for the address suffix; stationLabels passes an AddressNormalizer here.
	 */
	private final Transformer suffixTransliterator;
	private final SparseArray stationsById;

	StationRowReader(SparseArray allStreetsById, Transformer allNameTransliterator,
			Transformer allSuffixTransliterator, SparseArray allStationsById) {
		super();
		streetsById = allStreetsById;
		nameTransliterator = allNameTransliterator;
		suffixTransliterator = allSuffixTransliterator;
		stationsById = allStationsById;
	}

	@Override
	public final void onRow(CursorRow row) {
		int stationId;
		String name;
		String addressSuffix;
		String popularName;
		int streetId;
		Street street;
		PlaceLabel label;

		stationId = row.getInt(Column.STATIONS_ID);
		name = row.getString(Column.STATIONINFO_NAME);
		addressSuffix = row.getString(Column.STATIONINFO_ADDRSUFFIX);
		// The popular name has no fallback and stays null when the column is null.
		popularName = row.getString(Column.STATIONINFO_NEAR);
		streetId = row.getInt(Column.STATIONS_STREETID);
		// A street id missing from the index gives a null street in the label.
		street = (Street) streetsById.get(streetId);
		// fall back to the base station columns when no localized info exists
		name = (name == null) ? RouteTimes.localize(row.getString(Column.STATIONS_NAME), nameTransliterator)
				: name;
		addressSuffix = (addressSuffix == null) ? RouteTimes.localizeOrEmpty(row.getString(Column.STATIONS_ADDRSUFFIX),
				suffixTransliterator) : addressSuffix;
		label = new PlaceLabel(name, street, addressSuffix, popularName);
		// A later row for the same station replaces the earlier label.
		stationsById.put(stationId, label);
	}

}
