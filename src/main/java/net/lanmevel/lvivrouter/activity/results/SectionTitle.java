/*
 * Two getters that return string resource ids; each implementation decides whether the two differ.
 */
package net.lanmevel.lvivrouter.activity.results;

/**
 * A section header's string resource when the list has one section and when it has several;
 * FixedSectionTitle gives the same resource for both.
 */
interface SectionTitle {

    int oneSectionRes();

    int manySectionsRes();
}
