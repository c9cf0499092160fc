/*
 * Runs a scripted tutorial on top of Game: an intro popup (state 15), board population (state 25),
 * then steps 0 to 9, each with a text bubble and a board setup. Input handlers request steps by
 * setting newState, and update calls changeState on the next frame, which prepares the board and
 * bubble before committing state. Steps advance by key, or, when a furball must be moved, once the
 * board reports the move has stopped. On touch screens, pointer presses and drags are turned into
 * the same board key codes.
 */
package com.evsatix.fling.buzz;

import android.graphics.Canvas;

public class GameTutorial extends Game {

    /**
     * Step values stay below the popup and populating states 15 and 25, which the <= checks in
     * update and paint rely on.
     */
    protected static final byte STATE_TUTORIAL_HELP = -1;
    protected static final byte STATE_TUTORIAL_STEP1 = 0;
    protected static final byte STATE_TUTORIAL_STEP2 = 1;
    protected static final byte STATE_TUTORIAL_STEP3 = 2;
    protected static final byte STATE_TUTORIAL_STEP4 = 3;
    protected static final byte STATE_TUTORIAL_STEP5 = 4;
    protected static final byte STATE_TUTORIAL_STEP6 = 5;
    protected static final byte STATE_TUTORIAL_STEP7 = 6;
    protected static final byte STATE_TUTORIAL_STEP8 = 7;
    protected static final byte STATE_TUTORIAL_STEP9 = 8;
    protected static final byte STATE_TUTORIAL_STEP10 = 9;

    private PageScroller tutorialBubble;
    /**
     * Bubble text per step, built from TXT when the object is created; the constructor may swap
     * the entry for the third step.
     */
    String[] tutorialHelp = {
            TXT[163],
            TXT[164],
            TXT[165],
            TXT[166],
            TXT[167],
            TXT[168],
            TXT[169],
            TXT[170],
            TXT[171],
            TXT[172]
    };

    /**
     * Frames left before the step-3 demonstration is replayed.
     */
    private int tutorialDelay;
    private boolean canLeaveCurrentStep;
    /**
     * Set once the player's move has been passed to the board; reset on every step change, and it
     * blocks further pointer handling for the step.
     */
    private boolean hasMovedFurball;

    public GameTutorial(GameCanvasSH _canvas) {
        super(_canvas);
        gameType = 3;

        // shorter tutorial text for small screens
        if (Global.screenHeight < 300) {
            tutorialHelp[2] = TXT[173];
        }
    }

    @Override
    public void init() {
        super.init();

        // A fresh tutorial starts only when no game is in progress; otherwise the current state is
        // kept.
        if (!Global.isGameInProgress) {
            startGame();
        }

        SoftKeys.setDrawFlag(true);
    }

    private void startGame() {
        puzzleFailed = false;

        // show the intro popup
        newState = 15;
    }


