package com.wg.framework.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DateUtility class contains of various utility method used for Date.
 *
 */
public class DateUtility {

	/**TAG a string constant containing class name*/
	private static final String TAG = DateUtility.class.getSimpleName();

	/**
	 * These shared SimpleDateFormat instances use the default locale and time zone at class load,
	 * and they must not be used from several threads at once without synchronization.
	 */
	public static final SimpleDateFormat DATE_FORMAT_YYYY_MM_DD = new SimpleDateFormat ("yyyy-MM-dd");
	
	public static final SimpleDateFormat DATE_TIME_FORMAT_YYYY_MM_DD_HH_MM = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
	
	public static final SimpleDateFormat DATE_FORMAT_MM_DD_YYYY = new SimpleDateFormat ("MM-dd-yyyy");
	
	public static final SimpleDateFormat DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * This method is used to format the date in a format of your choice
	 * @param p_context context
     * @param p_dateToConvert Date to be formated
     * @param p_fromFormat Format of date to be formated
     * @param p_toFormat Format in which date to be formated to
     * @return convertedDate formed date string	
     * @throws Throwable Throwable
	 */
    public static String formatDateWithDateformat(Context p_context, String p_dateToConvert,String p_fromFormat,String p_toFormat) throws Throwable{

		// The names are crossed: l_dateformat parses with p_fromFormat, and l_fromFormat formats
		// with p_toFormat.
		SimpleDateFormat l_fromFormat = new SimpleDateFormat(p_toFormat);
		SimpleDateFormat l_dateformat = new SimpleDateFormat(p_fromFormat);
		String l_convertedDate = l_fromFormat.format(l_dateformat.parse(p_dateToConvert));
		return l_convertedDate;
	}

    /**
     * This method is used to format the date in a format of your choice
     * @param p_date Date to be formated
     * @param p_toFormat Format in which date to be formated to
     * @return formatedCalender formed date string	
     * @throws Throwable Throwable
     */
     public static String formatDateWithDateformat(Date p_date,String p_toFormat) throws Throwable{
 		SimpleDateFormat l_dateformat = new SimpleDateFormat(p_toFormat);
 		String l_formatedDate = l_dateformat.format(p_date).toString();
 		return l_formatedDate;
 	}

    
    /**
     * This method is used to format the date in a format of your choice
     * @param p_milisec time in milliseconds to be formated
     * @param p_toFormat Format in which date to be formated to
     * @return formatedCalender formed date string
     * @throws Throwable Throwable
     */
     public static String formatDateWithDateformat(long p_milisec,String p_toFormat) throws Throwable{
 		SimpleDateFormat l_dateformat = new SimpleDateFormat(p_toFormat);
 		// DateFormat.format(Object) accepts a Number as epoch milliseconds.
 		String l_formatedDate = l_dateformat.format(p_milisec).toString();
 		return l_formatedDate;
 	}
    
    /**
     * This method is used to format the date in a format of your choice
     * @param p_milisec time in milliseconds to be formated
     * @param p_dateFormat DateFormat in which date to be formated to
     * @return formatedCalender formed date string
     * @throws Throwable Throwable
     */
     public static String formatDateWithDateformat(long p_milisec,SimpleDateFormat p_dateFormat) throws Throwable{
 		// The caller's instance is used as is, so its time zone and any concurrent use carry over.
 		SimpleDateFormat l_dateformat = p_dateFormat;
 		String l_formatedDate = l_dateformat.format(new Date(p_milisec));
 		return l_formatedDate;
 	}

    /**
     * This method gets the date n days earlier from the current date
     * @param p_days number of days
     * @return date that is n days earlier from the current date
     * @throws Throwable Throwable
     */
	public static Date getDateBeforeDays(int p_days) throws Throwable {
		// The L suffixes force long arithmetic; in int, 25 days (2,160,000,000 ms) would overflow.
		// Days are fixed at 24 h, so across a DST change the wall-clock time shifts by the DST
		// amount.
		long l_aDayTimestamp = System.currentTimeMillis()-( p_days*24L*60L*60L*1000L);
		Date l_date = new Date();
		l_date.setTime(l_aDayTimestamp);
		return l_date;
	}
	
   /**
    * This method gets the date n days later from the current date
    * @param p_days number of days
    * @return date that is n days later from the current date
    * @throws Throwable Throwable
    */
	public static Date getDateAfterDays(int p_days) throws Throwable {
		long l_aDayTimestamp = System.currentTimeMillis()+( p_days*24L*60L*60L*1000L);
		Date l_date = new Date();
		l_date.setTime(l_aDayTimestamp);
		return l_date;
	}
	
	/**
	 * This method is used to get remaining days between two dates
	 * @param endDate Date till the days has to be calculated
	 * @param startDate Date from the days has to be calculated
	 * @return remainingDays remaining days between two dates
	 * @throws Throwable Throwable
	 * */
	public static int getRemainingDays(Date endDate,Date startDate) throws Throwable {
		// Division truncates toward zero, so 47 h gives 1 day, and a negative span is reported as
		// 0.
		int l_daysLeft = (int) ((endDate.getTime() - startDate.getTime())/(1000*60*60*24));
		return (l_daysLeft > 0) ? l_daysLeft : 0;
	}
	
