/*
 * Numeric helpers for node values and doubles; nodes become numbers through ValueUtil.asNumber.
 */
package com.jallevel.schematron.support.util;

import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.util.ops.ADD;

import java.util.Collections;
import java.util.List;

public class NumberUtil {
	
	/**
	 * Each node's value is folded into the running total through ADD, starting from 0.0, so an
	 * empty list sums to 0.0.
	 */
	public static double sum(List<? extends Node> nodes) {
		double result=0.0;
		for (Node node : nodes) {
			double value=ValueUtil.asNumber(node);
			result=ADD.instance().op(result,value);
		}
		return result;
	}

	public static boolean equals(double lhs, double rhs) {
		return lhs==rhs;
	}

	public static double sum(Node node) {
		return ValueUtil.asNumber(node);
	}

	public static double minus(double num) {
		return -num;
	}

	public static double abs(double num) {
		return Math.abs(num);
	}
	public static double abs(final String s) {
		return abs(ValueUtil.asNumber(s));
	}

	/**
	 * Collections.max and Collections.min throw NoSuchElementException on an empty list.
	 */
	public static double max(List<Double> numbers) {
		return Collections.max(numbers);
	}

	public static double min(List<Double> numbers) {
		return Collections.min(numbers);
	}

	public static double floor(double num) {
		return Math.floor(num);
	}

	/**
	 * NaN is returned unchanged, because Math.round would turn it into 0. Halves round up, so -2.5
	 * gives -2 and 2.5 gives 3.
	 */
	public static double round(double num) {
		if(Double.isNaN(num)){
			return Double.NaN;
		}
		return Math.round(num);
	}

}
