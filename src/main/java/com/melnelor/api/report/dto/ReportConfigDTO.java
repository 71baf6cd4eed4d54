/*
 * Serializable holder for report service URLs: a general set for server, preview, PDF export and
 * batch print, and a separate DAP5 set for server, preview and design. Each field is a plain
 * string with a getter and setter and no validation, so any URL stays null until it is set.
 */
package com.melnelor.api.report.dto;

import java.io.Serializable;

public class ReportConfigDTO implements Serializable {
	/**
	 * Fixed so that serialized instances stay compatible; changing it makes earlier serialized
	 * forms fail to deserialize.
	 */
	private static final long serialVersionUID = -5516572875067055714L;

	private String serverUrl;
	
	private String previewUrl;
	
	private String pdfExportUrl;
	
	private String batchPrintUrl;
	
	private String dap5ServerUrl;
	
	private String dap5PreviewUrl;
	
	private String dap5DesignUrl;

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getPdfExportUrl() {
		return pdfExportUrl;
	}

	public void setPdfExportUrl(String pdfExportUrl) {
		this.pdfExportUrl = pdfExportUrl;
	}

	public String getDap5ServerUrl() {
		return dap5ServerUrl;
	}

	public void setDap5ServerUrl(String dap5ServerUrl) {
		this.dap5ServerUrl = dap5ServerUrl;
	}

	public String getDap5PreviewUrl() {
		return dap5PreviewUrl;
	}

	public void setDap5PreviewUrl(String dap5PreviewUrl) {
		this.dap5PreviewUrl = dap5PreviewUrl;
	}

	public String getDap5DesignUrl() {
		return dap5DesignUrl;
	}

	public void setDap5DesignUrl(String dap5DesignUrl) {
		this.dap5DesignUrl = dap5DesignUrl;
	}

	public String getBatchPrintUrl() {
		return batchPrintUrl;
	}

	public void setBatchPrintUrl(String batchPrintUrl) {
		this.batchPrintUrl = batchPrintUrl;
	}
}
