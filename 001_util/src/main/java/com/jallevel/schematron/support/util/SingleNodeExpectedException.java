/*
 * Unchecked exception that carries only a message string.
 */
package com.jallevel.schematron.support.util;

public class SingleNodeExpectedException extends RuntimeException {

	private static final long serialVersionUID = 7479393691545213284L;

	public SingleNodeExpectedException(final String string) {
		super(string);
	}

}