	/**
	 * This method is used to get remaining hours between two dates
	 * @param p_endDate Date till the hours has to be calculated
	 * @param p_startDate Date from the hours has to be calculated
	 * @return remaining hours between two dates
	 * @throws Throwable Throwable
	 * */
	public static int getRemainingHours(Date p_endDate,Date p_startDate) throws Throwable {
		int l_hoursLeft = (int) ((p_endDate.getTime() - p_startDate.getTime())/(1000*60*60));
		return (l_hoursLeft > 0) ? l_hoursLeft : 0;
	}
	
	/**
	 * This method is used to get remaining minutes between two dates
	 * @param p_endDate Date till the minutes has to be calculated
	 * @param p_startDate Date from the minutes has to be calculated
	 * @return remaining minutes between two dates
	 * @throws Throwable Throwable
	 * */
	public static int getRemainingMinutes(Date p_endDate,Date p_startDate) throws Throwable {
		int l_minutesLeft = (int) ((p_endDate.getTime() - p_startDate.getTime())/(1000*60));
		return (l_minutesLeft > 0) ? l_minutesLeft : 0;
	}
	
	/**
	 * This method is used to get remaining seconds between two dates
	 * @param p_endDate Date till the seconds has to be calculated
	 * @param p_startDate Date from the seconds has to be calculated
	 * @return remaining seconds between two dates
	 * @throws Throwable Throwable
	 * */
	public static int getRemainingSeconds(Date p_endDate,Date p_startDate) throws Throwable {
		int l_secondsLeft = (int) ((p_endDate.getTime() - p_startDate.getTime())/(1000));
		return (l_secondsLeft > 0) ? l_secondsLeft : 0;
	}
	
	/**
	 * This method is used to get the difference between two dates in days, hours and minutes
	 * @param p_endDate Date till difference has to be calculated
	 * @param p_startDate Date from which difference has to be calculated
	 * @return stringBdiffInDays difference in days, hours and minutes
	 * @throws Throwable Throwable
	 * 
	 * */
	public static String getDateDifference(Date p_endDate,Date p_startDate) throws Throwable{
	     // Worked example: 90,061,000 ms gives 1 day, 25 % 24 = 1 hr and 1501 % 60 = 1 min, i.e.
	     // "1 day 1 hr 1 min " with a trailing space. A negative span shows every part as 0.
	     long difference=p_endDate.getTime()-p_startDate.getTime();
	     int days = (int) (difference/(1000l*60l*60l*24l));
	     int hours = (int) (difference/(1000l*60l*60l) % 24l);
	     int minutes = (int) (difference/(1000l*60l)%60l);

	     StringBuffer stringBdiffInDays = new StringBuffer();

	     stringBdiffInDays.append((days>0) ? days :  0);
	     // The singular unit is used for both 0 and 1.
	     if (days>1)
	     {
	    	 stringBdiffInDays.append(" days ");
	     }
	     else
	     {
	    	 stringBdiffInDays.append(" day ");
	     }
	      
	     stringBdiffInDays.append((hours>0) ? hours :  0);     
	     if (hours>1)
	     {
	    	 stringBdiffInDays.append(" hrs ");
	     }
	     else
	     {
	    	 stringBdiffInDays.append(" hr ");
	     }
	     stringBdiffInDays.append((minutes>0) ? minutes : 0);
	    
	     if (minutes>1)
	     {
	    	 stringBdiffInDays.append(" mins ");
	     }
	     else
	     {
	    	 stringBdiffInDays.append(" min ");
	     }
	     
	     return stringBdiffInDays.toString();
	}
	
	/**
	 * This method is used to get the difference between two dates in years
	 * @param p_earlierDate Date from calculation starts
	 * @param p_laterDate Date till calculation ends
	 * @return year difference between two dates
	 *
	 */
	public static int getYear(final Calendar p_earlierDate, final Calendar p_laterDate){
	    // This counts completed years: with day 10 of a month as the start, day 9 of the same
	    // month a year later gives 0, and day 10 gives 1.
	    int l_diff     = p_laterDate.get(Calendar.YEAR) - p_earlierDate.get(Calendar.YEAR);
	    if (p_laterDate.get(Calendar.MONTH) > p_earlierDate.get(Calendar.MONTH) || 
	       p_laterDate.get(Calendar.MONTH) == p_earlierDate.get(Calendar.MONTH) && p_laterDate.get(Calendar.DATE) >= p_earlierDate.get(Calendar.DATE)) l_diff += 1;

	    return l_diff-1;
	}
	
	/**
	 * This method is used to the get time zone
	 * @return time zone in string format
	 * @throws Throwable Throwable
	 */
	public static String getTimeZone() throws Throwable {
		Calendar l_cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
	    Date l_currentLocalTime = l_cal.getTime();
	    String l_timeZoneInString = new SimpleDateFormat("Z", Locale.ENGLISH).format(l_currentLocalTime);
	    // "Z" yields text like "+0530", which becomes "+05:30"; Locale.ENGLISH keeps the digits
	    // ASCII.
	    return l_timeZoneInString.substring(0,3) + ":" + l_timeZoneInString.substring(3);
	}
	
