/*
 * Tests lhs less than or equal to rhs. Inherited overloads convert strings and booleans to numbers
 * first.
 */
package com.jallevel.schematron.support.util.ops;

public class LTE extends AbstractComparisonOp {

	private static final LTE instance = new LTE();

	public static LTE op() {
			return instance;
		}

	@Override
	public boolean compare(double lhs, double rhs) {
		// A NaN on either side gives false.
		return lhs<=rhs;
	}

	@Override
	public boolean compare(long lhs, long rhs) {
		return lhs<=rhs;
	}

}
