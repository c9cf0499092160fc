package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Bitmap font. Each glyph is shown by clipping to the glyph's cell and drawing the whole font
 * image shifted so that glyph lands under the clip. A font whose file starts with '#' only sets a
 * system text offset and colour, and strMap and imgFont stay unset.
 */
public class SHFont {
	/** contains the text string containing the characters in this font */
	String strMap;
	/** The total number of characters in this font */
	short numChars;
	/** contains the width of each individual character in pixels */
	byte[] charWidth;
	/** contains the x offset into the font image of each character */
	short[] xOffset;
	/** The default space width for this font */
	byte spaceWidth;
	/** The fixed width if this font has monospaced characters. 0 otherwise. */
	byte fixedWidth;
	/** The maximum width for this font. */
	byte maxWidth;
	/** The number of pixels space between characters */
	byte charSpacing;
	/** The visible height above the current y position. */
	byte topOffset;
	/** The visible height below the current y position. */
	byte bottomOffset;
	/** The total height of this font. */
	int height;
	/** The offset to draw the system font */
	byte systemYOffset;
	/** The image containing the font bitmaps */
	Bitmap imgFont;
	/** Does the font image contain only one case?*/
	boolean singleCase;
	/** The average character width of this font */
	short averageWidth;

	/** Width at which the font bitmap wraps onto a new row, 0 if it does not wrap */
	short maxBitmapWidth = 0;

	/** The current running CRC */
	private int RUNNING_CRC = 0;

	static final int AVERAGE_SCALEUP = 100;

	private int textRed, textGreen, textBlue;

	/**
	 * Designates an invalid / space character in the strIndex index array
	 */
	final static int INVALID_OR_SPACE = -2;

	/**
	 * Shared by every instance. While it is non-null, loadData decodes these bytes instead of the
	 * PNG in its own resource.
	 */
	private static byte[] pngBuffer;

	final static byte DRAW_VERSION = 103;

	private SHFont() {
		spaceWidth = 0;
		maxBitmapWidth = 0;
	}

	static SHFont createFont(int resId) {
		SHFont newFont = new SHFont();
		boolean success = newFont.loadData(resId, 0, false, false);
		return (success) ? newFont : null;
	}

	static SHFont createFont(int resId, int rgb) {
		SHFont newFont = new SHFont();
		boolean success = newFont.loadData(resId, rgb, true, false);
		return (success) ? newFont : null;
	}

	private static void destroyPngBuffer() {
		pngBuffer = null;
	}

	static SHFont[] createFont(int resId, int[] rgb) {
		SHFont[] newFont = new SHFont[rgb.length];
		for (int i = 0; i < rgb.length; ++i) {
			newFont[i] = new SHFont();
			// The result is ignored, so every entry is non-null even if its load failed. Every
			// entry after the first reuses the PNG bytes read by the first, with only the palette
			// recoloured.
			newFont[i].loadData(resId, rgb[i], true, true);
		}
		// This must come after the loop. Otherwise the next font loaded anywhere would reuse this
		// resource's image.
		destroyPngBuffer();
		return newFont;
	}

	/**
	 * Returns the pixel width of a given character in this font.
	 * 
	 * @param currChar
	 *            The character to find the width of
	 * 
	 * @return The width in pixels
	 */
	int getWidth(char currChar) {
		int fixedWidth;
		if (this.fixedWidth > 0) {
			fixedWidth = this.fixedWidth + charSpacing;
		} else if (strMap == null) {
			fixedWidth = (int) LntView.paint.measureText(String.valueOf(currChar));
		} else {
			if (currChar == (char) 0x20) {
				fixedWidth = spaceWidth + charSpacing;
			} else {
				int index = strMap.indexOf(currChar);
				if (index >= 0) {
					fixedWidth = charWidth[index] + charSpacing;
				} else {
					// An unknown character counts as a space, as in getWidth(String).
					fixedWidth = spaceWidth + charSpacing;
				}
			}
		}

		return fixedWidth;
	}

