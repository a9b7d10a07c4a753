/*
 * Immutable SectionTitle that returns the two resource ids it was built with. Outside code can
 * reach only the package-visible one-id constructor, which passes that id as both values, so
 * outside code always gets equal values.
 */
package net.lanmevel.lvivrouter.activity.results;

final class FixedSectionTitle implements SectionTitle {

    private final int oneSectionRes;
    private final int manySectionsRes;

    @Override
    public final int oneSectionRes() {
        return oneSectionRes;
    }

    @Override
    public final int manySectionsRes() {
        return manySectionsRes;
    }

    private FixedSectionTitle(final int oneSectionRes, final int manySectionsRes) {

        this.oneSectionRes = oneSectionRes;
        this.manySectionsRes = manySectionsRes;
    }

    /**
     * Uses titleRes whatever the number of sections, so oneSectionRes() equals manySectionsRes().
     */
    FixedSectionTitle(final int titleRes) {
        this(titleRes, titleRes);
    }
}
