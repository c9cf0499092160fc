/*
 * Three-letter initials picker: each slot holds an index into alphabet, keys or touches move the
 * cursor or step the letter with wraparound, and every change rebuilds Global.name. paint draws
 * the letters around the canvas centre with arrow triangles above and below, and addPointerData
 * lays out touch boxes over those arrows. Touches are turned into the same key codes processKey
 * handles.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;

public class NameEntry implements Constants{

	//private attributes
	private int namePos;
	private int nameMaxPos;
	private int alphabetMaxPos;
	private int alphabetPos;
	private int nameArrowOffsetY;
	private int nameY;
	private int xDist;
	private String nameList[];
	private int namePosList[];
	private final char alphabet[] = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
										'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private SHFont font;
	private int[][] pointerData;

	/**
	 * <pre>
	 * class constructor
	 * initialise all variables
	 * </pre>
	 */
	public NameEntry(){
		// namePosList starts at zero, so the name begins as "AAA".
		nameList = new String[3];
		namePosList = new int[3];
		namePos = 0;
		nameMaxPos = nameList.length;
		alphabetPos = 0;
		alphabetMaxPos = alphabet.length;
		for(int i=0;i<3;i++){
			nameList[i] = alphabet[namePosList[i]]+"";
		}
		Global.name = nameList[0] + nameList[1] + nameList[2];

		font  = Global.FONT_DEFAULT_BLACK;
		xDist = font.getWidth("W")*3;

		// nameY depends on screen height and language; the arrow offset and the touch boxes are
		// derived from it, so addPointerData must run after it is set.
		if(Global.screenHeight<=260)
			nameY = Global.canvasCenterV + Global.canvasCenterV/3;
		else if(Global.language == "es")
			nameY = Global.canvasCenterV + 30;
		else
			nameY = Global.canvasCenterV + 50;

		nameArrowOffsetY = font.height+15;
		addPointerData();
	}

	/**
	 * <pre>
	 * process key and apply it to the entered name:
	 * 1/2 move the cursor, 3/4 change the selected letter
	 * </pre>
	 */
	public void processKey(int theKey) {
		// Both moves wrap: letter 'A' (0) with key 3 becomes 'Z' (25). Any other key changes
		// nothing but still refreshes Global.name.
		if( theKey == 1 ){
			namePos--;
			if(namePos < 0) namePos = nameMaxPos -1;
		}
		else if(theKey == 2){
			namePos++;
			if(namePos >= nameMaxPos ) namePos = 0;
		}
		else if(theKey == 3){
			namePosList[namePos]--;
			if(namePosList[namePos] < 0 ) namePosList[namePos] = alphabetMaxPos -1;
		}
		else if(theKey == 4){
			namePosList[namePos]++;
			if(namePosList[namePos] >= alphabetMaxPos ) namePosList[namePos] = 0;
		}
		nameList[namePos] = alphabet[namePosList[namePos]]+"";
		Global.name = nameList[0] + nameList[1] + nameList[2];

	}

	public void update() {
		//nothing
	}

	public void paint(Canvas g) {
		int x = Global.canvasCenterH,y = nameY;
		int xPos = x-xDist;
		for(int i=0;i<3;i++){
			font.drawString(g, nameList[i]+"", xPos, y, 3);
			xPos+=xDist;
		}

		// arrows above and below each letter
		int triDist = nameArrowOffsetY;
		xPos =  x-xDist;
		for(int i=0;i<3;i++){
			drawUpTriangle(g, xDist*i+xPos, y-triDist, xDist/2);
			drawDownTriangle(g, xDist*i+xPos, y+triDist, xDist/2);
		}
	}
	public void drawUpTriangle(Canvas g,int x,int y,int width){
		int xoffset = 0, yoffset = 0;
		// Row w spans x-w to x+w at y+w, so the shape widens downward from a point at (x, y); it
		// stops after the first row at least width pixels wide, so width 10 gives six rows.
		for(int w=0;w<width;w++){
			LntView.drawLine(g, x+xoffset, y+yoffset, x+w, y+yoffset);

			if(x + w - (x+xoffset) < width){
				xoffset--; yoffset++;
			}
			else break;
		}
	}
	public void drawDownTriangle(Canvas g,int x,int y,int width){
		int xoffset = 0, yoffset = 0;
		// Same rows mirrored upward, so the point is at the bottom.
		for(int w=0;w<width;w++){
			LntView.drawLine(g, x+xoffset, y+yoffset, x+w, y+yoffset);

			if(x + w - (x+xoffset) < width){
				xoffset--; yoffset--;
			}
			else break;
		}
	}

	public void pointerDragged(int x, int y) {
		//nothing
	}

	public void pointerPressed(int x, int y) {
		if(pointerData != null){
			// Boxes 0-2 lie on the upper arrows and step the letter back, 3-5 on the lower ones
			// and step it forward; index % 3 selects the column first, and a negative result hits
			// no box.
			int touchOption = Utils.getPointerItem(pointerData, x, y);
			if(touchOption>=0){
				namePos = touchOption % 3;
				if(touchOption<3)
					processKey(3);
				else
					processKey(4);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		//nothing
	}

	private void addPointerData(){
		pointerData = new int[6][4];
		int i=0;

		// Boxes are xDist square and xDist apart; the first one's left edge is canvasCenterH -
		// xDist - xDist/2, the upper row's top is nameY - nameArrowOffsetY - xDist/4, and the
		// lower row starts at nameY.
		int x = Global.canvasCenterH-xDist-xDist/4;
		int y = nameY-nameArrowOffsetY;
		int yPos = y-xDist/4;
		for(int row=0;row<2;row++){
			int xPos = x;
			for(int col=0;col<3;col++){
				pointerData[i][0] = xPos-xDist/4;
				pointerData[i][1] = yPos;
				pointerData[i][2] = xDist;
				pointerData[i][3] = xDist;
				xPos+=xDist;
				i++;
			}
			yPos = nameY;
		}
	}
}
