/*
 * Runs one native query on the template table through ConditionalQuery, returning each row as a
 * column-to-value map; a given name becomes like '%name%'.
 */
package com.ai.bmg.ability.repository;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

/**
 * 
* @ClassName: TemplateRepositoryCustom
* @Description: 模板的组合查询
 */
@Repository
public class TemplateRepositoryCustom {

	@PersistenceContext
	private EntityManager entityManager;

	//templateName为null或空时返回全部模板，完成时间倒序
	public List<Map> findByTemplateNameLikeAndOrderByDoneDate(String templateName) {
		return new ConditionalQuery(entityManager, "select * from template")
				.like("template_name like :templateName", "templateName", templateName)
				.maps(" order by done_date desc");
	}
}
