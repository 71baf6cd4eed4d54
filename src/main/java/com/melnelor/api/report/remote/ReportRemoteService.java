/*
 * Declares an HTTP contract for managing reports and their revisions, with Spring mapping
 * annotations giving each method's verb and path and OpenAPI annotations describing it. A report
 * holds revisions, and calls look up, save, clone, delete and activate them, save a revision's
 * content, preview it with parameters, import uploaded files and move reports in and out of XML.
 * Ids and id lists are bound from request parameters, while filters, DTOs, preview parameters and
 * XML travel in the request body. No behavior lives here, so results on unknown ids or empty input
 * depend on the implementation.
 */
package com.melnelor.api.report.remote;

import com.melnelor.api.report.dto.ReportDTO;
import com.melnelor.api.report.dto.ReportRevisionDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

public interface ReportRemoteService {
	
	/**
	 * 获取所有分组
	 */
	@GetMapping("getGroupPaths")
	@Operation(summary = "获取所有分组")
	List<String> getGroupPaths();
	
	/**
	 * POST rather than GET so that the QueryFilter can travel as a JSON body; the answer is a
	 * QueryResult page, not a plain list.
	 */
	@PostMapping("/searchReport")
	@Operation(summary = "获取：分页查询报表列表", description = "获取：分页查询报表列表")
	public QueryResult<ReportDTO> searchReport(@RequestBody QueryFilter filter);
	
	/**
	 * Returns a ReportDTO, so any values the server fills in on save are read from the return
	 * value, not from the argument.
	 */
	@PostMapping("/saveReport")
	@Operation(summary = "保存：保存报表", description = "保存：保存报表")
	public ReportDTO saveReport(@RequestBody ReportDTO report);
	
	@GetMapping("/getReportById")
	@Operation(summary = "查询：根据报表id查询报表", description = "查询：根据报表id查询")
	public ReportDTO getReportById(@Parameter(name = "reportId", description = "报表id", required = true) @RequestParam("reportId") String reportId);
	
	/**
	 * Ids come as a request parameter array rather than a body, and the outcome is reported
	 * through a Result wrapper rather than an exception or the deleted data.
	 */
	@PostMapping("/removeReportByIds")
	@Operation(summary = "删除：删除报表", description = "删除：删除报表")
	public Result removeReportByIds(@Parameter(name = "reportIds", description = "报表id数组", required = true) @RequestParam("reportIds") String[] reportIds);
	
	/**
	 * Plural form of the next call: takes several report ids and returns their revisions in one
	 * list.
	 */
	@GetMapping("/listReportRevisionByReportIds")
	@Operation(summary = "获取：报表版本", description = "获取：报表版本")
	public List<ReportRevisionDTO> listReportRevisionByReportIds(@Parameter(name = "reportIds", description = "报表id", required = true) @RequestParam("reportIds") String[] reportIds);
	
	@GetMapping("/listReportRevisionByReportId")
	@Operation(summary = "获取：报表版本", description = "获取：报表版本")
	public List<ReportRevisionDTO> listReportRevisionByReportId(@Parameter(name = "reportId", description = "报表id", required = true) @RequestParam("reportId") String reportId);
	
