/*
 * Row handler that decodes each cursor row into an InternetTask through TaskStore.readTask and
 * appends it to the caller's list, so loadAll returns tasks in cursor order.
 */
package net.lanmevel.lvivrouter.internet;

import java.util.List;

import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class ReadAllCallback implements RowHandler {

private final List results;
final TaskStore store;

ReadAllCallback(final TaskStore store, final List results) {
        this.store = store;
        this.results = results;
}

@Override
public final void onRow(final CursorRow c) {
        final InternetTask task = store.readTask(c);
        results.add(task);
}

}
