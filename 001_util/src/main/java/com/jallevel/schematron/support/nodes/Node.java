package com.jallevel.schematron.support.nodes;

/**
 * A node handed in by the generated validator code; only its string value is read here.
 */
public interface Node {

	String stringValue();
}
