/*
 * Bundles one left and one right softkey label with their event codes, ready for
 * SoftKeys.setNewSoftkeyMode to copy in.
 */
package com.evsatix.fling.rachael;

public class SoftkeyObject {
	protected String lskLabel, rskLabel;
	protected byte lskEvent, rskEvent;
	
	public SoftkeyObject(String left, byte leftEvent, String right, byte rightEvent)
	{
		lskLabel = left;
		rskLabel = right;
		lskEvent = leftEvent;
		rskEvent = rightEvent;
	}
}
