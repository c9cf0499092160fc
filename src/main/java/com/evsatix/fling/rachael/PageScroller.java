/*
 * Wraps a string into lines with the given font, splits them into pages and paints them centred,
 * paging up or down one page at a time with triangle arrows. The constructor sets the geometry,
 * and setup(String) must then run before paint, since it fills strHelp, vspace and the page
 * counts. Key actions 3 and 4, or presses on the arrow boxes, go through processKey and changePage
 * to start a scroll. update then moves the scroll by one font height per frame until the new
 * page's first line reaches the text top.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;

/**
 * Used to draw moving text with ability to scroll up and down through a
 * paragraph.
 * 
 */
public class PageScroller implements BaseObject, Constants {
    protected String[] strHelp;

    private int currentPage, maxLinesPerPage, delay, vel, lastPage, vspace,
            lineTotal, indentX, indentY, buttonW, buttonH, buttonY,
            normalColour, arrowColour, textX, textY, textWidth, textHeight;

    protected int pageX, pageY, pageWidth, pageHeight;
    protected SHFont fontID;
    protected boolean isInSpecialStringMode = false;

    /**
     * Added to each line's y in multi-page mode; it turns negative as later pages move up into
     * view, and setup(String) resets it to zero.
     */
    private int yScrollOffset; // pixels
    private boolean scrolling;
    private boolean lastPageFlag;
    protected boolean shouldDrawFromTop;

    public PageScroller(int x, int y, int w, int h, int bx, int by, SHFont font) {
        setup(x, y, w, h, bx, by, font);
    }

    public void init() {
        yScrollOffset = 0;
        currentPage = 0;
    }

    /**
     * Initiate the scroller
     * 
     * @param bx
     *            drawing indent for x
     * @param by
     *            drawing indent for y
     * @param font
     *            font used to draw the text
     */
    public void setup(int x, int y, int w, int h, int bx, int by, SHFont font) {
        init();
        this.pageX = x;
        this.pageY = y;
        this.pageWidth = w;
        this.pageHeight = h;
        this.indentX = bx;
        this.indentY = by;
        this.textX = pageX + indentX;
        this.textY = pageY + indentY;
        // Indents are taken from both sides, so w 200 with bx 10 leaves a 180-pixel wrap width.
        this.textWidth = pageWidth - indentX * 2;
        this.textHeight = pageHeight - indentY * 2;
        this.fontID = font;
        
        shouldDrawFromTop = false;
        
        setTextColour(0x561400);	// dark red
        setArrowColour(0x561400);
    }

    public void setup(String str) {
        yScrollOffset = 0;
        scrolling = false;
        delay = Global.fps * 3;
        vel = 0;
        vspace = fontID.height;
        strHelp = null;
        strHelp = fontID.wrapStringToArray(str, textWidth);
        lineTotal = strHelp.length;
        currentPage = 0;
        lastPageFlag = false;
        // Only one vertical indent is subtracted here, not two.
        maxLinesPerPage = ( pageHeight - indentY ) / vspace;

        if (lineTotal <= maxLinesPerPage) {
            lastPage = 0;
            maxLinesPerPage = lineTotal;
        } else {
            // Multi-page text drops two lines per page, with a floor of one, and the arrow row at
            // buttonY sits just below the remaining lines.
            maxLinesPerPage = maxLinesPerPage - 2;
            if (maxLinesPerPage <= 0) {
                maxLinesPerPage = 1;
            }
            // Counts pages from zero, taking one off when the remainder is 0 or 1; 10 lines at 4
            // per page give 2, while 8 or 9 lines give 1.
            lastPage = lineTotal / maxLinesPerPage;

            if (lineTotal % maxLinesPerPage == 1) {
                lastPage--;
            } else if (lineTotal % maxLinesPerPage == 0)
                lastPage--;            
        }

        // This replaces the height from the geometry setup with the exact height of one page of
        // lines.
        textHeight = maxLinesPerPage * vspace;

        if (Global.screenWidth <= 132) {
            buttonW = 6;
        } else {
            buttonW = 25;
        }
        buttonH = buttonW;
        // The arrow row sits one line below the page's last line, raised by half the vertical
        // indent.
        buttonY = textY + vspace * (maxLinesPerPage + 1) - indentY / 2;
    }

