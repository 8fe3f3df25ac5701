/*
 * JPA entity for a template: a generated id, a name, diagram and content stored as large objects,
 * a description, create and done timestamps, and actList held as one string.
 */
package com.ai.bmg.ability.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

import lombok.Getter;
import lombok.Setter;

/**
 * 
* @ClassName: Template
* @Description: 模板
 */
@Entity
@Getter
@Setter
public class Template {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long templateId;

	private String templateName;

	@Lob
	private String templateDiagram;

	@Lob
	private String content;

	private String description;

	private Date createDate;

	private Date doneDate;

	private String actList;
}
