package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Each construction replaces inst and resets the static screen sizes from Global.
 */
class Draw implements ST {
	static Draw inst;
	
	static int WIDTH;
	static int HEIGHT;
	static int XCEN;
	static int YCEN;
	
	static int fullWidth;
	static int fullHeight;
	final static int PANEL_X_PAD=4;
	
	final static int BACKGROUND_GREY=0x00939393;
	final static int COL_PANEL_BORDER = 0x00FFFFFF;
	final static int COL_PANEL_OUTLINE = 0x00E5E5E5;
	final static int COL_PANEL_MAIN_BLUE = 0x000066CC;
	final static int COL_PANEL_DARK_BLUE = 0x00024C96;
	
	final static int TINY_PANEL_BORDER_SIZE=2;

	int splashTimer = 0;
	
	
	
	
	/** The number of pixels width available to each panel */
	int panelWidth;
	
	/**  The maximum width that strings will be wrapped to */
	int panelStringWrapWidthMax;
	
	/**  The width in pixels of the left, right, and bottom borders of the dialog panel */
	int panelBorderSize;
	
	
	String[] strGameOverWrapped;
	String[] strInstructionsWrapped;

	Draw() 
	{
		inst = this;
		WIDTH = Global.screenWidth;
		HEIGHT = Global.canvasHeight;
		
		XCEN = WIDTH/2;
		YCEN = HEIGHT/2;

		// With a 480 by 800 canvas: panelWidth is 476, the wrap width is 380 and the border is 16.
		panelWidth = Math.min(WIDTH, HEIGHT) - (PANEL_X_PAD);

		// Multiplying before dividing keeps integer precision.
		panelStringWrapWidthMax = panelWidth*8/10;
		panelBorderSize=Math.min(WIDTH, HEIGHT)/30;
		new TutorialText();
	}

		static void resetClip(Canvas g)
	{
		LntView.setClip(g,0,0,WIDTH,HEIGHT);
	}

	 
	

	void clearBackground(Canvas g)
	{
		LntView.setColor(BACKGROUND_GREY);
		resetClip(g);
			LntView.fillRect(g,0,0,WIDTH,HEIGHT);
	}
	
		void fillScreen(Canvas g, int col) 
	{
		LntView.setColor(col);
		resetClip(g);
		LntView.fillRect(g,0, 0, WIDTH, HEIGHT);
	}
		
	void drawPanel(Canvas g, int minWidth,int fontHeight, int heightRequired) 
	{
		int thisPanelWidth = minWidth;		
		if(thisPanelWidth > WIDTH)
			thisPanelWidth=WIDTH;
		
		int panelHeight = fontHeight + panelBorderSize;
		// For example, a 20 px font with a 16 px border gives panelHeight 36 and a minimum of 132.
		// A required height of 100 raises this to 172.
		final int heightMin = panelHeight*2+fontHeight*3;
		
		// If the height required is greater than min then override it
		int PANEL_HEIGHT =Math.max(heightMin, heightRequired+panelHeight*2);
		
		// Limit the panel's height
		if(PANEL_HEIGHT > HEIGHT)
			PANEL_HEIGHT=HEIGHT;
		
		int xPan = XCEN - thisPanelWidth/2;
		int yPan = YCEN - PANEL_HEIGHT/2;

		// Blue Bevel
		LntView.setColor(COL_PANEL_MAIN_BLUE);
		// Two overlapping rectangles leave each corner pixel unpainted, which rounds the corners.
		LntView.fillRect(g,xPan,  yPan+1,thisPanelWidth,PANEL_HEIGHT-2);
		LntView.fillRect(g,xPan+1,yPan,thisPanelWidth-2,PANEL_HEIGHT);
		
		// Each bevel insets the next layer by 1 px on every side.
		thisPanelWidth-=2; PANEL_HEIGHT-=2; xPan++; yPan++;

		// White Bevel
		LntView.setColor(COL_PANEL_BORDER);
		LntView.fillRect(g,xPan,  yPan+1,thisPanelWidth,PANEL_HEIGHT-2);
		LntView.fillRect(g,xPan+1,yPan,thisPanelWidth-2,PANEL_HEIGHT);
		
		// White border, panelBorderSize thick in total
		thisPanelWidth-=panelBorderSize; PANEL_HEIGHT-=panelBorderSize;
		// With an odd panelBorderSize, the right and bottom margins are 1 px wider than the left
		// and top.
		xPan+=panelBorderSize/2; yPan+=panelBorderSize/2;
		LntView.fillRect(g,xPan,  yPan+1,thisPanelWidth,PANEL_HEIGHT-2);
		LntView.fillRect(g,xPan+1,yPan,thisPanelWidth-2,PANEL_HEIGHT);
		
		thisPanelWidth-=2; PANEL_HEIGHT-=2; xPan++; yPan++;
		
		// Blue Interior
		LntView.setColor(COL_PANEL_MAIN_BLUE);
		LntView.fillRect(g,xPan,  yPan+1,thisPanelWidth,PANEL_HEIGHT-2);
		LntView.fillRect(g,xPan+1,yPan,thisPanelWidth-2,PANEL_HEIGHT);
		
	}
	
