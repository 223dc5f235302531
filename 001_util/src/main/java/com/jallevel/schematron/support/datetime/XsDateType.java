package com.jallevel.schematron.support.datetime;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

/**
 * An xs:date or xs:dateTime value. A value written without a timezone counts as UTC.
 */
public abstract class XsDateType {

	private static final Pattern DATE = Pattern.compile(
			"(-?\\d{4,})-(\\d{2})-(\\d{2})" + DateTimeTimezone.ZONE);
	private static final Pattern DATE_TIME = Pattern.compile(
			"(-?\\d{4,})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d+))?" + DateTimeTimezone.ZONE);

	protected final DateTime value;
	protected final boolean hasTimezone;

	protected XsDateType(DateTime value, boolean hasTimezone) {
		this.value = value;
		this.hasTimezone = hasTimezone;
	}

	/**
	 * Gives null for null or for text that is neither a date nor a date-time; a field out of
	 * range throws IllegalArgumentException.
	 */
	public static XsDateType parseDate(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		Matcher m = DATE_TIME.matcher(s);
		if (m.matches()) {
			String fraction = m.group(7) == null ? "0" : (m.group(7) + "00").substring(0, 3);
			DateTime dt = new DateTime(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
					Integer.parseInt(m.group(6)), Integer.parseInt(fraction), zone(m.group(8)));
			return new XsDateTime(dt, m.group(8) != null);
		}
		m = DATE.matcher(s);
		if (m.matches()) {
			DateTime dt = new DateTime(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)), 0, 0, 0, 0, zone(m.group(4)));
			return new XsDate(dt, m.group(4) != null);
		}
		return null;
	}

	public static XsDateType fromBaseDateTime(BaseDateTime dateTime) {
		return new XsDateTime(new DateTime(dateTime.getMillis(), dateTime.getZone()));
	}

	private static DateTimeZone zone(String zone) {
		if (zone == null || "Z".equals(zone)) {
			return DateTimeZone.UTC;
		}
		int sign = zone.charAt(0) == '-' ? -1 : 1;
		return DateTimeZone.forOffsetHoursMinutes(sign * Integer.parseInt(zone.substring(1, 3)),
				sign * Integer.parseInt(zone.substring(4, 6)));
	}

	/** A date-time is more precise than a date. */
	protected abstract int precision();

	/** The same kind of value as this one, holding the given instant. */
	protected abstract XsDateType create(DateTime dateTime, boolean timezone);

	public boolean isMorePreciseThan(XsDateType other) {
		return precision() > other.precision();
	}

	/**
	 * The other value brought to this value's precision (a date-time becomes its date).
	 */
	public XsDateType convertDateToMyPrecision(XsDateType other) {
		return create(other.value, other.hasTimezone);
	}

	/**
	 * The day-time duration from this value to the other (other minus this).
	 */
	public XsDuration difference(XsDateType other) {
		return XsDuration.fromMillis(other.value.getMillis() - value.getMillis());
	}

	public long differenceInSeconds(XsDateType other) {
		return (other.value.getMillis() - value.getMillis()) / 1000;
	}

	/**
	 * Calendar arithmetic: months clamp to the month's last day, so 2024-01-31 plus P1M is
	 * 2024-02-29.
	 */
	public XsDateType add(XsDuration duration) {
		return create(duration.addTo(value), hasTimezone);
	}

	public DateTime asDateTime() {
		return value;
	}

	protected String timezoneString() {
		if (!hasTimezone) {
			return "";
		}
		int offset = value.getZone().getOffset(value.getMillis()) / 60000;
		if (offset == 0) {
			return "Z";
		}
		int abs = Math.abs(offset);
		return String.format("%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60);
	}
}
