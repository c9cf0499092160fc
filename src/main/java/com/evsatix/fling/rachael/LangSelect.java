/*
 * Shows the available languages as a list on a popup board, moves the highlighted choice with keys
 * 3 and 4 or by touch, and on confirmation sets Global.newMode to 71 plus the chosen position.
 * init loads the shared font and images into Global when absent, builds labels from
 * Global.languageIndexArray, preselects the current language, then lays out centred rows and their
 * touch rectangles. init must run before paint or any key or touch input, since they use the
 * layout it computes. The popup is drawn by clipping one image into header, repeated middle and
 * footer strips.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;

import com.evsatix.fling.R;

/**
 * option is a position in Global.languageIndexArray, not a language index; touchOption holds the
 * row under the last press.
 */
public class LangSelect implements BaseObject, Constants { private int option, touchOption;

private final String strBlank = "";
private String[] labelList;
private int numLangs;

private int[][] menuPointerData;
private int btnX, btnStartY,btnSpaceY,btnWidth,btnHeight, btnBGStartY, menuHeight,menuBGHeight;
int width,height;
/**
 * Static defaults that loadPopup replaces with sizes taken from the popup image, shared by all
 * instances.
 */
public static int POPUPHEADER_W = 210, POPUPHEADER_H = 10, POPUPMID_H = 30;
int count=1000;

public LangSelect(GameCanvasSH gc) {
    
}

public void init() {
    loadResources();
    numLangs = Global.languageIndexArray.length;
    labelList = new String[numLangs];

    int index;
    
    for( int i = 0 ; i < numLangs ; i++ ) {
	index = Global.languageIndexArray[i];
	labelList[i] = Global.langNameArray[index];
    }
    
    option = 0;
    // If the current language is not listed, option stays 0; with duplicates the last match wins.
    for( int i = 0 ; i < numLangs ; i++ ) {
	if (Global.languageIndexArray[i] == Global.languageIndex)
	    option = i;
    }

    SoftKeys.setDrawFlag(true);
    index = Global.languageIndexArray[option];
    // The first softkey label comes from langSelectArray for the highlighted language.
    SoftKeys.setNewSoftkeyMode(Global.langSelectArray[index], (byte)6, strBlank, (byte)0);

    // A screen height of 800 gives 16 pixels between rows.
    final int vspace = Global.screenHeight/50;
    final int headingBottomY = 0;
    // Rows are centred in Global.canvasHeight, not the full screen height.
    final int buttonSpaceHeight = Global.canvasHeight;

    btnWidth=Global.imgHighlighter.getWidth();
    btnHeight=Global.fntMenu.height;
    btnX=(Global.screenWidth - btnWidth)/2;
    btnSpaceY=btnHeight+vspace;
    // For example 3 languages, btnHeight 24 and vspace 16 give btnSpaceY 40 and menuHeight 120.
    menuHeight=btnSpaceY*labelList.length;       
    // This pads menuHeight up to a multiple of POPUPMID_H. With a header of 10 and a middle of
    // 30, 95 becomes 120.
    if((menuHeight%POPUPMID_H !=0))
        menuHeight+=POPUPMID_H-(menuHeight%POPUPMID_H);
    // Header and footer strips are added above and below the rows.
    menuBGHeight=menuHeight + (POPUPHEADER_H*2);
    // Both values halve even differences, so btnStartY always sits exactly POPUPHEADER_H below
    // btnBGStartY: rows begin just under the header strip.
    btnStartY = (buttonSpaceHeight - menuHeight)/2 + headingBottomY;
    btnBGStartY=(buttonSpaceHeight - menuBGHeight)/2 + headingBottomY;

    addMenuPointerData();
}

    public void loadResources()
    {
        loadFont();
        loadPopup();
        loadHighlighter();
    }

    private void loadFont()
    {
        // Loaded only once into Global and shared with other screens; a failure is swallowed and
        // leaves it null.
        if (Global.fntMenu == null)
        {
            try
            {
                Global.fntMenu = ImageFont.createFont(R.raw.fnt_american, Global.screenWidth, Global.screenHeight);
                
            }
            catch (Exception ex)
            {
               
            }
        }
    }

    

    private void loadPopup()
    {
        if (Global.imgPopup == null)
        {
            Global.imgPopup = Utils.loadImage(R.raw.popupboard);
        }

        if (Global.imgPopupShadow == null)
        {
            Global.imgPopupShadow = Utils.loadImage(R.raw.popupboard_shadow);
        }

        // The popup image holds the header, middle and footer strips stacked vertically.
        POPUPHEADER_W = Global.imgPopup.getWidth();
        // The header takes a fifth of the image and the middle three fifths: a 150-pixel image
        // gives 30 and 90.
        POPUPHEADER_H = Global.imgPopup.getHeight() / 5;
        POPUPMID_H = POPUPHEADER_H * 3;

    }

