/*
 * Drives the report service over HTTP with MockMvc in a full Spring Boot context. Helpers post
 * JSON written with single quotes, read fields with JsonPath, and create reports and revisions,
 * returning their ids. The cached test context means every test shares one in-memory store, so the
 * global group-path and search checks hold only because the other tests add no path but /a and no
 * name containing S. The tests cover report CRUD and search, revision handling and built
 * addresses, and an XML export, re-save and file-import round trip.
 */
package com.melnelor.api.report.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class ReportRemoteServiceImplTest {

	@Autowired
	private MockMvc mvc;

	private String call(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}

	private <T> T read(MockHttpServletRequestBuilder request, String path) throws Exception {
		return JsonPath.read(call(request), path);
	}

	private MockHttpServletRequestBuilder json(String url, String json) {
		// Single quotes become double quotes so JSON can be written inline; values therefore
		// cannot contain an apostrophe.
		return post(url).contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"'));
	}

	/**
	 * Returns the id the service generated, since no id is sent.
	 */
	private String report(String name, String type, String group) throws Exception {
		return read(json("/saveReport", "{'name':'" + name + "','type':'" + type + "','groupPath':'" + group + "'}"), "$.id");
	}

	private String revision(String reportId, String content) throws Exception {
		return read(json("/saveReportRevision", "{'reportId':'" + reportId + "','content':'" + content + "'}"), "$.id");
	}

	@Test
	void savesFindsSearchesAndRemovesReports() throws Exception {
		String sales = report("Sales", "Word报表", "/b"), stock = report("Stock", "Dap5报表", "/a");
		report("Salaries", "Word报表", "/a");
		// Three reports on paths /b, /a, /a give the sorted distinct pair.
		assertEquals(List.of("/a", "/b"), read(get("/getGroupPaths"), "$"));
		// Re-saving under an existing id replaces the report; groupPath is not sent, so it becomes
		// null.
		call(json("/saveReport", "{'id':'" + sales + "','name':'Sales 2','type':'Word报表'}"));
		assertEquals("Sales 2", read(get("/getReportById?reportId=" + sales), "$.name"));
		// The unknown id x is skipped, and the ids keep the order in which they were requested.
		assertEquals(List.of(stock, sales), read(get("/listReportByIds?ids=" + stock + ",x," + sales), "$[*].id"));
		assertEquals(List.of(stock), read(get("/listReportByName?names=Stock&names=x"), "$[*].id"));
		// Name containing S and type containing Word match Sales 2 and Salaries, so total is 2 and
		// page 2 of size 1 holds one row.
		String page = call(json("/searchReport", "{'page':2,'pageSize':1,'params':{'name':'S','type':'Word'}}"));
		assertEquals(List.of(2, 1), List.of(JsonPath.read(page, "$.total"), JsonPath.read(page, "$.rows.length()")));
		// Only two reports are removed, so the count in the message is 2.
		assertEquals("Removed 2 report(s)", read(post("/removeReportByIds?reportIds=" + sales + "&reportIds=" + stock), "$.message"));
	}

	@Test
	void managesRevisionsAndTheirAddresses() throws Exception {
		String report = report("A", "Word报表", "/a"), other = report("B", "Dap5报表", "/a");
		String first = revision(report, "v1"), second = revision(report, "v2"), dap5 = revision(other, "o1");
		call(post("/saveContentByRevisionId?reportRevisionId=" + second + "&content=v2b"));
		assertEquals("v2b", read(get("/getReportRevisionDTOById?reportRevisionId=" + second), "$.content"));
		assertEquals(second, read(post("/activateReportRevisionById?reportRevisionId=" + second), "$.activeRevisionId"));
		String copy = read(post("/cloneReportRevisionById?reportRevisionId=" + first), "$.id");
		assertEquals(report, read(get("/getReportByRevisionId?revisionId=" + copy), "$.id"));
		// The report has first, second and the clone of first, and other has one revision, giving
		// 4.
		assertEquals(4, (int) read(get("/listReportRevisionByReportIds?reportIds=" + report + "," + other), "$.length()"));

		// The cloned report gets copies of all three revisions; its active one is the copy of
		// second, so it carries content v2b and the clone's id.
		String clone = call(post("/cloneReportById?reportId=" + report)), active = JsonPath.read(clone, "$.activeRevisionId");
		assertEquals(Map.of("reportId", JsonPath.read(clone, "$.id"), "content", "v2b"), read(get("/getReportRevisionById?reportRevisionId=" + active), "$['reportId','content']"));

		call(post("/removeReportRevisionByIds?reportRevisionIds=" + first + "&reportRevisionIds=" + copy));
		// After first and its copy are removed, only second is left, and asking for first gives
		// 404.
		assertEquals(List.of(second), read(get("/listReportRevisionByReportId?reportId=" + report), "$[*].id"));
		assertEquals(404, mvc.perform(get("/getReportRevisionById?reportRevisionId=" + first)).andReturn().getResponse().getStatus());

		// The Dap5 report previews on the Dap5 base and the Word report on the general base, with
		// the JSON body's params appended after reportRevisionId.
		assertEquals("http://localhost:8082/dap5/preview?reportRevisionId=" + dap5 + "&year=2026",
				read(json("/previewReport?reportRevisionId=" + dap5, "{'year':2026}"), "$.url"));
		assertEquals("http://localhost:8081/preview?reportRevisionId=" + second + "&year=2026",
				read(json("/previewReport?reportRevisionId=" + second, "{'year':2026}"), "$.url"));
		assertEquals("http://localhost:8082/dap5/design?reportRevisionId=" + dap5, read(post("/designDap5Report?reportRevisionId=" + dap5), "$.url"));
		// The two reportRevisionIds values bind to one collection and come back joined by a comma.
		assertEquals("http://localhost:8081/batchPrint?projectId=7&reportRevisionIds=" + dap5 + "," + second,
				call(get("/getPdfBatchPrintUrl?projectId=7&reportRevisionIds=" + dap5 + "&reportRevisionIds=" + second)));
	}

	@Test
	void roundTripsReportsThroughXml() throws Exception {
		String first = report("A", "Dap5报表", "/a"), second = report("B", "Dap5报表", "/a"), ids = first + "," + second;
		String revision = revision(first, "<p>1</p>");
		revision(second, "b");
		String xml = call(get("/report/xml?reportIds=" + ids));
		call(post("/removeReportByIds?reportIds=" + ids));
		// Re-saving the exported XML restores the reports under their exported ids and in their
		// exported order.
		assertEquals(List.of(first, second), read(post("/report/save/xml").content(xml), "$[*].id"));
		call(post("/removeReportByIds?reportIds=" + ids));
		assertEquals(List.of(first, second), read(multipart("/importReport").file(new MockMultipartFile("files", xml.getBytes("UTF-8"))), "$[*].id"));
		// The imported revision keeps its id, report and markup content, and its url is null
		// because export left it out and preview only sets urls on copies.
		assertEquals("{\"id\":\"" + revision + "\",\"reportId\":\"" + first + "\",\"content\":\"<p>1</p>\",\"url\":null}",
				call(get("/getReportRevisionById?reportRevisionId=" + revision)));
		// Unreadable XML is answered with 400.
		assertEquals(400, mvc.perform(post("/report/save/xml").content("<a>")).andReturn().getResponse().getStatus());
	}
}
