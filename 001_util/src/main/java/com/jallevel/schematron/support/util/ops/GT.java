/*
 * Tests lhs greater than rhs. Inherited overloads convert strings and booleans to numbers first.
 */
package com.jallevel.schematron.support.util.ops;

public class GT extends AbstractComparisonOp {

	private static final GT instance = new GT();

	public static GT op() {
		return instance;
	}

	@Override
	public boolean compare(double lhs, double rhs) {
		// A NaN on either side gives false.
		return lhs>rhs;
	}

	@Override
	public boolean compare(long lhs, long rhs) {
		return lhs>rhs;
	}

}
