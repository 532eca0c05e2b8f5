/*
 * Holds two process-wide static flags: isExit, read and written through a getter and setter and
 * false at start, and the public hasdestoryApp, true at start.
 */
package com.sylario.app.huhu;

public class UserHelper {
	private static Boolean isExit = false;
	
	public static boolean hasdestoryApp = true;


	/**
	 * @return IsExit
	 */
   public static Boolean getIsExit() {
  	return isExit;
   }


	/**
	 * @param IsExit
	 */
	public static void setIsExit(Boolean IsExit) {
		UserHelper.isExit = IsExit;
	}
	

	
}
