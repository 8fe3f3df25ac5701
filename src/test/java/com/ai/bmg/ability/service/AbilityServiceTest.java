/*
 * Integration tests for AbilityService writes, checked through AbilityQueryService and plain SQL
 * via JdbcTemplate. Each test uses its own s- prefixed codes so it can share the database with
 * other test classes; the static builders are also reused by AbilityQueryServiceTest.
 */
package com.ai.bmg.ability.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ai.abc.exception.BusinessObjectNotFoundException;
import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.AbilityContent;
import com.ai.bmg.ability.model.Activity;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class AbilityServiceTest {

	@Autowired
	private AbilityService abilityService;

	@Autowired
	private AbilityQueryService abilityQueryService;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Sets only the code; every other field stays null.
	 */
	static Ability ability(String code) {
		Ability ability = new Ability();
		ability.setCode(code);
		return ability;
	}

	static Activity activity(String code) {
		Activity activity = new Activity();
		activity.setCode(code);
		return activity;
	}

	private Long savedAbilityId(String code) throws Exception {
		return abilityService.saveAbility(ability(code)).getAbilityId();
	}

	/**
	 * Reads content ids straight from the ability_content table, since AbilityContent has no other
	 * field to find it by.
	 */
	private List<Long> contentIds(Long abilityId) {
		return jdbcTemplate.queryForList("select ability_content_id from ability_content where ability_id = ?", Long.class, abilityId);
	}

	@Test
	void savesAndCreatesAbilities() throws Exception {
		assertEquals("s-save", abilityQueryService.findAbility(savedAbilityId("s-save")).getCode());
		abilityService.saveBatchAbility(List.of(ability("s-batch1"), ability("s-batch2")));
		abilityService.createAbility("Created", "s-create", "from its arguments");
		// Three matches confirm both the batch save and createAbility.
		assertEquals(3, abilityQueryService.findByCodeIn(List.of("s-batch1", "s-batch2", "s-create")).size());
		assertEquals("from its arguments", abilityQueryService.findAbilityByCode("s-create").getDescription());
	}

	@Test
	void addsAndDeletesActivitiesAndContents() throws Exception {
		Long abilityId = savedAbilityId("s-add");
		for (String code : List.of("s-add-1", "s-add-2", "s-add-3"))
			abilityService.addActivity(abilityId, activity(code));
		abilityService.addContent(abilityId, new AbilityContent());
		abilityService.addContent(abilityId, new AbilityContent());
		// abilityId is the read-only ability_id column, so this checks that addActivity stored the
		// link to the ability.
		assertEquals(abilityId, abilityQueryService.findActivityByCode("s-add-3").getAbilityId());
		List<Long> contentIds = contentIds(abilityId);
		assertEquals(2, contentIds.size());

		// Deletes one activity through its ability, one by id alone, and the first content through
		// its ability; the third activity and the second content must survive.
		abilityService.deleteActivity(abilityId, abilityQueryService.findActivityByCode("s-add-1").getActivityId());
		abilityService.deleteActivityByActivityId(abilityQueryService.findActivityByCode("s-add-2").getActivityId());
		abilityService.deleteAbilityContent(abilityId, contentIds.get(0));
		assertNull(abilityQueryService.findActivityByCode("s-add-1"));
		assertNull(abilityQueryService.findActivityByCode("s-add-2"));
		assertNotNull(abilityQueryService.findActivityByCode("s-add-3"));
		// subList(1, 2) is the one id left after removing contentIds.get(0).
		assertEquals(contentIds.subList(1, 2), contentIds(abilityId));
	}

	@Test
	void deletesAbilityWithActivitiesAndContents() throws Exception {
		Long abilityId = savedAbilityId("s-del");
		abilityService.addActivity(abilityId, activity("s-del-act"));
		abilityService.addContent(abilityId, new AbilityContent());
		// Deleting the ability must cascade to its activity and content, so none of the three rows
		// is left.
		abilityService.deleteAbility(abilityId);
		assertNull(abilityQueryService.findAbility(abilityId));
		assertNull(abilityQueryService.findActivityByCode("s-del-act"));
		assertEquals(0, contentIds(abilityId).size());
	}

	@Test
	void addsChildActivity() throws Exception {
		// The parent is saved without an ability; the child lands in the same activity table with
		// parent_activity_id set to the parent's id.
		Long parentId = abilityService.saveActivity(activity("s-parent")).getActivityId();
		abilityService.addActivityByActivityId(parentId, activity("s-child"));
		assertEquals(parentId, jdbcTemplate.queryForObject("select parent_activity_id from activity where code = 's-child'", Long.class));
	}

	@Test
	void savesActivities() throws Exception {
		abilityService.saveActivity(activity("s-act"));
		abilityService.saveBatchActivity(List.of(activity("s-act1"), activity("s-act2")));
		for (String code : List.of("s-act", "s-act1", "s-act2"))
			assertNotNull(abilityQueryService.findActivityByCode(code));
	}

	@Test
	void rejectsUnknownIds() {
		// -1 is expected to match no saved ability or activity, so both calls must fail with
		// BusinessObjectNotFoundException.
		assertThrows(BusinessObjectNotFoundException.class, () -> abilityService.addActivity(-1L, activity("s-none")));
		assertThrows(BusinessObjectNotFoundException.class, () -> abilityService.addActivityByActivityId(-1L, activity("s-none")));
	}
}
