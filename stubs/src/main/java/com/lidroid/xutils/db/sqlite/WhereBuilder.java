// Replacement of xUtils 2's WhereBuilder, written from the project's calls: one SQL condition.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String sql;

    private WhereBuilder(String sql) {
        this.sql = sql;
    }

    /** column op value, with a text value quoted as an SQL literal. */
    public static WhereBuilder b(String columnName, String op, Object value) {
        String literal = value == null || value instanceof Number ? String.valueOf(value)
                : "'" + value.toString().replace("'", "''") + "'";
        return new WhereBuilder(columnName + " " + op + " " + literal);
    }

    /** The condition as SQL, for a WHERE clause. */
    @Override
    public String toString() {
        return sql;
    }
}
