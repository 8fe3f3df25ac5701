/*
 * Builds ability and activity searches and done-date counts on ConditionalQuery: each public
 * method starts a select, chains conditions that drop out when their value is null or empty, then
 * runs it as JPQL for entities or as native SQL for one map per row.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Activity;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

/**
 * 
* @ClassName: AbilityRepositoryCustom
* @Description: 能力模型的组合查询与统计，参数为null或空时不加该条件
 */
@Repository
public class AbilityRepositoryCustom {

	@PersistenceContext
	private EntityManager entityManager;

	public List<Ability> findByNameLikeAndCodeLike(String name, String code) {
		return abilities(name, code, null, null).list(Ability.class);
	}

	public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsIn(String name, String code, List<Long> ids) {
		// A null or empty id list drops the in-condition, so the result is not narrowed at all
		// rather than narrowed to nothing.
		return abilities(name, code, null, null).and("a.abilityId in :ids", "ids", ids).list(Ability.class);
	}

	public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> ids) {
		return abilities(name, code, null, null).and("a.abilityId not in :ids", "ids", ids).list(Ability.class);
	}

	public List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name, String code, String status, List<Long> ids) {
		return abilities(name, code, null, status).and("a.abilityId in :ids", "ids", ids).list(Ability.class);
	}

	public List<Ability> findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(String search, String status, List<Long> ids) {
		// search is matched against name or code; e.g. "q-" finds q-pay through its code although
		// its name Qpay lacks it.
		return abilities(null, null, search, status).and("a.abilityId in :ids", "ids", ids).list(Ability.class);
	}

	public List<Ability> findByNameLikeOrCodeLikeAndAbilityIdsNotIn(String search, List<Long> ids) {
		return abilities(null, null, search, null).and("a.abilityId not in :ids", "ids", ids).list(Ability.class);
	}

	public Activity findByActivityId(Long activityId) {
		return entityManager.find(Activity.class, activityId);
	}

	public Activity findByCode(String code) {
		// A null or empty code adds no condition, so the first of all activities comes back;
		// otherwise the first match, or null when none.
		List<Activity> activities = activities().and("a.code = :code", "code", code).list(Activity.class);
		return activities.isEmpty() ? null : activities.get(0);
	}

	public List<Activity> findByActivityIdAndAbilityIdAndNameLikeAndCodeLike(Long activityId, Long abilityId, String name, String code) {
		// Ids are compared exactly and name and code as substrings, each only when given; all of
		// them null or empty lists every activity.
		return activities().and("a.activityId = :activityId", "activityId", activityId)
				.and("a.abilityId = :abilityId", "abilityId", abilityId)
				.like("a.name like :name", "name", name)
				.like("a.code like :code", "code", code).list(Activity.class);
	}

	//含有属于该能力的子活动的活动
	public List<Activity> findByChildAbilityId(Long abilityId) {
		// The inner join keeps only activities that have children and matches each child's
		// ability; distinct removes a parent repeated by several such children. A null id leaves
		// every activity with any child.
		return new ConditionalQuery(entityManager, "select distinct a from Activity a join a.activities c")
				.and("c.abilityId = :abilityId", "abilityId", abilityId).list(Activity.class);
	}

	public List<Map> findByYearAndDataStatus() {
		return countByDoneDate("extract(year from done_date) as done_year", "done_year", null);
	}

	public List<Map> findByMonthAndDataStatus() {
		return countByDoneDate("extract(year from done_date) as done_year, extract(month from done_date) as done_month",
				"done_year, done_month", null);
	}

	public List<Map> findByDayAndDataStatus() {
		return findByDayAndDataStatus(null);
	}

	//doneDate格式为yyyy-MM-dd
	public List<Map> findByDayAndDataStatus(String doneDate) {
		// Casting to date drops the time, so done times 10:00 and 15:00 on 2001-02-03 land in one
		// done_day group.
		return countByDoneDate("cast(done_date as date) as done_day", "done_day", doneDate);
	}

	public List<Map> findExtImplByActivityCode(String code) {
		// Native join of activity_ext_impl rows to their activity; every e column is returned, and
		// all rows when code is null or empty.
		return new ConditionalQuery(entityManager, "select e.* from activity_ext_impl e join activity a on a.activity_id = e.activity_id")
				.and("a.code = :code", "code", code).maps("");
	}

	//search同时模糊匹配名称或编码
	private ConditionalQuery abilities(String name, String code, String search, String status) {
		// Conditions are appended in this order, and only the first one that has a value opens the
		// where clause.
		return new ConditionalQuery(entityManager, "select a from Ability a")
				.like("a.name like :name", "name", name)
				.like("a.code like :code", "code", code)
				.like("(a.name like :search or a.code like :search)", "search", search)
				.and("a.status = :status", "status", status);
	}

	private ConditionalQuery activities() {
		return new ConditionalQuery(entityManager, "select a from Activity a");
	}

	//按完成时间的周期及数据状态统计能力数
	private List<Map> countByDoneDate(String periods, String groups, String doneDate) {
		// periods and groups are pasted into the SQL text, not bound; doneDate, when given, keeps
		// one day. With two 2001 rows in status q and one 2002 row in q-old, the year rows are
		// (2001, q, 2) then (2002, q-old, 1).
		return new ConditionalQuery(entityManager, "select " + periods + ", data_status, count(*) as ability_count from ability")
				.and("cast(done_date as date) = cast(:doneDate as date)", "doneDate", doneDate)
				.maps(" group by " + groups + ", data_status order by " + groups + ", data_status");
	}
}
