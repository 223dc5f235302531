/*
 * Checks the DateUtil date functions on both plain strings and node lists, including their
 * empty-string, null and NaN results for text that is not a date, and the precision and month-end
 * rules of XsDateType.
 */
package com.jallevel.schematron.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallevel.schematron.support.datetime.XsDateType;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;

public class DateUtilTest {

	@Test
	public void dateFunctions() {
		// 31 days of January and 29 of leap February make 60; swapping the arguments gives -P60D.
		assertEquals("P60D", DateUtil.difference("2024-01-01", "2024-03-01"));
		assertEquals("-P60D", DateUtil.difference(TestNodes.of("2024-03-01"), TestNodes.of("2024-01-01")));
		assertEquals(90L, DateUtil.differenceInSeconds("2024-01-01T00:00:00", "2024-01-01T00:01:30"));
		// Twenty hours from 10:00 crosses midnight into March; input without a zone is written
		// back without one.
		assertEquals("2024-03-01T06:00:00", DateUtil.add("2024-02-29T10:00:00", "PT20H"));
		// The date part keeps the +01:00 zone of the date-time.
		assertEquals("2024-02-29+01:00", DateUtil.date("2024-02-29T10:00:00+01:00"));
		assertEquals("", DateUtil.date("10:00:00"));
		// One day after the epoch is 86400 seconds.
		assertEquals(86400.0, DateUtil.seconds("1970-01-02"), 0);
		assertEquals(90.0, DateUtil.seconds("PT90S"), 0);
		assertEquals(29.0, DateUtil.dayInMonth("2024-02-29"), 0);
		// 31 days of January plus 29 gives day 60; the time of day does not change it.
		assertEquals(60.0, DateUtil.dayInYear("2024-02-29T23:00:00"), 0);
		assertEquals(2.0, DateUtil.monthInYear(TestNodes.of("2024-02-29")), 0);
		assertEquals(2024.0, DateUtil.year("2024-02-29"), 0);
		assertTrue(DateUtil.leapYear("2024-02-29"));
		assertFalse(DateUtil.leapYear("2023-01-01"));
		assertEquals(new LocalDate(2024, 2, 29), DateUtil.fastDate("2024-02-29").toLocalDate());
		assertEquals(new LocalDate(), DateUtil.fastDate().toLocalDate());
		DateTime earlier = new DateTime(2024, 1, 1, 0, 0, DateTimeZone.UTC);
		assertTrue(DateUtil.lt(earlier, earlier.plusSeconds(1)));
		assertTrue(DateUtil.lte(earlier, earlier));
		// Two nulls do not compare as less than or equal.
		assertFalse(DateUtil.lte(null, null));
	}

	@Test
	public void parseDateGivesNullForOtherTextAndThrowsForFieldsOutOfRange() {
		assertNull(XsDateType.parseDate(null));
		assertNull(XsDateType.parseDate("29/02/2024"));
		try {
			// parseDate matches the text but throws because 2023 has no 29 February; the next line
			// expects difference to give "" for the same text.
			XsDateType.parseDate("2023-02-29");
			throw new AssertionError("no exception for 2023-02-29");
		} catch (IllegalArgumentException expected) {
			// out of range
		}
		assertEquals("", DateUtil.difference("2023-02-29", "2024-01-01"));
		assertEquals("", DateUtil.difference("2024-01-01", "29/02/2024"));
		assertEquals("", DateUtil.difference(TestNodes.of("2024-01-01"), TestNodes.of("29/02/2024")));
		assertNull(DateUtil.fastDate("29/02/2024"));
		assertNull(DateUtil.add("not a date", "P1D"));
		assertEquals("", DateUtil.add("2024-01-01", "1 day"));
		assertTrue(Double.isNaN(DateUtil.dayInMonth("nonsense")));
	}

	@Test
	public void differenceBringsADateTimeToTheDatesPrecision() {
		// The date-time is cut to 2024-01-01 before subtracting, so one second before midnight
		// still counts as a whole day.
		assertEquals("P1D", DateUtil.difference("2024-01-01T23:59:59", "2024-01-02"));
		assertEquals("-P1D", DateUtil.difference("2024-01-02", "2024-01-01T23:59:59"));
		assertEquals("PT1S", DateUtil.difference("2024-01-01T23:59:59", "2024-01-02T00:00:00"));
	}

	@Test
	public void addKeepsMonthEndsAndTheValuesType() {
		assertEquals("2024-02-29", DateUtil.add("2024-01-31", "P1M"));
		// Subtracting a year from 29 February clamps to the 28th, and the Z of the input is kept.
		assertEquals("2023-02-28Z", DateUtil.add("2024-02-29Z", "-P1Y"));
		// Adding 24 hours to a date still gives a date, written without a time.
		assertEquals("2024-03-01", DateUtil.add("2024-02-29", "PT24H"));
	}

	@Test
	public void secondsOfADurationWithYearsOrMonthsIsNaN() {
		// Years and months have no fixed length in seconds, so NaN is expected instead of an
		// exception.
		assertTrue(Double.isNaN(DateUtil.seconds("P1Y")));
		assertTrue(Double.isNaN(DateUtil.seconds("P1M")));
		// -(86400 + 60 + 1.5) = -86461.5.
		assertEquals(-86461.5, DateUtil.seconds("-P1DT1M1.5S"), 0);
		assertTrue(Double.isNaN(DateUtil.seconds((String) null)));
	}
}
