/*
 * Holds five report type labels as public string constants, usable wherever a report type is given
 * as text.
 */
package com.melnelor.api.report;

/**
 * 报表类型
 */
public class ReportEnum {
	public static final String ReportType_Dap2 = "DAP2报表";
	public static final String ReportType_Dap3 = "DAP3报表";
	public static final String ReportType_Word = "Word报表";
	public static final String ReportType_Dap34= "DAP3.4报表";
	public static final String ReportType_Dap5 = "Dap5报表";
}
