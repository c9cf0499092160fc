/*
 * A single game piece that loads its colour sprite sheets, blink sheet and shadow once into static
 * fields, advances a rolling and blinking animation on each update() call, and draws itself over a
 * shadow. update() maps moveDir through the dirs row for the current orientation to pick the frame
 * direction and the sprite row (rollMode). paint() uses frame, rollMode, colour and isBlinking to
 * choose one 24x24 cell. init() must run before paint(), since paint() reads the static bitmaps,
 * which are null until init() loads them.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class Furball implements Constants, ST {
	/**
	 * Indexed by colour 0 to 4; each sheet holds 24-pixel cells, with the column given by frame
	 * and the row by rollMode.
	 */
	private static Bitmap[] imgFurballs;
	private static Bitmap imgFurballsBlink;
	private static Bitmap imgFurballsShadow;

	// Variables used to determine which set of frames to use depending on
	// movement/orientation and effects
	protected static byte ROLL_FRONT = 0;
	protected static byte ROLL_SIDE = 1;

	// Animation variables.
	protected static byte FRAME_INC = 1;
	protected static byte FRAME_SPIN = 2;

	// Variables determining directions of movement in accordance with
	// orientation
	private int dirs[][] = {
			{ 0, 2, 1, 3 },
			{ 1, 3, 0, 2 },
			{ 3, 0, 2, 1 },
			{ 2, 1, 3, 0 } };

	// Horizontal drawing offset.
	private int ballOffsetX = 0;

	// Position variables.
	protected int x = 0;
	protected int y = 0;
	protected int targetX = 0;
	protected int targetY = 0;
	protected int targetRow = 0;
	protected int targetCol = 0;

	// Colours.
	protected int colour = 0;

	// Determines which furball.
	protected int id = 0;

	// Determines state of the furball.
	protected int state = 0;

	// Determines orientation of the furball.
	protected int orientation = 0;

	// The grid board location.
	protected int boardX = 0;
	protected int boardY = 0;

	// Flag determining whether furball is currently in motion.
	protected boolean isMoving = false;

	// Direction the furball is moving in.
	protected int moveDir;

	// Animation variables.
	protected int frame = 0;
	protected int rollMode = ROLL_FRONT;
	/**
	 * The frame wraps within 0 to 11 while moving, so each sheet needs at least 12 columns.
	 */
	private int maxFrames = 12;
	private boolean isBlinking;
	/**
	 * Counted in update() calls, not time.
	 */
	private int delayToNextBlink = Utils.randomInt(Global.fps * 10) + 1;
	private int blinkTime = 2;

	public Furball() {
		// Shifts every drawing of the ball one pixel left in paint().
		ballOffsetX = -1;
	}

	public void init() {
		// The blink sheet is loaded only together with the colour sheets, so the check on
		// imgFurballs covers both.
		if (imgFurballs == null) {
			// Load in images.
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

	public void update() {
		// Update blinking, then increment or decrement the frame.
		if (rollMode != ROLL_FRONT && frame != 0)
			isBlinking = false;
		else if (!isBlinking) {
			// The post-decrement fires one call after the counter reaches zero. With a delay of 3,
			// the blink starts on the fifth call.
			if (delayToNextBlink-- < 0) {
				blinkTime = Utils.randomInt(Global.fps / 5);
				isBlinking = true;
			}
		} else {
			if (blinkTime-- < 0) {
				delayToNextBlink = Utils.randomInt(Global.fps * 10) + 1;
				isBlinking = false;
			}
		}

		// Moving in the direction at column 0 or 1 of the dirs row winds the frame backward, and
		// column 2 or 3 winds it forward. Columns 0 and 2 use the front row, and 1 and 3 use the
		// side row. With orientation 0 and moveDir 2 (column 1), frame 0 wraps to 11 with the side
		// row.
		if (isMoving) {
			if (moveDir == dirs[orientation][0]
					|| moveDir == dirs[orientation][1]) {
				frame -= FRAME_INC;
				if (frame < 0)
					frame = maxFrames - 1;

				if (moveDir == dirs[orientation][0])
					rollMode = ROLL_FRONT;
				else
					rollMode = ROLL_SIDE;
			} else if (moveDir == dirs[orientation][2]
					|| moveDir == dirs[orientation][3]) {
				frame += FRAME_INC;
				if (frame >= maxFrames)
					frame = 0;
				if (moveDir == dirs[orientation][2])
					rollMode = ROLL_FRONT;
				else
					rollMode = ROLL_SIDE;
			}
		} else if (frame != 0) {
			// After stopping, the ball spins two frames per call to finish its roll. Overshoot is
			// clamped to 0. For example, forward from frame 9 it goes 11, then 13, which becomes 0
			// and resets to the front row.
			if (moveDir == dirs[orientation][2]
					|| moveDir == dirs[orientation][3]) {
				if (frame < maxFrames)
					frame += FRAME_SPIN;
				if (frame >= maxFrames) {
					frame = 0;
					rollMode = ROLL_FRONT;
				}
			} else if (moveDir == dirs[orientation][0]
					|| moveDir == dirs[orientation][1]) {
				if (frame > 0)
					frame -= FRAME_SPIN;
				if (frame <= 0) {
					frame = 0;
					rollMode = ROLL_FRONT;
				}
			}
		}
	}

	public void processKey(int theKey) {

	}

	public void paint(Canvas g) {
		// Add offset to where the furball is drawn if necessary.
		int xOffset = boardX + 3 + ballOffsetX;
		int yOffset = boardY + 3;

		// Draw slightly above the board position.
		int ballX = x + xOffset;
		int ballY = y + yOffset - 3;

		// Draw shadow.
		LntView.setClip(g, ballX - 5, ballY - 3,
				imgFurballsShadow.getWidth(),
				imgFurballsShadow.getHeight());
		LntView.drawImage(g, imgFurballsShadow, ballX - 5, ballY - 3, 0x14);
		// Clipping to one 24x24 cell hides the rest of the sprite sheet.
		LntView.setClip(g, ballX, ballY, 24, 24);

		if (isBlinking) {
			switch (orientation) {
			case 0:
				Utils.drawHFlipRot90Image(g, imgFurballsBlink,
						ballX, ballY, 0x14, 24 * colour, 0, 24, 24);
				break;
			case 1:
				Utils.drawHFlipRot270Image(g, imgFurballsBlink,
						ballX, ballY, 0x14, 24 * colour, 0, 24, 24);
				break;
			case 2:
				LntView.drawImage(g, imgFurballsBlink, ballX
						- (colour * 24), ballY, 0x14);
				break;
			case 3:
				Utils.drawVFlipImage(g, imgFurballsBlink, ballX,
						ballY, 0x14, 24 * colour, 0, 24, 24);
				break;
			}
		} else {
			switch (orientation) {
			case 0:
				Utils.drawHFlipRot90Image(g, imgFurballs[colour],
						ballX, ballY, 0x14, 24 * frame, 24 * rollMode, 24, 24);
				break;
			case 1:
				Utils.drawHFlipRot270Image(g, imgFurballs[colour],
						ballX, ballY, 0x14, 24 * frame, 24 * rollMode, 24, 24);
				break;
			case 2:
				// This orientation draws the whole sheet shifted left and up, so the clip exposes
				// the chosen cell. The other orientations pass source coordinates instead.
				LntView.drawImage(g, imgFurballs[colour], ballX
						- (frame * 24), ballY - (rollMode * 24), 0x14);
				break;
			case 3:
				Utils.drawVFlipImage(g, imgFurballs[colour],
						ballX, ballY, 0x14, 24 * frame, 24 * rollMode, 24, 24);
				break;
			}
		}

		// Resets the clip so later drawing is not confined to the ball's cell.
		Utils.resetClip(g);
	}

	private void addPointerData() {
	}
}
