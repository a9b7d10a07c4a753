package net.lanmevel.lvivrouter.activity.results;

/**
 * A start and end index pair; IndexSpan builds empty ones with start equal to end.
 */
interface Span {

    int start();

    int end();
}
