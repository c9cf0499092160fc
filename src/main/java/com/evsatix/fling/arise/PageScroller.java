package com.evsatix.fling.arise;

import android.graphics.Canvas;

/**
 * Shows wrapped text one page at a time and scrolls a line height per frame between pages.
 */
public class PageScroller implements BaseObject, Constants {
	private int	yScrollOffset;

	private int	currentPage, maxLinesPerPage, lastPage, lineTotal;
	protected boolean	shouldDrawFromTop;
	protected boolean	isInSpecialStringMode	= false;

	//page coordinates and dimensions
	protected int	pageX, pageY, pageWidth, pageHeight;
	private int	delay, vel;

	private int textWidth, textHeight, textX, textY, buttonW, buttonH;
	private int buttonY, indentX, indentY, vspace, normalColour, arrowColour;

	private boolean scrolling, lastPageFlag;
	protected SHFont fontID;
	protected String[] strHelp;	//array to store the help string

	public PageScroller(int x, int y, int w, int h, int bx, int by, SHFont font) {
		setup(x, y, w, h, bx, by, font);
	}

	public void init() {
		yScrollOffset = 0;
		currentPage = 0;
	}

	public void setup(int x, int y, int w, int h, int bx, int by, SHFont font) {
		init();
		//set the page's coordinates and dimensions
		pageX = x;
		pageY = y;
		pageWidth = w;
		pageHeight = h;
		indentX = bx;
		indentY = by;
		textX = pageX+indentX;
		textY = pageY+indentY;
		textWidth = pageWidth-(indentX*2); //ensure wrap text just a bit within page margins
		textHeight = pageHeight-(indentY*2); //ensure wrap text just a bit within page margins
		fontID = font;
		shouldDrawFromTop = false;
		setTextColour(0x561400);
		setArrowColour(0x561400);	
	}

	public void setup(String s) {
		yScrollOffset = 0;
		scrolling = false;
		delay = Global.fps*3;
		vel = 0;
		vspace = fontID.height;
		strHelp = null;
		// Lines wrap to the page width minus both horizontal indents.
		String[] str = fontID.wrapStringToArray(s, textWidth);
		strHelp = str;		
		lineTotal = strHelp.length;
		currentPage = 0;
		lastPageFlag = false;

		//figure out how many pages it will take up
		maxLinesPerPage = (pageHeight - indentY) / vspace;

		// Text that fits gets one page sized to its own line count. Otherwise two lines per page
		// are given up to the arrows, keeping at least one line.
		if(lineTotal <= maxLinesPerPage) {
			lastPage = 0;
			maxLinesPerPage = lineTotal;
		} else {
			maxLinesPerPage-=2;
			if (maxLinesPerPage <= 0)
				maxLinesPerPage = 1;

			// Pages run from 0 to lastPage. At 8 lines per page, 20 lines give 2, 16 lines give 1,
			// and 17 lines also give 1, so one line never sits alone on a page.
			lastPage = lineTotal / maxLinesPerPage;
			if(lineTotal % maxLinesPerPage == 1) {
				//this is when the number of lines to draw only leaves one
				//string alone on the last page - must prevent this
				lastPage--;
			} else if (lineTotal%maxLinesPerPage == 0) {
				lastPage--;
			}
		}

		// Trims the text area to whole lines, which paint uses for centring and clipping.
		textHeight = maxLinesPerPage * vspace;

		//determine the size for the buttons in the page scroller
		if(Global.screenWidth <= 132) {
			buttonW = 6;
		} else {
			buttonW = 25;
		}

		buttonH = buttonW;
		// The arrows sit one line below the last line of a page.
		buttonY = textY+((maxLinesPerPage+1)*vspace)-(indentY/2); //subtracting half to shift it up a little
	}


	public void shouldDrawFromTop(boolean b) {
		shouldDrawFromTop = b;
	}

	public void setTextColour(int textColour) {
		normalColour = textColour;
	}

	public void setArrowColour(int colour) {
		arrowColour = colour;
	}

	public void setSpecialStringMode(boolean bMode) {
		isInSpecialStringMode = bMode;
	}

	public void processKey(int theKey) {
		if(scrolling) {
			return;
		}
		switch(theKey) {
		// Key 3 goes back a page and moves the text down. Key 4 goes forward and moves it up.
		case 3:
			changePage(-1);
			vel = fontID.height;
			break;
		case 4:
			changePage(1);
			vel = -fontID.height;
			break;
		}
	}

	private void changePage(int pageChange) {
		lastPageFlag = false;
		// Page changes are ignored while scrolling, and a change clamped at either end starts no
		// scroll.
		if(!scrolling) {
			currentPage += pageChange;
			if(currentPage < 0) {
				currentPage = 0; //first page
			} else if (currentPage > lastPage) {
				currentPage = lastPage; //last page
			} else {
				scrolling = true;
			}
		}
	}

