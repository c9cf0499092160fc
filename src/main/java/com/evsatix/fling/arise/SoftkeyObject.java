/*
 * Bundles a left and right softkey label and event that SoftKeys.setNewSoftkeyMode copies into the
 * active keys.
 */
package com.evsatix.fling.arise;

public class SoftkeyObject
{
	protected String lskLabel, rskLabel;
	protected byte lskEvent, rskEvent;
	public SoftkeyObject(String label1, byte event1,
						String label2, byte event2)
	{
		lskLabel = label1;
		rskLabel = label2;
		lskEvent = event1;
		rskEvent = event2;
	}
	
}
