/*
 * Spring Data JPA CRUD repository for Template keyed by its Long id.
 */
package com.ai.bmg.ability.repository;

import com.ai.bmg.ability.model.Template;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TemplateRepository extends JpaRepository<Template, Long> {
}