	/**
	 * Returns the total width of a string
	 * 
	 * @param str
	 *            The string to measure
	 * 
	 * @return A pixel width for the string
	 */
	int getWidth(String str) {
		int stringWidth = 0;
		int len = str.length();

		if (fixedWidth > 0) {
			// Every character counts as fixedWidth + charSpacing, spaces and unknown characters
			// included. For example, 5 characters at width 6 with spacing 1 give 35.
			return (fixedWidth + charSpacing) * len;
		} else if (strMap == null) {
			return (int) LntView.paint.measureText(str);
		} else {
			for (int i = 0; i < len; i++) {
				char currChar = str.charAt(i);

				if (currChar == (char) 0x20) {
					stringWidth += spaceWidth + charSpacing;
				} else {
					int index = strMap.indexOf(currChar);
					if (index >= 0) {
						stringWidth += charWidth[index] + charSpacing;
					} else {
						// invalid character, print a space instead
						stringWidth += spaceWidth + charSpacing;
					}
				}
			}
			return stringWidth;
		}
	}

	/**
	 * Gets the total height this font renders
	 * 
	 * @return The height in pixels
	 */
	int getHeight() {
		return height;
	}

	/**
	 * Gets an array containing indices into the character map for each
	 * character in the string.
	 * 
	 * @param str
	 *            The string to pre-calculate from.
	 * 
	 * @return A short array containing an index into the xOffset/charWidth
	 *         arrays. INVALID_OR_SPACE invalid or a space character.
	 */
	short[] preCalcStringIndices(String str) {
		// No lower-casing is applied here, so for a singleCase font the caller must pass an
		// already lower-cased string.
		short[] indexList = new short[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char currChar = str.charAt(i);
			if (currChar == (char) 0x20) {
				indexList[i] = INVALID_OR_SPACE;
			} else {
				int index = strMap.indexOf(currChar);
				if (index >= 0) {
					indexList[i] = (short) index;
				} else {
					indexList[i] = INVALID_OR_SPACE;
				}
			}
		}
		return indexList;
	}

	/**
	 * Draws text onto the specified graphics canvas. Same as calling:
	 * <code>
	 *   drawString(g, str, xStart, yStart, anchor, false);
	 * <code>
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param anchor
	 *            The text anchor
	 */
	void drawString(Canvas g, int xStart, int yStart, String str, int anchor) {
		drawString(g, str, xStart, yStart, anchor, false);
	}

	/**
	 * Draws text onto the specified graphics canvas. Same as calling:
	 * <code>
	 *   drawString(g, str, xStart, yStart, anchor, false);
	 * <code>
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param anchor
	 *            The text anchor
	 */
	void drawString(Canvas g, String str, int xStart, int yStart, int anchor) {
		drawString(g, str, xStart, yStart, anchor, false);
	}

	/**
	 * Draws text onto the specified graphics canvas.
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param anchor
	 *            The text anchor
	 * @param obeyClip
	 *            If true, draw rectangle will be clipped to the current clip
	 *            region.
	 */
	void drawString(Canvas g, String str, int xStart, int yStart, int anchor,
			boolean obeyClip) {
		if (strMap == null) {
			drawSystemFont(g, str, xStart, yStart, anchor);
			return;
		}
		if (singleCase) {
			// This must happen before measuring, so that the centre and right anchors use the
			// widths of the glyphs actually drawn.
			str = str.toLowerCase();
		}

		// account for the VCENTER text anchor
		if ((anchor & 2) != 0) {
			// The y position moves up by half the height, and the VCENTER bit (2) is swapped for
			// 0x10.
			anchor &= ~0x02;
			anchor |= 0x10;
			yStart -= height / 2;
		}

		// account for the HCENTER and RIGHT text anchors
		if ((anchor & 1) != 0) {
			int w = getWidth(str);
			// Integer halving: a width of 35 moves the start left by 17.
			w /= 2;
			xStart -= w;
		} else if ((anchor & 8) != 0) {
			int w = getWidth(str);
			xStart -= w;
		}

		// account for the BOTTOM text anchor
		if ((anchor & 32) != 0) {
			yStart -= height;
		}

		if (fixedWidth > 0) {
			if (maxBitmapWidth > 0) {
				drawStringFixedWidthMultiLine(g, str, xStart, yStart, obeyClip);
			} else {
				drawStringFixedWidth(g, str, xStart, yStart, obeyClip);
			}
		} else {
			if (maxBitmapWidth > 0) {
				drawStringMultiLineBitmap(g, str, xStart, yStart, obeyClip);
			} else {
				drawString(g, str, xStart, yStart, obeyClip);
			}
		}
	}

