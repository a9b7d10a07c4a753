package net.lanmevel.lvivrouter.activity.results;

final class IndexSpan implements Span {

    private final int start;
    private final int end;

    @Override
    public final int start() {
        return start;
    }

    @Override
    public final int end() {
        return end;
    }

    private IndexSpan(final int start, final int end) {

        this.start = start;
        this.end = end;
    }

    /**
     * Creates an empty span at start, so start() equals end(): 4 gives 4..4.
     */
    IndexSpan(final int start) {
        this(start, start);
    }
}
