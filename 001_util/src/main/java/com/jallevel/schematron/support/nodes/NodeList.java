/*
 * An ArrayList typed to Node, so node sets pass as ordinary ordered lists.
 */
package com.jallevel.schematron.support.nodes;

import java.util.ArrayList;

/**
 * An ordered node set.
 */
public class NodeList<T extends Node> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;
}
