package com.sylario.app.huhu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Full permission name kept as a constant for exact string matches.
     */
    public static final String JPUSH_MESSAGE="com.sylario.app.huhu.permission.JPUSH_MESSAGE";
  }
}
