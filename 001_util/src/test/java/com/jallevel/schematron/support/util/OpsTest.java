/*
 * Checks the arithmetic and comparison operators over node lists, numbers and strings, and the NaN
 * and empty-list results they give. Arithmetic uses the first node, comparisons succeed if any
 * node satisfies them, and EQ and NEQ compare two strings as text while the ordering operators
 * compare numbers.
 */
package com.jallevel.schematron.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;
import com.jallevel.schematron.support.util.ops.ADD;
import com.jallevel.schematron.support.util.ops.DIVIDE;
import com.jallevel.schematron.support.util.ops.EQ;
import com.jallevel.schematron.support.util.ops.GT;
import com.jallevel.schematron.support.util.ops.GTE;
import com.jallevel.schematron.support.util.ops.LT;
import com.jallevel.schematron.support.util.ops.LTE;
import com.jallevel.schematron.support.util.ops.MOD;
import com.jallevel.schematron.support.util.ops.MULTIPLY;
import com.jallevel.schematron.support.util.ops.NEQ;
import com.jallevel.schematron.support.util.ops.SUBTRACT;
import com.jallevel.schematron.support.util.ops.UNION;

import java.util.Arrays;

import org.junit.Test;

public class OpsTest {

	/**
	 * Shared between tests, so no test may add to or remove from these lists.
	 */
	private static final NodeList<Node> THREE_FOUR = TestNodes.of("3", "4");
	private static final NodeList<Node> NONE = TestNodes.of();

	@Test
	public void numbersAndOperatorsOverNodeLists() {
		assertEquals(7.0, NumberUtil.sum(THREE_FOUR), 0);
		// Only the first node counts: 3 + 2 = 5.
		assertEquals(5.0, ADD.instance().op(THREE_FOUR, 2L), 0);
		assertEquals(1.0, SUBTRACT.instance().op(THREE_FOUR, "2"), 0);
		assertEquals(6.0, MULTIPLY.instance().op(THREE_FOUR, "2"), 0);
		assertEquals(1.5, DIVIDE.instance().op(THREE_FOUR, 2.0), 0);
		assertEquals(1.0, MOD.instance().op(THREE_FOUR, 2L), 0);
		// 3 is not above 3.5 but 4 is, and one match is enough.
		assertTrue(GT.op().compare(THREE_FOUR, 3.5));
		assertTrue(GTE.op().compare(4L, THREE_FOUR));
		assertTrue(LT.op().compare("3.5", THREE_FOUR));
		// Neither 3 nor 4 is at most 2.
		assertFalse(LTE.op().compare(THREE_FOUR, 2L));
		assertTrue(EQ.op().compare(THREE_FOUR, "4"));
		// 4 differs from 3, so NEQ holds although 3 equals 3.
		assertTrue(NEQ.op().compare(THREE_FOUR, TestNodes.of("3")));
		// Union keeps duplicates and order: both elements of the first list, then the second list.
		assertEquals(Arrays.asList(1.0, 2.0, 1.0), UNION.op().eval(Arrays.asList(1.0, 2.0), Arrays.asList(1.0)));
		assertEquals(3.0, NumberUtil.round(2.5), 0);
		// Halves round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
		assertEquals(-2.0, NumberUtil.round(-2.5), 0);
	}

	@Test
	public void nanAndEmptyListPaths() {
		assertEquals(0.0, NumberUtil.sum(NONE), 0);
		assertTrue(Double.isNaN(NumberUtil.sum(TestNodes.of("1", "x"))));
		// An empty list has no first value, so arithmetic gives NaN.
		assertTrue(Double.isNaN(ADD.instance().op(NONE, 1.0)));
		assertTrue(Double.isNaN(DIVIDE.instance().op(0L, 0L)));
		assertTrue(Double.isNaN(MOD.instance().op(5.0, 0.0)));
		assertTrue(Double.isNaN(NumberUtil.round(Double.NaN)));
		// With no nodes there is nothing to compare, so EQ and NEQ are both false.
		assertFalse(EQ.op().compare(NONE, "x"));
		assertFalse(NEQ.op().compare(NONE, 1.0));
		assertFalse(GT.op().compare(TestNodes.of("x"), 0L));
		assertFalse(EQ.op().compare(Double.NaN, Double.NaN));
		// NaN equals nothing, itself included, so only NEQ holds.
		assertTrue(NEQ.op().compare(Double.NaN, Double.NaN));
	}

	@Test
	public void eqAndNeqCompareTextWhereTheOthersCompareNumbers() {
		// Two strings compare as text, and "1.0" is not "1".
		assertFalse(EQ.op().compare("1.0", "1"));
		assertTrue(NEQ.op().compare("1.0", "1"));
		// With a number on one side the string is read as a number, so 1.0 equals "1.0".
		assertTrue(EQ.op().compare(1.0, "1.0"));
		assertTrue(GTE.op().compare("1.0", "1"));
		assertFalse(EQ.op().compare(TestNodes.of("1.0"), TestNodes.of("1")));
		// Ordering compares numbers even between node lists, so 1.0 <= 1 holds where EQ failed
		// above.
		assertTrue(LTE.op().compare(TestNodes.of("1.0"), TestNodes.of("1")));
	}
}
