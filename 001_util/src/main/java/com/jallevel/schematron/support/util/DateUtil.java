/*
 * Date arithmetic and date-field helpers work on date text, node lists and Joda-Time values.
 * Node-list overloads take the first node's string value (or "" for an empty list) through
 * ValueUtil.asString and pass it to the String overloads. Those parse with XsDateType.parseDate,
 * then take differences, add durations or read fields. Most failures give "", null or NaN instead
 * of an exception, and which of these you get depends on the method. "Today" comes from
 * CurrentDate.getCurrentDate(), cut to midnight by fastDate().
 */
package com.jallevel.schematron.support.util;

import com.jallevel.docValidator.CurrentDate;
import com.jallevel.schematron.support.datetime.DateTimeTimezone;
import com.jallevel.schematron.support.datetime.XsDateTime;
import com.jallevel.schematron.support.datetime.XsDateType;
import com.jallevel.schematron.support.datetime.XsDuration;
import com.jallevel.schematron.support.nodes.Node;
import com.jallevel.schematron.support.nodes.NodeList;

import java.util.GregorianCalendar;
import java.util.List;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressWarnings("nls")
public class DateUtil {

	/**
	 * Shared yyyy-MM-dd formatter used by date() and add(DateMidnight, String).
	 */
	private static DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

	/**
	 * date2 is wrapped as an XsDateTime, and unlike difference(String, String) the two values are
	 * not brought to the same precision first.
	 */
	public static String difference(String dateStr1, DateTime date2) {
		XsDateType date1=XsDateType.parseDate(dateStr1);
		if(date1==null)return "";
		XsDuration duration = date1.difference(new XsDateTime(date2));
		return duration.toString();
	}

	public static String difference(String dateStr1,DateMidnight date2) {
		return difference(dateStr1, date2.toDateTime());
	}

	public static String difference(List<Node> dateList1, List<Node> dateList2) {

		XsDateType date1=XsDateType.parseDate(ValueUtil.asString(dateList1));
		if(date1==null)return "";
		XsDateType date2=XsDateType.parseDate(ValueUtil.asString(dateList2));
		if(date2==null)return "";
		XsDuration duration = date1.difference(date2);
		return duration.toString();
	}

	/**
	 * Goes to difference(String, String), which brings both values to one precision and turns
	 * IllegalArgumentException into "".
	 */
	public static String difference(List<Node> dateList1, String date2) {
		return difference(ValueUtil.asString(dateList1), date2);
	}
	public static String difference(String date1, List<Node> dateList2) {
		return difference(date1,ValueUtil.asString(dateList2));
	}

	/**
	 * Unparseable text, or any IllegalArgumentException from parsing or differencing, gives an
	 * empty string.
	 */
	public static String difference(String dateStr1,String dateStr2) {
		
		try{
			XsDateType date1=XsDateType.parseDate(dateStr1);
			XsDateType date2=XsDateType.parseDate(dateStr2);
			if(date1==null||date2==null)return "";
	
			// Whichever value is less precise converts the other to its own precision, so both are
			// differenced at the same granularity.
			if(date1.isMorePreciseThan(date2)){
				date1=date2.convertDateToMyPrecision(date1);
			}else if(date2.isMorePreciseThan(date1)){
				date2=date1.convertDateToMyPrecision(date2);
			}
			XsDuration duration;
			// This inner catch covers a failing difference, and the outer catch covers parsing and
			// conversion, so every IllegalArgumentException falls through to the final "".
			try {
				duration = date1.difference(date2);
				
				return duration.toString();
			} catch (IllegalArgumentException e) {
				// Return an empty string
			}
			
		}catch(IllegalArgumentException e){
			// Return an empty string
		}

		return "";
	}

	/**
	 * Unlike difference(String, String), there is no null check or catch here, so callers must
	 * pass parseable text; seconds() depends on its own catch for this.
	 */
	public static long differenceInSeconds(String dateStr1,String dateStr2) {
		XsDateType date1=XsDateType.parseDate(dateStr1);
		XsDateType date2=XsDateType.parseDate(dateStr2);

		if(date1.isMorePreciseThan(date2)){
			date1=date2.convertDateToMyPrecision(date1);
		} else if(date2.isMorePreciseThan(date1)){
			date2=date1.convertDateToMyPrecision(date2);
		}
		return date1.differenceInSeconds(date2);
	}

	public static String add(NodeList<? extends Node> dateList, String durationStr) {
		return add(ValueUtil.asString(dateList), durationStr);
	}
	
	/**
	 * An unparseable date gives null, but an unparseable duration gives "".
	 */
	public static String add(String dateStr, String durationStr) {
		XsDateType date=XsDateType.parseDate(dateStr);
		if(date==null)return null;

		XsDuration duration = XsDuration.parseDuration(durationStr);
		if(duration==null)return "";
		XsDateType result=date.add(duration);
		return result.toString();
	}

	public static String add(BaseDateTime dateTime, String durationStr) {
		XsDateType date=XsDateType.fromBaseDateTime(dateTime);
		XsDuration duration = XsDuration.parseDuration(durationStr);
		if(duration==null)return "";
		XsDateType result=date.add(duration);
		return result.toString();
	}

	/**
	 * The sum is formatted with dateFormatter, so only the year-month-day part is returned; an
	 * unparseable duration gives null.
	 */
	public static String add(DateMidnight dateTime, String durationStr) {
		XsDateType date=new XsDateTime(dateTime.toDateTime());
		XsDuration duration = XsDuration.parseDuration(durationStr);
		if(duration==null)return null;
		XsDateType result=date.add(duration);
		return result.asDateTime().toString(dateFormatter);
	}

