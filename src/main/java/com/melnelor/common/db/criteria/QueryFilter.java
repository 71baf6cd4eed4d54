package com.melnelor.common.db.criteria;

import java.io.Serializable;
import java.util.Map;

/**
 * Paging and filter of a query; params maps a property's name to the text that property must contain.
 */
public class QueryFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 1-based page number.
	 */
	private int page = 1;

	private int pageSize = 10;

	private Map<String, String> params;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
