/*
 * Builds a query string and its named parameters together: and() appends a condition only when its
 * value is non-empty, like() wraps text in % first, and list() or maps() binds every recorded
 * parameter and runs the text as JPQL or native SQL.
 */
package com.ai.bmg.ability.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.hibernate.query.NativeQuery;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * 
* @ClassName: ConditionalQuery
* @Description: 查询语句，参数为null或空时不加该条件
 */
class ConditionalQuery {

	private final EntityManager entityManager;

	private final StringBuilder sql;

	private final Map<String, Object> parameters = new HashMap<>();

	ConditionalQuery(EntityManager entityManager, String select) {
		this.entityManager = entityManager;
		this.sql = new StringBuilder(select);
	}

	ConditionalQuery and(String condition, String name, Object value) {
		if (!ObjectUtils.isEmpty(value)) {
			// Whether where is already written is read from the parameter map, so each condition
			// must bring its own parameter name; e.g. name then code yields "where a.name like
			// :name and a.code like :code".
			sql.append(parameters.isEmpty() ? " where " : " and ").append(condition);
			parameters.put(name, value);
		}
		return this;
	}

	//模糊匹配：text出现在字段任意位置
	ConditionalQuery like(String condition, String name, String text) {
		// e.g. "pay" becomes "%pay%"; null or empty text passes null, so the condition is dropped.
		return and(condition, name, StringUtils.hasLength(text) ? "%" + text + "%" : null);
	}

	<T> List<T> list(Class<T> resultClass) {
		return bind(entityManager.createQuery(sql.toString(), resultClass)).getResultList();
	}

	//原生SQL，每行为列别名到值的Map
	@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
	List<Map> maps(String tail) {
		// tail goes after the conditions, for group by or order by; the Hibernate transformer
		// turns each row into a map keyed by column alias.
		return bind(entityManager.createNativeQuery(sql + tail)).unwrap(NativeQuery.class)
				.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).getResultList();
	}

	private <Q extends Query> Q bind(Q query) {
		parameters.forEach(query::setParameter);
		return query;
	}
}