	public static String date() {
		return fastDate().toString(dateFormatter);
	}

	/**
	 * Drops any time part and keeps the date part plus its timezone suffix when one is present;
	 * text with no date part, or text that throws IllegalArgumentException while parsing, gives
	 * "".
	 */
	public static String date(String dateTime) {
		
		try{

			DateTimeTimezone dtt=new DateTimeTimezone(dateTime);
			if(!dtt.hasDatePart()){
				throw new IllegalArgumentException("'" + dateTime + "' is not a valid date or date/time");
			}
			if(dtt.hasTimezonePart()){
				return dtt.datePart.toString() + dtt.timezonePart.toString();
			} else {
				return dtt.datePart;
			}
		}catch (IllegalArgumentException e) {		
			return "";
		}
	}

	/**
	 * Text starting with "P" or "-P" is read as a duration and converted with toSeconds; other
	 * text is measured as a date against 1970-01-01T00:00:00Z through differenceInSeconds. Any
	 * Throwable, including one from null or unparseable input, leaves NaN.
	 */
	public static double seconds(String dateOrDuration) {

		double result=Double.NaN;

		try{

			if(dateOrDuration.startsWith("P") || dateOrDuration.startsWith("-P")){
				XsDuration duration=XsDuration.parseDuration(dateOrDuration);
				result=duration.toSeconds();
			} else {
				long longResult=differenceInSeconds("1970-01-01T00:00:00Z",dateOrDuration);
				result=longResult;
			}

		}catch (Throwable t)
		{
			//do nothing
		}

		return result;
	}

	public static double seconds(NodeList<Node> nodes) {
		return seconds(ValueUtil.asString(nodes));
	}
	
	/**
	 * The current instant from CurrentDate is set to 00:00:00.000 in the default time zone.
	 */
	public static DateMidnight fastDate() {
		return new DateTime(CurrentDate.getCurrentDate().getTime()).withTime(0, 0, 0, 0).toDateMidnight();
	}

	public static DateTime fastDate(DateTime dt) {
		return dt;
	}

	/**
	 * Gives null when the text does not parse or parsing throws IllegalArgumentException.
	 */
	public static DateMidnight fastDate(String dateStr) {

		try {
			XsDateType date=XsDateType.parseDate(dateStr);
			return date==null?null:date.asDateTime().toDateMidnight();
		}catch (IllegalArgumentException e) {
			// Return null
		}
		return null;
	}

	public static DateMidnight fastDate(List<Node> dateList) {
		return fastDate(ValueUtil.asString(dateList));
	}

	/**
	 * Catching Exception also covers the NullPointerException raised when parseDate gives null, so
	 * unparseable text yields NaN.
	 */
	public static double dayInMonth(String dateStr) {
		Double result=Double.NaN;
		try {
			XsDateType date=XsDateType.parseDate(dateStr);
			DateTime dateTime=date.asDateTime();
			result = (double) dateTime.getDayOfMonth();
		} catch(Exception e) {
			// Return Double.NaN
		}
		return result;
	}

	public static double dayInMonth(NodeList<Node> nodes) {
		return dayInMonth(ValueUtil.asString(nodes));
	}

	public static double dayInYear(String dateStr) {
		Double result=Double.NaN;
		try {
			XsDateType date=XsDateType.parseDate(dateStr);
			DateTime dateTime=date.asDateTime();
			result = (double) dateTime.getDayOfYear();
		} catch(Exception e) {
			// Return Double.NaN
		}
		return result;
	}


	/**
	 * A year that cannot be read is NaN, which is no leap year.
	 */
	public static boolean leapYear(String dateStr) {
			// The leap-year test uses Gregorian rules, so "2024-02-01" gives 2024, which is a leap
			// year.
			GregorianCalendar cal = new GregorianCalendar();
			double year=year(dateStr);
			return !Double.isNaN(year) && cal.isLeapYear((int)year);
	}
	
	public static double monthInYear(String dateStr) {
		Double result=Double.NaN;
		try {
			XsDateType date=XsDateType.parseDate(dateStr);
			DateTime dateTime=date.asDateTime();
			result = (double) dateTime.getMonthOfYear();
		} catch(Exception e) {
			// Return Double.NaN
		}
		return result;
	}

	public static double monthInYear(NodeList<Node> nodes) {
		return monthInYear(ValueUtil.asString(nodes));
	}

	/**
	 * Reads only the first four characters as an integer, so "2023-05-01" gives 2023.0; text
	 * shorter than four characters, or four characters that are not a number, gives NaN.
	 */
	public static double year(String dateStr) {
		double result=Double.NaN;

		if(dateStr.length()>=4)
		{
			try{
				result = Integer.parseInt(dateStr.substring(0, 4));
			}catch (NumberFormatException e) {
				// Return Double.NaN
			}	
		}

		return result;
	}

	public static double year() {
		return fastDate().getYear();
	}

	/**
	 * lte and lt both give false when either argument is null.
	 */
	public static boolean lte(BaseDateTime time1,BaseDateTime time2)
	{
		if(time1==null || time2==null)
			return false;

		return time1.compareTo(time2)<=0;
	}
	
	public static boolean lt(BaseDateTime time1,BaseDateTime time2)
	{
		if(time1==null || time2==null)
			return false;

		return time1.compareTo(time2)<0;
	}
}
