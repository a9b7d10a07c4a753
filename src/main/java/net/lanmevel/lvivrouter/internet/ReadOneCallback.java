/*
 * Row handler that writes each decoded task into slot[0]. When several rows match, the last one
 * read wins. When none match, the slot keeps its prior value, which is null for the fresh array in
 * findByUri.
 */
package net.lanmevel.lvivrouter.internet;

import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class ReadOneCallback implements RowHandler {

        private final InternetTask[] slot;
        final TaskStore store;

        ReadOneCallback(final TaskStore store, final InternetTask[] slot) {
                this.store = store;
                this.slot = slot;
        }

        @Override
        public final void onRow(final CursorRow c) {
                final InternetTask task = store.readTask(c);
                slot[0] = task;
        }
}
