/*
 * Spring Data JPA repository for Activity with name-derived queries; abilityId refers to the
 * read-only ability_id column, and the single-result methods return null when nothing matches.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Activity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ActivityRepository extends JpaRepository<Activity, Long> {

	List<Activity> findByDataStatus(String dataStatus);

	List<Activity> findByDomainServiceId(Long domainServiceId);

	Activity findByDomainServiceIdAndAbilityId(Long domainServiceId, Long abilityId);

	Activity findByAbilityIdAndCode(Long abilityId, String code);
}
