/*
 * Screen drawing helpers plus background image loading. The constructor stores itself in the
 * static inst and copies screen size from Global into static WIDTH, HEIGHT and centre XCEN and
 * YCEN, which the other methods read, so it must run before them. Panels are nested layers, each a
 * pair of fillRects offset by one pixel whose union has its corner pixels missing. Image loading
 * is two-step: loadImage only records the wanted id, updateLoadImage performs the load, and
 * imageReady reports when they match.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class Draw implements ST{
    Bitmap gfx;
    int loadImage, currImage;
    int splashTimer = 0;
    static int WIDTH, HEIGHT, fullWidth, fullHeight, XCEN, YCEN;
    static final int BACKGROUND_GREY = 0x939393;//9671571
	static final int	PANEL_X_PAD = 4;
    static final int COL_PANEL_OUTLINE = 0xE5E5E5;//15066597
    static final int COL_PANEL_DARK_BLUE = 0x24C96;//150678
    static final int COL_PANEL_MAIN_BLUE = 0x66CC;//26316
    static final int COL_PANEL_BORDER = 0xFFFFFF;//16777215
	static final int TINY_PANEL_BORDER_SIZE = 2;

	String[] strInstructionsWrapped;
	String[] strGameOverWrapped;

	int panelWidth, panelStringWrapWidthMax, panelBorderSize;

	static Draw inst;

    Draw() {
      inst = this;
      WIDTH = Global.screenWidth;
      HEIGHT = Global.canvasHeight;
      XCEN = WIDTH/2;
      YCEN = HEIGHT/2;
	  // On a 240 by 320 screen the smaller side is 240, so panelWidth is 236, the wrap width 236 *
	  // 8 / 10 = 188 after integer division, and the border 240 / 30 = 8.
	  panelWidth = Math.min(WIDTH, HEIGHT)-PANEL_X_PAD;

	  panelStringWrapWidthMax = panelWidth*8/10;
	  panelBorderSize = Math.min(WIDTH, HEIGHT)/30;
	  new TutorialText();

    }

	static void resetClip(Canvas g){
		LntView.setClip(g, 0, 0, WIDTH, HEIGHT);
	}

	void clearBackground(Canvas g){
		LntView.setColor( Draw.BACKGROUND_GREY);
		resetClip(g);
		LntView.fillRect(g, 0,0, WIDTH, HEIGHT);
	}

	void fillScreen(Canvas g, int col){
		LntView.setColor(col);
		resetClip(g);
		LntView.fillRect(g, 0,0, WIDTH, HEIGHT);
	}

  /**
   * Panel height is the larger of three font lines or stringHeight, plus (border + font height)
   * above and below, capped at HEIGHT, centred on the screen; with font 10, border 8 and
   * stringHeight 50 that is max(30, 50) + 36 = 86.
   */
  void drawPanel(Canvas g, int panelWidth, int cFontHeight, int stringHeight){
	int xTranslate=0, yTranslate=0;
	if (panelWidth>WIDTH) panelWidth = WIDTH;

	int panelHeight = (cFontHeight*3+(panelBorderSize+cFontHeight)*2);

	panelHeight = Math.max(panelHeight, stringHeight+(panelBorderSize+cFontHeight)*2);

	if (panelHeight>HEIGHT) panelHeight = HEIGHT;

	xTranslate = Draw.XCEN-panelWidth/2+xTranslate;
	yTranslate = Draw.YCEN-panelHeight/2+yTranslate;

	// The layers leave a 1-pixel blue edge, a white band and a blue centre; the second white layer
	// only moves where the blue centre starts, so with border 8 the band is 5 pixels on every
	// side.
	LntView.setColor(COL_PANEL_MAIN_BLUE);
		LntView.fillRect(g, xTranslate,yTranslate+1, panelWidth, panelHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, panelWidth-2, panelHeight);
		panelWidth -= 2;
		panelHeight -= 2;
		xTranslate++;
		yTranslate++;

		LntView.setColor(COL_PANEL_BORDER);			// outline color
		LntView.fillRect(g, xTranslate,yTranslate+1, panelWidth, panelHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, panelWidth-2, panelHeight);
		panelWidth -= panelBorderSize;
		panelHeight -= panelBorderSize;
		xTranslate += panelBorderSize/2;
		yTranslate += panelBorderSize/2;

		LntView.fillRect(g, xTranslate,yTranslate+1, panelWidth, panelHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, panelWidth-2, panelHeight);
		panelWidth -= 2;
		panelHeight -= 2;
		xTranslate++;
		yTranslate++;

		LntView.setColor(COL_PANEL_MAIN_BLUE);
		LntView.fillRect(g, xTranslate,yTranslate+1, panelWidth, panelHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, panelWidth-2, panelHeight);

  }
	/**
	 * The given x and y are the panel centre; three 2-pixel shrinks give a 1-pixel blue edge, a
	 * 2-pixel white band and a blue centre.
	 */
	void drawTinyPanel(Canvas g, int xTranslate, int yTranslate, int dispWidth, int dispHeight){
		xTranslate = xTranslate - dispWidth/2;
		yTranslate = yTranslate - dispHeight/2;

		LntView.setColor(COL_PANEL_MAIN_BLUE);
		LntView.fillRect(g, xTranslate,yTranslate+1, dispWidth, dispHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, dispWidth-2, dispHeight);

		dispWidth -= 2;
		dispHeight -= 2;
		xTranslate++;
		yTranslate++;
		LntView.setColor(COL_PANEL_BORDER);			// outline color
		LntView.fillRect(g, xTranslate,yTranslate+1, dispWidth, dispHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, dispWidth-2, dispHeight);

		dispWidth -= 2;
		dispHeight -= 2;
		xTranslate++;
		yTranslate++;
		LntView.fillRect(g, xTranslate,yTranslate+1, dispWidth, dispHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, dispWidth-2, dispHeight);

		dispWidth -= 2;
		dispHeight -= 2;
		xTranslate++;
		yTranslate++;
		LntView.setColor(COL_PANEL_MAIN_BLUE);
		LntView.fillRect(g, xTranslate,yTranslate+1, dispWidth, dispHeight-2);
		LntView.fillRect(g, xTranslate+1,yTranslate, dispWidth-2, dispHeight);

  }


    /**
     * loadImage and currImage both start at 0, so a null bitmap is checked too; after loadImage
     * with a new id this stays false until updateLoadImage runs.
     */
    boolean imageReady() {
		if (gfx == null) return false;
		else return loadImage == currImage;
    }

    void loadImage(int fileName) {
		loadImage = fileName;
    }

    void updateLoadImage()
    {
		// Loads only when the requested id changed, and drops the old bitmap reference before the
		// new load starts.
		if (currImage != loadImage) {
			gfx = null;
			gfx = Utils.loadImage(loadImage);
			currImage = loadImage;
		}
    }
    void drawLoading(Canvas g)
    {
		// loading text, drawn centred with a shadow
		Global.FONT_DEFAULT_BLACK.drawString(g,
			Global.TXT_LOOKUP[43], XCEN, YCEN, 3);
		// Drawn after the black copy and one pixel up and left of it, so the black copy shows
		// below and right as the shadow.
		Global.FONT_DEFAULT_WHITE.drawString(g,
			Global.TXT_LOOKUP[43], XCEN-1, YCEN-1, 3 );
    }

}
