/*
 * Concatenates two number lists into a new list, with lhs elements first and duplicates kept. One
 * private instance serves all callers.
 */
package com.jallevel.schematron.support.util.ops;

import java.util.ArrayList;
import java.util.List;

public class UNION {

	private static final UNION instance = new UNION();

	private UNION() {}

	public static UNION op()
	{
		return instance;
	}

	public List<Double> eval(List<Double> lhs, List<Double> rhs)
	{
		List<Double> result = new ArrayList<Double>();
		result.addAll(lhs);
		result.addAll(rhs);
		return result;
	}
}
