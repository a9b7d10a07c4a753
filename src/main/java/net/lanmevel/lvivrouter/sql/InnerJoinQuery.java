/*
 * A Query over two tables joined on equal columns: getTable builds "leftTable INNER JOIN
 * rightTable ON (left = right)" from the tables and qualified names of getLeft and getRight.
 */
package net.lanmevel.lvivrouter.sql;

public abstract class InnerJoinQuery extends BaseQuery implements Query {
    @Override
    public final String getTable() {
        return new StringBuilder().append(getLeft().getTable().getName())
                .append(" INNER JOIN ").append(getRight().getTable().getName())
                .append(" ON (").append(getLeft().getQualifiedName())
                .append(" = ").append(getRight().getQualifiedName())
                .append(")").toString();
    }

    public abstract Column getLeft();

    public abstract Column getRight();
}
