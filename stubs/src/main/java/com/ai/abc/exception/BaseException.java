/*
 * Stand-in for the com.ai.abc framework's BaseException, which can't be had here:
 * the checked root of the framework's business exceptions.
 */
package com.ai.abc.exception;

public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}
}
