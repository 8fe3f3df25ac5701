/*
 * Integration tests for AbilityQueryService: fillDatabase saves three abilities, two activities
 * and one child activity once for the class, and every test reads that shared data. Codes and data
 * statuses start with q, so assertions filter or compare by them and ignore other rows in the
 * database.
 */
package com.ai.bmg.ability.service;

import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Activity;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class AbilityQueryServiceTest {

	@Autowired
	private AbilityService abilityService;

	@Autowired
	private AbilityQueryService query;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private Long pay, refund, ship, charge;

	@BeforeAll
	void fillDatabase() throws Exception {
		// pay and refund share status 1 and data status q and are done the same day, five hours
		// apart; ship differs in status, data status and year, which the date and count assertions
		// rely on.
		pay = ability("Qpay", "q-pay", "1", "q", Ability.Source.SYSTEM, "2001-02-03 10:00:00");
		refund = ability("Qrefund", "q-refund", "1", "q", Ability.Source.CUSTOM, "2001-02-03 15:00:00");
		ship = ability("Qship", "q-ship", "2", "q-old", Ability.Source.SYSTEM, "2002-05-06 10:00:00");
		abilityService.addActivity(pay, activity("Qcharge", "q-charge", 901L));
		abilityService.addActivity(refund, activity("Qnotify", "q-notify", 902L));
		charge = query.findActivityByCode("q-charge").getActivityId();
		// child belongs to ability refund but is nested under q-charge of pay, which is what
		// findByChildAbilityId(refund) must find.
		Activity child = activity("Qchild", "q-child", null);
		child.setAbility(query.findAbility(refund));
		abilityService.addActivityByActivityId(charge, child);
	}

	private Long ability(String name, String code, String status, String dataStatus, Ability.Source source, String date) throws Exception {
		Ability ability = status(status);
		ability.setName(name);
		ability.setCode(code);
		ability.setDataStatus(dataStatus);
		ability.setSource(source);
		ability.setCreateDate(Timestamp.valueOf(date));
		ability.setDoneDate(Timestamp.valueOf(date));
		return abilityService.saveAbility(ability).getAbilityId();
	}

	private static Activity activity(String name, String code, Long domainServiceId) {
		Activity activity = AbilityServiceTest.activity(code);
		activity.setName(name);
		activity.setDataStatus("q");
		activity.setDomainServiceId(domainServiceId);
		return activity;
	}

	private static Ability status(String status) {
		Ability ability = new Ability();
		ability.setStatus(status);
		return ability;
	}

	private static Set<String> codes(List<?> models) {
		// Collects codes into a set, so order and duplicates are ignored; any element that is not
		// an Ability is cast to Activity.
		return models.stream().map(model -> model instanceof Ability ? ((Ability) model).getCode() : ((Activity) model).getCode()).collect(toSet());
	}

	@Test
	void looksUpAbilities() throws Exception {
		assertEquals(Set.of("q-pay", "q-ship"), codes(query.findByCodeIn(List.of("q-pay", "q-ship"))));
		assertEquals(Set.of("q-pay", "q-refund"), codes(query.findByAbilityIdIn(List.of(pay, refund))));
		assertEquals(pay, query.findAbilityByAbilityIdAndDataStatus(pay, "q").getAbilityId());
		assertNull(query.findAbilityByAbilityIdAndDataStatus(pay, "q-old"));
		assertNull(query.findAbility(-1L));
		assertNull(query.findAbilityByCode("q-none"));
	}

	@Test
	void searchesAbilities() throws Exception {
		assertEquals(Set.of("q-pay"), codes(query.findByNameLikeAndCodeLike("Q", "pay")));
		// The empty name drops that filter, so only the code substring q- applies.
		assertEquals(Set.of("q-pay", "q-refund", "q-ship"), codes(query.findByNameLikeAndCodeLike("", "q-")));
		assertEquals(Set.of("q-pay", "q-ship"), codes(query.findByNameLikeAndCodeLikeAndAbilityIdsIn("Q", null, List.of(pay, ship))));
		assertEquals(Set.of("q-refund", "q-ship"), codes(query.findByNameLikeAndCodeLikeAndAbilityIdsNotIn(null, "q-", List.of(pay))));
		// The empty id list adds no id condition, so status 1 with the Q and q- substrings keeps
		// pay and refund.
		assertEquals(Set.of("q-pay", "q-refund"), codes(query.findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn("Q", "q-", status("1"), List.of())));
		//名称不含"q-"，编码不含"Q"
		assertEquals(Set.of("q-pay", "q-refund"), codes(query.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn("q-", status("1"), List.of(pay, refund, ship))));
		assertEquals(Set.of("q-refund", "q-ship"), codes(query.findByNameLikeOrCodeLikeAndAbilityIdsNotIn("Q", List.of(pay))));
	}

	@Test
	void listsAbilities() throws Exception {
		assertEquals(Set.of("q-pay", "q-refund"), codes(query.findAbilityByDataStatus("q")));
		assertEquals(Set.of("q-pay", "q-refund"), codes(query.findByDataStatusAndStatusAndCreateDateBetween("q", status("1"),
				Timestamp.valueOf("2001-01-01 00:00:00"), Timestamp.valueOf("2002-01-01 00:00:00"))));
		// Only refund's done time, 15:00 on 2001-02-03, lies between noon that day and the
		// following midnight.
		assertEquals(Set.of("q-refund"), codes(query.findByDataStatusAndStatusAndDoneDateBetween("q", status("1"),
				Timestamp.valueOf("2001-02-03 12:00:00"), Timestamp.valueOf("2001-02-04 00:00:00"))));
		// Compared as a list, so order matters: refund, done later the same day, comes before pay.
		assertEquals(List.of(refund, pay), query.findByStatusAndDataStatusOrderByDoneDateDesc(status("1"), "q").stream()
				.map(Ability::getAbilityId).collect(toList()));
		// An empty id list is expected to mean no id restriction, so every SYSTEM ability is
		// returned.
		assertEquals(Set.of("q-pay", "q-ship"), codes(query.findByAbilityIdInAndSource(List.of(), Ability.Source.SYSTEM)));
		assertEquals(Set.of("q-pay"), codes(query.findByAbilityIdInAndSource(List.of(pay, refund), Ability.Source.SYSTEM)));
		//name like ? or (code like ? and status = ? and dataStatus = ?)
		assertEquals(Set.of("q-pay", "q-ship"), codes(query.findByNameLikeOrCodeLikeAndStatusAndDataStatus("Qpay", "q-%", status("2"), "q-old")));
	}

	@Test
	void looksUpActivities() throws Exception {
		assertEquals("q-charge", query.findActivityByActivityId(charge).getCode());
		assertEquals(Set.of("q-charge", "q-notify", "q-child"), codes(query.findActivityByDataStatus("q")));
		assertEquals(Set.of("q-charge"), codes(query.findActivityByDomainServiceId(901L)));
		assertEquals("q-notify", query.findActivitiesByDomainServiceIdAndAbilityId(902L, refund).getCode());
		assertEquals(charge, query.findByAbilityIdAndCode(pay, "q-charge").getActivityId());
		// The empty code filter is dropped, so every refund activity whose name contains Q is
		// found, the child included.
		assertEquals(Set.of("q-notify", "q-child"), codes(query.findActivityByActivityIdAndAbilityIdAndNameLikeAndCodeLike(null, refund, "Q", "")));
		// "not" occurs in q-notify but not in q-child; the null name adds no condition.
		assertEquals(Set.of("q-notify"), codes(query.findActivityByActivityIdAndAbilityIdAndNameLikeAndCodeLike(null, refund, null, "not")));
		// q-charge is the only activity with a child belonging to refund.
		assertEquals(Set.of("q-charge"), codes(query.findByChildAbilityId(refund)));
	}

	@Test
	void countsAbilitiesByDoneDate() throws Exception {
		// Rows are read with upper-case keys such as DONE_YEAR; 2001 holds pay and refund under q,
		// 2002 holds ship under q-old.
		assertEquals(List.of("2001 q 2", "2002 q-old 1"), counts(query.findByYearAndDataStatusBySql(), "DONE_YEAR"));
		assertEquals(List.of("2001 2 q 2", "2002 5 q-old 1"), counts(query.findByMonthAndDataStatusBySql(), "DONE_YEAR", "DONE_MONTH"));
		// Both 2001 abilities fall on one day despite their different times, so that day counts 2.
		assertEquals(List.of("2001-02-03 q 2", "2002-05-06 q-old 1"), counts(query.findByDayAndDataStatus(), "DONE_DAY"));
		assertEquals(List.of("2001-02-03 q 2"), counts(query.findByDayAndDataStatusBySql("2001-02-03"), "DONE_DAY"));
	}

	//本类数据的每行：周期、数据状态、能力数
	private static List<String> counts(List<Map> rows, String... periods) {
		// Keeps rows whose data status starts with q, then joins the period columns, data status
		// and count with spaces, e.g. "2001 q 2".
		return rows.stream().filter(row -> String.valueOf(row.get("DATA_STATUS")).startsWith("q"))
				.map(row -> Stream.concat(Stream.of(periods), Stream.of("DATA_STATUS", "ABILITY_COUNT"))
						.map(column -> String.valueOf(row.get(column))).collect(joining(" ")))
				.collect(toList());
	}

	@Test
	void findsExtensionImplementationsOfActivity() throws Exception {
		Long notify = query.findActivityByCode("q-notify").getActivityId();
		// The values are positional, so they follow the table's column order; only the q-charge
		// row must come back.
		jdbcTemplate.update("insert into activity_ext_impl values (1, ?, 'ChargeByCard'), (2, ?, 'NotifyBySms')", charge, notify);
		assertEquals(List.of("ChargeByCard"), query.findExtImplByActivityCodeBySql("q-charge").stream()
				.map(row -> row.get("IMPL_CLASS_NAME")).collect(toList()));
	}
}