	/**
	 * Draws each string of a string array one after another.
	 * 
	 * @param g
	 *            The Canvas Graphics to draw.
	 * @param str
	 *            The Array of string to draw.
	 * @param xStart
	 *            The X position to render the string at.
	 * @param yStart
	 *            The Y position to render the string at.
	 * @param h
	 *            The Height offset between each string.
	 * @param anchor
	 *            The text anchor.
	 */
	void drawString(Canvas g, String[] str, int xStart, int yStart, int h,
			int anchor) {
		for (int i = 0; i < str.length; ++i) {
			drawString(g, str[i], xStart, yStart, anchor);
			yStart += h;
		}
	}

	/**
	 * Draws text onto the specified graphics canvas.
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param obeyClip
	 *            If true, draw rectangle will be clipped to the current clip
	 *            region.
	 */
	private void drawStringFixedWidth(Canvas g, String str, int xStart,
			int yStart, boolean obeyClip) {
		int xPos = xStart;
		int yPos = yStart;
		int yDraw = yStart;

		// store clipping
		int cx = LntView.getClipX(g);
		int cy = LntView.getClipY(g);
		int cw = LntView.getClipWidth(g);
		int ch = LntView.getClipHeight(g);

		for (int i = 0; i < str.length(); ++i) {
			char currChar = str.charAt(i);

			if (currChar == (char) 0x20) {
				xPos += spaceWidth + charSpacing;
			} else {
				int index = strMap.indexOf(currChar);
				if (index >= 0) {
					// character found
					// set the clipping for this character
					if (obeyClip) {
						// The saved clip is restored before each intersection. Intersecting with
						// the previous glyph's clip would leave an empty area.
						LntView.setClip(g, cx, cy, cw, ch);
						LntView.clipRect(g, xPos, yPos, fixedWidth, height);
					} else {
						// The clip is replaced, not intersected, so the glyph can draw outside the
						// caller's clip. The saved clip is put back at the end.
						LntView.setClip(g, xPos, yPos, fixedWidth, height);
					}

					// work out where in the image the character is
					int xDraw = xPos - ((fixedWidth) * index);

					// Glyph i sits at column fixedWidth * i. With fixedWidth 8 and index 3, the
					// image is drawn 24 pixels left of xPos, so pixels 24..31 fall inside the
					// clip.
					LntView.drawImage(g, imgFont, xDraw, yDraw, 20);
					xPos += fixedWidth + charSpacing;
				} else {
					// character was not found, print a space
					xPos += spaceWidth + charSpacing;
				}
			}
		}

		// restore clipping
		LntView.setClip(g, cx, cy, cw, ch);
	}

	/**
	 * Draws text onto the specified graphics canvas. This version supports
	 * font bitmaps that wrap onto several rows of maxBitmapWidth pixels.
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param obeyClip
	 *            If true, draw rectangle will be clipped to the current clip
	 *            region.
	 */
	private void drawStringFixedWidthMultiLine(Canvas g, String str,
			int xStart, int yStart, boolean obeyClip) {
		int xPos = xStart;
		int yPos = yStart;

		// store clipping
		int cx = LntView.getClipX(g);
		int cy = LntView.getClipY(g);
		int cw = LntView.getClipWidth(g);
		int ch = LntView.getClipHeight(g);

		for (int i = 0; i < str.length(); ++i) {
			char currChar = str.charAt(i);

			if (currChar == (char) 0x20) {
				xPos += spaceWidth + charSpacing;
			} else {
				int index = strMap.indexOf(currChar);
				if (index < 0) {
					xPos += spaceWidth + charSpacing;
					continue;
				} else {
					// set the clipping for this character
					if (obeyClip) {
						LntView.setClip(g, cx, cy, cw, ch);
						LntView.clipRect(g, xPos, yPos, fixedWidth, height);
					} else {
						LntView.setClip(g, xPos, yPos, fixedWidth, height);
					}

					// work out the draw coordinates from the xOffset

					int xOffset = index * fixedWidth;
					// Example: index 12, fixedWidth 8, maxBitmapWidth 64 give offset 96. That is
					// column 32 of row 1, so the image is drawn one font height higher.
					int xDraw = xPos - (xOffset % maxBitmapWidth);
					int yDraw = yPos - ((xOffset / maxBitmapWidth) * height);

					LntView.drawImage(g, imgFont, xDraw, yDraw, 20);
					xPos += fixedWidth + charSpacing;
				}
			}
		}

		// restore clipping
		LntView.setClip(g, cx, cy, cw, ch);
	}