    @Override
    public void processKey(int theKey) {
        // The intro popup uses the inherited key handling; every other state uses the tutorial
        // rules below.
        if (state == 15) {
            super.processKey(theKey);
        }
        else {
            // Key 8 quits through Global.newMode, but processing continues, so the bubble still
            // receives the key.
            if (theKey == 8) {
                Global.isGameInProgress = false;
                Global.newMode = 1;
            }

            // if we have a tutorial bubble open, pass key to it
            if (tutorialBubble != null) tutorialBubble.processKey(theKey);

            // Key codes 12, 6 and 5 are treated alike as the advance keys in these steps.
            if (state < STATE_TUTORIAL_STEP10) {
                if (state == STATE_TUTORIAL_STEP3) {
                    if ((theKey == 12) ||
                            (theKey == 6) ||
                            (theKey == 5)) {
                        newState = STATE_TUTORIAL_STEP4;
                    }
                }
                else if (state == STATE_TUTORIAL_STEP7) {
                    // On touch screens this step ignores keys; the move comes from pointerDragged
                    // instead.
                    if (!Global.isTouchScreen) {
                        if ((theKey == 12) ||
                                (theKey == 6) ||
                                (theKey == 5)) {
                            board.processKey(5);
                            newState = STATE_TUTORIAL_STEP8;
                        }
                    }
                }
                else if (state == STATE_TUTORIAL_STEP8) {
                    if (!Global.isTouchScreen) {
                        // Only key 1 is accepted here; update advances the step once the furball
                        // stops.
                        if (theKey == 1) {
                            board.processKey(1);
                            hasMovedFurball = true;
                        }
                    }
                }
                else if (state == STATE_TUTORIAL_STEP9) {
                    if (!Global.isTouchScreen) {
                        // Keys 12 and 6 always select, while key 5 selects only when no furball is
                        // selected; once one is selected, key 2 moves it.
                        if ((theKey == 12) ||
                                (theKey == 6) ||
                                ((theKey == 5)) &&
                                        !(board.isFurballSelected)) {
                            board.processKey(5);
                            SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
                        }
                        else if ((theKey == 2) && (board.isFurballSelected)) {
                            board.processKey(2);
                            hasMovedFurball = true;
                        }
                    }
                }
                else {
                    if ((theKey == 12) ||
                        (theKey == 6) ||
                        (theKey == 5)) {
                        // Plain text steps, including the help state, advance by one.
                        newState = (byte)(state + 1);
                    }
                }
            }
            else if (state == STATE_TUTORIAL_STEP10) {
                // The last step ends the tutorial the same way key 8 does.
                if ((theKey == 12) ||
                        (theKey == 6) ||
                        (theKey == 5)) {
                    Global.isGameInProgress = false;
                    Global.newMode = 1;
                }
            }
        }
    }

    /**
     * Resets the per-step flags and the default softkeys before a case may override them, and
     * assigns state only at the end, so update calls this once per request.
     */
    private void changeState() {
        stopHints();

        hasMovedFurball = false;
        canLeaveCurrentStep = false;
        SoftKeys.setNewSoftkeyMode(Global.skContinueBack);

        switch(newState) {
            case 15:
                initPopup(TXT[161], TXT[162]);
                SoftKeys.setNewSoftkeyMode(Global.skContinueBlank);
                break;

            case 25:
                hasShownStuckMessage = false;
                // Puzzle 0 is populated here; update moves to step 0 once population finishes.
                board.startPuzzle(0);
                break;

            case STATE_TUTORIAL_STEP3:
                board.tutorialStep3();
                // With -1, the first idle frame in update decrements to -2 and calls tutorialStep3
                // again instead of waiting.
                tutorialDelay = -1;
                initTutorialText();
                break;

            case STATE_TUTORIAL_STEP4:
                board.tutorialStep4();
                initTutorialText();
                break;

            case STATE_TUTORIAL_STEP5:
                board.tutorialStep5();
                initTutorialText();
                break;

            case STATE_TUTORIAL_STEP6:
                board.tutorialStep6();
                initTutorialText();
                break;

            case STATE_TUTORIAL_STEP7:
                board.tutorialStep8();
                if (Global.isTouchScreen) {
                    SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
                }
                else {
                    SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
                }
                initTutorialText();
                break;

            case STATE_TUTORIAL_STEP8:
                board.tutorialStep8();
                initTutorialText();
                SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
                break;

            case STATE_TUTORIAL_STEP9:
                board.tutorialStep9();
                initTutorialText();
                if (Global.isTouchScreen) {
                    SoftKeys.setNewSoftkeyMode(Global.skBlankBack);
                }
                else {
                    SoftKeys.setNewSoftkeyMode(Global.skSelectBack);
                }

                break;

            case STATE_TUTORIAL_STEP10:
                board.tutorialStep10();
                initTutorialText();
                break;

            // Steps without board changes just refresh the bubble text.
            case STATE_TUTORIAL_STEP2 :
            default:
                initTutorialText();
                break;

            case STATE_TUTORIAL_STEP1:
            case STATE_TUTORIAL_HELP:
                initTutorialText();
                SoftKeys.setNewSoftkeyMode(Global.skContinueBack);
                break;
        }

        state = newState;
    }

