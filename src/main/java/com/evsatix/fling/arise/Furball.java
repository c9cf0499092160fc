package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

/**
 * A furball sprite whose frame advances while it rolls and spins back to frame 0 once it stops. It
 * blinks at random intervals, but only while it shows the front row or is at rest.
 */
public class Furball implements Constants, ST {

    // size of a single frame
    protected static final int BALL_SIZE = 59;

    // frame row for front and side rolling
    protected static byte ROLL_FRONT = 0;
    protected static byte ROLL_SIDE = 1;

    protected static byte FRAME_INC = 1;
    protected static byte FRAME_SPIN = 2;

    protected int moveDir;

    // per orientation: the two move directions that roll backwards, then the
    // two that roll forwards (front roll first in each pair)
    private final int dirs[][] = { { 0, 2, 1, 3 },
            { 1, 3, 0, 2 },
            { 3, 0, 2, 1 },
            { 2, 1, 3, 0 }
    };

    private static Bitmap[] imgFurballs;
    private static Bitmap imgFurballsBlink;
    private static Bitmap imgFurballsShadow;

    private int ballOffsetX = -1;
    protected int x;
    protected int y;
    protected int targetX;
    protected int targetY;
    protected int targetRow;
    protected int targetCol;
    protected int colour;
    protected int id;
    protected int state;
    protected int orientation;
    protected int boardX;
    protected int boardY;
    protected boolean isMoving = false;

    protected int frame;
    protected int rollMode;

    private boolean isBlinking;
    private int delayToNextBlink;
    private int blinkTime;

    private int maxFrames;

    // load resources
    public void init() {
        // Images are static, so they are loaded once and shared by every furball. The array index
        // is the colour value, 0 to 4. paint() needs init() to have run, or the shadow image is
        // null and getWidth() throws.
        if (imgFurballs == null) {
            imgFurballs = new Bitmap[5];
            imgFurballs[0] = Utils.loadImage(R.drawable.ball_red);
            imgFurballs[1] = Utils.loadImage(R.drawable.ball_yellow);
            imgFurballs[2] = Utils.loadImage(R.drawable.ball_green);
            imgFurballs[3] = Utils.loadImage(R.drawable.ball_blue);
            imgFurballs[4] = Utils.loadImage(R.drawable.ball_pink);

            imgFurballsBlink = Utils.loadImage(R.drawable.blink);
        }

        if (imgFurballsShadow == null) {
            imgFurballsShadow = Utils.loadImage(R.drawable.furballshadow);
        }
    }

    public Furball() {

        frame = 0;

        rollMode = ROLL_FRONT;

        maxFrames = 12;

        // first blink starts at a random time within about 10 seconds
        delayToNextBlink = Utils.randomInt(Global.fps * 10) + 1;

        blinkTime = 2;

        ballOffsetX = -1;

    }
    
