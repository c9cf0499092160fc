/*
 * Shows a language menu on a tiled popup board and reports the choice by setting Global.newMode.
 * init loads shared images and the font into Global, builds labels by mapping languageIndexArray
 * through langNameArray, preselects the current language, then lays rows out centred in the canvas
 * and records a hit rectangle per row. Keys 3 and 4 move the selection with wraparound and 5 or 6
 * confirm; a touch selects on press and confirms on release over the same row.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;

import com.evsatix.fling.R;

public class LangSelect implements BaseObject, Constants 
{

	/**
	 * Defaults only; loadPopup replaces all three from the popup image before any layout uses
	 * them.
	 */
	public static int POPUPHEADER_W = 210;
	public static int POPUPHEADER_H = 10;
	public static int POPUPMID_H = POPUPHEADER_H * 3;
	int count =1000;
	int height,width;
	
	private String[] labelList;
	private int option, touchOption;
	private String strBlank = "";
	
	private int numLangs;
	private int[][] menuPointerData;
    
	 private int btnStartY, btnSpaceY, btnX, btnWidth, btnHeight, menuHeight;
    private int btnBGStartY, menuBGHeight;

	public LangSelect(GameCanvasSH gc)
	{
		
	}
    public void init()
    {
        // Must run first: the layout below reads Global.imgHighlighter, Global.fntMenu and the
        // popup sizes that loading sets.
        loadResources();
    	numLangs = Global.languageIndexArray.length;
        labelList = new String[numLangs];
        for(int i=0; i<numLangs; i++) {
            int index = Global.languageIndexArray[i];
            labelList[i] = Global.langNameArray[index];
        }
        option = 0;
        // If the current language is not in the list, the first row stays selected.
        for(int i=0; i<numLangs; i++) {
            if (Global.languageIndexArray[i] == Global.languageIndex)
                option = i;
        }
        SoftKeys.setDrawFlag(true);
        int index = Global.languageIndexArray[option];
        SoftKeys.setNewSoftkeyMode(Global.langSelectArray[index], (byte) 6, strBlank, (byte) 0);
        
        int vspace = Global.screenHeight / 50;
        int headingBottomY = 0;
        // Rows are centred in the whole canvas height, since headingBottomY is 0.
        int buttonSpaceHeight = Global.canvasHeight;

        btnWidth = Global.imgHighlighter.getWidth();
        btnHeight = Global.fntMenu.height;
        btnX = (Global.screenWidth - btnWidth) / 2;
        btnSpaceY = btnHeight + vspace;
        
        menuHeight = btnSpaceY * labelList.length;
        // When not a multiple of POPUPMID_H, the height is padded to the next multiple of
        // POPUPMID_H. With 10 and 30, 95 becomes 120.
        if ((menuHeight % POPUPMID_H) != 0) {
            menuHeight = menuHeight + (POPUPMID_H - (menuHeight % POPUPMID_H));
        }
        // Adds one header and one footer strip, which drawPopup draws around the middle strips.
        menuBGHeight = menuHeight + (POPUPHEADER_H * 2);
        
        // With canvasHeight 320, menuHeight 120 and header 10, rows start at 100 and the board at
        // 90, so it reaches one header height past each end.
        btnStartY = (buttonSpaceHeight - menuHeight) / 2 + headingBottomY;
        btnBGStartY = (buttonSpaceHeight - menuBGHeight) / 2 + headingBottomY;
        
        addMenuPointerData();
    } 
    
    public void loadResources() {
        loadFont();
        loadPopup();
        loadHighlighter();
    }

    private void loadFont() {
        if (Global.fntMenu == null) {
            Global.fntMenu = SHFont.createFont(R.drawable.fnt_menu, 0xFFFFFF);
        }
    }
    
    private void loadPopup() {
        if (Global.imgPopup == null) {
            Global.imgPopup = Utils.loadImage(R.drawable.popupboard);
        }
        if (Global.imgPopupShadow == null) {
            Global.imgPopupShadow = Utils.loadImage(R.drawable.popupboard_shadow);
        }
        POPUPHEADER_W = Global.imgPopup.getWidth();

        POPUPHEADER_H = Global.imgPopup.getHeight() / 5; //The image stacks header, middle (three header heights) and footer vertically
        POPUPMID_H = POPUPHEADER_H * 3;
    }
    private void loadHighlighter() {
        if (Global.imgHighlighter == null) {
            Global.imgHighlighter = Utils.loadImage(R.drawable.highlighter);
        }
    }
    
    public void update()
    {
        
    }

    public void paint(Canvas g) 
    {
        LntView.setColor(0);
        LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
    
        int x = Global.screenWidth / 2;
        int y = btnStartY + (btnHeight / 2);
        int maxButtons = labelList.length;
        

        drawPopup(g, btnBGStartY, menuBGHeight);
        
        for (int i=0; i<maxButtons; i++) {
            Global.fntMenu.drawString(g, labelList[i], x, y + (btnSpaceY * i), 3);
        }
        
        
        
    }
    
    public void drawPopup(Canvas g, int y, int popUpHeight) {
        int h = 0;
        // With popUpHeight 140 and strips of 10 and 30, four middle strips fit between header and
        // footer.
        int totalMidToDraw = (popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H;

        int startPopupX = (Global.screenWidth - POPUPHEADER_W) >> 1;
        int startPopupY = y;

        //First Top Header
        LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
        // Each strip draws the whole board image shifted up so the wanted band falls inside the
        // clip: the top fifth here, the middle three fifths in the loop, the bottom fifth for the
        // footer.
        LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);

        startPopupY += POPUPHEADER_H;
        h += POPUPHEADER_H;
        //Mid popup
        for (int i=0; i<totalMidToDraw; i++) {
            LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPMID_H);
            LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H, 20);
            
            startPopupY += POPUPMID_H;
            h += POPUPMID_H;
        }

        //Bottom Footer
        LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
        LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H - POPUPMID_H, 20);

        Utils.resetClip(g);

        h += POPUPHEADER_H;

        // The shadow image goes directly below the footer, outside the board's height.
        LntView.drawImage(g, Global.imgPopupShadow, startPopupX, startPopupY + POPUPHEADER_H, 20);
    }
    
    public void processKey(int theKey) 
    {
       if (theKey == 3) 
        {
            option--;
            if(option < 0) 
            { 
                option = numLangs - 1; 
            }
            updateSoftKeys();
        }
        else if( (theKey == 4) ) 
        {
            option++;
            if(option >= numLangs)
            { 
                option = 0; 
            }
            updateSoftKeys();
        }
        else if((theKey == 6 || theKey == 5) ) 
        {
            // The mode number comes from the row position in the menu, not from the language index
            // stored at that row.
            Global.newMode = 71 + option;
        }
    }

    public void pointerPressed(int x, int y) 
    {
        touchOption = getMenuPointerItem(x, y);
        if(touchOption >= 0) 
        {
            // A press outside every row leaves the selection unchanged and stores -1, which no
            // release can match.
            option = touchOption;
        }
    }
    
    public void pointerDragged(int x, int y) 
    {
    
    }

    public void pointerReleased(int x, int y) 
    {
        int releaseOption = getMenuPointerItem(x, y);
        // Confirms only when the release lands on the item that was pressed; releasing elsewhere
        // does nothing.
        if(releaseOption >= 0 && releaseOption == touchOption) 
        {
            processKey(5);
        }    
    }

    private void updateSoftKeys()
    {
        int index = Global.languageIndexArray[option];
        SoftKeys.setNewSoftkeyMode(Global.langSelectArray[index], (byte) 6, strBlank, (byte) 0);
    
    }
    private void addMenuPointerData() 
    {
        int maxButtons = labelList.length;
        int y = btnStartY;
        menuPointerData = new int[maxButtons][4];
        for (int i=0; i<maxButtons; i++) 
        {
            menuPointerData[i][0] = btnX;
            menuPointerData[i][1] = y;
            menuPointerData[i][2] = btnWidth;
            menuPointerData[i][3] = btnHeight;
            // Rows are btnSpaceY apart, matching paint, which draws each label centred half a
            // button height below its rectangle's top.
            y = y + btnSpaceY;
        }
    }
    
    private int getMenuPointerItem(int x, int y) 
    {
        int maxButtons = menuPointerData.length;
        for (int i=0; i<maxButtons; i++) 
        {
            int x1 = menuPointerData[i][0];
            int y1 = menuPointerData[i][1];
            int x2 = x1 + menuPointerData[i][2];
            int y2 = y1 + menuPointerData[i][3];
            // Both edges are inclusive, so a point on the border shared by two touching rows goes
            // to the upper one, which is checked first.
            if (((x >= x1) && (x <= x2)) && ((y >= y1) && (y <= y2))) 
            {
                return i;
            }
        }
        return -1;
    }
    
 


}