    @Override
    public void update() {
        super.update();

        // Pending changes are applied before the bubble updates, so the bubble works on the new
        // step's text.
        if (state != newState) {
            changeState();
        }

        if (tutorialBubble != null) tutorialBubble.update();

        if (state == 25) {
            board.update();

            // The tutorial stays in state 25 until the board finishes populating.
            if (!board.isPopulatingBoard) {
                newState = STATE_TUTORIAL_STEP1;
            }
        }
        else if (state <= STATE_TUTORIAL_STEP10 ) {
            board.update();

            // While the furball moves, the delay is held at two seconds of frames. Once it stops,
            // the delay counts down and the saved board is restored each frame. Below zero, the
            // demonstration restarts: at 30 fps that is 60 restoring frames (counts 59 down to 0),
            // then the replay.
            if (state == STATE_TUTORIAL_STEP3) {
                if (!board.isFurballMoving) {
                    if (canLeaveCurrentStep) {
                        newState = STATE_TUTORIAL_STEP4;
                        return;
                    }
                    else {
                        tutorialDelay --;
                        if (tutorialDelay < 0) {
                            board.tutorialStep3();
                        }
                        else {
                            board.retrieveGameBoardState();
                        }
                    }
                }
                else {
                    tutorialDelay = Global.fps * 2;
                }
            }
            else if (state == STATE_TUTORIAL_STEP7) {
                // On touch screens, STATE_TUTORIAL_STEP7 goes straight to STATE_TUTORIAL_STEP9
                // once the dragged furball stops.
                if (Global.isTouchScreen && hasMovedFurball) {
                    if (!board.isFurballMoving && hasMovedFurball) {
                        newState = STATE_TUTORIAL_STEP9;
                    }
                }
            }
            else if (state == STATE_TUTORIAL_STEP8) {
                if (!board.isFurballMoving && hasMovedFurball) {
                    newState = STATE_TUTORIAL_STEP9;
                }
            }
            else if (state == STATE_TUTORIAL_STEP9) {
                if (!board.isFurballMoving && hasMovedFurball) {
                    newState = STATE_TUTORIAL_STEP10;
                }
            }
        }


        // A pause request is consumed here and sets Global.newMode to 1.
        if (shouldLaunchPauseMenu) {
            shouldLaunchPauseMenu = false;
            Global.newMode = 1;
        }
    }

    @Override
    public void paint(Canvas g) {
        MenuManager.drawGameBackground(g);

        // Recomputed every frame: true only when the tutorial intro flag is set and the popup is
        // not showing.
        shudPaintRSK = false;
        if (MenuManager.isTutorialIntro && (state != 15)) {
            shudPaintRSK = true;
        }

        if (state == 15) {
            drawPopup(g);
        }
        else if (state == 25) {
            board.paint(g);
        }
        else if (state <= STATE_TUTORIAL_STEP10) {
            board.paint(g);
            drawTutorialBubble(g);
        }

        // we paint the scoreboard last
        drawScoreBoard(g);
    }

    private void drawScoreBoard(Canvas g) {
        LntView.drawImage(g, Global.imgHeader, 0, 0, 20);
        // The title is drawn at half the header height, centred horizontally on the canvas.
        int y = Global.headerHeight/2;
        Global.fntMenu.drawString(g, Global.canvasCenterH, y , TXT[8], 3);
    }

    @Override
    protected void loadResources() {}
    @Override
    protected void unloadResources() {}


