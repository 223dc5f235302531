/*
 * String functions use 1-based positions and return "" instead of throwing when a search misses or
 * a range falls outside the text.
 */
package com.jallevel.schematron.support.util;

import com.jallevel.schematron.support.nodes.Node;

import java.util.List;

public class StringUtil {
	
	/**
	 * Gives false if either argument is null.
	 */
	public static boolean contains(String s1, String s2) {
		boolean result=false;
		if(s1!=null && s2!=null){
			result=s1.indexOf(s2)>=0;
		}
		return result;
	}

	/**
	 * Splits at the first occurrence, so before("a/b/c", "/") gives "a".
	 */
	public static String before(String s1, String s2) {
		int i=s1.indexOf(s2);
		if(i<0){
			return "";
		}
		return s1.substring(0,i);
	}

	/**
	 * after("a/b/c", "/") gives "b/c".
	 */
	public static String after(String s1, String s2) {
		int i=s1.indexOf(s2);
		if(i<0){
			return "";
		}
		return s1.substring(i+s2.length());
	}

	/**
	 * The end is computed from the unclamped 1-based start, so positions before 1 still use up
	 * length. For example, substring("12345", 0, 3) gives end 2 and then start 0, so the result is
	 * "12".
	 */
	public static String substring(String s, int start, int length) {
		int adjustedStart=start-1;
		
		int end=adjustedStart+length;
		if(end>=s.length()){
			end=s.length();
		}
		if(adjustedStart<0){
			adjustedStart=0;
		}
		if(end<0){
		    end=0;
		}
		if(adjustedStart>=s.length()){
		    return "";
		}
		if(end<adjustedStart){
		    return "";
		}
		return s.substring(adjustedStart,end);
	}

	/**
	 * Positions are rounded with Math.round, so a start of 1.5 becomes 2.
	 */
	public static String substring(String string, double start, double length) {
		return substring(string,(int)Math.round(start),(int)Math.round(length));
	}

	/**
	 * A start below 1 returns the whole string.
	 */
	public static String substring(String s, int start) {
		int adjustedStart=start-1;
		if(adjustedStart<0){
			adjustedStart=0;
		}
		if(adjustedStart>=s.length()){
		    return "";
		}
		return s.substring(adjustedStart);
	}

	/**
	 * Each input character is matched against its first position in matches and replaced by the
	 * character at the same index in replacements. If that index has no replacement, the character
	 * is dropped, so translate("abc", "abc", "AB") gives "AB". Characters that do not match are
	 * kept.
	 */
	public static String translate(String input, String matches,
            String replacements) {
        StringBuilder result = new StringBuilder(input.length());
        char[] matchChars = matches.toCharArray();
        char[] replacementChars = replacements.toCharArray();
        char[] inputChars = input.toCharArray();
        
        for (char c : inputChars) {
            boolean replace = true;
            char replacementChar = c;
            int i = 0;
            for (char m : matchChars) {
                if (c == m) {
                    if (i >= replacementChars.length) {
                          replace = false;
                    } else {
                        replacementChar = replacementChars[i];
                    }
                    break;
                }
                i++;
            }
            if (replace) {
                  result.append(replacementChar);
            }
        }
        return result.toString();
    }

	/**
	 * Trims the ends and then collapses each run of whitespace to one space.
	 */
	public static String normalizeSpace(String input) {
		return input.trim().replaceAll("\\s+", " ");
    }

    public static String normalizeSpace(List<? extends Node> nodeSet) {
        return normalizeSpace(ValueUtil.asString(nodeSet));
    }

}
