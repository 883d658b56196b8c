/*
 * Decides whether to launch the rating activity. Google Play must be installed, the stored count
 * must be under 3 and the last stored time must fall on an earlier local day. When all three hold,
 * it saves the current time, increments the count and posts the launch 500 ms later.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.rate;

import android.content.Context;
import android.os.Handler;

import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.prefs.AppSettings;
import com.DRABEVAN.screenrecorder.screen.recording.util.ScreenUtils;

import java.util.TimeZone;

public class RateDialogHelper {
  private static final String TAG = RateDialogHelper.class.getSimpleName();

  /**
   * 显示弹框: 已安装GP，显示次数少于3次，当天未显示过
   */
  public static synchronized void showIfNeeded(Context context) {
    boolean isGPInstalled = ScreenUtils.isGooglePlayInstalled(context);
    if (!isGPInstalled) { //未安装GP
      Logger.debug(TAG, "未安装GP,不予显示评分引导");
      return;
    }
    int totalShownCount = AppSettings.getScreenRecordStartCount();
    Logger.debug(TAG, "显示rate提示框的次数=" + totalShownCount);
    if (totalShownCount >= 3) {
      return;
    }
    // Comparing days in the default time zone allows at most one show per local calendar day.
    boolean isSameDayWithLastDate = isSameDay(AppSettings.getLastSyncRequestTime(), System.currentTimeMillis());
    Logger.debug(TAG, "isSameDay＝" + isSameDayWithLastDate);
    if (!isSameDayWithLastDate) {
      AppSettings.setLastSyncRequestTime(System.currentTimeMillis());
      totalShownCount += 1;
      AppSettings.setScreenRecordStartCount(totalShownCount);
      // Count and time are saved before the delayed launch; new Handler() needs a Looper on the
      // calling thread.
      new Handler().postDelayed(new StartRateActivityRunnable(context), 500);
    }
  }
  
  /**
   * 计算两个时间戳是否在同一天内
   */
  private static boolean isSameDay(long firstTime, long time2) {
    long distance = 24 * 60 * 60 * 1000;
    long distance1 = firstTime + TimeZone.getDefault().getOffset(firstTime);
    long distance2 = time2 + TimeZone.getDefault().getOffset(time2);
    // Shifting each time by its zone offset and integer-dividing by 86,400,000 gives a local day
    // index. With a +3,600,000 offset, 82,800,000 maps to day 1 and 80,000,000 to day 0, so they
    // count as different days.
    return distance1 / distance == distance2 / distance;
  }
}