	/**
	 * Get the device current raw offset in format  Ex: 5:30,-8,8 etc
	 * @return offset offset value
	 * @throws Throwable Throwable
	 */
	public static String getOffset() throws Throwable {

	    // Only the raw offset feeds the result, so daylight saving time is not included.
	    int l_offsetValue = TimeZone.getDefault().getRawOffset();
		TimeZone l_currentTimeZone = Calendar.getInstance().getTimeZone();
	    l_currentTimeZone.getRawOffset();
		
		// getDSTSavings() returns non-zero if this time zone uses Daylight Savings Time.
		if (l_currentTimeZone.inDaylightTime( new Date() )) {
			l_currentTimeZone.getDSTSavings();
		} 
		
		//Hour in 24 hours format
		int l_hour = l_offsetValue / (60 * 60 * 1000);
		//Minute in hour  
	    int l_min = (l_offsetValue / (60 * 1000)) % 60;
	    
	    //Formatting minute
	    String l_offsetDecimal = String.valueOf(l_min);
	    
	    String l_offset = "";
	    
	    //If controller comes in this loop min will be -30 or 45 like that
	    if (l_min > 0 || l_min < 0) {
	    	
		    if(String.valueOf(l_min).contains("-")){
		    	// l_min is reused here as the start index: 1 skips the leading '-'.
		    	l_min=1;
		    }else{
		    	l_min=0;
		    }
		    
		    // Strip the minus sign, if any
		    l_offsetDecimal = l_offsetDecimal.subSequence(l_min, l_offsetDecimal.length()).toString();
			
	        int l_minutes = Integer.parseInt(l_offsetDecimal);
	        
	        // "00" pads single-digit minutes to two places.
	        NumberFormat l_formatter = new DecimalFormat("00");
	        String l_correctMinutes = l_formatter.format(l_minutes);
		    
		    l_offset = ""+l_hour+":"+l_correctMinutes;
		    
	    } else {
	    	
	    	l_offset = ""+l_hour; 
	    }
	    
	    return l_offset;
	}
	
	/*
	 * This method is used to get the time ago
	 * 
	 * @param p_createdAt date string to compare with the current date
	 * @param p_dateFormat Date format
	 * @return ago the time
	 */
	public static String getAgoTime (String p_createdAt, SimpleDateFormat p_dateFormat) throws ParseException, Throwable{
		Calendar l_cal = Calendar.getInstance();
		// Both times pass through p_dateFormat, so the current time is truncated to the format's
		// precision; with a date-only format, whole calendar days are counted.
		String l_currentTime = p_dateFormat.format(l_cal.getTime());
		Date l_startDate = p_dateFormat.parse(p_createdAt);
		Date l_currentDate = p_dateFormat.parse(l_currentTime);
		
		long unitDays = (l_currentDate.getTime() - l_startDate.getTime())/(1000*60*60*24);
		String ago;
		if(unitDays==0){
			ago = "today";
		}else if( unitDays>= 365) {
			long year = unitDays / 365;
			if(year==1){
				ago = String.valueOf(year) + " year ago"; 
			} else {
				ago = String.valueOf(year) + " years ago "; 
			}
		} else {
			long unit = unitDays/30;
			if(unit>1){
				ago = String.valueOf(unit) + " months ago";
			} else {
				ago = String.valueOf(unitDays) + " days ago"; 
			}
		}
		return ago;
	}

	/**
	 * This method is used to get the date converted to local time zones
	 * 
	 * @param p_dateInUTCinMilliseconds date in milliseconds to be converted to local time zone
	 * @param p_SimpleDateFormat simple date format in which date to be parsed
	 * @return formated date in String
	 * @throws Throwable Throwable
	 */
	public static String convertToLocalTimeZone(long p_dateInUTCinMilliseconds, String  p_SimpleDateFormat) throws Throwable {
				      
	    // The returned text is the instant formatted with the requested pattern in the local zone.
	    SimpleDateFormat l_simpleDateFormat = new SimpleDateFormat(p_SimpleDateFormat);	    
	    l_simpleDateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
	         
	    return l_simpleDateFormat.format(new Date(p_dateInUTCinMilliseconds));
	}
	
	/**
	 * This method is used to get the current time in Date.
	 * 
	 * @param p_simpleDateFormat simple date format in which date to be formatted
	 * @return formatted date in String
	 * @throws Throwable Throwable
	 */
	public static String getCurrentDate(String p_simpleDateFormat) throws Throwable {
		Date date= new Date();
		SimpleDateFormat l_simpleDateFormat = new SimpleDateFormat(p_simpleDateFormat);	    
	    
	    long localTimeZone = date.getTime();
		// The current time is formatted in the default time zone.
		String formatedDate = l_simpleDateFormat.format(localTimeZone);
		return formatedDate;
	}
	
}
