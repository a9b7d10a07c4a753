/*
 * Maps flat list positions onto labelled sections for a list that shows a header row before each
 * section. Labels and item lists are kept as parallel arrays, and every lookup walks them from the
 * start, adding each section's size plus one for its header. itemAt returns null at a header
 * position, and isHeader relies on that. Indexes are built from a map, from parallel lists, or by
 * joining two indexes.
 */
package net.lanmevel.lvivrouter.activity.results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lanmevel.function.CollectionUtils;

// Flattened sections: each section takes one header position followed by its items.
final class SectionIndex {
    final Object[] labels;
    final List[] sections;

    /**
     * Zero means not yet computed. The cache is never reset, so section lists must not change size
     * after the first count().
     */
    private int cachedCount = 0;

    private SectionIndex(List labels, List sections) {
        this.labels = CollectionUtils.toTypedArray(labels, Object.class);
        this.sections = (List[]) CollectionUtils.toTypedArray(sections, List.class);
    }

    /**
     * Labels and sections take the map's own iteration order of keys and values.
     */
    private SectionIndex(Map data) {
        this.labels = CollectionUtils.toTypedArray(data.keySet(), Object.class);
        this.sections = (List[]) CollectionUtils.toTypedArray(data.values(), List.class);
    }

    /**
     * Sections of sizes 2 and 1 give (2 + 1) + (1 + 1) = 5 positions.
     */
    final int count() {
        if (cachedCount == 0) {
            int size = 0;
            for (int i = 0; i < sections.length; i++) {
                size += sections[i].size() + 1;
            }
            cachedCount = size;
        }
        return cachedCount;
    }

    /**
     * Returns the section whose header-and-items range holds the position. With sizes 2 and 1,
     * position 4 passes the first end, 3, and falls before the second end, 5, giving section 1.
     * Past the last end it throws with the total count.
     */
    final int sectionForPosition(int position) {
        int section = 0;
        int from = 0;
        for (int i = 0; i < sections.length; i++) {
            from += sections[i].size() + 1;
            if (from > position) {
                return section;
            }
            section++;
        }
        throw new IndexOutOfBoundsException(String.valueOf(position) + " >= " + String.valueOf(from));
    }

    final Object itemAt(int position) {
        int from = 0;
        for (int i = 0; i < sections.length; i++) {
            List section = sections[i];
            int to = from + section.size() + 1;
            if (to > position) {
                // With sizes 2 and 1, position 3 gives 3 - 3 - 1 = -1, the second header, so null;
                // position 4 gives index 0 of the second list.
                final int item = position - from - 1;
                return item < 0 ? null : section.get(item);
            } else {
                from = to;
            }
        }
        throw new IndexOutOfBoundsException(String.valueOf(position) + " >= " + String.valueOf(from));
    }

    final Object sectionLabel(int position) {
        int from = 0;
        for (int i = 0; i < sections.length; i++) {
            // A label is returned only when the position is exactly a section's start; a position
            // inside a section's items returns null.
            if (from == position) {
                return labels[i];
            }
            from += sections[i].size() + 1;
            if (from > position) {
                return null;
            }
        }
        throw new IndexOutOfBoundsException(String.valueOf(position) + " >= " + String.valueOf(from));
    }

    final boolean isHeader(int position) {
        return itemAt(position) == null;
    }

    static SectionIndex singleSection(Object label, Iterable items) {
        // The iterable is copied into a new list, giving an index with exactly one labelled
        // section.
        List list = new ArrayList();
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            list.add(i.next());
        }
        Map data = Collections.singletonMap(label, list);
        return new SectionIndex(data);
    }

    static SectionIndex fromLists(List labels, List sections) {
        return new SectionIndex(labels, sections);
    }

    static SectionIndex concat(SectionIndex indexA, SectionIndex indexB) {
        // A's labels and sections come first, then B's. The section lists themselves are shared
        // with both inputs, not copied.
        List labelsA = Arrays.asList(indexA.labels);
        List labelsB = Arrays.asList(indexB.labels);
        List labels = new ArrayList(indexA.labels.length + indexB.labels.length);
        labels.addAll(labelsA);
        labels.addAll(labelsB);

        List sections = new ArrayList(indexA.sections.length + indexB.sections.length);
        for (List list : indexA.sections) {
            sections.add(list);
        }
        for (List list: indexB.sections) {
            sections.add(list);
        }

        return new SectionIndex(labels, sections);
    }
}
