/*
 * Tests for DateUtils, one JUnit method per utility method, with no state shared between tests
 * beyond the ONE_DAY constant, so they can run in any order. Each test builds an input either from
 * the current clock or by parsing a fixed string with a yyyy-MM-dd HH:mm:ss SimpleDateFormat in
 * the default time zone. It then calls one DateUtils method and checks the result field by field
 * through Calendar or Joda DateTime, or by comparing it with the same string parsed directly.
 * Checked parse exceptions are caught and turned into Assert.fail with the exception message.
 */
package utils;

import com.vmops.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Assert;
import org.junit.Test;

public class DateUtilsTest {
	/**
	 * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int.
	 */
	protected static final int ONE_DAY = 24 * 60 * 60 * 1000;
	@Test
	public void testsetMaxTime() {
		Calendar srcCalendar = Calendar.getInstance();
		// The Date overload is checked only on day of month, hour, minute and second, so the
		// month, year and milliseconds of the result are not verified here.
		Date date = DateUtils.setMaxTime(srcCalendar.getTime());
		Calendar retCalendar = Calendar.getInstance();
		retCalendar.setTime(date);
		Assert.assertEquals(srcCalendar.get(Calendar.DAY_OF_MONTH),
				retCalendar.get(Calendar.DAY_OF_MONTH));
		Assert.assertEquals(23, retCalendar.get(Calendar.HOUR_OF_DAY));
		Assert.assertEquals(59, retCalendar.get(Calendar.MINUTE));
		Assert.assertEquals(59, retCalendar.get(Calendar.SECOND));
	}

	@Test
	public void testSetMaxTime() {
		Calendar calendar = Calendar.getInstance();
		// The Calendar overload is also checked on milliseconds; the result is reassigned, so
		// whether the input Calendar is changed in place is not tested.
		calendar = DateUtils.setMaxTime(calendar);
		Assert.assertTrue(calendar.get(Calendar.HOUR_OF_DAY) == 23);
		Assert.assertTrue(calendar.get(Calendar.MINUTE) == 59);
		Assert.assertTrue(calendar.get(Calendar.SECOND) == 59);
		Assert.assertTrue(calendar.get(Calendar.MILLISECOND) == 999);
	}

	@Test
	public void testgetMonthFromDate() {
		int monthFromDate = DateUtils.getMonthFromDate(new Date());
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so getMonthFromDate must give 0 for January.
		Assert.assertTrue(monthFromDate == today.get(Calendar.MONTH));
	}

	@Test
	public void testgetCalendarForDate() {
		// 1,772,012 ms is about 29.5 minutes after the epoch; any fixed instant works because only
		// an exact round trip is asserted.
		Date date = new Date(1772012L);
		Calendar calendar = DateUtils.getCalendarForDate(date);
		// The round trip must keep the exact millisecond value, not just the day.
		Assert.assertEquals(calendar.getTime(),date);
	}
	
