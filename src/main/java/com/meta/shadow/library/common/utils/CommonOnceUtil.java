/*
 * Rate-limits events by recording timestamps or flags in CommonKV under a key built from the event
 * name. It provides once-per-calendar-day, once-per-24-hours, once-ever and same-day checks.
 * dayOnce, dayOnceBy24Hour and once write a new record whenever they return true, so calling them
 * uses up the allowance. Distinct key prefixes keep the checks for the same event name independent
 * of each other.
 */
package com.meta.shadow.library.common.utils;

import com.meta.shadow.library.common.constant.CommonKV;

import java.util.Calendar;

public class CommonOnceUtil {

  private CommonOnceUtil() {
    // Throwing here blocks instantiation, even through reflection; the class offers only static
    // methods.
    throw new NullPointerException();
  }

  //=======================================按时间戳一天只显示一次的开关========================================start
  public static boolean dayOnce(String eventName) {
    String spKey = getDayOnceSpKey(eventName);
    long lastTimestamp = CommonKV.INSTANCE.getLastTimestamp(spKey);
    // A stored 0 is treated as never recorded, so the first call for an event passes.
    if (lastTimestamp == 0L) {
      CommonKV.INSTANCE.saveLastTimestamp(spKey);
      return true;
    }

    Calendar todayCal = Calendar.getInstance();
    Calendar lastTimeCal = Calendar.getInstance();
    lastTimeCal.setTimeInMillis(lastTimestamp);
    // Compares calendar year, month and day in the default time zone, so a record at 23:59 lets a
    // call at 00:01 the next day through, unlike dayOnceBy24Hour.
    boolean isToday = (todayCal.get(Calendar.YEAR) == lastTimeCal.get(Calendar.YEAR) && todayCal.get(Calendar.MONTH) == lastTimeCal.get(Calendar.MONTH) && todayCal.get(Calendar.DATE) == lastTimeCal.get(Calendar.DATE));
    if (!isToday) {
      CommonKV.INSTANCE.saveLastTimestamp(spKey);
      return true;
    }

    return false;
  }

  public static String getDayOnceSpKey(String eventName) {
    return "day_once_by_timestamp_" + eventName;
  }


  /**
   * 按时间戳每24小时只执行一次
   */
  public static boolean dayOnceBy24Hour(String eventName) {
    String spKey = "day_24_hour_once_by_" + eventName;
    long lastTimestamp = CommonKV.INSTANCE.getLastTimestamp(spKey);
    if (lastTimestamp == 0L) {
      CommonKV.INSTANCE.saveLastTimestamp(spKey);
      return true;
    }

    // 86,400,000 ms fits in int arithmetic; a gap of exactly 24 hours since the last record counts
    // as elapsed.
    if (System.currentTimeMillis() - lastTimestamp >= 24 * 60 * 60 * 1000) {
      CommonKV.INSTANCE.saveLastTimestamp(spKey);
      return true;
    }

    return false;
  }
  //=================================按时间戳一天只显示一次的开关===================================end


  //====================================只允许执行一次================================start

  public static boolean once(String event) {
    String spKey = "always_once_by_" + event;

    // Whether the call is allowed depends entirely on what getIsAlwaysOnce reports for this key;
    // saveIsAlwaysOnce runs before each true result.
    if (CommonKV.INSTANCE.getIsAlwaysOnce(spKey)) {
      CommonKV.INSTANCE.saveIsAlwaysOnce(spKey);
      return true;
    }

    return false;
  }

  /**
   * 相同天返回为true
   */
  public static boolean isSameDay(String key) {
    String spKey = "key_same_day" + key;
    long dateTs = CommonKV.INSTANCE.getSameDay(spKey);
    // On first use the date is saved and true is returned. Later calls compare today with that
    // saved value without rewriting it, so they keep measuring against the first recorded day.
    if (dateTs == 0) {
      CommonKV.INSTANCE.saveSameDay(spKey);
      return true;
    } else {
      return DateUtils.isSameDay(System.currentTimeMillis(), dateTs);
    }
  }
}
