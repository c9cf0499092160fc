/*
 * Three-letter name entry where each slot cycles through A to Z. namePosList holds each slot's
 * alphabet index, nameList the matching letter and namePos the selected slot; after every change
 * the three letters are joined into Global.name. Key presses and touches both go through
 * processKey, with touches matched against pointerData, which the constructor lays out once from
 * the same positions paint uses.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;

import java.lang.reflect.Array;

public class NameEntry implements Constants {



    private final char[]alphabet =
            {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};

    private String[] 	nameList;
    private int[] 		namePosList;
    private int 		namePos;
    private int 		nameMaxPos;
    private int 		alphabetPos;
    private int 		alphabetMaxPos;
    private SHFont 		font;

    private int 		xDist;
    private int 		nameY;
    private int 		nameArrowOffsetY;

    private int[][]		pointerData;

    public NameEntry(){
        nameList = new String[3];
        namePosList = new int[3];
        namePos = 0;
        nameMaxPos = nameList.length;
        alphabetPos = 0;
        alphabetMaxPos = alphabet.length;

        // namePosList starts as zeros, so every slot begins as 'A' and Global.name as "AAA".
        for(int i=0;i<3;i++)
            nameList[i] = ""+alphabet[namePosList[i]];

        Global.name = ""+nameList[0]+nameList[1]+nameList[2];

        font = Global.FONT_DEFAULT_BLACK;
        // Letter spacing is three widths of "W"; the touch boxes use the same size.
        xDist = font.getWidth("W") * 3;

        if(Global.screenHeight<=260)
            nameY = Global.canvasCenterV+Global.canvasCenterV/3;
        else{
            if(Global.language=="es")
                nameY = Global.canvasCenterV+30;
            else
                nameY = Global.canvasCenterV+50;
        }

        nameArrowOffsetY = font.height+15;

        addPointerData();
    }

    // Keys: 1 previous letter slot, 2 next slot, 3 previous letter, 4 next letter
    public void processKey(int theKey){
        // Both indices wrap: key 1 on slot 0 selects slot 2, and key 3 on 'A' gives 'Z'; any other
        // key changes nothing but still rewrites Global.name.
        if(theKey==1){
            namePos--;
            if(namePos<0	)
                namePos = nameMaxPos-1;
        }else if(theKey==2){
            namePos++;
            if(namePos>=nameMaxPos)
                namePos = 0;
        }else if(theKey==3){
            namePosList[namePos]--;
            if(namePosList[namePos]<0	)
                namePosList[namePos] = alphabetMaxPos-1;
        }else if(theKey==4){
            namePosList[namePos]++;
            if(namePosList[namePos]>=alphabetMaxPos)
                namePosList[namePos] = 0;
        }

        nameList[namePos] = ""+alphabet[namePosList[namePos]];

        Global.name = ""+nameList[0]+nameList[1]+nameList[2];

    }

    public void update(){

    }

    public void paint(Canvas g) {
        int x = Global.canvasCenterH;
        int y = nameY;
        int triDist = nameArrowOffsetY;

        int xPos = x-xDist;
        for(int i=0;i<3;i++){
            font.drawString(g, ""+nameList[i], xPos, y, 3);
            xPos+=xDist;
        }


        xPos = x-xDist;
        for(int i=0;i<3;i++){
            drawUpTriangle(g,xPos+xDist*i, y-triDist, xDist/2);
            drawDownTriangle(g,xPos+xDist*i, y+triDist, xDist/2);

        }
    }

    /**
     * Draws rows of growing width one pixel apart: for width 4 the rows span x to x, x-1 to x+1
     * and x-2 to x+2, stopping once a row spans width, so the tip is at (x, y) and the base lies
     * below it.
     */
    public void drawUpTriangle(Canvas g, int x, int y, int width) {
        int xoffset = 0;
        int yoffset = 0;
        loop:
            for(int w =0; w <width; w++) {
                LntView.drawLine(g,x+xoffset, y+yoffset, x+w, y+yoffset);
                if(x+w - (x+xoffset) >= width)break loop;
                xoffset--;
                yoffset++;
            }
    }

    /**
     * Same rows as drawUpTriangle but stepping upward, so the tip is at (x, y) and the base lies
     * above it.
     */
    public void drawDownTriangle(Canvas g, int x, int y, int width) {
        int xoffset = 0;
        int yoffset = 0;
        loop:
            for(int w =0; w <width; w++) {
                LntView.drawLine(g,x+xoffset, y+yoffset, x+w, y+yoffset);
                if(x+w - (x+xoffset) >= width)break loop;
                xoffset--;
                yoffset--;
            }
    }

    public void pointerPressed(int x, int y) {
        if(pointerData!=null){
            // Indices 0 to 2 are the top row of boxes and 3 to 5 the bottom; index % 3 picks the
            // slot, the top row steps to the previous letter and the bottom row to the next, and a
            // negative result is ignored.
            int touchOption =Utils.getPointerItem(pointerData,x,y);
            if(touchOption>=0){
                namePos = touchOption%3;
                if(touchOption<3)
                    processKey(3);
                else
                    processKey(4);
            }
        }
    }
    public void pointerDragged(int x,int y){

    }
    public void pointerReleased(int x,int y){

    }

    private void addPointerData(){

        int[] 	arraySize = {6,4};
        pointerData = (int[][])Array.newInstance(int.class, arraySize);
        // Each of the six rows is {x, y, xDist, xDist}; with xDist 40 and a centre of 120 the
        // boxes start at x = 60, 100 and 140, the first three at the up arrows' height less
        // xDist/4 and the last three at nameY.
        int xPos = Global.canvasCenterH - xDist - xDist/4;
        int yPos = nameY - nameArrowOffsetY;
        int displayItemCount = 2;
        int count=0;

        yPos = yPos - xDist/4;
        for(int j=0; j<displayItemCount;j++){

            int startx = xPos;
            for(int s=0;s<3;s++){
                pointerData[count][0] = startx-xDist/4;
                pointerData[count][1] = yPos;
                pointerData[count][2] = xDist;
                pointerData[count][3] = xDist;
                startx = startx+xDist;
                count++;
            }
            yPos = nameY;
        }


    }
}
