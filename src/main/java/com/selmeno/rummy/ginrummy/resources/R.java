package com.selmeno.rummy.ginrummy.resources;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int notify_icon_small = 0x7f040020;
  }
}
