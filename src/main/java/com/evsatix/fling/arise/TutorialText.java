/*
 * Shows tutorial messages in a speech-bubble box, revealing one character per drawn frame, in
 * pages of MAX_LINES wrapped lines. An optional character bitmap slides in from the right edge
 * while a message is active and back out when it ends. The constructor fixes the static box
 * layout, initMessage loads and pages a message, draw is called each frame to paint and advance
 * the reveal, and keyPressed either completes the current page or turns to the next. The most
 * recently constructed instance is kept in inst.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class TutorialText implements Constants {
    static TutorialText inst;

    Bitmap gfxTip;

    static final int CHAR_SPEED_DIVISOR = 4;
    SHFont theFont;

    static int MAX_LINES = 3;
    String[][] wrappedText;
    String[] theMessage;
    boolean active=false;
    int charDrawMax, frameNum;
    int pageNum, pageMax;

    int charXPos;
    Bitmap gfxCharacter;
    private boolean useCharImage = true;

    int[] triggerNodes;
    static final String ACTION_BLINK_SHIELDS = "#SHIELDS_BLINK";
    static final String ACTION_BLINK_RADAR = "#RADAR_BLINK";
    static final String ACTION_BLINK_HUD = "#HUD_BLINK";
    static final String ACTION_TUTOR_FIRE = "#TUTOR_FIRE";

    static final int SCROLL_TRI_WIDTH_MAX = 5;
    static int TEXT_BOX_WIDTH;
    static int TEXT_BOX_X;
    static int TEXT_BOX_Y;
    static int TEXT_BOX_HEIGHT;
    static int TEXT_Y;

    static int TEXT_BOX_WRAP;

    /**
     * Box is 90% of the shorter screen side, centred horizontally; e.g. 320x240 gives width 216
     * and X 52. Height leaves one spare line of padding beyond MAX_LINES.
     */
    TutorialText(){
        inst = this;
        theFont = Global.FONT_DEFAULT_BLACK;
        gfxTip = Utils.loadImage(R.drawable.speech_bubble_tip);

        if ( Global.screenWidth<=132)
        {
            MAX_LINES=4;
        }



        TEXT_BOX_WIDTH = Math.min(Draw.WIDTH , Draw.HEIGHT );
        TEXT_BOX_WIDTH = ((TEXT_BOX_WIDTH)*9/10);
        TEXT_BOX_X = (Draw.WIDTH-TEXT_BOX_WIDTH)/2;

        // Wrap width keeps two spaces' width clear of the box edge.
        TEXT_BOX_WRAP = TEXT_BOX_WIDTH-theFont.getWidth("  ");
        TEXT_BOX_HEIGHT = (MAX_LINES+1)*theFont.height ;

        initYPos();
    }

    /**
     * Works through inst rather than this, and hides the character immediately instead of letting
     * it slide out.
     */
    void reset(){
        TutorialText.inst.active = false;
        if ( TutorialText.inst.gfxCharacter!=null ){
            TutorialText.inst.charXPos = Draw.WIDTH+TutorialText.inst.gfxCharacter.getWidth();
        }
    }

    void initYPos(){
        if ( gfxCharacter==null ){
            TEXT_BOX_Y = Draw.HEIGHT-TEXT_BOX_HEIGHT-theFont.height*3;
        }
        else {
            //MAX height of char
            TEXT_BOX_Y = Draw.HEIGHT - gfxCharacter.getHeight() ;
            TEXT_BOX_Y -= TEXT_BOX_HEIGHT;
        }

        // Whatever the branches above chose, the box ends up centred vertically on canvasCenterV.
        TEXT_BOX_Y = Global.canvasCenterV - TEXT_BOX_HEIGHT/2;
        TEXT_Y = TEXT_BOX_Y+(theFont.height/2);
    }

    /**
     * A bitmap only one pixel high counts as no character. A real one starts just off the right
     * edge.
     */
    void setCharacter(Bitmap gfxChar){
        gfxCharacter = gfxChar;

        if ( gfxCharacter==null || gfxCharacter.getHeight()==1 ){
            gfxCharacter = null;
        }
        if ( gfxCharacter!=null ) {
            charXPos = Draw.WIDTH + gfxChar.getWidth();
        }

        //force reposition
        initYPos();
    }

    void update(){
    }

    void initMessage(String _message){
        theMessage = theFont.wrapStringToArray(_message , TEXT_BOX_WRAP);
        active = true;
        charDrawMax = 0;
        pageNum = 0;
        // Page count rounds up: 7 lines with MAX_LINES 3 gives 7/3 = 2, plus one for the
        // remainder, so 3 pages. An empty wrap gives 0 pages.
        pageMax = theMessage.length/MAX_LINES;
        if ( theMessage.length%MAX_LINES!=0 ) pageMax++;

        if ( gfxCharacter!=null ) {
            charXPos = Draw.WIDTH + gfxCharacter.getWidth();
        }
    }

    /**
     * Moves the character toward its target by a quarter of the passed bitmap's width per call,
     * clamping so it never overshoots. Its target is the visible position while active and the
     * hidden one otherwise.
     */
    void drawCharacter(Canvas g ,Bitmap gfxCharacter){
        if ( gfxCharacter!=null ){
            int charMoveSpeed = gfxCharacter.getWidth()/ CHAR_SPEED_DIVISOR;
            int charXPosDest = (active) ? Draw.WIDTH : Draw.WIDTH+gfxCharacter.getWidth();
            if ( charXPosDest>charXPos ){
                charXPos += charMoveSpeed;
                if ( charXPos>charXPosDest ){
                    charXPos = charXPosDest;
                }
            }
            else if ( charXPosDest<charXPos ){
                charXPos -= charMoveSpeed;
                if ( charXPos<charXPosDest ){
                    charXPos = charXPosDest;
                }
            }

            Draw.resetClip(g);

            LntView.drawImage(g, gfxCharacter, charXPos, Draw.HEIGHT, 40);
        }
    }

    /**
     * True when there is no character or it has reached its hidden position.
     */
    boolean charOffScreen(){
        return ( gfxCharacter == null ) ? true : charXPos>=Draw.WIDTH+gfxCharacter.getWidth();
    }

    void draw(Canvas g){
        // Counts every call, even while inactive, so the arrow blink phase keeps running.
        frameNum ++;
        if ( theMessage!=null && active ){
            Draw.resetClip(g);

            int color = 0xEEEEEE;
            int colorB = 0x000000;

            LntView.setColor(color);
            LntView.fillRect(g, TEXT_BOX_X, TEXT_BOX_Y, TEXT_BOX_WIDTH, TEXT_BOX_HEIGHT);

            LntView.setColor(colorB);

            //Outline
            LntView.drawLine(g, TEXT_BOX_X, TEXT_BOX_Y-1, (TEXT_BOX_X+TEXT_BOX_WIDTH)-1  , TEXT_BOX_Y-1);
            LntView.drawLine(g, TEXT_BOX_X, TEXT_BOX_Y+TEXT_BOX_HEIGHT, (TEXT_BOX_X+TEXT_BOX_WIDTH)-1  , TEXT_BOX_Y+TEXT_BOX_HEIGHT);

            LntView.drawLine(g, TEXT_BOX_X-1, TEXT_BOX_Y , TEXT_BOX_X-1 , TEXT_BOX_Y+TEXT_BOX_HEIGHT-1);
            LntView.drawLine(g, TEXT_BOX_X+TEXT_BOX_WIDTH, TEXT_BOX_Y , TEXT_BOX_X+TEXT_BOX_WIDTH , TEXT_BOX_Y+TEXT_BOX_HEIGHT-1);

            //Some 3D effect
            LntView.setColor(0x888888);
            LntView.drawLine(g, TEXT_BOX_X, TEXT_BOX_Y , TEXT_BOX_X, TEXT_BOX_Y+TEXT_BOX_HEIGHT-1 );
            LntView.drawLine(g, TEXT_BOX_X, TEXT_BOX_Y , (TEXT_BOX_X+TEXT_BOX_WIDTH)-1  , TEXT_BOX_Y );


            //Tip gfx
            int y = TEXT_BOX_Y+TEXT_BOX_HEIGHT;
            // The bubble tip, below the box at four fifths of its width, only appears when a
            // character is shown.
            if ( gfxCharacter!=null ){
                int x = TEXT_BOX_X  + ((TEXT_BOX_WIDTH * 4)/5);
                LntView.drawImage(g, gfxTip, x , y, 24);
            }

            //Next page
            if ( pageNum < pageMax-1 && (frameNum%Global.fps > (Global.fps/2)) ){
                LntView.setColor(0x000000);
                int x = TEXT_BOX_X + TEXT_BOX_WIDTH;
                x = x - SCROLL_TRI_WIDTH_MAX - 2;
                y = TEXT_BOX_Y + TEXT_BOX_HEIGHT - 3 - 2;
                LntView.setColor(0);
                // Rows of width 5, 3 and 1, each shifted right by half the narrowing, form a
                // downward triangle.
                for ( int w=SCROLL_TRI_WIDTH_MAX ; w>0 ; w-=2 ){
                    LntView.fillRect(g, (SCROLL_TRI_WIDTH_MAX-w)/2+x, y, w, 1);
                    y++;
                }
            }



            y = TEXT_Y;
            int startIndex = pageNum*MAX_LINES;
            int endIndex = Math.min(theMessage.length , MAX_LINES+startIndex);

            int charsToDraw = charDrawMax;
            for ( int i=startIndex ; i<endIndex ; i++ ){
                int lineLen = theMessage[i].length();
                // The partial line is placed using the full line's width so its start does not
                // shift as it grows; an exactly completed line also ends the loop here.
                if ( lineLen>=charsToDraw ){
                    int x;
                    x = (Draw.XCEN) - (theFont.getWidth(theMessage[i])/2);
                    theFont.drawString(g, theMessage[i].substring(0, charsToDraw), x, y, 20);
                    break;
                }
                else {
                    theFont.drawString(g, theMessage[i], Draw.XCEN , y, 17);
                    charsToDraw -= lineLen;
                    y += theFont.height;
                }
            }

            // One more character is revealed on each drawn frame.
            charDrawMax ++;
        }
    }

    boolean showingAllCurrentPageCharacters(){
        int maxCharsOnThisPage = 0;
        int startIndex = pageNum*MAX_LINES;
        int endIndex = Math.min(theMessage.length , MAX_LINES+startIndex);
        for ( int i=startIndex ; i<endIndex ; i++ ){
            maxCharsOnThisPage += theMessage[i].length();
        }
        // Strictly greater, so true one frame after the last character appears: lines of 10 and 8
        // need charDrawMax of at least 19.
        return ( maxCharsOnThisPage < charDrawMax );
    }

    boolean keyPressed(int key) {
        if ( active ){
            // If the page is fully shown, these keys turn the page and restart the reveal;
            // otherwise they reveal the rest at once.
            if ((key == 5 || key == 4 || key == 12 ) ){
                if ( showingAllCurrentPageCharacters() ) {
                    pageNum++;
                    charDrawMax = 0;
                    if ( pageNum >= pageMax ){
                        active = false;
                        // False once the last page is passed or when inactive; any other key while
                        // active returns true.
                        return false;
                    }
                    return true;
                }
                else {
                    charDrawMax = 10000;
                    return true;
                }
            }
        }
        else return false;
        return true;
    }

}
