/*
 * Runs a sliding puzzle on a grid of 9 rows by 7 columns, where a furball can only be flung toward
 * another furball that has at least one empty cell between them. The flung furball stops beside
 * that one, and the furball it hits is sent on in the same direction. This repeats until the last
 * furball struck has nothing ahead of it and flies off the board. startPuzzle builds the grid from
 * a 14-byte puzzle record or from the tutorial layout; processKey and the touch handlers move the
 * cursor, toggle the selection or queue a fling; update advances the drop-in, the fling and the
 * chain of hits each frame, and paint draws the same state. Each finished chain stores a grid
 * snapshot for undo, saveGame and loadGame serialize the grid, the snapshots and the furballs, and
 * a static fixed-point particle system draws a star burst when one furball remains.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public class Board implements BaseObject, Constants {

    /**
     * Number of updates left before the next furball appears during the drop-in. It starts at 1,
     * so the first furball shows after two updates, and is then reset to Global.fps / 8.
     */
    private int populateDelay;

    /**
     * Random permutation of the furball ids 0 to count-1. During the drop-in, paint shows only the
     * first numberToPopulate entries, in this order.
     */
    private int[] populateOrderList;
    public boolean shouldSave = false;

    private int[][] levelData = {
            {16, 0, 0, 0, 0, 100, 0, 0},
            {4, 0, 52, 80, 64, 0, 38, 0},
            {64, 66, 0, 2, 64, 33, 16, 20},
            {0, 2, 2, 64, 8, 27, 34, 0},
            {0, 0, 20, 72, 64, 1, 1, 50},
            {34, 4, 3, 1, 0, 32, 1, 65},
            {0, 18, 2, 17, 0, 16, 24, 36},
            {4, 1, 64, 80, 16, 1, 16, 9},
            {8, 100, 0, 0, 16, 1, 24, 12}};
    /**
     * Number of grid snapshots kept for undo. It is also the length used to fill, save and load
     * furballList, so the snapshot count and the furball list length are both 20 and must change
     * together.
     */
    private static final int MAX_UNDOS = 20;
    public boolean shouldDrawCursor = false;

    private static byte CHAR_FURBALL = 0;
    /**
     * Marks a free cell in gameBoard and in every snapshot. Any other cell value is an index into
     * furballList, so cells hold -1 or 0 to 19.
     */
    private static byte CHAR_EMPTY = -1;

    private static int FURBALL_STOPPED = 0;
    private static int FURBALL_SELECTED = 1;
    private static int FURBALL_ROLLING = 2;

    private int boardLevelData[];
    private int boardMoveData[];
    private int boardMoveDir;
    private int[][] moveData = {{45, 53, 37, 255}, {18, 16, 14, 35}, {52, 49, 23, 18}, {13, 14, 11, 43}, {15, 34, 6, 27},
            {7, 3, 5, 47}, {35, 23, 37, 36}, {38, 37, 7, 50}, {41, 25, 29, 30}};
    private int[] dirData = {117, 136, 55, 140, 136, 200, 162, 119, 217};

    /**
     * Count of stored snapshots. The board as it stands is boardUndoData[currentUndo - 1], and the
     * next snapshot is written at index currentUndo.
     */
    protected int currentUndo = 0;
    private byte[][][] boardUndoData;
    /**
     * Index of the furball now in motion. During a chain it is reassigned to each struck furball
     * in turn, and update, setFurballTargetPos and removeFurball all act on it.
     */
    private byte currentFurball;

    private boolean isActive = false;

    /**
     * Grid coordinates of the cursor, rows 0 to 8 and columns 0 to 6. processKey wraps them at the
     * edges, and doHint and the tutorial steps set them directly.
     */
    public int cursorRow;
    public int cursorCol;
    private int cursorSize;
    private int blinkCursor;
    private boolean cursorToggle;

    private byte furballState;
    private byte gameState;
    private byte newGameState;

    /**
     * numberOfFurballsOnLevel is fixed when the puzzle is built and bounds the update and drop-in
     * loops. numberOfFurballsRemaining is recounted from the grid on every snapshot and every
     * undo.
     */
    protected int numberOfFurballsOnLevel;
    public int numberOfFurballsRemaining;
    protected int currentPuzzle = -1;
    private int complexity = -1;

    /**
     * Indexed [row][col]. Puzzle records carry eight row values, so row 8 is always empty when a
     * puzzle is built, but furballs can slide into it.
     */
    public byte gameBoard[][] = new byte[9][7];
    /**
     * One Furball per possible id. Ids are handed out in reading order as the grid is built, so a
     * layout may hold at most 20 furballs.
     */
    private Furball furballList[] = new Furball[20];
    protected boolean isPopulatingBoard;
    private int numberToPopulate;
    protected boolean isFurballMoving;
    private int accel = 0;
    private int getStarAnimationX, getStarAnimationY, getStarAnimationWidth, getStarAnimationHeight;
    private int maxAccel = 0;
    private boolean isShowStarAnimation = false;

    protected int boardStartX;
    protected int boardStartY;
    private boolean shouldMoveFurball;
    /**
     * The fling queued by processKey or doHint. The direction uses key codes 1 left, 2 right, 3 up
     * and 4 down, and update consumes the queue through moveFurball once no furball is moving.
     */
    private int furballMoveRow, furballMoveCol, furballMoveDir;
    /**
     * Cell the moving furball occupies on the grid. It is cleared when that furball lands
     * elsewhere or leaves the board.
     */
    private int furballCol, furballRow;
    /**
     * Signed speed in pixels per update. It grows by accel every update while a furball moves and
     * restarts at 2 for each furball in a chain.
     */
    private int velocityX = 0;
    private int velocityY = 0;
    public boolean isFurballSelected;
    /**
     * Why the last fling request was refused. hasHitNeighbour means the next cell is occupied;
     * hasMovedOffScreen means the furball is on the edge or has nothing further along the line.
     */
    protected boolean hasHitNeighbour;
    protected boolean hasMovedOffScreen;

    protected Hints2 hints = new Hints2();
    /**
     * Set when a touch lands on a grid cell. It lets one drag produce one fling, and is cleared by
     * that fling or by release when nothing is moving.
     */
    private boolean tapLatch;

    /**
     * Latches for the last-furball burst. The colour image is loaded once and the particles are
     * emitted once; paint re-arms both whenever the remaining count is not 1.
     */
    boolean findColor = false;
    boolean animOnce = true;

    /**
     * Fills all 20 furballList slots once. Later puzzles re-init these objects rather than
     * replacing them, except loadGame, which swaps in a new list. The star image is sized as one
     * seventh of the background width by the header height.
     */
    public Board() {
        velocityX = velocityY = 0;
        complexity = -1;
        currentPuzzle = -1;

        for (int i = 0; i < MAX_UNDOS; i++)
            furballList[i] = new Furball();
        currentUndo = 0;

        maxAccel = Global.screenHeight / 40;

        imgStarAnimation = Utils.loadImage(R.drawable.a1);
        getStarAnimationX = 0;
        getStarAnimationY = 0;
        getStarAnimationWidth = Global.imgBG.getWidth() / 7;
        getStarAnimationHeight = Global.imgHeader.getHeight();
    }

    @Override
    public void init() {
        Global.gameInProgress = Global.newMode;
        hasHitNeighbour = false;
        hasMovedOffScreen = false;

        // Order matters: loadResources sets boardStartX and boardStartY, and addPointerData lays
        // out the touch rectangles from them.
        loadResources();
        addPointerData();

        if (Global.isGameInProgress)
            ;
        //nothing to do

        isActive = true;
    }

    /**
     * Global.useSavedData chooses between keeping the board that loadGame already placed and
     * building a new one. initialHints reaches hints.init only on the new-puzzle path.
     */
    public void startPuzzle(int initialHints) {
        shouldDrawCursor = true;
        isPopulatingBoard = false;

        // Both paths turn the cursor on. Only startNewPuzzle turns the drop-in on again, so a
        // resumed board is interactive at once.
        if (Global.useSavedData)
            startOldPuzzle();
        else
            startNewPuzzle(initialHints);
    }

    /**
     * While isPopulatingBoard is set, processKey and pointerPressed ignore input, so the player
     * cannot act until every furball has dropped in.
     */
    private void startNewPuzzle(int initialHints) {
        isPopulatingBoard = true;
        numberToPopulate = 0;
        populateDelay = 1;

        boolean rotatePuzzle = false;
        int[] frame_list = {1, 2, 0, 3};

        if (Global.gameTutorial) {
            tutorialOffsetX = 0;
            if (rotatePuzzle) {
                {
                    boardLevelData = new int[]{0, 0, 8, 0, 0, 0, 17, 8};
                    tutorialOffsetX = 1;
                }
            } else {
                {
                    // Row values 32 and 68 give furball 0 at (0,5), furballs 1 and 2 at (3,2) and
                    // (3,6), and furball 3 at (4,5). The tutorial steps below place the cursor,
                    // arrows and furballs on these cells.
                    boardLevelData = new int[]{32, 0, 0, 68, 32, 0, 0, 0};
                }
            }

            // The tutorial gives hints.init a move list of all 255 entries.
            boardMoveData = new int[]{255, 255, 255, 255};
            boardMoveDir = 1;

            // Places the cursor on furball 0, the cell tutorialStep3 selects and flings.
            cursorRow = 0;
            cursorCol = tutorialOffsetX + 5;

            // set up clues
            arrowRow = -1;
            arrowCol = -1;

            wrongRow = -1;
            wrongCol = -1;

            isFurballMoving = false;
            accel = 0;
            velocityX = 0;
            velocityY = 0;
        } else {
            readPuzzleData2(R.drawable.compact_level_data);
        }
        numberOfFurballsRemaining = 0;
        // Three Utils.shuffle(5) results are joined into a 15-entry colour list. Furball ids 0 to
        // 14 take their colour from it in order, and ids 15 and up fall back to
        // Utils.randomInt(5).
        int[] colour_list = Utils.shuffle(5);
        int[] colour_list2 = Utils.shuffle(5);
        int[] colour_list3 = Utils.shuffle(5);
        {
            int z = 0;
            int[] temp3 = new int[15];
            for (int i = 0; i < 5; i++)
                temp3[z++] = colour_list[i];
            for (int i = 0; i < 5; i++)
                temp3[z++] = colour_list2[i];
            for (int i = 0; i < 5; i++)
                temp3[z++] = colour_list3[i];
            colour_list = temp3;
        }

        // each set bit of a row value marks a furball; furballs are numbered in reading order
        int n = 0;
        byte id = 0;
        if (rotatePuzzle) {
            byte[][] temp = new byte[8][7];
            for (int i = 0; i < 8; i++) {
                n = boardLevelData[i];
                for (int j = 0; j < 7; j++) {
                    if (n % 2 != 0) {
                        temp[i][j] = id;
                        id++;
                    } else
                        temp[i][j] = CHAR_EMPTY;

                    n >>= 1;
                }
            }
            numberOfFurballsRemaining = id;
            numberOfFurballsOnLevel = id;

            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 7; j++) {
                    if (i >= 7)
                        gameBoard[i][j] = CHAR_EMPTY;
                    else {
                        int index = temp[j][i];
                        gameBoard[i][j] = (byte) index;
                        if (index != CHAR_EMPTY) {
                            furballList[index].init();
                            furballList[index].x = j * 69;
                            furballList[index].y = i * 69;
                            furballList[index].boardX = boardStartX;
                            furballList[index].boardY = boardStartY;
                            if (Global.gameTutorial) {
                                furballList[index].colour = index;
                                furballList[index].orientation = frame_list[index];
                            } else {
                                if (index < colour_list.length)
                                    furballList[index].colour = colour_list[index];
                                else
                                    furballList[index].colour = Utils.randomInt(5);

                                furballList[index].orientation = Utils.randomInt(4);
                            }
                            furballList[index].rollMode = Furball.ROLL_FRONT;
                            furballList[index].frame = 0;
                        }
                    }
                }
            }
        } else {
            // Bit j of a row value is column j, because n is shifted right once per column and
            // bits above 6 are never read. For example, row 0 = 5 (binary 101) and row 1 = 2 give
            // ids 0 and 1 at (0,0) and (0,2), then id 2 at (1,1).
            for (int i = 0; i < 9; i++) {
                if (i < 8)
                    n = boardLevelData[i];
                for (int j = 0; j < 7; j++) {
                    if (i >= 8)
                        gameBoard[i][j] = CHAR_EMPTY;
                    else if (j < 7) {
                        if (n % 2 != 0) {
                            gameBoard[i][j] = id;
                            final int index = id;
                            furballList[index].init();
                            // Pixel positions are relative to the board, as cell times 69. boardX
                            // and boardY carry the board's screen offset separately.
                            furballList[index].x = j * 69;
                            furballList[index].y = i * 69;
                            furballList[index].boardX = boardStartX;
                            furballList[index].boardY = boardStartY;
                            // In the tutorial each furball's colour is its id, and its orientation
                            // comes from frame_list. frame_list has four entries, matching the
                            // four furballs in the tutorial layout.
                            if (Global.gameTutorial) {
                                furballList[index].colour = index;
                                furballList[index].orientation = frame_list[index];
                            } else {
                                if (index < colour_list.length)
                                    furballList[index].colour = colour_list[index];
                                else
                                    furballList[index].colour = Utils.randomInt(5);

                                furballList[index].orientation = Utils.randomInt(4);
                            }
                            furballList[index].rollMode = Furball.ROLL_FRONT;
                            furballList[index].frame = 0;

                            id++;
                        } else
                            gameBoard[i][j] = CHAR_EMPTY;

                        n >>= 1;
                    } else
                        gameBoard[i][j] = CHAR_EMPTY;
                }
            }
            numberOfFurballsRemaining = id;
            numberOfFurballsOnLevel = id;
        }

        if (!Global.gameTutorial) {
            //position change: cursor to furball
            Utils.randomInt(numberOfFurballsOnLevel);
            int temp_i = 0;
            // The cursor starts on furball 0, which is the first furball in reading order.
            cursorRow = (int) (furballList[temp_i].y / 69);
            cursorCol = (int) (furballList[temp_i].x / 69);
        }

        // Gives the drop-in a random order rather than reading order.
        populateOrderList = Utils.shuffle(numberOfFurballsOnLevel);

        hints.init(boardMoveData, boardMoveDir, numberOfFurballsOnLevel, initialHints);

        // Resetting the counter first makes this initial snapshot slot 0. Undo never restores past
        // it, and the call also sets numberOfFurballsRemaining from the new grid.
        currentUndo = 0;
        saveGameBoardState();

        isFurballSelected = false;
        xDir = 0;
        yDir = 0;
        Global.shouldSave = true;
    }

    /**
     * loadGame has already replaced the grid, the snapshots and the furball list. This only clears
     * the selection and direction, so update and setSoftkeys see an idle board.
     */
    private void startOldPuzzle() {
        debugPrintBoard(0, gameBoard);
        isFurballSelected = false;
        xDir = 0;
        yDir = 0;
    }

    /**
     * Each record is 14 bytes: one complexity byte, eight row bytes, four move bytes and one
     * direction byte. Record index is gameLevel*100 + puzzle; for example, level 2 puzzle 5 skips
     * (200+5)*14 = 2870 bytes. If a read throws, the exception is swallowed and fields already
     * assigned keep their new values, so boardLevelData may be a fresh, partly filled array.
     */
    private void readPuzzleData2(int fileName) {
        byte[] data = Utils.loadFileAsByteArray(fileName, this);
        DataInputStream dis;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);

            // Puzzle numbers wrap to 0 at 100 before the offset is computed, so a stored lookup of
            // 100 or more restarts the level.
            int puzzleSizeInBytes = 14;
            int maxPuzzles = 100;
            currentPuzzle = Global.nextPuzzleLookup[Global.gameLevel];
            if (currentPuzzle >= maxPuzzles)
                currentPuzzle = 0;

            dis.skipBytes((Global.gameLevel * maxPuzzles + currentPuzzle) * puzzleSizeInBytes);

            // skip puzzles that have the same complexity as the previous one
            int temp_complexity;
            // Reads each record's complexity byte; if it equals the last loaded puzzle's
            // complexity, the loop skips the other 13 bytes and moves on. For example, with
            // previous complexity 3, records 7 and 8 at 3 and record 9 at 4, record 9 is loaded.
            // Puzzle 99 is always accepted, so the scan cannot run past the level.
            do {
                temp_complexity = dis.readByte();
                if (complexity != temp_complexity || currentPuzzle == (int) (maxPuzzles - 1))
                    break;
                else {
                    dis.skipBytes(puzzleSizeInBytes - 1);
                    currentPuzzle++;
                }
            } while (true);

            //load level data
            boardLevelData = new int[8];
            for (int j = 0; j < 8; j++) {
                boardLevelData[j] = dis.readByte();
            }

            // The move bytes and the direction are read unsigned (0 to 255) and handed to
            // hints.init. The row bytes above are read signed.
            boardMoveData = new int[4];
            for (int j = 0; j < 4; j++) {
                boardMoveData[j] = dis.readUnsignedByte();
            }
            boardMoveDir = dis.readUnsignedByte();

            complexity = temp_complexity;
            dis.close();

            // The next puzzle of this level starts after the one just loaded, including any
            // skipped records.
            Global.nextPuzzleLookup[Global.gameLevel] = (byte) (currentPuzzle + 1);
        } catch (Exception e) {
        }
    }

    @Override
    public void processKey(int currentlySelectedKey) {
        if (isPopulatingBoard)
            return;

        // Keys 5 and 6 toggle the selection. A furball can only become selected when the cursor is
        // on an occupied cell.
        if (currentlySelectedKey == 6 || currentlySelectedKey == 5) {
            if (isFurballSelected)
                isFurballSelected = false;
            else {
                if (gameBoard[cursorRow][cursorCol] != CHAR_EMPTY)
                    isFurballSelected = true;
            }
        } else if (currentlySelectedKey == 1 || currentlySelectedKey == 2 || currentlySelectedKey == 3 || currentlySelectedKey == 4) {
            // With a furball selected, a direction key becomes a fling request, which update
            // starts on its next frame if nothing is moving. The early return skips hint, undo and
            // softkey handling for this key.
            if (isFurballSelected) {
                furballMoveDir = currentlySelectedKey;
                furballMoveRow = cursorRow;
                furballMoveCol = cursorCol;
                shouldMoveFurball = true;
                isFurballSelected = false;
                return;
            }

            if (currentlySelectedKey == 1)
                cursorCol--;
            else if (currentlySelectedKey == 2)
                cursorCol++;
            else if (currentlySelectedKey == 3)
                cursorRow--;
            else if (currentlySelectedKey == 4)
                cursorRow++;

            // Both axes wrap: column -1 becomes 6, column 7 becomes 0, row -1 becomes 8, and row 9
            // becomes 0.
            if (cursorCol < 0)
                cursorCol = 7 - 1;
            else if (cursorCol >= 7)
                cursorCol = 0;

            if (cursorRow < 0)
                cursorRow = 9 - 1;
            else if (cursorRow >= 9)
                cursorRow = 0;
        }

        // Hint (29) and undo (28) act only while nothing is moving. A hint also works when
        // shouldHintsWork is false if the hint button is enabled and the puzzle has failed. Sound
        // 4 marks a hint and sound 3 a refusal.
        if (!isFurballMoving) {
            if (currentlySelectedKey == 29) {
                if (hints.shouldHintsWork()) {
                    doHint();
                    Global.soundToPlay = 4;
                } else if (hints.isHintButtonEnabled && Game.puzzleFailed) {
                    doHint();
                    Global.soundToPlay = 4;
                } else
                    Global.soundToPlay = 3;
            } else if (currentlySelectedKey == 28) {
                // Undo snapshots are only taken when a chain ends, so one undo reverts a whole
                // chain.
                retrieveGameBoardState();
            }
            setSoftkeys();
        }
    }

    /**
     * Loads the queued cell's furball as currentFurball and dispatches on the key direction. The
     * directional method either starts motion or sets one of the refusal flags.
     */
    private void moveFurball() {
        setFurballCurrentPos(furballMoveRow, furballMoveCol);

        hasHitNeighbour = false;
        hasMovedOffScreen = false;
        if (furballMoveDir == 1)
            moveFurballLeft();
        else if (furballMoveDir == 2)
            moveFurballRight();
        else if (furballMoveDir == 3)
            moveFurballUp();
        else if (furballMoveDir == 4)
            moveFurballDown();

        if (hasHitNeighbour || hasMovedOffScreen)
            isFurballSelected = false;

        // Cleared even when the fling was refused, so a refused request is not retried every
        // frame.
        shouldMoveFurball = false;
    }

    /**
     * Refuses the fling (sound 3) when the furball is in column 0, when the next cell to the left
     * is occupied, or when no furball lies further left. Otherwise the target is the cell just
     * right of the nearest furball: a furball at column 5 with the next one at column 1 targets
     * column 2. Direction code 1 is recorded for hints.
     */
    private void moveFurballLeft() {
        boolean hasMoved = false;
        if (furballMoveCol == 0) {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        } else {
            if (gameBoard[furballMoveRow][furballMoveCol - 1] == CHAR_EMPTY) {
                int i;
                for (i = furballMoveCol - 2; i >= 0; i--) {
                    if (gameBoard[furballMoveRow][i] != CHAR_EMPTY) {
                        hasMoved = true;
                        break;
                    }
                }
                if (hasMoved) {
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    // Passes i+1, the cell beside the furball found, as the target. Code 1 makes
                    // setFurballTargetPos record this player move for hints.
                    setFurballTargetPos(furballRow, furballCol, furballRow, i + 1, 1);

                    xDir = -1;
                    yDir = 0;
                    isFurballMoving = true;
                    Global.soundToPlay = 6;
                } else {
                    hasMovedOffScreen = true;
                    Global.soundToPlay = 3;
                }
            } else {
                hasHitNeighbour = true;
                Global.soundToPlay = 3;
            }
        }
    }

    /**
     * Mirror of moveFurballLeft: refused at column 6, against an adjacent furball, or with nothing
     * further right. The target is i-1, beside the nearest furball to the right, and direction
     * code 0 is recorded.
     */
    private void moveFurballRight() {
        boolean hasMoved = false;
        if (furballMoveCol == 6) {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        } else {
            if (gameBoard[furballMoveRow][furballMoveCol + 1] == CHAR_EMPTY) {
                int i;
                for (i = furballMoveCol + 2; i < 7; i++) {
                    if (gameBoard[furballMoveRow][i] != CHAR_EMPTY) {
                        hasMoved = true;
                        break;
                    }
                }
                if (hasMoved) {
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    setFurballTargetPos(furballRow, furballCol, furballRow, i - 1, 0);

                    xDir = 1;
                    yDir = 0;
                    isFurballMoving = true;
                    Global.soundToPlay = 6;
                } else {
                    hasMovedOffScreen = true;
                    Global.soundToPlay = 3;
                }
            } else {
                hasHitNeighbour = true;
                Global.soundToPlay = 3;
            }
        }
    }

    /**
     * Same rule along a column: refused in row 0, against an adjacent furball, or with nothing
     * further up. The target is row i+1, and direction code 3 is recorded.
     */
    private void moveFurballUp() {
        boolean hasMoved = false;
        if (furballMoveRow == 0) {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        } else {
            if (gameBoard[furballMoveRow - 1][furballMoveCol] == CHAR_EMPTY) {
                int i;
                for (i = furballMoveRow - 2; i >= 0; i--) {
                    if (gameBoard[i][furballMoveCol] != CHAR_EMPTY) {
                        hasMoved = true;
                        break;
                    }
                }
                if (hasMoved) {
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    setFurballTargetPos(furballRow, furballCol, i + 1, furballCol, 3);

                    xDir = 0;
                    yDir = -1;
                    isFurballMoving = true;
                    Global.soundToPlay = 6;
                } else {
                    hasMovedOffScreen = true;
                    Global.soundToPlay = 3;
                }
            } else {
                hasHitNeighbour = true;
                Global.soundToPlay = 3;
            }
        }
    }

    /**
     * Same rule downward: refused in row 8, against an adjacent furball, or with nothing further
     * down. The target is row i-1, and direction code 2 is recorded.
     */
    private void moveFurballDown() {
        boolean hasMoved = false;
        if (furballMoveRow == 9 - 1) {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        } else {
            if (gameBoard[furballMoveRow + 1][furballMoveCol] == CHAR_EMPTY) {
                int i;
                for (i = furballMoveRow + 2; i < 9; i++) {
                    if (gameBoard[i][furballMoveCol] != CHAR_EMPTY) {
                        hasMoved = true;
                        break;
                    }
                }
                if (hasMoved) {
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    setFurballTargetPos(furballRow, furballCol, i - 1, furballCol, 2);

                    xDir = 0;
                    yDir = 1;
                    isFurballMoving = true;
                    Global.soundToPlay = 6;
                } else {
                    hasMovedOffScreen = true;
                    Global.soundToPlay = 3;
                }
            } else {
                hasHitNeighbour = true;
                Global.soundToPlay = 3;
            }
        }
    }

    //main game loop
    @Override
    public void update() {
        // Advances one frame: cursor and tutorial blinking, the drop-in, starting a queued fling,
        // moving the current furball, and then landing it and passing the hit on, or removing it
        // once off screen.
        if (!isActive)
            return;

        // cursor blink
        blinkCursor--;
        // Counting down from Global.fps / 10 to below zero takes fps/10 + 1 updates. At 30 fps,
        // cursorToggle flips every 4 updates.
        if (blinkCursor < 0) {
            cursorToggle = !cursorToggle;
            blinkCursor = Global.fps / 10;
        }

        if (Global.gameTutorial) {
            arrowFrame++;
            if (arrowFrame >= arrowBounce.length)
                arrowFrame = 0;
            // The wrong-move marker is shown for 2 × WRONG_TIMER updates and hidden for
            // WRONG_TIMER, since the delay is doubled each time the toggle turns on.
            wrongDelay--;
            if (wrongDelay < 0) {
                wrongToggle = !wrongToggle;
                wrongDelay = WRONG_TIMER;
                if (wrongToggle)
                    wrongDelay += WRONG_TIMER;
            }
        }

        // Reveals one more furball whenever the delay runs out. isPopulatingBoard clears once
        // numberToPopulate reaches the level's furball count.
        if (isPopulatingBoard) {
            populateDelay--;
            if (populateDelay < 0) {
                numberToPopulate++;
                if (numberToPopulate < numberOfFurballsOnLevel)
                    populateDelay = Global.fps / 8;
                else
                    isPopulatingBoard = false;
            }
        }

        // A hint's move keeps the hint's sound (4), which the fling's sound (6) would replace.
        if (shouldMoveFurball) {
            if (!isFurballMoving) {
                // moveFurball sets soundToPlay to 6 or 3, so the value from before the call is
                // kept to restore a hint's 4.
                int sound = Global.soundToPlay;
                moveFurball();
                if (sound == 4)
                    Global.soundToPlay = 4;
            }
        }

        // Acceleration depends on canvas height and is reapplied every update. With accel 4 from
        // rest the furball moves 4, 8, then 12 pixels, 24 in three updates.
        if (isFurballMoving) {
            if (Global.canvasHeight <= 240)
                accel = 2;
            else if (Global.canvasHeight <= 400)
                accel = 4;
            else
                accel = 20;

            velocityX += xDir * accel;
            velocityY += yDir * accel;
            // Only the axis of travel changes position. The velocity on the other axis builds but
            // is never applied.
            if (xDir != 0) {
                furballList[currentFurball].x += velocityX;
            } else {
                furballList[currentFurball].y += velocityY;
            }
            // Sets a static field on Furball, so the value applies to every furball.
            Furball.FRAME_INC = 2;
        }

        //run rolling animation, move ONLY if moving
        for (int i = 0; i < numberOfFurballsOnLevel; i++) {
            if (i != currentFurball || !isFurballMoving) {
                furballList[i].isMoving = false;
                furballList[i].update();
            } else {
                furballList[i].isMoving = true;
                furballList[i].update();

                // moveDir uses the same codes that setFurballTargetPos records for hints: 0 right,
                // 1 left, 2 down, 3 up.
                if (xDir < 0) {
                    furballList[i].moveDir = 1;
                } else if (xDir > 0) {
                    furballList[i].moveDir = 0;
                } else if (yDir < 0) {
                    furballList[i].moveDir = 3;
                } else if (yDir > 0) {
                    furballList[i].moveDir = 2;
                }
            }
        }

        // Arrival test per direction. A target inside the board snaps the furball there and passes
        // the hit on; a target outside the board removes the furball once it has fully left. Until
        // either happens the method returns and waits for the next update.
        if (isFurballMoving) {
            //direction tests
            int currentRow = (int) (furballList[currentFurball].y / 69);
            int currentCol = (int) (furballList[currentFurball].x / 69);
            if (xDir < 0) {
                int i;
                //stop furball at new col
                int tempCol = furballList[currentFurball].targetCol;
                int tempRow = furballList[currentFurball].targetRow;

                // Targets inside the board are always at least column 1 (i+1 with i ≥ 0), so this
                // branch is reached only for the off-board target -1. Past x < -69 the furball is
                // wholly off the grid.
                if (tempCol - 1 < 0) {
                    if (furballList[currentFurball].x < -69) {
                        removeFurball();
                    }
                } else {
                    // Snaps to the exact target pixel to absorb overshoot and shows the star burst
                    // left of the landing cell.
                    if (furballList[currentFurball].x <= furballList[currentFurball].targetX) {
                        furballList[currentFurball].x = furballList[currentFurball].targetX;

                        getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth * 2;
                        getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;
                        isShowStarAnimation = true;
                    } else
                        return;

                    // Commits the landing, then makes the struck furball in the next column
                    // current. For example, A at column 6, B at 3 and C at 2: A lands at 4, B
                    // targets its own column 3 because C is adjacent and passes on at once, then C
                    // targets -1 and flies off.
                    updateFurballOnGameBoard(tempRow, tempCol);
                    furballRow = tempRow;
                    furballCol = tempCol - 1;
                    currentFurball = gameBoard[furballRow][furballCol];

                    boolean hasHit = false;
                    for (i = furballCol - 1; i >= 0; i--) {
                        if (gameBoard[furballRow][i] != CHAR_EMPTY) {
                            hasHit = true;
                            break;
                        }
                    }
                    // With a furball further left, the target is beside it, possibly the struck
                    // furball's own cell. Otherwise -1 sends it off the board. Direction -1 keeps
                    // these chained moves out of the hint history.
                    if (hasHit)
                        setFurballTargetPos(furballRow, furballCol, furballRow, i + 1, -1);
                    else
                        setFurballTargetPos(furballRow, furballCol, furballRow, -1, -1);
                }
            } else if (xDir > 0) {
                int i;
                //stop furball at new col
                int tempCol = furballList[currentFurball].targetCol;
                int tempRow = furballList[currentFurball].targetRow;
                // Targets inside the board are at most column 5 (i-1 with i ≤ 6). The off-board
                // target 7 takes the else branch, which removes the furball once it passes
                // Global.canvasWidth.
                if (tempCol + 1 < 7) {
                    if (furballList[currentFurball].x >= furballList[currentFurball].targetX) {
                        furballList[currentFurball].x = furballList[currentFurball].targetX;

                        isShowStarAnimation = true;
                        getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
                        getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;
                    } else
                        return;

                    updateFurballOnGameBoard(tempRow, tempCol);
                    furballRow = tempRow;
                    furballCol = tempCol + 1;
                    currentFurball = gameBoard[furballRow][furballCol];

                    boolean hasHit = false;
                    for (i = furballCol + 1; i < 7; i++) {
                        if (gameBoard[furballRow][i] != CHAR_EMPTY) {
                            hasHit = true;
                            break;
                        }
                    }
                    if (hasHit)
                        setFurballTargetPos(furballRow, furballCol, furballRow, i - 1, -1);
                    else
                        setFurballTargetPos(furballRow, furballCol, furballRow, 7, -1);
                } else {
                    // The right edge is measured against the canvas width. The downward case below
                    // uses Global.screenHeight instead.
                    if (furballList[currentFurball].x > Global.canvasWidth)
                        removeFurball();
                    else
                        return;
                }
            } else if (yDir < 0) {
                int i;
                //stop furball at new row
                int tempCol = furballList[currentFurball].targetCol;
                int tempRow = furballList[currentFurball].targetRow;
                // As for left: only the off-board target -1 reaches this branch, and the furball
                // is removed once y < -69.
                if (tempRow - 1 < 0) {
                    if (furballList[currentFurball].y < -69)
                        removeFurball();
                    else
                        return;
                } else {
                    if (furballList[currentFurball].y <= furballList[currentFurball].targetY) {
                        furballList[currentFurball].y = furballList[currentFurball].targetY;

                        getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
                        getStarAnimationY = furballList[currentFurball].y;
                        isShowStarAnimation = true;
                    } else
                        return;

                    updateFurballOnGameBoard(tempRow, tempCol);
                    furballRow = tempRow - 1;
                    furballCol = tempCol;
                    currentFurball = gameBoard[furballRow][furballCol];

                    boolean hasHit = false;
                    for (i = furballRow - 1; i >= 0; i--) {
                        if (gameBoard[i][furballCol] != CHAR_EMPTY) {
                            hasHit = true;
                            break;
                        }
                    }
                    if (hasHit)
                        setFurballTargetPos(furballRow, furballCol, i + 1, furballCol, -1);
                    else
                        setFurballTargetPos(furballRow, furballCol, -1, furballCol, -1);
                }
            } else if (yDir > 0) {
                //stop furball at new row
                int tempCol = furballList[currentFurball].targetCol;
                int tempRow = furballList[currentFurball].targetRow;

                int i;
                // Targets inside the board are at most row 7. The off-board target 9 is removed
                // once y passes Global.screenHeight.
                if (tempRow + 1 < 9) {
                    if (furballList[currentFurball].y >= furballList[currentFurball].targetY) {
                        furballList[currentFurball].y = furballList[currentFurball].targetY;

                        getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
                        getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;
                        isShowStarAnimation = true;

                    } else
                        return;

                    updateFurballOnGameBoard(tempRow, tempCol);
                    furballRow = tempRow + 1;
                    furballCol = tempCol;
                    currentFurball = gameBoard[furballRow][furballCol];

                    boolean hasHit = false;
                    for (i = furballRow + 1; i < 9; i++) {
                        if (gameBoard[i][furballCol] != CHAR_EMPTY) {
                            hasHit = true;
                            break;
                        }
                    }
                    if (hasHit)
                        setFurballTargetPos(furballRow, furballCol, i - 1, furballCol, -1);
                    else
                        setFurballTargetPos(furballRow, furballCol, 9, furballCol, -1);
                } else {
                    if (furballList[currentFurball].y > Global.screenHeight)
                        removeFurball();
                    else
                        return;
                }

            }
        }

    }

    /**
     * Commits a landing on the grid. Clearing the start cell before writing the target matters
     * when both are the same cell, as when a hit passes straight through an adjacent furball: the
     * write puts the id back. Velocities restart at 2 for the next furball in the chain.
     */
    private void updateFurballOnGameBoard(int tempRow, int tempCol) {
        velocityX = accel = 2;
        velocityY = accel = 2;
        gameBoard[furballRow][furballCol] = CHAR_EMPTY;
        gameBoard[tempRow][tempCol] = currentFurball;
        furballList[currentFurball].x = tempCol * 69;
        furballList[currentFurball].y = tempRow * 69;
    }

    //set start position
    private void setFurballCurrentPos(int boardRow, int boardCol) {
        furballRow = boardRow;
        furballCol = boardCol;
        // The queued cell must hold a furball, because its value indexes furballList. A selection
        // can only begin on an occupied cell.
        currentFurball = gameBoard[furballRow][furballCol];
        furballList[currentFurball].x = furballCol * 69;
        furballList[currentFurball].y = furballRow * 69;
    }

    /**
     * Snaps the current furball to its last cell and sets the target cell and pixel. Off-board
     * targets -1, 7 and 9 give target pixels -69, 483 and 621. Only calls with a direction other
     * than -1 add to the hint history.
     */
    private void setFurballTargetPos(int lastRow, int lastCol, int boardRow, int boardCol, int dir) {
        furballList[currentFurball].x = lastCol * 69;
        furballList[currentFurball].y = lastRow * 69;
        furballList[currentFurball].targetX = boardCol * 69;
        furballList[currentFurball].targetY = boardRow * 69;
        furballList[currentFurball].targetCol = boardCol;
        furballList[currentFurball].targetRow = boardRow;

        //record hint data
        if (dir != -1)
            hints.recordMove(lastRow, lastCol, dir);
    }

    /**
     * Ends the chain once the last furball has left the board. It clears the cell it last
     * occupied, stops all motion, takes an undo snapshot (which recounts the furballs remaining),
     * flags a save and refreshes the softkeys.
     */
    private void removeFurball() {
        if (Global.gameTutorial)
            furballList[currentFurball].frame = 0;
        xDir = 0;
        yDir = 0;
        accel = 0;
        velocityX = 0;
        velocityY = 0;
        gameBoard[furballRow][furballCol] = CHAR_EMPTY;
        isFurballMoving = false;

        saveGameBoardState();
        debugPrintBoard(0, gameBoard);
        shouldSave = true;
        Global.shouldSave = true;
        setSoftkeys();
    }

    @Override
    public void paint(Canvas g) {
        if (!isActive)
            return;

        // The landing star is drawn for exactly one paint, 40 pixels up and left of the stored
        // point, and then cleared.
        if (isShowStarAnimation) {
            LntView.drawImage(g, imgStarAnimation, getStarAnimationX - 40, getStarAnimationY - 40, 20);

            getStarAnimationX = 0;
            getStarAnimationY = 0;

            isShowStarAnimation = false;
        }

        // When one furball remains outside the tutorial, the burst replaces the furball, whose
        // drawing is skipped further down.
        if (numberOfFurballsRemaining == 1 && !Global.gameTutorial) {
            // find the last furball and pick the star image matching its colour
            try {
                for (int i = 0; i < 9; i++) {
                    if (findColor == true)
                        break;
                    for (int j = 0; j < 7; j++) {
                        if (gameBoard[i][j] == CHAR_EMPTY)
                            continue;
                        int index = gameBoard[i][j];
                        if (findColor == false) {
                            getStarAnimationX = furballList[index].x + furballList[index].boardX;
                            getStarAnimationY = furballList[index].y + furballList[index].boardY;
                            // Colour 0 loads the red image. Its following checks cannot match
                            // colour 0, so red stays. A colour outside 0 to 4 leaves findColor
                            // false and the search moves to the next row, because the inner loop
                            // stops at the first occupied cell of each row.
                            if (furballList[index].colour == 0) {
                                imgStarAnim = Utils.loadImage(R.drawable.red);
                                findColor = true;
                            }
                            if (furballList[index].colour == 1) {
                                imgStarAnim = Utils.loadImage(R.drawable.star);
                                findColor = true;
                            } else if (furballList[index].colour == 2) {
                                imgStarAnim = Utils.loadImage(R.drawable.green);
                                findColor = true;
                            } else if (furballList[index].colour == 3) {
                                imgStarAnim = Utils.loadImage(R.drawable.blue);
                                findColor = true;
                            } else if (furballList[index].colour == 4) {
                                findColor = true;
                                imgStarAnim = Utils.loadImage(R.drawable.pink);
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                System.out.println(" e" + e);
            }
            // The flag is set and cleared within this block on every paint, so the burst is drawn
            // on each paint while one furball remains.
            isStartAnimation = true;
            if (isStartAnimation) {
                if (animOnce) {
                    UnloadParticles();
                    LoadParticles();

                    // Particle positions are fixed point with 14 fraction bits, starting 15 pixels
                    // in from the furball's position.
                    int iX = (getStarAnimationX + 15) << 14;
                    int iY = (getStarAnimationY + 15) << 14;
                    int iRadius = 2;

                    // UnloadParticles has just reset ms_iStarIndex to 0, so this picks the first
                    // entry.
                    int iColor = STAR_COLORS[ms_iStarIndex++ % STAR_COLORS.length];
                    for (int i = 0; i < STAR_PARTICLES; ++i) {
                        // With 512 steps per turn, particle 5 of 20 gets angle 128, a quarter
                        // turn, where SINCOS[128] is 65536. The +127 offset reads roughly the
                        // cosine. Radius 2 gives 131072 units, 8 pixels per update, and the random
                        // jitter stays under one pixel (16384 units).
                        int iAngle = (i * 512) / STAR_PARTICLES;
                        int iVelY = SINCOS[(iAngle) % 512] * iRadius;
                        int iVelX = SINCOS[(iAngle + 127) % 512] * iRadius;
                        iVelX += ms_Random.nextInt() % 16384;
                        iVelY += ms_Random.nextInt() % 16384;
                        // Each update subtracts the acceleration from the velocity. Using velocity
                        // >> 5 gives a drag of 1/32, and the extra -3000 on y adds 3000 to the
                        // downward speed every update. The lifetime limit is 28.
                        InsertParticle(iX, iY, iVelX, iVelY, (iVelX) >> 5, ((iVelY) >> 5) - 3000,
                                (byte) 28, iColor, PART_STARS);
                    }
                    animOnce = false;
                }
                // Draws and advances the particles once per paint, so the burst runs at the paint
                // rate.
                DrawParticles(g, true);
                isStartAnimation = false;
            }
        }

        // During the drop-in, paint returns as soon as numberToPopulate furballs are drawn. That
        // skips the grid pass, the tutorial marks and Utils.resetClip for that frame.
        if (isPopulatingBoard) {
            for (int i = 0; i < numberOfFurballsOnLevel; i++) {
                if (i == numberToPopulate)
                    return;
                else {
                    int index = populateOrderList[i];
                    furballList[index].paint(g);
                }
            }
        }

        //paint game board
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 7; j++) {
                int furballIndex = gameBoard[i][j];
                if (furballIndex != CHAR_EMPTY) {
                    // With one furball left, the grid pass draws nothing, because the burst stands
                    // in for the last furball.
                    if (numberOfFurballsRemaining != 1)
                        furballList[furballIndex].paint(g);
                }
            }
        }
        // Re-arms the burst so the colour search and particle emission run again the next time one
        // furball remains, for example after an undo.
        if (numberOfFurballsRemaining != 1) {
            findColor = false;
            animOnce = true;
        }

        if (Global.gameTutorial) {
            if (imgWrongMove != null && imgArrow != null) {
                if (arrowCol != -1 && arrowRow != -1) {
                    // Adding 34, half of a 69-pixel cell rounded down, puts the mark at the centre
                    // of the cell.
                    int x = boardStartX + arrowCol * 69 + 34;
                    int y = boardStartY + arrowRow * 69 + 34;

                    // The bounce offset cycles through eight steps, 1 up to 5 and back. Horizontal
                    // arrows move in x and vertical ones in y.
                    int offset = arrowBounce[arrowFrame];
                    switch (arrowDir) {
                        case 0:
                            LntView.drawImage(g, imgArrow, x + offset, y, 3);
                            break;
                        case 1:
                            LntView.drawImage(g, imgArrowLeft, x + offset, y, 3);
                            break;
                        case 2:
                            {
                                if (imgArrowUp != null) {
                                    Utils.drawVertFlipImage(g, imgArrowUp, x, y + offset, 3, 0, 0, imgArrow.getWidth(), imgArrow.getHeight());
                                } else {
                                    Utils.drawHFlipRot90Image(g, imgArrow, x, y + offset, 3, 0, 0, imgArrow.getWidth(), imgArrow.getHeight());
                                }
                                break;
                            }
                        case 3:
                            {
                                if (imgArrowUp != null) {
                                    LntView.drawImage(g, imgArrowUp, x, y + offset, 3);
                                } else {
                                    Utils.drawHFlipRot270Image(g, imgArrow, x, y + offset, 3, 0, 0, imgArrow.getWidth(), imgArrow.getHeight());
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
                // The wrong-move mark follows the blink timing set in update and is drawn only
                // while wrongToggle is on.
                if (wrongToggle && wrongCol != -1 && wrongRow != -1) {
                    int x = boardStartX + wrongCol * 69 + 34;
                    int y = boardStartY + wrongRow * 69 + 34;
                    LntView.drawImage(g, imgWrongMove, x, y, 3);
                }
            }
        }

        if (shouldDrawCursor && numberOfFurballsRemaining > 1) {
            int cursorX = cursorCol * 69 + boardStartX;
            int cursorY = cursorRow * 69 + boardStartY;
        }
        Utils.resetClip(g);
    }

    /**
     * Caps the displayed count at the single character "9".
     */
    public String getTotalHints() {
        return hints.totalHints > 9 ? "9" : "" + hints.totalHints;
    }

    protected void loadResources() {
        randX = Math.abs(ms_Random.nextInt() % 360) << 14;
        randY = Math.abs(ms_Random.nextInt() % 500) << 14;
        // Each image is loaded only while its field is null, so repeated init calls reuse the
        // loaded images.
        if (imgArrow == null) {
            imgArrow = Utils.loadImage(R.drawable.arrow_right);
        }
        if (imgArrowLeft == null) {
            imgArrowLeft = Utils.loadImage(R.drawable.arrow_left);
        }
        if (imgArrowUp == null) {
            imgArrowUp = Utils.loadImage(R.drawable.arrow_up);
        }
        if (imgWrongMove == null) {
            imgWrongMove = Utils.loadImage(R.drawable.wrong_move);
        }

        if (imgStarAnim == null) {
            imgStarAnim = Utils.loadImage(R.drawable.star);
        }

        // The board sits flush left, directly below the header. Every pixel position and touch
        // rectangle is offset by these two values.
        boardStartX = 0;
        boardStartY = Global.headerHeight + 0;

    }

    protected void unloadResources() {
        //nothing to do
    }

    /**
     * Chooses the softkey set: select over a furball or blank over an empty cell when idle, and
     * blank-blank while a fling or direction is active. In the tutorial, or when idle with the
     * cursor hidden or at most one furball left, the current mode is kept.
     */
    public void setSoftkeys() {
        if (Global.gameTutorial)
            return;

        if (!isFurballMoving && xDir == 0 && yDir == 0) {
            if (shouldDrawCursor && numberOfFurballsRemaining > 1) {
                //Standing on furball
                if (gameBoard[cursorRow][cursorCol] != CHAR_EMPTY) {
                    SoftKeys.setNewSoftkeyMode(Global.skSelectSettings);
                }
                //Standing on empty square
                else {
                    SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
                }
            }
        }
        //Running animation
        else {
            SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
        }
    }

    /**
     * The first four hints come from the stored solution. After that, hints.testObject works a
     * move out from the current grid. A usable hint queues a fling exactly like a player's
     * selection and direction key.
     */
    private void doHint() {
        int dir;
        // the first hints come from the stored solution, later ones are calculated from the board
        if (hints.currentHint < 4) {
            int[] hintData = hints.getHint();
            cursorRow = hintData[0];
            cursorCol = hintData[1];
            dir = hintData[2];
        } else {
            hints.testObject(gameBoard);
            cursorRow = hints.calculatedRow;
            cursorCol = hints.calculatedCol;
            dir = hints.calculatedDir;
        }
        if (dir != -1) {
            // Maps hint directions to key codes: 0 to 2 (right), 1 to 1 (left), 2 to 4 (down), 3
            // to 3 (up). These are the codes setFurballTargetPos records.
            furballMoveDir = (new int[]{2, 1, 4, 3})[dir];
            furballMoveRow = cursorRow;
            furballMoveCol = cursorCol;
            shouldMoveFurball = true;
            isFurballSelected = false;
        } else {
            // With no usable direction, the cursor goes to (0,0) and currentHint steps back, so
            // the same hint index is tried again next time.
            cursorRow = 0;
            cursorCol = 0;
            hints.currentHint--;
            Utils.trace("HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR!");
        }
    }

    // a move exists when a furball has another furball further along its row or column with a gap in between
    protected boolean isAnyMovePossible() {
        int numYSquares = 9;
        int numXSquares = 7;
        for (int y = 0; y < numYSquares; y++) {
            int nInRow = 0;
            for (int x = 0; x < numXSquares; x++) {
                // nInRow > 1 guarantees an earlier furball, so x ≥ 1 before isEmpty(x - 1, y) is
                // evaluated. For furballs at columns 1 and 4, column 3 is empty when column 4 is
                // reached, so the result is true. Furballs at columns 2 and 3 alone give false.
                if (!isEmpty(x, y) && ++nInRow > 1 && isEmpty(x - 1, y))
                    return true;
            }
        }
        for (int x = 0; x < numXSquares; x++) {
            int nInRow = 0;
            for (int y = 0; y < numYSquares; y++) {
                if (!isEmpty(x, y) && ++nInRow > 1 && isEmpty(x, y - 1))
                    return true;
            }
        }
        return false;
    }

    /**
     * Takes column first and row second, the reverse of the gameBoard index order.
     */
    private boolean isEmpty(int x, int y) {
        return gameBoard[y][x] == CHAR_EMPTY;
    }

    private void changeSoftkeyValues() {
    }

    private void setSoftkeyValues(SoftkeyObject sk) {
    }

    //*** Number Functions ***//
    private void delay(long duration) {
    }

    /**
     * Allocates the 20 snapshot slots on first use. It then stores a fresh copy of the grid at
     * index currentUndo, which must be below the slot count, and recounts
     * numberOfFurballsRemaining from that copy.
     */
    private void saveGameBoardState() {
        byte temp[][];
        int dataSize = MAX_UNDOS;

        //Create memory DataObject to store multiple boards given by undo numbers.
        if (boardUndoData == null) {
            currentUndo = 0;
            boardUndoData = new byte[MAX_UNDOS][9][7];
        } else {
            dataSize = boardUndoData.length;
        }

        numberOfFurballsRemaining = 0;
        temp = new byte[9][7];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 7; j++) {
                temp[i][j] = gameBoard[i][j];
                if (gameBoard[i][j] != CHAR_EMPTY)
                    numberOfFurballsRemaining++;
            }
        }
        boardUndoData[currentUndo] = temp;
        currentUndo++;
    }

    /**
     * Needs at least two snapshots, so the initial board in slot 0 is never popped. For example,
     * after the first move currentUndo is 2; undo makes it 1 and restores slot 0, replacing grid
     * and positions and stepping the hint history back.
     */
    protected void retrieveGameBoardState() {
        if (currentUndo > 1) {
            Global.soundToPlay = 5;
            currentUndo--;
            // The snapshot is shared with boardUndoData, not copied, but each cell is copied into
            // gameBoard, so later moves do not alter it.
            byte temp[][] = boardUndoData[currentUndo - 1];
            numberOfFurballsRemaining = 0;
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 7; j++) {
                    byte index = temp[i][j];
                    gameBoard[i][j] = index;
                    if (index != CHAR_EMPTY) {
                        numberOfFurballsRemaining++;
                        furballList[index].x = j * 69;
                        furballList[index].y = i * 69;
                    }
                }
            }
            hints.undoMove();
        }
        isFurballSelected = false;
    }

    private void debugPrintBoard(int count, byte[][] tempBoard) {
        for (int j = 0; j < 9; j++) {
            for (int k = 0; k < 7; k++) {
                if (tempBoard[j][k] != CHAR_EMPTY) {
                }
            }
        }
    }

    //Print board to standard output
    private void debugPrintBoard(byte[][] tempBoard, int boardHeight, int boardWidth) {
        // Prints one row per line, with "." for an empty cell and the furball id otherwise.
        for (int i = 0; i < boardHeight; i++) {
            for (int j = 0; j < boardWidth; j++) {
                String printChar = ".";
                if (tempBoard[i][j] != CHAR_EMPTY)
                    printChar = "" + tempBoard[i][j];
                System.out.print(printChar);
            }
            System.out.println();
        }
    }

    //*** User Communication Features ***//
    // * Tutorial * //

    private int arrowCol = -1;
    /**
     * Tutorial arrow cell, with -1 hiding it. arrowDir 0 draws the right arrow, 1 the left arrow,
     * 3 the up arrow, and 2 the up arrow through the vertical-flip helper.
     */
    private int arrowRow = -1;
    private int arrowDir = -1;
    /**
     * Eight-step bounce cycle indexed by arrowFrame, which update advances every frame.
     */
    private int[] arrowBounce = new int[]{1, 2, 3, 4, 5, 4, 3, 2};
    private int arrowFrame = 0;

    private int wrongCol = -1, wrongRow = -1;
    private boolean wrongToggle;
    private int wrongDelay = 0;
    /**
     * Global.fps is read when the Board is constructed, so later fps changes do not affect the
     * blink.
     */
    private final int WRONG_TIMER = Global.fps * 1;

    /**
     * Column shift applied to every tutorial cell. It is 0 for the layout startNewPuzzle builds.
     */
    private int tutorialOffsetX = 0;

    /**
     * Puts the cursor on furball 0 at (0,5), then selects it and presses down. The furball heads
     * for row 3, stopping above furball 3 at (4,5), which is then knocked down the empty column
     * and off the board.
     */
    protected void tutorialStep3() {
        wrongRow = -1;
        wrongCol = -1;
        cursorRow = 0;
        cursorCol = tutorialOffsetX + 5;
        processKey(5);
        processKey(4);
    }

    /**
     * Forces the end state of the step 3 fling, whether or not it has finished. Motion stops and
     * any selection is released, furball 0 is placed at (3,5), (4,5) is cleared, and furball 3 is
     * parked at -500, -500 off screen. The arrow and wrong mark then point at (3,4).
     */
    protected void tutorialStep4() {
        if (isFurballMoving) {
            isFurballMoving = false;
            xDir = 0;
            yDir = 0;
            accel = 0;
            velocityX = 0;
            velocityY = 0;
            furballList[0].frame = 0;
        }
        if (isFurballSelected)
            processKey(5);

        boolean rotated = false;
        byte furballNum;
        if (rotated)
            furballNum = 2;
        else
            furballNum = 0;
        // furballNum doubles as the row here, because furball 0 started in row 0.
        gameBoard[furballNum][tutorialOffsetX + 5] = CHAR_EMPTY;
        gameBoard[3][tutorialOffsetX + 5] = furballNum;
        furballList[furballNum].y = 207;
        furballList[furballNum].x = (tutorialOffsetX + 5) * 69;

        if (rotated)
            furballNum = 1;
        else
            furballNum = 3;
        gameBoard[4][tutorialOffsetX + 5] = CHAR_EMPTY;
        // Parks furball 3 off screen by position alone. Its grid cell was cleared just above, so
        // no grid pass draws it.
        furballList[furballNum].y = -500;
        furballList[furballNum].x = -500;

        arrowRow = 3;
        arrowCol = tutorialOffsetX + 4;
        arrowDir = 0;
        wrongRow = 3;
        wrongCol = tutorialOffsetX + 4;
        cursorRow = 3;
        cursorCol = tutorialOffsetX + 5;
    }

    /**
     * Moves the arrow and the wrong mark to (4,5), with the up arrow.
     */
    protected void tutorialStep5() {
        arrowRow = 4;
        arrowCol = tutorialOffsetX + 5;
        arrowDir = 3;
        wrongRow = 4;
        wrongCol = tutorialOffsetX + 5;
    }

    protected void tutorialStep6() {
        arrowRow = -1;
        arrowCol = -1;
        wrongRow = -1;
        wrongCol = -1;
    }

    protected void tutorialStep7() {
    }

    /**
     * Points the left arrow at (3,6) with the cursor at (3,5). These are fixed cells, not read
     * from the grid.
     */
    protected void tutorialStep8() {
        arrowRow = 3;
        arrowCol = tutorialOffsetX + 6;
        arrowDir = 1;
        cursorRow = 3;
        cursorCol = tutorialOffsetX + 5;
    }

    /**
     * Points the right arrow at (3,2) and puts the cursor at (3,3). These cells are absolute and
     * do not add tutorialOffsetX.
     */
    protected void tutorialStep9() {
        arrowRow = 3;
        arrowCol = 2;
        arrowDir = 0;
        cursorRow = 3;
        cursorCol = 3;
    }

    protected void tutorialStep10() {
        arrowRow = -1;
        arrowCol = -1;
    }

    protected void autoSave() {
    }

    protected void saveGame(DataOutputStream dos) {
        try {
            // Layout: four header bytes, 63 grid bytes, 20×63 = 1260 snapshot bytes, one
            // undo-position byte and 20×6 = 120 furball bytes, so 1448 bytes precede the hint
            // data. writeByte keeps only the low 8 bits of each value.
            dos.writeByte(complexity);
            // Stores the puzzle number minus one. loadGame reads the value back without adjusting
            // it.
            dos.writeByte(currentPuzzle - 1);
            dos.writeByte(numberOfFurballsRemaining);
            dos.writeByte(numberOfFurballsOnLevel);

            int r, c;

            //main board
            for (r = 0; r < 9; r++)
                for (c = 0; c < 7; c++)
                    dos.writeByte(gameBoard[r][c]);

            //copy of previous moves
            for (int i = 0; i < MAX_UNDOS; i++)
                for (r = 0; r < 9; r++)
                    for (c = 0; c < 7; c++)
                        dos.writeByte(boardUndoData[i][r][c]);

            //position data
            dos.writeByte(currentUndo);

            //list data
            for (int i = 0; i < MAX_UNDOS; i++) {
                dos.writeShort(furballList[i].x);
                dos.writeShort(furballList[i].y);
                dos.writeByte(furballList[i].colour);
                dos.writeByte(furballList[i].orientation);
            }

            hints.saveGame(dos);
        } catch (Exception e) {
            Utils.trace("****************************Error saving Board.java");
        }
    }

    /**
     * Reads everything into locals and assigns the fields only after every read, including
     * hints.loadGame, has succeeded. A failure before that leaves complexity, the grid, the
     * snapshots and the furball list unchanged. Bytes are read signed, so only values up to 127
     * come back unchanged.
     */
    protected void loadGame(DataInputStream dis) {
        try {
            int newComplexity = dis.readByte();
            int newPuzzle = dis.readByte();
            int newRemaining = dis.readByte();
            int newOnLevel = dis.readByte();

            int r, c;
            //main board
            byte[][] newBoard = new byte[9][7];
            for (r = 0; r < 9; r++)
                for (c = 0; c < 7; c++)
                    newBoard[r][c] = dis.readByte();

            //copy of previous moves
            byte[][][] newUndoData = new byte[MAX_UNDOS][9][7];
            for (int i = 0; i < MAX_UNDOS; i++)
                for (r = 0; r < 9; r++)
                    for (c = 0; c < 7; c++)
                        newUndoData[i][r][c] = dis.readByte();

            //position data
            int newUndo = dis.readByte();

            //list data
            Furball[] newList = new Furball[MAX_UNDOS];
            for (int i = 0; i < MAX_UNDOS; i++) {
                newList[i] = new Furball();
                newList[i].init();
                newList[i].x = dis.readShort();
                newList[i].y = dis.readShort();
                newList[i].colour = dis.readByte();
                newList[i].orientation = dis.readByte();
                newList[i].boardX = boardStartX;
                newList[i].boardY = boardStartY;
            }
            // Positions of furballs on the grid are rebuilt from their cells, overriding the saved
            // pixels. Furballs not on the grid keep their saved positions.
            for (r = 0; r < 9; r++)
                for (c = 0; c < 7; c++) {
                    int b = newBoard[r][c];
                    if (b != CHAR_EMPTY) {
                        newList[b].x = c * 69;
                        newList[b].y = r * 69;
                    }
                }
            hints.loadGame(dis);
            complexity = newComplexity;
            currentPuzzle = newPuzzle;
            numberOfFurballsRemaining = newRemaining;
            numberOfFurballsOnLevel = newOnLevel;
            gameBoard = newBoard;
            boardUndoData = newUndoData;
            currentUndo = newUndo;
            furballList = newList;
        } catch (Exception e) {
            Utils.trace("****************************Error loading Board.java");
        }
    }

    //** Touch **//
    @Override
    public void pointerPressed(int touchX, int touchY) {
        // Touches are ignored during a fling or the drop-in, and after a tap has latched until
        // release.
        if (isFurballMoving || isPopulatingBoard)
            return;
        if (tapLatch || pointerData == null)
            return;

        int touchOption = Utils.getPointerItem(pointerData, touchX, touchY);
        if (touchOption >= 0) {
            tapX = touchX;
            tapY = touchY;

            // Rectangles are numbered in reading order, so index 23 is row 3, column 2.
            int targetRow = (int) (touchOption / 7);
            int targetCol = touchOption % 7;
            // Moves the cursor with repeated down and right presses, relying on wrap-around. From
            // row 7 to row 1 takes three presses: 8, 0, 1.
            while (targetRow != cursorRow)
                processKey(4);
            while (targetCol != cursorCol)
                processKey(2);

            tapLatch = true;
        }
    }

    private int tapX, tapY;
    protected int[][] pointerData;

    @Override
    public void pointerDragged(int touchX, int touchY) {
        if (isFurballMoving)
            return;
        if (!tapLatch) {
            tapLatch = false;
            return;
        }

        if (pointerData == null)
            return;
        // A drag longer than 34 pixels, about half a cell, selects and flings. Horizontal distance
        // is checked first, so 40 left and 50 up flings left.
        final int slideDist = 34;
        if (tapX - touchX > slideDist) {
            processKey(5);
            processKey(1);
            tapLatch = false;
        } else if (touchX - tapX > slideDist) {
            processKey(5);
            processKey(2);
            tapLatch = false;
        } else if (tapY - touchY > slideDist) {
            processKey(5);
            processKey(3);
            tapLatch = false;
        } else if (touchY - tapY > slideDist) {
            processKey(5);
            processKey(4);
            tapLatch = false;
        }
    }

    @Override
    public void pointerReleased(int touchX, int touchY) {
        // Release during a fling keeps the latch, so the drag that started the fling cannot start
        // another.
        if (!isFurballMoving)
            tapLatch = false;
    }

    private void addPointerData() {
        // 63 rectangles of 69 by 69, one per cell, starting at the board origin. The touch index
        // is row*7 + col.
        pointerData = new int[63][4];
        int n = 0;
        int y = boardStartY;
        for (int i = 0; i < 9; i++) {
            int x = boardStartX;
            for (int j = 0; j < 7; j++) {
                pointerData[n][0] = x;
                pointerData[n][1] = y;
                pointerData[n][2] = 69;
                pointerData[n][3] = 69;
                n++;
                x += 69;
            }
            y += 69;
        }
    }

    /**
     * Because InsertParticle requires ms_iMaxParticle + 1 < 50, at most 49 particles can be live.
     */
    public static final short MAX_PARTICLE = 50;

    static final byte PART_SPARK = 0;
    static final byte PART_STARS = 1;

    private static boolean isStartAnimation = false;
    public static final int PART_PRECISIONBITS = 14;
    static final int STAR_PARTICLES = 20;
    static final int[] STAR_COLORS = {0xFF9999, 0x9999FF, 0x99FF99, 0xFFFF66};
    /**
     * Fixed seed 0, so the jitter sequence repeats identically on each run.
     */
    private static Random ms_Random = new Random(0L);
    static int ms_iStarIndex;
    /**
     * Static because DrawParticles is static and draws every particle with this image. Each new
     * last-furball colour search replaces it.
     */
    private static Bitmap imgStarAnim;
    private Bitmap imgCursor;
    private Bitmap imgStarAnimation;
    private Bitmap imgArrow;
    private Bitmap imgArrowLeft;
    private Bitmap imgArrowUp;
    private Bitmap imgWrongMove;
    private int randX, randY;
    private static int[][] dirList = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    private int xDir, yDir;

    // sine table, 512 steps per turn, scaled by 65536
    public static int[] SINCOS = {
            0, 804, 1608, 2412, 3215, 4018, 4821, 5622, 6423, 7223, 8022, 8819, 9616, 10410, 11204, 11995,
            12785, 13573, 14359, 15142, 15923, 16702, 17479, 18253, 19024, 19792, 20557, 21319, 22078, 22833, 23586, 24334,
            25079, 25820, 26557, 27291, 28020, 28745, 29465, 30181, 30893, 31600, 32302, 32999, 33692, 34379, 35061, 35738,
            36409, 37075, 37736, 38390, 39039, 39682, 40319, 40950, 41575, 42194, 42806, 43412, 44011, 44603, 45189, 45768,
            46340, 46906, 47464, 48015, 48558, 49095, 49624, 50146, 50660, 51166, 51665, 52155, 52639, 53114, 53581, 54040,
            54491, 54933, 55368, 55794, 56212, 56621, 57022, 57414, 57797, 58172, 58538, 58895, 59243, 59583, 59913, 60235,
            60547, 60850, 61144, 61429, 61705, 61971, 62228, 62475, 62714, 62942, 63162, 63371, 63571, 63762, 63943, 64115,
            64276, 64428, 64571, 64703, 64826, 64939, 65043, 65136, 65220, 65294, 65358, 65412, 65457, 65491, 65516, 65531,
            65536, 65531, 65516, 65491, 65457, 65412, 65358, 65294, 65220, 65136, 65043, 64939, 64826, 64703, 64571, 64428,
            64276, 64115, 63943, 63762, 63571, 63371, 63162, 62942, 62714, 62475, 62228, 61971, 61705, 61429, 61144, 60850,
            60547, 60235, 59913, 59583, 59243, 58895, 58538, 58172, 57797, 57414, 57022, 56621, 56212, 55794, 55368, 54933,
            54491, 54040, 53581, 53114, 52639, 52155, 51665, 51166, 50660, 50146, 49624, 49095, 48558, 48015, 47464, 46906,
            46340, 45768, 45189, 44603, 44011, 43412, 42806, 42194, 41575, 40950, 40319, 39682, 39039, 38390, 37736, 37075,
            36409, 35738, 35061, 34379, 33692, 32999, 32302, 31600, 30893, 30181, 29465, 28745, 28020, 27291, 26557, 25820,
            25079, 24334, 23586, 22833, 22078, 21319, 20557, 19792, 19024, 18253, 17479, 16702, 15923, 15142, 14359, 13573,
            12785, 11995, 11204, 10410, 9616, 8819, 8022, 7223, 6423, 5622, 4821, 4018, 3215, 2412, 1608, 804,
            0, -804, -1608, -2412, -3215, -4018, -4821, -5622, -6423, -7223, -8022, -8819, -9616, -10410, -11204, -11995,
            -12785, -13573, -14359, -15142, -15923, -16702, -17479, -18253, -19024, -19792, -20557, -21319, -22078, -22833, -23586, -24334,
            -25079, -25820, -26557, -27291, -28020, -28745, -29465, -30181, -30893, -31600, -32302, -32999, -33692, -34379, -35061, -35738,
            -36409, -37075, -37736, -38390, -39039, -39682, -40319, -40950, -41575, -42194, -42806, -43412, -44011, -44603, -45189, -45768,
            -46340, -46906, -47464, -48015, -48558, -49095, -49624, -50146, -50660, -51166, -51665, -52155, -52639, -53114, -53581, -54040,
            -54491, -54933, -55368, -55794, -56212, -56621, -57022, -57414, -57797, -58172, -58538, -58895, -59243, -59583, -59913, -60235,
            -60547, -60850, -61144, -61429, -61705, -61971, -62228, -62475, -62714, -62942, -63162, -63371, -63571, -63762, -63943, -64115,
            -64276, -64428, -64571, -64703, -64826, -64939, -65043, -65136, -65220, -65294, -65358, -65412, -65457, -65491, -65516, -65531,
            -65536, -65531, -65516, -65491, -65457, -65412, -65358, -65294, -65220, -65136, -65043, -64939, -64826, -64703, -64571, -64428,
            -64276, -64115, -63943, -63762, -63571, -63371, -63162, -62942, -62714, -62475, -62228, -61971, -61705, -61429, -61144, -60850,
            -60547, -60235, -59913, -59583, -59243, -58895, -58538, -58172, -57797, -57414, -57022, -56621, -56212, -55794, -55368, -54933,
            -54491, -54040, -53581, -53114, -52639, -52155, -51665, -51166, -50660, -50146, -49624, -49095, -48558, -48015, -47464, -46906,
            -46340, -45768, -45189, -44603, -44011, -43412, -42806, -42194, -41575, -40950, -40319, -39682, -39039, -38390, -37736, -37075,
            -36409, -35738, -35061, -34379, -33692, -32999, -32302, -31600, -30893, -30181, -29465, -28745, -28020, -27291, -26557, -25820,
            -25079, -24334, -23586, -22833, -22078, -21319, -20557, -19792, -19024, -18253, -17479, -16702, -15923, -15142, -14359, -13573,
            -12785, -11995, -11204, -10410, -9616, -8819, -8022, -7223, -6423, -5622, -4821, -4018, -3215, -2412, -1608, -804};

    /**
     * Permutation of slot indices. The first ms_iMaxParticle entries name live slots in the
     * parallel arrays below, and a char serves as a small unsigned index.
     */
    public static char[] ms_Particles = new char[MAX_PARTICLE];

    static {
        for (int p = 0; p < MAX_PARTICLE; ++p) {
            ms_Particles[p] = (char) p;
        }
    }

    public static int ms_iMaxParticle = 0;
    /**
     * Parallel per-slot arrays: age and lifetime, fixed-point position, velocity and acceleration,
     * two colours and the particle type. All are static, so every Board shares one particle
     * system.
     */
    static int[] ms_pTime = new int[MAX_PARTICLE];
    static int[] ms_pTimeLimit = new int[MAX_PARTICLE];
    static int[] ms_pPosX = new int[MAX_PARTICLE];
    static int[] ms_pPosY = new int[MAX_PARTICLE];
    static int[] ms_pVelX = new int[MAX_PARTICLE],
            ms_pVelY = new int[MAX_PARTICLE];
    static int[] ms_pAccX = new int[MAX_PARTICLE],
            ms_pAccY = new int[MAX_PARTICLE];
    static int[][] ms_pColor = new int[MAX_PARTICLE][2];
    static byte[] ms_pType = new byte[MAX_PARTICLE];

    /**
     * Reallocates every array and rebuilds the identity permutation. It must follow
     * UnloadParticles before InsertParticle, because Unload nulls the arrays and zeroes the live
     * count.
     */
    void LoadParticles() {
        ms_Particles = new char[MAX_PARTICLE];
        for (int p = 0; p < MAX_PARTICLE; ++p)
            ms_Particles[p] = (char) p;

        ms_pTime = new int[MAX_PARTICLE];
        ms_pTimeLimit = new int[MAX_PARTICLE];
        ms_pPosX = new int[MAX_PARTICLE];
        ms_pPosY = new int[MAX_PARTICLE];
        ms_pVelX = new int[MAX_PARTICLE];
        ms_pVelY = new int[MAX_PARTICLE];
        ms_pAccX = new int[MAX_PARTICLE];
        ms_pAccY = new int[MAX_PARTICLE];
        ms_pColor = new int[MAX_PARTICLE][2];
        ms_pType = new byte[MAX_PARTICLE];
    }

    /**
     * Drops all particles and resets the live count and the colour index. Any particle call other
     * than LoadParticles fails until Load runs.
     */
    void UnloadParticles() {
        ms_iStarIndex = 0;
        ms_Particles = null;
        ms_iMaxParticle = 0;
        ms_pTime = null;
        ms_pTimeLimit = null;
        ms_pPosX = null;
        ms_pPosY = null;
        ms_pVelX = null;
        ms_pVelY = null;
        ms_pAccX = null;
        ms_pAccY = null;
        ms_pColor = null;
        ms_pType = null;
    }

    /**
     * Writes into the slot named by the next unused permutation entry and increases the live
     * count. Silently does nothing when the pool is full.
     */
    static void InsertParticle(int _iPosX, int _iPosY, int _iVelX, int _iVelY, int _iAccX, int _iAccY, byte _iTime, int _iColor, byte _iType) {
        // The + 1 keeps one slot unused, so 49 is the live maximum.
        if (ms_iMaxParticle + 1 < MAX_PARTICLE) {
            int iIndex = ms_Particles[ms_iMaxParticle];
            ms_pTime[iIndex] = 0;
            ms_pTimeLimit[iIndex] = _iTime;
            ms_pPosX[iIndex] = _iPosX;
            ms_pPosY[iIndex] = _iPosY;
            ms_pVelX[iIndex] = _iVelX;
            ms_pVelY[iIndex] = _iVelY;
            ms_pAccX[iIndex] = _iAccX;
            ms_pAccY[iIndex] = _iAccY;
            ms_pColor[iIndex][0] = _iColor;
            ms_pColor[iIndex][1] = 0xFFFFFF;
            ms_pType[iIndex] = _iType;
            ++ms_iMaxParticle;
        }
    }

    /**
     * Draws each live particle at its fixed-point position shifted down to pixels, then ages and
     * moves it when _bRun is set. With lifetime 28, a particle is drawn 30 times and moved 29
     * times before removal. Both particle types are handled identically.
     */
    static void DrawParticles(Canvas _g, boolean _bRun) {
        int p = 0;
        while (p < ms_iMaxParticle) {
            int iIndex = ms_Particles[p];
            if (ms_pType[iIndex] == PART_SPARK) {
                LntView.setColor(ms_pColor[iIndex][0]);
                LntView.drawImage(_g, imgStarAnim, ms_pPosX[iIndex] >> PART_PRECISIONBITS, ms_pPosY[iIndex] >> PART_PRECISIONBITS, 3);
                // A particle also dies when both velocity components are exactly zero. In that
                // case the short-circuit skips the age increment.
                if (_bRun && ((ms_pVelX[iIndex] == 0 && ms_pVelY[iIndex] == 0) || ms_pTime[iIndex]++ > ms_pTimeLimit[iIndex])) {
                    // swap the dead particle to the end; the swapped-in one is handled at the same position
                    char iPrev = ms_Particles[p];
                    ms_Particles[p] = ms_Particles[ms_iMaxParticle - 1];
                    ms_Particles[ms_iMaxParticle - 1] = iPrev;
                    --ms_iMaxParticle;
                    continue;
                } else {
                    // Position moves by the old velocity before the acceleration is subtracted, so
                    // each step uses the velocity from the end of the previous update.
                    ms_pPosX[iIndex] += ms_pVelX[iIndex];
                    ms_pPosY[iIndex] += ms_pVelY[iIndex];
                    ms_pVelX[iIndex] -= ms_pAccX[iIndex];
                    ms_pVelY[iIndex] -= ms_pAccY[iIndex];
                }
            } else if (ms_pType[iIndex] == PART_STARS) {
                LntView.setColor(ms_pColor[iIndex][0]);
                LntView.drawImage(_g, imgStarAnim, ms_pPosX[iIndex] >> PART_PRECISIONBITS, ms_pPosY[iIndex] >> PART_PRECISIONBITS, 3);
                if (_bRun && ((ms_pVelX[iIndex] == 0 && ms_pVelY[iIndex] == 0) || ms_pTime[iIndex]++ > ms_pTimeLimit[iIndex])) {
                    char iPrev = ms_Particles[p];
                    ms_Particles[p] = ms_Particles[ms_iMaxParticle - 1];
                    ms_Particles[ms_iMaxParticle - 1] = iPrev;
                    --ms_iMaxParticle;
                    continue;
                } else {
                    ms_pPosX[iIndex] += ms_pVelX[iIndex];
                    ms_pPosY[iIndex] += ms_pVelY[iIndex];
                    ms_pVelX[iIndex] -= ms_pAccX[iIndex];
                    ms_pVelY[iIndex] -= ms_pAccY[iIndex];
                }
            }
            p++;
        }
    }
}
