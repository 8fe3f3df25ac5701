package com.ai.bmg.ability.service;

import com.ai.bmg.ability.model.Template;
import com.ai.bmg.ability.repository.TemplateRepository;
import com.ai.bmg.ability.repository.TemplateRepositoryCustom;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
* @ClassName: TemplateService
* @Description: 关于模板的增、删、改、查
 */
@Service
@Transactional
public class TemplateService {

	@Autowired
	private TemplateRepository templateRepository;

	
	@Autowired
	private TemplateRepositoryCustom templateRepositoryCustom;

	/**
	* @Title: editTemplate 
	* @Description: 更新模板信息
	* @param template
	* @return 更新后的模板
	 */
	public Template editTemplate(Template template) throws Exception {
		//更新完成时间
		template.setDoneDate(new Date());
		// The passed template is returned, not the object that save returns. Its done date has
		// already been overwritten with the current time.
		templateRepository.save(template);
		return template;
	}


	/**
	* @Title: addTemplate 
	* @Description: 添加模板信息
	* @param templateName
	* @param templateDiagram
	* @param content
	* @param description
	* @param createTime
	* @param actList
	* @return 保存后的模板
	 */
	public Template addTemplate(String templateName, String templateDiagram, String content, String description,
			Date createTime, String actList) throws Exception {
		Template template = new Template();
		// Both dates take the same caller-supplied time, so a new template starts with its done
		// date equal to its creation date. A null createTime leaves both null.
		template.setCreateDate(createTime);
		template.setDoneDate(createTime);
		template.setDescription(description);
		template.setTemplateName(templateName);
		template.setTemplateDiagram(templateDiagram);
		template.setContent(content);
		template.setActList(actList);
		// Unlike editTemplate, this returns the object that save returns.
		return templateRepository.save(template);
	}


	/**
	* @Title: deleteTemplate 
	* @Description: 根据模板ID删除模板
	* @param templateId
	 */
	public void deleteTemplate(Long templateId) throws Exception {
		templateRepository.deleteById(templateId);
	}


	/**
	* @Title: findTemplateById 
	* @Description: 根据模板ID查询模板
	* @param templateId
	* @return Template，不存在时返回null
	 */
	public Template findTemplateById(Long templateId)  throws Exception {
		Optional<Template> template = templateRepository.findById(templateId);
		// An empty Optional becomes null, so callers must null-check.
		return template.isPresent() ? template.get() : null;
	}

	/**
	 * @Description: 根据模板Name 模糊查询 并且按照  完成时间 排序
	 * @param templateName
	 */
	public List<Map> findByTemplateNameLikeAndOrderByDoneDate(String templateName) throws Exception{
		// A null result from the custom repository is returned as null, not as an empty list.
		Optional<List<Map>> result = Optional.ofNullable(templateRepositoryCustom.findByTemplateNameLikeAndOrderByDoneDate(templateName));
		return result.isPresent() ? result.get() : null;
	}
}
