package cn.mivabex.higo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
