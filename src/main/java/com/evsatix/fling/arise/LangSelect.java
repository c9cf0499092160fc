/*
 * Shows a language picker drawn inside a popup built from slices of one image. init loads the font
 * and images, lists the names of the languages in Global.languageIndexArray, preselects the
 * current one and computes the layout and touch rectangles, so it must run before paint or any
 * pointer call. Keys 3 and 4 move the selection with wraparound, and keys 5 and 6 confirm it by
 * setting Global.newMode to 71 plus the option. A touch selects an item, and releasing on that
 * same item confirms it.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.lang.reflect.Array;

public class LangSelect implements BaseObject, Constants {
    /**
     * These sizes are overwritten by loadPopup from the popup image and are shared by all
     * instances.
     */
    public static int POPUPHEADER_H = 10;
    public static int POPUPHEADER_W = 210;
    public static int POPUPMID_H = 30;
    private int btnBGStartY;
    private int btnHeight;
    private int btnSpaceY;
    private int btnStartY;
    private int btnWidth;
    private int btnX;
    private String[] labelList;
    private int menuBGHeight;
    private int menuHeight;
    private int[][] menuPointerData;
    private int numLangs;
    private int option;
    private String strBlank = "";
    private int touchOption;

    public LangSelect(GameCanvasSH gs) {
    }

    int height;
    int count = 1000;
    int width;

    public void init() {
        // Resources load first because the layout below reads the highlighter width, the font
        // height and the popup section height.
        loadResources();
        this.numLangs = Global.languageIndexArray.length;
        this.labelList = new String[this.numLangs];
        for (int i = 0; i < this.numLangs; i++) {
            int j = Global.languageIndexArray[i];
            this.labelList[i] = Global.langNameArray[j];
        }
        this.option = 0;
        // If the current language is absent the first entry stays selected; if it appears twice
        // the later match wins.
        for (int i = 0; i < this.numLangs; i++) {
            if (Global.languageIndexArray[i] == Global.languageIndex) {
                this.option = i;
            }
        }
        SoftKeys.setDrawFlag(true);
        int op = Global.languageIndexArray[this.option];
        SoftKeys.setNewSoftkeyMode(Global.langSelectArray[op], (byte) 6, this.strBlank, (byte) 0);
        int vspace = Global.screenHeight / 50;
        int headingBottomY = 0;
        int buttonSpaceHeight = Global.canvasHeight;
        this.btnWidth = Global.imgHighlighter.getWidth();
        this.btnHeight = Global.fntMenu.height;
        this.btnX = (Global.screenWidth - this.btnWidth) / 2;
        this.btnSpaceY = this.btnHeight + vspace;
        this.menuHeight = this.btnSpaceY * this.labelList.length;
        // round up to whole middle sections of the popup
        if (this.menuHeight % POPUPMID_H != 0) {
            // Example: spacing 25 with three languages gives 75; with POPUPMID_H 30 the remainder
            // 15 is added, making 90, so drawPopup fits exactly three middle sections.
            this.menuHeight += POPUPMID_H - (this.menuHeight % POPUPMID_H);
        }
        this.menuBGHeight = this.menuHeight + (POPUPHEADER_H * 2);
        // The item block and its popup are both centred in canvasHeight; the popup extends one
        // header strip above and below the items.
        this.btnStartY = ((buttonSpaceHeight - this.menuHeight) / 2) + headingBottomY;
        this.btnBGStartY = ((buttonSpaceHeight - this.menuBGHeight) / 2) + headingBottomY;
        addMenuPointerData();
    }

    public void loadResources() {
        loadFont();
        loadPopup();
        loadHighlighter();
    }

    private void loadFont() {
        if (Global.fntMenu == null) {
            try {
                Global.fntMenu = ImageFont.createFont(R.drawable.fnt_american, Global.screenWidth, Global.screenHeight);
            } catch (Exception e) {
            }
        }
    }

    private void loadPopup() {
        if (Global.imgPopup == null) {
            Global.imgPopup = Utils.loadImage(R.drawable.popupboard);
        }
        if (Global.imgPopupShadow == null) {
            Global.imgPopupShadow = Utils.loadImage(R.drawable.popupboard_shadow);
        }
        // The popup image is treated as five equal bands: a top strip, a three-band middle and a
        // bottom strip. A 250-pixel-tall image gives 50 and 150.
        POPUPHEADER_W = Global.imgPopup.getWidth();
        POPUPHEADER_H = Global.imgPopup.getHeight() / 5;
        POPUPMID_H = POPUPHEADER_H * 3;
    }

    private void loadHighlighter() {
        if (Global.imgHighlighter == null) {
            Global.imgHighlighter = Utils.loadImage(R.drawable.highlighter);
        }
    }

    public void update() {
    }

    public void paint(Canvas g) {
        LntView.setColor(0);
        LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
        int middleX = Global.screenWidth / 2;
        int localTextPosY = this.btnStartY + (this.btnHeight / 2);
        int len = this.labelList.length;
        drawPopup(g, this.btnBGStartY, this.menuBGHeight);
        for (int i = 0; i < len; i++) {
            Global.fntMenu.drawString(g, this.labelList[i], middleX, localTextPosY + (this.btnSpaceY * i), 3);
        }
    }

    /**
     * Draws the top band clipped at y, then repeats the middle band as often as the height allows,
     * each time shifting the image up by one header so only its second to fourth bands show. Next
     * it draws the bottom band shifted up by four headers, and last the shadow image just below
     * the popup.
     */
    public void drawPopup(Canvas g, int y, int popUpHeight) {
        int h2;
        int h = 0;
        int countY = (popUpHeight - (POPUPHEADER_H * 2)) / POPUPMID_H;
        int startPopupX = (Global.screenWidth - POPUPHEADER_W) >> 1;
        int startPopupY = y;
        LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
        LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY, 20);
        int h3 = h + POPUPHEADER_H;
        startPopupY += POPUPHEADER_H;
        h2 = h3;
        for (int i = 0; i < countY; i++) {
            LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPMID_H);
            LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H, 20);
            h2 += POPUPMID_H;
            startPopupY += POPUPMID_H;
        }
        LntView.setClip(g, startPopupX, startPopupY, POPUPHEADER_W, POPUPHEADER_H);
        LntView.drawImage(g, Global.imgPopup, startPopupX, startPopupY - POPUPHEADER_H - POPUPMID_H, 20);
        Utils.resetClip(g);
        int h4 = h2 + POPUPHEADER_H;
        LntView.drawImage(g, Global.imgPopupShadow, startPopupX, POPUPHEADER_H + startPopupY, 20);
    }

    public void processKey(int theKey) {
        if (theKey == 3) {
            this.option--;
            if (this.option < 0) {
                this.option = this.numLangs - 1;
            }
            updateSoftKeys();
        } else if (theKey == 4) {
            this.option++;
            if (this.option >= this.numLangs) {
                this.option = 0;
            }
            updateSoftKeys();
        } else if (theKey == 6 || theKey == 5) {
            // The next mode encodes the position in the list, not the language index: the third
            // entry gives 73.
            Global.newMode = this.option + 71;
        }
    }

    public void pointerPressed(int x, int y) {
        this.touchOption = getMenuPointerItem(x, y);
        if (this.touchOption >= 0) {
            this.option = this.touchOption;
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
        // A press outside every item leaves touchOption at -1, so its release confirms nothing; a
        // release over a different item is ignored too.
        if (this.touchOption >= 0 && getMenuPointerItem(x, y) == this.touchOption) {
            processKey(5);
        }
    }

    private void updateSoftKeys() {
        int op = Global.languageIndexArray[this.option];
        SoftKeys.setNewSoftkeyMode(Global.langSelectArray[op], (byte) 6, this.strBlank, (byte) 0);
    }

    private void addMenuPointerData() {
        int posy = this.btnStartY;
        int len = this.labelList.length;
        // One row per label holds x, y, width and height of its touch area; rows are btnSpaceY
        // apart, so the vspace gap between them hits no item.
        this.menuPointerData = (int[][]) Array.newInstance(Integer.TYPE, new int[]{len, 4});
        for (int i = 0; i < len; i++) {
            this.menuPointerData[i][0] = this.btnX;
            this.menuPointerData[i][1] = posy;
            this.menuPointerData[i][2] = this.btnWidth;
            this.menuPointerData[i][3] = this.btnHeight;
            posy += this.btnSpaceY;
        }
    }

    private int getMenuPointerItem(int pX, int pY) {
        int MAX = this.menuPointerData.length;
        for (int i = 0; i < MAX; i++) {
            int startX = this.menuPointerData[i][0];
            int startY = this.menuPointerData[i][1];
            int endX = startX + this.menuPointerData[i][2];
            int endY = startY + this.menuPointerData[i][3];
            // Edges count as inside and the first matching row wins; -1 means no item.
            if (pX >= startX && pX <= endX && pY >= startY && pY <= endY) {
                return i;
            }
        }
        return -1;
    }
}
