/*
 * Wraps a single number in a new one-element list.
 */
package com.jallevel.schematron.support.util;

import java.util.ArrayList;
import java.util.List;

public class ExslUtil {

	public static List<Double> nodeSet(Double frag) {
		List<Double> list=new ArrayList<Double>();
		list.add(frag);
		return list;
	}
}
