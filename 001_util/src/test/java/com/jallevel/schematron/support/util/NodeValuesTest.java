/*
 * Checks how node lists turn into strings, numbers and booleans, and the string functions,
 * including XPath substring rounding and translate's first-match rule.
 */
package com.jallevel.schematron.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NodeValuesTest {

	@Test
	public void valuesAndStringsOverNodes() {
		// Only the first node's value is used.
		assertEquals("12", ValueUtil.asString(TestNodes.of("12", "13")));
		assertEquals("", ValueUtil.asString(TestNodes.of()));
		assertEquals(12.5, ValueUtil.asNumber(TestNodes.of(" 12.5 ")), 0);
		assertTrue(Double.isNaN(ValueUtil.asNumber(TestNodes.of("x"))));
		assertEquals("5", ValueUtil.asString(5.0));
		// A node set holding one node is true even though that node's value is empty.
		assertTrue(ValueUtil.asBoolean(TestNodes.of("")));
		assertFalse(ValueUtil.asBoolean(Double.NaN));
		assertEquals("a b c", StringUtil.normalizeSpace(TestNodes.of("  a \n b\tc ")));
		assertTrue(StringUtil.contains("abcdef", "cd"));
		assertEquals("ab", StringUtil.before("ab-cd", "-"));
		assertEquals("cd", StringUtil.after("ab-cd", "-"));
		assertEquals(Arrays.asList((Double) null), ExslUtil.nodeSet(null));
	}

	@Test
	public void substringCountsFromOneAndUsesUpLengthBelowOne() {
		// Positions run from 1, so start 0 with length 3 covers positions 0 to 2, of which only 1
		// and 2 exist: "ab".
		assertEquals("ab", StringUtil.substring("abcdef", 0, 3));
		assertEquals("bcd", StringUtil.substring("abcdef", 2, 3));
		assertEquals("", StringUtil.substring("abcdef", 7, 2));
		assertEquals("", StringUtil.substring("abcdef", -3, 2));
		// Start 1.5 rounds to 2 and the end 1.5 + 2.6 = 4.1 rounds to 4, so positions 2 to 4 give
		// "bcd".
		assertEquals("bcd", StringUtil.substring("abcdef", 1.5, 2.6));
		assertEquals("def", StringUtil.substring("abcdef", 4));
	}

	@Test
	public void translateMapsByIndexAndDeletesUnmatchedCharacters() {
		// The c has no counterpart in "AB", so it is deleted.
		assertEquals("AB", StringUtil.translate("abc", "abc", "AB"));
		// The first b in "abb" decides, so b becomes B and the later b mapping to C is ignored; r
		// is not listed and stays.
		assertEquals("BAr", StringUtil.translate("bar", "abb", "ABC"));
	}
}
