/*
 * Immutable record of one route search: a required start street with an optional house, an
 * optional destination street and house, and the time of the search. Display labels are built
 * through AddressJoiner on first use and cached. Equality and hash code cover only the four
 * address fields, so two searches of the same route at different times are equal.
 */
package net.lanmevel.lvivrouter.c;

import net.lanmevel.function.Preconditions;
import net.lanmevel.lvivrouter.data.AddressJoiner;

public final class HistoryEntry {

	public final String streetA, houseA, streetB, houseB;
	/**
	 * Milliseconds since the epoch; the four-argument constructor uses the current time.
	 */
	final long time;
	private String fromLabel, toLabel;

	public HistoryEntry(String streetA, String houseA, String streetB, String houseB) {
		this(streetA, houseA, streetB, houseB, System.currentTimeMillis());
	}

	/**
	 * A destination house without a destination street is rejected with IllegalArgumentException
	 * before any field is assigned. Street A is then passed through Preconditions.checkNotNull.
	 */
	public HistoryEntry(String streetA, String houseA, String streetB, String houseB, long time) {
		if (streetB == null && houseB != null) {
			throw new IllegalArgumentException();
		}
		this.streetA = (String) Preconditions.checkNotNull(streetA);
		this.houseA = houseA;
		this.streetB = streetB;
		this.houseB = houseB;
		this.time = time;
	}

	/**
	 * Joined on the first call and reused afterwards; the address fields are final, so the cached
	 * label cannot go stale.
	 */
	public final String getFromLabel() {
		if (fromLabel == null) {
			fromLabel = AddressJoiner.join(streetA, houseA);
		}
		return fromLabel;
	}

	public final String getToLabel() {
		if (toLabel == null) {
			toLabel = AddressJoiner.join(streetB, houseB);
		}
		return toLabel;
	}

	/**
	 * Time is left out so that hashCode stays consistent with equals.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((houseA == null) ? 0 : houseA.hashCode());
		result = prime * result + ((houseB == null) ? 0 : houseB.hashCode());
		result = prime * result + ((streetA == null) ? 0 : streetA.hashCode());
		result = prime * result + ((streetB == null) ? 0 : streetB.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HistoryEntry other = (HistoryEntry) obj;
		if (houseA == null) {
			if (other.houseA != null)
				return false;
		} else if (!houseA.equals(other.houseA))
			return false;
		if (houseB == null) {
			if (other.houseB != null)
				return false;
		} else if (!houseB.equals(other.houseB))
			return false;
		if (streetA == null) {
			if (other.streetA != null)
				return false;
		} else if (!streetA.equals(other.streetA))
			return false;
		if (streetB == null) {
			if (other.streetB != null)
				return false;
		} else if (!streetB.equals(other.streetB))
			return false;
		return true;
	}

	/**
	 * Gives "from -> to", the same text as RoutePairFormatter.
	 */
	@Override
	public final String toString() {
		return getFromLabel() + " -> " + getToLabel();
	}

}