	/**
	 * Draws text using the system font.
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param anchor
	 *            The text anchor
	 */
	private void drawSystemFont(Canvas g, String str, int xStart, int yStart,
			int anchor) {
		yStart += systemYOffset;
		LntView.setColor(textRed, textGreen, textBlue);
		LntView.drawString(g, str, xStart, yStart, Paint.Align.LEFT);
	}

	/**
	 * Draws text onto the specified graphics canvas.
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param obeyClip
	 *            If true, draw rectangle will be clipped to the current clip
	 *            region.
	 */
	private void drawString(Canvas g, String str, int xStart, int yStart,
			boolean obeyClip) {
		int cx = LntView.getClipX(g);
		int cy = LntView.getClipY(g);
		int cw = LntView.getClipWidth(g);
		int ch = LntView.getClipHeight(g);

		int xPos = xStart;
		int yPos = yStart;

		int yDraw = yStart;

		for (int i = 0; i < str.length(); ++i) {
			char currChar = str.charAt(i);

			if (currChar == (char) 0x20) {
				xPos += spaceWidth + charSpacing;
			} else {
				int index = strMap.indexOf(currChar);
				if (index < 0) {
					// character was not found, print a space
					xPos += spaceWidth + charSpacing;
				} else {
					int width = charWidth[index];

					// set the clipping for this character
					if (obeyClip) {
						LntView.setClip(g, cx, cy, cw, ch);
						LntView.clipRect(g, xPos, yPos, width, height);
					} else {
						LntView.setClip(g, xPos, yPos, width, height);
					}

					// work out where in the image the character is
					int xDraw = xPos - xOffset[index];

					// Without a wrap width, xOffset holds the plain column, up to the full short
					// range.
					LntView.drawImage(g, imgFont, xDraw, yDraw, 20);

					xPos += charSpacing + width;
				}
			}
		}

		// reset clipping
		LntView.setClip(g, cx, cy, cw, ch);
	}

	/**
	 * Draws text onto the specified graphics canvas. This version is for
	 * proportional fonts whose bitmap wraps onto several rows.
	 * 
	 * @param g
	 *            The graphics canvas to draw onto.
	 * @param str
	 *            The string to draw.
	 * @param xStart
	 *            The x position to render the string at.
	 * @param yStart
	 *            The y position to render the string at.
	 * @param obeyClip
	 *            If true, draw rectangle will be clipped to the current clip
	 *            region.
	 */
	private void drawStringMultiLineBitmap(Canvas g, String str, int xStart,
			int yStart, boolean obeyClip) {
		int xPos = xStart;
		int yPos = yStart;

		// store clipping
		int cx = LntView.getClipX(g);
		int cy = LntView.getClipY(g);
		int cw = LntView.getClipWidth(g);
		int ch = LntView.getClipHeight(g);

		for (int i = 0; i < str.length(); ++i) {
			char currChar = str.charAt(i);

			if (currChar == (char) 0x20) {
				xPos += spaceWidth + charSpacing;
			} else {
				int index = strMap.indexOf(currChar);
				if (index < 0) {
					xPos += spaceWidth + charSpacing;
					continue;
				} else {
					int width = charWidth[index];
					// set the clipping for this character
					if (obeyClip) {
						LntView.setClip(g, cx, cy, cw, ch);
						LntView.clipRect(g, xPos, yPos, width, height);
					} else {
						LntView.setClip(g, xPos, yPos, width, height);
					}

					// work out the draw coordinates from the xOffset
					int xDraw = xPos - (xOffset[index] & 0xFF);
					int yDraw = yStart - (xOffset[index] >> 8);

					// The low byte of xOffset is the glyph's column and the high bits are its
					// row's pixel offset, packed by loadData. Columns must stay below 256 for the
					// low byte to round-trip.
					LntView.drawImage(g, imgFont, xDraw, yDraw, 20);
					xPos += charSpacing + width;
				}
			}
		}

		// restore clipping
		LntView.setClip(g, cx, cy, cw, ch);
	}

