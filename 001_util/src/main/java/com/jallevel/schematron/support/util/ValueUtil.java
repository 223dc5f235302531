package com.jallevel.schematron.support.util;

import com.jallevel.schematron.support.nodes.Node;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public final class ValueUtil {

    /**
     * DecimalFormat is not thread-safe, hence the synchronized block below.
     */
    private static final NumberFormat INTEGER_FORMATTER=new DecimalFormat("#");

    /**
     * A null object gives the text "null".
     */
    public static String asString(Object obj) {
        return String.valueOf(obj);
    }

    public static String asString(Node node)
    {
        return node.stringValue();
    }

    public static String asString(double d) {
    	// Whole values print without ".0" or an exponent: 5.0 gives "5". NaN and values beyond
    	// long range fail the test and go to Double.toString.
    	if (((long) d) == d) {
	    	synchronized (INTEGER_FORMATTER) {
				return INTEGER_FORMATTER.format(d);
			}    		
    	} else {
	    	return Double.toString(d);
    	}
    }

    /**
     * Only the first node counts; an empty list gives an empty string.
     */
    public static String asString(List<? extends Node> list) {
        String result="";
        if(list.size() > 0) {
            result=ValueUtil.asString(list.get(0));
        }
        return result;
    }

    public static double asNumber(List<? extends Node> list) {
        return ValueUtil.asNumber(ValueUtil.asString(list));
    }

    /*
     * Values are converted to booleans as follows:
     * A node set is true if and only if it contains at least one node.
     * A string is true if and only if its length is non-zero.
     * A number is true if and only if it is neither positive or
     * negative zero nor NaN.
     */
    public static boolean asBoolean(List<? extends Node> list) {
        return !list.isEmpty();
    }

    public static boolean asBoolean(String s) {
        return (s != null && s.length() > 0);
    }

    public static boolean asBoolean(double number) {
        return (number != 0.0) && !Double.isNaN(number);
    }

    public static String asString(long i) {
        return Long.toString(i);
    }

    /**
     * Surrounding whitespace is ignored; null or unparseable text gives NaN.
     */
    public static double asNumber(String numString) {
        double result=Double.NaN;
        try {
            if (numString != null) {
                result=Double.parseDouble(numString.trim());
            }
        } catch (NumberFormatException e) {
            // Return NaN
            result=Double.NaN;
        }
        return result;
    }
    
    public static double asNumber(Node node) {
        return ValueUtil.asNumber(ValueUtil.asString(node));
    }

    /**
     * Truncates toward zero, so NaN gives 0 and -1.7 gives -1.
     */
    public static int asInteger(double d) {
        return (int) d;
    }

    public static int asInteger(boolean b) {
        return b?1:0;
    }

    public static double asNumber(long i) {
        return i;
    }

    public static double asNumber(boolean b) {
        return b?1:0;
    }

}
