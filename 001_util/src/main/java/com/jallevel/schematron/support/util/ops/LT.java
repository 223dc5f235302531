/*
 * Tests lhs less than rhs. Inherited overloads convert strings and booleans to numbers first.
 */
package com.jallevel.schematron.support.util.ops;

public class LT extends AbstractComparisonOp {

	private static final LT instance = new LT();

	public static LT op() {
		return instance;
	}

	@Override
	public boolean compare(double lhs, double rhs) {
		// A NaN on either side gives false.
		return lhs<rhs;
	}

	@Override
	public boolean compare(long lhs, long rhs) {
		return lhs<rhs;
	}

}
