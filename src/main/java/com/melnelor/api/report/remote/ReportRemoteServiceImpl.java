/*
 * Serves report and revision operations from two concurrent in-memory maps, storing and returning
 * the caller's objects rather than copies. Lookups go through report and revision, which turn a
 * null or unknown id into a 404, and saves assign a random UUID when no id is given. A revision
 * refers to its report by reportId, so it can only be saved once that report exists, and removing
 * a report also drops its revisions. Cloning, XML export and address building work on property
 * copies made with BeanUtils. XML import replays saveReport and then saveReportRevision for each
 * report.
 */
package com.melnelor.api.report.remote;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.melnelor.api.report.ReportEnum;
import com.melnelor.api.report.dto.ReportConfigDTO;
import com.melnelor.api.report.dto.ReportDTO;
import com.melnelor.api.report.dto.ReportRevisionDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Keeps reports and revisions in memory, keyed by id.
 */
@RestController
public class ReportRemoteServiceImpl implements ReportRemoteService {

	private final Map<String, ReportDTO> reports = new ConcurrentHashMap<>();

	private final Map<String, ReportRevisionDTO> revisions = new ConcurrentHashMap<>();

	private final ReportConfigDTO config;

	/**
	 * Null properties are left out of exported XML, so a revision without a url has no element for
	 * it.
	 */
	private final XmlMapper xmlMapper = XmlMapper.builder().serializationInclusion(Include.NON_NULL).build();

	public ReportRemoteServiceImpl(ReportConfigDTO config) {
		this.config = config;
	}

	public List<String> getGroupPaths() {
		// Null paths are dropped and duplicates collapsed before sorting, e.g. paths /b, /a, /a
		// give [/a, /b].
		return reports.values().stream().map(ReportDTO::getGroupPath).filter(Objects::nonNull).distinct().sorted().toList();
	}

	public QueryResult<ReportDTO> searchReport(QueryFilter filter) {
		// A report matches when every param key names one of its properties whose value, as text,
		// contains the param value; empty params match all reports, and a key naming no readable
		// property makes BeanWrapperImpl throw.
		List<ReportDTO> matches = reports.values().stream().filter(report -> filter.getParams().entrySet().stream().allMatch(param -> {
			Object value = new BeanWrapperImpl(report).getPropertyValue(param.getKey());
			return value != null && value.toString().contains(param.getValue());
		})).toList();
		QueryResult<ReportDTO> result = new QueryResult<>();
		result.setTotal(matches.size());
		// Page is 1-based: page 2 with pageSize 1 skips one match and keeps the next; total counts
		// matches before paging.
		result.setRows(matches.stream().skip((long) (filter.getPage() - 1) * filter.getPageSize()).limit(filter.getPageSize()).toList());
		return result;
	}

	public ReportDTO saveReport(ReportDTO report) {
		// Only a missing id gets a UUID; a given id replaces the stored report wholesale, with no
		// merge of fields, so properties left out become null.
		if (report.getId() == null) {
			report.setId(UUID.randomUUID().toString());
		}
		reports.put(report.getId(), report);
		return report;
	}

	public ReportDTO getReportById(String reportId) {
		return report(reportId);
	}

	public Result removeReportByIds(String[] reportIds) {
		List<String> ids = Arrays.asList(reportIds);
		// An id counts only if a report was actually removed, so duplicate and unknown ids add
		// nothing to the message.
		long removed = ids.stream().filter(id -> reports.remove(id) != null).count();
		// Revisions are dropped for every given id, including ids that had no stored report.
		revisions.values().removeIf(revision -> ids.contains(revision.getReportId()));
		return new Result(true, "Removed " + removed + " report(s)");
	}

	public List<ReportRevisionDTO> listReportRevisionByReportIds(String[] reportIds) {
		List<String> ids = Arrays.asList(reportIds);
		return revisions.values().stream().filter(revision -> ids.contains(revision.getReportId())).toList();
	}

	public List<ReportRevisionDTO> listReportRevisionByReportId(String reportId) {
		return listReportRevisionByReportIds(new String[] { reportId });
	}

	public ReportRevisionDTO getReportRevisionById(String reportRevisionId) {
		return revision(reportRevisionId);
	}

	public Result removeReportRevisionByIds(String[] reportRevisionIds) {
		long removed = Arrays.stream(reportRevisionIds).filter(id -> revisions.remove(id) != null).count();
		return new Result(true, "Removed " + removed + " revision(s)");
	}

	public ReportDTO activateReportRevisionById(String reportRevisionId) {
		ReportDTO report = getReportByRevisionId(reportRevisionId);
		// Changes the stored report directly, since the map holds the same instance.
		report.setActiveRevisionId(reportRevisionId);
		return report;
	}

	public ReportRevisionDTO cloneReportRevisionById(String reportRevisionId) {
		ReportRevisionDTO revision = revision(reportRevisionId);
		// The copy keeps the report and content and gets a new id from saveReportRevision.
		return cloneRevision(revision, revision.getReportId());
	}

	public ReportRevisionDTO saveReportRevision(ReportRevisionDTO reportRevision) {
		// Fails with 404 before anything is stored when reportId is null or names no report.
		report(reportRevision.getReportId());
		if (reportRevision.getId() == null) {
			reportRevision.setId(UUID.randomUUID().toString());
		}
		revisions.put(reportRevision.getId(), reportRevision);
		return reportRevision;
	}

	public ReportRevisionDTO getReportRevisionDTOById(String reportRevisionId) {
		return getReportRevisionById(reportRevisionId);
	}

	public ReportRevisionDTO saveContentByRevisionId(String reportRevisionId, String content) {
		ReportRevisionDTO revision = revision(reportRevisionId);
		revision.setContent(content);
		return revision;
	}

