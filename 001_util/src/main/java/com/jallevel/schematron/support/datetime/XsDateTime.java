/*
 * Holds an xs:dateTime to the millisecond and writes it back with a trimmed fraction, followed by
 * its zone when the value has one.
 */
package com.jallevel.schematron.support.datetime;

import org.joda.time.DateTime;

/**
 * An xs:dateTime.
 */
public class XsDateTime extends XsDateType {

	/** A joda value always has a zone, so it is written with it. */
	public XsDateTime(DateTime dateTime) {
		this(dateTime, true);
	}

	XsDateTime(DateTime dateTime, boolean hasTimezone) {
		super(dateTime, hasTimezone);
	}

	@Override
	protected int precision() {
		return 2;
	}

	@Override
	protected XsDateType create(DateTime dateTime, boolean timezone) {
		return new XsDateTime(dateTime, timezone);
	}

	@Override
	public String toString() {
		String fraction = "";
		if (value.getMillisOfSecond() != 0) {
			// Pads to three digits, then strips trailing zeros, so 500 ms gives ".5" and 120 ms
			// gives ".12"; zero milliseconds writes no fraction at all.
			fraction = String.format(".%03d", value.getMillisOfSecond()).replaceAll("0+$", "");
		}
		return value.toString("yyyy-MM-dd'T'HH:mm:ss") + fraction + timezoneString();
	}
}
