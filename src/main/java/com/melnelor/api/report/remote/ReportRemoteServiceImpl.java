package com.melnelor.api.report.remote;

import com.melnelor.api.report.dto.ReportConfigDTO;
import com.melnelor.api.report.dto.ReportDTO;
import com.melnelor.api.report.dto.ReportRevisionDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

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

/**
 * ReportRemoteService keeping reports and revisions in memory, keyed by id.
 */
@RestController
public class ReportRemoteServiceImpl implements ReportRemoteService {

	private final Map<String, ReportDTO> reports = new ConcurrentHashMap<>();

	private final Map<String, ReportRevisionDTO> revisions = new ConcurrentHashMap<>();

	private final ReportConfigDTO config;

	public ReportRemoteServiceImpl(ReportConfigDTO config) {
		this.config = config;
	}

	@Override
	public List<String> getGroupPaths() {
		return reports.values().stream().map(ReportDTO::getGroupPath).filter(Objects::nonNull).distinct().sorted().toList();
	}

	@Override
	public QueryResult<ReportDTO> searchReport(QueryFilter filter) {
		Map<String, String> params = filter.getParams() == null ? Map.of() : filter.getParams();
		List<ReportDTO> matches = reports.values().stream().filter(report -> params.entrySet().stream().allMatch(param -> {
			Object value = new BeanWrapperImpl(report).getPropertyValue(param.getKey());
			return value != null && value.toString().contains(param.getValue());
		})).toList();
		QueryResult<ReportDTO> result = new QueryResult<>();
		result.setTotal(matches.size());
		result.setRows(matches.stream().skip((long) (filter.getPage() - 1) * filter.getPageSize()).limit(filter.getPageSize()).toList());
		return result;
	}

	@Override
	public ReportDTO saveReport(ReportDTO report) {
		if (report.getId() == null) {
			report.setId(UUID.randomUUID().toString());
		}
		reports.put(report.getId(), report);
		return report;
	}

	@Override
	public ReportDTO getReportById(String reportId) {
		return report(reportId);
	}

	@Override
	public Result removeReportByIds(String[] reportIds) {
		List<String> ids = Arrays.asList(reportIds);
		long removed = ids.stream().filter(id -> reports.remove(id) != null).count();
		revisions.values().removeIf(revision -> ids.contains(revision.getReportId()));
		return new Result(true, "Removed " + removed + " report(s)");
	}

	@Override
	public List<ReportRevisionDTO> listReportRevisionByReportIds(String[] reportIds) {
		List<String> ids = Arrays.asList(reportIds);
		return revisions.values().stream().filter(revision -> ids.contains(revision.getReportId())).toList();
	}

	@Override
	public List<ReportRevisionDTO> listReportRevisionByReportId(String reportId) {
		return listReportRevisionByReportIds(new String[] { reportId });
	}

	@Override
	public ReportRevisionDTO getReportRevisionById(String reportRevisionId) {
		return revision(reportRevisionId);
	}

	@Override
	public Result removeReportRevisionByIds(String[] reportRevisionIds) {
		long removed = Arrays.stream(reportRevisionIds).filter(id -> revisions.remove(id) != null).count();
		return new Result(true, "Removed " + removed + " report revision(s)");
	}

	@Override
	public ReportDTO activateReportRevisionById(String reportRevisionId) {
		ReportDTO report = getReportByRevisionId(reportRevisionId);
		report.setActiveRevisionId(reportRevisionId);
		return report;
	}

	@Override
	public ReportRevisionDTO cloneReportRevisionById(String reportRevisionId) {
		ReportRevisionDTO revision = revision(reportRevisionId);
		return cloneRevision(revision, revision.getReportId());
	}

	@Override
	public ReportRevisionDTO saveReportRevision(ReportRevisionDTO reportRevision) {
		report(reportRevision.getReportId());
		if (reportRevision.getId() == null) {
			reportRevision.setId(UUID.randomUUID().toString());
		}
		revisions.put(reportRevision.getId(), reportRevision);
		return reportRevision;
	}

	@Override
	public ReportRevisionDTO getReportRevisionDTOById(String reportRevisionId) {
		return getReportRevisionById(reportRevisionId);
	}

	@Override
	public ReportRevisionDTO saveContentByRevisionId(String reportRevisionId, String content) {
		ReportRevisionDTO revision = revision(reportRevisionId);
		revision.setContent(content);
		return revision;
	}

	@Override
	public List<ReportDTO> importReport(MultipartFile[] files) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReportRevisionDTO previewReport(String reportRevisionId, Map<String, Object> params) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReportRevisionDTO designDap5Report(String reportRevisionId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReportDTO getReportByRevisionId(String revisionId) {
		return report(revision(revisionId).getReportId());
	}

	@Override
	public List<ReportDTO> listReportByIds(Collection<String> ids) {
		return ids.stream().map(reports::get).filter(Objects::nonNull).toList();
	}

	@Override
	public String getPdfBatchPrintUrl(Long projectId, Collection<String> reportRevisionIds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ReportDTO> listReportByName(List<String> names) {
		return reports.values().stream().filter(report -> names.contains(report.getName())).toList();
	}

	@Override
	public ReportDTO cloneReportById(String reportId) {
		ReportDTO report = report(reportId);
		ReportDTO clone = copy(report, new ReportDTO());
		clone.setId(null);
		clone.setActiveRevisionId(null);
		saveReport(clone);
		for (ReportRevisionDTO revision : listReportRevisionByReportId(reportId)) {
			ReportRevisionDTO cloned = cloneRevision(revision, clone.getId());
			if (revision.getId().equals(report.getActiveRevisionId())) {
				clone.setActiveRevisionId(cloned.getId());
			}
		}
		return clone;
	}

	@Override
	public String getReportsXML(List<String> reportIds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ReportDTO> saveReportsXML(String xml) {
		throw new UnsupportedOperationException();
	}

	private ReportDTO report(String reportId) {
		return Optional.ofNullable(reportId).map(reports::get)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "No report with id " + reportId));
	}

	private ReportRevisionDTO revision(String reportRevisionId) {
		return Optional.ofNullable(reportRevisionId).map(revisions::get)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "No report revision with id " + reportRevisionId));
	}

	private ReportRevisionDTO cloneRevision(ReportRevisionDTO revision, String reportId) {
		ReportRevisionDTO clone = copy(revision, new ReportRevisionDTO());
		clone.setId(null);
		clone.setReportId(reportId);
		return saveReportRevision(clone);
	}

	private static <T> T copy(T source, T target) {
		BeanUtils.copyProperties(source, target);
		return target;
	}
}