	/**
	 * This method reads in the font image and font data from the *.font file.
	 * 
	 * @param resId
	 *            The raw resource to read.
	 * @param rgb
	 *            System rgb color
	 * @return True on load success, false otherwise.
	 */
	private boolean loadData(int resId, int rgb, boolean frigPalette,
			boolean keepPNGBuffer) {
		// rgb is taken as 0xRRGGBB. For example, 0x336699 gives 51, 102, 153. Red is not masked,
		// so any bits above 24 end up in textRed.
		textRed = rgb >> 16;
		textGreen = (rgb >> 8) & 0xFF;
		textBlue = rgb & 0xFF;

		boolean returnVal = true;

		// open file
		InputStream inStream = null;
		try {
			inStream = GameMIDlet.context.getResources().openRawResource(resId);
			DataInputStream dataIn = new DataInputStream(inStream);

			// check if this is a system font
			char fileType = (char) dataIn.readByte();
			// A leading '#' marks a system-font description. The rest of the stream is read as one
			// line of space-separated keywords.
			if (fileType == '#') {
				// if yes, keep reading the rest of the line
				int read = 1;
				byte[] buf = new byte[1];
				String str = "";
				while (read > 0) {
					read = dataIn.read(buf, 0, 1);
					if (read > 0)
						str += (char) buf[0];
				}

				// split the line by its parameters
				String[] param = Utils.split(str, " ");

				// now parse the parameters
				for (int i = 0; i < param.length; i++) {
					// check valid param

					if (param[i].compareTo("MONOSPACE") == 0) {
					} else if (param[i].compareTo("SYSTEM") == 0) {
					} else if (param[i].compareTo("PROPORTIONAL") == 0) {
					} else if (param[i].compareTo("LARGE") == 0) {
					} else if (param[i].compareTo("SMALL") == 0) {
					} else if (param[i].compareTo("MEDIUM") == 0) {
					} else if (param[i].compareTo("BOLD") == 0) {
					} else if (param[i].compareTo("ITALIC") == 0) {
					} else if (param[i].compareTo("PLAIN") == 0) {
					} else if (param[i].compareTo("YOFFSET") == 0) {
						// read next param this is the setting
						try {
							// ++i consumes the value token. A missing or unparsable value is
							// ignored and leaves systemYOffset unchanged.
							systemYOffset = (byte) Integer
									.parseInt(param[++i]);
						} catch (Exception e) {

						}
					} else if (param[i].compareTo("HEIGHTOFFSET") == 0) {
						// read next param this is the setting
						try {
							// The value is parsed only so that its token is skipped and not read
							// as a keyword.
							Integer.parseInt(param[++i]);
						} catch (Exception e) {

						}
					} else {
						// invalid

					}
				}
			} else {
				// read data
				byte fileVersion = dataIn.readByte();
				// The field reads below must match the file layout byte for byte. Any other
				// version is rejected, and the load returns false.
				if (fileVersion != DRAW_VERSION) {
					throw new Exception("Wrong file version. Wanted: "
							+ DRAW_VERSION + " got: " + fileVersion);
				}

				// read spaceWidth
				spaceWidth = dataIn.readByte();
				// read boolean single case
				singleCase = dataIn.readBoolean();
				// read string map
				strMap = dataIn.readUTF();
				// readUTF read a 2-byte length followed by modified UTF-8. The width table that
				// follows has one byte per character of this string.
				numChars = (short) strMap.length();
				// read fixed width
				fixedWidth = dataIn.readByte();
				// read max bitmap width
				maxBitmapWidth = dataIn.readShort();
				// read height
				height = dataIn.readByte();
				// read top offset
				topOffset = dataIn.readByte();
				// read bottom offset
				bottomOffset = dataIn.readByte();
				// read the spacing
				charSpacing = dataIn.readByte();

				// if the string is monospace just leave as null
				this.charWidth = null;
				this.xOffset = null;

				// read and create the widths/x offset arrays
				if (fixedWidth == 0) {
					this.charWidth = new byte[numChars];
					this.xOffset = new short[numChars];

					short xPos = 0;
					int numLines = 0;
					for (int i = 0; i < numChars; ++i) {
						// read char width
						byte width = dataIn.readByte();
						charWidth[i] = width;
						// A glyph that would pass maxBitmapWidth starts a new bitmap row at x 0.
						// Glyphs are never split across rows.
						if ((maxBitmapWidth > 0)
								&& ((xPos + width) > maxBitmapWidth)) {
							++numLines;
							xPos = 0;
						}
						// x offset in the low byte, row y offset in the high bits
						xOffset[i] = xPos;
						if (maxBitmapWidth > 0) {
							// Example: row 2 with height 12 packs (24 << 8) | 40 = 6184. The row
							// offset must stay below 128 pixels to keep the short positive.
							xOffset[i] |= (numLines * height) << 8;
						}
						xPos += width;
					}
				}

				// read average width
				averageWidth = dataIn.readShort();
				// read max width
				maxWidth = dataIn.readByte();
				// read the remaining stream as the png image
				if (pngBuffer == null) {
					// The resource is read in 3072-byte chunks. The scratch array is then replaced
					// by the exact-length PNG bytes.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					pngBuffer = new byte[3072];
					while (true) {
						int read = inStream.read(pngBuffer, 0, pngBuffer.length);
						if (read == -1) {
							pngBuffer = out.toByteArray();
							break;
						} else {
							out.write(pngBuffer, 0, read);
						}
					}
				}
				// The palette is rewritten inside the shared buffer, so each later colour
				// overwrites the previous one.
				if (frigPalette) {
					frigPalette(pngBuffer, (byte) textRed, (byte) textGreen,
							(byte) textBlue);
				}
				imgFont = BitmapFactory.decodeByteArray(pngBuffer, 0,
						pngBuffer.length);
				// When the buffer is kept, the next loadData call skips reading its own PNG and
				// uses these bytes.
				if (!keepPNGBuffer) {
					pngBuffer = null;
				}
			}
		} catch (Exception e) {
			returnVal = false;
		} finally {
			// close stream
			try {
				inStream.close();
			} catch (IOException e) {
				returnVal = false;
			}
		}
		return returnVal;
	}

