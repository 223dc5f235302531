/*
 * Builds the mixed-type comparisons of ComparisonOp on a subclass's compare(double,double) and
 * compare(long,long). Scalar mixes convert through the protected asNumber helpers. Node-list
 * overloads are existential: they walk the list, take each node's string with ValueUtil.asString,
 * compare it with the other side, and stop at the first match. An empty list therefore always
 * yields false.
 */
package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;
import com.jallevel.schematron.support.util.ValueUtil;

import java.util.List;

public abstract class AbstractComparisonOp implements ComparisonOp {


	/**
	 * A subclass may override these helpers to change how text, longs and booleans become numbers
	 * in every scalar overload below.
	 */
	protected double asNumber(String value) {
		return ValueUtil.asNumber(value);
	}

	protected double asNumber(long value) {
		return ValueUtil.asNumber(value);
	}

	protected double asNumber(boolean value) {
		return ValueUtil.asNumber(value);
	}

	@Override
	public boolean compare(String lhs, String rhs) {
		// Text is compared numerically here; EQ and NEQ override this to compare the strings
		// themselves.
		return compare(asNumber(lhs),asNumber(rhs));
	}

	@Override
	public boolean compare(double lhs, String rhs) {
		return compare(lhs,asNumber(rhs));
	}

	public boolean compare(double lhs, long rhs) {
		return compare(lhs,asNumber(rhs));
	}

	public boolean compare(String lhs, long rhs) {
		return compare(asNumber(lhs),asNumber(rhs));
	}

	public boolean compare(long lhs, String rhs) {
		return compare(asNumber(lhs),asNumber(rhs));
	}

	@Override
	public boolean compare(String lhs, double rhs) {
		return compare(asNumber(lhs),rhs);
	}

	@Override
	public boolean compare(boolean lhs, boolean rhs) {
		return compare(asNumber(lhs),asNumber(rhs));
	}

	@Override
	public boolean compare(boolean lhs, long rhs) {
		return compare(asNumber(lhs),asNumber(rhs));
	}

	@Override
	public boolean compare(boolean lhs, String rhs) {
		return compare(asNumber(lhs),asNumber(rhs));
	}

	@Override
	public boolean compare(boolean lhs, double rhs) {
		return compare(asNumber(lhs),rhs);
	}

	@Override
	public boolean compare(long lhs, boolean rhs) {
		return compare(asNumber(lhs),asNumber(rhs));
	}

	@Override
	public boolean compare(String lhs, boolean rhs) {
		return compare(asNumber(lhs),asNumber(rhs));
	}

	@Override
	public boolean compare(double lhs, boolean rhs) {
		return compare(lhs,asNumber(rhs));
	}

	/**
	 * Returns true as soon as any element satisfies compare against rhs; an empty list gives
	 * false.
	 */
	public boolean compare(List<Double> lhs, double rhs) {
		boolean result = false;
		for (Double l : lhs) {
			if (compare(l,rhs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean compare(double lhs, List<Double> rhs){
		boolean result = false;
		for (Double r : rhs) {
			if (compare(lhs,r)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Checks every pair through compare(Node, NodeList), so the result is true when any lhs node
	 * matches any rhs node, and false when either list is empty.
	 */
	public boolean compare(NodeList<? extends Node> lhs, NodeList<? extends Node> rhs) {
		boolean result = false;
		for (Node l : lhs ) {
			if (compare(l,rhs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Goes through compare(String,String), so under EQ it matches any node whose text equals lhs
	 * exactly.
	 */
	@Override
	public boolean compare(String lhs, NodeList<? extends Node> rhs) {
		boolean result = false;
		for (Node r : rhs) {
			if (compare(lhs,ValueUtil.asString(r))) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean compare(Node lhs, NodeList<? extends Node> rhs){
		boolean result = false;
		for (Node r : rhs) {
			if (compare(lhs,r)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Nodes compare by their string values, so EQ tests text equality while the ordering ops
	 * convert both strings to numbers.
	 */
	public boolean compare(Node lhs, Node rhs) {
		return compare(ValueUtil.asString(lhs),ValueUtil.asString(rhs));
	}

	@Override
	public boolean compare(double lhs, NodeList<? extends Node> rhs) {
		boolean result = false;
		for (Node r : rhs) {
			if (compare(lhs,ValueUtil.asString(r))) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean compare(NodeList<? extends Node> lhs, double rhs) {
		boolean result = false;
		for (Node l : lhs) {
			if (compare(ValueUtil.asString(l),rhs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean compare(NodeList<? extends Node> lhs, long rhs) {
		boolean result = false;
		for (Node l : lhs) {
			// Each node's string goes through compare(String,long), which converts both sides with
			// asNumber.
			if (compare(ValueUtil.asString(l),rhs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean compare(NodeList<? extends Node> lhs, String rhs) {
		boolean result = false;
		for (Node l : lhs) {
			if (compare(ValueUtil.asString(l),rhs)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean compare(long lhs, NodeList<? extends Node> rhs) {
		boolean result = false;
		for (Node r : rhs) {
			if (compare(lhs,ValueUtil.asString(r))) {
				result = true;
				break;
			}
		}
		return result;
	}


}
