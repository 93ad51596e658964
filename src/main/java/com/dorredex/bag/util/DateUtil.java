/*
 * Formats and parses local date-time strings in a few fixed patterns, and measures the gap between
 * two of them. Every method builds its own SimpleDateFormat, so no formatter is shared between
 * calls or threads. All of them use the device's default time zone and locale. The difference
 * methods parse both strings with one pattern and subtract epoch milliseconds, later minus former.
 * They then either return the raw millisecond gap or sort it into whole minutes, hours, days,
 * months or years. In those methods, null or empty inputs leave the initial result instead of
 * throwing.
 */
package com.dorredex.bag.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * Current local time at second precision, in the same pattern that formatTimeSpan, isToday and
	 * parseTimeMillis read.
	 */
	public static String currentDateTime() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date); 
	}

	/**
	 * Renders an epoch-millisecond value in the device time zone, so the same value shows
	 * different wall-clock text on devices set to different zones.
	 */
	public static String formatDateTime(long timeMillis) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date(timeMillis));
	}

	//学习计划：选择的日期"yyyy-MM-dd"与时间"HH:mm"相连，转为"yyyy-MM-dd HH:mm"
	public static String formatPlanTime(String dateTime) throws ParseException {
		// The input must be the date followed directly by the time with no separator; the output
		// only adds one space between them, and a mismatch throws ParseException to the caller.
		Date date = new SimpleDateFormat("yyyy-MM-ddHH:mm").parse(dateTime);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	//transform chinese formatted string to standard formatted string
	public static String convertChineseDateTime(String dateTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm"); 
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		ParsePosition pos = new ParsePosition(0); 
		Date strtodate = null;
		try {
			strtodate = formatter.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatter2.format(strtodate);
	}

	//返回两时间的差值
	public static String formatTimeSpan(String questionTime, String answerTime) {
		String result = "";
		if (questionTime != null && !questionTime.equals("") 
				&& answerTime != null && !answerTime.equals("")) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date questionDate = format.parse(questionTime);
				// The gap is question minus answer, so it is positive only when questionTime is
				// the later one; a negative gap gives negative counts, which still pass the != 0
				// tests below.
				Date answerDate = format.parse(answerTime);
				//分
				long minutes = (questionDate.getTime() - answerDate.getTime()) / (60 * 1000);
				//小时
				long hours = (questionDate.getTime() - answerDate.getTime()) / (60 * 60 * 1000);
				//天
				long days = (questionDate.getTime() - answerDate.getTime()) / (24 * 60 * 60 * 1000);
				//月
				long months = days / 30;
				//年
				long years = days / 365;
				// Picks the largest unit that is not zero, each count truncated toward zero, with
				// months as 30-day and years as 365-day blocks. A 45-day gap gives years 0 and
				// months 1, so the result is "1"; a 90-minute gap gives hours 1. A gap under one
				// minute leaves the result unchanged.
				if (years != 0) {
					result = years + "";
				} else if (months != 0) {
					result = months + "";
				} else if (days != 0) {
					if (days == 1) {
						if (questionDate.getDate() - answerDate.getDay() == 2) {
							result = "";
						} else {
							result = "";
						}
					} else if (days == 2) {
						result = "";
					} else {
						result = days + "";
					}
				} else if (hours != 0) {
					result = hours + "";
				} else if (minutes != 0) {
					result = minutes + "";
				}
			} catch (Exception e) {
				// A parse failure is only logged, and the result keeps its initial value.
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Minute-precision counterpart of currentDateTime, matching the pattern that minuteDiffMillis
	 * reads.
	 */
	public static String currentMinuteTime() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(date); 
	}

	/**
	 * Parses two yyyy-MM-dd dates and maps the whole-day gap, later minus former, to a label, with
	 * separate branches for 0, 1, 2, -1, -2 and every other count.
	 */
	public static String describeDayDifference(String laterDay, String formerDay) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
		String result = "";
		if (laterDay != null && !laterDay.equals("") 
				&& formerDay != null && !formerDay.equals("")) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date laterDate = null;
			Date formerDate = null;
			try {
				laterDate = format.parse(laterDay);
				formerDate = format.parse(formerDay);
			} catch (Exception e) {
			}
			//天
			long days = (laterDate.getTime() - formerDate.getTime()) / (24 * 60 * 60 * 1000);
			if (days == 0) {
				result = "";
			} else if (days == 1) {
				result = "";
			} else if (days == 2) {
				result = "";
			} else if (days == -1) {
				result = "";
			} else if (days == -2) {
				result = "";
			} else {
				result = "";
			}
		}
		return result;
	}

	/**
	 * 
	 * @param time 输入格式为：yyyy-MM-dd HH:mm:ss
	 */
	public static boolean isToday(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		// Parsing with a ParsePosition returns null on a mismatch instead of throwing
		// ParseException, which is why no try block surrounds it.
		Date timeDate = formatter.parse(time,pos);
		Calendar cal = Calendar.getInstance();
		cal.setTime(timeDate);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		Calendar cal1 = Calendar.getInstance();
		Date date = new Date();
		cal1.setTime(date);
		int year1 = cal1.get(Calendar.YEAR);
		int month1 = cal1.get(Calendar.MONTH)+1;
		int day1 = cal1.get(Calendar.DAY_OF_MONTH);

		// Only the calendar day is compared, in the default time zone; the time of day in the
		// input plays no part.
		if (year == year1 && month == month1 && day == day1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns later minus former in milliseconds for two yyyy-MM-dd HH:mm strings, or 0 when
	 * either is null or empty. For example, 09:15 and 10:00 on the same day give 45 × 60,000 =
	 * 2,700,000.
	 */
	public static long minuteDiffMillis(String laterDay, String formerDay) {
		long result = 0;
		if (laterDay != null && !laterDay.equals("") 
				&& formerDay != null && !formerDay.equals("")) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date laterDate = null;
			Date formerDate = null;
			try {
				laterDate = format.parse(laterDay);
				formerDate = format.parse(formerDay);
			} catch (Exception e) {
			}
			result = laterDate.getTime() - formerDate.getTime();
		}
		return result;
	}

	/**
	 * Returns midnight of the given yyyy-MM-dd day in the default zone, or null when the text does
	 * not match, since the ParseException is only logged.
	 */
	public static Date parseDate(String dateStr) {
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date timeDate = null;
		try {
			timeDate = mFormat.parse(dateStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return timeDate;
	}

	/**
	 * Works like minuteDiffMillis but at day precision, so dates three calendar days apart
	 * normally give 3 × 86,400,000 = 259,200,000.
	 */
	public static long dayDiffMillis(String laterDay, String formerDay) {
		long result = 0;
		if (laterDay != null && !laterDay.equals("") 
				&& formerDay != null && !formerDay.equals("")) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date laterDate = null;
			Date formerDate = null;
			try {
				laterDate = format.parse(laterDay);
				formerDate = format.parse(formerDay);
			} catch (Exception e) {
			}
			result = laterDate.getTime() - formerDate.getTime();
		}
		return result;
	}

	public static String reformatMinute(String minute) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date strtodate = formatter.parse(minute, new ParsePosition(0));
		SimpleDateFormat formatter2 = new SimpleDateFormat(""); 
		return formatter2.format(strtodate);
	}

	/**
	 * Epoch milliseconds of a yyyy-MM-dd HH:mm:ss string; null, empty or unparsable input gives 0.
	 */
	public static long parseTimeMillis(String time) {
		long result = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (time != null && !time.equals("")) {
			try {
				Date date = format.parse(time);
				result = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	//获得日期所对应的星期几
	public static String getWeekdayText(String lessonDate) {
		String lessonTime = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time from getInstance, so today's
			// weekday is used instead.
			cal.setTime(format.parse(lessonDate));
		} catch (ParseException e) {
			e.printStackTrace();
		} //设置时间部分
		// Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, so exactly one of the
		// seven branches below matches.
		if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
			lessonTime = "" + "";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
			lessonTime+="";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
			lessonTime+="";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
			lessonTime+="";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
			lessonTime+="";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
			lessonTime+="";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
			lessonTime+="";
		}
		return lessonTime;
	}
}
