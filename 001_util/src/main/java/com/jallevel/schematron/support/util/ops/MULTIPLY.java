package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.util.ValueUtil;

public class MULTIPLY extends AbstractBinaryArithmeticOp {

	private static final MULTIPLY instance = new MULTIPLY();

	public static MULTIPLY instance() {
		return instance;
	}


	@Override
	public double op(double lhs, double rhs) {
		double result = Double.NaN;
		if (Double.isNaN(lhs) || Double.isNaN(rhs)) {
			result = Double.NaN;
		} else {
			// Since -0.0 == 0.0 holds, the check below catches both zeros: -2 * 0 gives 0.0.
			result = lhs*rhs;
			// turns a negative zero into a positive one
			if (result == 0.0d) {
				result = 0.0d;
			}
			return result;
		}
		return result;
	}

	@Override
	public double op(long lhs, long rhs) {
		// Longs are widened first, so a product past the long range does not wrap.
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

}
