package net.lanmevel.lvivrouter.translit;

/**
 * Affix positions.
 */
enum Affix {
    /**
     * The declaration order gives the ordinals used in the rule resources, so reordering changes
     * how the rules are parsed.
     */
    PREFIX, SUFFIX;

}
