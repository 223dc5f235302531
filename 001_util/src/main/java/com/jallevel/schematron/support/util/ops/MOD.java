/*
 * Computes the remainder of lhs over rhs through one shared instance, giving NaN when either side
 * is NaN.
 */
package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.util.ValueUtil;

public class MOD extends AbstractBinaryArithmeticOp {

	private static final MOD instance = new MOD();

	public static MOD instance() {
		return instance;
	}

	@Override
	public double op(double lhs, double rhs) {
		double result = Double.NaN;
		if (Double.isNaN(lhs) || Double.isNaN(rhs)) {
			result = Double.NaN;
		} else {
			try {
			// Java's % keeps the sign of the dividend, so -7.0 % 3.0 is -1.0, and a zero divisor
			// yields NaN.
			result = lhs % rhs;
			}
			catch(ArithmeticException e)
			{
				result = Double.NaN;
			}
		}
		return result;
	}

	@Override
	public double op(long lhs, long rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

}
