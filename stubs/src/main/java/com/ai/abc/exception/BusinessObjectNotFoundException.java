/*
 * Stand-in for the com.ai.abc framework's BusinessObjectNotFoundException, which can't be had here:
 * thrown when no business object of the named class has the given id.
 */
package com.ai.abc.exception;

public class BusinessObjectNotFoundException extends BaseException {

	public BusinessObjectNotFoundException(String className, String id) {
		super(className + " not found: " + id);
	}
}
