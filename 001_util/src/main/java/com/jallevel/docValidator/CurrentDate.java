package com.jallevel.docValidator;

import java.util.Date;

/**
 * The one source of "now" for the validator support code.
 */
public class CurrentDate {

	public static Date getCurrentDate() {
		return new Date();
	}
}
