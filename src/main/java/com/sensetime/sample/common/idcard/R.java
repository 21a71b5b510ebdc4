package com.sensetime.sample.common.idcard;

public final class R {
  public static final class drawable {
    public static final int ic_back = 0x7f020099;
  }
  public static final class id {
    public static final int camera_preview = 0x7f1100de;
    public static final int overlay = 0x7f1100df;
    public static final int img_back = 0x7f1100e0;
    public static final int pb_loading = 0x7f1100e1;
  }
  public static final class string {
    public static final int app_name = 0x7f09003a;
    public static final int scan_success = 0x7f090080;
    public static final int scan_tip_auto = 0x7f090081;
    public static final int scan_tip_back = 0x7f090082;
    public static final int scan_tip_front = 0x7f090083;
  }
  public static final class layout {
    public static final int activity_idcard = 0x7f040032;
  }
}
