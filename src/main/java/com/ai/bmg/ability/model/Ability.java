/*
 * JPA entity for an ability, with a database-generated id, text fields, create and done
 * timestamps, a source kind, and two owned child lists, each mapped back by the child's ability
 * field.
 */
package com.ai.bmg.ability.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

/**
 * 
* @ClassName: Ability
* @Description: 能力模型，包含其活动与内容
 */
@Entity
@Getter
@Setter
public class Ability {

	public enum Source {
		SYSTEM, CUSTOM
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long abilityId;

	private String name;

	private String code;

	private String description;

	private String status;

	private String dataStatus;

	private Date createDate;

	private Date doneDate;

	/**
	 * Stored as the constant name, SYSTEM or CUSTOM, so renaming a constant no longer matches rows
	 * already saved.
	 */
	@Enumerated(EnumType.STRING)
	private Source source;

	/**
	 * mappedBy leaves the foreign key to Activity.ability, so adding to this list alone does not
	 * set ability_id; cascade and orphanRemoval save children with the ability and delete any
	 * removed from the list.
	 */
	@OneToMany(mappedBy = "ability", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<Activity> activities = new ArrayList<>();

	@OneToMany(mappedBy = "ability", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<AbilityContent> abilityContents = new ArrayList<>();
}
