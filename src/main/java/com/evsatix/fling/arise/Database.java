/*
 * readRecord2 returns null for every record id, and the overwrite, open and close methods have
 * empty bodies, so calls to this class keep no data.
 */
package com.evsatix.fling.arise;

public class Database {

	public byte[] readRecord2(int recId) {
		byte[] strArr = null;

		return strArr;
	}

	public void overwriteRecord2(byte[] data, int N) {
	}

	public void openRecStore() {
	}

	public void closeRecStore() {
	}

	static 
   final 
   String 
   REC_STORE 
  = 
   "fling_db";
}
