/*
 * Divides lhs by rhs through one shared instance, returning NaN when either operand is NaN.
 */
package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.util.ValueUtil;

public class DIVIDE extends AbstractBinaryArithmeticOp {

	private static final DIVIDE instance = new DIVIDE();

	public static DIVIDE instance() {
		return instance;
	}

	@Override
	public double op(double lhs, double rhs) {
		double result = Double.NaN;
		if (Double.isNaN(lhs) || Double.isNaN(rhs)) {
			result = Double.NaN;
		} else {
			try {
				// Floating-point division by zero gives Infinity or NaN rather than throwing, so
				// 1.0/0.0 is Infinity and 0.0/0.0 is NaN.
				result = lhs/rhs;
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
		// Both longs are converted with asNumber and then divided through the double form.
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

}
