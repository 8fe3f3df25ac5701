/*
 * Stand-in for the com.ai.abc framework's ModelMemberUtil, which can't be had here:
 * adds a member to, or removes it from, the collection of a main object that holds
 * members of the named class, found by reflection.
 */
package com.ai.abc.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Objects;

public class ModelMemberUtil {

	public static Object createMember(Object mainObj, String memberClassName, Object member) throws Exception {
		members(mainObj, memberClassName).add(member);
		return mainObj;
	}

	public static Object deleteMember(Object mainObj, String memberClassName, String memberIdName, Object memberId) throws Exception {
		Collection<Object> members = members(mainObj, memberClassName);
		for (Object member : members) {
			Field idField = member.getClass().getDeclaredField(memberIdName);
			idField.setAccessible(true);
			if (Objects.equals(idField.get(member), memberId)) {
				members.remove(member);
				break;
			}
		}
		return mainObj;
	}

	// The collection field of mainObj whose element type is the class named memberClassName
	@SuppressWarnings("unchecked")
	private static Collection<Object> members(Object mainObj, String memberClassName) throws Exception {
		for (Field field : mainObj.getClass().getDeclaredFields()) {
			if (Collection.class.isAssignableFrom(field.getType())
					&& field.getGenericType() instanceof ParameterizedType
					&& ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0].getTypeName().equals(memberClassName)) {
				field.setAccessible(true);
				return (Collection<Object>) field.get(mainObj);
			}
		}
		throw new NoSuchFieldException(mainObj.getClass().getName() + " has no collection of " + memberClassName);
	}
}
