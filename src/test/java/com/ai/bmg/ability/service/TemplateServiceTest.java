/*
 * Integration tests for TemplateService: one full add, find, edit and delete cycle, and a name
 * search whose native-query rows come back newest done date first.
 */
package com.ai.bmg.ability.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bmg.ability.model.Template;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class TemplateServiceTest {

	@Autowired
	private TemplateService templateService;

	@Test
	void addsFindsEditsAndDeletesTemplate() throws Exception {
		Timestamp created = Timestamp.valueOf("2001-02-03 10:00:00");
		// addTemplate takes name, diagram, content, description, create date and act list in that
		// order.
		Long templateId = templateService.addTemplate("Plan", "<diagram/>", "body", "a plan", created, "a1,a2").getTemplateId();
		Template template = templateService.findTemplateById(templateId);
		assertEquals(List.of("Plan", "<diagram/>", "body", "a plan", "a1,a2"), List.of(template.getTemplateName(),
				template.getTemplateDiagram(), template.getContent(), template.getDescription(), template.getActList()));
		assertEquals(created, template.getCreateDate());

		template.setDescription("changed");
		templateService.editTemplate(template);
		template = templateService.findTemplateById(templateId);
		assertEquals("changed", template.getDescription());
		// editTemplate must set a new doneDate, different from the creation timestamp.
		assertNotEquals(created, template.getDoneDate());

		templateService.deleteTemplate(templateId);
		// findTemplateById returns null, not an exception, once the template is deleted.
		assertNull(templateService.findTemplateById(templateId));
	}

	@Test
	void findsTemplatesByNameNewestFirst() throws Exception {
		templateService.addTemplate("T-alpha", null, null, null, Timestamp.valueOf("2001-01-01 00:00:00"), null);
		templateService.addTemplate("T-beta", null, null, null, Timestamp.valueOf("2003-01-01 00:00:00"), null);
		// Added out of date order, so only sorting can give the expected 2003, 2002, 2001 order;
		// done_date must take the dates passed here.
		templateService.addTemplate("T-alphabet", null, null, null, Timestamp.valueOf("2002-01-01 00:00:00"), null);
		// alpha is a substring of both T-alpha and T-alphabet; T-alphabet's later date puts it
		// first.
		assertEquals(List.of("T-alphabet", "T-alpha"), names(templateService.findByTemplateNameLikeAndOrderByDoneDate("alpha")));
		assertEquals(List.of("T-beta", "T-alphabet", "T-alpha"), names(templateService.findByTemplateNameLikeAndOrderByDoneDate("")));
	}

	private static List<Object> names(List<Map> rows) {
		// Keys are the upper-case column names; rows from other tests are dropped by the T-
		// prefix.
		return rows.stream().map(row -> row.get("TEMPLATE_NAME"))
				.filter(name -> String.valueOf(name).startsWith("T-")).collect(Collectors.toList());
	}
}
