package com.raltavan.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */

public final class DateUtil {
    private DateUtil(){
    }

    /**
     * 将字符串转换成用户指定格式的日期对象
     * @param strDate String
     * @param pattern String
     * @return Date
     */
    public static Date getDate(String strDate, String pattern) {
        // A new formatter is created on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Parsing with a ParsePosition never throws. Unparseable input returns null, and trailing
        // text after a match is ignored.
        Date date = sdf.parse(strDate, new ParsePosition(0));
        return date;
    }

    /**
     * 将字符串转换成用户指定格式的日文的日期对象
     * @param strDate String
     * @param pattern String
     * @return Date
     */
    public static Date getDateForJp(String strDate, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.JAPAN);
        Date date = sdf.parse(strDate, new ParsePosition(0));
        return date;
    }


    /**
     * 以当前时间显示当前年
     * @return String e.g. 2004
     */
    public static String getStringCurrentYear() {
        return getStringFormatCurrentTime("yyyy");
    }

    /**
     * 返回上一年年份
     * @return String
     */
    public static String getStringBeforeYear() {
        // The year is numeric text from "yyyy", so the subtraction is safe to parse. 2004 gives
        // "2003".
        return (Integer.parseInt(getStringFormatCurrentTime("yyyy")) - 1) + "";
    }

    /**
     * 以当前时间显示当前月
     * @return String e.g. 05
     */
    public static String getStringCurrentMonth() {
        return getStringFormatCurrentTime("MM");
    }

    /**
     * 以当前时间显示当前天
     * @return String e.g. 16
     */
    public static String getStringCurrentDay() {
        return getStringFormatCurrentTime("dd");
    }

    /**
     * 当前日期
     * @return String e.g. 2004-04-09
     */
    public static String getStringCurrentDate() {
        return getStringFormatDateTime(new Date(), "yyyy-MM-dd");
    }

    /**
     * 当前日期
     * @return String e.g. 2004-04-09 00:00:00
     */
    public static String getStringCurrentDateTime() {
        return getStringFormatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * yyyy-MM-dd 格式日期
     * @param date Date
     * @return String e.g. yyyy-MM-dd
     */
    public static String getStringFormatDate(Date date) {
        return getStringFormatDateTime(date, "yyyy-MM-dd");
    }

    /**
     * 自定义格式当前日期
     * @param dateFormat String
     * @return String e.g. dateFormat
     */
    public static String getStringFormatDate(String dateFormat) {
        return getStringFormatDateTime(new Date(), dateFormat);
    }

    /**
     * 当前日期
     * @return String 当前日期，e.g. yyyy-MM-dd HH:mm:ss
     */
    public static String getStringCurrentTime() {

        return getStringFormatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 自定义日期
     * @param date Date
     * @return String yyyy-MM-dd HH:mm:ss
     */
    public static String getStringFormatTime(Date date) {

        return getStringFormatDateTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 以短格式显示自定义日期
     * @param date Date
     * @return String yyyyMMdd
     */
    public static String getStringFormatShortTime(Date date) {

        return getStringFormatDateTime(date, "yyyyMMdd");
    }

    /**
     * 显示当前短格式日期
     * @return String yyyyMMdd
     */
    public static String getStringFormatCurrentShortTime() {

        return getStringFormatDateTime(new Date(), "yyyyMMdd");
    }

    /**
     * 显示当前短格式(中文)日期
     * @return String yyyy年MM月dd日EEEE
     */
    public static String getFormatCurrentShortTimeCN() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * 显示当前短格式(中文)日期 yyyy年MM月dd日
     *
     * @return String
     */
    public static String getFormatCurrentYMDTimeCN() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * 当前时间显示自定义格式
     * @param dateFormat String
     * @return String dateFormat
     */
    public static String getStringFormatCurrentTime(String dateFormat) {

        return getStringFormatDateTime(new Date(), dateFormat);
    }

    /**
     * 日期按自定义显示格式转换成字符串
     * @param d Date
     * @param pattern String
     * @return String e.g. pattern
     */
    public static String getStringFormatDateTime(Date d, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(d);
    }

    /**
     * 日期对象
     * @param year int
     * @param month int
     * @param date int
     * @return Date
     */
    public static Date getDateObj(int year, int month, int date) {
        Calendar cal = new GregorianCalendar();
        // Callers pass a month from 1 to 12, and Calendar expects 0 to 11. Out-of-range values
        // roll over leniently, so month 13 of 2004 gives January 2005. Hours, minutes and seconds
        // keep the current time of day because the calendar is not cleared.
        cal.set(year, month - 1, date);
        return cal.getTime();
    }

    /**
     * 取得下一日期
     * @param date TimeString
     * @return String e.g.(2004/04/01) 2004/04/02
     */
    public static String getStringDateTomorrow(String date) {
        Date d = null;
        // indexOf > 0 requires the separator after at least one character, so a string that starts
        // with "/" is not treated as slash-separated. If neither "/" nor "-" appears, d stays null
        // and is passed on.
        if (date.indexOf("/") > 0) {
            d = getDateObj(date, "[/]");
        }
        // A "-" date takes priority over a "/" date. The result is always formatted with "/", so
        // "2004-04-01" gives "2004/04/02".
        Date tomorrow = getDateAdd(date.indexOf("-") > 0 ? getDateObj(date, "[-]") : d, 1);
        return getStringFormatDateTime(tomorrow, "yyyy/MM/dd");
    }

    /**
     * 取得指定天数的日期
     * @param date String
     * @param i int
     * @return String yyyy/MM/dd
     */
    public static String getStringDateOffset(String date, int i) {
        Date d = null;
        if (date.indexOf("/") > 0) {
            d = getDateObj(date, "[/]");
        }
        Date dx = getDateAdd(date.indexOf("-") > 0 ? getDateObj(date, "[-]") : d, i);
        return getStringFormatDateTime(dx, "yyyy/MM/dd");
    }

    /**
     * 根据字符串日期获得日期对象
     * @param date TimeString 年、月、日以分隔符连接
     * @param formatRex 分隔符的正则表达式
     * @return Date
     */
    public static Date getDateObj(String date, String formatRex) {
        Date d;

        // formatRex is a regular expression, which is why callers pass "[/]" or "[-]". At least
        // three parts are required: year, month (1 to 12), day. Non-numeric parts throw
        // NumberFormatException.
        String[] darr = date.split(formatRex);
        d = getDateObj(new Integer(darr[0]).intValue(), new Integer(darr[1]).intValue(),
                new Integer(darr[2]).intValue());

        return d;
    }
    /**
     * 将字符串转换成日期对象
     *
     * @param strDate String 日期字符串
     * @param pattern String 日期格式，如：yyyy-MM-dd hh:mm
     * @return Date
     */
    public static Date getDateFromString(String strDate, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date;
        try {
            // On a parse failure the stack trace is printed and null is returned. Callers such as
            // getStringYestoday pass that null on to Calendar.setTime.
            date = formatter.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * 当前日期
     * @return Date java.util.Date
     */
    public static Date getDateObj() {
        return new GregorianCalendar().getTime();
    }

    /**
     * 以当前日期显示当前月的天数
     * @return int e.g. 29
     */
    public static int getDaysOfCurMonth() {
        int year = new Integer(getStringCurrentYear()).intValue();
        int month = new Integer(getStringCurrentMonth()).intValue();
        int[] _monthTbl = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian leap-year rule: every 4th year is a leap year, except centuries, unless
        // divisible by 400. So 2000 has 29 days in February and 1900 has 28.
        if ( (year % 400 == 0) || ( (year % 100 != 0) && (year % 4 == 0))) {
            _monthTbl[1] = 29;
        }
        // The month string comes from "MM", so it is 1 to 12 and month - 1 stays within the table.
        return _monthTbl[month - 1];
    }

    /**
     * 某个月的天数
     * @param strYearMonth String 格式:yyyy-mm
     * @return int e.g. 31（天）
     */
    public static int getDaysOfCurMonth(String strYearMonth) {
        int year = 0;
        int month = 0;

        //输入字符串格式错误
        if (strYearMonth.length() != 7) {
            throw new NullPointerException("yyyy-MM");
        }

        String[] arr = strYearMonth.split("-");
        year = new Integer(arr[0]).intValue();
        month = new Integer(arr[1]).intValue();
        // Only months above 12 are rejected here. A month of 0 would index -1 in the table below.
        if (month > 12) {
            throw new NullPointerException("yyyy-MM");
        }

        int[] _monthTbl = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if ( (year % 400 == 0) || ( (year % 100 != 0) && (year % 4 == 0))) {
            _monthTbl[1] = 29;
        }

        // month 12 and month 1 both have 31 days, so indexing slot 0 gives the same value as slot
        // 11.
        if (month == 12) {
            return _monthTbl[0];
        } else {
            return _monthTbl[month - 1];
        }

    }

    /**
     * 获取某年某月中第几个指定星期几的日期
     * @param year    int  年
     * @param month   int  月
     * @param week_of_month  int  当月中的第几个该星期几
     * @param day_of_week     int  周第几天[周日,周一,周二,周三,周四,周五,周六]
     * @return int  20
     */
    public static int getDayofWeekInMonth(String year, String month, String week_of_month,
                                          String day_of_week) {
        //得到当前一个Calendar的对象
        Calendar calendar = new GregorianCalendar();
        int intyear = new Integer(year).intValue();
        int intmonth = new Integer(month).intValue();

        // clear() drops the current time of day and all other fields, so the result depends only
        // on year, month, week_of_month and day_of_week.
        calendar.clear();
        calendar.set(intyear, intmonth - 1, 1);

        // week_of_month is the nth occurrence of the weekday in the month, and day_of_week uses
        // Calendar numbering, where 1 is Sunday and 7 is Saturday. For example, year 2004, month
        // 5, week 2, day 1 gives the second Sunday of May 2004, which is the 9th.
        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, new Integer(week_of_month).intValue());
        calendar.set(Calendar.DAY_OF_WEEK, new Integer(day_of_week).intValue());

        // Only the day of the month is returned. If the requested occurrence falls outside the
        // month, the lenient calendar moves into the next month and returns that month's day
        // number.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月某日某点某分某秒的时间对象
     * @param year int
     * @param month int
     * @param date int
     * @param hour int
     * @param min int
     * @param sec int
     * @return Date
     */
    public static Date getDate(int year, int month, int date, int hour, int min, int sec) {

        Calendar calendar = new GregorianCalendar();
        // Unlike getDateObj(int, int, int), month is passed through unchanged, so it is
        // zero-based: 0 is January and 11 is December. Fields that are not set, such as
        // milliseconds, keep the current time's values.
        calendar.set(year, month, date, hour, min, sec);
        return calendar.getTime();
    }

    /**
     * 已知日期求是星期几
     * @param year TimeString
     * @param month TimeString
     * @param day TimeString
     * @return int 返回值 1是星期日 2是星期一 ...
     */
    public static int getDayOfWeek(String year, String month, String day) {

          //得到当前一个Calendar的对象
          GregorianCalendar calendar = new GregorianCalendar(new Integer(year).intValue(),
                  new Integer(month).intValue() - 1, new Integer(day).intValue());

          //星期表达式为
          return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 已知日期求是星期几
     * @param date TimeString
     * @return int 返回值 1是星期日 2是星期一 ...
     */
    public static int getDayOfWeek(String date) {

        String[] darr = null;
        if (date.indexOf("/") > 0) {
            darr = date.split("/");
        }
        if (date.indexOf("-") > 0) {
            darr = date.split("-");
        }
        // If both "/" and "-" appear, the "-" split wins because it runs second.
        return getDayOfWeek(darr[0], darr[1], darr[2]);
    }

    /**
     * 已知日期求是星期几
     * @param date TimeString
     * @return String 日文星期
     */
    public static String getStringChinaDayOfWeek(String date) {

        // Indexed by Calendar DAY_OF_WEEK minus 1, so 1 (Sunday) maps to index 0.
        return new String[] {"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"}[
            getDayOfWeek(date) - 1];
    }

    /**
     * 已知日期求是星期几
     * @param d Date
     * @return int 返回值 1是星期日 2是星期一 ...
     */
    public static int getDayOfWeek(Date d) {

        //得到当前一个Calendar的对象
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        //星期表达式为
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 已知日期求出是该年的第几周
     * @param year String e.g. 2003
     * @param month String  e.g. 04
     * @param date String e.g. 13
     * @return int 一年了第几周
     */
    public static int getWeekOfYear(String year, String month, String date) {
        //得到当前一个Calendar的对象
        Calendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.set(new Integer(year).intValue(), new Integer(month).intValue() - 1,
                     new Integer(date).intValue());
        //星期表达式为
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 取得一个指定天数后的日期对象
     * @param d Date
     * @param i int
     * @return Date
     */
    public static Date getDateAdd(Date d, int i) {
        Calendar ci = new GregorianCalendar();
        ci.setTime(d);
        // Calendar.add carries over month and year boundaries. For example, 2004/02/28 plus 1
        // gives 2004/02/29.
        ci.add(Calendar.DATE, i);
        return ci.getTime();
    }

    /****************************************************************************************
     * 根据日期得到月份的加减
     *******************************************************
     * ************************* */
    public static Date getMonthAdd(Date d, int i) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        // If the target month is shorter, the day is clamped. For example, Jan 31 plus 1 month
        // gives Feb 28 or 29.
        calendar.add(Calendar.MONTH, i);
        return calendar.getTime();
    }

    /**
     * 根据自定义的日期格式取得一个指定天数后的日期字符串
     * @param d Date
     * @param i int
     * @param dateFormat String
     * @return String e.g. dateFormat
     */
    public static String getStringFormatDateAdd(Date d, int i, String dateFormat) {
        Calendar ci = new GregorianCalendar();
        ci.setTime(d);
        ci.add(Calendar.DATE, i);

        return getStringFormatDateTime(ci.getTime(), dateFormat);
    }

    /**
     * 根据自定义的日期格式取得一个指定天数后的日期字符串
     * @param i int
     * @param dateFormat String
     * @return String e.g. dateFormat
     */
    public static String getStringFormatCurrentAdd(int i, String dateFormat) {
        return getStringFormatDateTime(getDateAdd(new Date(), i), dateFormat);

    }

    /**
     * 返回昨日
     * @param dateFormat String
     * @return String e.g. (1999年01月01日 : 1999年12月31日) ：dateFormat
     */
    public static String getStringFormatYestoday(String dateFormat) {
        return getStringFormatCurrentAdd( -1, dateFormat);
    }

    /**
     * 返回指定日期的前一天
     * @param sdate String
     * @param format String
     * @return String e.g. (yyyy-MM-dd)
     */
    public static String getStringYestoday(String sdate, String format) {
        return getStringFormatDateAdd(getDateFromString(sdate, format), -1, format);
    }

    /**
     * 返回明日
     * @param dateFormat String
     * @return String e.g. (1999年12月31日 : 2000年01月01日) dateFormat
     */
    public static String getStringFormatTomorrow(String dateFormat) {
        return getStringFormatCurrentAdd(1, dateFormat);
    }

    /**
     * 取得指定日期明天
     * @param sdate String e.g. 2013-08-26
     * @return String e.g. yyyy-MM-dd
     */
    public static String getFormatDateTommorrow(String sdate, String format) {

        return getStringFormatDateAdd(getDateFromString(sdate, format), 1, format);
    }

    /**
     * 获取当前日期并以制定格式显示
     * @param mFormat    日期显示格式
     * @return   返回当天日期字符串
     *
     */

    public static String getCurrentDateString(String mFormat) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat df = new SimpleDateFormat(mFormat);
        df.setTimeZone(TimeZone.getDefault());
        String date = df.format(c.getTime());
        return date;
    }

    /**
     * 把当前时间格式化为自定义格式
     */

    public static String getStringCurTimeByFormat(String format) {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat datefmt = new SimpleDateFormat(format);
        return datefmt.format(date);
    }

    /**
     * 获得当前时间 HH:mm
     * @return String
     */
    public static String getStringCurTimeHHMM() {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前时间若干分钟后的时间
     * @param afterTime 几分钟后
     * @return HH:mm
     */
    public static String getStringTimeAfterMinute(int afterTime) {
        // afterTime * 60 * 1000 is int arithmetic, so it overflows past about 35791 minutes before
        // it is added to the long.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + afterTime * 60 * 1000));
    }

    /**
     * 日期减法，用日期1-日期2获得两个日期间秒数的差
     * @param date1       String e.g. 2003-07-05 00:00:00
     * @param date2     String e.g. 2003-07-09 00:00:00
     * @return 两日间相差秒数
     */
    public static long getDiff(String date1, String date2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        long diff = 0;
        try {
            d1 = dateFormat.parse(date1);
            d2 = dateFormat.parse(date2);

            diff = d1.getTime() - d2.getTime();
            // Integer division truncates toward zero. A difference of 1.5 seconds gives 1, and
            // -1.5 seconds gives -1. If either string fails to parse, 0 is returned.
            diff = diff / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * 通过long型转换为datetime的字符串
     * @param ltime long
     * @return String 对应的时间字符串
     */
    public static String getStringDateTime(long ltime) {
        return getStringFormatDateTime(new Date(ltime), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 通过long型转换为datetime的字符串
     * @param ltime    时间毫秒值
     * @param mFormat 时间格式化
     * @return String 对应的时间字符串
     */

    public static String getStringDateTimeFromLong(long ltime, String mFormat) {
        return getStringFormatDateTime(new Date(ltime), mFormat);
    }

    /**
     * 通过long型转换为datetime的字符串
     * @param lCurrenttime    时间毫秒值
     * @param mFormat 时间格式化
     * @return String 对应的时间字符串
     */

    public static String getStringDateTimeFromMS(String lCurrenttime, String mFormat) {
        long ltime = Long.valueOf(lCurrenttime).longValue();
        return getStringDateTimeFromLong(ltime, mFormat);
    }

    /**
     * 通过long型转换为Time类型的日期
     * @param lCurrenttime String
     * @return Date date型时间
     */

    public static Date getDateTimeFromMS(String lCurrenttime) {
        long ltime = Long.valueOf(lCurrenttime).longValue();
        return new Date(ltime);
    }

    /**
     * 当前时间加上指定小时数
     * @param eta float 小时数
     * @return String 对应的时间字符串
     */

    public static String getStringDateByAddFltHour(float eta) {
        //得到当前一个Calendar的对象
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        //小时数换算成分钟后加上
        calendar.add(Calendar.MINUTE, (int) (eta * 60));

        return getStringFormatDateTime(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 在指定时间上加上若干分钟
     * @param dep String yyyy-MM-dd HH:mm:ss
     * @param etd int 分钟数
     * @return String yyyy-MM-dd HH:mm:ss，解析失败时为null
     */

    public static String getStringDateByAddHour(String dep, int etd) {
        //得到当前一个Calendar的对象
        GregorianCalendar cal = new GregorianCalendar();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        String dateFormat1 = null;
        try {
            // On a parse failure the method returns null.
            date = dateFormat.parse(dep);

            cal.setTime(date);
            cal.add(Calendar.MINUTE, etd);

            dateFormat1 = getStringFormatDateTime(cal.getTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat1;
    }


    /**
     * 日期减法，用日期1-日期2获得两个日期间小时数的差
     * @param date1       String e.g. 2003-07-05 00:00:00
     * @param date2     String e.g. 2003-07-09 00:00:00
     * @return 两日间相差小时
     */
    public static int getDiffHour(String date1, String date2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        long diff = 0;
        try {
            d1 = dateFormat.parse(date1);
            d2 = dateFormat.parse(date2);

            diff = d1.getTime() - d2.getTime();
            // Truncated to whole hours. For example, 90 minutes gives 1. Parse failures return 0.
            diff = diff / 1000 / 60 / 60;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Long(diff).intValue();
    }


    /**
     * 获得两个时间段内包含的周末日数
     * @param sdate String
     * @param edate String
     * @return int
     */
    public static int countWeekend(String sdate, String edate) {
        Date d = null;
        if (sdate.indexOf("/") > 0 && edate.indexOf("/") > 0) {
            d = DateUtil.getDateObj(sdate, "/");
            DateUtil.getDateObj(edate, "/");
        }
        if (sdate.indexOf("-") > 0 && edate.indexOf("-") > 0) {
            d = DateUtil.getDateObj(sdate, "-");
            DateUtil.getDateObj(edate, "-");
        }
        // Math.abs counts the span regardless of order, but iteration always starts from sdate.
        // Both end days are included, because of i <= days.
        int days = Math.abs(DateUtil.getDiffDays(sdate, edate));
        int count = 0;
        for (int i = 0; i <= days; i++) {
            Date tmpdate = DateUtil.getDateAdd(d, i);
            int dayOfWeek = DateUtil.getDayOfWeek(tmpdate);
            // 1 is Sunday and 7 is Saturday in Calendar numbering.
            if (dayOfWeek == 1 || dayOfWeek == 7) {
                count++;
            }
        }
        return count;
    }


    /**
     * 获得两个日期间隔的天数
     * @param date1       String e.g. 2003/05/05
     * @param date2     String e.g. 2003/05/06
     * @return int
     */
    public static int getDiffDays(String date1, String date2) {
        SimpleDateFormat dateFormat = null;
        if (date1.indexOf("/") > 0 && date2.indexOf("/") > 0) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        }
        if (date1.indexOf("-") > 0 && date2.indexOf("-") > 0) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        Date d1 = null;
        Date d2 = null;
        long diff = 0;
        try {
            // Midnight is appended so that date-only strings match the full pattern. If both
            // strings use neither "/" nor "-" consistently, dateFormat stays null.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            d1 = dateFormat.parse(date1 + " 00:00:00");
            d2 = dateFormat.parse(date2 + " 00:00:00");

            diff = d2.getTime() - d1.getTime();
            // This is the difference in milliseconds divided by 86400000. Both dates are parsed
            // in UTC, where every day is 24 hours long, so daylight-saving changes do not affect
            // the count.
            diff = diff / 1000 / 60 / 60 / 24;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) diff;
    }

    /**
     * 获得日期列表
     * @param date1       String e.g. 2005/01/01
     * @param date2       String e.g. 2005/01/04
     * @return int String[] { 2005/01/01 2005/01/02 2005/01/03 2005/01/04}
     */
    public static String[] getStringArrayDiffDays(String date1, String date2) {
        Date d = null;
        if (date1.equals(date2)) {
            return new String[] {date1};
        }
        if (date1.indexOf("/") > 0 && date2.indexOf("/") > 0) {
            d = DateUtil.getDateObj(date1, "/");
        }
        if (date1.indexOf("-") > 0 && date2.indexOf("-") > 0) {
            d = DateUtil.getDateObj(date1, "-");
        }
        // The list is inclusive of both ends: 2005/01/01 to 2005/01/04 gives 4 entries. If date2
        // is before date1, days is 0 or less and the array cannot be built.
        int days = getDiffDays(date1, date2) + 1;
        int i;
        String[] current_days = new String[days];
        // The first entry keeps date1's original text. Later entries are reformatted with zero
        // padding.
        current_days[0] = date1;
        for (i = 1; i < days; i++) {
            if (date1.indexOf("/") > 0 && date2.indexOf("/") > 0) {
                current_days[i] = getStringFormatDateTime(getDateAdd(d, i), "yyyy/MM/dd");
            }
            if (date1.indexOf("-") > 0 && date2.indexOf("-") > 0) {
                current_days[i] = getStringFormatDateTime(getDateAdd(d, i), "yyyy-MM-dd");
            }
        }
        return current_days;
    }

    /**
     * 判断一个时间存在于哪一个时间段内
     * @param compare_time String e.g. 2003/04/01
     * @param s_time String  e.g. 2003/03/04
     * @param e_time String e.g. 2003/05/04
     * @return boolean
     */

    public static boolean isInStartEnd(String compare_time, String s_time, String e_time) {
        // This is a plain string comparison, so it matches date order only when all three strings
        // share the same fixed-width format, such as yyyy/MM/dd.
        return (s_time.compareTo(compare_time) <= 0 && e_time.compareTo(compare_time) >= 0);
    }

    /**
     * 将xx.xx.xx 或 x.xx.xx等格式化为xx/xx/xx
     * @param oldstr TimeString
     * @return TimeString
     */

    public static String changeStringDate(String oldstr) {
        String runstr = "";
        if (oldstr == null || oldstr.trim().equals("")) {
            return runstr;
        }

        // A 10-character string containing "/" is assumed to be already formatted as yyyy/MM/dd.
        if (oldstr.length() == 10 && oldstr.indexOf("/") > 0) {
            runstr = oldstr;
        } else {
            String[] cma = oldstr.split("[.]");
            String[] run = cma;
            int clen = run.length;
            for (int i = 0; i < clen; i++) {
                // Single-digit parts are zero-padded, and "0" becomes "01". For example, "4.5"
                // gives "04/05/01".
                if (run[i].length() == 1) {
                    if (run[i].equals("0")) {
                        run[i] = "01";
                    } else {
                        run[i] = "0" + run[i];
                    }
                }
            }
            if (clen == 1) {
                // With no dots, the original text is used as the year, so the month and day
                // default to 01.
                runstr = oldstr + "/01/01";
            }
            if (clen == 2) {
                runstr = run[0] + "/" + run[1] + "/" + "01";
            }
            if (clen == 3) {
                runstr = run[0] + "/" + run[1] + "/" + run[2];
            }
        }
        return runstr;
    }

    public static int getNextMonthDays(String mydate) {

        String[] darr = null;
        if (mydate.indexOf("/") > 0) {
            darr = mydate.split("/");
        }
        if (mydate.indexOf("-") > 0) {
            darr = mydate.split("-");
        }
        GregorianCalendar calendar = new GregorianCalendar(new Integer(darr[0]).intValue(),
            new Integer(darr[1]).intValue() - 1, new Integer(darr[2]).intValue());
        //移到下一个月，先置为1日以免月末日期溢出到再下一个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The day was set to 1 on the line above, so moving the month forward cannot spill over.
        // For example, 2004/01/31 becomes 2004/02/01, not March. Adding 1 to December rolls the
        // calendar over to January of the next year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        //下一个月所在的年和月
        int year = calendar.get(Calendar.YEAR);
        // MONTH is zero-based here, so it indexes _monthTbl directly with no -1 adjustment.
        int month = calendar.get(Calendar.MONTH);
        int[] _monthTbl = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // The leap-year check uses the year after the roll-over, so the month after 2003/12 is
        // checked against 2004.
        if ( (year % 400 == 0) || ( (year % 100 != 0) && (year % 4 == 0))) {
            _monthTbl[1] = 29;
        }
        return _monthTbl[month];

    }

    //得到GMT时间戳
    public static long getGMTTimestamp() {
        long mGMTTime = 0;
        try {
            Date nowDate = new Date();
            DateFormat format0 = DateFormat.getDateTimeInstance(1, 1);
            // The offset is in minutes. hour is the whole-hour part.
            int offset = format0.getTimeZone().getOffset(nowDate.getTime()) / 60000;
            int hour = (offset / 60);
            String dateFormat1 = "GMT Time" + (hour >= 0 ? "+" : "") + hour + ":" + offset;
            format0.setTimeZone(TimeZone.getTimeZone(dateFormat1));

            // Formatting and then re-parsing with the changed time zone shifts the instant by the
            // zone difference. Any exception leaves the result at 0.
            Date gmtNowDate = format0.parse(format0.format(nowDate));
            mGMTTime = gmtNowDate.getTime();
        } catch (Exception e) {
        }
        return mGMTTime;
    }

    /**
     * 是否是当天
     *
     * @param milliTime 时间毫秒值
     * @return 是当天时为true
     */
    public static boolean isToday(String milliTime) {
        Date time = getDateTimeFromMS(milliTime);
        Date today = new Date();
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
        String dateTime = simple.format(today);
        // Both instants are compared by calendar day in the default time zone. Non-numeric input
        // throws NumberFormatException from the Long parse.
        if (simple.format(time).equals(dateTime))
            return true;
        return false;
    }
}
