/*
 * JPA entity for an activity of an ability that can nest: child activities are saved and deleted
 * with their parent and point to it through parent_activity_id, while abilityId mirrors ability_id
 * as a read-only number.
 */
package com.ai.bmg.ability.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

/**
 * 
* @ClassName: Activity
* @Description: 能力的活动，可包含子活动
 */
@Entity
@Getter
@Setter
public class Activity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long activityId;

	private String name;

	private String code;

	private String dataStatus;

	private Long domainServiceId;

	/**
	 * The only writable mapping of ability_id; set this reference, not abilityId, to change the
	 * owning ability.
	 */
	@ManyToOne
	@JoinColumn(name = "ability_id")
	private Ability ability;

	//与ability同列，只读
	@Column(name = "ability_id", insertable = false, updatable = false)
	private Long abilityId;

	//子活动
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "parent_activity_id")
	private List<Activity> activities = new ArrayList<>();
}
