/*
 * Holds an xs:date as the start of its day in the value's zone, so the shared arithmetic and
 * precision conversion in XsDateType give dates back through create.
 */
package com.jallevel.schematron.support.datetime;

import org.joda.time.DateTime;

/**
 * An xs:date: midnight of its day in its own timezone.
 */
public class XsDate extends XsDateType {

	public XsDate(DateTime dateTime, boolean hasTimezone) {
		// Dropping the time here is what makes create, and so convertDateToMyPrecision, turn a
		// date-time into its date.
		super(dateTime.withTimeAtStartOfDay(), hasTimezone);
	}

	@Override
	protected int precision() {
		return 1;
	}

	@Override
	protected XsDateType create(DateTime dateTime, boolean timezone) {
		return new XsDate(dateTime, timezone);
	}

	@Override
	public String toString() {
		return value.toString("yyyy-MM-dd") + timezoneString();
	}
}
