package com.melnelor.api.report.dto;

import java.io.Serializable;

/**
 * A version of a report; url is the address that previewReport or designDap5Report fills in.
 */
public class ReportRevisionDTO implements Serializable {
	private String id;

	private String reportId;

	private String content;

	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