	public void update() {
		if(scrolling) {

			// vel is one font height and a page is whole lines, so the offset stops exactly at
			// -currentPage*maxLinesPerPage*vspace.
			yScrollOffset += vel;

			//check for when the scrolling is done
			int yDrawPos = textY+((currentPage*maxLinesPerPage)*vspace)+yScrollOffset;
			if(vel < 0) {
				//user pressing scroll down
				if(yDrawPos <= textY) {
					scrolling = false;
				}
			} else {
				//user pressing scroll up
				if(yDrawPos >= textY) {
					scrolling = false;
				}
			}
		}
	}


	public void paint(Canvas g) {
		LntView.setColor(normalColour);

		int j, yDrawPos;
		int pageCenterX = pageX+(pageWidth/2);
		int top = textY-vspace;
		int bottom = textY+textHeight+vspace;
		int vCenterPos = pageY+(pageHeight/2)-(textHeight/2);

		//start drawing everything between this line
		for(j = 0; j < lineTotal; j++) {

			// A single page is centred vertically. Longer text is drawn at its scrolled position.
			if(lastPage <= 0 && !shouldDrawFromTop) {
				//page has but one page for the help string, let's
				//put it in the center of the screen
				//but shifted up when a confirmation message is shown
				if(Menu.confirmationMsg) {
					if (MenuManager.inst.state == 24)
						yDrawPos = vCenterPos+(vspace*j)-100;
					else
						yDrawPos = vCenterPos+(vspace*j)-70;
				} else {					
					yDrawPos = vCenterPos+(vspace*j);
				}
				fontID.drawString(g, strHelp[j], pageCenterX, yDrawPos, 17);
			} else {
				//only draw lines inside the text region,
				//otherwise the text will bleed over other things

				yDrawPos = textY+(j*vspace)+yScrollOffset;
				// Lines are drawn only up to one line beyond the text area on each side.
				if(yDrawPos > top && yDrawPos < bottom) {
					fontID.drawString(g, strHelp[j], pageCenterX, yDrawPos, 17);
				}

			}
		}

		//paint the clip back to normal..
		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);

		//draw buttons
		int x1=0, x2=0, y1=0, width=buttonW;
		// Arrows show only when there is more than one page, and each only when its direction has
		// a page to go to.
		if(lastPage > 0) {		
			LntView.setColor(arrowColour);

			x1 = pageCenterX-width;
			x2 = pageCenterX+(width/2);
			y1 = (buttonY+(fontID.height-(width/2)));//to center the triangle at the buttonY

			if(currentPage > 0) {
				//not on first page so can go back
				drawUpTriangle(g, x1, y1, width);
			}

			if(currentPage < lastPage && !lastPageFlag) {
				//there is another page, can go forward
				drawDownTriangle(g, x2, y1, width);
			}	
		}
	}

	/**
	 * Rows widen by one pixel each side from the apex at y, so it points up. With width 25, i is
	 * 39 and 21 rows are drawn, the last 40 pixels wide.
	 */
	public void drawUpTriangle(Canvas g, int x, int y, int width) {
		int w, xoffset, yoffset, i = width+14;
		for(w = 0, xoffset = 0, yoffset = 0; w < i; w++) {
			LntView.drawLine(g,x+xoffset,y+yoffset,x+w,y+yoffset);
			if((x+w)-(x+xoffset) >= i) {
				break;
			} else {
				xoffset--;
				yoffset++;
			}
		}
	}

	/**
	 * Rows shrink by one pixel each side from a base i pixels wide at y, so it points down.
	 */
	public void drawDownTriangle(Canvas g, int x, int y, int width) {
		int w, xoffset, yoffset, i = width+14;
		for(w = 0, xoffset = 0, yoffset = 0; w < i; w++) {
			LntView.drawLine(g,x+xoffset,y+yoffset,x+(i-w),y+yoffset);
			if((x+(i-w)) <= (x+xoffset)) {
				break;
			} else {
				xoffset++;
				yoffset++;
			}
		}
	}

	/**
	 * Hit zones are three button sizes square, left of the screen centre for back and right of it
	 * for forward. With buttonW 25 each zone is 75 by 75.
	 */
	public void pointerPressed(int x, int y) {
		//check for left and right arrows either side of the screen center

		//same position as buttonY, unused
		int i = textY+((maxLinesPerPage+1)*vspace)-(indentY/2);

		//get the X position of the center 
		int midpoint = (Global.screenWidth/2);

		//get the width and height of the 3x3 selection area
		int w = buttonW*3;
		int h = buttonH*3;

		int y1 = buttonY;
		int y2 = buttonY+h;
		int x1 = midpoint-w;
		int x2 = midpoint;

		//check for left arrow hit
		if(Utils.hitTest(x, y, x1, y1, x2, y2)) {
			processKey(3);
		}

		x1 = midpoint;
		x2 = midpoint+w;

		if(Utils.hitTest(x, y, x1, y1, x2, y2)) {
			processKey(4);
		}
	}

	public void pointerDragged(int x, int y) {}
	public void pointerReleased(int x, int y) {}

}
