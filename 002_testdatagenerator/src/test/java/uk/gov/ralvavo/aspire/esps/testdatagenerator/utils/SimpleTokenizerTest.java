/*
 * Checks that SimpleTokenizer splits on the comma without losing empty or padded fields.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimpleTokenizerTest {

	/**
	 * Collects every token and fails if countTokens disagreed beforehand with the number actually
	 * returned.
	 */
	private static List<String> tokens(String line) {
		SimpleTokenizer tk = new SimpleTokenizer(line, ',');
		List<String> tokens = new ArrayList<String>();
		int count = tk.countTokens();
		while (tk.hasMoreTokens()) {
			tokens.add(tk.nextToken());
		}
		assertEquals(count, tokens.size());
		return tokens;
	}

	@Test
	public void keepsEmptyTokensSoColumnsStayAligned() {
		assertEquals(Arrays.asList("a", "", "b"), tokens("a,,b"));
		assertEquals(Arrays.asList("a", "b", ""), tokens("a,b,"));
		assertEquals(Arrays.asList("", ""), tokens(","));
		// Surrounding spaces are kept; an empty line gives no tokens at all, not one empty token.
		assertEquals(Arrays.asList(" x "), tokens(" x "));
		assertFalse(new SimpleTokenizer("", ',').hasMoreTokens());
		assertEquals(0, new SimpleTokenizer("", ',').countTokens());
	}
}
