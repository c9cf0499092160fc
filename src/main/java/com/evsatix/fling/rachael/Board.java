/*
 * Runs one furball puzzle on a 9-row by 7-column grid: it builds the board from packed row bits,
 * turns keys, taps and drags into flings, animates each fling as a chain of collisions, and keeps
 * undo snapshots, hints, tutorial markers and a particle burst. gameBoard holds each cell's
 * furball id or CHAR_EMPTY, and furballList holds the pixel positions that update and paint use,
 * at 69 pixels per cell. Input only queues a move through shouldMoveFurball. update then starts
 * the move, advances the current furball each frame and, when it reaches its target, hands the
 * motion to the furball it struck, until one leaves the board and removeFurball takes a snapshot.
 * init must run before input so that boardStartY and the tap rectangles exist, and startPuzzle
 * must fill the board before update and paint use it.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

/**
 * Implements the frame-object callbacks (init, update, paint, processKey and the pointer events).
 * Most state is per instance, but the particle arrays, the burst image imgStarAnim,
 * isStartAnimation and ms_Random are static and therefore shared by every Board.
 */
public class Board implements BaseObject, Constants {
	/**
	 * Index of the puzzle inside the current level's block of 100 records in the level file; it is
	 * -1 until readPuzzleData2 reads one.
	 */
	protected int currentPuzzle;
	protected int boardStartY;
	protected int boardStartX;
	/**
	 * Eight row values; in each, the low seven bits mark occupied columns, with bit 0 being column
	 * 0. Board row 8 has no entry and always starts empty.
	 */
	private int[] boardLevelData;
	/**
	 * Move and direction bytes from the puzzle record, passed unchanged to hints.init.
	 */
	private int[] boardMoveData;
	private int boardMoveDir;
	/**
	 * Furballs placed when the puzzle started, which is also how many slots of furballList update
	 * and paint walk through.
	 */
	protected int numberOfFurballsOnLevel;
	/**
	 * Recounted from gameBoard by every snapshot and undo; the value 1 switches paint from drawing
	 * furballs to the particle burst.
	 */
	public int numberOfFurballsRemaining;
	/**
	 * 63 rectangles of {x, y, width, height}, one per cell, stored at index row * 7 + col for
	 * Utils.getPointerItem.
	 */
	protected int[][] pointerData;
	public boolean shouldSave = false;
	public boolean isFurballSelected;
	public boolean shouldDrawCursor = false;

	private int complexity;
	private byte gameState;
	private byte newGameState;
	private byte furballState;
	private int tutorialOffsetX;
	private int cursorSize;
	public int cursorCol;
	public int cursorRow;

	private int furballRow;
	private int furballCol;