	/**
	 * Garbage collect as much as possible for this font.
	 */
	void destroy() {
		charWidth = null;
		imgFont = null;
		xOffset = null;
	}

	/**
	 * Read 4 bytes from the byte aray an convert them to an integer.
	 * 
	 * @param data
	 *            The byte array containing the data.
	 * @param offset
	 *            The offset to read at.
	 * 
	 * @return An integer value
	 */
	int read4BytesAsInt(byte[] data, int offset) {
		int newInt = 0;
		// Big-endian: the bytes 00 00 03 00 give 768.
		newInt += unsignedByteToInt(data[offset++]) << 24;
		newInt += unsignedByteToInt(data[offset++]) << 16;
		newInt += unsignedByteToInt(data[offset++]) << 8;
		newInt += unsignedByteToInt(data[offset++]);
		return newInt;
	}

	/**
	 * Converts an unsigned byte to an integer value.
	 * 
	 * @param b
	 *            The byte to convert.
	 * 
	 * @return Equivalent integer value between 0 and 255 inclusive.
	 */
	public static int unsignedByteToInt(byte b) {
		return (int) b & 0xFF;
	}

	/**
	 * Sets every palette entry of the png to the given colour and rewrites
	 * the palette chunk's CRC.
	 * 
	 * @param data
	 *            The raw data array of the png
	 * @param r
	 *            The red component of the text color
	 * @param g
	 *            The green component of the text color
	 * @param b
	 *            The blue component of the text color
	 */
	void frigPalette(byte[] data, byte r, byte g, byte b) {
		int size;
		// Offset 8 skips the PNG signature. Each chunk is a 4-byte length, a 4-byte type, the data
		// and a 4-byte CRC.
		int i = 8;
		String name;
		do {
			size = read4BytesAsInt(data, i);

			i += 4;

			name = "";
			name += (char) data[i++];
			name += (char) data[i++];
			name += (char) data[i++];
			name += (char) data[i++];

			// skip chunk data and crc
			final int dataStart = i;
			// i now points at the next chunk's length field.
			i += size + 4;

			if (name.compareTo("PLTE") == 0) {
				// set every palette entry to the text colour
				for (int j = 0; j < size; j += 3) {
					data[dataStart + j + 0] = r;
					data[dataStart + j + 1] = g;
					data[dataStart + j + 2] = b;
				}

				// regenerate CRC
				RUNNING_CRC = 0;
				// PNG's CRC covers the type and the data, hence the 4 bytes before dataStart.
				// RUNNING_CRC is reset because crcUpdate continues from its value.
				crcUpdate(data, dataStart - 4, size + 4);
				// This steps back to the CRC field of the palette chunk.
				i -= 4;
				data[i++] = (byte) ((RUNNING_CRC >> 24) & 0xFF);
				data[i++] = (byte) ((RUNNING_CRC >> 16) & 0xFF);
				data[i++] = (byte) ((RUNNING_CRC >> 8) & 0xFF);
				data[i++] = (byte) (RUNNING_CRC & 0xFF);

				// finished
				return;
			}
		} while (name.compareTo("IEND") != 0);
	}

