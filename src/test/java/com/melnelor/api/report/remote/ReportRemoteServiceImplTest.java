package com.melnelor.api.report.remote;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class ReportRemoteServiceImplTest {

	@Autowired
	private MockMvc mvc;

	private String body(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	private String id(MockHttpServletRequestBuilder request) throws Exception {
		return JsonPath.read(body(request), "$.id");
	}

	private MockHttpServletRequestBuilder json(String url, String json) {
		return post(url).contentType(MediaType.APPLICATION_JSON).content(json);
	}

	private String saveReport(String name, String group) throws Exception {
		return id(json("/saveReport", "{\"name\":\"" + name + "\",\"type\":\"Dap5报表\",\"groupPath\":\"" + group + "\"}"));
	}

	private String saveRevision(String reportId, String content) throws Exception {
		return id(json("/saveReportRevision", "{\"reportId\":\"" + reportId + "\",\"content\":\"" + content + "\"}"));
	}

	@Test
	void savesFindsSearchesAndRemovesReports() throws Exception {
		String sales = saveReport("Sales", "/b");
		String stock = saveReport("Stock", "/a");
		saveReport("Salaries", "/a");
		mvc.perform(json("/saveReport", "{\"id\":\"" + sales + "\",\"name\":\"Sales 2\",\"groupPath\":\"/b\"}"));
		mvc.perform(get("/getReportById").param("reportId", sales)).andExpect(jsonPath("$.name").value("Sales 2"));
		mvc.perform(get("/listReportByIds").param("ids", stock + ",unknown," + sales)).andExpect(jsonPath("$[*].id", contains(stock, sales)));
		mvc.perform(get("/listReportByName").param("names", "Stock", "Other")).andExpect(jsonPath("$[*].id", contains(stock)));
		mvc.perform(get("/getGroupPaths")).andExpect(jsonPath("$", contains("/a", "/b")));
		mvc.perform(json("/searchReport", "{\"page\":2,\"pageSize\":1,\"params\":{\"name\":\"Sal\",\"groupPath\":\"/\"}}"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows.length()").value(1));
		mvc.perform(post("/removeReportByIds").param("reportIds", sales + "," + stock)).andExpect(jsonPath("$.message", containsString("2")));
		mvc.perform(get("/listReportByIds").param("ids", sales, stock)).andExpect(jsonPath("$.length()").value(0));
	}

	@Test
	void editsActivatesClonesAndRemovesRevisions() throws Exception {
		String report = saveReport("Sales", "/a");
		String other = saveReport("Stock", "/a");
		String first = saveRevision(report, "v1");
		String second = saveRevision(report, "v2");
		saveRevision(other, "o1");
		mvc.perform(post("/saveContentByRevisionId").param("reportRevisionId", second).param("content", "v2b"));
		mvc.perform(get("/getReportRevisionDTOById").param("reportRevisionId", second)).andExpect(jsonPath("$.content").value("v2b"));
		mvc.perform(post("/activateReportRevisionById").param("reportRevisionId", second)).andExpect(jsonPath("$.activeRevisionId").value(second));
		String copy = id(post("/cloneReportRevisionById").param("reportRevisionId", first));
		mvc.perform(get("/getReportRevisionById").param("reportRevisionId", copy)).andExpect(jsonPath("$.content").value("v1"));
		mvc.perform(get("/getReportByRevisionId").param("revisionId", copy)).andExpect(jsonPath("$.id").value(report));
		mvc.perform(get("/listReportRevisionByReportId").param("reportId", report)).andExpect(jsonPath("$.length()").value(3));
		mvc.perform(get("/listReportRevisionByReportIds").param("reportIds", report, other)).andExpect(jsonPath("$.length()").value(4));

		String clone = id(post("/cloneReportById").param("reportId", report));
		String cloneActive = JsonPath.read(body(get("/getReportById").param("reportId", clone)), "$.activeRevisionId");
		mvc.perform(get("/getReportRevisionById").param("reportRevisionId", cloneActive))
				.andExpect(jsonPath("$.content").value("v2b")).andExpect(jsonPath("$.reportId").value(clone));
		mvc.perform(get("/listReportRevisionByReportId").param("reportId", clone)).andExpect(jsonPath("$.length()").value(3));

		mvc.perform(post("/removeReportRevisionByIds").param("reportRevisionIds", first, copy)).andExpect(jsonPath("$.message", containsString("2")));
		mvc.perform(get("/listReportRevisionByReportId").param("reportId", report)).andExpect(jsonPath("$[*].id", contains(second)));
		mvc.perform(get("/getReportRevisionById").param("reportRevisionId", first)).andExpect(status().isNotFound());
	}
}
