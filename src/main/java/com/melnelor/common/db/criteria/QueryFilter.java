package com.melnelor.common.db.criteria;

import java.io.Serializable;
import java.util.Map;

/**
 * 1-based page, page size, and params: a property's name to the text it must contain.
 */
public class QueryFilter implements Serializable {
	private int page = 1;

	private int pageSize = 10;

	private Map<String, String> params = Map.of();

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
