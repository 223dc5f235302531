/*
 * Declares a true/false comparison over pairs of double, long, boolean, String and node-list
 * operands. Node lists appear only against a single scalar here. AbstractComparisonOp adds the
 * list-to-list and node overloads and converts the mixed pairs, so a comparison supplies only the
 * double and long forms.
 */
package com.jallevel.schematron.support.util.ops;

import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;

public interface ComparisonOp {

	boolean compare(double lhs, double rhs);

	boolean compare(String lhs, String rhs);

	boolean compare(double lhs, String rhs);

	boolean compare(String lhs, double rhs);

	boolean compare(long lhs, long rhs);

	boolean compare(boolean lhs, boolean rhs);

	boolean compare(boolean lhs, long rhs);

	boolean compare(boolean lhs, String rhs);

	boolean compare(boolean lhs, double rhs);

	boolean compare(long lhs, boolean rhs);

	boolean compare(String lhs, boolean rhs);

	boolean compare(double lhs, boolean rhs);

	boolean compare(NodeList<? extends Node> lhs, long rhs);

	boolean compare(NodeList<? extends Node> lhs, String rhs);

	boolean compare(NodeList<? extends Node> lhs, double rhs);

	boolean compare(long lhs, NodeList<? extends Node> rhs);

	boolean compare(String lhs, NodeList<? extends Node> rhs);

	boolean compare(double lhs, NodeList<? extends Node> rhs);

}
