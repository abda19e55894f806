package app.util;

/**
 * Appends to the queries JokeDatabase builds; an id is an int, so it is written as digits.
 */
public final class SqlBuilder {
    public static String appendId(String sql, int id) {
        return sql + id;
    }

    public static String appendClause(String sql, String clause) {
        return sql + clause;
    }
}
