/*
 * Adds two values through one shared instance; the base class converts mixed operand types, and a
 * NaN on either side of the double form gives NaN.
 */
package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.util.ValueUtil;

public class ADD extends AbstractBinaryArithmeticOp {

	private static final ADD instance = new ADD();

	public static ADD instance() {
		return instance;
	}

	@Override
	public double op(double lhs, double rhs) {
		if (Double.isNaN(lhs) || Double.isNaN(rhs)) {
			return Double.NaN;
		} else {
			return lhs + rhs;
		}
	}

	@Override
	public double op(long lhs, long rhs) {
		// The sum is formed in long arithmetic before asNumber converts it.
		return ValueUtil.asNumber(lhs+rhs);
	}

}
