/*
 * Field-value map for findByFields that matches rows by both the "category" column and the "key"
 * column.
 */
package unnamed;

import java.util.HashMap;

@SuppressWarnings("unused")
final class CategoryKeyQuery extends HashMap<String, Object> {

	final DatabaseSystemPropertyDao dao;
	final String category, key;

	CategoryKeyQuery(DatabaseSystemPropertyDao dao, String category, String key) {
		this.dao = dao;
		this.category = category;
		this.key = key;
		put("category", this.category);
		put("key", this.key);
	}
}
