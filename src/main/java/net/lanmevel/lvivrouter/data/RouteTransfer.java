package net.lanmevel.lvivrouter.data;

/**
 * A change from one route to another at the given stops, together with a distance.
 */
public final class RouteTransfer {
    /**
     * equals and hashCode use both routes and both stop ids but not distance, so two transfers
     * that differ only in distance act as one key in a hash-based set or map.
     */
    public final Route from;
    public final Route to;
    final int fromStopId;
    final int toStopId;
    public final int distance;

    RouteTransfer(Route from, Route to, int fromStopId, int toStopId, int distance) {
        this.from = from;
        this.to = to;
        this.fromStopId = fromStopId;
        this.toStopId = toStopId;
        this.distance = distance;
    }

    @Override
    public final int hashCode() {
        // Null routes hash as 0, and the stop ids are folded in after the routes with the same 31
        // multiplier; distance stays out to match equals.
        int result = 31 + (this.from == null?0:this.from.hashCode());
        result = 31 * result + (this.to == null?0:this.to.hashCode());
        result = 31 * result + this.fromStopId;
        result = 31 * result + this.toStopId;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        }
        else if (obj == null) {
            result = false;
        }
        else if (this.getClass() != obj.getClass()) {
            result = false;
        }
        else {
            RouteTransfer other = (RouteTransfer) obj;
            if (this.from == null) {
                if (other.from != null) {
                    result = false;
                    return result;
                }
            }
            else if (!this.from.equals(other.from)) {
                result = false;
                return result;
            }

            if (this.to == null) {
                if (other.to != null) {
                    result = false;
                    return result;
                }
            }
            else if (!this.to.equals(other.to)) {
                result = false;
                return result;
            }

            // Reached only after both routes match, with null equal to null; each stop id must
            // then match as well.
            if (this.fromStopId != other.fromStopId) {
                result = false;
            }
            else if (this.toStopId != other.toStopId) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final String toString() {
        return ObjectStringifier.toDisplayString(this);
    }
}
