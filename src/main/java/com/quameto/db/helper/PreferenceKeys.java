/*
 * Three public static strings used as storage keys, shared so readers and writers spell them
 * alike.
 */
package com.quameto.db.helper;

public class PreferenceKeys {

   public  static String messageSaveStateKey = "message_save_state";
   public  static String detailPageClickedFlagKey = "dtail_page_clicked_flag";
   public  static String coinAlarmStateKey = "coin_alarm_state";
}
