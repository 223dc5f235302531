/*
 * Tests equality: strings and node text match as exact text, while numbers compare numerically.
 */
package com.jallevel.schematron.support.util.ops;

public class EQ extends AbstractComparisonOp {

	private static final EQ instance = new EQ();

	public static EQ op() {
		return instance;
	}

	@Override
	public boolean compare(String lhs, String rhs) {
		// Matches exact text, so "1.0" and "1" are not equal.
		return lhs.equals(rhs);
	}

	@Override
	public boolean compare(double lhs, double rhs) {
		return lhs==rhs;
	}

	@Override
	public boolean compare(long lhs, long rhs) {
		return lhs==rhs;
	}

}