    /**
     * Lays out and fills the bubble for newState rather than state, because changeState calls it
     * before committing the new step.
     */
    protected void initTutorialText() {
        SHFont font = Global.FONT_DEFAULT_BLACK;
        int bufferX = 5;
        int bufferY = 1;
        if (Global.screenWidth < 208) {
            bufferX = 1;
            bufferY = 1;
        }

        // Width is 90% of the canvas, truncated: a 240-pixel canvas gives 240 - 24 = 216.
        int scrollerWidth = Global.canvasWidth - ((Global.canvasWidth * 10)/100);
        String txt = tutorialHelp[newState];

        // On touch screens, the two move steps swap in different texts.
        if (Global.isTouchScreen) {
            if (newState == STATE_TUTORIAL_STEP7) {
                txt = TXT[174];
            }
            else if (newState == STATE_TUTORIAL_STEP9) {
                txt = TXT[175];
            }
        }

        String[] convertToLines = font.wrapStringToArray(txt, scrollerWidth - (2 * bufferX));
        int numLines = convertToLines.length;
        // One spare line of height is added, so 4 wrapped lines at a 15-pixel font give 75 pixels;
        // on a 320-pixel canvas the bubble starts at 320 - 75 - 15 = 230.
        numLines += 1;

        int scrollerHeight = numLines * font.height;
        int scrollerX = (Global.canvasWidth - scrollerWidth)/2;
        int scrollerY = Global.canvasHeight - scrollerHeight - font.height;

        // Short canvases fix the bubble at three lines of height; below 190 pixels it sits flush
        // with the bottom.
        if (Global.canvasHeight < 208) {
            scrollerHeight = font.height * 3;
            if (Global.canvasHeight < 190) {
                scrollerY = Global.canvasHeight - scrollerHeight;
            }
            else {
                scrollerY = Global.canvasHeight - scrollerHeight - font.height;
            }
        }

        // create the bubble on first use, otherwise reuse it
        if (tutorialBubble == null) {
            tutorialBubble = new PageScroller(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
        }
        else {
            tutorialBubble.setup(scrollerX, scrollerY, scrollerWidth, scrollerHeight, bufferX, bufferY, font);
        }
        // The text is loaded on every call, whether the bubble is new or reused.
        tutorialBubble.setup(txt);
    }

    private void drawTutorialBubble(Canvas g) {
        // Box and text use the scroller's geometry, so the frame matches what initTutorialText
        // laid out.
        int x = tutorialBubble.pageX;
        int y = tutorialBubble.pageY;
        int w = tutorialBubble.pageWidth;
        int h = tutorialBubble.pageHeight;

        Utils.drawFancyBox(g, x, y, w, h);
        tutorialBubble.paint(g);
    }

    /**
     * X of the press that hit a board item; drag distances are measured from it.
     */
    private int tapX;
    /**
     * True only when the last press landed on the board's cursor cell.
     */
    private boolean isCorrectFurball = false;

    @Override
    public void pointerPressed(int x, int y) {
        if (!hasMovedFurball) {                // only handles this first time
            // Outside the two move steps, any tap acts like key 5 and advances the text.
            if ((state != STATE_TUTORIAL_STEP7) && (state != STATE_TUTORIAL_STEP9)) {
                processKey(5);
            }
            else if (board.pointerData != null) {
                int touchOption = Utils.getPointerItem(board.pointerData, x, y);
                if (touchOption >= 0) {
                    tapX = x;
                    // Items are numbered row by row in 8 columns, so item 19 is row 2, column 3.
                    int row = touchOption / 8;
                    int col = touchOption % 8;
                    if ((row == board.cursorRow) && (col == board.cursorCol)) {
                        isCorrectFurball = true;
                    }
                    else {
                        isCorrectFurball = false;
                    }
                }
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (!hasMovedFurball && isCorrectFurball) {
            // A drag of more than 15 pixels is needed, leftward in step 7 and rightward in step 9;
            // each one selects with key 5 and then sends the move key.
            int slideDist = 15;
            if (state == STATE_TUTORIAL_STEP7) {
                if (tapX - x > slideDist) {
                    board.processKey(5);
                    board.processKey(1);
                    hasMovedFurball = true;
                }
            }
            else if (state == STATE_TUTORIAL_STEP9) {
                if (x - tapX > slideDist) {
                    board.processKey(5);
                    board.processKey(2);
                    hasMovedFurball = true;
                }
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        // Released pointers reach the board only in the two move steps.
        if ((state == STATE_TUTORIAL_STEP7) || (state == STATE_TUTORIAL_STEP9)) {
            board.pointerReleased(x, y);
        }
    }


    private void addPointerData() {
    }
}
