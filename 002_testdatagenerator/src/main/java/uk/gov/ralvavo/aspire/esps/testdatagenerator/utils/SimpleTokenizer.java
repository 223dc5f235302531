package uk.gov.ralvavo.aspire.esps.testdatagenerator.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a CSV line on one delimiter. Unlike StringTokenizer it keeps empty tokens, so "a,,b" is
 * three tokens and "a,b," ends with an empty one, and the columns stay aligned with the header.
 * An empty line has no tokens.
 */
public class SimpleTokenizer {

	private final List<String> tokens = new ArrayList<String>();
	private int next = 0;

	public SimpleTokenizer(String line, char delimiter) {
		if (line == null || line.length() == 0) {
			return;
		}
		int start = 0;
		int end;
		while ((end = line.indexOf(delimiter, start)) >= 0) {
			tokens.add(line.substring(start, end));
			start = end + 1;
		}
		tokens.add(line.substring(start));
	}

	/**
	 * The tokens not yet returned by nextToken.
	 */
	public int countTokens() {
		return tokens.size() - next;
	}

	public boolean hasMoreTokens() {
		return next < tokens.size();
	}

	public String nextToken() {
		return tokens.get(next++);
	}
}