    public void update() {
        // update blinking
        if (rollMode == ROLL_FRONT || frame == 0) {
            // Blinking only advances while front-rolling or at rest. During a side roll it is
            // cancelled, because the blink image is drawn in place of the roll frame.
            if (isBlinking) {
                // The post-decrement means a blinkTime of N keeps the blink for N+2 updates, e.g.
                // 2 gives 4.
                if (blinkTime-- < 0) {
                    // next blink starts at a random time within about 10 seconds
                    delayToNextBlink = Utils.randomInt(Global.fps * 10) + 1;
                    isBlinking = false;
                }
            } else {
                // Likewise, a delay of D starts the blink on the (D+2)th update.
                if (delayToNextBlink-- < 0) {
                    // blink lasts up to a fifth of a second
                    blinkTime = Utils.randomInt(Global.fps / 5);
                    isBlinking = true;
                }
            }
        } else {
            isBlinking = false;
        }


        // Moving
        if (isMoving) {
            // roll backwards
            if (moveDir == dirs[orientation][0]
                    || moveDir == dirs[orientation][1]) {
                // While moving, frame stays within 0 to maxFrames-1 in both directions. Each dirs
                // row holds 0 to 3 once, so any moveDir outside that range leaves frame unchanged.
                frame -= FRAME_INC;
                // if at start of sprite, jump to end
                if (frame < 0) {
                    frame = maxFrames - 1;
                }

                if (moveDir == dirs[orientation][0]) {
                    rollMode = ROLL_FRONT;
                } else {
                    rollMode = ROLL_SIDE;
                }
            } else if (moveDir == dirs[orientation][2]
                    || moveDir == dirs[orientation][3]) {
                // roll forwards
                frame += FRAME_INC;
                // if end of sprite reached restart from beginning
                if (frame >= maxFrames) {
                    frame = 0;
                }
                if (moveDir == dirs[orientation][2]) {
                    rollMode = ROLL_FRONT;
                } else {
                    rollMode = ROLL_SIDE;
                }
            }
        } else {
            // spin the ball back to zero
            if (frame != 0) {
                // When stopped, the ball spins on the way it last rolled. It steps by 2, so odd
                // frames overshoot: 11+2=13 wraps to 0, and 1-2=-1 is clamped to 0. At rest
                // rollMode always returns to ROLL_FRONT.
                if (moveDir == dirs[orientation][2]
                        || moveDir == dirs[orientation][3]) {
                    if (frame < maxFrames) {
                        frame += FRAME_SPIN;
                    }

                    // if end of sprite reached restart from beginning
                    if (frame >= maxFrames) {
                        frame = 0;
                        rollMode = ROLL_FRONT;
                    }
                } else if (moveDir == dirs[orientation][0]
                        || moveDir == dirs[orientation][1]) {
                    if (frame > 0) {
                        frame -= FRAME_SPIN;
                    }

                    // stop at the start of the sprite
                    if (frame <= 0) {
                        frame = 0;
                        rollMode = ROLL_FRONT;
                    }
                }
            }
        }

    }
    // draw ball
    public void paint(Canvas g) {
        
        // get real world co-ordinates of the ball
        int thisX = boardX + 5 + ballOffsetX;
        int thisY = boardY + 5;

        // add ball offset
        thisX += x;
        thisY += y - 2;

        // draw shadow under ball
        LntView.setClip(g, thisX - 5, thisY - 3, imgFurballsShadow.getWidth(),
                imgFurballsShadow.getHeight());
        // The shadow is drawn first so the ball covers it.
        LntView.drawImage(g, imgFurballsShadow, thisX - 5, thisY - 3,
                20);
        
        // The clip shows exactly one 59x59 cell of each sprite sheet.
        LntView.setClip(g, thisX, thisY, BALL_SIZE, BALL_SIZE);
        
        // draw ball differently depending on its orientation
        if(isBlinking)
        {
            switch (orientation) {
            case 0:
                // The blink sheet has a single row, with the column chosen by colour.
                Utils.drawHFlipRot90Image(g, imgFurballsBlink, thisX, thisY,
                        20, BALL_SIZE * colour, 0,
                        BALL_SIZE, BALL_SIZE);
                break;

            case 1:
                Utils.drawHFlipRot270Image(g, imgFurballsBlink, thisX, thisY,
                        20, BALL_SIZE * colour, 0,
                        BALL_SIZE, BALL_SIZE);
                break;
            case 2:
                // The whole sheet is shifted so the cell in column colour lands at thisX. The clip
                // hides the rest.
                LntView.drawImage(g, imgFurballsBlink, thisX - BALL_SIZE * colour, thisY,
                        20);
                break;
            case 3:
                Utils.drawVFlipImage(g, imgFurballsBlink, thisX, thisY,
                        20, BALL_SIZE * colour, 0,
                        BALL_SIZE, BALL_SIZE);
                break;
            }
        }
        else
        {
            switch (orientation) {
            case 0:
                Utils.drawHFlipRot90Image(g, imgFurballs[colour], thisX, thisY,
                        20, BALL_SIZE * frame,
                        BALL_SIZE * rollMode, BALL_SIZE, BALL_SIZE);
                break;

            case 1:
                Utils.drawHFlipRot270Image(g, imgFurballs[colour], thisX, thisY,
                        20, BALL_SIZE * frame,
                        BALL_SIZE * rollMode, BALL_SIZE, BALL_SIZE);
                break;
            case 2:
                // Same shifting trick: column frame and row rollMode land at thisX, thisY.
                LntView.drawImage(g, imgFurballs[colour], thisX - (BALL_SIZE * frame),
                        thisY - (BALL_SIZE * rollMode),
                        20);
                break;
            case 3:

                Utils.drawVFlipImage(g, imgFurballs[colour], thisX, thisY,
                        20, BALL_SIZE * frame,
                        BALL_SIZE * rollMode, BALL_SIZE, BALL_SIZE);

                break;
            }
        }

        // Reset so later drawing isn't limited to this ball's cell.
        Utils.resetClip(g);

        

    }

    private void addPointerData() {


    }
    
    public void processKey(int key) {
    	
    }
}
