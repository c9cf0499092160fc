/*
 * Bundles one label and one event byte per soft key, so SoftKeys.setNewSoftkeyMode can switch both
 * keys in one call.
 */
package com.evsatix.fling.buzz;

public class SoftkeyObject
{
	protected String lskLabel, rskLabel;
	protected byte lskEvent, rskEvent;
	
	public SoftkeyObject(String lskLabel, byte lskEvent, String rskLabel, byte rskEvent)
	{
		this.lskLabel = lskLabel;
		this.rskLabel = rskLabel;
		this.lskEvent = lskEvent;
		this.rskEvent = rskEvent;
	}
}
