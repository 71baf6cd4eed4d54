package com.melnelor.common.db.criteria;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a query: the total number of matches and the rows of the page.
 */
public class QueryResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;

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