	/**
	 * Shares its parameter and return type with getReportRevisionDTOById below, but is mapped to a
	 * different path.
	 */
	@GetMapping("/getReportRevisionById")
	@Operation(summary = "查询：根据id查询报表版本", description = "查询：根据id查询报表版本")
	public ReportRevisionDTO getReportRevisionById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId);
	
	@PostMapping("/removeReportRevisionByIds")
	@Operation(summary = "删除：删除报表版本", description = "删除：删除报表版本")
	public Result removeReportRevisionByIds(@Parameter(name = "reportRevisionIds", description = "报表版本id", required = true) @RequestParam("reportRevisionIds") String[] reportRevisionIds);
	
	/**
	 * Takes a revision id but returns the owning ReportDTO, not the revision.
	 */
	@PostMapping("/activateReportRevisionById")
	@Operation(summary = "激活：激活报表版本", description = "激活：激活报表版本")
	public ReportDTO activateReportRevisionById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId);

	/**
	 * Returns the new revision that the clone creates, not the source revision.
	 */
	@PostMapping("/cloneReportRevisionById")
	@Operation(summary = "克隆：克隆报表版本", description = "克隆：复制报表版本")
	public ReportRevisionDTO cloneReportRevisionById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId);
	
	@PostMapping("/saveReportRevision")
	@Operation(summary = "保存：保存报表版本", description = "保存：保存报表版本")
	public ReportRevisionDTO saveReportRevision(@RequestBody ReportRevisionDTO reportRevision);
	
	@GetMapping("/getReportRevisionDTOById")
	@Operation(summary = "获取：报表版本", description = "获取：报表版本")
	public ReportRevisionDTO getReportRevisionDTOById(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId);
	
	/**
	 * Content is bound as a request parameter rather than a JSON body, so it arrives as form or
	 * query data.
	 */
	@PostMapping("/saveContentByRevisionId")
	@Operation(summary = "保存：保存报表内容", description = "保存：保存报表内容")
	public ReportRevisionDTO saveContentByRevisionId(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId,
			@Parameter(name = "content", description = "报表内容", required = true) @RequestParam("content") String content);
	
	/**
	 * Each uploaded file comes under the repeated part name "files", and one list of reports is
	 * returned for the whole upload.
	 */
	@PostMapping("/importReport")
	@Operation(summary = "导入：导入报表", description = "导入：导入报表")
	List<ReportDTO> importReport(@RequestParam("files") MultipartFile[] files);
	
	/**
	 * Mixes two bindings: the revision id is a request parameter, and the preview parameters map
	 * is the JSON body.
	 */
	@PostMapping("/previewReport")
	@Operation(summary = "获取：预览报表版本", description = "获取：预览报表版本")
	public ReportRevisionDTO previewReport(@Parameter(name = "reportRevisionId", description = "报表版本id", required = true) @RequestParam("reportRevisionId") String reportRevisionId,
			@Parameter(description = "参数", required = true) @RequestBody Map<String, Object> params);
	
	/**
	 * Returns a revision DTO rather than a bare URL string, unlike getPdfBatchPrintUrl.
	 */
	@PostMapping("/designDap5Report")
	@Operation(summary = "获取：获取dap5报表设计地址", description = "获取：获取dap5报表设计地址")
	public ReportRevisionDTO designDap5Report(
			@Parameter(name = "reportRevisionId", description = "报表版本Id", required = true) @RequestParam("reportRevisionId") String reportRevisionId);
	
	/**
	 * Its parameter is named revisionId, not reportRevisionId like the other revision calls, so
	 * callers must send that exact name.
	 */
	@GetMapping("/getReportByRevisionId")
	@Operation(summary = "获取：报表", description = "获取：报表")
	public ReportDTO getReportByRevisionId(@Parameter(name = "revisionId", description = "报表版本id", required = true) @RequestParam("revisionId") String revisionId);
	
	/**
	 * A GET with a collection bound from request parameters, so a very long id list lengthens the
	 * query string.
	 */
	@GetMapping("/listReportByIds")
	@Operation(summary = "获取：通过ids获取报表", description = "获取：通过ids获取报表")
	public List<ReportDTO> listReportByIds(@Parameter(name = "ids", description = "报表ids", required = true) @RequestParam("ids") Collection<String> ids);
	

	/**
	 * Needs both a Long project id and the revision ids, and answers with a single URL string for
	 * all of them.
	 */
	@GetMapping("/getPdfBatchPrintUrl")
	@Operation(summary = "获取：批量打印报表的地址", description = "获取：批量打印报表的地址")
	public String getPdfBatchPrintUrl(@Parameter(name = "projectId", description = "事项id", required = true) @RequestParam("projectId") Long projectId,
			@Parameter(name = "reportRevisionIds", description = "报表版本Ids", required = true) @RequestParam("reportRevisionIds") Collection<String> reportRevisionIds);

	/**
	 * Matches on a list of report names rather than ids.
	 */
	@GetMapping("/listReportByName")
	@Operation(summary = "获取：报表", description = "获取：报表")
	public List<ReportDTO> listReportByName(@Parameter(name = "names", description = "报表名称", required = true) @RequestParam("names") List<String> names);
	
	/**
	 * Clones a whole report by id, as opposed to cloneReportRevisionById, which copies one
	 * revision.
	 */
	@PostMapping("/cloneReportById")
	@Operation(summary = "克隆报表", description = "克隆报表")
	public ReportDTO cloneReportById(@Parameter(name = "reportId", description = "报表id", required = true) @RequestParam("reportId") String reportId);

	/**
	 * Returns the XML for all requested reports as one string.
	 */
	@GetMapping("/report/xml")
	@Operation(summary = "获取：报表xml", description = "获取：报表xml")
	String getReportsXML(@Parameter(name = "reportIds", description = "报表ids", required = true) @RequestParam("reportIds") List<String> reportIds);
	
	/**
	 * Binds the whole request body to one String, so the XML is sent as-is rather than as JSON,
	 * and the saved reports come back as a list.
	 */
	@PostMapping("/report/save/xml")
	@Operation(summary = "保存：报表", description = "保存：报表")
	List<ReportDTO> saveReportsXML(@RequestBody String xml);	
}
