/*
 * Keeps an 8x8 grid of furball ids. The player puts a cursor on a furball by key or tap and flings
 * it in one direction until it reaches the next furball in that line. The struck furball then
 * carries on the same way, and the last furball in the chain leaves the board. startPuzzle builds
 * the grid from eight row bitmasks, taken from a tutorial layout or a level resource. Each frame,
 * update moves any flying furball and hands the flight on at each impact, and paint draws the
 * board. Every finished fling pushes a grid snapshot onto an undo stack, and the player's first
 * leg is recorded with the hints object. The static particle arrays give a star burst once a
 * single furball remains. init must run before startPuzzle, because furball offsets and tap
 * rectangles take their values from boardStartX/boardStartY, which loadResources sets.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public class Board implements BaseObject, Constants
{
    /**
     * Pixel origin of the grid on screen, set in loadResources. Furball x/y are relative to it,
     * and each cell is 30 pixels square.
     */
    protected int boardStartX;
    protected int boardStartY;
    private int randX;
    private int randY;

    private static byte CHAR_FURBALL = 0;
    /**
     * A cell holding -1 is empty; any other value in gameBoard is an index into furballList.
     */
    private static byte CHAR_EMPTY = -1;
    /**
     * Cursor cell. processKey wraps both values within 0..7, so moving left from column 0 lands on
     * column 7.
     */
    public int cursorCol;
    public int cursorRow;
    private int cursorSize;
    /**
     * Indexed [row][col]. It holds furball ids or CHAR_EMPTY.
     */
    public byte[][] gameBoard;
    /**
     * Toggled by the select keys. While it is set, a direction key queues a fling instead of
     * moving the cursor.
     */
    public boolean isFurballSelected;
    public boolean shouldDrawCursor = false;
    private Bitmap imgCursor;
    private Bitmap imgArrow;
    private Bitmap imgArrowLeft;
    private Bitmap imgArrowUp;
    private Bitmap imgWrongMove;
    public boolean shouldSave = false;
    /**
     * Unit direction of the current flight, each -1, 0 or 1. A nonzero value also makes
     * setSoftkeys show blank keys.
     */
    private int xDir;
    private int yDir;
    /**
     * Id of the furball now in flight. It is reassigned to the struck neighbour each time the
     * flight is handed on.
     */
    private byte currentFurball;
    private byte gameState;
    private byte newGameState;
    /**
     * Frame countdown that flips cursorToggle every Global.fps / 10 frames.
     */
    private int blinkCursor;
    private boolean cursorToggle;
    /**
     * Screen point where the current press began. pointerDragged measures the swipe distance from
     * it.
     */
    private int tapX;
    private int tapY;
    /**
     * Set by a press on a cell, cleared by a swipe or a release, so one press produces at most one
     * fling.
     */
    private boolean tapLatch;
    private boolean isActive = false;
    private int[][] levelData;
    private int[][] moveData;
    private int[] dirData;
    /**
     * Eight row bitmasks. Bit x of entry y set means a furball in column x of that row, before any
     * transposing.
     */
    private int[] boardLevelData;
    /**
     * Passed unchanged to hints.init together with boardMoveDir and the furball count.
     */
    private int[] boardMoveData;
    private int boardMoveDir;
    /**
     * Up to MAX_UNDOS grid snapshots. currentUndo counts the stored ones, so the newest sits at
     * currentUndo - 1.
     */
    private byte[][][] boardUndoData;
    protected int currentUndo = 0;
    private static final int MAX_UNDOS = 20;
    /**
     * Index of the last puzzle read within the current level's block of 100 records, or -1 before
     * any read.
     */
    protected int currentPuzzle = -1;
    /**
     * First byte of the last puzzle record read. readPuzzleData2 skips following records whose
     * first byte equals it.
     */
    private int complexity = -1;
    private int accel = 0; //acceleration
    /**
     * Set to a fortieth of the screen height in the constructor.
     */
    private int maxAccel = 0;
    private boolean isShowStarAnimation = false;
    /**
     * Column shift applied to every tutorial cell when the transposed layout is used: 1 in that
     * case, 0 otherwise.
     */
    private int tutorialOffsetX = 0;
    /**
     * Pixels per frame added to the flying furball's position. The sign follows xDir/yDir.
     */
    private int velocityX = 0;
    private int velocityY = 0;
    /**
     * Recounted from the grid by saveGameBoardState and retrieveGameBoardState. When it is 1,
     * paint hides the grid and plays the star burst.
     */
    public int numberOfFurballsRemaining;
    /**
     * Number of ids the current puzzle placed. update and paint loop over furballList up to this
     * count.
     */
    protected int numberOfFurballsOnLevel;
    /**
     * Frames left before the next furball is revealed during the opening populate animation.
     */
    private int populateDelay;

    /**
     * How many furballs are visible so far in the populate animation, in populateOrderList order.
     */
    private int numberToPopulate;
    protected boolean isPopulatingBoard;
    private int[] populateOrderList;
    /**
     * One {x, y, width, height} rectangle per cell, in row-major order, so entry row * 8 + col
     * covers that cell.
     */
    protected int[][] pointerData;

    private byte furballState;
    private static int FURBALL_STOPPED = 0;
    private static int FURBALL_SELECTED = 1;
    private static int FURBALL_ROLLING = 2;
    /**
     * Fixed pool of 20 furballs addressed by grid id, so a puzzle's ids must stay below 20.
     */
    private Furball[] furballList;
    /**
     * Grid cell of the furball now in flight. removeFurball clears this cell when that furball
     * leaves the board.
     */
    private int furballRow;
    private int furballCol;
    /**
     * Fling request from processKey or doHint. update consumes it through moveFurball once no
     * furball is flying.
     */
    private int furballMoveRow;
    private int furballMoveCol;
    private int furballMoveDir;
    private boolean shouldMoveFurball;
    private static int[][] dirList = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    /**
     * Records the player's flings and supplies hint moves. It is initialised per puzzle and saved
     * with the board.
     */
    protected Hints2 hints;
    /**
     * True from a fling that found a furball ahead until the last furball in the chain leaves the
     * board in removeFurball.
     */
    protected boolean isFurballMoving;
    /**
     * Set when the cell next to the flung furball is occupied; hasMovedOffScreen is set when
     * nothing lies ahead. Either one refuses the fling.
     */
    protected boolean hasHitNeighbour;
    protected boolean hasMovedOffScreen;

    //*****  Particle variables ******//
    public static final short MAX_PARTICLE = 50;
    /**
     * Particle positions and velocities hold pixels shifted left by this many bits; drawing shifts
     * them back right.
     */
    public static final int PART_PRECISIONBITS = 16;  // fixed-point fraction bits

    /**
     * Fixed seed, so the particle jitter repeats the same sequence on every run.
     */
    private static Random ms_Random = new Random(0);
    private static boolean isStartAnimation = false;

    /**
     * Image drawn for every particle. paint reloads it to match the colour of the last remaining
     * furball.
     */
    private static Bitmap imgStarAnim;

    // particle type constants
    final static byte PART_SPARK = 0;
    /**
     * Both particle types are advanced and drawn the same way in DrawParticles.
     */
    final static byte PART_STARS = 1;

    // particle array - maintains a list of the current particles:

    // array stack
    public static final char[] ms_Particles = new char[MAX_PARTICLE];

    // number of active particles
    public static int ms_iMaxParticle;

    //  particles constants and variables
    static final int STAR_PARTICLES = 20; // number of star particles
    /**
     * Incremented on each burst, so successive bursts take the next entry of STAR_COLORS in turn.
     */
    static int ms_iStarIndex;   // for sequential colorful stars

    /**
     * Colour values given to particles. Each burst uses one entry, chosen in turn with
     * ms_iStarIndex modulo the table length.
     */
    static final int[] STAR_COLORS =
    {0xFF9999, 0x9999FF, 0x99FF99, 0xFFFF66};

    // sine table, 512 steps per full circle, 16-bit fixed point
    public static int[] SINCOS = new int[]
            {
                    0, 804, 1608, 2412, 3215, 4018, 4821, 5622,
                    6423, 7223, 8022, 8819, 9616, 10410, 11204, 11995,
                    12785, 13573, 14359, 15142, 15923, 16702, 17479, 18253,
                    19024, 19792, 20557, 21319, 22078, 22833, 23586, 24334,
                    25079, 25820, 26557, 27291, 28020, 28745, 29465, 30181,
                    30893, 31600, 32302, 32999, 33692, 34379, 35061, 35738,
                    36409, 37075, 37736, 38390, 39039, 39682, 40319, 40950,
                    41575, 42194, 42806, 43412, 44011, 44603, 45189, 45768,
                    46340, 46906, 47464, 48015, 48558, 49095, 49624, 50146,
                    50660, 51166, 51665, 52155, 52639, 53114, 53581, 54040,
                    54491, 54933, 55368, 55794, 56212, 56621, 57022, 57414,
                    57797, 58172, 58538, 58895, 59243, 59583, 59913, 60235,
                    60547, 60850, 61144, 61429, 61705, 61971, 62228, 62475,
                    62714, 62942, 63162, 63371, 63571, 63762, 63943, 64115,
                    64276, 64428, 64571, 64703, 64826, 64939, 65043, 65136,
                    65220, 65294, 65358, 65412, 65457, 65491, 65516, 65531,
                    65536, 65531, 65516, 65491, 65457, 65412, 65358, 65294,
                    65220, 65136, 65043, 64939, 64826, 64703, 64571, 64428,
                    64276, 64115, 63943, 63762, 63571, 63371, 63162, 62942,
                    62714, 62475, 62228, 61971, 61705, 61429, 61144, 60850,
                    60547, 60235, 59913, 59583, 59243, 58895, 58538, 58172,
                    57797, 57414, 57022, 56621, 56212, 55794, 55368, 54933,
                    54491, 54040, 53581, 53114, 52639, 52155, 51665, 51166,
                    50660, 50146, 49624, 49095, 48558, 48015, 47464, 46906,
                    46340, 45768, 45189, 44603, 44011, 43412, 42806, 42194,
                    41575, 40950, 40319, 39682, 39039, 38390, 37736, 37075,
                    36409, 35738, 35061, 34379, 33692, 32999, 32302, 31600,
                    30893, 30181, 29465, 28745, 28020, 27291, 26557, 25820,
                    25079, 24334, 23586, 22833, 22078, 21319, 20557, 19792,
                    19024, 18253, 17479, 16702, 15923, 15142, 14359, 13573,
                    12785, 11995, 11204, 10410, 9616, 8819, 8022, 7223,
                    6423, 5622, 4821, 4018, 3215, 2412, 1608, 804,
                    0, -804, -1608, -2412, -3215, -4018, -4821, -5622,
                    -6423, -7223, -8022, -8819, -9616, -10410, -11204, -11995,
                    -12785, -13573, -14359, -15142, -15923, -16702, -17479, -18253,
                    -19024, -19792, -20557, -21319, -22078, -22833, -23586, -24334,
                    -25079, -25820, -26557, -27291, -28020, -28745, -29465, -30181,
                    -30893, -31600, -32302, -32999, -33692, -34379, -35061, -35738,
                    -36409, -37075, -37736, -38390, -39039, -39682, -40319, -40950,
                    -41575, -42194, -42806, -43412, -44011, -44603, -45189, -45768,
                    -46340, -46906, -47464, -48015, -48558, -49095, -49624, -50146,
                    -50660, -51166, -51665, -52155, -52639, -53114, -53581, -54040,
                    -54491, -54933, -55368, -55794, -56212, -56621, -57022, -57414,
                    -57797, -58172, -58538, -58895, -59243, -59583, -59913, -60235,
                    -60547, -60850, -61144, -61429, -61705, -61971, -62228, -62475,
                    -62714, -62942, -63162, -63371, -63571, -63762, -63943, -64115,
                    -64276, -64428, -64571, -64703, -64826, -64939, -65043, -65136,
                    -65220, -65294, -65358, -65412, -65457, -65491, -65516, -65531,
                    -65536, -65531, -65516, -65491, -65457, -65412, -65358, -65294,
                    -65220, -65136, -65043, -64939, -64826, -64703, -64571, -64428,
                    -64276, -64115, -63943, -63762, -63571, -63371, -63162, -62942,
                    -62714, -62475, -62228, -61971, -61705, -61429, -61144, -60850,
                    -60547, -60235, -59913, -59583, -59243, -58895, -58538, -58172,
                    -57797, -57414, -57022, -56621, -56212, -55794, -55368, -54933,
                    -54491, -54040, -53581, -53114, -52639, -52155, -51665, -51166,
                    -50660, -50146, -49624, -49095, -48558, -48015, -47464, -46906,
                    -46340, -45768, -45189, -44603, -44011, -43412, -42806, -42194,
                    -41575, -40950, -40319, -39682, -39039, -38390, -37736, -37075,
                    -36409, -35738, -35061, -34379, -33692, -32999, -32302, -31600,
                    -30893, -30181, -29465, -28745, -28020, -27291, -26557, -25820,
                    -25079, -24334, -23586, -22833, -22078, -21319, -20557, -19792,
                    -19024, -18253, -17479, -16702, -15923, -15142, -14359, -13573,
                    -12785, -11995, -11204, -10410, -9616, -8819, -8022, -7223,
                    -6423, -5622, -4821, -4018, -3215, -2412, -1608, -804
            };

    /**
     * Parallel per-slot arrays, each with MAX_PARTICLE entries, addressed through ms_Particles. A
     * particle dies when its elapsed time passes its limit.
     */
    static int[] ms_pTime; // particle time elapsed
    static int[] ms_pTimeLimit; // life of the particle
    static int[] ms_pPosX; // position X
    static int[] ms_pPosY; // position Y
    static int[] ms_pVelX; // velocity X
    static int[] ms_pVelY; // velocity Y
    static int[] ms_pAccX; // accel X
    static int[] ms_pAccY; // accel Y
    /**
     * Slot [0] holds the colour passed to InsertParticle; slot [1] is always set to 0xffffff.
     */
    static int[][] ms_pColor; // particle colors
    static byte[] ms_pType; // particle type

    /**
     * Set once the last furball's colour image has been chosen, so the grid scan in paint happens
     * once per burst. paint clears it while more than one furball remains.
     */
    boolean findColor = false;
    /**
     * True until a burst's particles have been spawned. It is cleared after spawning and set again
     * by paint while more than one furball remains.
     */
    boolean animOnce = true;
    /**
     * Pixel point for the one-frame impact sprite and for the centre of the final burst.
     */
    private int getStarAnimationX;
    private int getStarAnimationY;

    /**
     * Offsets used to place the impact sprite. The width is a seventh of the background width and
     * the height is the header height.
     */
    private int getStarAnimationWidth;
    private int getStarAnimationHeight;
    private Bitmap imgStarAnimation;

    /**
     * Tutorial arrow cell and direction; -1 hides it. In paint, direction 0 draws the right arrow,
     * 1 the left arrow, 2 a flipped up arrow and 3 the up arrow.
     */
    private int arrowCol = -1;
    private int arrowRow = -1;
    private int arrowDir = -1;
    /**
     * Pixel offsets cycled one per frame to make the tutorial arrow bounce along its axis.
     */
    private int[] arrowBounce = {1, 2, 3, 4, 5, 4, 3, 2};
    private int arrowFrame = 0;
    /**
     * Tutorial cell marked as a wrong move; -1 hides it. wrongDelay counts frames down to the next
     * blink change.
     */
    private int wrongCol = -1;
    private int wrongRow = -1;
    private int wrongDelay = 0;
    /**
     * One second of frames. update hides the marker for one period and shows it for two.
     */
    private final int WRONG_TIMER = 1 * Global.fps;
    private boolean wrongToggle;

    /**
     * Needs Global.imgBG and Global.imgHeader loaded already, because their sizes set the impact
     * sprite offsets. It allocates the grid, the 20 furballs and the impact image.
     */
    public Board()
    {
        levelData = new int[][]
                {
                        { 0x010, 0, 0, 0, 0, 0x064, 0, 0 }
                        ,{ 0x004, 0, 0x034, 0x050, 0x040, 0, 0x026, 0 }
                        ,{ 0x040, 0x042, 0, 0x002, 0x040, 0x021, 0x010, 0x014 }
                        ,{ 0, 0x002, 0x002, 0x040, 0x008, 0x01b, 0x022, 0 }
                        ,{ 0, 0, 0x014, 0x048, 0x040, 0x001, 0x001, 0x032 }
                        ,{ 0x022, 0x004, 0x003, 0x001, 0, 0x020, 0x001, 0x041 }
                        ,{ 0, 0x012, 0x002, 0x011, 0, 0x010, 0x018, 0x024 }
                        ,{ 0x004, 0x001, 0x040, 0x050, 0x010, 0x001, 0x010, 0x009 }
                        ,{ 0x008, 0x064, 0, 0, 0x010, 0x001, 0x018, 0x00c }
                };
        moveData = new int[][]
                {
                        { 0x02d, 0x035, 0x025, 0xff }
                        ,{ 0x012, 0x010, 0x00e, 0x023 }
                        ,{ 0x034, 0x031, 0x017, 0x012 }
                        ,{ 0x00d, 0x00e, 0x00b, 0x02b }
                        ,{ 0x00f, 0x022, 0x006, 0x01b }
                        ,{ 0x007, 0x003, 0x005, 0x02f }
                        ,{ 0x023, 0x017, 0x025, 0x024 }
                        ,{ 0x026, 0x025, 0x007, 0x032 }
                        ,{ 0x029, 0x019, 0x01d, 0x01e }
                };
        dirData = new int[]{ 0x075, 0x088, 0x037, 0x08c, 0x088, 0x0c8, 0x0a2, 0x077, 0x0d9 };
        accel = 0;
        maxAccel = 0;
        isShowStarAnimation = false;
        arrowBounce = new int[]{ 1, 2, 3, 4, 5, 4, 3, 2 };
        arrowFrame = 0;
        wrongDelay = 0;

        tapLatch = false;
        isActive = false;

        hints = new Hints2();

        gameBoard = new byte[8][8];

        // init furballs
        furballList = new Furball[20];
        // Pool size 20 matches MAX_UNDOS, which saveGame and loadGame use as the furball count.
        for(int i = 0; i < 20; i++)
        {
            furballList[i] = new Furball();
        }

        maxAccel = Global.screenHeight / 40;
        //Particle
        imgStarAnimation = Utils.loadImage(R.drawable.a1);

        getStarAnimationX = getStarAnimationY = 0;

        getStarAnimationWidth = Global.imgBG.getWidth() / 7;
        getStarAnimationHeight = Global.imgHeader.getHeight();

    }

    /**
     * Loads images and sets the board origin before building tap rectangles, because
     * addPointerData reads boardStartX/boardStartY. Setting isActive lets update and paint run.
     */
    public void init()
    {
        Global.gameInProgress = Global.newMode;
        hasHitNeighbour = false;
        hasMovedOffScreen = false;

        loadResources();
        addPointerData();

        if(Global.isGameInProgress)
        {
        }
        isActive = true;

    }

    /**
     * With Global.useSavedData set, the grid and furballs loaded earlier by loadGame are kept;
     * otherwise a new layout is built.
     */
    public void startPuzzle(int numberOfHints)
    {
        shouldDrawCursor = true;
        isPopulatingBoard = false;

        if(Global.useSavedData)
        {
            startOldPuzzle();
        }
        else
        {
            startNewPuzzle(numberOfHints);
        }
    }

    /**
     * Builds a fresh puzzle. The bitmasks come from the tutorial layout or the level resource and
     * are decoded into gameBoard, giving ids 0.. in scan order. Each furball gets a pixel
     * position, colour and orientation. The method then starts the populate animation, initialises
     * hints and stores the first undo snapshot, which also sets numberOfFurballsRemaining.
     */
    private void startNewPuzzle(int numberOfHints)
    {


        isPopulatingBoard = true;
        numberToPopulate = 0;
        // A delay of 1 means the first furball appears on the second update, when the countdown
        // drops below zero.
        populateDelay = 1;

        // Fixed orientations for tutorial ids 0 to 3; other puzzles pick a random orientation per
        // furball.
        int[] orientationList = {1, 2, 0, 3};
        // Selects the transposed layout, in which each decoded puzzle column becomes a board row.
        boolean shouldRotatePuzzle = true;

        if(Global.gameTutorial)
        {
            tutorialOffsetX = 0;
            if(shouldRotatePuzzle)
            {
                boardLevelData = new int[]{
                        0x000, 0, 0x008, 0, 0, 0, 0x011, 0x008
                };
                // The tutorial bitmasks are laid out for the transposed board, and the tutorial's
                // cells are shifted one column right.
                tutorialOffsetX = 1;
            }
            else
            {
                boardLevelData = new int[]{
                        0x0020, 0x0000, 0x0000, 0x0044, 0x0020, 0x0000, 0x0000, 0x0000
                };
            }
            boardMoveData = new int[]{ 0xff, 0xff, 0xff, 0xff };
            boardMoveDir = 1;

            // Tutorial cursor starts on the furball at row 0, column 5 + tutorialOffsetX, the one
            // tutorialStep3 flings.
            cursorRow = 0;
            cursorCol = 5 + tutorialOffsetX;
            arrowRow = -1;
            arrowCol = -1;
            wrongRow = -1;
            wrongCol = -1;
            isFurballMoving = false;
            accel = 0;
            velocityX = 0;
            velocityY = 0;
        }
        else
        {
            // Fills boardLevelData, boardMoveData and boardMoveDir. An error while reading leaves
            // them as they were before.
            readPuzzleData2(R.drawable.compact_level_data);
        }

        numberOfFurballsRemaining = 0;
        // Joins three Utils.shuffle(5) results into list4, which supplies colours for ids 0 to 14;
        // higher ids take Utils.randomInt(5).
        int[] list1 = Utils.shuffle(5); //furballs
        int[] list2 = Utils.shuffle(5);
        int[] list3 = Utils.shuffle(5);
        int[] list4 = new int[15];
        int i;
        for(i = 0; i < 5; i++)
        {
            list4[i] = list1[i];
        }
        for(i = 0; i < 5; i++)
        {
            list4[i + 5] = list2[i];
        }
        for(i = 0; i < 5; i++)
        {
            list4[i + 10] = list3[i];
        }
        int n = 0;
        byte id = 0;
        int width = 8;
        int height = 8;
        int puzzleWidth = 7;

        if(shouldRotatePuzzle)
        {
            // Decodes the bitmasks into an 8-row by 7-column puzzle, reading bit 0 first. Entry
            // 0x011 puts furballs in columns 0 and 4. A signed byte from readByte still yields the
            // right bits 0 to 6, because % 2 tests oddness and >> keeps the low bits.
            byte[][] puzzleBoard = new byte[height][puzzleWidth];
            for(int y = 0; y < height; y++)
            {
                n = boardLevelData[y];
                for(int x = 0; x < puzzleWidth; x++)
                {
                    if((n % 2) != 0)
                    {
                        puzzleBoard[y][x] = id;
                        id++;
                    }
                    else
                    {
                        puzzleBoard[y][x] = CHAR_EMPTY; //empty space
                    }
                    n = (n >> 1);
                }
            }
            // Ids are handed out in decode order, so the furball count equals the last id plus
            // one.
            numberOfFurballsRemaining = id; // total number
            numberOfFurballsOnLevel = id;

            int orientationCount = 4;

            for(int y = 0; y < height; y++)
            {
                for(int x = 0; x < width; x++)
                {
                    // Transposing 7 puzzle columns fills board rows 0 to 6, so board row 7 is
                    // always empty. For example, puzzle cell [2][3] becomes gameBoard[3][2].
                    if(y >= 7)
                    {
                        gameBoard[y][x] = CHAR_EMPTY; // last row stays empty after rotating
                    }
                    else
                    {
                        id = puzzleBoard[x][y]; // puzzle column becomes board row
                        gameBoard[y][x] = id;

                        if(id != CHAR_EMPTY)
                        {
                            furballList[id].init();
                            // Pixel position relative to the board origin is cell * 30, so column
                            // 6 gives x = 180.
                            furballList[id].x = x * 30;
                            furballList[id].y = y * 30;
                            furballList[id].boardX = boardStartX;
                            furballList[id].boardY = boardStartY;

                            if(Global.gameTutorial)
                            {
                                furballList[id].colour = id;
                                furballList[id].orientation = orientationList[id];
                            }
                            else
                            {
                                // Ids 0 to 14 use the shuffled colour lists; ids from 15 up fall
                                // back to a random colour.
                                if(id < list4.length)
                                {
                                    furballList[id].colour = list4[id];
                                }
                                else
                                {
                                    furballList[id].colour = Utils.randomInt(5);
                                }
                                furballList[id].orientation = Utils.randomInt(orientationCount);
                            }

                            // Each furball starts on roll mode ROLL_FRONT at frame 0.
                            furballList[id].rollMode = Furball.ROLL_FRONT;
                            furballList[id].frame = 0;
                        }
                    }
                }
            }
        } //end if shouldRotatePuzzle
        else
        {
            // Untransposed decode: bit x of row y maps straight to column x, and column 7 is kept
            // empty.
            int orientationCount = 4;

            for(int y = 0; y < height; y++)
            {
                if(y < 8)
                {
                    n = boardLevelData[y];
                }
                for(int x = 0; x < width; x++)
                {
                    if(y >= 8)
                    {
                        gameBoard[y][x] = CHAR_EMPTY;
                    }
                    else if(x >= width - 1) // the last column is always empty
                    {
                        gameBoard[y][x] = CHAR_EMPTY;
                    }
                    else if((n % 2) != 0)
                    {
                        gameBoard[y][x] = id;
                        furballList[id].init();
                        furballList[id].x = x * 30;
                        furballList[id].y = y * 30;
                        furballList[id].boardX = boardStartX;
                        furballList[id].boardY = boardStartY;

                        if(Global.gameTutorial)
                        {
                            furballList[id].colour = id;
                            furballList[id].orientation = orientationList[id];
                        }
                        else
                        {
                            if(id < list4.length)
                            {
                                furballList[id].colour = list4[id];
                            }
                            else
                            {
                                furballList[id].colour = Utils.randomInt(5);
                            }
                            furballList[id].orientation = Utils.randomInt(orientationCount);
                        }

                        furballList[id].rollMode = Furball.ROLL_FRONT;
                        furballList[id].frame = 0;
                        // Ids are given out only to set bits, so they stay dense from 0 upward.
                        id++;
                    }
                    else
                    {
                        gameBoard[y][x] = CHAR_EMPTY; //empty space
                    }
                    n = (n >> 1);
                }
            }
            numberOfFurballsRemaining = id; // total number
            numberOfFurballsOnLevel = id;
        } // end else should not rotate puzzle

        // Outside the tutorial the cursor starts on furball 0. Its cell comes back from its pixel
        // position divided by 30.
        if(!Global.gameTutorial)
        {
            int highlight = Utils.randomInt(numberOfFurballsOnLevel);

            highlight = 0;
            cursorRow = furballList[highlight].y / 30;
            cursorCol = furballList[highlight].x / 30;
        }

        // Random order in which furballs appear during the populate animation. paint reveals the
        // first numberToPopulate entries.
        populateOrderList = Utils.shuffle(numberOfFurballsOnLevel);

        hints.init(boardMoveData, boardMoveDir, numberOfFurballsOnLevel, numberOfHints);

        // Resets the undo stack and stores the starting grid. retrieveGameBoardState never pops
        // below this first snapshot.
        currentUndo = 0;
        saveGameBoardState();

        isFurballSelected = false;
        xDir = 0;
        yDir = 0;

        Global.shouldSave = true;
    }

    /**
     * The grid, undo stack and furballs already came from loadGame; this only clears selection and
     * direction.
     */
    private void startOldPuzzle()
    {
        debugPrintBoard(0, gameBoard);
        isFurballSelected = false;
        xDir = 0;
        yDir = 0;
    }

    /**
     * Records are 14 bytes each: a complexity byte, 8 row bytes, 4 move bytes and a direction
     * byte. Each level owns a block of 100 records. The lookup picks the starting record, records
     * with the same complexity as the previous puzzle are skipped, and the index after the one
     * used is stored for next time.
     */
    private void readPuzzleData2(int fileName)
    {
        byte[] data = Utils.loadFileAsByteArray(fileName, this);

        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            int puzzleSizeInBytes = 14;
            int complexitySize = 100;

            currentPuzzle = Global.nextPuzzleLookup[Global.gameLevel];

            // An index past the level's 100 records wraps back to record 0.
            if(currentPuzzle >= complexitySize)
            {
                currentPuzzle = 0;
            }

            int puzzleDataStartPos = 0;
            // For example, level 2, puzzle 5 starts at (2 * 100 + 5) * 14 = 2870 bytes.
            puzzleDataStartPos = (Global.gameLevel * complexitySize + currentPuzzle) * puzzleSizeInBytes;

            dis.skipBytes(puzzleDataStartPos);
            int newComplexity = 0;
            while(true)
            {
                newComplexity = 0;
                newComplexity = dis.readByte();

                // Skips the other 13 bytes of a record whose complexity matches the previous
                // puzzle. The loop stops at record 99 so the read stays inside the level's block.
                if(complexity == newComplexity && currentPuzzle != 99)
                {
                    dis.skipBytes(puzzleSizeInBytes - 1);
                    currentPuzzle += 1;
                }
                else
                {
                    break;
                }
            }

            // readByte keeps signed values; the decoder in startNewPuzzle reads bits 0 to 6
            // correctly either way.
            boardLevelData = new int[8];
            for(int j = 0; j < 8; j++)
            {
                boardLevelData[j] = dis.readByte();
            }

            boardMoveData = new int[4];
            // Move bytes and the direction byte are read unsigned, in the range 0 to 255.
            for(int j = 0; j < 4; j++)
            {
                boardMoveData[j] = dis.readUnsignedByte();
            }
            boardMoveDir = dis.readUnsignedByte();

            complexity = newComplexity;

            dis.close();

            //tick the complexity's current puzzle
            Global.nextPuzzleLookup[Global.gameLevel] = (byte) (currentPuzzle + 1);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Key 5 or 6 toggles selection and only selects over a furball. Keys 1 to 4 move the cursor
     * with wrap-around, or, with a furball selected, queue a fling and return at once. Undo and
     * hint run only when nothing is flying. Every key is ignored while the board is still
     * populating.
     */
    public void processKey(int theKey)
    {
        if(isPopulatingBoard)
        {
            return;
        }
        if(theKey == 6 || theKey == 5) //select furball
        {
            if(isFurballSelected)
            {
                isFurballSelected = false;
            }
            else if(gameBoard[cursorRow][cursorCol] != CHAR_EMPTY)
            {
                isFurballSelected = true;
            }
        }
        else if(theKey == 1 || theKey == 2 || theKey == 3 || theKey == 4) // left, right, up, down
        {
            // The fling is not run here. update starts it through moveFurball on a frame when no
            // furball is flying.
            if(isFurballSelected)
            {
                //request to move furball; let it finish and then setSoftkeys anew if necessary
                furballMoveDir = theKey;
                furballMoveRow = cursorRow;
                furballMoveCol = cursorCol;
                shouldMoveFurball = true;
                isFurballSelected = false;
                return;
            }

            if(theKey == 1)
            {
                cursorCol--;
            }
            else if(theKey == 2)
            {
                cursorCol++;
            }
            else if(theKey == 3)
            {
                cursorRow--;
            }
            else if(theKey == 4)
            {
                cursorRow++;
            }

            if(cursorCol < 0)
            {
                cursorCol = 8 - 1;
            }
            else if(cursorCol >= 8)
            {
                cursorCol = 0;
            }

            if(cursorRow < 0)
            {
                cursorRow = 8 - 1;
            }
            else if(cursorRow >= 8)
            {
                cursorRow = 0;
            }
        }

        // Undo and hint are refused mid-flight, because both rewrite the grid or the cursor that
        // the flight relies on.
        if(!isFurballMoving)
        {
            if(theKey == 29) // hint
            {
                // A hint works when hints.shouldHintsWork allows it, or when the hint button is
                // enabled after a failed puzzle. Any other press requests sound 3.
                if(hints.shouldHintsWork())
                {
                    doHint();
                    Global.soundToPlay = 4;
                }
                else if(hints.isHintButtonEnabled && Game.puzzleFailed)
                {
                    doHint();
                    Global.soundToPlay = 4;
                }
                else
                {
                    Global.soundToPlay = 3;
                }
            }
            else if(theKey == 28) // undo
            {
                retrieveGameBoardState();
            }
            // Refreshes the soft keys for the cursor's new cell or selection state.
            setSoftkeys();
        }
    }

    /**
     * Points the current furball at the queued cell, then tries the fling in the queued direction.
     * A refused fling, against a neighbour or into open space, clears the selection; an accepted
     * one sets isFurballMoving for update to animate.
     */
    private void moveFurball()
    {
        setFurballCurrentPos(furballMoveRow, furballMoveCol);

        hasHitNeighbour = false;
        hasMovedOffScreen = false;

        if(furballMoveDir == 1)
        {
            moveFurballLeft();
        }
        else if(furballMoveDir == 2)
        {
            moveFurballRight();
        }
        else if(furballMoveDir == 3)
        {
            moveFurballUp();
        }
        else if(furballMoveDir == 4)
        {
            moveFurballDown();
        }

        if(hasHitNeighbour || hasMovedOffScreen)
        {
            isFurballSelected = false;
        }
        shouldMoveFurball = false;
    }

    /**
     * The cell to the left must be empty and some furball must lie further left in the row. The
     * target is the cell next to that furball. For example, with the flung furball at column 5 and
     * another at column 1, the target is column 2. A left fling is recorded in hints as direction
     * 1.
     */
    private void moveFurballLeft()
    {
        boolean bumped = false;
        if(furballMoveCol == 0)
        {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        }
        else if(gameBoard[furballMoveRow][furballMoveCol - 1] == CHAR_EMPTY)
        {
            for(int col = furballMoveCol - 2; col >= 0; col--)
            {
                if(gameBoard[furballMoveRow][col] != CHAR_EMPTY)
                {
                    bumped = true;
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    // Records direction 1 for hints; follow-on legs in update pass -1 and are not
                    // recorded.
                    setFurballTargetPos(furballRow, furballCol, furballRow, col + 1, 1);
                    break;
                }
            }

            if(bumped)
            {
                xDir = -1;
                yDir = 0;
                isFurballMoving = true;
                Global.soundToPlay = 6;
            }
            else
            {
                hasMovedOffScreen = true;
                Global.soundToPlay = 3;
            }
        }
        else
        {
            // An occupied adjacent cell refuses the fling, since the furball needs room to roll.
            hasHitNeighbour = true;
            Global.soundToPlay = 3;
        }
    }

    /**
     * Mirror of moveFurballLeft: it scans columns above the furball's, and a right fling is
     * recorded as direction 0.
     */
    private void moveFurballRight()
    {
        boolean bumped = false;
        if(furballMoveCol == 8 - 1)
        {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        }
        else if(gameBoard[furballMoveRow][furballMoveCol + 1] == CHAR_EMPTY)
        {
            for(int col = furballMoveCol + 2; col < 8; col++)
            {
                if(gameBoard[furballMoveRow][col] != CHAR_EMPTY)
                {
                    bumped = true;
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    setFurballTargetPos(furballRow, furballCol, furballRow, col - 1, 0);
                    break;
                }
            }

            if(bumped)
            {
                xDir = 1;
                yDir = 0;
                isFurballMoving = true;
                Global.soundToPlay = 6;
            }
            else
            {
                hasMovedOffScreen = true;
                Global.soundToPlay = 3;
            }
        }
        else
        {
            hasHitNeighbour = true;
            Global.soundToPlay = 3;
        }
    }

    /**
     * Vertical version of moveFurballLeft: it scans rows above, targets the row below the first
     * furball found, and records direction 3.
     */
    private void moveFurballUp()
    {
        boolean bumped = false;
        if(furballMoveRow == 0)
        {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        }
        else if(gameBoard[furballMoveRow - 1][furballMoveCol] == CHAR_EMPTY)
        {
            for(int row = furballMoveRow - 2; row >= 0; row--)
            {
                if(gameBoard[row][furballMoveCol] != CHAR_EMPTY)
                {
                    bumped = true;
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    setFurballTargetPos(furballRow, furballCol, row + 1, furballCol, 3);
                    break;
                }
            }

            if(bumped)
            {
                xDir = 0;
                yDir = -1;
                isFurballMoving = true;
                Global.soundToPlay = 6;
            }
            else
            {
                hasMovedOffScreen = true;
                Global.soundToPlay = 3;
            }
        }
        else
        {
            hasHitNeighbour = true;
            Global.soundToPlay = 3;
        }
    }

    /**
     * Scans rows below the furball, targets the row above the first furball found, and records
     * direction 2.
     */
    private void moveFurballDown()
    {
        boolean bumped = false;
        if(furballMoveRow == 8 - 1)
        {
            hasMovedOffScreen = true;
            Global.soundToPlay = 3;
        }
        else if(gameBoard[furballMoveRow + 1][furballMoveCol] == CHAR_EMPTY)
        {
            for(int row = furballMoveRow + 2; row < 8; row++)
            {
                if(gameBoard[row][furballMoveCol] != CHAR_EMPTY)
                {
                    bumped = true;
                    furballRow = furballMoveRow;
                    furballCol = furballMoveCol;
                    setFurballTargetPos(furballRow, furballCol, row - 1, furballCol, 2);
                    break;
                }
            }

            if(bumped)
            {
                xDir = 0;
                yDir = 1;
                isFurballMoving = true;
                Global.soundToPlay = 6;
            }
            else
            {
                hasMovedOffScreen = true;
                Global.soundToPlay = 3;
            }
        }
        else
        {
            hasHitNeighbour = true;
            Global.soundToPlay = 3;
        }
    }

    /**
     * Runs once per frame, in this order: cursor blink, tutorial arrow and marker timers, populate
     * countdown, starting a queued fling, physics of the flying furball, updates for every
     * furball, then the arrival check. The arrival check hands the flight to the next furball or
     * removes the one that left the board.
     */
    public void update()
    {
        if(!isActive)
        {
            return;
        }

        blinkCursor--;
        if(blinkCursor < 0)
        {
            cursorToggle = !cursorToggle;
            // Resets the blink countdown to a tenth of a second of frames.
            blinkCursor = Global.fps / 10;
        }

        if(Global.gameTutorial)
        {
            arrowFrame++;
            if(arrowFrame >= arrowBounce.length)
            {
                arrowFrame = 0;
            }

            wrongDelay--;
            if(wrongDelay < 0)
            {
                wrongToggle = !wrongToggle;
                wrongDelay = WRONG_TIMER;
                // The marker waits one WRONG_TIMER while hidden and twice that while shown.
                if(wrongToggle)
                {
                    wrongDelay += WRONG_TIMER;
                }
            }
        }

        if(isPopulatingBoard)
        {
            populateDelay--;
            if(populateDelay < 0)
            {
                numberToPopulate++;
                if(numberToPopulate < numberOfFurballsOnLevel)
                {
                    // Each later furball appears Global.fps / 8 frames after the previous one. The
                    // animation ends once all are revealed.
                    populateDelay = Global.fps / 8;
                }
                else
                {
                    isPopulatingBoard = false;
                }
            }
        }

        // A hint's move keeps the hint's sound (4), which the fling's sound (6) would replace.
        if(shouldMoveFurball)
        {
            // A request that arrives mid-flight stays pending until the current chain ends.
            if(!isFurballMoving)
            {
                int sound = Global.soundToPlay;
                moveFurball();
                if(sound == 4)
                    Global.soundToPlay = 4;
            }
        }

        if(isFurballMoving)
        {
            // Acceleration per frame grows with canvas height: 2 up to 240 pixels, 4 up to 400,
            // and 20 above that. On a 320-pixel canvas moving left from rest, velocityX goes 0,
            // -4, -8, and so on.
            if(Global.canvasHeight <= 240)
            {
                accel = 2;
            }
            else if(Global.canvasHeight <= 400)
            {
                accel = 4;
            }
            else
            {
                accel = 20;
            }

            velocityX = velocityX + (xDir * accel);
            velocityY = velocityY + (yDir * accel);

            // Only the axis of travel changes, so the furball stays on its row or column.
            if(xDir != 0)
            {
                furballList[currentFurball].x += velocityX;
            }
            else
            {
                furballList[currentFurball].y += velocityY;
            }

            // Sets the shared Furball.FRAME_INC to 2 for as long as a furball is flying.
            Furball.FRAME_INC = 2;
        }

        for(int i = 0; i < numberOfFurballsOnLevel; i++)
        {
            // The flying furball gets moveDir 1 for left, 0 for right, 3 for up and 2 for down,
            // the same codes hints records. All the others are updated as stationary.
            if(i == currentFurball && isFurballMoving)
            {
                furballList[i].isMoving = true;
                furballList[i].update();

                if(xDir < 0)
                {
                    furballList[i].moveDir = 1; // left
                }
                else if(xDir > 0)
                {
                    furballList[i].moveDir = 0; // right
                }
                else if(yDir < 0)
                {
                    furballList[i].moveDir = 3; // up
                }
                else if(yDir > 0)
                {
                    furballList[i].moveDir = 2; // down
                }

            }
            else
            {
                furballList[i].isMoving = false;
                furballList[i].update();
            }
        }

        // Arrival check. When the flyer passes its target pixel, it is snapped there, the grid is
        // updated and the flight passes to the neighbour it struck, which gets a new target. A
        // target outside the board, -1 or 8, means the flyer leaves the board, and it is removed
        // once fully off screen.
        if(isFurballMoving)
        {
            int i = 0;
            int j = 0;
            i = furballList[currentFurball].y / 30;
            j = furballList[currentFurball].x / 30;

            int targetRow;
            int targetCol;
            if(xDir < 0) // moving left
            {
                targetRow = furballList[currentFurball].targetRow;
                targetCol = furballList[currentFurball].targetCol;

                // Target column -1 fails this test, so that flyer is no longer checked for arrival
                // and only the off-screen check in the else branch applies.
                if(targetCol - 1 >= 0)
                {
                    if(furballList[currentFurball].x <= furballList[currentFurball].targetX)
                    {
                        furballList[currentFurball].x = furballList[currentFurball].targetX;
                        //Particle
                        getStarAnimationX = furballList[currentFurball].x - (getStarAnimationWidth * 2);

                        getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;
                        isShowStarAnimation = true;

                        // Must run before furballRow/furballCol move to the neighbour, because it
                        // empties the flyer's old cell through them.
                        updateFurballOnGameBoard(targetRow, targetCol);
                        furballRow = targetRow;
                        furballCol = targetCol - 1;
                        currentFurball = gameBoard[furballRow][furballCol];

                        boolean bumped = false;
                        // For example, if the struck furball is at column 3 and columns 2 to 0 are
                        // empty, no furball is found. Its target becomes column -1, or x = -30,
                        // and it is removed once x < -30.
                        for(int c = furballCol - 1; c >= 0; c--)
                        {
                            if(gameBoard[furballRow][c] != CHAR_EMPTY)
                            {
                                bumped = true;
                                // Direction -1 keeps this follow-on leg out of the hints record.
                                setFurballTargetPos(furballRow, furballCol, furballRow, c + 1, -1);
                                break;
                            }
                        }

                        if(!bumped)
                        {
                            setFurballTargetPos(furballRow, furballCol, furballRow, -1, -1);
                        }
                    }
                }
                else
                {
                    if(furballList[currentFurball].x < -30)
                    {
                        removeFurball();
                    }
                }
            }
            else if(xDir > 0) // moving right
            {
                targetRow = furballList[currentFurball].targetRow;
                targetCol = furballList[currentFurball].targetCol;

                // Target column 8 is the right-hand exit, so only targets 0 to 6 hand the flight
                // on.
                if(targetCol + 1 < 8)
                {
                    if(furballList[currentFurball].x >= furballList[currentFurball].targetX)
                    {
                        furballList[currentFurball].x = furballList[currentFurball].targetX;
                        isShowStarAnimation = true;

                        //Particle
                        getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
                        getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;

                        updateFurballOnGameBoard(targetRow, targetCol);
                        furballRow = targetRow;
                        furballCol = targetCol + 1;
                        currentFurball = gameBoard[furballRow][furballCol];

                        boolean bumped = false;
                        for(int c = furballCol + 1; c < 8; c++)
                        {
                            if(gameBoard[furballRow][c] != CHAR_EMPTY)
                            {
                                bumped = true;
                                setFurballTargetPos(furballRow, furballCol, furballRow, c - 1, -1);
                                break;
                            }
                        }

                        if(!bumped)
                        {
                            setFurballTargetPos(furballRow, furballCol, furballRow, 8, -1);
                        }
                    }
                }
                else
                {
                    // Leaving to the right is judged against the canvas width, not a fixed board
                    // width.
                    if(furballList[currentFurball].x > Global.canvasWidth)
                    {
                        removeFurball();
                    }
                }
            }
            else if(yDir < 0) // moving up
            {
                targetRow = furballList[currentFurball].targetRow;
                targetCol = furballList[currentFurball].targetCol;

                // Target row -1 is the top exit. There the furball is removed once its y falls
                // below -30.
                if(targetRow - 1 >= 0)
                {
                    if(furballList[currentFurball].y <= furballList[currentFurball].targetY)
                    {
                        furballList[currentFurball].y = furballList[currentFurball].targetY;

                        //Particle
                        getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
                        getStarAnimationY = furballList[currentFurball].y;
                        isShowStarAnimation = true;

                        updateFurballOnGameBoard(targetRow, targetCol);
                        furballRow = targetRow - 1;
                        furballCol = targetCol;
                        currentFurball = gameBoard[furballRow][furballCol];

                        boolean bumped = false;
                        for(int r = furballRow - 1; r >= 0; r--)
                        {
                            if(gameBoard[r][furballCol] != CHAR_EMPTY)
                            {
                                bumped = true;
                                setFurballTargetPos(furballRow, furballCol, r + 1, furballCol, -1);
                                break;
                            }
                        }

                        if(!bumped)
                        {
                            setFurballTargetPos(furballRow, furballCol, -1, furballCol, -1);
                        }

                    }
                }
                else
                {
                    if(furballList[currentFurball].y < -30)
                    {
                        removeFurball();
                    }
                }
            }
            else if(yDir > 0) // moving down
            {
                targetRow = furballList[currentFurball].targetRow;
                targetCol = furballList[currentFurball].targetCol;

                // Target row 8 is the bottom exit. Leaving is judged against Global.screenHeight.
                if(targetRow + 1 < 8)
                {
                    if(furballList[currentFurball].y >= furballList[currentFurball].targetY)
                    {
                        furballList[currentFurball].y = furballList[currentFurball].targetY;
                        getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
                        getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;
                        isShowStarAnimation = true;
                        updateFurballOnGameBoard(targetRow, targetCol);
                        furballRow = targetRow + 1;
                        furballCol = targetCol;
                        currentFurball = gameBoard[furballRow][furballCol];

                        boolean bumped = false;
                        for(int r = furballRow + 1; r < 8; r++)
                        {
                            if(gameBoard[r][furballCol] != CHAR_EMPTY)
                            {
                                bumped = true;
                                setFurballTargetPos(furballRow, furballCol, r - 1, furballCol, -1);
                                break;
                            }
                        }

                        if(!bumped)
                        {
                            setFurballTargetPos(furballRow, furballCol, 8, furballCol, -1);
                        }

                    }
                }
                else
                {
                    if(furballList[currentFurball].y > Global.screenHeight)
                    {
                        removeFurball();
                    }
                }
            }
        }
    }

    /**
     * Draws the one-frame impact sprite, the final star burst when one furball remains, the
     * furballs revealed so far or the whole grid, and the tutorial arrow and wrong-move marker.
     * While populating, it returns after the revealed furballs, so nothing after that is drawn.
     */
    public void paint(Canvas g)
    {
        if(!isActive)
        {
            return;
        }

        if(isShowStarAnimation)
        {
            // The sprite shows for a single frame; its position and flag are cleared right after
            // drawing.
            LntView.drawImage(g, imgStarAnimation, getStarAnimationX - 10, getStarAnimationY - 10, 20); // top left
            getStarAnimationX = 0;
            getStarAnimationY = 0;
            isShowStarAnimation = false;
        }

        // burst of stars around the last furball
        if(numberOfFurballsRemaining == 1 && !Global.gameTutorial)
        {
            // Finds the one occupied cell and loads the star image matching its colour. The inner
            // break and the findColor condition stop the scan at the first furball found.
            int y = 0;
            int x = 0;
            try
            {
                for(y = 0; y < 8 && !findColor; y++)
                {
                    for(x = 0; x < 8; x++)
                    {
                        int id = gameBoard[x][y];
                        if(id == CHAR_EMPTY)
                        {
                            continue;
                        }
                        else
                        {
                            if(!findColor)
                            {
                                getStarAnimationX = furballList[id].x + furballList[id].boardX;
                                getStarAnimationY = furballList[id].y + furballList[id].boardY;
                                // Colour 0 is tested by a separate if; the else-if chain that
                                // follows covers colours 1 to 4.
                                if((furballList[id].colour) == 0)
                                {
                                    imgStarAnim = Utils.loadImage(R.drawable.red);
                                    findColor = true;
                                }
                                if((furballList[id].colour) == 1)
                                {
                                    imgStarAnim = Utils.loadImage(R.drawable.star);
                                    findColor = true;
                                }
                                else if((furballList[id].colour) == 2)
                                {
                                    imgStarAnim = Utils.loadImage(R.drawable.green);
                                    findColor = true;
                                }
                                else if((furballList[id].colour) == 3)
                                {
                                    imgStarAnim = Utils.loadImage(R.drawable.blue);
                                    findColor = true;
                                }
                                else if((furballList[id].colour) == 4)
                                {
                                    findColor = true;
                                    imgStarAnim = Utils.loadImage(R.drawable.pink);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            catch(Exception e)
            {
                System.out.println(" e" + e);
            }
            // Spawns STAR_PARTICLES particles once per burst, guarded by animOnce, then draws and
            // advances them on every paint while one furball remains.
            isStartAnimation = true;
            if(isStartAnimation)
            {
                if(animOnce)
                {
                    int iX = getStarAnimationX << PART_PRECISIONBITS;
                    int iY = getStarAnimationY << PART_PRECISIONBITS;
                    int iRadius = 3;
                    // Each burst takes the next colour in turn; the index only ever grows.
                    int iColor = Board.STAR_COLORS[(Board.ms_iStarIndex++) % Board.STAR_COLORS.length];
                    for(int i = 0; i < Board.STAR_PARTICLES; i++) // create a defined amount
                    {
                        //particle velocity from the fixed-point sine table
                        int iAngle = i * 512 / Board.STAR_PARTICLES;
                        int iVelY = Board.SINCOS[iAngle % 512] * iRadius; // sin
                        // Reading 127 steps ahead in the sine table gives the matching cosine.
                        // With radius 3, the base speed is up to 3 pixels per frame after the
                        // fixed-point shift.
                        int iVelX = Board.SINCOS[(iAngle + 127) % 512] * iRadius; // cos

                        // Adds jitter of less than one pixel per frame either way, since the
                        // remainder of nextInt by 1 << 16 keeps the sign of nextInt.
                        iVelX += ms_Random.nextInt() % (1 << PART_PRECISIONBITS); // add
                        // random
                        iVelY += ms_Random.nextInt() % (1 << PART_PRECISIONBITS);

                        // create the star particle
                        Board.InsertParticle(iX, iY, iVelX, iVelY, iVelX >> 5,
                                (iVelY >> 5) - 3000, (byte) 28, iColor,
                                Board.PART_STARS);
                    }

                    animOnce = false;
                }
                DrawParticles(g, true); // true plays animation
                isStartAnimation = false;
            }
        }

        // Draws furballs in populateOrderList order and stops at the count revealed so far.
        if(isPopulatingBoard)
        {
            for(int i = 0; i < numberOfFurballsOnLevel; i++)
            {
                if(i == numberToPopulate)
                {
                    return;
                }
                int pos = populateOrderList[i];
                furballList[pos].paint(g);
            }
        }

        for(int i = 0; i < 8; i++)
        {
            for(int j = 0; j < 8; j++)
            {
                int currentSquare = gameBoard[i][j];
                // With one furball left the grid is not drawn, because the star burst replaces it.
                if(currentSquare != CHAR_EMPTY && numberOfFurballsRemaining != 1)
                {
                    furballList[currentSquare].paint(g);
                }
            }
        }

        if(numberOfFurballsRemaining != 1)
        {
            // Re-arms the colour scan and particle spawn, so reaching a single furball again, for
            // example after an undo, replays the burst.
            findColor = false;
            animOnce = true;
        }

        if(Global.gameTutorial)
        {
            if(imgWrongMove != null && imgArrow != null)
            {
                if(arrowCol != -1 && arrowRow != -1)
                {
                    // Pixel centre of the arrow's cell: origin + cell * 30 + 15.
                    int x1 = boardStartX + (arrowCol * 30) + (30 / 2);
                    int y1 = boardStartY + (arrowRow * 30) + (30 / 2);
                    int offset = arrowBounce[arrowFrame];
                    switch(arrowDir)
                    {
                    case 0:
                        LntView.drawImage(g, imgArrow, x1 + offset, y1, 3); // centred
                        break;
                    case 1:
                        LntView.drawImage(g, imgArrowLeft, x1 + offset, y1, 3);
                        break;
                    case 2:
                        if(imgArrowUp != null)
                        {
                            // Without the up image, the right arrow is flipped and rotated to
                            // point the other ways.
                            Utils.drawVertFlipImage(g, imgArrowUp, x1, y1 + offset,
                                    3, 0, 0, imgArrow.getWidth(),
                                    imgArrow.getHeight());
                        }
                        else
                        {
                            Utils.drawHFlipRot90Image(g, imgArrow, x1, y1 + offset,
                                    3, 0, 0, imgArrow.getWidth(),
                                    imgArrow.getHeight());
                        }
                        break;
                    case 3:
                        if(imgArrowUp != null)
                        {
                            LntView.drawImage(g, imgArrowUp, x1, y1 + offset, 3);
                        }
                        else
                        {
                            Utils.drawHFlipRot270Image(g, imgArrow, x1, y1 + offset,
                                    3, 0, 0, imgArrow.getWidth(),
                                    imgArrow.getHeight());
                        }
                        break;
                    default:
                        break;
                    }
                }

                if(wrongToggle)
                {
                    if(wrongCol != -1 && wrongRow != -1)
                    {
                        int xPos = boardStartX + (wrongCol * 30) + (30 / 2);
                        int yPos = boardStartY + (wrongRow * 30) + (30 / 2);

                        LntView.drawImage(g, imgWrongMove, xPos, yPos, 3);
                    }
                }
            }
        }

        if(shouldDrawCursor)
        {
            if(numberOfFurballsRemaining > 1)
            {
                int cursorX = cursorCol * 30 + boardStartX;
                int cursorY = cursorRow * 30 + boardStartY;
            }
        }

        Utils.resetClip(g); // reset clip after drawing all of the board stuff

    }

    /**
     * Caps the display at one digit, so 12 hints show as "9".
     */
    public String getTotalHints()
    {
        return hints.totalHints > 9 ? "9" : (hints.totalHints + "");
    }

    /**
     * Images load only while their fields are null, so calling init again does not reload them.
     * The grid origin sits 2 pixels in and 2 pixels below the header.
     */
    protected void loadResources()
    {
        randX = Math.abs(ms_Random.nextInt() % 360) << PART_PRECISIONBITS;
        randY = Math.abs(ms_Random.nextInt() % 500) << PART_PRECISIONBITS;

        if(imgArrow == null)
        {
            imgArrow = Utils.loadImage(R.drawable.arrow_right);
        }
        if(imgArrowLeft == null)
        {
            imgArrowLeft = Utils.loadImage(R.drawable.arrow_left);
        }
        if(imgArrowUp == null)
        {
            imgArrowUp = Utils.loadImage(R.drawable.arrow_up);
        }
        if(imgWrongMove == null)
        {
            imgWrongMove = Utils.loadImage(R.drawable.wrong_move);
        }
        if(imgStarAnim == null)
        {
            imgStarAnim = Utils.loadImage(R.drawable.star);
        }

        boardStartX = 2;
        boardStartY = 2 + Global.headerHeight;
    }

    protected void unloadResources()
    {

    }

    //moves the current furball to the given square on the game board
    private void updateFurballOnGameBoard(int targetRow, int targetCol)
    {
        // Resets the physics so the next furball in the chain starts near rest: velocity 2 plus
        // the next frame's acceleration in the travel direction.
        accel = 2;
        velocityX = 2;
        velocityY = 2;
        gameBoard[furballRow][furballCol] = CHAR_EMPTY; // old square is now empty
        gameBoard[targetRow][targetCol] = currentFurball; // set furball# to new pos

        furballList[currentFurball].x = targetCol * 30; // put the targetpos into furball position
        furballList[currentFurball].y = targetRow * 30;

    }

    //sets the initial pos vars
    private void setFurballCurrentPos(int row, int col)
    {
        furballRow = row;
        furballCol = col;

        // Takes the id from the grid, so the cell must hold a furball.
        currentFurball = gameBoard[furballRow][furballCol];

        furballList[currentFurball].x = furballCol * 30; // pos
        furballList[currentFurball].y = furballRow * 30;
    }

    //sets the start and target positions of the current furball
    private void setFurballTargetPos(int currentRow, int currentCol, int targetRow, int targetCol, int dir)
    {
        // Pixel values are cell * 30, so an exit target of -1 gives -30 and 8 gives 240.
        furballList[currentFurball].x = currentCol * 30; // xpos (starting pos)
        furballList[currentFurball].y = currentRow * 30; // yPos
        furballList[currentFurball].targetX = targetCol * 30; // target
        // xpos
        furballList[currentFurball].targetY = targetRow * 30;
        furballList[currentFurball].targetCol = targetCol;
        furballList[currentFurball].targetRow = targetRow;
        if(dir != -1) // -1 for follow-on moves, which are not recorded
        {
            hints.recordMove(currentRow, currentCol, dir);
        }
    }

    /**
     * Called once the last furball of a chain has left the screen. It clears that furball's cell,
     * ends the flight and stores an undo snapshot, which recounts numberOfFurballsRemaining. It
     * also requests a save and refreshes the soft keys.
     */
    private void removeFurball()
    {
        if(Global.gameTutorial)
        {
            furballList[currentFurball].frame = 0;
        }
        xDir = 0;
        yDir = 0;
        accel = 0;
        velocityX = 0;
        velocityY = 0;
        gameBoard[furballRow][furballCol] = CHAR_EMPTY; // take the furball off the board
        isFurballMoving = false;
        // One snapshot per finished chain makes each fling exactly one undo step.
        saveGameBoardState();
        debugPrintBoard(0, gameBoard);

        shouldSave = true;
        Global.shouldSave = true;
        setSoftkeys();
    }

    /**
     * Shows blank keys during a flight, the select mode when the cursor is over a furball, and the
     * blank mode over an empty cell. Nothing changes in the tutorial, with the cursor hidden, or
     * with one furball or none left.
     */
    public void setSoftkeys()
    {
        if(Global.gameTutorial)
        {
            return;
        }

        if(isFurballMoving || xDir != 0 || yDir != 0)
        {
            SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
            return;
        }

        if(!shouldDrawCursor) // ignore inactive states
        {
            return;
        }
        if(numberOfFurballsRemaining <= 1)
        {
            return;
        }
        if(gameBoard[cursorRow][cursorCol] != CHAR_EMPTY)
        {
            SoftKeys.setNewSoftkeyMode(Global.skSelectSettings);
        }
        else
        {
            SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
        }
    }

    /**
     * Uses the stored hint list for the first four hints and asks hints to compute a move from the
     * current grid after that. The hint's cell and direction are queued like a key press. A
     * direction of -1 moves the cursor to 0,0 and steps currentHint back so the same hint is asked
     * for again.
     */
    private void doHint()
    {
        int dir;

        dir = -1;
        if(hints.currentHint < 4) //from the stored hint list
        {
            int[] data = null;
            data = hints.getHint();

            cursorRow = data[0];
            cursorCol = data[1];
            dir = data[2];
        }
        else  //computed from the current board
        {
            hints.testObject(gameBoard);
            cursorRow = hints.calculatedRow;
            cursorCol = hints.calculatedCol;
            dir = hints.calculatedDir;
        }

        if(dir != -1)
        {
            // Converts hint direction codes into key codes; for example, direction 0, right,
            // becomes key 2.
            furballMoveDir = (new int[]{ 2, 1, 4, 3 })[dir]; // hint direction to directional key code
            furballMoveRow = cursorRow;
            furballMoveCol = cursorCol;
            shouldMoveFurball = true;
            isFurballSelected = false;
        }
        else
        {
            cursorRow = 0;
            cursorCol = 0;
            hints.currentHint--;
            Utils.trace("HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR!");
        }
    }

    /**
     * A fling is possible when some row or column has a gap just before its second or later
     * furball. Row . X . . X succeeds at column 4, since column 3 is empty; row X X . . fails.
     * Testing only after a second furball guarantees the cell before it lies on the board.
     */
    protected boolean isAnyMovePossible()
    {
        int numXSquares = 8;
        int numYSquares = 8;

        boolean gotMove = false;

        for(int y = 0; y < numYSquares; y++)
        {
            int nInRow = 0;
            for(int x = 0; x < numXSquares; x++)
            {
                // isEmpty takes the column first and the row second.
                if(isEmpty(x, y))
                {
                    continue;
                }
                nInRow++;
                if(nInRow > 1)
                {
                    if(isEmpty(x - 1, y))
                    {
                        gotMove = true;
                        break;
                    }
                }
            }
            if(gotMove)
            {
                return true;
            }

        }

        for(int x = 0; x < numXSquares; x++)
        {
            int nInRow = 0;
            for(int y = 0; y < numYSquares; y++)
            {
                if(isEmpty(x, y))
                {
                    continue;
                }
                nInRow++;
                if(nInRow > 1)
                {
                    if(isEmpty(x, y - 1))
                    {
                        gotMove = true;
                        break;
                    }
                }
            }
            if(gotMove)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Arguments are (column, row), but the grid is indexed [row][column].
     */
    private boolean isEmpty(int x, int y)
    {
        return gameBoard[y][x] == CHAR_EMPTY;
    }

    private void changeSoftkeyValues()
    {
    }

    private void setSoftkeyValues(SoftkeyObject sk)
    {
    }

    private void delay(long d)
    {
    }

    /**
     * Creates the MAX_UNDOS slots on first use. It copies the grid into a new array, so later grid
     * changes leave the snapshot untouched, recounts furballs from the copy and pushes it.
     */
    private void saveGameBoardState()
    {
        if(boardUndoData == null)
        {
            currentUndo = 0;
            boardUndoData = new byte[MAX_UNDOS][8][8];
        }
        else
        {
            int length = boardUndoData.length;
        }
        numberOfFurballsRemaining = 0;
        byte row[][];
        row = new byte[8][8];
        for(int i = 0; i < 8; i++)
        {
            for(int j = 0; j < 8; j++)
            {
                row[i][j] = gameBoard[i][j]; // copy so each undo slot is independent
                if(gameBoard[i][j] != CHAR_EMPTY)
                {
                    numberOfFurballsRemaining++;
                }
            }
        }

        boardUndoData[currentUndo] = row;
        currentUndo++;
    }

    /**
     * Drops the newest snapshot and restores the one before it. For example, after the start and
     * two flings currentUndo is 3; undo makes it 2 and restores slot 1, the grid after the first
     * fling. Furballs that left the board return because the snapshot still holds their ids.
     */
    protected void retrieveGameBoardState()
    {
        if(currentUndo > 1)
        {
            Global.soundToPlay = 5;
            currentUndo--;
            byte row[][] = boardUndoData[currentUndo - 1];
            numberOfFurballsRemaining = 0;
            for(int i = 0; i < 8; i++)
            {
                for(int j = 0; j < 8; j++)
                {
                    byte currentSquare = row[i][j];
                    gameBoard[i][j] = currentSquare;
                    if(currentSquare != CHAR_EMPTY)
                    {
                        // Pixel positions are rebuilt from the cells, so restored furballs sit
                        // exactly on their squares.
                        furballList[currentSquare].x = j * 30;
                        numberOfFurballsRemaining++;
                        furballList[currentSquare].y = i * 30;
                    }
                }
            }

            // Steps hints back too, so the recorded moves match the restored grid.
            hints.undoMove();
        }

        isFurballSelected = false;
    }

    private void debugPrintBoard(int level, byte[][] theBoard)
    {
        for(int i = 0; i < 8; i++)
        {
            for(int j = 0; j < 8; j++)
            {
                if(theBoard[i][j] != CHAR_EMPTY)
                {
                    String str = theBoard[i][j] + "";
                }
            }
        }
    }

    /**
     * Prints horizontal rows of vertical cells each to standard output, with '.' for empty cells
     * and the id elsewhere.
     */
    private void debugPrintBoard(byte[][] theBoard, int horizontal, int vertical)
    {
        for(int j = 0; j < horizontal; j++)
        {
            for(int k = 0; k < vertical; k++)
            {

                String str = ".";
                if(theBoard[j][k] != CHAR_EMPTY)
                {
                    str = theBoard[j][k] + "";
                }
                System.out.print(str);
            }
            System.out.println();
        }
    }

    /**
     * Puts the cursor on the tutorial furball, selects it with key 5 and queues a downward fling
     * with key 4. This works only after populating ends, because processKey ignores keys until
     * then.
     */
    protected void tutorialStep3()
    {
        wrongRow = -1;
        wrongCol = -1;
        cursorRow = 0;
        cursorCol = 5 + tutorialOffsetX;
        processKey(5);
        processKey(4);
    }

    /**
     * Stops any flight on the spot and deselects. It then rewrites the tutorial column: furball 2
     * goes to row 3, rows 2 and 4 are emptied, and furball 1's sprite is parked at (-500, -500).
     * Finally it shows a right-pointing arrow and wrong-move marker left of the cursor.
     */
    protected void tutorialStep4()
    {
        if(isFurballMoving)
        {
            isFurballMoving = false;
            xDir = 0;
            yDir = 0;
            accel = 0;
            velocityX = 0;
            velocityY = 0;
            furballList[0].frame = 0;
        }

        if(isFurballSelected)
        {
            processKey(5); // deselect the furball
        }

        byte furballPos = 0;

        boolean shouldRotatePuzzle = true;
        if(shouldRotatePuzzle)
        {
            furballPos = 2;
        }
        else
        {
            furballPos = 0;
        }
        // furballPos is used both as the row to clear and as the id placed in row 3.
        gameBoard[furballPos][5 + tutorialOffsetX] = CHAR_EMPTY;
        gameBoard[3][5 + tutorialOffsetX] = furballPos;
        furballList[furballPos].y = 3 * 30;
        furballList[furballPos].x = (5 + tutorialOffsetX) * 30;

        if(shouldRotatePuzzle)
        {
            furballPos = 1;
        }
        else
        {
            furballPos = 3;
        }

        gameBoard[4][5 + tutorialOffsetX] = CHAR_EMPTY;
        furballList[furballPos].y = -500;
        furballList[furballPos].x = -500;

        arrowRow = 3;
        arrowCol = 4 + tutorialOffsetX;
        arrowDir = 0;

        wrongRow = 3;
        wrongCol = 4 + tutorialOffsetX;
        cursorRow = 3;
        cursorCol = 5 + tutorialOffsetX;
    }

    /**
     * Points the up arrow at row 4 of the tutorial column and marks that cell as wrong.
     */
    protected void tutorialStep5()
    {
        arrowRow = 4;
        arrowCol = 5 + tutorialOffsetX;
        arrowDir = 3;

        wrongRow = 4;
        wrongCol = 5 + tutorialOffsetX;
    }

    /**
     * Hides both the tutorial arrow and the wrong-move marker.
     */
    protected void tutorialStep6()
    {
        arrowRow = -1;
        arrowCol = -1;
        wrongRow = -1;
        wrongCol = -1;
    }

    protected void tutorialStep7()
    {
    }

    /**
     * Left-pointing arrow one column right of the cursor at row 3.
     */
    protected void tutorialStep8()
    {
        arrowRow = 3;
        arrowCol = 6 + tutorialOffsetX;
        arrowDir = 1;

        cursorRow = 3;
        cursorCol = 5 + tutorialOffsetX;
    }

    /**
     * These cells carry no tutorialOffsetX, unlike the earlier steps.
     */
    protected void tutorialStep9()
    {
        arrowRow = 3;
        arrowCol = 2;
        arrowDir = 0;

        cursorRow = 3;
        cursorCol = 3;
    }

    /**
     * Hides the arrow only; the wrong-move marker keeps its cell.
     */
    protected void tutorialStep10()
    {
        arrowRow = -1;
        arrowCol = -1;
    }

    protected void autoSave()
    {
    }

    /**
     * Writes, in order: complexity, currentPuzzle - 1, the remaining and total counts, 64 grid
     * bytes row by row, 20 undo snapshots of 64 bytes each, currentUndo, then 20 furballs as short
     * x, short y, byte colour and byte orientation, and finally the hints. loadGame reads the same
     * order. An empty cell's -1 comes back as -1 through readByte.
     */
    protected void saveGame(DataOutputStream dos)
    {
        try
        {
            dos.writeByte(complexity);
            dos.writeByte(currentPuzzle - 1);

            dos.writeByte(numberOfFurballsRemaining);
            dos.writeByte(numberOfFurballsOnLevel);

            for(int r = 0; r < 8; r++)
            {
                for(int c = 0; c < 8; c++)
                {
                    dos.writeByte(gameBoard[r][c]);
                }
            }

            // boardUndoData is created by the first snapshot, so a puzzle must have been started
            // before saving.
            for(int i = 0; i < MAX_UNDOS; i++)
            {
                for(int r = 0; r < 8; r++)
                {
                    for(int c = 0; c < 8; c++)
                    {
                        dos.writeByte(boardUndoData[i][r][c]);
                    }
                }
            }

            dos.writeByte(currentUndo);
            for(int i = 0; i < MAX_UNDOS; i++)
            {

                dos.writeShort(furballList[i].x);
                dos.writeShort(furballList[i].y);
                dos.writeByte(furballList[i].colour);
                dos.writeByte(furballList[i].orientation);
            }

            hints.saveGame(dos);
        }
        catch(Exception e)
        {
            Utils.trace("****************************Error saving Board.java");
        }

    }

    /**
     * Reads everything into local copies and assigns the fields only after every read, including
     * the hints, has succeeded. A failing stream therefore leaves the grid, undo stack and
     * furballs unchanged.
     */
    protected void loadGame(DataInputStream dis)
    {
        try
        {
            int newComplexity = dis.readByte();
            int newPuzzle = dis.readByte();

            int newRemaining = dis.readByte();
            int newOnLevel = dis.readByte();
            byte[][] newBoard = new byte[8][8];
            for(int r = 0; r < 8; r++)
            {
                for(int c = 0; c < 8; c++)
                {
                    newBoard[r][c] = dis.readByte();
                }
            }

            byte[][][] newUndoData = new byte[MAX_UNDOS][8][8];

            for(int i = 0; i < MAX_UNDOS; i++)
            {
                for(int r = 0; r < 8; r++)
                {
                    for(int c = 0; c < 8; c++)
                    {
                        newUndoData[i][r][c] = dis.readByte();
                    }
                }
            }

            int newUndo = dis.readByte();

            Furball[] newList = new Furball[MAX_UNDOS];
            for(int i = 0; i < MAX_UNDOS; i++)
            {
                newList[i] = new Furball();
                newList[i].init();
                newList[i].x = dis.readShort();
                newList[i].y = dis.readShort();
                newList[i].colour = dis.readByte();
                newList[i].orientation = dis.readByte();
                // Board offsets come from the current origin, so init must have run before
                // loading.
                newList[i].boardX = boardStartX;
                newList[i].boardY = boardStartY;
            }

            // Furballs still on the grid are repositioned from their cells; those off the board
            // keep their saved pixel positions.
            for(int r = 0; r < 8; r++)
            {
                for(int c = 0; c < 8; c++)
                {
                    int b = newBoard[r][c];
                    if(b != CHAR_EMPTY)
                    {
                        newList[b].x = c * 30;
                        newList[b].y = r * 30;
                    }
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
        }
        catch(Exception e)
        {
            Utils.trace("****************************Error loading Board.java");
        }
    }

    /**
     * Maps the tap to a cell through pointerData, with row = index / 8 and col = index % 8. It
     * walks the cursor there with wrapping down and right keys. For example, tapping cell 19 (row
     * 2, col 3) with the cursor on row 6 takes down presses to rows 7, 0, 1 and 2. The latch then
     * arms pointerDragged.
     */
    public void pointerPressed(int x, int y)
    {
        if(isFurballMoving || tapLatch || isPopulatingBoard)
        {
            return;
        }
        if(pointerData == null)
        {
            return;
        }
        int row;
        int col;
        int i = Utils.getPointerItem(pointerData, x, y);
        if(i < 0)
        {
            return;
        }

        tapX = x;
        tapY = y;
        row = i / 8;
        col = i % 8;
        while(row != cursorRow)
            processKey(4);
        while(col != cursorCol)
            processKey(2);
        tapLatch = true;
    }

    /**
     * The first drag beyond 15 pixels on one axis sends select followed by that direction, and the
     * latch then ignores the rest of the drag. Horizontal movement is checked first. Because
     * select toggles, a drag over an empty cell, or over an already-selected furball, only moves
     * the cursor.
     */
    public void pointerDragged(int x, int y)
    {
        if(isFurballMoving)
        {
            return;
        }
        if(!tapLatch)
        {
            return;
        }
        if(pointerData == null)
        {
            return;
        }
        int slideDist = 15;
        if(tapX - x > slideDist)
        {
            processKey(5); // select the furball
            processKey(1); // move selected furball
            tapLatch = false;
        }
        else if(x - tapX > slideDist)
        {
            processKey(5); // select the furball
            processKey(2); // move selected furball
            tapLatch = false;
        }
        else if(tapY - y > slideDist)
        {
            processKey(5); // select the furball
            processKey(3); // move selected furball
            tapLatch = false;
        }
        else if(y - tapY > slideDist)
        {
            processKey(5); // select the furball
            processKey(4); // move selected furball
            tapLatch = false;
        }

    }

    /**
     * Ending a press disarms swipes, except during a flight, when the latch is left as it is.
     */
    public void pointerReleased(int x, int y)
    {
        if(isFurballMoving)
        {
            return;
        }
        tapLatch = false;
    }

    /**
     * Builds 64 rectangles of 30 by 30 pixels row by row from the board origin. For example, index
     * 9 starts at (boardStartX + 30, boardStartY + 30).
     */
    private void addPointerData()
    {
        pointerData = new int[64][4];

        int cy = boardStartY;
        int n = 0;

        for(int i = 0; i < 8; i++)
        {
            int cx = boardStartX;

            for(int j = 0; j < 8; j++)
            {
                pointerData[n][0] = cx;
                pointerData[n][1] = cy;
                pointerData[n][2] = 30;
                pointerData[n][3] = 30;
                cx += 30;
                n++;
            }
            cy += 30;
        }
    }

    /**
     * Takes the next free slot from ms_Particles[ms_iMaxParticle] and fills its per-slot data. The
     * + 1 test keeps at most MAX_PARTICLE - 1 particles alive and silently drops any extra.
     */
    static void InsertParticle(int _iPosX, int _iPosY, int _iVelX, int _iVelY, int _iAccX,
                               int _iAccY, byte _iTime, int _iColor, byte _iType)
    {
        if((ms_iMaxParticle + 1) < MAX_PARTICLE)
        {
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
            ms_pColor[iIndex][1] = 0xffffff;

            ms_pType[iIndex] = _iType;

            ms_iMaxParticle++;
        }
    }

    /**
     * Draws every live particle at its fixed-point position shifted back to pixels. When _bRun is
     * set, it also ages and moves each one. Velocity drops by the acceleration each frame, and a
     * particle dies when both velocity parts are exactly zero or its time passes the limit. For
     * example, with a limit of 28, a particle is drawn 30 times.
     */
    static void DrawParticles(Canvas _g, boolean _bRun)
    {
        int p = 0;
        while(p < ms_iMaxParticle)
        {
            int iIndex = ms_Particles[p];

            // Spark and star particles share the same drawing and motion code.
            if(ms_pType[iIndex] == PART_SPARK)
            {
                LntView.setColor(ms_pColor[iIndex][0]);

                LntView.drawImage(_g, imgStarAnim, ms_pPosX[iIndex] >> PART_PRECISIONBITS,
                        ms_pPosY[iIndex] >> PART_PRECISIONBITS, 3);

                // expired particles are swapped to the end of the list; the swapped-in one is handled next
                if(_bRun && ((ms_pVelX[iIndex] == 0 && ms_pVelY[iIndex] == 0)
                        || (ms_pTime[iIndex]++ > ms_pTimeLimit[iIndex])))
                {
                    char iPrev = ms_Particles[p];
                    ms_Particles[p] = ms_Particles[ms_iMaxParticle - 1];
                    ms_Particles[ms_iMaxParticle - 1] = iPrev;
                    ms_iMaxParticle--;
                    continue;
                }
                // update particle position
                ms_pPosX[iIndex] = ms_pPosX[iIndex] + ms_pVelX[iIndex];
                ms_pPosY[iIndex] = ms_pPosY[iIndex] + ms_pVelY[iIndex];

                // update particle speed
                ms_pVelX[iIndex] = ms_pVelX[iIndex] - ms_pAccX[iIndex];
                ms_pVelY[iIndex] = ms_pVelY[iIndex] - ms_pAccY[iIndex];
            }
            else if(ms_pType[iIndex] == PART_STARS)
            {
                LntView.setColor(ms_pColor[iIndex][0]);

                LntView.drawImage(_g, imgStarAnim, ms_pPosX[iIndex] >> PART_PRECISIONBITS,
                        ms_pPosY[iIndex] >> PART_PRECISIONBITS, 3);

                if(_bRun && ((ms_pVelX[iIndex] == 0 && ms_pVelY[iIndex] == 0)
                        || (ms_pTime[iIndex]++ > ms_pTimeLimit[iIndex])))
                {
                    char iPrev = ms_Particles[p];
                    ms_Particles[p] = ms_Particles[ms_iMaxParticle - 1];
                    ms_Particles[ms_iMaxParticle - 1] = iPrev;
                    ms_iMaxParticle--;
                    continue;
                }
                // update particle position
                ms_pPosX[iIndex] = ms_pPosX[iIndex] + ms_pVelX[iIndex];
                ms_pPosY[iIndex] = ms_pPosY[iIndex] + ms_pVelY[iIndex];

                // update particle speed
                ms_pVelX[iIndex] = ms_pVelX[iIndex] - ms_pAccX[iIndex];
                ms_pVelY[iIndex] = ms_pVelY[iIndex] - ms_pAccY[iIndex];
            }
            // Advances only for particles that survived; a removed slot's replacement is processed
            // at the same index.
            p++;
        }
    }

    /**
     * Starts ms_Particles as 0 to MAX_PARTICLE - 1 with no live particles. Swapping on removal
     * keeps it a permutation, so every slot is always free or live.
     */
    static
    {
        for(int i = 0; i < MAX_PARTICLE; i++)
        {
            ms_Particles[i] = (char) i;
        }
        ms_iMaxParticle = 0;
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

}
