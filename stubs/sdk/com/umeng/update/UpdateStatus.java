// Stand-in for the Umeng update SDK's status codes (com.umeng.update.UpdateStatus).
package com.umeng.update;

public class UpdateStatus {
	/** A newer version is there. */
	public static final int Yes = 0;
	/** This is the newest version. */
	public static final int No = 1;
}
