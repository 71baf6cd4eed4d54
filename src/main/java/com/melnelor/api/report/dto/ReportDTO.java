/*
 * Holds a report's id, display name, type label, group path and the id of its active revision. The
 * service stores these objects as given and changes them in place, so an edit to a stored instance
 * shows in every later read.
 */
package com.melnelor.api.report.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A report; type is a ReportEnum label; revisions are filled only by the XML export and import.
 */
public class ReportDTO implements Serializable {
	private String id;

	private String name;

	private String type;

	/**
	 * Reports whose path is null are left out of the list of group paths.
	 */
	private String groupPath;

	/**
	 * Cloning a report points this at the copy of the source's active revision; XML import keeps
	 * the exported value, since revision ids are kept as well.
	 */
	private String activeRevisionId;

	private List<ReportRevisionDTO> revisions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroupPath() {
		return groupPath;
	}

	public void setGroupPath(String groupPath) {
		this.groupPath = groupPath;
	}

	public String getActiveRevisionId() {
		return activeRevisionId;
	}

	public void setActiveRevisionId(String activeRevisionId) {
		this.activeRevisionId = activeRevisionId;
	}

	public List<ReportRevisionDTO> getRevisions() {
		return revisions;
	}

	public void setRevisions(List<ReportRevisionDTO> revisions) {
		this.revisions = revisions;
	}
}
