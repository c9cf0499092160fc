/*
 * Shows a block of text as pages inside a rectangle, with arrow buttons to move between them. The
 * two-argument setup fixes the geometry and font, and setup(String) then wraps the text and works
 * out the lines per page and the last page index, so the geometry must be set first. Key codes 3
 * and 4, or taps on the arrow areas, change the page and start a scroll. Each update() call then
 * moves yScrollOffset by vel until the new page's first line reaches textY, and paint() draws the
 * lines and arrows at that offset.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;

public class PageScroller implements BaseObject,Constants{
	protected int pageX, pageY, pageWidth, pageHeight;
	private int indentX, indentY;
	private int textX, textY, textWidth, textHeight;
	private int lineTotal;
	private int vspace;
	private int yScrollOffset;
	private boolean scrolling;
	private int delay, vel;
	private int maxLinesPerPage;
	private int currentPage, lastPage;
	private boolean lastPageFlag;

	private int normalColour;
	private int arrowColour;
	private int buttonW,buttonY,buttonH;
	protected SHFont fontID;

	protected String[] strHelp;
	// this mode allows for page scroller to draw a special string
	protected boolean isInSpecialStringMode=false;
	protected boolean shouldDrawFromTop;
	
	public PageScroller(int x, int y, int w, int h, int bx, int by, SHFont sh) {
		setup(x, y, w, h, bx,  by, sh);
	}

	public void init() {
		yScrollOffset = 0;
		currentPage = 0;
	}

	public void setup(int x, int y, int w, int h, int bx, int by, SHFont sh) {

		init();

		pageX = x;
		pageY = y;
		pageWidth = w;
		pageHeight = h;
		indentX = bx;
		indentY = by;
		textX = pageX + indentX;
		textY = pageY + indentY;
		textWidth = pageWidth - (indentX * 2);
		textHeight = pageHeight - (indentY * 2);
		fontID = sh;
		shouldDrawFromTop=false;
		setTextColour(5641216);
		setArrowColour(5641216);
	}

	public void setup(String str) {
		yScrollOffset = 0;
		scrolling = false;
		delay = Global.fps * 3;
		vel = 0;
		vspace = fontID.height;
		strHelp=null;
		String[] string=fontID.wrapStringToArray(str, textWidth);
		strHelp=string;
		lineTotal = strHelp.length;
		currentPage = 0;
		lastPageFlag = false;
		// Example: pageHeight 200, indentY 10 and vspace 20 give 9 lines; text that fits keeps a
		// single page 0, and the height shrinks to exactly lineTotal lines.
		maxLinesPerPage = (pageHeight - indentY) / vspace;

		if (lineTotal <= maxLinesPerPage) {
			lastPage = 0;
			maxLinesPerPage = lineTotal;
		} else {
			// With more lines, two rows are given up for the arrows. With 7 lines per page and 28
			// lines, lastPage is 28/7 = 4, and the remainder of 0 drops it to 3, which gives pages
			// 0 to 3.
			maxLinesPerPage -= 2;
			if (maxLinesPerPage <= 0)
				maxLinesPerPage = 1;
			lastPage = lineTotal / maxLinesPerPage;
			if (lineTotal % maxLinesPerPage == 1)
				lastPage--;
			else if (lineTotal % maxLinesPerPage == 0)
				lastPage--;
		}

		textHeight = maxLinesPerPage * vspace;
		if(Global.screenWidth<=132)buttonW=6;
		else buttonW = 25;
		buttonH=buttonW;
		// The arrows sit one row below the last text row, raised by half the vertical indent.
		buttonY = textY + (vspace * (maxLinesPerPage + 1)) - (indentY / 2);
	}

	public void shouldDrawFromTop(boolean should) {
		shouldDrawFromTop=should;
	}
	
	public void setTextColour(int colour) {
		normalColour = colour;
	}

	public void setArrowColour(int colour) {
		arrowColour = colour;
	}

	// use this to set the special string drawing mode
	public void setSpecialStringMode(boolean bMode) {
		isInSpecialStringMode = bMode;
	}

	public void processKey(int theKey) {
		// Input during a scroll is ignored, so the page index and vel cannot change until update()
		// ends the scroll.
		if (scrolling)
			return;
		
		switch (theKey) {
		case 3:
			changePage(-1);
			// A positive vel moves the text down to show the previous page. When changePage clamps
			// at either end, scrolling stays false and update() ignores vel.
			vel = fontID.height;
			break;
		case 4:
			changePage(1);
			vel = -fontID.height;
			break;
		}

	}

	/**
	 * The page is clamped to 0..lastPage, and a scroll starts only when the new index is in range.
	 */
	private void changePage(int pageChange) {
		lastPageFlag = false;
		if (scrolling == false) {
			currentPage += pageChange;

			if (currentPage < 0) {
				currentPage = 0;
			} else if (currentPage > lastPage) {
				currentPage = lastPage;
			} else {
				scrolling = true;
			}
		}
	}

	public void update() {
		if (scrolling) {
			yScrollOffset += vel;

			// The scroll stops when the current page's first line reaches textY. For page 1 with 7
			// lines and vspace 20, that takes an offset of -140, which is 7 frames at vel -20.
			int yDrawPos = textY + vspace * (currentPage * maxLinesPerPage)
					+ yScrollOffset;

			if (vel < 0) {
				if (yDrawPos <= textY) {
					scrolling = false;
				}
			}

			else {
				if (yDrawPos >= textY) {
					scrolling = false;
				}
			}
		}
	}
	public void paint(Canvas g) {
		
		LntView.setColor(normalColour);

		int pageCenterX =pageX + (pageWidth / 2);
		int top = textY - vspace, bottom = textY + textHeight + vspace;
		int vCenterPos=(pageY+(pageHeight/2))-(textHeight/2);
		for (int j= 0; j <lineTotal; j++) {
			// Single-page text is centred vertically. Confirmation messages are drawn 70 pixels
			// higher, or 100 when the menu state is 24.
			if (lastPage<=0&&!shouldDrawFromTop) {
				if(Menu.confirmationMsg){
					int nMenuNewsHeight=0;
					
					if(MenuManager.inst.state==24)nMenuNewsHeight=100;
					else nMenuNewsHeight=70;
					
					fontID.drawString(g, strHelp[j],
							pageCenterX, vCenterPos+(vspace * (j))-nMenuNewsHeight, 17);
				}
				else{
					fontID.drawString(g, strHelp[j],
							pageCenterX, vCenterPos+(vspace * (j)), 17);
				}
			}else {
				// Only lines strictly between one row above the text and one row below it are
				// drawn.
				int yDrawPos = textY + (vspace * (j))+ this.yScrollOffset;
				if (yDrawPos > top && yDrawPos < bottom) {
					
					fontID.drawString(g, strHelp[j],
										pageCenterX, yDrawPos, 17);
				}
			}
		}

		// restore default clip
		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);

		if (lastPage > 0) {
				LntView.setColor(arrowColour);

			int width = buttonW;

			int x1 = pageCenterX - width;
			int x2 = pageCenterX + width / 2;
			int y1=buttonY;
			y1+= (fontID.height-width/2);
			// draw up triangle
			if (currentPage > 0) {
				drawUpTriangle(g,x1, y1, width);
			}

			// draw down triangle
			if (currentPage < lastPage&&!lastPageFlag) {
				drawDownTriangle(g,x2,y1,width);
			}

		}
	}
	/**
	 * Each row grows one pixel on both sides, so the point is at the top. At width 25 the limit is
	 * 21, and drawing stops once a row spans 22 pixels.
	 */
	public void drawUpTriangle(Canvas g, int x, int y, int width){
		int i=width-4;
		int xoffset=0,yoffset=0;
		
		for(int w=0;w< i;w++){
			LntView.drawLine(g,x+xoffset, y+yoffset, x+w, y+yoffset);
			if(((x+w)-(x+xoffset))>=i)break;
			xoffset--;
			yoffset++;
		}
		
	}
	/**
	 * Each row shrinks one pixel from both sides, so the triangle narrows downward to a point.
	 */
	public void drawDownTriangle(Canvas g, int x, int y, int width) {
		int xoffset=0,yoffset=0;
		for(int w=width-4;w>0;w--){
			LntView.drawLine(g,x+xoffset, y+yoffset, x+w, y+yoffset);
			if(x+w<=x+xoffset)break;
			xoffset++;
			yoffset++;
		}
	}
	public void pointerPressed(int x, int y) {
		
		if(y>285)return;
		int y1=textY+(vspace*(maxLinesPerPage+1))-(indentY/2);
		int midpoint=(Global.screenWidth/2);
		int w= buttonW * 3;
		int h= buttonH * 3;
		y1=buttonY;
		int y2=y1+h;
		// Each hit area is three button widths wide and three button heights tall, from buttonY
		// down. A tap left of the screen centre goes to the previous page, and a tap right of it
		// to the next.
		if (Utils.hitTest(x, y, midpoint - w, y1, midpoint, y2)) {
			processKey(3);
		}
		if (Utils.hitTest(x, y, midpoint, y1, midpoint + w, y2)) {
			
			processKey(4);
		}

	}
	
	public void pointerDragged(int x, int y) {

	}
	
	public void pointerReleased(int x, int y) {

	}
}
