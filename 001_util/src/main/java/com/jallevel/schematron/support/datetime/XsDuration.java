/*
 * Parses, prints and applies xs:duration values. parseDuration and fromMillis fill the final
 * fields, with the sign kept in its own flag so the fields hold magnitudes. addTo passes them to a
 * joda Period for calendar arithmetic, toSeconds flattens a day-time duration to a number, and
 * toString writes the canonical form.
 */
package com.jallevel.schematron.support.datetime;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * An xs:duration: [-]PnYnMnDTnHnMnS.
 */
public class XsDuration {

	/**
	 * Every part is optional, so the bare "P" and a trailing "T" also match and are rejected after
	 * the match; a field too large for an int makes number throw NumberFormatException rather than
	 * return null.
	 */
	private static final Pattern FORM = Pattern.compile(
			"(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");

	private final boolean negative;
	private final int years, months, days, hours, minutes;
	private final BigDecimal seconds;

	private XsDuration(boolean negative, int years, int months, int days, int hours, int minutes,
			BigDecimal seconds) {
		this.negative = negative;
		this.years = years;
		this.months = months;
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	/**
	 * Gives null for null or for text that is not an xs:duration.
	 */
	public static XsDuration parseDuration(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		Matcher m = FORM.matcher(s);
		// Rejects "P", "-P" and forms such as "P1DT" that the pattern accepts but that name no
		// field.
		if (!m.matches() || s.endsWith("P") || s.endsWith("T")) {
			return null;
		}
		return new XsDuration(m.group(1) != null, number(m.group(2)), number(m.group(3)), number(m.group(4)),
				number(m.group(5)), number(m.group(6)),
				m.group(7) == null ? BigDecimal.ZERO : new BigDecimal(m.group(7)));
	}

	private static int number(String group) {
		return group == null ? 0 : Integer.parseInt(group);
	}

	/** A day-time duration of the given milliseconds. */
	static XsDuration fromMillis(long millis) {
		long abs = Math.abs(millis);
		// Example: 90061500 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 1500 ms,
		// which is 1.500 seconds, stripped to 1.5, so the result prints as P1DT1H1M1.5S.
		return new XsDuration(millis < 0, 0, 0, (int) (abs / 86400000L), (int) (abs / 3600000L % 24),
				(int) (abs / 60000L % 60), BigDecimal.valueOf(abs % 60000L, 3).stripTrailingZeros());
	}

	/**
	 * Years and months have no fixed length in seconds, so a duration holding them throws.
	 */
	public double toSeconds() {
		if (years != 0 || months != 0) {
			throw new IllegalStateException("'" + this + "' has years or months and no fixed number of seconds");
		}
		// Days count as exactly 24 hours here, so P1D is 86400 seconds whatever the calendar.
		double total = ((days * 24.0 + hours) * 60 + minutes) * 60 + seconds.doubleValue();
		return negative ? -total : total;
	}

	DateTime addTo(DateTime dateTime) {
		// Digits past the third decimal place are cut off, so 1.5 seconds becomes 1500 ms, split
		// below into 1 second and 500 ms.
		int millis = seconds.movePointRight(3).intValue();
		Period period = new Period(years, months, 0, days, hours, minutes, millis / 1000, millis % 1000);
		// A negative duration subtracts the whole period, so -P1M moves back one calendar month
		// with the same clamping to the month's last day.
		return negative ? dateTime.minus(period) : dateTime.plus(period);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(negative ? "-P" : "P");
		append(sb, years, "Y");
		append(sb, months, "M");
		append(sb, days, "D");
		boolean hasSeconds = seconds.signum() != 0;
		if (hours != 0 || minutes != 0 || hasSeconds) {
			sb.append('T');
			append(sb, hours, "H");
			append(sb, minutes, "M");
			if (hasSeconds) {
				sb.append(seconds.stripTrailingZeros().toPlainString()).append('S');
			}
		}
		// When no designator was written the builder holds only "P" or "-P", and zero is written
		// as PT0S without a sign.
		return sb.length() == (negative ? 2 : 1) ? "PT0S" : sb.toString();
	}

	private static void append(StringBuilder sb, int value, String designator) {
		if (value != 0) {
			sb.append(value).append(designator);
		}
	}
}