    public void shouldDrawFromTop(boolean bTop) {
        shouldDrawFromTop = bTop;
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

    public void processKey(int gameAction) {
        // Input is ignored until the current scroll finishes.
        if (scrolling)
            return;
        switch (gameAction) {
		case 3:
			changePage(-1);
	        // vel is set even when changePage clamped the page, but it only moves text once
	        // scrolling is true.
	        vel = fontID.height;
	        break;
		case 4:
            changePage(+1);
            vel = -fontID.height;
            break;
        }
    }

    private void changePage(int pageChange) {
        lastPageFlag = false;
        if (!scrolling) {
            currentPage += pageChange;

            // Clamping leaves scrolling off, so paging past the first or last page does nothing.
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

            // check if done scrolling
            int yDrawPos = textY
                    + (vspace * (currentPage * maxLinesPerPage))
                    + yScrollOffset;

            // With vspace 10 and 4 lines per page, moving to page 1 needs offset -40, so vel -10
            // stops after four frames.
            if (vel < 0) {
                if (yDrawPos <= textY) {
                    scrolling = false;
                }
            } else {
                if (yDrawPos >= textY) {
                    scrolling = false;
                }
            }
        }
    }

    public void paint(Canvas g) {
        // draw centered text
        LntView.setColor(normalColour);

        int center = pageX + pageWidth / 2;
        int top = textY - vspace;
        int bottom = textY + textHeight + vspace;
        int vCenterPos = pageY + pageHeight / 2 - textHeight / 2;

        for (int j = 0; j < (lineTotal); j++) {     	
            // A single page is centred vertically instead of being placed from textY.
            if (lastPage <= 0 && !shouldDrawFromTop) {
            	int yDrawPos;            
                // draw single page string
            	if (Menu.confirmationMsg) {
            		// A confirmation message shifts the text upward, and further when the menu
            		// manager's state is 24.
            		if (MenuManager.inst.state == 24){
            			yDrawPos = (vCenterPos + (vspace * j)) - 100;
            		}
            		else {
            			yDrawPos = (vCenterPos + (vspace * j)) - 70;
            		}
            	}
            	else {
	                yDrawPos = vCenterPos + (vspace * j);
            	}
                fontID.drawString(g, strHelp[j], center, yDrawPos, 17);
            } else {
                int yDrawPos = textY + (vspace * j) + yScrollOffset;

                // Only lines strictly inside one line's margin above the text top and below its
                // bottom are drawn, so neighbouring pages stay hidden.
                if ((yDrawPos > top) && (yDrawPos < bottom)) {
                    fontID.drawString(g, strHelp[j], center, yDrawPos, 17);
                }
            }
        }
        // The clip is reset to the whole screen before the arrows are drawn.
        LntView.setClip( g, 0, 0, Global.screenWidth,
                Global.screenHeight );

        if (lastPage > 0) {
            LntView.setColor(arrowColour);

            int w = buttonW;
            int leftX = center - w;
            int rightArrowX = center + w / 2;
            int arrowY = buttonY + fontID.height - w / 2;

            // The up arrow shows only after the first page, and the down arrow only before the
            // last.
            if (currentPage > 0) {
                // left
                drawUpTriangle(g, leftX, arrowY, w);
            }

            if ((currentPage < lastPage) && (lastPageFlag == false)) {
                // right
                drawDownTriangle(g, rightArrowX, arrowY, w);
            }
        }
    }

    /**
     * Each row grows one pixel to the left and to the right until its length reaches width + 14;
     * width 25 gives 21 rows that widen downward.
     */
    public void drawUpTriangle(Canvas g, int x, int y, int width) {
        int i = width + 14;
        int xoffset = 0;
        int yoffset = 0;

        for (int w = 0; w < i; w++) {
            LntView.drawLine(g, x + xoffset, y + yoffset, x + w, y + yoffset);

            if ((x + w - (x + xoffset)) >= i) {
                break;
            }
            xoffset--;
            yoffset++;
        }
    }

    /**
     * Each row shrinks by one pixel from both ends, starting width + 14 long; width 25 gives 21
     * rows that narrow downward.
     */
    public void drawDownTriangle(Canvas g, int x, int y, int width) {
        int xoffset = 0;
        int yoffset = 0;

        for (int w = (width + 14); w > 0; w--) {
            LntView.drawLine(g, x + xoffset, y + yoffset, x + w, y + yoffset);

            if ((x + w) <= (x + xoffset)) {
                break;
            }
            xoffset++;
            yoffset++;
        }
    }

    /**
     * The boxes are centred on the screen rather than the page and are three times the button
     * size; the left box calls processKey(3) and the right one processKey(4).
     */
    public void pointerPressed(int x, int y) {
        int bx, by, bw, bh;
        int by1 = by=  textY + vspace * (maxLinesPerPage + 1) - indentY / 2;
        int center = Global.screenWidth / 2;
        int w = buttonW * 3;
        int h = buttonH * 3;

        // left
        by = buttonY;
        bx = center - w;
        bw = center;
        bh = by + h;

        if (Utils.hitTest(x, y, bx, by, bw, bh)) {
            processKey(3);
        }

        // right
        bx = center;
        bw = center + w;

        if (Utils.hitTest(x, y, bx, by, bw, bh)) {
            processKey(4);
        }
    }

    public void pointerDragged(int x, int y) {

    }

    public void pointerReleased(int x, int y) {

    }
}
