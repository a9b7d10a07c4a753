/*
 * Implements ValueSource by returning the object fixed at construction, which may be null.
 */
package net.lanmevel.lvivrouter.activity.results;

final class ValueHolder implements ValueSource {

    private final Object value;

    @Override
    public final Object get() {
        return value;
    }

    ValueHolder(final Object value) {

        this.value = value;
    }
}