    private void loadHighlighter()
    {
        if (Global.imgHighlighter == null)
        {
            Global.imgHighlighter = Utils.loadImage(R.raw.highlighter);
        }

       
    }

public void update() {}





public void paint(final Canvas g)
{
    LntView.setColor(0);
    LntView.fillRect(g,0,0, Global.screenWidth, Global.screenHeight);


    int x = (Global.screenWidth)/2;
    // y is the vertical centre of the first row; later rows are btnSpaceY further down.
    int y = btnStartY+(btnHeight/2);
    final int maxButtons=labelList.length;

    drawPopup(g, btnBGStartY, menuBGHeight);
    for(int i=0;i<maxButtons;i++){
        
        
        Global.fntMenu.drawString(g, labelList[i], x, y + (btnSpaceY*i), 3);

    }
    
   

}




    public void drawPopup(Canvas g, int y, int popUpHeight)
    {


        // The middle height is menuHeight, padded to a multiple of POPUPMID_H, so this divides
        // exactly: 120 / 30 gives 4 strips.
        int totalMidToDraw = (popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H;
        int startPopupX = (Global.screenWidth - POPUPHEADER_W) >> 1;
        int startPopupY = y;
        int h = 0;

        // Each strip is drawn by clipping to the target band and placing the whole image so the
        // wanted section falls inside it.
        LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
        LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);

        startPopupY += POPUPHEADER_H;
        h += POPUPHEADER_H;

        for (int i = 0; i < totalMidToDraw; i++)
        {
            LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPMID_H);
            // Shifting the image up by the header height puts its middle section in this clip.
            LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H, 20);

            startPopupY += POPUPMID_H;
            h += POPUPMID_H;
        }

        LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
        // Shifting up by header plus middle places the image's footer section in the clip.
        LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H - POPUPMID_H, 20);

        // The clip is cleared so the shadow below the footer is drawn whole.
        Utils.resetClip(g);
        h += POPUPHEADER_H;

        LntView.drawImage(g, Global.imgPopupShadow, startPopupX, startPopupY + POPUPHEADER_H, 20);
    }




public void processKey(int theKey)
{
    // Keys 3 and 4 move the choice up and down, wrapping at either end.
    if (theKey == 3)
    {
	option--;
	if(option < 0)
	    option = numLangs-1;
	updateSoftKeys();
    }
    else if (theKey == 4)
    {
	option++;
	if (option >= numLangs)
	    option = 0;
	updateSoftKeys();
    }
    else if (theKey == 6 || theKey == 5)
    {
        // The mode encodes the chosen position: option 2 gives mode 73.
        Global.newMode = option + 71;
        
    }
}

public void pointerPressed(int xP, int yP)
    {
        // A press outside every row returns -1 and leaves option unchanged.
        touchOption = getMenuPointerItem(xP, yP);
        if (touchOption >= 0)
            option = touchOption;
    }
    public void pointerDragged(int xP, int yP)
    {
        
    }
    public void pointerReleased(int xP, int yP)
    {
        final int releaseOption = getMenuPointerItem(xP, yP);
        // Confirmation needs press and release on the same row, so sliding off a row cancels it.
        if (releaseOption >= 0 && releaseOption == touchOption)
            processKey(5);
        
    }

private void updateSoftKeys() {
    int index = Global.languageIndexArray[option];
    SoftKeys.setNewSoftkeyMode(Global.langSelectArray[index], (byte)6, strBlank, (byte)0);
}

    // One touch rectangle per button: x, y, width, height.
    private void addMenuPointerData()
    {
        final int numButtons = labelList.length;
        int y = btnStartY;
        menuPointerData = new int[numButtons][4];
        
        for (int i = 0; i < numButtons; i++)
        {
            menuPointerData[i][0] = btnX;
            menuPointerData[i][1] = y;
            menuPointerData[i][2] = btnWidth;
            menuPointerData[i][3] = btnHeight;
            y += btnSpaceY;
        }

    }
    
    private int getMenuPointerItem(int x, int y)
    {
        final int n = menuPointerData.length;
        for (int i = 0; i < n; i++)
        {
            final int x1 = menuPointerData[i][0];
            final int y1 = menuPointerData[i][1];
            final int x2 = x1 + menuPointerData[i][2];
            final int y2 = y1 + menuPointerData[i][3];
            // Bounds are inclusive; if vspace is 0, a shared edge goes to the upper row, which is
            // found first.
            if (x >= x1 && x <= x2 && y >= y1 && y <= y2)
                return i;
        }
        return -1;
    }



}