	private int tapX;
	private int tapY;
	/**
	 * Indexed [row][col], 9 by 7. Each cell holds a furball id that indexes furballList, or
	 * CHAR_EMPTY.
	 */
	public byte[][] gameBoard;
	/**
	 * Id of the furball being animated. During a chain it moves on to each struck furball in turn.
	 */
	private byte currentFurball;
	/**
	 * Twenty furballs are created up front, so level data may place at most 20 furballs (ids 0 to
	 * 19).
	 */
	private Furball[] furballList;
	private static byte CHAR_FURBALL = 0;
	/**
	 * Empty is -1 so that every valid id from 0 upward fits in a byte cell.
	 */
	private static byte CHAR_EMPTY = -1;
	/**
	 * Direction of the running fling as -1, 0 or 1 on each axis. moveFurball sets only one of the
	 * two nonzero, and removeFurball zeroes both; setSoftkeys also reads them.
	 */
	private int xDir;
	private int yDir;
	private int furballMoveRow;
	private int furballMoveCol;
	private int furballMoveDir;
	private int blinkCursor;
	private boolean cursorToggle;
	/**
	 * Speed added to velocity each frame. update sets it again from the canvas height on every
	 * moving frame.
	 */
	private int accel;
	private int maxAccel;
	private Bitmap imgCursor;
	private boolean isActive = false;
	private static int FURBALL_STOPPED = 0;
	private static int FURBALL_SELECTED = 1;
	private static int FURBALL_ROLLING = 2;
	private static int[][] dirList = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 }, };
	protected boolean hasHitNeighbour;
	protected boolean hasMovedOffScreen;
	protected boolean isFurballMoving;
	private boolean shouldMoveFurball;
	protected boolean isPopulatingBoard;
	private int populateDelay;
	/**
	 * Shuffled furball ids giving the order in which paint reveals them while the board populates.
	 */
	private int[] populateOrderList;
	/**
	 * Count of furballs already revealed during populating; paint draws that many entries of
	 * populateOrderList.
	 */
	private int numberToPopulate;
	private int randX;
	private int randY;
	/**
	 * Seeded with 0, so the offsets in loadResources and the particle jitter follow the same
	 * sequence on every run.
	 */
	private static Random ms_Random = new Random(0);
	private static boolean isStartAnimation = false;
	private boolean isShowStarAnimation;
	private Bitmap imgStarAnimation;

	private int getStarAnimationX;
	private int getStarAnimationY;
	private int getStarAnimationWidth;
	private int getStarAnimationHeight;
	private static Bitmap imgStarAnim;
	private int velocityX;
	private int velocityY;

	boolean findColor;
	boolean animOnce;

	private int arrowCol;
	private int arrowRow;
	private int arrowDir;
	private int[] arrowBounce;
	private int arrowFrame;
	private Bitmap imgArrow;
	private Bitmap imgArrowLeft;
	private Bitmap imgArrowUp;
	private Bitmap imgWrongMove;
	private int wrongCol;
	private int wrongRow;
	private int wrongDelay;
	/**
	 * Tutorial blink unit in frames, equal to one second at Global.fps.
	 */
	private final int WRONG_TIMER;
	private boolean wrongToggle;
	/**
	 * Set by a tap on a cell and cleared by a drag fling or a release, so one press can fling at
	 * most once.
	 */
	private boolean tapLatch;
	private int[][] levelData;
	private int[][] moveData;
	private int[] dirData;
	/**
	 * Number of snapshots stored in boardUndoData, which is also the index of the next free slot.
	 * Slot 0 holds the starting board.
	 */
	protected int currentUndo;
	private static final int MAX_UNDOS = 20;
	/**
	 * Up to 20 board copies, each 9 by 7. It is created on the first snapshot.
	 */
	private byte[][][] boardUndoData;
	protected Hints2 hints;

	public Board() {
		levelData = new int[][] { { 16, 0, 0, 0, 0, 100, 0, 0 }, { 4, 0, 52, 80, 64, 0, 38, 0 },
				{ 64, 66, 0, 2, 64, 33, 16, 20 }, { 0, 2, 2, 64, 8, 27, 34, 0 }, { 0, 0, 20, 72, 64, 1, 1, 50 },
				{ 34, 4, 3, 1, 0, 32, 1, 65 }, { 0, 18, 2, 17, 0, 16, 24, 36 }, { 4, 1, 64, 80, 16, 1, 16, 9 },
				{ 8, 100, 0, 0, 16, 1, 24, 12 }, };
		moveData = new int[][] { { 45, 53, 37, 255 }, { 18, 16, 14, 35 }, { 52, 49, 23, 18 }, { 13, 14, 11, 43 },
				{ 15, 34, 6, 27 }, { 7, 3, 5, 47 }, { 35, 23, 37, 36 }, { 38, 37, 7, 50 }, { 41, 25, 29, 30 }, };
		dirData = new int[] { 117, 136, 55, 140, 136, 200, 162, 119, 217 };
		currentUndo = 0;
		currentPuzzle = -1;
		tutorialOffsetX = 0;
		complexity = -1;
		accel = 0;
		maxAccel = 0;
		isShowStarAnimation = false;
		velocityX = 0;
		velocityY = 0;
		findColor = false;
		animOnce = true;
		arrowCol = -1;
		arrowRow = -1;
		arrowDir = -1;
		arrowBounce = new int[] { 1, 2, 3, 4, 5, 4, 3, 2 };
		arrowFrame = 0;
		wrongCol = -1;
		wrongRow = -1;
		wrongDelay = 0;
		WRONG_TIMER = Global.fps * 1;
		tapLatch = false;
		isActive = false;
		hints = new Hints2();
		// Nine rows by seven columns. Row 8 is never filled by level data, so it only ever
		// receives furballs that slide into it.
		gameBoard = new byte[9][7];
		furballList = new Furball[20];
		for (int i = 0; i < 20; i++) {
			furballList[i] = new Furball();
		}
		// Example: a screen height of 800 gives a maxAccel of 20.
		maxAccel = (Global.screenHeight / 40);
		imgStarAnimation = Utils.loadImage(R.raw.a1);
		getStarAnimationX = 0;
		getStarAnimationY = 0;
		// One seventh of the background width, which is the same fraction as one column of the
		// seven-column board.
		getStarAnimationWidth = (Global.imgBG.getWidth() / 7);
		getStarAnimationHeight = Global.imgHeader.getHeight();
	}

	@Override
	public void init() {
		// Both flags are copied from Global before resources and tap rectangles are set up.
		Global.gameInProgress = Global.newMode;
		hasHitNeighbour = false;
		hasMovedOffScreen = false;
		// loadResources sets boardStartY from the header height, and addPointerData builds its
		// rectangles from boardStartY, so this order must be kept.
		loadResources();
		addPointerData();
		boolean isGameInProgress = Global.isGameInProgress;
		isActive = true;
	}

	/**
	 * Chooses between resuming the board already held in memory (for example one filled by
	 * loadGame) and building a fresh puzzle.
	 */
	public void startPuzzle(int numberOfHints) {
		shouldDrawCursor = true;
		isPopulatingBoard = false;
		if (Global.useSavedData) {
			startOldPuzzle();
		} else {
			startNewPuzzle(numberOfHints);
		}
	}

	/**
	 * Fills gameBoard and furballList from boardLevelData, assigns colours, places the cursor,
	 * sets up the populate animation and hints, and stores the starting snapshot in undo slot 0.
	 */
	private void startNewPuzzle(int numberOfHints) {
		isPopulatingBoard = true;
		numberToPopulate = 0;
		populateDelay = 1;
		boolean shouldRotatePuzzle = false;
		int[] orientationList = new int[] { 1, 2, 0, 3 };
		// The tutorial uses a fixed layout. Row value 32 puts one furball at row 0 col 5, and 68
		// (64 + 4) puts furballs at cols 2 and 6 of row 3. The cursor starts on the top one at col
		// 5.
		if (Global.gameTutorial) {
			tutorialOffsetX = 0;
			if (shouldRotatePuzzle) {
				boardLevelData = new int[] { 0, 0, 8, 0, 0, 0, 17, 8 };
				tutorialOffsetX = 1;
			} else {
				boardLevelData = new int[] { 32, 0, 0, 68, 32, 0, 0, 0 };
			}
			boardMoveData = new int[] { 255, 255, 255, 255 };
			boardMoveDir = 1;
			cursorRow = 0;
			cursorCol = 5 + tutorialOffsetX;
			arrowCol = -1;
			arrowRow = -1;
			wrongRow = -1;
			wrongCol = -1;
			isFurballMoving = false;
			accel = 0;
			velocityX = 0;
			velocityY = 0;
		} else {
			// Outside the tutorial, the next puzzle for Global.gameLevel is read from the level
			// file.
			readPuzzleData2(R.raw.compact_level_data);
		}
		int n = 0, x = 0, y = 0;
		byte id = 0;
		numberOfFurballsRemaining = 0;
		// Three results of Utils.shuffle(5) are concatenated, giving 15 colours. Ids from 15
		// upward get Utils.randomInt(5) instead.
		int[] list1 = Utils.shuffle(5);
		int[] list2 = Utils.shuffle(5);
		int[] list3 = Utils.shuffle(5);
		int[] colourList = new int[15];
		for (int i = 0; i < 5; i++) {
			colourList[i] = list1[i];
		}
		for (int i = 0; i < 5; i++) {
			colourList[i + 5] = list2[i];
		}
		for (int i = 0; i < 5; i++) {
			colourList[i + 10] = list3[i];
		}

		// This branch reads the bits into an 8 by 7 grid and then copies it transposed, cell
		// [y][x] from puzzleBoard[x][y]. Rows 7 and 8 are left empty, and ids come from the read
		// order rather than the placement order.
		if (shouldRotatePuzzle) {
			byte[][] puzzleBoard = new byte[8][7];
			for (y = 0; y < 8; y++) {
				n = boardLevelData[y];
				for (x = 0; x < 7; x++) {
					if (n % 2 != 0) {
						puzzleBoard[y][x] = id;
						id++;
					} else {
						puzzleBoard[y][x] = CHAR_EMPTY;
					}
					n >>= 1;
				}
			}
			numberOfFurballsRemaining = id;
			numberOfFurballsOnLevel = id;
			for (y = 0; y < 9; y++) {
				for (x = 0; x < 7; x++) {
					if (y >= 7) {
						gameBoard[y][x] = CHAR_EMPTY;
					} else {
						if (puzzleBoard[x][y] == CHAR_EMPTY) {
							gameBoard[y][x] = CHAR_EMPTY;
						} else {
							id = puzzleBoard[x][y];
							gameBoard[y][x] = id;
							furballList[id].init();
							furballList[id].x = x * 69;
							furballList[id].y = y * 69;
							furballList[id].boardX = boardStartX;
							furballList[id].boardY = boardStartY;
							if (Global.gameTutorial) {
								furballList[id].colour = id;
								furballList[id].orientation = orientationList[id];
							} else {
								if (id < colourList.length) {
									furballList[id].colour = colourList[id];
								} else {
									furballList[id].colour = Utils.randomInt(5);
								}
								furballList[id].orientation = Utils.randomInt(4);
							}
							furballList[id].rollMode = Furball.ROLL_FRONT;
							furballList[id].frame = 0;
						}
					}
				}
			}
		} else {
			// Ids are handed out in row-major order of the set bits. In the tutorial layout that
			// gives id 0 at row 0 col 5, ids 1 and 2 at row 3, and id 3 at row 4 col 5, which
			// tutorialStep4 relies on.
			for (y = 0; y < 9; y++) {
				if (y < 8)
					n = boardLevelData[y];
				for (x = 0; x < 7; x++) {
					if (y >= 8) {
						gameBoard[y][x] = CHAR_EMPTY;
					} else {
						if (x >= 7)
							gameBoard[y][x] = CHAR_EMPTY;
						else {
							// The lowest bit is tested and then shifted out, so column 0 takes bit
							// 0. Example: 68 is binary 1000100, which fills cols 2 and 6.
							if (n % 2 != 0) {
								// An actual furball
								gameBoard[y][x] = id;
								furballList[id].init();
								// Pixel positions are relative to the board origin, 69 pixels per
								// cell; boardX and boardY carry the origin itself.
								furballList[id].x = x * 69;
								furballList[id].y = y * 69;
								furballList[id].boardX = boardStartX;
								furballList[id].boardY = boardStartY;
								if (Global.gameTutorial) {
									furballList[id].colour = id;
									furballList[id].orientation = orientationList[id];
								} else {
									if (id < colourList.length) {
										furballList[id].colour = colourList[id];
									} else {
										furballList[id].colour = Utils.randomInt(5);
									}
									furballList[id].orientation = Utils.randomInt(4);
								}
								furballList[id].rollMode = Furball.ROLL_FRONT;
								furballList[id].frame = 0;
								id++;
							} else {
								gameBoard[y][x] = CHAR_EMPTY;
							}
							n >>= 1;
						}
					}
				}
			}
			// The next free id equals the number of furballs placed.
			numberOfFurballsRemaining = id;
			numberOfFurballsOnLevel = id;
		}

		if (!Global.gameTutorial) {
			Utils.randomInt(numberOfFurballsOnLevel);
			int highlight = 0;
			// starting point for the cursor
			{
				// The cursor starts on furball 0, the first set bit in row-major order, converted
				// back from pixels to a cell.
				cursorRow = furballList[highlight].y / 69;
				cursorCol = furballList[highlight].x / 69;
			}
		}

		// Each new puzzle starts with an empty undo history whose first snapshot is the starting
		// board; saveGameBoardState also recounts numberOfFurballsRemaining.
		populateOrderList = Utils.shuffle(numberOfFurballsOnLevel);
		hints.init(boardMoveData, boardMoveDir, numberOfFurballsOnLevel, numberOfHints);
		currentUndo = 0;
		saveGameBoardState();
		isFurballSelected = false;
		xDir = 0;
		yDir = 0;
		Global.shouldSave = true;
		// summary: goes through each square on the board and sets it up.
		// according to what is defined in boardLevelData
	}

	/**
	 * Leaves gameBoard, furballList and the undo data as they are, and only clears the selection
	 * and direction.
	 */
	private void startOldPuzzle() {
		debugPrintBoard(0, gameBoard);
		isFurballSelected = false;
		xDir = 0;
		yDir = 0;

	}

	/**
	 * Reads one 14-byte puzzle record: 1 complexity byte, 8 row bytes, 4 move bytes and 1
	 * direction byte. Each level holds 100 records.
	 */
	private void readPuzzleData2(int fileName) {
		byte[] data = Utils.loadFileAsByteArray(fileName, this);
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			int puzzleSize = 14;
			int bytesPerLevel = 100;
			int newComplexity;

			// The per-level lookup gives the next puzzle to play. A value of 100 or more wraps
			// back to puzzle 0.
			currentPuzzle = Global.nextPuzzleLookup[Global.gameLevel];
			if (currentPuzzle >= bytesPerLevel)
			{
				currentPuzzle = 0;
			}
			// Example: level 2, puzzle 5 skips (2 * 100 + 5) * 14 = 2870 bytes.
			int bytesToSkip = (Global.gameLevel * bytesPerLevel + currentPuzzle) * puzzleSize;
			dis.skipBytes(bytesToSkip);

			// skip puzzles with the same complexity as the previous one
			newComplexity = dis.readByte();
			// Records whose complexity matches the last puzzle played are skipped 13 bytes at a
			// time, stopping at the level's last record (99) even if it matches.
			while ((complexity == newComplexity)) {
				if (currentPuzzle != 99)
				{
					dis.skipBytes(puzzleSize - 1);
					currentPuzzle++;
					newComplexity = dis.readByte();
				} else {
					break;
				}
			}
			boardLevelData = new int[8];
			for (int j = 0; j < 8; j++) {
				// Rows are read signed, and startNewPuzzle consumes only their low seven bits.
				boardLevelData[j] = dis.readByte();
			}

			boardMoveData = new int[4];

			for (int j = 0; j < 4; j++) {
				boardMoveData[j] = dis.readUnsignedByte();
			}

			boardMoveDir = dis.readUnsignedByte();
			complexity = newComplexity;
			dis.close();
			// Stores the next puzzle index. Any exception above is swallowed, leaving whatever
			// fields were already set.
			Global.nextPuzzleLookup[Global.gameLevel] = (byte) (currentPuzzle + 1);
		}
		catch (Exception e) {
		}
	}

	@Override
	public void processKey(int theKey) {
		if (isPopulatingBoard)
			return;
		if (theKey == 6 || theKey == 5) {
			if (isFurballSelected) {
				isFurballSelected = false;
			} else {
				// Selection needs an occupied cell under the cursor, so a tap or drag on an empty
				// cell cannot start a fling.
				if (gameBoard[cursorRow][cursorCol] != CHAR_EMPTY) {
					isFurballSelected = true;
				}
			}
		} else if (theKey == 1 || theKey == 2 || theKey == 3 || theKey == 4) {
			// The fling is only queued here; update calls moveFurball on its next frame. Returning
			// early also skips the softkey refresh.
			if (isFurballSelected) {
				furballMoveDir = theKey;
				furballMoveRow = cursorRow;
				furballMoveCol = cursorCol;
				shouldMoveFurball = true;
				isFurballSelected = false;
				return;
			} else {
				if (theKey == 1)
					cursorCol--;
				else if (theKey == 2)
					cursorCol++;
				else if (theKey == 3)
					cursorRow--;
				else if (theKey == 4)
					cursorRow++;
			}
			// The cursor wraps on both axes. Example: cursorCol -1 becomes 6, and cursorRow 9
			// becomes 0.
			if (cursorCol < 0)
				cursorCol = 6;
			else if (cursorCol >= 7)
				cursorCol = 0;
			if (cursorRow < 0)
				cursorRow = 8;
			else if (cursorRow >= 9)
				cursorRow = 0;
		}
		if (!isFurballMoving) {
			if (theKey == 29) {
				// A hint is given when hints.shouldHintsWork() allows it, or when the hint button
				// is enabled after Game.puzzleFailed. Otherwise sound 3 plays.
				if (hints.shouldHintsWork()) {
					doHint();
					Global.soundToPlay = 4;
				} else if (hints.isHintButtonEnabled && Game.puzzleFailed) {
					doHint();
					Global.soundToPlay = 4;
				} else {
					Global.soundToPlay = 3;
				}
			} else if (theKey == 28) {
				// Undo restores the previous snapshot, and then the softkeys are refreshed for the
				// restored board.
				retrieveGameBoardState();
			}
			setSoftkeys();
		}
	}

	/**
	 * Points currentFurball at the queued cell and runs the per-direction check. A move with no
	 * gap next to it, or one that would leave the board, sets a flag and never starts the
	 * animation.
	 */
	private void moveFurball() {
		setFurballCurrentPos(furballMoveRow, furballMoveCol);
		hasHitNeighbour = false;
		hasMovedOffScreen = false;
		if (furballMoveDir == 1) {
			moveFurballLeft();
		} else if (furballMoveDir == 2) {
			moveFurballRight();
		} else if (furballMoveDir == 3) {
			moveFurballUp();
		} else if (furballMoveDir == 4) {
			moveFurballDown();
		}
		if ((hasHitNeighbour) || (hasMovedOffScreen)) {
			isFurballSelected = false;
		}

		shouldMoveFurball = false;
	}

	/**
	 * A fling is legal only if the next cell is empty and some furball lies further along the same
	 * row. The mover's target is the cell just before that furball, and setFurballTargetPos
	 * records direction 1 for hints.
	 */
	private void moveFurballLeft() {
		boolean bumped = false;
		// On the left edge there is nothing to travel to, so the move is refused as going off
		// screen.
		if (furballMoveCol == 0) {
			hasMovedOffScreen = true;
			Global.soundToPlay = 3;
		} else {
			if (gameBoard[furballMoveRow][furballMoveCol - 1] == CHAR_EMPTY) {
				// Example: a furball at col 5 with col 4 empty and a furball at col 2 gets target
				// col 3.
				for (int c = furballMoveCol - 2; c >= 0; c--) {
					if (gameBoard[furballMoveRow][c] != CHAR_EMPTY) {
						bumped = true;
						furballRow = furballMoveRow;
						furballCol = furballMoveCol;
						setFurballTargetPos(furballRow, furballCol, furballRow, c + 1, 1);
						break;
					}
				}
				if (bumped) {
					xDir = -1;
					yDir = 0;
					isFurballMoving = true;
					Global.soundToPlay = 6;
				} else {
					hasMovedOffScreen = true;
					Global.soundToPlay = 3;
				}
			} else {
				// An adjacent furball leaves no room to build speed, so the move is refused.
				hasHitNeighbour = true;
				Global.soundToPlay = 3;
			}
		}
	}

	/**
	 * Mirror of moveFurballLeft toward col 6. It targets the cell before the first furball to the
	 * right and records direction 0.
	 */
	private void moveFurballRight() {
		boolean bumped = false;
		if (furballMoveCol == 6) {
			hasMovedOffScreen = true;
			Global.soundToPlay = 3;
		} else {
			if (gameBoard[furballMoveRow][furballMoveCol + 1] == CHAR_EMPTY) {
				for (int c = furballMoveCol + 2; c < 7; c++) {
					if (gameBoard[furballMoveRow][c] != CHAR_EMPTY) {
						bumped = true;
						furballRow = furballMoveRow;
						furballCol = furballMoveCol;
						setFurballTargetPos(furballRow, furballCol, furballRow, c - 1, 0);
						break;
					}
				}
				if (bumped) {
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
	 * Vertical version toward row 0. It targets the row below the first furball above and records
	 * direction 3.
	 */
	private void moveFurballUp() {
		boolean bumped = false;
		if (furballMoveRow == 0) {
			hasMovedOffScreen = true;
			Global.soundToPlay = 3;
		} else {
			if (gameBoard[furballMoveRow - 1][furballMoveCol] == CHAR_EMPTY) {
				int r = 0;
				for (r = furballMoveRow - 2; r >= 0; r--) {
					if (gameBoard[r][furballMoveCol] != CHAR_EMPTY) {
						bumped = true;
						furballRow = furballMoveRow;
						furballCol = furballMoveCol;
						setFurballTargetPos(furballRow, furballCol, r + 1, furballCol, 3);
						break;
					}
				}
				if (bumped) {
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
	 * Vertical version toward row 8. It targets the row above the first furball below and records
	 * direction 2.
	 */
	private void moveFurballDown() {
		boolean bumped = false;
		if (furballMoveRow == 8) {
			hasMovedOffScreen = true;
			Global.soundToPlay = 3;
		} else {
			if (gameBoard[furballMoveRow + 1][furballMoveCol] == CHAR_EMPTY) {
				int r = 0;
				for (r = furballMoveRow + 2; r < 9; r++) {
					if (gameBoard[r][furballMoveCol] != CHAR_EMPTY) {
						bumped = true;
						furballRow = furballMoveRow;
						furballCol = furballMoveCol;
						setFurballTargetPos(furballRow, furballCol, r - 1, furballCol, 2);
						break;
					}
				}
				if (bumped) {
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

	@Override
	public void update() {
		if (!isActive)
			return;
		blinkCursor--;
		if (blinkCursor < 0) {
			cursorToggle = !cursorToggle;
			// cursorToggle flips every Global.fps / 10 + 1 frames.
			blinkCursor = Global.fps / 10;
		}
		if (Global.gameTutorial) {
			arrowFrame++;
			if (arrowFrame >= arrowBounce.length)
				arrowFrame = 0;
			// wrongToggle stays off for WRONG_TIMER frames and on for twice as long, because the
			// extra WRONG_TIMER is added when it turns on.
			wrongDelay--;
			if (wrongDelay < 0) {
				wrongToggle = !wrongToggle;
				wrongDelay = WRONG_TIMER;
				if (wrongToggle)
					wrongDelay += WRONG_TIMER;
			}
		}
		if (isPopulatingBoard) {
			populateDelay--;
			// One more furball is revealed every Global.fps / 8 frames. Populating ends once the
			// count reaches the number on the level, which also unblocks input.
			if (populateDelay < 0) {
				numberToPopulate++;
				if (numberToPopulate < numberOfFurballsOnLevel) {
					populateDelay = Global.fps / 8;
				} else {
					isPopulatingBoard = false;
				}
			}
		}
		// A hint's move keeps the hint's sound (4), which the fling's sound (6) would replace.
		if (shouldMoveFurball) {
			if (!isFurballMoving) {
				int sound = Global.soundToPlay;
				moveFurball();
				if (sound == 4)
					Global.soundToPlay = 4;
			}
		}
		if (isFurballMoving)
		{
			// Acceleration grows with canvas height: 2 up to 240, 4 up to 400, and 20 above.
			// Velocity builds up each frame, so the furball speeds up along one axis only.
			if (Global.canvasHeight <= 240)
				accel = 2;
			else if (Global.canvasHeight <= 400)
				accel = 4;
			else
				accel = 20;
			velocityX += xDir * accel;
			velocityY += yDir * accel;
			if (xDir != 0) {
				furballList[currentFurball].x += velocityX;
			} else {
				furballList[currentFurball].y += velocityY;
			}
			Furball.FRAME_INC = 2;
		}
		// Every furball is updated; only the moving one gets isMoving and a moveDir (1 left, 0
		// right, 3 up, 2 down), using the same codes recorded for hints.
		for (int i = 0; i < numberOfFurballsOnLevel; i++) {
			if ((i == currentFurball) && (isFurballMoving)) {
				furballList[i].isMoving = true;
				furballList[i].update();
				if (xDir < 0)
					furballList[i].moveDir = 1;
				else if (xDir > 0)
					furballList[i].moveDir = 0;
				else if (yDir < 0)
					furballList[i].moveDir = 3;
				else if (yDir > 0)
					furballList[i].moveDir = 2;
			} else {
				furballList[i].isMoving = false;
				furballList[i].update();
			}
		}
		int row;
		int col;
		if (isFurballMoving)
		{
			row = furballList[currentFurball].y / 69;
			col = furballList[currentFurball].x / 69;
			// On reaching its target, the mover snaps to that cell, the star appears, the board is
			// updated, and the struck neighbour becomes currentFurball with a new target. If
			// nothing lies beyond it, the target is col -1, off the board.
			if (xDir < 0) {
				row = furballList[currentFurball].targetRow;
				col = furballList[currentFurball].targetCol;
				// A target column of -1 fails this test, so the last furball keeps sliding until
				// it is fully past the left edge and removeFurball runs.
				if (col - 1 >= 0) {
					if (furballList[currentFurball].x <= furballList[currentFurball].targetX) {
						furballList[currentFurball].x = furballList[currentFurball].targetX;
						getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth * 2;
						getStarAnimationY = furballList[currentFurball].y
								+ getStarAnimationHeight;
						isShowStarAnimation = true;
						updateFurballOnGameBoard(row, col);
						furballRow = row;
						furballCol = col - 1;
						// If the struck furball is itself touching another, its target is its own
						// cell. It then arrives on the next frame and passes the motion straight
						// along the line.
						currentFurball = gameBoard[furballRow][furballCol];
						boolean bumped = false;
						for (int c = furballCol - 1; c >= 0; c--) {
							if (gameBoard[furballRow][c] != CHAR_EMPTY) {
								bumped = true;
								setFurballTargetPos(furballRow, furballCol, furballRow, c + 1, -1);
								break;
							}
						}
						if (bumped == false) {
							setFurballTargetPos(furballRow, furballCol, furballRow, -1, -1);
						}
					}
				} else {
					if (furballList[currentFurball].x < -69) {
						removeFurball();
					}
				}
			} else if (xDir > 0) {
				row = furballList[currentFurball].targetRow;
				col = furballList[currentFurball].targetCol;
				// Mirror of the left case. A target of 7 marks leaving on the right, and removal
				// waits until x passes Global.canvasWidth.
				if (col + 1 < 7) {
					if (furballList[currentFurball].x >= furballList[currentFurball].targetX) {
						furballList[currentFurball].x = furballList[currentFurball].targetX;
						isShowStarAnimation = true;
						getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
						getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;
						updateFurballOnGameBoard(row, col);
						furballRow = row;
						furballCol = col + 1;
						currentFurball = gameBoard[furballRow][furballCol];
						boolean bumped = false;
						for (int c = furballCol + 1; c < 7; c++) {
							if (gameBoard[furballRow][c] != CHAR_EMPTY) {
								bumped = true;
								setFurballTargetPos(furballRow, furballCol, furballRow, c - 1, -1);
								break;
							}
						}
						if (bumped == false) {
							setFurballTargetPos(furballRow, furballCol, furballRow, 7, -1);
						}
					}
				} else {
					if (furballList[currentFurball].x > Global.canvasWidth) {
						removeFurball();
					}
				}
			} else if (yDir < 0) {
				row = furballList[currentFurball].targetRow;
				col = furballList[currentFurball].targetCol;
				// Upward version. A target of -1 marks leaving the top, and removal happens once y
				// is below -69.
				if (row - 1 >= 0) {
					if (furballList[currentFurball].y <= furballList[currentFurball].targetY) {
						furballList[currentFurball].y = furballList[currentFurball].targetY;
						getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
						getStarAnimationY = furballList[currentFurball].y;
						isShowStarAnimation = true;
						updateFurballOnGameBoard(row, col);
						furballRow = row - 1;
						furballCol = col;
						currentFurball = gameBoard[furballRow][furballCol];
						boolean bumped = false;
						for (int r = furballRow - 1; r >= 0; r--) {
							if (gameBoard[r][furballCol] != CHAR_EMPTY) {
								bumped = true;
								setFurballTargetPos(furballRow, furballCol, r + 1, furballCol, -1);
								break;
							}
						}
						if (bumped == false) {
							setFurballTargetPos(furballRow, furballCol, -1, furballCol, -1);
						}
					}
				} else {
					if (furballList[currentFurball].y < -69) {
						removeFurball();
					}
				}
			} else if (yDir > 0) {
				row = furballList[currentFurball].targetRow;
				col = furballList[currentFurball].targetCol;
				// Downward version. A target of 9 marks leaving the bottom, and removal waits
				// until y passes Global.screenHeight.
				if (row + 1 < 9) {
					if (furballList[currentFurball].y >= furballList[currentFurball].targetY) {
						furballList[currentFurball].y = furballList[currentFurball].targetY;
						getStarAnimationX = furballList[currentFurball].x - getStarAnimationWidth;
						getStarAnimationY = furballList[currentFurball].y + getStarAnimationHeight;
						isShowStarAnimation = true;
						updateFurballOnGameBoard(row, col);
						furballRow = row + 1;
						furballCol = col;
						currentFurball = gameBoard[furballRow][furballCol];
						boolean bumped = false;
						for (int r = furballRow + 1; r < 9; r++) {
							if (gameBoard[r][furballCol] != CHAR_EMPTY) {
								bumped = true;
								setFurballTargetPos(furballRow, furballCol, r - 1, furballCol, -1);
								break;
							}
						}
						if (bumped == false) {
							setFurballTargetPos(furballRow, furballCol, 9, furballCol, -1);
						}
					}
				} else {
					if (furballList[currentFurball].y > Global.screenHeight) {
						removeFurball();
					}
				}
			}
		}
	}

	/*****************
	 * paint
	 *****************/

	@Override
	public void paint(Canvas g) {
		if (!isActive)
			return;
		if (isShowStarAnimation) {
			// The star is drawn once at the last impact, shifted 40 pixels up and left, and then
			// cleared, so it shows for a single frame per collision.
			LntView.drawImage(g, imgStarAnimation, getStarAnimationX - 40, getStarAnimationY - 40, 20);
			getStarAnimationX = 0;
			getStarAnimationY = 0;
			isShowStarAnimation = false;
		}

		// With one furball left, the burst replaces drawing that furball. Its position and colour
		// image come from the first occupied cell in row-major order.
		if (numberOfFurballsRemaining == 1) {
			if (!Global.gameTutorial) {
				try {
					for (int y = 0; y < 9 && !findColor; y++) {
						for (int x = 0; x < 7; x++) {
							int idd = gameBoard[y][x];
							if (idd != CHAR_EMPTY) {

								if (!findColor) {
									getStarAnimationX = furballList[idd].x + furballList[idd].boardX;
									getStarAnimationY = furballList[idd].y + furballList[idd].boardY;

									// findColor stops the search and the image loads once a colour
									// from 0 to 4 is matched. It is reset whenever more than one
									// furball remains.
									if (furballList[idd].colour == 0) {
										imgStarAnim = Utils.loadImage(R.raw.red);
										findColor = true;
									}
									if (furballList[idd].colour == 1) {
										imgStarAnim = Utils.loadImage(R.raw.star);
										findColor = true;
									} else if (furballList[idd].colour == 2) {
										imgStarAnim = Utils.loadImage(R.raw.green);
										findColor = true;
									} else if (furballList[idd].colour == 3) {
										imgStarAnim = Utils.loadImage(R.raw.blue);
										findColor = true;
									} else if (furballList[idd].colour == 4) {
										findColor = true;
										imgStarAnim = Utils.loadImage(R.raw.pink);
									}
								}
								break;
							}
						}
					}
				} catch (Exception e) {
					System.out.println(" e" + e);
				}

				isStartAnimation = true;
			}
			if (isStartAnimation) {
				// animOnce makes the 20-particle burst be created only once per finish. Positions
				// are fixed point, shifted left by PART_PRECISIONBITS (14).
				if (animOnce) {
					UnloadParticles();
					LoadParticles();
					int iX = (getStarAnimationX + 15) << 14;
					int iY = (getStarAnimationY + 15) << 14;
					int iRadius = 2;
					int iColor = STAR_COLORS[(ms_iStarIndex++) % (STAR_COLORS.length)];
					int iLoop = 20;
					for (int i1 = 0; i1 < iLoop; i1++) {

						// Angles step through a 512-entry table: i1 * 512 / 20, so 0, 25, 51 and
						// so on. X reads the entry 127 places on from Y.
						int iAngle = (i1 * 512) / iLoop;

						int iVelY = SINCOS[iAngle % 512] * iRadius;
						int iVelX = SINCOS[(iAngle + 127) % 512] * iRadius;
						// Java's % keeps the sign, so the jitter falls between -16383 and 16383 on
						// each axis.
						iVelX += ms_Random.nextInt() % 16384;
						iVelY += ms_Random.nextInt() % 16384;

						// DrawParticles subtracts acceleration from velocity, so vel >> 5 slows
						// each particle by a thirty-second per frame, and the extra -3000 adds
						// 3000 to Y velocity every frame. The lifetime is 28.
						InsertParticle(iX, iY, iVelX, iVelY, iVelX >> 5, (iVelY >> 5) - 3000, (byte) 28, iColor,
								(byte) 1);
					}
					animOnce = false;
				}
				DrawParticles(g, true);
				isStartAnimation = false;
			}
		}

		// while populating, only the furballs placed so far are drawn
		if (isPopulatingBoard) {
			// While populating, only the first numberToPopulate ids of the shuffled order are
			// drawn, and the return skips the board pass and the tutorial markers.
			for (int i1 = 0; i1 < numberOfFurballsOnLevel; i1++) {
				if (i1 == numberToPopulate)
					return;
				int bodyIndex = populateOrderList[i1];
				furballList[bodyIndex].paint(g);
			}
		}
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 7; x++) {
				int idd = gameBoard[y][x];
				if (idd != CHAR_EMPTY) {
					// All furballs are drawn only while more than one remains; at one, the
					// particle burst takes their place.
					if (numberOfFurballsRemaining != 1)
						furballList[idd].paint(g);
				}
			}
		}
		if (numberOfFurballsRemaining != 1) {
			findColor = false;
			animOnce = true;

		}
		if (Global.gameTutorial) {
			if (imgWrongMove != null) {
				if (imgArrow != null) {
					if ((arrowCol != -1) && (arrowRow != -1)) {
						// Markers sit at a cell's centre (34 is half of 69 rounded down). The
						// bounce table shifts them 1 to 5 pixels along the arrow's axis.
						int drawX = boardStartX + (arrowCol * 69) + 34;
						int drawY = boardStartY + (arrowRow * 69) + 34;
						int bounce = arrowBounce[arrowFrame];
						if (arrowDir == 0) {
							LntView.drawImage(g, imgArrow, drawX + bounce, drawY, 3);
						} else if (arrowDir == 1) {
							LntView.drawImage(g, imgArrowLeft, drawX + bounce, drawY, 3);
						} else if (arrowDir == 2) {
							// Direction 2 draws the up image flipped vertically, and direction 3
							// draws it as it is. Without an up image, the right arrow is flipped
							// and rotated instead.
							if (imgArrowUp != null) {
								Utils.drawVertFlipImage(g, imgArrowUp, drawX, drawY + bounce, 3, 0, 0, imgArrow
										.getWidth(), imgArrow.getHeight());
							} else {
								Utils.drawHFlipRot90Image(g, imgArrow, drawX, drawY + bounce, 3, 0, 0, imgArrow
										.getWidth(), imgArrow.getHeight());
							}
						} else if (arrowDir == 3) {
							if (imgArrowUp != null) {
								LntView.drawImage(g, imgArrowUp, drawX, drawY + bounce, 3);
							} else {
								Utils.drawHFlipRot270Image(g, imgArrow, drawX, drawY + bounce, 3, 0, 0, imgArrow
										.getWidth(), imgArrow.getHeight());
							}
						}

					}
					if (wrongToggle) {
						if ((wrongCol != -1) && (wrongRow != -1)) {
							int drawX = boardStartX + (wrongCol * 69) + 34;
							int drawY = boardStartY + (wrongRow * 69) + 34;
							LntView.drawImage(g, imgWrongMove, drawX, drawY, 3);
						}
					}
				}
			}
		}
		if (shouldDrawCursor)
			if (numberOfFurballsRemaining > 1) {
				int cursorX = (cursorCol * 69) + boardStartX;
				int cursorY = (cursorRow * 69) + boardStartY;
			}
		Utils.resetClip(g);
	}

	/*************************
	 * end of paint
	 *************************/

	public String getTotalHints() {
		if (hints.totalHints > 9)
			return "9";
		else
			return hints.totalHints + "";
	}

	/**
	 * The images load only while null, so repeated init calls reuse them. The board origin is set
	 * to x 0 and y at the header height.
	 */
	protected void loadResources() {
		// Random offsets of up to 359 and 499, stored in the same 14-bit fixed point as the
		// particles.
		randX = (Math.abs(ms_Random.nextInt() % 360)) << 14;
		randY = (Math.abs(ms_Random.nextInt() % 500)) << 14;
		if (imgArrow == null)
			imgArrow = Utils.loadImage(R.raw.arrow_right);
		if (imgArrowLeft == null)
			imgArrowLeft = Utils.loadImage(R.raw.arrow_left);
		if (imgArrowUp == null)
			imgArrowUp = Utils.loadImage(R.raw.arrow_up);
		if (imgWrongMove == null)
			imgWrongMove = Utils.loadImage(R.raw.wrong_move);
		if (imgStarAnim == null) {
			imgStarAnim = Utils.loadImage(R.raw.star);
		}

		boardStartX = 0;
		boardStartY = Global.headerHeight;
	}

	protected void unloadResources() {
	}

	/**
	 * Moves the current furball's id from its previous cell (furballRow, furballCol) to (row, col)
	 * and snaps it there. Velocity drops back to 2 so that the next furball starts slowly.
	 */
	private void updateFurballOnGameBoard(int row, int col) {
		accel = 2;
		velocityX = velocityY = accel;
		gameBoard[furballRow][furballCol] = CHAR_EMPTY;
		gameBoard[row][col] = (byte) currentFurball;
		furballList[currentFurball].x = (col * 69);
		furballList[currentFurball].y = (row * 69);
	}

	/**
	 * Must run before the per-direction move checks, because they and setFurballTargetPos act on
	 * currentFurball.
	 */
	private void setFurballCurrentPos(int row, int col) {
		furballRow = row;
		furballCol = col;
		currentFurball = gameBoard[furballRow][furballCol];
		furballList[currentFurball].x = (furballCol * 69);
		furballList[currentFurball].y = (furballRow * 69);
	}

	/**
	 * Converts cells to pixels at 69 per cell. A dir of -1 marks a chain hand-off, which is not
	 * recorded as a player move in hints.
	 */
	private void setFurballTargetPos(int currentRow, int currentCol, int targetRow, int targetCol, int dir) {
		furballList[currentFurball].x = (currentCol * 69);
		furballList[currentFurball].y = (currentRow * 69);
		furballList[currentFurball].targetX = (targetCol * 69);
		furballList[currentFurball].targetY = (targetRow * 69);
		furballList[currentFurball].targetCol = targetCol;
		furballList[currentFurball].targetRow = targetRow;
		if (dir != -1)
			hints.recordMove(currentRow, currentCol, dir);
	}

	/**
	 * Called once the last moving furball is off the board. furballRow and furballCol still name
	 * the cell it left, because the final leg never calls updateFurballOnGameBoard.
	 */
	private void removeFurball() {
		if (Global.gameTutorial) {
			furballList[currentFurball].frame = 0;
		}
		xDir = 0;
		yDir = 0;
		accel = 0;
		velocityX = velocityY = accel;
		gameBoard[furballRow][furballCol] = CHAR_EMPTY;
		isFurballMoving = false;
		// The snapshot recounts numberOfFurballsRemaining, and that count drives the end-of-puzzle
		// burst in paint.
		saveGameBoardState();
		debugPrintBoard(0, gameBoard);
		shouldSave = true;
		Global.shouldSave = true;
		setSoftkeys();
	}

	public void setSoftkeys() {
		try {
			if (!(Global.gameTutorial)) {
				// No softkeys are offered while a fling runs or a direction is still set.
				// Otherwise the mode depends on whether the cursor sits on a furball.
				if ((isFurballMoving) || (xDir != 0) || (yDir != 0)) {
					SoftKeys.setNewSoftkeyMode(Global.skBlankBlank);
				} else {
					if (shouldDrawCursor) {
						if (numberOfFurballsRemaining > 1) {
							Log.d("DEBUG", "cursorRow--->" + cursorRow);
							Log.d("DEBUG", "cursorCol--->" + cursorCol);
							if (gameBoard[cursorRow][cursorCol] != CHAR_EMPTY) {
								SoftKeys.setNewSoftkeyMode(Global.skSelectSettings);
							} else {
								SoftKeys.setNewSoftkeyMode(Global.skBlankSettings);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("DEBUG", "Exception in cursorRow--->" + cursorRow);
			Log.d("DEBUG", "Exception in cursorCol--->" + cursorCol);
			e.printStackTrace();
		}
	}

	private void changeSoftkeyValues() {
	}

	private void setSoftkeyValues(SoftkeyObject sk) {
	}

	/**
	 * The first four hints replay stored moves from hints.getHint(). Later ones come from
	 * hints.testObject on the current board. Either way the move is queued like a player's fling.
	 */
	private void doHint() {
		int row;
		int col;
		int dir;
		if (hints.currentHint < 4) {
			int[] hintMove = hints.getHint();
			row = hintMove[0];
			col = hintMove[1];
			dir = hintMove[2];
			cursorRow = row;
			cursorCol = col;
		} else {
			hints.testObject(gameBoard);
			row = hints.calculatedRow;
			col = hints.calculatedCol;
			dir = hints.calculatedDir;
			cursorRow = row;
			cursorCol = col;
		}
		if (dir != -1) {
			// Hint directions map to key codes. Example: hint 0 (recorded for right) becomes key
			// 2, and 2 (down) becomes key 4.
			int[] reverseDir = { 2, 1, 4, 3 };
			furballMoveDir = reverseDir[dir];
			furballMoveRow = cursorRow;
			furballMoveCol = cursorCol;
			shouldMoveFurball = true;
			isFurballSelected = false;
		} else {
			// A direction of -1 means no move was found. The cursor goes to 0,0 and
			// hints.currentHint steps back by one.
			cursorRow = 0;
			cursorCol = 0;
			hints.currentHint--;
			Utils.trace("HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR! HINT ERROR!");
		}
	}

	/**
	 * A move exists when an occupied cell has an empty cell before it and some furball earlier in
	 * the same row or column, which is exactly the gap a fling needs.
	 */
	protected boolean isAnyMovePossible() {
		int numXSquares = 7;
		int numYSquares = 9;
		for (int y = 0; y < numYSquares; y++) {
			int nInRow = 0;
			for (int x = 0; x < numXSquares; x++) {
				// Example: a row of furball, empty, furball returns true at the second furball,
				// because its left neighbour is empty and one furball was already counted.
				if (!isEmpty(x, y)) {
					if (++nInRow > 1)
						if (isEmpty(x - 1, y))
							return true;
				}
			}
		}
		for (int x = 0; x < numXSquares; x++) {
			int nInRow = 0;
			for (int y = 0; y < numYSquares; y++) {
				if (!isEmpty(x, y))
					if (++nInRow > 1)
						if (isEmpty(x, y - 1))
							return true;
			}
		}
		return false;
	}

	private boolean isEmpty(int x, int y) {
		return gameBoard[y][x] == CHAR_EMPTY;
	}

	private void delay(long d) {
	}

	/**
	 * Copies gameBoard into the slot at currentUndo, counts its furballs into
	 * numberOfFurballsRemaining, and advances currentUndo.
	 */
	private void saveGameBoardState() {
		if (boardUndoData == null) {
			currentUndo = 0;
			boardUndoData = new byte[20][9][7];
		}
		int lastBoard = boardUndoData.length;
		numberOfFurballsRemaining = 0;
		byte[][] board = new byte[9][7];
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 7; x++) {
				board[y][x] = gameBoard[y][x];
				if (gameBoard[y][x] != CHAR_EMPTY) {
					numberOfFurballsRemaining++;
				}
			}
		}
		boardUndoData[currentUndo] = board;
		currentUndo++;
	}

	protected void retrieveGameBoardState() {
		// Slot 0 is the start position, so undo needs at least two snapshots. Example: after one
		// finished fling currentUndo is 2; undo makes it 1 and restores slot 0.
		if (currentUndo > 1)
		{
			Global.soundToPlay = 5;
			currentUndo--;
			int lastBoard = currentUndo - 1;
			byte[][] board = boardUndoData[lastBoard];
			numberOfFurballsRemaining = 0;
			for (int y = 0; y < 9; y++) {
				for (int x = 0; x < 7; x++) {
					byte b1 = board[y][x];
					gameBoard[y][x] = b1;
					if (b1 != CHAR_EMPTY) {
						numberOfFurballsRemaining++;
						// Restored furballs are snapped to their cells; ids absent from the
						// snapshot keep their last positions.
						furballList[b1].x = (x * 69);
						furballList[b1].y = (y * 69);
					}
				}
			}
			hints.undoMove();
		}
		isFurballSelected = false;
	}

	private void debugPrintBoard(int i, byte[][] sumulationBoard) {
		String outstring;
		for (int x = 0; x < 9; x++) {
			outstring = "";
			for (int y = 0; y < 7; y++) {
				if (sumulationBoard[x][y] != CHAR_EMPTY) {
					outstring += sumulationBoard[x][y];
				}
			}
		}
	}

	/**
	 * Prints a board with a dot for each empty cell and the id digits for occupied ones, one row
	 * per line.
	 */
	private void debugPrintBoard(byte[][] board, int arrayLength, int arrayLength2) {
		for (int y = 0; y < arrayLength; y++) {
			for (int x = 0; x < arrayLength2; x++) {
				String firstChar = ".";
				if (board[y][x] != CHAR_EMPTY) {
					firstChar = board[y][x] + "";
				}
				System.out.print(firstChar);
			}
			System.out.println("");
		}
	}

	/**
	 * Puts the cursor on the tutorial's top furball at row 0 and flings it downward by selecting
	 * (key 5) and pressing down (key 4).
	 */
	protected void tutorialStep3() {
		wrongRow = -1;
		wrongCol = -1;
		cursorRow = 0;
		cursorCol = 5 + tutorialOffsetX;
		processKey(5);
		processKey(4);
	}

	protected void tutorialStep4() {
		// Stops any running fling at once, resetting the motion state so update no longer moves
		// furball 0.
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
		// topID is the top furball and bottomID the one it strikes. In the unrotated layout these
		// are ids 0 and 3.
		int topID = 0, bottomID = 0;
		if (tutorialOffsetX == 1) {
			topID = 2;
			bottomID = 1;
		} else {
			topID = 0;
			bottomID = 3;
		}
		// Finishes the tutorial fling directly: the top furball moves to row 3 (207 = 3 * 69), and
		// the bottom one is cleared from row 4 and parked off screen at -500.
		gameBoard[topID][5 + tutorialOffsetX] = CHAR_EMPTY;
		gameBoard[3][5 + tutorialOffsetX] = (byte) topID;
		furballList[topID].y = 207;
		furballList[topID].x = (5 + tutorialOffsetX) * 69;
		gameBoard[4][5 + tutorialOffsetX] = CHAR_EMPTY;
		furballList[bottomID].y = -500;
		furballList[bottomID].x = -500;
		// Points a right-facing arrow (dir 0) and the wrong-move marker at the cell left of the
		// moved furball.
		arrowRow = 3;
		arrowCol = 4 + tutorialOffsetX;
		arrowDir = 0;
		wrongRow = 3;
		wrongCol = 4 + tutorialOffsetX;
		cursorRow = 3;
		cursorCol = 5 + tutorialOffsetX;
	}

	/**
	 * Shows an up-facing arrow (dir 3) and the wrong-move marker on the now-empty cell below it.
	 */
	protected void tutorialStep5() {
		arrowRow = 4;
		arrowCol = 5 + tutorialOffsetX;
		arrowDir = 3;
		wrongRow = 4;
		wrongCol = 5 + tutorialOffsetX;
	}

	protected void tutorialStep6() {
		arrowRow = -1;
		arrowCol = -1; // remove arrows for later (clean up)
		wrongRow = -1;
		wrongCol = -1;
	}

	protected void tutorialStep7() {
	}

	/**
	 * Left-facing arrow (dir 1) just right of the furball at row 3, with the cursor on that
	 * furball.
	 */
	protected void tutorialStep8() {
		arrowRow = 3;
		arrowCol = 6 + tutorialOffsetX;
		arrowDir = 1;
		cursorRow = 3;
		cursorCol = 5 + tutorialOffsetX;
	}

	/**
	 * Unlike the other steps, these cells ignore tutorialOffsetX.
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
		arrowCol = -1; // remove arrows for later (clean up)
	}

	protected void autoSave() {
	}

	/**
	 * Writes complexity, currentPuzzle - 1, both counts, the 63 board cells, all 20 undo slots,
	 * currentUndo and each furball's x, y, colour and orientation. That is 1448 bytes before the
	 * hint data. boardUndoData must already exist.
	 */
	protected void saveGame(DataOutputStream dos) {
		try {
			dos.writeByte(complexity);
			dos.writeByte(currentPuzzle - 1);
			dos.writeByte(numberOfFurballsRemaining);
			dos.writeByte(numberOfFurballsOnLevel);
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 7; c++) {
					dos.writeByte(gameBoard[r][c]);
				}
			}
			for (int u = 0; u < 20; u++) {
				for (int r = 0; r < 9; r++) {
					for (int c = 0; c < 7; c++) {
						dos.writeByte(boardUndoData[u][r][c]);
					}
				}
			}
			dos.writeByte(currentUndo);
			for (int i = 0; i < 20; i++) {
				dos.writeShort(furballList[i].x);
				dos.writeShort(furballList[i].y);
				dos.writeByte(furballList[i].colour);
				dos.writeByte(furballList[i].orientation);
			}
			hints.saveGame(dos);
		} catch (Exception e) {
			Utils.trace("****************************Error saving " +
					"Board.java");
		}
	}

	/**
	 * Reads the saveGame layout into temporaries and commits them only after hints.loadGame
	 * succeeds, so a short or broken stream leaves the current board untouched.
	 */
	protected void loadGame(DataInputStream dis) {
		try {
			int newComplexity = dis.readByte();
			int newPuzzle = dis.readByte();
			int newRemaining = dis.readByte();
			int newOnLevel = dis.readByte();
			byte[][] newBoard = new byte[9][7];
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 7; c++) {
					newBoard[r][c] = dis.readByte();
				}
			}
			byte[][][] newUndoData = new byte[MAX_UNDOS][9][7];
			for (int u = 0; u < MAX_UNDOS; u++) {
				for (int r = 0; r < 9; r++) {
					for (int c = 0; c < 7; c++) {
						newUndoData[u][r][c] = dis.readByte();
					}
				}
			}
			int newUndo = dis.readByte();
			Furball[] newList = new Furball[20];
			for (int i = 0; i < 20; i++) {
				newList[i] = new Furball();
				newList[i].init();
				newList[i].x = dis.readShort();
				newList[i].y = dis.readShort();
				newList[i].colour = dis.readByte();
				newList[i].orientation = dis.readByte();
				newList[i].boardX = boardStartX;
				newList[i].boardY = boardStartY;
			}
			// Furballs still on the board are placed from their cells, overriding the saved pixel
			// positions.
			for (int r = 0; r < 9; r++) {
				for (int c = 0; c < 7; c++) {
					int b = newBoard[r][c];
					if (b != CHAR_EMPTY) {
						newList[b].x = c * 69;
						newList[b].y = r * 69;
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
		} catch (Exception e) {
			Utils.trace("****************************Error loading " +
					"Board.java");
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (isFurballMoving)
			return;
		if (isPopulatingBoard)
			return;
		if (tapLatch)
			return;
		if (pointerData != null) {
			int pos = Utils.getPointerItem(pointerData, x, y);
			if (pos >= 0) {
				tapX = x;
				tapY = y;
				int theRow = pos / 7;
				int theCol = pos % 7;
				while (theRow != cursorRow) {
					processKey(4);
				}
				while (theCol != cursorCol) {
					processKey(2);
				}
				// Records the tap point and latches, so the next drag can turn into a fling from
				// this cell.
				tapLatch = true;
				return;
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (isFurballMoving)
			return;
		if (!tapLatch) {
			tapLatch = false;
			return;
		}
		if (pointerData != null) {
			int slideDist = 34;
			if (tapX - x > slideDist) {
				processKey(5);
				processKey(1);
				// Clearing the latch limits a press to one fling, even if the drag continues.
				tapLatch = false;
			} else if (x - tapX > slideDist) {
				processKey(5);
				processKey(2);
				tapLatch = false;
			} else if (tapY - y > slideDist) {
				processKey(5);
				processKey(3);
				tapLatch = false;
			} else if (y - tapY > slideDist) {
				processKey(5);
				processKey(4);
				tapLatch = false;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (isFurballMoving)
			return;
		tapLatch = false;
	}

	/**
	 * Builds 63 rectangles of 69 by 69 pixels, row by row from the board origin. Example: row 1,
	 * col 2 starts at (138, boardStartY + 69).
	 */
	private void addPointerData() {
		pointerData = new int[63][4];
		int i = 0;
		int curY = boardStartY;
		for (int r = 0; r < 9; r++) {
			int curX = boardStartX;
			for (int c = 0; c < 7; c++) {
				pointerData[i][0] = curX;
				pointerData[i][1] = curY;
				pointerData[i][2] = 69;
				pointerData[i][3] = 69;
				curX += 69;
				i++;
			}
			curY += 69;
		}
	}

	static final byte PART_SPARK = 0;
	static final byte PART_STARS = 1;

	/**
	 * Particle positions and velocities keep 14 fractional bits; drawing shifts them right by 14
	 * to get pixels.
	 */
	public static final int PART_PRECISIONBITS = 14;
	static final int STAR_PARTICLES = 20;

	static final int[] STAR_COLORS = { 0xff9999, 0x9999ff, 0x99ff99, 0xffff66 };
	public static int[] SINCOS = { 0, 804, 1608, 2412, 3215, 4018, 4821, 5622, 6423, 7223, 8022, 8819, 9616, 10410, 11204,
			11995, 12785, 13573, 14359, 15142, 15923, 16702, 17479, 18253, 19024, 19792, 20557, 21319, 22078, 22833,
			23586, 24334, 25079, 25820, 26557, 27291, 28020, 28745, 29465, 30181, 30893, 31600, 32302, 32999, 33692,
			34379, 35061, 35738, 36409, 37075, 37736, 38390, 39039, 39682, 40319, 40950, 41575, 42194, 42806, 43412,
			44011, 44603, 45189, 45768, 46340, 46906, 47464, 48015, 48558, 49095, 49624, 50146, 50660, 51166, 51665,
			52155, 52639, 53114, 53581, 54040, 54491, 54933, 55368, 55794, 56212, 56621, 57022, 57414, 57797, 58172,
			58538, 58895, 59243, 59583, 59913, 60235, 60547, 60850, 61144, 61429, 61705, 61971, 62228, 62475, 62714,
			62942, 63162, 63371, 63571, 63762, 63943, 64115, 64276, 64428, 64571, 64703, 64826, 64939, 65043, 65136,
			65220, 65294, 65358, 65412, 65457, 65491, 65516, 65531, 65536, 65531, 65516, 65491, 65457, 65412, 65358,
			65294, 65220, 65136, 65043, 64939, 64826, 64703, 64571, 64428, 64276, 64115, 63943, 63762, 63571, 63371,
			63162, 62942, 62714, 62475, 62228, 61971, 61705, 61429, 61144, 60850, 60547, 60235, 59913, 59583, 59243,
			58895, 58538, 58172, 57797, 57414, 57022, 56621, 56212, 55794, 55368, 54933, 54491, 54040, 53581, 53114,
			52639, 52155, 51665, 51166, 50660, 50146, 49624, 49095, 48558, 48015, 47464, 46906, 46340, 45768, 45189,
			44603, 44011, 43412, 42806, 42194, 41575, 40950, 40319, 39682, 39039, 38390, 37736, 37075, 36409, 35738,
			35061, 34379, 33692, 32999, 32302, 31600, 30893, 30181, 29465, 28745, 28020, 27291, 26557, 25820, 25079,
			24334, 23586, 22833, 22078, 21319, 20557, 19792, 19024, 18253, 17479, 16702, 15923, 15142, 14359, 13573,
			12785, 11995, 11204, 10410, 9616, 8819, 8022, 7223, 6423, 5622, 4821, 4018, 3215, 2412, 1608, 804, 0, -804,
			-1608, -2412, -3215, -4018, -4821, -5622, -6423, -7223, -8022, -8819, -9616, -10410, -11204, -11995, -12785,
			-13573, -14359, -15142, -15923, -16702, -17479, -18253, -19024, -19792, -20557, -21319, -22078, -22833,
			-23586, -24334, -25079, -25820, -26557, -27291, -28020, -28745, -29465, -30181, -30893, -31600, -32302,
			-32999, -33692, -34379, -35061, -35738, -36409, -37075, -37736, -38390, -39039, -39682, -40319, -40950,
			-41575, -42194, -42806, -43412, -44011, -44603, -45189, -45768, -46340, -46906, -47464, -48015, -48558,
			-49095, -49624, -50146, -50660, -51166, -51665, -52155, -52639, -53114, -53581, -54040, -54491, -54933,
			-55368, -55794, -56212, -56621, -57022, -57414, -57797, -58172, -58538, -58895, -59243, -59583, -59913,
			-60235, -60547, -60850, -61144, -61429, -61705, -61971, -62228, -62475, -62714, -62942, -63162, -63371,
			-63571, -63762, -63943, -64115, -64276, -64428, -64571, -64703, -64826, -64939, -65043, -65136, -65220,
			-65294, -65358, -65412, -65457, -65491, -65516, -65531, -65536, -65531, -65516, -65491, -65457, -65412,
			-65358, -65294, -65220, -65136, -65043, -64939, -64826, -64703, -64571, -64428, -64276, -64115, -63943,
			-63762, -63571, -63371, -63162, -62942, -62714, -62475, -62228, -61971, -61705, -61429, -61144, -60850,
			-60547, -60235, -59913, -59583, -59243, -58895, -58538, -58172, -57797, -57414, -57022, -56621, -56212,
			-55794, -55368, -54933, -54491, -54040, -53581, -53114, -52639, -52155, -51665, -51166, -50660, -50146,
			-49624, -49095, -48558, -48015, -47464, -46906, -46340, -45768, -45189, -44603, -44011, -43412, -42806,
			-42194, -41575, -40950, -40319, -39682, -39039, -38390, -37736, -37075, -36409, -35738, -35061, -34379,
			-33692, -32999, -32302, -31600, -30893, -30181, -29465, -28745, -28020, -27291, -26557, -25820, -25079,
			-24334, -23586, -22833, -22078, -21319, -20557, -19792, -19024, -18253, -17479, -16702, -15923, -15142,
			-14359, -13573, -12785, -11995, -11204, -10410, -9616, -8819, -8022, -7223, -6423, -5622, -4821, -4018,
			-3215, -2412, -1608, -804 };

	public static final short MAX_PARTICLE = 50;

	/**
	 * Permutation of particle slots; the first ms_iMaxParticle entries name the live ones.
	 */
	public static char[] ms_Particles;
	static {
		ms_Particles = new char[MAX_PARTICLE];
		for (char i = 0; i < MAX_PARTICLE; i++) {
			ms_Particles[i] = i;
		}
	}
	public static int ms_iMaxParticle = 0;
	static int[] ms_pTime = new int[MAX_PARTICLE];
	static int[] ms_pTimeLimit = new int[MAX_PARTICLE];
	static int[] ms_pPosX = new int[MAX_PARTICLE];
	static int[] ms_pPosY = new int[MAX_PARTICLE];
	static int[] ms_pVelX = new int[MAX_PARTICLE];
	static int[] ms_pVelY = new int[MAX_PARTICLE];
	static int[] ms_pAccX = new int[MAX_PARTICLE];
	static int[] ms_pAccY = new int[MAX_PARTICLE];
	static int[][] ms_pColor = new int[MAX_PARTICLE][2];
	static byte[] ms_pType = new byte[MAX_PARTICLE];
	static int ms_iStarIndex;

	void LoadParticles() {
		// Rebuilds every particle array after UnloadParticles, so paint must call the two in that
		// order before inserting.
		ms_Particles = new char[MAX_PARTICLE];
		for (char i = 0; i < MAX_PARTICLE; i++) {
			ms_Particles[i] = i;
		}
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

	static void InsertParticle(int _iPosX, int _iPosY, int _iVelX, int _iVelY, int _iAccX, int _iAccY, byte _iTime, int _iColor, byte _iType) {
		// Uses the next unused slot from the permutation. The +1 check keeps at most 49 live
		// particles, which leaves room for a 20-particle burst.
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
			ms_pColor[iIndex][1] = 0xffffff;
			ms_pType[iIndex] = _iType;
			ms_iMaxParticle++;
		}
	}

	/******************************************************/
	static void DrawParticles(Canvas _g, boolean _bRun) {
		int p = 0;
		// Both particle types draw imgStarAnim and share the same motion: position advances by
		// velocity, then velocity loses acceleration.
		while (p < ms_iMaxParticle) {
			int iIndex = ms_Particles[p];
			if (ms_pType[iIndex] == PART_SPARK) {
				LntView.setColor(ms_pColor[iIndex][0]);
				LntView.drawImage(_g, imgStarAnim, ms_pPosX[iIndex] >> PART_PRECISIONBITS, ms_pPosY[iIndex] >> PART_PRECISIONBITS, 3);
				// a finished particle is swapped to the end of the live list
				if (_bRun && ((ms_pVelX[iIndex] == 0 && ms_pVelY[iIndex] == 0) || (ms_pTime[iIndex]++ > ms_pTimeLimit[iIndex]))) {
					char iPrev = ms_Particles[p];
					// The expired slot is swapped with the last live one and the count shrinks,
					// and p is not advanced, so the swapped-in particle is still handled this
					// frame.
					ms_Particles[p] = ms_Particles[ms_iMaxParticle - 1];
					ms_Particles[ms_iMaxParticle - 1] = iPrev;
					ms_iMaxParticle--;
					continue;
				}
				ms_pPosX[iIndex] += ms_pVelX[iIndex];
				ms_pPosY[iIndex] += ms_pVelY[iIndex];
				ms_pVelX[iIndex] -= ms_pAccX[iIndex];
				ms_pVelY[iIndex] -= ms_pAccY[iIndex];
			} else if (ms_pType[iIndex] == PART_STARS) {
				LntView.setColor(ms_pColor[iIndex][0]);
				LntView.drawImage(_g, imgStarAnim, ms_pPosX[iIndex] >> PART_PRECISIONBITS, ms_pPosY[iIndex] >> PART_PRECISIONBITS, 3);
				if (_bRun && ((ms_pVelX[iIndex] == 0 && ms_pVelY[iIndex] == 0) || (ms_pTime[iIndex]++ > ms_pTimeLimit[iIndex]))) {
					char iPrev = ms_Particles[p];
					ms_Particles[p] = ms_Particles[ms_iMaxParticle - 1];
					ms_Particles[ms_iMaxParticle - 1] = iPrev;
					ms_iMaxParticle--;
					continue;
				}
				ms_pPosX[iIndex] += ms_pVelX[iIndex];
				ms_pPosY[iIndex] += ms_pVelY[iIndex];
				ms_pVelX[iIndex] -= ms_pAccX[iIndex];
				ms_pVelY[iIndex] -= ms_pAccY[iIndex];
			}
			p++;
		}
	}
}
