/*
 * Offers open, close, write and read calls under one store name; reading returns null.
 */
package com.evsatix.fling.rachael;

public class Database {

    static final String REC_STORE = "fling_db";
    public void openRecStore(){ };
    public void closeRecStore(){ };
    public void overwriteRecord2(byte b[],int i){ };
    public byte[] readRecord2(int i){ return null; } ;
}
