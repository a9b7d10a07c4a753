/*
 * Pairs a start and an end stop as an ordered value: equals and hashCode compare from with from
 * and to with to, accepting null on either side, so (a, b) and (b, a) are equal only when a equals
 * b.
 */
package net.lanmevel.lvivrouter.data;

public final class RouteStopPair {
    public final RouteStop from;
    public final RouteStop to;

    RouteStopPair(RouteStop from, RouteStop to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 * (31 + h(from)) + h(to), with 0 standing for a null stop, matching the null
        // handling in equals.
        int result = 31 + (this.from == null?0:this.from.hashCode());
        result = 31 * result + (this.to == null?0:this.to.hashCode());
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
            RouteStopPair other = (RouteStopPair)obj;
            // Two null from stops count as equal; the method returns false as soon as from
            // differs, so to is compared only after from has matched.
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
                }
            }
            else if (!this.to.equals(other.to)) {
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
