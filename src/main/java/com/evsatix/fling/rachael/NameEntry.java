/*
 * Lets the player pick a three-letter name, each slot holding an index into A to Z, with
 * Global.name rebuilt after every change. Keys and touches both go through processKey, paint draws
 * the letters xDist apart around the canvas centre with line-drawn arrows above and below, and
 * addPointerData builds six touch boxes over those arrows.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;

public class NameEntry implements Constants {
	private int[][] pointerData;
	private final char[] alphabet = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
	private String[] nameList = new String[3];
	private int[] namePosList = new int[3];
	private int namePos = 0;
	private int nameMaxPos = nameList.length;
	private int alphabetPos = 0;
	private int alphabetMaxPos = alphabet.length;
	private SHFont font;
	private int xDist, nameY, nameArrowOffsetY;
	
	public NameEntry() {
		// Every slot starts at index 0, so the first name is AAA.
		for ( int i = 0; i < 3; i++ )
			nameList[i] = alphabet[namePosList[i]] + "";
		Global.name = nameList[0] + nameList[1] + nameList[2];
		font = Global.FONT_DEFAULT_BLACK;
		// Letter spacing is three widths of W in this font.
		xDist = font.getWidth("W") * 3;
		if ( Global.screenHeight <= 260 )
			nameY = Global.canvasCenterV + Global.canvasCenterV / 3;
		else
			if ( Global.language == "es" )	nameY = Global.canvasCenterV + 30;
			else							nameY = Global.canvasCenterV + 50;
		nameArrowOffsetY = font.height + 15;
		addPointerData();
	}

	// 1/2 move the cursor left/right, 3/4 step the selected letter back/forward
	public void processKey(int theKey) {
		// Cursor and letter both wrap: slot 0 moving left goes to slot 2, and A stepped back
		// becomes Z; other key values change nothing but still rebuild the name.
		if ( theKey == 1 ) {
			namePos--;
			if ( namePos < 0 )
				namePos = nameMaxPos - 1;
		}
		else
		if ( theKey == 2 ) {
			namePos++;
			if ( namePos >= nameMaxPos )
				namePos = 0;
		}
		else
		if ( theKey == 3 ) {
			namePosList[namePos]--;
			if (	namePosList[namePos] < 0 )
				namePosList[namePos] = alphabetMaxPos - 1;
		}
		else
		if ( theKey == 4 ) {
			namePosList[namePos]++;
			if ( namePosList[namePos] >= alphabetMaxPos )
				namePosList[namePos] = 0;
		}
		nameList[namePos] = alphabet[namePosList[namePos]] + "";
		Global.name = nameList[0] + nameList[1] + nameList[2];
	}

	public void update() {

	}

	public void paint(Canvas g) {
		int x, y, xPos, triDist;
		x = Global.canvasCenterH;
		y = nameY;
		xPos = x - xDist;
		for ( int i = 0; i < 3; i++ ) {
			font.drawString(g, nameList[i] + "", xPos, y, LntView.HCENTER | LntView.VCENTER);
			xPos += xDist;
		}
		triDist = nameArrowOffsetY;
		xPos = x - xDist;
		for ( int i = 0; i < 3; i++ ) {
			drawUpTriangle(g ,xPos + xDist * i, y - triDist, xDist / 2);
			drawDownTriangle(g, xPos + xDist * i, y + triDist, xDist / 2);
		}
	}

	public void drawUpTriangle(Canvas g, int x, int y, int width) {
		// Row k spans x-k to x+k, one pixel lower each row, so the shape widens downward into an
		// upward arrow; rows stop once 2k reaches width, e.g. width 10 draws 6 rows.
		for ( int w = 0, xOffset = 0, yOffset = 0; w < width; w++ ) {
			LntView.drawLine(g, x + xOffset, y + yOffset, x + w, y + yOffset);
			if ( x + w - (x + xOffset ) >= width )
				break;
			xOffset--;
			yOffset++;
		}
	}
	
	public void drawDownTriangle(Canvas g, int x, int y, int width) {
		for ( int w = 0, xOffset = 0, yOffset = 0; w < width; w++ ) {
			LntView.drawLine(g,x + xOffset, y + yOffset, x + w, y + yOffset);
			if ( x + w - (x + xOffset ) >= width )
				break;
			xOffset--;
			// Rows climb here, so the widest row is on top and the arrow points down.
			yOffset--;
		}
	}

	public void pointerPressed(int x, int y) {
		if (pointerData != null) {
			int touchOption = Utils.getPointerItem(pointerData, x, y);
			if ( touchOption >= 0 ) {
				// A negative index is no hit; boxes 0 to 2 lie over the upper arrows and step the
				// letter back, 3 to 5 step it forward, and the index mod 3 picks the slot.
				namePos = touchOption % 3;
				if(touchOption < 3) {
					processKey(3);
				} else {
		    		processKey(4);
				}
			}
		}
	}

	public void pointerDragged(int x, int y) { }

	public void pointerReleased(int x, int y) { }
	
	private void addPointerData() {
		int width = xDist;
		int height = xDist;
		int[][] data = new int[6][4];
		int index = 0;
		// Two xDist/4 shifts centre each xDist-wide box on its letter column at centre - xDist,
		// centre and centre + xDist.
		int x = Global.canvasCenterH  - xDist - xDist / 4;
		int y = nameY - nameArrowOffsetY;
		int yy = y - xDist / 4;
		for ( int j = 0; j < 2; j++) {
			int xx = x;
			for ( int i = 0; i < 3; i++ ) {
				data[index][0] = xx - xDist / 4;
				data[index][1] = yy;
				data[index][2] = width;
				data[index][3] = height;
				xx += xDist;
				index++;
			}
			// The second row of boxes starts at the letters' own line, nameY.
			yy = nameY;
		}
		pointerData = data;
	}
}
