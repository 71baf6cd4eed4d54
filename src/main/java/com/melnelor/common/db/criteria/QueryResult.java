/*
 * Carries one page of rows together with the number of matches counted before paging, as built by
 * the report search.
 */
package com.melnelor.common.db.criteria;

import java.io.Serializable;
import java.util.List;

public class QueryResult<T> implements Serializable {
	private long total;

	private List<T> rows;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
