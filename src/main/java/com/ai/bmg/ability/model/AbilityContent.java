/*
 * JPA entity for one content item of an ability: only a generated id and the ability_id join
 * column that Ability.abilityContents maps back to.
 */
package com.ai.bmg.ability.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * 
* @ClassName: AbilityContent
* @Description: 能力的内容
 */
@Entity
@Getter
@Setter
public class AbilityContent {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long abilityContentId;

	@ManyToOne
	@JoinColumn(name = "ability_id")
	private Ability ability;
}
