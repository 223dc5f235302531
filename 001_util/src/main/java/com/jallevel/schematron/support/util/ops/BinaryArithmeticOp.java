/*
 * Declares one arithmetic operation over every pairing of double, long, boolean, String and
 * node-list operands, each returning a double. Callers can pass operands in their evaluated types
 * without converting them first. AbstractBinaryArithmeticOp fills in the mixed pairs.
 */
package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;

public interface BinaryArithmeticOp {

	/**
	 * ADD, DIVIDE, MOD and SUBTRACT apply their NaN checks in this form.
	 */
	double op(double lhs, double rhs);

	/**
	 * Implementations differ here: ADD and SUBTRACT work in long arithmetic, while DIVIDE and MOD
	 * convert both operands with asNumber first.
	 */
	double op(long lhs, long rhs);

	double op(boolean lhs, boolean rhs);

	double op(String lhs, String rhs);

	double op(NodeList<? extends Node> lhs, NodeList<? extends Node> rhs);

	double op(long lhs, boolean rhs);

	double op(String lhs, boolean rhs);

	double op(double lhs, boolean rhs);

	double op(NodeList<? extends Node> lhs, boolean rhs);

	double op(boolean lhs, long rhs);

	double op(boolean lhs, String rhs);

	double op(boolean lhs, double rhs);

	double op(boolean lhs, NodeList<? extends Node> rhs);

	double op(long lhs, double rhs);

	double op(double lhs, long rhs);

	double op(long lhs, String rhs);

	double op(String lhs, long rhs);

	double op(String lhs, double rhs);

	double op(double lhs, String rhs);

	double op(NodeList<? extends Node> lhs, double rhs);

	double op(NodeList<? extends Node> lhs, long rhs);

	double op(NodeList<? extends Node> lhs, String rhs);

	double op(double lhs, NodeList<? extends Node> rhs);

	double op(long lhs, NodeList<? extends Node> rhs);

	double op(String lhs, NodeList<? extends Node> rhs);

}
