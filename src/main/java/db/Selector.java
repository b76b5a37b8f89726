/*
 * Builds the clause pieces that DatabaseUtil hands to SQLiteDatabase. Each and or andIn call
 * appends text to where and its values to whereArgs in the same order, so the nth ? binds the nth
 * argument, and orderBy and limit keep only their last call.
 */
package db;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE, ORDER BY and LIMIT of a DatabaseUtil query. Conditions are joined with AND and their
 * values are bound as parameters; a boolean is bound as 1 or 0, as DatabaseUtil stores it.
 */
public class Selector {
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();
	private String orderBy;
	private String limit;

	/** Selects every row. */
	public Selector() {
	}

	public Selector(String column, String operator, Object value) {
		and(column, operator, value);
	}

	/**
	 * Example: and("age", ">", 30).and("done", "=", true) gives "age > ? AND done = ?" with the
	 * arguments ["30", "1"].
	 */
	public Selector and(String column, String operator, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		// A null value can't be bound: it becomes IS NULL, or IS NOT NULL for "!=".
		if (value == null) {
			where.append(column).append("!=".equals(operator) || "<>".equals(operator) ? " IS NOT NULL" : " IS NULL");
			return this;
		}
		where.append(column).append(' ').append(operator).append(" ?");
		if (value instanceof Boolean) {
			whereArgs.add((Boolean) value ? "1" : "0");
		} else {
			whereArgs.add(String.valueOf(value));
		}
		return this;
	}

	/** Adds "column IN (values)"; no values match no row. */
	public Selector andIn(String column, Object[] values) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(column).append(" IN (");
		// Example: andIn("id", new Object[] {4, 7}) appends "id IN (?, ?)" and the arguments "4"
		// and "7".
		for (int i = 0; i < values.length; i++) {
			where.append(i == 0 ? "?" : ", ?");
			whereArgs.add(String.valueOf(values[i]));
		}
		where.append(')');
		return this;
	}

	/**
	 * @param desc true for descending order (largest first)
	 */
	public Selector orderBy(String column, boolean desc) {
		// A later call replaces the earlier order, so only one column sorts the rows.
		orderBy = column + (desc ? " DESC" : " ASC");
		return this;
	}

	/**
	 * Reads at most count rows, skipping the first offset rows.
	 */
	public Selector limit(int offset, int count) {
		// Example: limit(20, 10) gives "20,10", which reads rows 21 to 30.
		limit = offset + "," + count;
		return this;
	}

	/** The WHERE clause without the keyword, null when there is no condition. */
	public String getWhere() {
		// Null rather than an empty string lets query and delete treat the selector as having no
		// condition.
		return where.length() == 0 ? null : where.toString();
	}

	public String[] getWhereArgs() {
		// Null when nothing was bound, which matches a null WHERE clause.
		return whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]);
	}

	public String getOrderBy() {
		return orderBy;
	}

	/** "offset,count" as SQLiteDatabase.query takes it, null without a limit. */
	public String getLimit() {
		return limit;
	}
}
