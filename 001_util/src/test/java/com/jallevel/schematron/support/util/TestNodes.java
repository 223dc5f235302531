package com.jallevel.schematron.support.util;

import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;

/** The caller's part: nodes handed in as the generated validator code would. */
final class TestNodes {

	static NodeList<Node> of(String... values) {
		NodeList<Node> list = new NodeList<Node>();
		for (final String value : values) {
			list.add(() -> value);
		}
		return list;
	}
}
