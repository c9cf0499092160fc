/*
 * Record-store stub: open, close and overwrite do nothing, and readRecord2 always returns null.
 */
package com.evsatix.fling.buzz;

/**
 * Database - a dummy.
 */
public class Database {
	static final String REC_STORE = "fling_db";

	public void openRecStore() {
	}

	public void closeRecStore() {
	}

	public void overwriteRecord2(byte[] inr, int seek) {
	}

	public byte[] readRecord2(int seek) {
		return null;
	}
}