	public List<ReportDTO> importReport(MultipartFile[] files) {
		List<ReportDTO> imported = new ArrayList<>();
		try {
			for (MultipartFile file : files) {
				// Each file is read as UTF-8; files handled earlier stay saved if a later one
				// fails to parse.
				imported.addAll(saveReportsXML(new String(file.getBytes(), StandardCharsets.UTF_8)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return imported;
	}

	public ReportRevisionDTO previewReport(String reportRevisionId, Map<String, Object> params) {
		// Dap5 reports preview on their own base address; all other types use the general one.
		boolean dap5 = ReportEnum.ReportType_Dap5.equals(getReportByRevisionId(reportRevisionId).getType());
		return withUrl(dap5 ? config.getDap5PreviewUrl() : config.getPreviewUrl(), reportRevisionId, params);
	}

	public ReportRevisionDTO designDap5Report(String reportRevisionId) {
		return withUrl(config.getDap5DesignUrl(), reportRevisionId, Map.of());
	}

	public ReportDTO getReportByRevisionId(String revisionId) {
		return report(revision(revisionId).getReportId());
	}

	public List<ReportDTO> listReportByIds(Collection<String> ids) {
		// Keeps the order of the given ids and skips ids with no report.
		return ids.stream().map(reports::get).filter(Objects::nonNull).toList();
	}

	public String getPdfBatchPrintUrl(Long projectId, Collection<String> reportRevisionIds) {
		// Revision ids are joined into one query value, e.g. ids a and b give
		// reportRevisionIds=a,b.
		return UriComponentsBuilder.fromUriString(config.getBatchPrintUrl()).queryParam("projectId", projectId)
				.queryParam("reportRevisionIds", String.join(",", reportRevisionIds)).toUriString();
	}

	public List<ReportDTO> listReportByName(List<String> names) {
		return reports.values().stream().filter(report -> names.contains(report.getName())).toList();
	}

	public ReportDTO cloneReportById(String reportId) {
		ReportDTO report = report(reportId);
		// Id and active revision are left out so that saveReport assigns a new id and the clone
		// never points at the source's revisions.
		ReportDTO clone = saveReport(copy(report, new ReportDTO(), "id", "activeRevisionId"));
		// The list is a snapshot, so clones saved in the loop are not visited again; the clone is
		// stored already, so setting its active revision updates the stored instance.
		for (ReportRevisionDTO revision : listReportRevisionByReportId(reportId)) {
			ReportRevisionDTO cloned = cloneRevision(revision, clone.getId());
			if (revision.getId().equals(report.getActiveRevisionId())) {
				clone.setActiveRevisionId(cloned.getId());
			}
		}
		return clone;
	}

	public String getReportsXML(List<String> reportIds) {
		List<ReportDTO> exported = listReportByIds(reportIds).stream().map(report -> {
			// Revisions are set on a copy, so the stored report keeps no revision list.
			ReportDTO export = copy(report, new ReportDTO());
			export.setRevisions(listReportRevisionByReportId(report.getId()));
			return export;
		}).toList();
		try {
			return xmlMapper.writeValueAsString(exported);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public List<ReportDTO> saveReportsXML(String xml) {
		List<ReportDTO> saved;
		try {
			saved = xmlMapper.readValue(xml, new TypeReference<List<ReportDTO>>() {});
		} catch (IOException e) {
			// Unparseable XML becomes a 400 that carries the parser's message.
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Unreadable XML: " + e.getMessage());
		}
		for (ReportDTO report : saved) {
			List<ReportRevisionDTO> reportRevisions = report.getRevisions() == null ? List.of() : report.getRevisions();
			// Revisions are detached and then saved one by one under the report's id, which is new
			// if the XML carried none. The report must be stored first because saveReportRevision
			// checks that it exists.
			report.setRevisions(null);
			saveReport(report);
			for (ReportRevisionDTO revision : reportRevisions) {
				revision.setReportId(report.getId());
				saveReportRevision(revision);
			}
		}
		return saved;
	}

	private ReportDTO report(String reportId) {
		// A null id maps to 404 here instead of reaching ConcurrentHashMap.get, which rejects null
		// keys.
		return Optional.ofNullable(reportId).map(reports::get)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "No report with id " + reportId));
	}

	private ReportRevisionDTO revision(String reportRevisionId) {
		return Optional.ofNullable(reportRevisionId).map(revisions::get)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "No report revision with id " + reportRevisionId));
	}

	private ReportRevisionDTO cloneRevision(ReportRevisionDTO revision, String reportId) {
		// Every property but id is copied, so saveReportRevision assigns a fresh UUID.
		ReportRevisionDTO clone = copy(revision, new ReportRevisionDTO(), "id");
		clone.setReportId(reportId);
		return saveReportRevision(clone);
	}

	private ReportRevisionDTO withUrl(String baseUrl, String reportRevisionId, Map<String, Object> params) {
		UriComponentsBuilder url = UriComponentsBuilder.fromUriString(baseUrl).queryParam("reportRevisionId", reportRevisionId);
		// Extra params follow reportRevisionId as query parameters, e.g. {year: 2026} adds
		// &year=2026.
		params.forEach(url::queryParam);
		// The url goes on a copy, so the stored revision's url is left unchanged.
		ReportRevisionDTO revision = copy(revision(reportRevisionId), new ReportRevisionDTO());
		revision.setUrl(url.toUriString());
		return revision;
	}

	private static <T> T copy(T source, T target, String... ignoredProperties) {
		// The copy is shallow: list properties such as revisions are shared, not duplicated.
		BeanUtils.copyProperties(source, target, ignoredProperties);
		return target;
	}
}
