/*
 * Lookups over abilities and activities: each public method forwards its arguments to one of three
 * injected repositories and returns what comes back, or null where the repository gives null.
 * Derived queries by id, code, data status, status, dates and source go to AbilityRepository or
 * ActivityRepository. Like-matching searches, activity lookups by id, code or child ability, and
 * the day, month and year queries go to AbilityRepositoryCustom, which returns raw Map rows for
 * the date queries. The class-level Transactional annotation runs each public call in a
 * transaction, and methods that take an Ability read only its status, so that argument must be
 * non-null.
 */
package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.model.Activity;
import com.ai.bmg.ability.repository.AbilityRepository;
import com.ai.bmg.ability.repository.AbilityRepositoryCustom;
import com.ai.bmg.ability.repository.ActivityRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 
* @ClassName: AbilityQueryService
* @Description: 能力模型查询服务类
 */
@Service
@Transactional
public class AbilityQueryService {

	
	/**
	 * Serves the derived ability queries by id, code, data status, status with create or done date
	 * ranges, and source.
	 */
	@Autowired
	private AbilityRepository abilityRepository;
	
	/**
	 * Used only for activity lookups by data status, domain service id, ability id and code.
	 */
	@Autowired
	private ActivityRepository activityRepository;

	
	/**
	 * Handles the like-based ability searches, activity lookups by id, code or child ability, the
	 * extension implementation lookup by activity code, and the date queries that return Map rows.
	 */
	@Autowired
	private AbilityRepositoryCustom abilityRepositoryCustom;

	/**
	* @Title: findAbility 
	* @Description: 根据能力ID查询能力模型
	* @param abilityId
	* @return Ability，不存在时返回null
	 */
	public Ability findAbility(Long abilityId) throws Exception {
		// findById already yields an Optional rather than null, so no ofNullable wrapping is
		// needed here; an absent row becomes null for the caller.
		Optional<Ability> ability = abilityRepository.findById(abilityId);
		if(ability.isPresent())
			return ability.get();
		else
			return null;
	}

	public Ability findAbilityByCode(String code) throws Exception {
		// Wrapping in Optional and unwrapping again leaves the repository result unchanged, so a
		// missing code still comes back as null; every method below repeats this pattern.
		Optional<Ability> ability = Optional.ofNullable(abilityRepository.findByCode(code));
		if(ability.isPresent())
			return ability.get();
		else
			return null;
	}