	/**
	 * The interior is inset 3 px on each side; the white layer is painted twice at two sizes.
	 */
	void drawTinyPanel(Canvas g, int xc, int yc, int w, int h)
	{
		int xPan = xc - w/2;
		int yPan = yc - h/2;

		// Blue BevelStrings
		LntView.setColor(COL_PANEL_MAIN_BLUE);
		LntView.fillRect(g,xPan,  yPan+1,w,h-2);
		LntView.fillRect(g,xPan+1,yPan,w-2,h);
		
		// White Bevels
		int wT = w-2,
		hT = h-2,
		xT = xPan+1,
		yT = yPan+1;
		
		LntView.setColor(COL_PANEL_BORDER);
		LntView.fillRect(g,xT,  yT+1,wT,hT-2);
		LntView.fillRect(g,xT+1,yT,wT-2,hT);
		
		wT-=2; hT-=2; xT++; yT++;
		
		LntView.fillRect(g,xT,  yT+1,wT,hT-2);
		LntView.fillRect(g,xT+1,yT,wT-2,hT);
		
		// Blue "border"
		wT-=2; hT-=2; xT++; yT++;
		
		LntView.setColor(COL_PANEL_MAIN_BLUE);
		LntView.fillRect(g,xT,  yT+1,wT,hT-2);
		LntView.fillRect(g,xT+1,yT,wT-2,hT);
	}
	
	
	int loadImage, currImage;
	Bitmap gfx;
	/**
	 * False until updateLoadImage has loaded the id last requested.
	 */
	boolean imageReady()
	{
		if(gfx==null) return false;
		
		return loadImage==currImage;
	}
	
	/**
	 * Only records the request; the bitmap is read later in updateLoadImage.
	 */
	void loadImage(int fileName)
	{
		loadImage = fileName;
	}
	
	void updateLoadImage()
	{
		if(currImage!=loadImage)
		{
			gfx=null; // release the old image before loading the new one
			
			gfx = Utils.loadImage(loadImage);
			// Updated even if the load yields null, so the same id is not retried until another is
			// requested.
			currImage = loadImage;
		}
	}
	
	/**
	 * Order matters: the white copy must be drawn last so it covers the black one.
	 */
	void drawLoading(Canvas g)
	{
		// loading text shadow
		Global.FONT_DEFAULT_BLACK.drawString(g,  Global.TXT_LOOKUP[43], XCEN, YCEN, 3);		
		// loading text, offset by one pixel
		Global.FONT_DEFAULT_WHITE.drawString(g,  Global.TXT_LOOKUP[43], XCEN-1, YCEN-1, 3);
	}
	
}