	/**
	 * Wraps the string so that no line is larger than w and returns an array
	 * containing each line
	 * 
	 * @param s
	 *            The string to wrap
	 * @param w
	 *            The width in pixels to wrap to
	 * 
	 * @return an array of strings of the lines in the fitted string
	 */
	String[] wrapStringToArray(String s, int w) {
		int lines = 0;
		Vector v = new Vector();

		int max = s.length();
		int start = 0;
		int currChar = 0;
		int total = 0;
		int last = 0;
		while (true) {
			// The character that brings total to w or beyond is already consumed when the loop
			// stops.
			while ((total < w) && (currChar < max)) {
				char c = s.charAt(currChar);
				int currWidth;
				// A newline counts as a full line width, so it always ends the current line.
				if (c == '\n') {
					// force new line
					currWidth = w;
				} else {
					currWidth = getWidth(c);
				}
				if ((c == ' ') || (c == '\n')) {
					// last marks the position just after a space or newline, so a line keeps its
					// trailing space.
					last = currChar + 1;
				}
				total += currWidth;
				currChar++;
			}
			// With no break point, the cut falls after the character that reached w, so that line
			// can be wider than w. An empty string yields one empty line. w must be positive for
			// start to advance.
			if ((last == start) || (currChar >= max)) {
				last = currChar;
			}
			// add the part of the string up to the next space
			v.addElement(s.substring(start, last).replace('\n', ' '));
			++lines;
			if (currChar >= max) {
				// end of string reached
				String[] ret = new String[v.size()];
				for (int i = 0; i < v.size(); ++i) {
					ret[i] = (String) v.elementAt(i);
				}
				return ret;
			}

			start = last;
			total = 0;
			currChar = last;
		}
	}

	/**
	 * Calculates and returns the CRC table entry for the given byte.
	 * 
	 * @param n
	 *            The byte to update.
	 * 
	 * @return An int containing the new CRC value
	 */
	int crcTab(int n) {
		int c = n;
		int k = 8;
		while (--k >= 0) {
			if ((c & 1) != 0) {
				// This is the reflected CRC-32 polynomial that PNG uses. Each entry is computed
				// per byte instead of taken from a table.
				c = 0xedb88320 ^ (c >>> 1);
			} else {
				c = c >>> 1;
			}
		}

		return c;
	}

	/**
	 * Calculates and returns a new CRC from the passed updated buffer.
	 * 
	 * @param buf
	 *            The buffer to run the CRC on.
	 * @param off
	 *            The first offset to use.
	 * @param len
	 *            The number of bytes to update.
	 * 
	 */
	public void crcUpdate(byte[] buf, int off, int len) {
		// The value is complemented on entry and exit, so the caller must reset RUNNING_CRC to 0
		// before a new checksum.
		int c = ~RUNNING_CRC;
		while (--len >= 0) {
			// & 0xff drops the sign extension that a negative byte brings into the XOR.
			c = crcTab((c ^ buf[off++]) & 0xff) ^ (c >>> 8);
		}
		RUNNING_CRC = ~c;
	}

}
