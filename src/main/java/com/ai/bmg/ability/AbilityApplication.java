/*
 * Starts the Spring Boot context, creates one ability from the command-line arguments (name, code,
 * description), reads it back by that code and prints its fields, then closes the context.
 */
package com.ai.bmg.ability;

import com.ai.bmg.ability.model.Ability;
import com.ai.bmg.ability.service.AbilityQueryService;
import com.ai.bmg.ability.service.AbilityService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 
* @ClassName: AbilityApplication
* @Description: 能力模型库；示例：按参数（名称、编码、描述）创建能力，再按编码查出并打印
 */
@SpringBootApplication
public class AbilityApplication {

	public static void main(String[] args) throws Exception {
		try (ConfigurableApplicationContext context = SpringApplication.run(AbilityApplication.class, args)) {
			// At least three arguments are needed; with fewer, args[2] throws
			// ArrayIndexOutOfBoundsException before anything is saved.
			context.getBean(AbilityService.class).createAbility(args[0], args[1], args[2]);
			Ability ability = context.getBean(AbilityQueryService.class).findAbilityByCode(args[1]);
			System.out.println("id=" + ability.getAbilityId() + " name=" + ability.getName()
					+ " code=" + ability.getCode() + " description=" + ability.getDescription());
		}
	}
}