	@Test
	public void testGetCalendarForDate() {
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString="2011-01-01 23:59:59";
		try{
			Date date= fmt.parse(dateString);
			// The string-and-format overload must give the same instant as calling fmt.parse on
			// the same string directly.
			Calendar calendar = DateUtils.getCalendarForDate(dateString,fmt);
			Assert.assertEquals(calendar.getTime(),date);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testgetPreviousDayMaxTime() {
		Calendar calendar=Calendar.getInstance();
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		// The day is read before the call, so the expected value is taken from the input calendar
		// and not from the returned one.
		calendar=DateUtils.getPreviousDayMaxTime(calendar);
		Assert.assertTrue(calendar.get(Calendar.HOUR_OF_DAY)==23);
		Assert.assertTrue(calendar.get(Calendar.MINUTE)==59);
		Assert.assertTrue(calendar.get(Calendar.SECOND)==59);
		Assert.assertTrue(calendar.get(Calendar.MILLISECOND)==999);
		// On the first of a month the previous day falls in the prior month, whose length is 28 to
		// 31 days, so only that range is checked.
		if(day==1){
			Assert.assertTrue(28<=calendar.get(Calendar.DAY_OF_MONTH)&&calendar.get(Calendar.DAY_OF_MONTH)<=31);
		}else{
			// Example: if today is the 15th, the result must be the 14th.
			Assert.assertEquals(day-1,calendar.get(Calendar.DAY_OF_MONTH));
		}
			
	}

	@Test
	public void testgetDaysBetweenDatesInclusive() {
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString="2012-04-01 23:59:59";
		try{
		Date date1= fmt.parse(dateString);
		// date2 is the current time, so the expected count grows by one each day; both sides are
		// computed from the same two Date values, so the assertion does not depend on when it
		// runs.
		Date date2=new Date();
		
		// Elapsed milliseconds divided by one day, rounded up so a partial day counts whole.
		// Example: 1.2 days gives 2.
		int diff = (int) Math.ceil(((date2.getTime() - date1.getTime()) / (double) ONE_DAY));
		int days=DateUtils.getDaysBetweenDatesInclusive(date1, date2);
		
		Assert.assertEquals(Long.valueOf(diff),Long.valueOf(days));
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testgetDifferenceInDaysInclusive() {
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString="2012-04-01 23:59:59";
		try{
		Date date1= fmt.parse(dateString);
		Date date2=new Date();
		int numberOfDays=DateUtils.getDifferenceInDaysInclusive(date2,date1);
		// With the arguments reversed, the count is one more than getDaysBetweenDatesInclusive
		// gives for the same pair.
		Assert.assertTrue(numberOfDays==DateUtils.getDaysBetweenDatesInclusive(date1, date2)+1);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testgetYesterdayMaxTime() {
		Calendar today=Calendar.getInstance();
		int day=today.get(Calendar.DAY_OF_MONTH);
		// This method takes no argument and reads the clock itself, unlike getPreviousDayMaxTime,
		// which is given a Calendar.
		Calendar yesterday=DateUtils.getYesterdayMaxTime();
		Assert.assertTrue(yesterday.get(Calendar.HOUR_OF_DAY)==23);
		Assert.assertTrue(yesterday.get(Calendar.MINUTE)==59);
		Assert.assertTrue(yesterday.get(Calendar.SECOND)==59);
		Assert.assertTrue(yesterday.get(Calendar.MILLISECOND)==999);
		// Same month-boundary rule as in testgetPreviousDayMaxTime.
		if(day==1){
			Assert.assertTrue(28<=yesterday.get(Calendar.DAY_OF_MONTH)&&yesterday.get(Calendar.DAY_OF_MONTH)<=31);
		}else{
			Assert.assertEquals(day-1,yesterday.get(Calendar.DAY_OF_MONTH));
		}
	}

	@Test
	public void testGetPreviousDayMaxTime() {
		
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString="2012-04-01 23:59:59";
		try{
			Date date1= fmt.parse(dateString);
			// Only a non-null result is asserted; neither the day nor the time of the returned
			// Date is checked.
			Date date2=DateUtils.getPreviousDayMaxTime(date1);
			Assert.assertNotNull(date2);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}	
	}

	@Test
	public void testaddOneDay() {
		Date curDate = new Date();
		Date nextDate=DateUtils.addOneDay(curDate);
		// The difference must be exactly 86,400,000 ms; ONE_DAY is widened to long to select the
		// long overload of assertEquals.
		Assert.assertEquals(ONE_DAY, nextDate.getTime()-curDate.getTime());
	}

	@Test
	public void testminusOneDay() {
		Date curDate=new Date();
		Date prevDate=DateUtils.minusOneDay(curDate);
		Assert.assertEquals(ONE_DAY, curDate.getTime()-prevDate.getTime());
	}

	@Test
	public void testtruncate() {
		// Uses the Calendar overload of truncate; the Date-and-field overload is exercised in
		// testaddMonths.
		Calendar calendar=DateUtils.truncate(Calendar.getInstance());
		Assert.assertTrue(calendar.get(Calendar.HOUR)==0);
		Assert.assertTrue(calendar.get(Calendar.MINUTE)==0);
		Assert.assertTrue(calendar.get(Calendar.SECOND)==0);
		Assert.assertTrue(calendar.get(Calendar.MILLISECOND)==0);
	}
	
	@Test
	public void testgetDateRegExPattern(){
		String dateFormat="yyyy-MM-dd HH:mm:ss";
		String patternString=DateUtils.getDateRegExPattern(dateFormat);
		Assert.assertNotNull(patternString);
		// Only the date letters become regex classes. The time letters HH:mm:ss stay as literal
		// text.
		Assert.assertEquals(patternString,new String("[0-9]{4}-[0-9]{2}-[0-9]{2} HH:mm:ss"));
	}
	
	@Test
	public void testaddMonths() {
		// Adds 2 months to the current date, and the expected month is computed from the current
		// date again below.
		Date date= DateUtils.addMonths(new Date(), 2);
		int actual = new DateTime(date).getMonthOfYear();
	    int month = new DateTime(new Date()).getMonthOfYear();
		// Joda months run 1 to 12. Adding 2 and wrapping: for November, (11 + 1) % 12 + 1 = 1,
		// January. For December, 13 % 12 + 1 = 2, February.
		int expected = (month + 1) % 12 + 1;
		Assert.assertEquals(expected, actual);	
		Calendar inputCal = Calendar.getInstance();
		// The clone carries the same time of day, and set(year, month, day) changes only the date
		// fields, so the two calendars differ only in their dates; months are zero-based, so 1 is
		// February.
		Calendar outputCal = (Calendar) inputCal.clone();
		// Leap year Date
		inputCal.set(2012, 1, 29);	
		// 29 February 2012 plus 12 months has no 29th in 2013, so the result is expected to clamp
		// to 28 February.
		outputCal.set(2013, 1, 28);
		date = DateUtils.addMonths(inputCal.getTime(),12);
		// Both calendars share one time of day, and the two dates are compared only to the second.
		Assert.assertEquals(DateUtils.truncate(outputCal.getTime(),Calendar.SECOND),DateUtils.truncate(date,Calendar.SECOND));
		// Month End Date
		inputCal.set(2012, 2, 31);
		// Month 2 is March: 31 March plus one month is expected to clamp to 30 April, because
		// April has 30 days.
		outputCal.set(2012,3,30);
		date = DateUtils.addMonths(inputCal.getTime(),1);
		// Comparing yyyy-MM-dd strings ignores the time of day for this case.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Assert.assertEquals(sdf.format(outputCal.getTime()),sdf.format(date));
		// Adding more than one month
		inputCal.set(2012, 2, 31);
		// 31 March plus 3 months is expected to clamp to 30 June; here the full Date is compared,
		// including the time of day.
		outputCal.set(2012,5, 30);
		date = DateUtils.addMonths(inputCal.getTime(),3);
		Assert.assertEquals(outputCal.getTime(),date);		
		// Adding months in different month
		inputCal.set(2012, 0, 1);
		// A first-of-month date keeps its day: 1 January plus 3 months gives 1 April.
		outputCal.set(2012, 3, 1);
		date = DateUtils.addMonths(inputCal.getTime(),3);
		Assert.assertEquals(outputCal.getTime(),date);
		// Adding months in different month and end month
		inputCal.set(2012, 0, 1);
		// 1 January plus 6 months gives 1 July.
		outputCal.set(2012, 6, 1);
		date = DateUtils.addMonths(inputCal.getTime(),6);
		Assert.assertEquals(outputCal.getTime(),date);
	}
	
	@Test
	public void testparseDate(){
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateFormat="yyyy-MM-dd HH:mm:ss";
		String dateString="2012-04-01 23:59:59";
		try{
			Date date1=fmt.parse(dateString);
			// parseDate takes the pattern first and the text second, the reverse of the
			// string-and-format getCalendarForDate overload.
			Date date2=DateUtils.parseDate(dateFormat, dateString);
			Assert.assertEquals(date2,date1);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testgetStringForCalendar(){
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only a non-null string is asserted; its text is not compared with fmt's output.
		String dateFormat=DateUtils.getStringForCalendar(Calendar.getInstance(),fmt);
		Assert.assertNotNull(dateFormat);
	}
	
	@Test
	public void testgetSimpleDateString(){
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString="2012-04-01 23:59:59";
		try{
			Date date=fmt.parse(dateString);
			// The time part 23:59:59 is dropped, leaving only the yyyy-MM-dd date.
			String dateFormat=DateUtils.getSimpleDateString(date);
			Assert.assertEquals(dateFormat,new String("2012-04-01"));
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
		// A null date yields null rather than an exception.
		Assert.assertNull(DateUtils.getSimpleDateString(null));
		
	}
	@Test
	public void testgetSimpleDateTimeString(){
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString="2012-04-01 23:59:59";
		try{
			Date date=fmt.parse(dateString);
			String dateFormat=DateUtils.getSimpleDateTimeString(date);
			// The result must match the input string exactly, so getSimpleDateTimeString formats
			// with the same yyyy-MM-dd HH:mm:ss layout as fmt.
			Assert.assertEquals(dateFormat,dateString);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testgetDaysBetweenDatesInclusiveTenantExpiry(){
		DateFormat fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateString="2012-04-01 23:59:59";
		String expiredDateString="2012-03-15 23:59:59";
		try{
			Date currentDate= fmt.parse(currentDateString);
			Date expiredDate=fmt.parse(expiredDateString);
	
			// From 15 March to 1 April 2012, both at 23:59:59: 16 days to 31 March plus 1 gives
			// 17.
			int days=DateUtils.getDaysBetweenDatesInclusive(expiredDate, currentDate);
			// The int result is widened to long for the comparison with 17L.
			Assert.assertEquals(17L,days);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
		
	}

}
