package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class Draw implements ST
{	
	static final int BACKGROUND_GREY = 0x939393;
	
    /**
     * 0x66CC is 0x0066CC and 0x24C96 is 0x024C96.
     */
    static final int COL_PANEL_MAIN_BLUE = 0x66CC;
	static final int COL_PANEL_DARK_BLUE = 0x24C96;
	static final int COL_PANEL_OUTLINE = 0xE5E5E5;
	static final int COL_PANEL_BORDER = 0xFFFFFF;
	
	
    /** Initial space around the panel */
    static final int PANEL_X_PAD = 4;
    static final int TINY_PANEL_BORDER_SIZE = 2;
    int panelWidth;
    int panelStringWrapWidthMax;
    int panelBorderSize;
    static int WIDTH;
    int currImage;
    Bitmap gfx;

    /** Splash timer */
    int splashTimer = 0;
    
    int loadImage;
    
    /*** All the text for the current screen, wrapped at appropriate places. */
    String[] strInstructionsWrapped;
    String[] strGameOverWrapped;
    
    static int fullWidth;
    static int fullHeight;
    
    /*** Singleton */

    static Draw inst;

    /**
     * Sets the shared statics inst, WIDTH, HEIGHT, XCEN and YCEN, which stay zero or null until a
     * Draw is built. The static routines depend on them, and each new Draw overwrites them. Screen
     * size is read only here.
     */
    Draw()
    {
        inst = this;
        
        WIDTH = Global.screenWidth;
        HEIGHT = Global.canvasHeight;
        
        XCEN = WIDTH / 2;
        YCEN = HEIGHT / 2;
        
        // Shorter side minus PANEL_X_PAD: on a 480 × 854 screen, 480 − 4 = 476.
        panelWidth = (WIDTH > HEIGHT ? HEIGHT : WIDTH) - PANEL_X_PAD;
        
        // 80% of the panel width, multiplied before dividing to keep integer precision: 476 × 8 /
        // 10 = 380.
        panelStringWrapWidthMax = (panelWidth * 8) / 10;
        
        // One thirtieth of the shorter side: 480 / 30 = 16.
        panelBorderSize = (WIDTH > HEIGHT ? HEIGHT : WIDTH) / 30;
        
        new TutorialText();

    }

    /*** Static drawing-routines ===============================*/
    
    
    /*** Sets the clipping region of the Graphics object to the
    *  current entire visible area of the screen
    */
   static void resetClip(final Canvas g)
   {
	   LntView.setClip(g,0, 0, WIDTH, HEIGHT);
   }

   
   
    /*** Clears the clipping region of the Graphics object and fills
     *  it with the `BACKGROUND_GREY` colour.
     */
    void clearBackground(final Canvas g)
    {
    	LntView.setColor(BACKGROUND_GREY);
    	resetClip(g);
    	LntView.fillRect(g,0, 0, WIDTH, HEIGHT);
    }

    /*** Clears the clipping region of the Graphics object and fills
     *  it with the specified colour.
     */
    void fillScreen(final Canvas g,final int col)
    {
    	LntView.setColor(col);
    	resetClip(g);
    	LntView.fillRect(g,0, 0, WIDTH, HEIGHT);
    }

    /*** Drawing-routines ======================================*/

    /*** Draws a centred dialogue panel in the centre of the Graphics object.
     *  @param textHeight The height needed to fit the text inside the panel.
     *  Note that the overall dialogue height will also depend on title and button text.
     */
    
    void drawPanel(final Canvas g,int width,final int titleHeight,final int textHeight)
    {
        if (width > WIDTH)  width = WIDTH;

        // With titleHeight 20 and border 16, pad is 36 and the minimum height is 60 + 72 = 132. A
        // textHeight of 50 needs only 50 + 72 = 122, so 132 is used.
        final int pad = titleHeight + panelBorderSize;
        final int heightMin = titleHeight * 3 + pad * 2;
        
        int useHeight = Math.max(heightMin, textHeight + pad * 2);
        
        /* Can't make the panel taller than the canvas */
        if (useHeight > HEIGHT)  useHeight = HEIGHT;

        // Centres the panel on XCEN, YCEN. With an odd size, the extra pixel falls to the right or
        // bottom.
        int xDraw = XCEN - width  / 2;
        int yDraw = YCEN - useHeight / 2;

        /** Draw outside border.    */
	
		LntView.setColor(COL_PANEL_MAIN_BLUE);
        // One rectangle skips the top and bottom rows and the other skips the left and right
        // columns, so the four corner pixels stay unpainted.
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
        width -= 2; useHeight -= 2; xDraw++; yDraw++;
        
        /** Draw white border (inside the panel).   */
		
        LntView.setColor(COL_PANEL_BORDER);
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
        // Insets by half the border per side. With an odd border, the right and bottom get one
        // pixel more.
        width -= panelBorderSize; useHeight -= panelBorderSize; xDraw += panelBorderSize / 2; yDraw += panelBorderSize / 2;
        
        /** Finish up with the inside border.   */
		
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
        width -= 2; useHeight -= 2; xDraw++; yDraw++;
		
        LntView.setColor(COL_PANEL_MAIN_BLUE);
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
    }

    
    /**
     * Same layering, but centred on (x, y) with fixed one-pixel steps, giving a 2-pixel white band
     * and no clamping to the screen.
     */
    void drawTinyPanel(final Canvas g,final int x,final int y,int width,int useHeight)
    {
        int xDraw = x - width  / 2;
        int yDraw = y - useHeight / 2;
        /** Draw outside border.    */
	
        LntView.setColor(COL_PANEL_MAIN_BLUE);
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
        width -= 2; useHeight -= 2; xDraw++; yDraw++;
        
        /** Draw white border (inside the panel).   */
		
        LntView.setColor(COL_PANEL_BORDER);
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
        width -= 2; useHeight -= 2; xDraw++; yDraw++;
        
        /** Finish up with the inside border.   */
		
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
        width -= 2; useHeight -= 2; xDraw++; yDraw++;
        LntView.setColor(COL_PANEL_MAIN_BLUE);
        LntView.fillRect(g,xDraw, yDraw + 1, width, useHeight - 2);
        LntView.fillRect(g,xDraw + 1, yDraw, width - 2, useHeight);
    }
    
    /*** External functionality =================================*/

    boolean imageReady()
    {
        // True only when a bitmap is held and it is the one last requested.
        return gfx == null ? false : loadImage == currImage;
    }

    /**
     * Only records the request. updateLoadImage does the loading.
     */
    void loadImage(final int fileName)
    {
        loadImage = fileName;
    }

    /*** Updates `currImage` and loads the necessary image (if it's not already loaded). */
    void updateLoadImage()
    {
    	if (currImage != loadImage){
    		
    		// Drops this object's reference to the old bitmap before loading. If the load yields
    		// null, currImage still advances and imageReady stays false.
    		gfx = null;
        	gfx = Utils.loadImage(loadImage);
        	currImage = loadImage;
         }
    }

    /*** Draws a simple "loading ..." text string in the centre of the screen. */
    void drawLoading(final Canvas g)
    {
   	/* Anchor 3: centred horizontally and vertically */
   	Global.FONT_DEFAULT_BLACK.drawString(g,Global.TXT_LOOKUP[43], XCEN, YCEN, 3);
   	// Drawn after the black copy and one pixel up-left, so the black shows as a shadow. Swapping
   	// the order puts black on top.
   	Global.FONT_DEFAULT_WHITE.drawString(g,Global.TXT_LOOKUP[43], XCEN -1, YCEN -1, 3);
	
   }
    
    static int XCEN;
    static int YCEN;
    static int HEIGHT;
}
