package net.lanmevel.lvivrouter.internet;

import net.lanmevel.lvivrouter.sql.Table;
import net.lanmevel.lvivrouter.sql.TypedColumn;

/**
 * Columns of the scheduled-task table. Each has its SQL name, a table-qualified name and the SQL
 * type definition that TaskDatabase uses when creating the table. Queries and TaskStore refer to
 * columns only through these constants.
 */
enum TaskColumn implements TypedColumn {

        /**
         * AUTOINCREMENT makes SQLite produce the row id that TaskStore.insert stores in
         * task.rowId.
         */
        ID("id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"),
        ACTION("action", "INTEGER NOT NULL"),
        /**
         * Holds either a known base URL's index as text or the base URL without its query.
         */
        URI("uri", "TEXT NOT NULL"),
        /**
         * Holds the encoded query part separately; it may be null.
         */
        PARAMS("params", "TEXT"),
        COMPONENT("component", "TEXT"),
        ALLOWED_NETWORKS("networks", "INTEGER"),
        START_TIME("startTime", "INTEGER"),
        SAVE_TIME("saveTime", "INTEGER"),
        RETRY_COUNT("retryCount", "INTEGER"),
        RETRY_POLICY("retryPolicy", "INTEGER");

        private final String columnName;
        private final String qualifiedName;
        private final String definition;

        private TaskColumn(final String columnName, final String definition) {
                this.columnName = columnName;
                // Produces names such as "scheduled.uri". Reading TaskTable.table here triggers
                // that class's initialization first.
                this.qualifiedName = TaskTable.table.getName() + "." + columnName;
                this.definition = definition;
        }

        @Override
        public final Table getTable() {
                return TaskTable.table;
        }

        @Override
        public final String getName() {
                return columnName;
        }

        @Override
        public final String getQualifiedName() {
                return qualifiedName;
        }

        @Override
        public final String getType() {
                return definition;
        }

}
