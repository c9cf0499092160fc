/*
 * Shows a paged speech box of wrapped message text that reveals one character per frame, with an
 * optional character image that slides in from the right edge. initMessage wraps the text into
 * lines and counts pages of MAX_LINES lines. draw, called once per frame, paints the box and the
 * current page and grows the reveal count. keyPressed either completes the current page or turns
 * to the next, and deactivates after the last page. Layout sizes are static, set by the
 * constructor and initYPos (which setCharacter reruns), and reset acts on the last constructed
 * instance held in inst.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class TutorialText implements Constants
{ 
    static TutorialText inst;

    static int TEXT_Y;

    static final int SCROLL_TRI_WIDTH_MAX = 5;
    static final int CHAR_SPEED_DIVISOR = 4;//animate no more than character width / this

    /**
     * Lines per page; the box is one line taller than this.
     */
    static int MAX_LINES = 3;

    SHFont theFont;

    Bitmap gfxTip;
    Bitmap gfxCharacter;
    
    static int TEXT_BOX_WIDTH;
    static int TEXT_BOX_HEIGHT;
    static int TEXT_BOX_WRAP;
    static int TEXT_BOX_X;
    static int TEXT_BOX_Y;

    String[] theMessage;
    String[][] wrappedText;

    int charXPos;
    int charDrawMax;
    int pageNum;
    int pageMax;
    int frameNum;

    boolean active;

    int[] triggerNodes;
    
    static final String ACTION_TUTOR_FIRE   = "#TUTOR_FIRE";

    static final String ACTION_BLINK_HUD     = "#HUD_BLINK";
    static final String ACTION_BLINK_SHIELDS = "#SHIELDS_BLINK";
    static final String ACTION_BLINK_RADAR   = "#RADAR_BLINK";

    private boolean useCharImage = true;

    //constructor
    TutorialText()
    {
        inst = this;

        theFont = Global.FONT_DEFAULT_BLACK;

        gfxTip = Utils.loadImage(R.raw.speech_bubble_tip);

        // MAX_LINES is static, so once raised to 4 it stays 4 for any later instance.
        if (Global.screenWidth <= 132)
            MAX_LINES = 4;
        
        TEXT_BOX_WIDTH = Math.min(Draw.WIDTH, Draw.HEIGHT);
        // Example: a 240x320 screen gives min 240, then 240*9/10 = 216 wide, and TEXT_BOX_X =
        // (240-216)/2 = 12.
        TEXT_BOX_WIDTH = (TEXT_BOX_WIDTH * 9) / 10;
        TEXT_BOX_X = (Draw.WIDTH - TEXT_BOX_WIDTH) / 2;
        // Wrapping two spaces' width short of the box width leaves a horizontal margin inside it.
        TEXT_BOX_WRAP = TEXT_BOX_WIDTH - theFont.getWidth("  ");
        // The spare line, together with TEXT_Y sitting half a line below the box top, pads the
        // text by half a line above and below.
        TEXT_BOX_HEIGHT = (MAX_LINES +1) * theFont.height;

        initYPos();
    }

    void reset()
    {
        inst.active = false;

        if (inst.gfxCharacter != null)
            inst.charXPos = Draw.WIDTH + inst.gfxCharacter.getWidth();
    }

    void initYPos()
    {
        if (gfxCharacter == null)
            TEXT_BOX_Y = Draw.HEIGHT - TEXT_BOX_HEIGHT - (theFont.height * 3);
        else
        {
            TEXT_BOX_Y = Draw.HEIGHT - gfxCharacter.getHeight();
            TEXT_BOX_Y -= TEXT_BOX_HEIGHT;
        }

// Whatever the branches above computed, the box ends up vertically centred on canvasCenterV.
TEXT_BOX_Y = Global.canvasCenterV - (TEXT_BOX_HEIGHT / 2);

        TEXT_Y = TEXT_BOX_Y + (theFont.height / 2);
    }

    void setCharacter(Bitmap gfxChar)
    {
        gfxCharacter = gfxChar;
        if ((gfxCharacter != null) && (gfxCharacter.getHeight() == 1))
            gfxCharacter = null;//transparent character form means no image drawn
            
        // Starting one image width past the right edge lets drawCharacter slide the image in.
        if (gfxCharacter != null)
            charXPos = Draw.WIDTH + gfxChar.getWidth();
        
        initYPos();
    }
    
    void update()
    {
    }

    //load message for future KeyPressed
    void initMessage(String _message)
    {
        theMessage = theFont.wrapStringToArray(_message, TEXT_BOX_WRAP);
        active = true;
        charDrawMax = 0;
        pageNum = 0;
        // Page count is rounded up. For example, 7 wrapped lines with MAX_LINES 3 give 7/3 = 2,
        // and the remainder 1 makes pageMax 3.
        pageMax = theMessage.length / MAX_LINES;
        if ((theMessage.length % MAX_LINES) != 0)
            pageMax++;
        if (gfxCharacter != null)
            charXPos = Draw.WIDTH + gfxCharacter.getWidth();//entrance animation
    }

    void drawCharacter(Canvas g, Bitmap gfxCharacter)
    {
        //character image animations
        if (gfxCharacter != null)
        {
            int charXPosDest;
            // Moving a quarter of the image width per frame makes the slide take about
            // CHAR_SPEED_DIVISOR frames, and the clamps below stop it exactly on the destination.
            final int charMoveSpeed = gfxCharacter.getWidth() / CHAR_SPEED_DIVISOR;

            // While active, the image rests at Draw.WIDTH; otherwise it retreats one image width
            // further, the position charOffScreen treats as gone.
            if (active)
                charXPosDest = Draw.WIDTH;
            else
                charXPosDest = Draw.WIDTH + gfxCharacter.getWidth();

            if (charXPosDest > charXPos)//closing
            {
                charXPos += charMoveSpeed;
                if (charXPos > charXPosDest)
                    charXPos = charXPosDest;
            }
            else if (charXPosDest < charXPos)//opening
            {
                charXPos -= charMoveSpeed;
                if (charXPos < charXPosDest)
                    charXPos = charXPosDest;
            }

            Draw.resetClip(g);
            LntView.drawImage(g, gfxCharacter, charXPos, Draw.HEIGHT, 40);//character start
        }
    }

    boolean charOffScreen()
    {
        // With no image there is nothing to wait for, so it reports off-screen.
        return (gfxCharacter == null) ? true : charXPos >= Draw.WIDTH + gfxCharacter.getWidth();
    }
    
    void draw(Canvas g)
    {
        // Counts every call, even when nothing is shown, and drives the blink of the more-pages
        // marker.
        frameNum++;

        if (theMessage == null)
            return;

        if (active)
        {
            Draw.resetClip(g);
            LntView.setColor(0xEEEEEE);
            LntView.fillRect(g, TEXT_BOX_X, TEXT_BOX_Y, TEXT_BOX_WIDTH, TEXT_BOX_HEIGHT);

            LntView.setColor(0x000000);
            LntView.drawLine(g, TEXT_BOX_X, TEXT_BOX_Y -1, (TEXT_BOX_X + TEXT_BOX_WIDTH - 1), TEXT_BOX_Y -1);
            LntView.drawLine(g, TEXT_BOX_X, (TEXT_BOX_Y + TEXT_BOX_HEIGHT), (TEXT_BOX_X + TEXT_BOX_WIDTH - 1), (TEXT_BOX_Y + TEXT_BOX_HEIGHT));
            LntView.drawLine(g, TEXT_BOX_X -1, TEXT_BOX_Y, TEXT_BOX_X -1, (TEXT_BOX_Y + TEXT_BOX_HEIGHT - 1));
            LntView.drawLine(g, (TEXT_BOX_X + TEXT_BOX_WIDTH), TEXT_BOX_Y, (TEXT_BOX_X + TEXT_BOX_WIDTH), (TEXT_BOX_Y + TEXT_BOX_HEIGHT - 1));
            LntView.setColor(0x888888);
            LntView.drawLine(g, TEXT_BOX_X, TEXT_BOX_Y, TEXT_BOX_X, (TEXT_BOX_Y + TEXT_BOX_HEIGHT - 1));//left
            LntView.drawLine(g, TEXT_BOX_X, TEXT_BOX_Y, TEXT_BOX_X + TEXT_BOX_WIDTH -1 , TEXT_BOX_Y);//top

            final int y = (TEXT_BOX_Y + TEXT_BOX_HEIGHT);

            if (gfxCharacter != null)
            {
                int x = TEXT_BOX_X + ((TEXT_BOX_WIDTH * 4) / 5);

                LntView.drawImage(g, gfxTip, x, y, 24);//speech bubble tip below the box
            }

            //blinking "more pages" triangle in the bottom-right corner
            if ((pageNum < (pageMax-1)) && ((frameNum % Global.fps) > (Global.fps / 2)))
            {
                LntView.setColor(0x000000);
                int x = TEXT_BOX_X + TEXT_BOX_WIDTH;
                x = (x - SCROLL_TRI_WIDTH_MAX) - 2;
                int yy = (TEXT_BOX_Y + TEXT_BOX_HEIGHT);
                yy = (yy - 3) - 2;

                LntView.setColor(0x000000);
                // Rows of width 5, 3 and 1, each centred under the previous one, form a downward
                // triangle.
                for (int w = SCROLL_TRI_WIDTH_MAX; w > 0; w -= 2)
                {
                    LntView.fillRect(g, x + ((SCROLL_TRI_WIDTH_MAX - w) / 2), yy, w, 1);
                    yy++;
                }
            }

            int yPos = TEXT_Y;
            final int startIndex = pageNum * MAX_LINES;
            final int endIndex = Math.min(theMessage.length, startIndex + MAX_LINES);
            // Reveal budget for this page; each fully shown line uses up its length.
            int charsToDraw = charDrawMax;
            for (int i = startIndex; i < endIndex; i++)
            {
                final int lineLen = theMessage[i].length();

                // This is the line where the budget runs out, including an exactly finished line.
                // The prefix starts where the whole line would start if centred, so the text does
                // not shift as it grows.
                if (lineLen >= charsToDraw)
                {
                    int xPos = Draw.XCEN - (theFont.getWidth(theMessage[i]) / 2);
                    final String theString = theMessage[i].substring(0, charsToDraw);

                    theFont.drawString(g, theString, xPos, yPos, 20);
                    break;
                }

                theFont.drawString(g, theMessage[i], Draw.XCEN, yPos, 17);
                charsToDraw -= lineLen;
                yPos += theFont.height;
            }

            // One more character is revealed per frame.
            charDrawMax++;
        }
    }

    boolean showingAllCurrentPageCharacters()
    {
        int maxCharsOnThisPage = 0;
        final int startIndex = pageNum * MAX_LINES;
        final int endIndex = Math.min(theMessage.length, startIndex + MAX_LINES);
        for (int i = startIndex; i < endIndex; i++)
            maxCharsOnThisPage += theMessage[i].length();

        // Strict comparison: a page of 10 characters counts as fully shown only once charDrawMax
        // reaches 11.
        return (maxCharsOnThisPage < charDrawMax);
    }

    boolean keyPressed(int key)
    {
        if (!active)
            return false;

        // Only these key codes advance the text; any other key falls through.
        if (((key == 5) || (key == 4) || (key == 12)))
        {
            //if characters still being drawn, skip to end, wait next key for close
            if (showingAllCurrentPageCharacters())
            {
                pageNum++;
                charDrawMax = 0;

                if (pageNum < pageMax)
                    return true;

                // Returning false after the last page tells the caller the text is finished.
                active = false;
                return false;
            }
            else
            {
                // For any page under 10000 characters this passes the page total, so the next
                // accepted key turns the page.
                charDrawMax = 10000;//show the whole page at once
                return true;
            }
        }

        // Any other key is reported as handled while the box is active.
        return active;
    }
}