	public List<Ability> findByCodeIn(List<String> codes) throws Exception {
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByCodeIsIn(codes));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Ability> findByAbilityIdIn(List<Long> ids) throws Exception {
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByAbilityIdIn(ids));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	/**
	 * Name and code are passed on unchanged, so any wildcard handling for the like match happens
	 * in the custom repository, and ids restricts the result to those abilities.
	 */
	public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsIn(String name, String code, List<Long> ids) throws Exception {
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsIn(name, code, ids));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	/**
	 * Same filters as the method above, except that the id list excludes abilities instead of
	 * selecting them.
	 */
	public List<Ability> findByNameLikeAndCodeLikeAndAbilityIdsNotIn(String name, String code, List<Long> ids) throws Exception {
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndAbilityIdsNotIn(name, code, ids));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	public List<Ability> findByNameLikeAndCodeLike(String name, String code) throws Exception {
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLike(name, code));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	/**
	 * Resolved through the custom repository rather than ActivityRepository; returns null when no
	 * activity has this id.
	 */
	public Activity findActivityByActivityId(Long activityId) throws Exception { 
		Optional<Activity> result = Optional.ofNullable(abilityRepositoryCustom.findByActivityId(activityId));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Ability> findAbilityByDataStatus(String dataStatus) throws Exception { 
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByDataStatus(dataStatus));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Activity> findActivityByDataStatus(String dataStatus) throws Exception {
		Optional<List<Activity>> result = Optional.ofNullable(activityRepository.findByDataStatus(dataStatus));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Activity> findActivityByDomainServiceId(Long domainServiceId) throws Exception { 
		Optional<List<Activity>> result = Optional.ofNullable(activityRepository.findByDomainServiceId(domainServiceId));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	/**
	 * Returns a single Activity matching both the domain service id and the ability id, or null
	 * when none matches.
	 */
	public Activity findActivitiesByDomainServiceIdAndAbilityId(Long domainServiceId,Long abilityId) throws Exception {
		Optional<Activity> result = Optional.ofNullable(activityRepository.findByDomainServiceIdAndAbilityId(domainServiceId,abilityId));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	/**
	 * Uses the custom repository's findByCode, which yields an Activity, whereas findAbilityByCode
	 * above yields an Ability.
	 */
	public Activity findActivityByCode(String code) throws Exception{ 
		Optional<Activity> result = Optional.ofNullable(abilityRepositoryCustom.findByCode(code));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	public List<Activity> findActivityByActivityIdAndAbilityIdAndNameLikeAndCodeLike(
			Long activityId, Long abilityId, String name, String code) throws Exception {
		Optional<List<Activity>> result = Optional.ofNullable(
				abilityRepositoryCustom.findByActivityIdAndAbilityIdAndNameLikeAndCodeLike
				(activityId, abilityId, name, code));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	/**
	 * Only ability.getStatus() is read from the Ability argument, so a null ability throws
	 * NullPointerException before any query runs; startDate and endDate are passed straight
	 * through as the create-date range.
	 */
	public List<Ability> findByDataStatusAndStatusAndCreateDateBetween(String dataStatus, Ability ability,Date startDate, Date endDate) throws Exception{
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByDataStatusAndStatusAndCreateDateBetween(dataStatus, ability.getStatus(), startDate, endDate));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	/**
	 * Same as the create-date variant above, but the range applies to the done date.
	 */
	public List<Ability> findByDataStatusAndStatusAndDoneDateBetween(String dataStatus, Ability ability,Date startDate, Date endDate) throws Exception{
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByDataStatusAndStatusAndDoneDateBetween(dataStatus, ability.getStatus(), startDate, endDate));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	public Ability findAbilityByAbilityIdAndDataStatus(Long abilityId,String dataStatus) throws Exception{
		Optional<Ability> result = Optional.ofNullable(abilityRepository.findByAbilityIdAndDataStatus(abilityId, dataStatus));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	/**
	 * Passes the doneDate string to the custom day query and returns its raw Map rows;
	 * findByDayAndDataStatus below calls the overload that takes no date.
	 */
	public List<Map> findByDayAndDataStatusBySql(String doneDate) throws Exception{
		Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByDayAndDataStatus(doneDate));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	/**
	 * Takes no arguments, so all filtering and grouping is decided inside the custom repository.
	 */
	public List<Map> findByMonthAndDataStatusBySql() throws Exception{
		Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByMonthAndDataStatus());
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	public List<Map> findByYearAndDataStatusBySql() throws Exception{
		Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByYearAndDataStatus());
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
	
	public List<Map> findByDayAndDataStatus() throws Exception{
		Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findByDayAndDataStatus());
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	/**
	 * Newest done date first is part of the derived query, so the list arrives already sorted;
	 * status comes from the Ability argument.
	 */
	public List<Ability> findByStatusAndDataStatusOrderByDoneDateDesc(Ability ability,String dataStatus) throws Exception{
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByStatusAndDataStatusOrderByDoneDateDesc(ability.getStatus(), dataStatus));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Ability> findByAbilityIdInAndSource(List<Long> ids,Ability.Source source) throws Exception{
		Optional<List<Ability>> result = null;
		// CollectionUtils.isEmpty is true for both null and an empty list, so ids = [] or null
		// widens the query to every ability of the given source instead of returning none; ids =
		// [3, 7] with source S keeps only those two ids with source S.
		if (CollectionUtils.isEmpty(ids)){
			result = Optional.ofNullable(abilityRepository.findBySource(source));
		}else {
			result = Optional.ofNullable(abilityRepository.findByAbilityIdInAndSource(ids,source));
		}
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	/**
	 * Lists the activities the custom repository links to the given child ability id.
	 */
	public List<Activity> findByChildAbilityId(Long abilityId) throws Exception {
		Optional<List<Activity>> result = Optional.ofNullable(abilityRepositoryCustom.findByChildAbilityId(abilityId));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Ability> findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(String name, String code, Ability ability, List<Long> ids) throws Exception{
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeAndCodeLikeAndStatusAndAbilityIdsIn(name, code, ability.getStatus(), ids));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	/**
	 * Returns raw Map rows for extension implementations tied to the activity code.
	 */
	public List<Map> findExtImplByActivityCodeBySql(String code) throws Exception{
		Optional<List<Map>> result = Optional.ofNullable(abilityRepositoryCustom.findExtImplByActivityCode(code));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public Activity findByAbilityIdAndCode(Long abilityId, String code) throws Exception{
		Optional<Activity> result = Optional.ofNullable(activityRepository.findByAbilityIdAndCode(abilityId, code));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	/**
	 * A single search string is matched against name or code; status comes from the Ability
	 * argument and ids restricts the result.
	 */
	public List<Ability> findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(String search, Ability ability, List<Long> ids) throws Exception{
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeOrCodeLikeAndStatusAndAbilityIdsIn(search, ability.getStatus(), ids));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Ability> findByNameLikeOrCodeLikeAndAbilityIdsNotIn(String search, List<Long> ids) throws Exception{
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepositoryCustom.findByNameLikeOrCodeLikeAndAbilityIdsNotIn(search, ids));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}

	public List<Ability> findByNameLikeOrCodeLikeAndStatusAndDataStatus(String name, String code, Ability ability, String dataStatus) throws Exception{
		Optional<List<Ability>> result = Optional.ofNullable(abilityRepository.findByNameLikeOrCodeLikeAndStatusAndDataStatus(name,code, ability.getStatus(), dataStatus));
		if(result.isPresent())
			return result.get();
		else
			return null;
	}
}
