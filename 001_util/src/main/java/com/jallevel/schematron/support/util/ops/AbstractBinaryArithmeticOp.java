/*
 * Supplies the mixed-type overloads of BinaryArithmeticOp. Each one converts its non-double
 * operands with ValueUtil.asNumber and passes the results on to the numeric op overloads. Strings,
 * booleans, longs and node lists all go through that same conversion, so a subclass writes only
 * op(double,double) and op(long,long), the two overloads left abstract here. Rules such as NaN
 * handling therefore live in the subclass and hold for every operand mix.
 */
package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;
import com.jallevel.schematron.support.util.ValueUtil;

public abstract class AbstractBinaryArithmeticOp implements BinaryArithmeticOp {

	/**
	 * Both strings become numbers before the operation; how text that is not a number converts is
	 * decided by ValueUtil.
	 */
	@Override
	public double op(String lhs, String rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(boolean lhs, boolean rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(long lhs, boolean rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(String lhs, boolean rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(double lhs, boolean rhs) {
		// The double operand passes through unchanged, and only the boolean side is converted.
		return op(lhs,ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(NodeList<? extends Node> lhs, boolean rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(boolean lhs, long rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(boolean lhs, String rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(boolean lhs, NodeList<? extends Node> rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(boolean lhs, double rhs) {
		return op(ValueUtil.asNumber(lhs),rhs);
	}

	@Override
	public double op(long lhs, double rhs) {
		return op(ValueUtil.asNumber(lhs),rhs);
	}

	/**
	 * Each node list is reduced to a single number by ValueUtil.asNumber before the operation; the
	 * rule for mapping a list to a number lives there.
	 */
	@Override
	public double op(NodeList<? extends Node> lhs, NodeList<? extends Node> rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(NodeList<? extends Node> lhs, double rhs) {
		return op(ValueUtil.asNumber(lhs),rhs);
	}

	@Override
	public double op(NodeList<? extends Node> lhs, long rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(NodeList<? extends Node> lhs, String rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(double lhs, NodeList<? extends Node> rhs) {
		return op(lhs,ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(long lhs, NodeList<? extends Node> rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(String lhs, NodeList<? extends Node> rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(double lhs, long rhs) {
		return op(lhs,ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(long lhs, String rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	@Override
	public double op(String lhs, long rhs) {
		return op(ValueUtil.asNumber(lhs),ValueUtil.asNumber(rhs));
	}

	/**
	 * Each operand keeps its side through the conversion, so for SUBTRACT or DIVIDE the lhs, rhs
	 * order still holds.
	 */
	@Override
	public double op(String lhs, double rhs) {
		return op(ValueUtil.asNumber(lhs),rhs);
	}

	@Override
	public double op(double lhs, String rhs) {
		return op(lhs,ValueUtil.asNumber(rhs));
	}


}
