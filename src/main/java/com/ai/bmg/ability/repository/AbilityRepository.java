/*
 * Spring Data JPA repository for Ability whose queries are derived from the method names; the
 * single-result methods return null when nothing matches.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Ability;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AbilityRepository extends JpaRepository<Ability, Long> {

	Ability findByCode(String code);

	List<Ability> findByCodeIsIn(List<String> codes);

	List<Ability> findByAbilityIdIn(List<Long> ids);

	List<Ability> findByDataStatus(String dataStatus);

	List<Ability> findByDataStatusAndStatusAndCreateDateBetween(String dataStatus, String status, Date startDate, Date endDate);

	List<Ability> findByDataStatusAndStatusAndDoneDateBetween(String dataStatus, String status, Date startDate, Date endDate);

	Ability findByAbilityIdAndDataStatus(Long abilityId, String dataStatus);

	List<Ability> findByStatusAndDataStatusOrderByDoneDateDesc(String status, String dataStatus);

	List<Ability> findBySource(Ability.Source source);

	List<Ability> findByAbilityIdInAndSource(List<Long> ids, Ability.Source source);

	/**
	 * And binds tighter than Or, so this means name like ?1 or (code like ?2 with matching status
	 * and dataStatus); patterns are used exactly as passed, with no % added.
	 */
	List<Ability> findByNameLikeOrCodeLikeAndStatusAndDataStatus(String name, String code, String status, String dataStatus);
}
