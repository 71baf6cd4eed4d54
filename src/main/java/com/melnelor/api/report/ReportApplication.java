/*
 * Starts the Spring Boot application and registers a ReportConfigDTO bean bound from the "report"
 * configuration prefix, which supplies the base addresses for the preview, design and batch-print
 * links.
 */
package com.melnelor.api.report;

import com.melnelor.api.report.dto.ReportConfigDTO;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class ReportApplication {

	public static void main(String[] args) {
		SpringApplication.run(ReportApplication.class, args);
	}

	@Bean
	@ConfigurationProperties("report")
	public ReportConfigDTO reportConfig() {
		return new ReportConfigDTO();
	}
}
