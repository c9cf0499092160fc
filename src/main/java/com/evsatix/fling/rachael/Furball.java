/*
 * Models one furball piece on a board: its board-relative position, colour, orientation, rolling
 * animation and idle blinking, and draws it onto an Android Canvas. Sprite bitmaps are static and
 * loaded once by init, so init must run before paint on the first instance. update is called once
 * per tick: it steps a blink timer and moves the frame forward or back, depending on how moveDir
 * relates to the orientation's entries in dirs. paint then uses frame, rollMode, colour and
 * orientation to pick one 59-pixel cell from a sprite sheet and draw it over a shadow.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class Furball implements Constants, ST
{
    protected static byte ROLL_FRONT = 0;
    protected static byte ROLL_SIDE = 1;

    /**
     * frame step while rolling and while spinning back to rest
     */
    protected static byte FRAME_INC = 1;
    protected static byte FRAME_SPIN = 2;

    /**
     * images
     */
    private static Bitmap imgFurballs[];
    private static Bitmap imgFurballsBlink;
    private static Bitmap imgFurballsShadow;

    /**
     * per orientation: move directions that roll backwards (front, side)
     * followed by those that roll forwards (front, side)
     */
    private int[][] dirs = {
            {0, 2, 1, 3},
            {1, 3, 0, 2},
            {3, 0, 2, 1},
            {2, 1, 3, 0}
    };

    /**
     * Added to the horizontal screen origin in paint, so with -1 the ball starts 4 pixels right of
     * boardX instead of 5.
     */
    private int ballOffsetX = -1;

    /**
     * these locations are relative to the board
     */
    protected int x = 0, y = 0;

    protected int targetX = 0, targetY = 0;

    protected int targetRow = 0, targetCol = 0;

    /**
     * colour index: 0 = red, 1 = yellow, 2 = green, 3 = blue, 4 = pink
     */
    protected int colour = 0;

    /**
     * ball id
     */
    protected int id = 0;

    /**
     * furball state
     */
    protected int state = 0;

    /**
     * orientation (0-3), selects how the ball image is transformed when drawn
     */
    protected int orientation = 0;

    /**
     * position of the board
     */
    protected int boardX = 0, boardY = 0;

    /**
     * ball is moving or not
     */
    protected boolean isMoving = false;

    /**
     * current animation frame
     */
    protected int frame = 0;

    /**
     * rolling mode
     */
    protected int rollMode = ROLL_FRONT;

    private boolean isBlinking;
    /**
     * Frames per roll cycle; frame stays in 0..maxFrames-1, and times 59 it gives the sheet
     * column's pixel offset.
     */
    private int maxFrames = 12;

    /**
     * Tick countdown to the next blink, drawn from 1 to about ten seconds' worth of frames at
     * Global.fps.
     */
    private int delayToNextBlink = Utils.randomInt(Global.fps * 10) + 1;

    private int blinkTime = 2;

    /**
     * move direction
     */
    protected int moveDir;

    public Furball()
    {
    }

    /**
     * The null checks make loading happen once across all instances; the shadow has its own check,
     * so it is loaded even if the ball images already exist.
     */
    public void init()
    {
        if (imgFurballs == null)
        {
            imgFurballs = new Bitmap[5];
            imgFurballs[0] = Utils.loadImage(R.raw.ball_red);
            imgFurballs[1] = Utils.loadImage(R.raw.ball_yellow);
            imgFurballs[2] = Utils.loadImage(R.raw.ball_green);
            imgFurballs[3] = Utils.loadImage(R.raw.ball_blue);
            imgFurballs[4] = Utils.loadImage(R.raw.ball_pink);

            imgFurballsBlink = Utils.loadImage(R.raw.blink);
        }

        if (imgFurballsShadow == null)
        {
            imgFurballsShadow = Utils.loadImage(R.raw.furballshadow);
        }
    }

    public void update()
    {
        // Blinking is only allowed on the front-roll row or at rest; on a side roll at a non-zero
        // frame it is cancelled at once.
        if (rollMode == ROLL_FRONT || frame == 0)
        {
            // blinking control
            if (!isBlinking)
            {
                // The test uses the value before it is decremented, so the blink starts only after
                // the count goes below zero: a delay of 1 waits three ticks (1, 0, then -1).
                if (delayToNextBlink-- < 0)
                {
                    blinkTime = Utils.randomInt(Global.fps / 5);
                    isBlinking = true;
                }
            }
            else
            {
                // Same post-decrement rule as the delay: a blinkTime of 2 keeps the blink showing
                // for four ticks.
                if (blinkTime-- < 0)
                {
                    delayToNextBlink = Utils.randomInt(Global.fps * 10) + 1;
                    isBlinking = false;
                }
            }
        }
        else
        {
            isBlinking = false;
        }

        if (isMoving)
        {
            // ball is moving
            if (moveDir == dirs[orientation][0] || moveDir == dirs[orientation][1])
            {
                frame = frame - FRAME_INC;
                if (frame < 0)
                {
                    // Wraps backwards from 0 to 11 so the roll loops without a jump.
                    frame = maxFrames - 1;
                }

                if (moveDir == dirs[orientation][0])
                {
                    rollMode = ROLL_FRONT;
                }
                else
                {
                    rollMode = ROLL_SIDE;
                }
            }
            else if (moveDir == dirs[orientation][2] || moveDir == dirs[orientation][3])
            {
                // Columns 2 and 3 play the roll forwards and wrap from 11 to 0.
                frame = frame + FRAME_INC;
                if (frame >= maxFrames)
                    frame = 0;

                if (moveDir == dirs[orientation][2])
                {
                    rollMode = ROLL_FRONT;
                }
                else
                {
                    rollMode = ROLL_SIDE;
                }
            }
        }
        else
        {
            // idle
            if (frame == 0)
                return;

            // When stopped off frame 0, the ball keeps spinning in the same direction, two frames
            // per tick, until it reaches rest. Example forward: frame 9 goes to 11, then 13, which
            // is clipped to 0 and back to the front row.
            if (moveDir == dirs[orientation][2] || moveDir == dirs[orientation][3])
            {
                if (frame < maxFrames)
                    frame += FRAME_SPIN;

                if (frame >= maxFrames)
                {
                    frame = 0;
                    rollMode = ROLL_FRONT;
                }
            }
            else if (moveDir == dirs[orientation][0] || moveDir == dirs[orientation][1])
            {
                if (frame > 0)
                    frame -= FRAME_SPIN;

                // Backward example: frame 3 goes to 1, then -1, which is clamped to 0; the row is
                // reset so the next blink can show.
                if (frame <= 0)
                {
                    frame = 0;
                    rollMode = ROLL_FRONT;
                }
            }
        }
    }

    public void processKey(int theKey)
    {
    }

    /**
     * Board offsets plus x and y give the top-left corner. The shadow sits 5 left and 3 up from
     * the ball. The ball is clipped to a single 59x59 cell before drawing.
     */
    public void paint(Canvas g)
    {
        int sx = boardX + 5 + ballOffsetX;
        int sy = boardY + 5;
        int X = x + sx;
        int Y = y + sy - 2;

        // draw ball shadow
        LntView.setClip(g, X - 5, Y - 3, imgFurballsShadow.getWidth(), imgFurballsShadow.getHeight());
        LntView.drawImage(g, imgFurballsShadow, X - 5, Y - 3, 20);

        // draw ball
        LntView.setClip(g, X, Y, 59, 59);
        // The blink sheet has one 59-pixel column per colour and one row, so frame and rollMode
        // are not used while blinking.
        if (isBlinking)
        {
            switch (orientation)
            {
                case 0:
                    Utils.drawHFlipRot90Image(g, imgFurballsBlink, X, Y,
                            20, colour * 59, 0, 59, 59);
                    break;

                case 1:
                    Utils.drawHFlipRot270Image(g, imgFurballsBlink, X, Y,
                            20, colour * 59, 0, 59, 59);
                    break;

                case 2:
                    // Orientation 2 draws the whole sheet unflipped, shifted left by the cell
                    // offset, so the clip set above shows only the chosen cell.
                    LntView.drawImage(g, imgFurballsBlink, X - (colour * 59), Y,
                            20);
                    break;

                case 3:
                    Utils.drawVFlipImage(g, imgFurballsBlink, X, Y,
                            20, colour * 59, 0, 59, 59);
                    break;
            }
        }
        else
        {
            switch (orientation)
            {
                case 0:
                    Utils.drawHFlipRot90Image(g, imgFurballs[colour], X, Y,
                            20, frame * 59, rollMode * 59, 59, 59);
                    break;

                case 1:
                    Utils.drawHFlipRot270Image(g, imgFurballs[colour], X, Y,
                            20, frame * 59, rollMode * 59, 59, 59);
                    break;

                case 2:
                    // The sheet is shifted left by frame*59 and up by rollMode*59. For example,
                    // frame 3 on the side row moves it 177 left and 59 up.
                    LntView.drawImage(g, imgFurballs[colour], X - (frame * 59), Y - (rollMode * 59),
                            20);
                    break;

                case 3:
                    Utils.drawVFlipImage(g, imgFurballs[colour], X, Y,
                            20, frame * 59, rollMode * 59, 59, 59);
                    break;
            }
        }

        // Clears the 59x59 clip so later drawing on the same Canvas is not cut to this ball's
        // cell.
        Utils.resetClip(g);
    }

    private void addPointerData()
    {
    }
}
