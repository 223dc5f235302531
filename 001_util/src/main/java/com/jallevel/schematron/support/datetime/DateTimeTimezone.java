package com.jallevel.schematron.support.datetime;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the text of an xs:date, xs:time or xs:dateTime into its date, time and timezone parts;
 * a missing part is null.
 */
public class DateTimeTimezone {

	static final String ZONE = "(Z|[+-]\\d{2}:\\d{2})?";
	private static final String TIME = "\\d{2}:\\d{2}:\\d{2}(?:\\.\\d+)?";
	private static final Pattern FORMS = Pattern.compile(
			"(?:(-?\\d{4,}-\\d{2}-\\d{2})(?:T(" + TIME + "))?|(" + TIME + "))" + ZONE);

	public String datePart;
	public String timezonePart;

	public DateTimeTimezone(String text) {
		Matcher m = FORMS.matcher(text);
		if (!m.matches()) {
			throw new IllegalArgumentException("'" + text + "' is not a valid date, time or date/time");
		}
		datePart = m.group(1);
		timezonePart = m.group(4);
	}

	public boolean hasDatePart() {
		return datePart != null;
	}

	public boolean hasTimezonePart() {
		return timezonePart != null;
	}
}
