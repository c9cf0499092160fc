/*
 * Loads a bitmap font from a raw resource and draws strings by clipping the canvas to one glyph
 * cell at a time and drawing the whole font image shifted so that the wanted glyph lands at the
 * pen position. The createFont overloads call loadData, which reads either a '#'-prefixed text
 * description (leaving strMap null, so measuring and drawing fall back to the system paint) or a
 * binary header, per-glyph widths and a trailing PNG that can be recoloured by frigPalette before
 * decoding. drawString resolves alignment flags and then picks one of four glyph loops by
 * fixedWidth and maxBitmapWidth. The static pngBuffer is shared by every load, and the array
 * overload keeps it across colours before clearing it. wrapStringToArray uses getWidth to break
 * text into lines.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SHFont
{
	short		averageWidth;
	byte		bottomOffset;
	byte		charSpacing;
	byte		charWidth[];
	byte		maxWidth;
	byte		fixedWidth;
	Bitmap		imgFont;
	int			height;
	/**
	 * Per-glyph x position inside the font image, built as a running sum of earlier widths; when
	 * maxBitmapWidth > 0 the bits above the low byte also hold the y of the glyph's row.
	 */
	short		xOffset[];
	short		numChars;
	String		strMap;
	boolean		singleCase;
	byte		systemYOffset;
	byte		topOffset;
	/**
	 * Advance used for a space and for any character not found in strMap.
	 */
	byte		spaceWidth			= 0;
	/**
	 * When above zero, the font image wraps glyphs into rows no wider than this.
	 */
	short		maxBitmapWidth		= 0;

	static final byte	DRAW_VERSION		= 103;
	static final int INVALID_OR_SPACE = -2;

	/**
	 * Static, so it is shared by every load: a kept buffer is reused by the next loadData instead
	 * of reading that stream's PNG.
	 */
	private static byte[] pngBuffer;

	private int colorRed;
	private int colorGreen;
	private int colorBlue;
	
	/**
	 * Accumulator for crcUpdate; it must be zeroed before each new checksum.
	 */
	private int RUNNING_CRC = 0;

	static final int AVERAGE_SCALEUP = 100;

	private SHFont()
	{
	}

	/**
	 * Returns null when loading fails; the palette is left untouched.
	 */
	static SHFont createFont(int rawResId)
	{
		SHFont newFont;

		newFont = new SHFont();

		boolean success = newFont.loadData(rawResId, 0, false, false);
		return success ? newFont : null;
	}

	/**
	 * frigColor is 0xRRGGBB and is written over every palette entry before decoding.
	 */
	static SHFont createFont(int rawResId, int frigColor)
	{
		SHFont newFont;

		newFont = new SHFont();

		boolean success = newFont.loadData(rawResId, frigColor, true, false);
		return success ? newFont : null;
	}

	private static void destroyPngBuffer()
	{
		pngBuffer = null;
	}

	/**
	 * Each load keeps pngBuffer, so later colours reuse the bytes read by the first load, and
	 * frigPalette rewrites the palette in place each time; the buffer is released once the loop
	 * ends.
	 */
	static SHFont[] createFont(int rawResId, int[] frigColors)
	{
		SHFont[] newFont;

		newFont = new SHFont[frigColors.length];

		for(int i = 0; i < frigColors.length; ++i)
		{
			newFont[i] = new SHFont();
			newFont[i].loadData(rawResId, frigColors[i], true, true);
		}
		destroyPngBuffer();

		return newFont;
	}

	/**
	 * Checks run in order: fixed width, then system font, then space, then glyph lookup; e.g.
	 * charWidth 7 and charSpacing 1 gives 8.
	 */
	int getWidth(char c)
	{
		int w;
		int index;

		if(fixedWidth > 0)
		{
			w = (fixedWidth + charSpacing);
		}
		else if(strMap == null)
		{
			w = (int) LntView.paint.measureText(String.valueOf(c));
		}
		else if(c == ' ')
		{
			w = (spaceWidth + charSpacing);
		}
		else
		{
			if((index = strMap.indexOf(c)) >= 0)
				w = (charWidth[index] + charSpacing);
			else
				w = (spaceWidth + charSpacing);
		}

		return w;
	}

	/**
	 * Adds charSpacing after every character, including the last; e.g. glyph widths 5 and 6 with
	 * spacing 1 give 13.
	 */
	int getWidth(String s)
	{
		int w;
		int i;
		int index;
		char c;

		if(fixedWidth > 0)
		{
			w = ((fixedWidth + charSpacing) * s.length());
		}
		else if(strMap == null)
		{
			w = (int) LntView.paint.measureText(s);
		}
		else
		{
			for(i = 0, w = 0; i < s.length(); ++i)
			{
				c = s.charAt(i);
				if(c == ' ')
				{
					w += (spaceWidth + charSpacing);
				}
				else if((index = strMap.indexOf(c)) >= 0)
				{
					w += (charWidth[index] + charSpacing);
				}
				else
				{
					w += (spaceWidth + charSpacing);
				}
			}
		}

		return w;
	}

	int getHeight()
	{
		return height;
	}

	/**
	 * Spaces and unmapped characters both become INVALID_OR_SPACE, so callers cannot tell them
	 * apart; strMap must be non-null.
	 */
	short[] preCalcStringIndices(String s)
	{
		short returnVal[] = new short[s.length()];
		int index;
		char c;
		int i;

		for(i = 0; i < s.length(); ++i)
		{
			c = s.charAt(i);
			if(c == ' ')
			{
				returnVal[i] = INVALID_OR_SPACE;
				continue;
			}
			else
			{
				if((index = strMap.indexOf(c)) >= 0)
				{
					returnVal[i] = (short) index;
					continue;
				}
				else
				{
					returnVal[i] = INVALID_OR_SPACE;
				}
			}
		}

		return returnVal;
	}

	void drawString(Canvas g, int x, int y, String what, int align)
	{
		drawString(g, what, x, y, align, false);
	}

	void drawString(Canvas g, String str, int x, int y, int align)
	{
		drawString(g, str, x, y, align, false);
	}

	/**
	 * A system font (strMap null) draws at x, y left-aligned, so align is ignored on that path.
	 */
	void drawString(Canvas g, String str, int x, int y, int align, boolean useGlobalClip)
	{
		if(strMap == null)
		{
			drawSystemFont(g, str, x, y, align);
			return;
		}
		// Lowercasing happens before any width is measured, so alignment uses the same glyphs that
		// are drawn.
		if(singleCase)
			str = str.toLowerCase();
		// vertical centring is applied here and the anchor is treated as top from then on
		if((align & 2) != 0)
		{
			align &= ~2;
			align |= 0x10;
			y -= (height / 2);
		}

		// Bit 1 centres and bit 8 right-aligns; e.g. a 40-pixel string centred at x 100 starts at
		// 80.
		if((align & 1) != 0)
			x -= (getWidth(str) / 2);
		else if((align & 8) != 0)
			x -= getWidth(str);

		// Bit 0x20 treats y as the bottom edge.
		if((align & 0x20) != 0)
			y -= height;

		if(fixedWidth > 0)
		{
			if(maxBitmapWidth > 0)
				drawStringFixedWidthMultiLine(g, str, x, y, useGlobalClip);
			else
				drawStringFixedWidth(g, str, x, y, useGlobalClip);
		}
		else
		{
			if(maxBitmapWidth > 0)
				drawStringMultiLineBitmap(g, str, x, y, useGlobalClip);
			else
				drawString(g, str, x, y, useGlobalClip);
		}
	}

	/**
	 * Each line gets the same alignment, with y advancing by lineHeight.
	 */
	void drawString(Canvas g, String lines[], int x, int y, int lineHeight, int align)
	{
		for(int i = 0; i < lines.length; ++i)
		{
			drawString(g, lines[i], x, y, align);
			y += lineHeight;
		}
	}

	/**
	 * Glyph cells sit side by side in one row, so drawing the image at xx - index * fixedWidth
	 * puts cell index at xx; e.g. index 3, fixedWidth 10, xx 50 draws the image at 20 under a
	 * 10-wide clip.
	 */
	private void drawStringFixedWidth(Canvas g, String str, int x, int y, boolean useGlobalClip)
	{
		int xx = x;
		int yy = y;
		int lastY = y;
		char c;
		int i;
		int temp;
		int index;
		int clipX, clipY, clipW, clipH;

		clipX = LntView.getClipX(g);
		clipY = LntView.getClipY(g);
		clipW = LntView.getClipWidth(g);
		clipH = LntView.getClipHeight(g);

		for(i = 0; i < str.length(); ++i)
		{
			c = str.charAt(i);
			if(c == ' ')
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}
			else if((index = strMap.indexOf(c)) < 0)
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}

			// With useGlobalClip the glyph clip is intersected with the caller's clip instead of
			// replacing it; the caller's clip is restored after the loop.
			if(useGlobalClip)
			{
				LntView.setClip(g, clipX, clipY, clipW, clipH);
				LntView.clipRect(g, xx, yy, fixedWidth, height);
			}
			else
				LntView.setClip(g, xx, yy, fixedWidth, height);

			temp = xx - index * fixedWidth;
			LntView.drawImage(g, imgFont, temp, lastY, 20);

			xx += (fixedWidth + charSpacing);
		}

		LntView.setClip(g, clipX, clipY, clipW, clipH);
	}

	private void drawStringFixedWidthMultiLine(Canvas g, String str, int x, int y, boolean useGlobalClip)
	{
		int xx = x;
		int yy = y;
		char c;
		int i;
		int temp;
		int index;
		int clipX, clipY, clipW, clipH;

		clipX = LntView.getClipX(g);
		clipY = LntView.getClipY(g);
		clipW = LntView.getClipWidth(g);
		clipH = LntView.getClipHeight(g);

		for(i = 0; i < str.length(); ++i)
		{
			c = str.charAt(i);
			if(c == ' ')
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}
			else if((index = strMap.indexOf(c)) < 0)
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}

			if(useGlobalClip)
			{
				LntView.setClip(g, clipX, clipY, clipW, clipH);
				LntView.clipRect(g, xx, yy, fixedWidth, height);
			}
			else
				LntView.setClip(g, xx, yy, fixedWidth, height);

			// The cell's linear offset is wrapped at maxBitmapWidth: e.g. index 5, fixedWidth 10,
			// maxBitmapWidth 32 gives offset 50, column 18, row 1, so the image is drawn at xx -
			// 18, yy - height.
			temp = (index * fixedWidth);
			int tempOffset = temp % maxBitmapWidth;
			int tempOffsetY = temp / maxBitmapWidth;

			int fx = xx - tempOffset;
			int fy = yy - tempOffsetY * height;
			LntView.drawImage(g, imgFont, fx, fy, 20);

			xx += (fixedWidth + charSpacing);
		}

		LntView.setClip(g, clipX, clipY, clipW, clipH);
	}

	/**
	 * Shifts y by the YOFFSET value from a text description and draws in the colour taken from
	 * frigColor.
	 */
	private void drawSystemFont(Canvas g, String str, int x, int y, int align)
	{
		y = y + systemYOffset;
		LntView.setColor(colorRed, colorGreen, colorBlue);
		LntView.drawString(g, str, x, y, Paint.Align.LEFT);
	}

	private void drawString(Canvas g, String str, int x, int y, boolean useGlobalClip)
	{
		int yy = y;
		int xx = x;
		char c;
		int width;
		int i;
		int index;
		int clipX, clipY, clipW, clipH;

		clipX = LntView.getClipX(g);
		clipY = LntView.getClipY(g);
		clipW = LntView.getClipWidth(g);
		clipH = LntView.getClipHeight(g);

		for(i = 0; i < str.length(); ++i)
		{
			c = str.charAt(i);
			if(c == ' ')
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}
			else if((index = strMap.indexOf(c)) < 0)
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}

			width = charWidth[index];

			if(useGlobalClip)
			{
				LntView.setClip(g, clipX, clipY, clipW, clipH);
				LntView.clipRect(g, xx, yy, width, height);
			}
			else
				LntView.setClip(g, xx, yy, width, height);

			// Shifting the image left by the glyph's start puts it at xx; e.g. xOffset 22 at xx 60
			// draws the image at 38.
			int fx = xx - xOffset[index];
			LntView.drawImage(g, imgFont, fx, yy, 20);

			xx += (charSpacing + width);
		}

		LntView.setClip(g, clipX, clipY, clipW, clipH);
	}

	private void drawStringMultiLineBitmap(Canvas g, String str, int x, int y, boolean useGlobalClip)
	{
		int xx = x;
		int yy = y;
		char c;
		int width;
		int i;
		int index;
		int clipX, clipY, clipW, clipH;

		clipX = LntView.getClipX(g);
		clipY = LntView.getClipY(g);
		clipW = LntView.getClipWidth(g);
		clipH = LntView.getClipHeight(g);

		for(i = 0; i < str.length(); ++i)
		{
			c = str.charAt(i);
			if(c == ' ')
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}
			else if((index = strMap.indexOf(c)) < 0)
			{
				xx += (spaceWidth + charSpacing);
				continue;
			}

			width = charWidth[index];

			if(useGlobalClip)
			{
				LntView.setClip(g, clipX, clipY, clipW, clipH);
				LntView.clipRect(g, xx, yy, width, height);
			}
			else
				LntView.setClip(g, xx, yy, width, height);

			// low byte is the x position in the bitmap, the upper bits the y of its line
			int fx = xx - (xOffset[index] & 0xFF);
			// Example: height 12, row 2, x 17 packs to (24 << 8) | 17, so the image is drawn at xx
			// - 17, y - 24; the packing only holds while each x position fits in 8 bits.
			int fy = y - (xOffset[index] >> 8);
			LntView.drawImage(g, imgFont, fx, fy, 20);
			xx += (charSpacing + width);
		}

		LntView.setClip(g, clipX, clipY, clipW, clipH);
	}

	private boolean loadData(int rawResId, int frigColor, boolean frigPalette, boolean keepPNGBuffer)
	{
		DataInputStream dataIn;
		InputStream inStream = null;
		int i;
		String str = "";
		String param[];
		byte BUFFER[] = new byte[1];

		// Expects 0xRRGGBB; these are kept for the system-font colour and the palette recolour.
		colorRed = frigColor >> 16;
		colorGreen = (frigColor >> 8) & 0xFF;
		colorBlue = frigColor & 0xFF;

		try
		{
			inStream = GameMIDlet.context.getResources().openRawResource(rawResId);
			dataIn = new DataInputStream(inStream);

			// A leading '#' marks a text description, whose remaining bytes are read one at a time
			// until the stream ends.
			char tmp = (char) dataIn.readByte();
			str = "";
			if(tmp == '#')
			{
				int len = 1;
				while(len > 0)
				{
					if((len = dataIn.read(BUFFER, 0, 1)) > 0)
						str += (char) BUFFER[0];
				}

				// Style keywords are accepted and ignored; YOFFSET and HEIGHTOFFSET consume the
				// next token through ++i, and HEIGHTOFFSET's value is discarded, as are parse
				// failures.
				param = Utils.split(str, " ");

				for(i = 0; i < param.length; ++i)
				{
					if((param[i].compareTo("MONOSPACE") == 0) || (param[i].compareTo("SYSTEM") == 0)
							|| (param[i].compareTo("PROPORTIONAL") == 0) || (param[i].compareTo("LARGE") == 0)
							|| (param[i].compareTo("SMALL") == 0) || (param[i].compareTo("MEDIUM") == 0)
							|| (param[i].compareTo("BOLD") == 0) || (param[i].compareTo("ITALIC") == 0)
							|| (param[i].compareTo("PLAIN") == 0))
					{
					}
					else if(param[i].compareTo("YOFFSET") == 0)
					{
						try
						{
							systemYOffset = (byte) Integer.parseInt(param[++i]);
						}
						catch(Exception e)
						{
						}
					}
					else if(param[i].compareTo("HEIGHTOFFSET") == 0)
					{
						try
						{
							Integer.parseInt(param[++i]);
						}
						catch(Exception e)
						{
						}
					}
				}

				// a text font description carries no bitmap data
				return true;
			}

			// Binary layout: version, space width, single-case flag, UTF glyph map, fixed width,
			// max bitmap width, height, top and bottom offsets, spacing, proportional widths,
			// average and max width, then the PNG.
			byte version = dataIn.readByte();

			if(version != DRAW_VERSION)
				throw new Exception("Wrong file version. Wanted: " + DRAW_VERSION + " got: " + (version));

			spaceWidth = (byte) dataIn.readByte();
			singleCase = dataIn.readBoolean();
			strMap = dataIn.readUTF();
			numChars = (short) strMap.length();
			fixedWidth = (byte) dataIn.readByte();
			maxBitmapWidth = dataIn.readShort();
			height = dataIn.readByte();
			topOffset = (byte) dataIn.readByte();
			bottomOffset = (byte) dataIn.readByte();
			charSpacing = (byte) dataIn.readByte();

			charWidth = null;
			xOffset = null;

			// Only proportional fonts store widths; for fixed-width fonts charWidth and xOffset
			// stay null.
			if(fixedWidth == 0)
			{
				int bitmapLine = 0;
				short xPos = 0;

				charWidth = new byte[numChars];
				xOffset = new short[numChars];

				for(i = 0; i < numChars; ++i)
				{
					charWidth[i] = (byte) dataIn.readByte();

					// Wrapping example with maxBitmapWidth 30 and widths 10, 12, 15: offsets 0 and
					// 10, then 22 + 15 > 30 moves the third glyph to row 1 at x 0.
					if(maxBitmapWidth > 0 && xPos + charWidth[i] > maxBitmapWidth)
					{
						xPos = 0;
						++bitmapLine;
					}

					xOffset[i] = xPos;

					if(maxBitmapWidth > 0)
						xOffset[i] |= (height * bitmapLine) << 8;

					xPos += charWidth[i];
				}
			}

			averageWidth = dataIn.readShort();
			maxWidth = (byte) dataIn.readByte();

			// The PNG is everything left in the stream after the header.
			if(pngBuffer == null)
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				pngBuffer = new byte[3 * 1024];
				int cnt;
				while((cnt = inStream.read(pngBuffer, 0, pngBuffer.length)) != -1)
				{
					bos.write(pngBuffer, 0, cnt);
				}
				pngBuffer = bos.toByteArray();
			}
			// Recolouring edits the PNG bytes in place before decoding, so a kept buffer carries
			// the previous colour until it is overwritten.
			if(frigPalette)
				frigPalette(pngBuffer, (byte) colorRed, (byte) colorGreen, (byte) colorBlue);

			imgFont = BitmapFactory.decodeByteArray(pngBuffer, 0, pngBuffer.length);
			if(!keepPNGBuffer)
				pngBuffer = null;

		}
		catch(Exception e)
		{
			// Any failure, including a version mismatch, returns false, and fields read before the
			// failure keep their values.
			return false;
		}
		finally
		{
			try
			{
				if(inStream != null)
					inStream.close();
			}
			catch(IOException e)
			{
				// Returning here overrides the earlier result, so a close failure also reports
				// false.
				return false;
			}
		}

		return true;
	}
	
	void destroy()
	{
		charWidth = null;
		imgFont = null;
		xOffset = null;
	}
	
	/**
	 * Big-endian, as PNG stores lengths and CRCs; e.g. bytes 00 00 00 0D give 13.
	 */
	int read4BytesAsInt(byte[] bytes, int current)
	{
		int rval = 0;
		rval += (unsignedByteToInt(bytes[current++])) << (24);
		rval += (unsignedByteToInt(bytes[current++])) << (16);
		rval += (unsignedByteToInt(bytes[current++])) << (8);
		rval += (unsignedByteToInt(bytes[current++]));
		return rval;
	}
	
	public static int unsignedByteToInt(byte b)
	{
	    return (int) b & 0xFF;
	}
	
	// Overwrites every entry of the PNG palette chunk with one colour and rewrites the chunk CRC.
	void frigPalette(byte buffer[], byte colorR, byte colorG, byte colorB)
	{
		int chunkLength = 0;
		String chunkName = "";
		// Skips the 8-byte PNG signature.
		int index = 8;
		do
		{
			chunkName = "";
			// Each chunk is a 4-byte length, a 4-byte type, the data, then a 4-byte CRC.
			chunkLength = read4BytesAsInt(buffer, index);
			index += 4;
			chunkName += ((char)buffer[index++]);
			chunkName += ((char)buffer[index++]);
			chunkName += ((char)buffer[index++]);
			chunkName += ((char)buffer[index++]);
			int startIndex = index;
			// Moves past the data and CRC to the next chunk; the loop ends at IEND when no PLTE is
			// found.
			index += (chunkLength + 4);
			if(chunkName.compareTo("PLTE") == 0)
			{
				// Palette entries are 3-byte RGB triples, and every one receives the same colour.
				for(int i = 0; i < chunkLength; i+= 3)
				{
					buffer[startIndex + i + 0] = colorR;
					buffer[startIndex + i + 1] = colorG;
					buffer[startIndex + i + 2] = colorB;
				}
				RUNNING_CRC = 0;
				// The PNG CRC covers the type and the data, hence startIndex - 4 and chunkLength +
				// 4.
				crcUpdate(buffer, startIndex - 4, chunkLength + 4);
				// Steps back from the next chunk onto this chunk's CRC field.
				index -= 4;
				buffer[index++] = ((byte)((RUNNING_CRC >> 24) & (255)));
				buffer[index++] = ((byte)((RUNNING_CRC >> 16) & (255)));
				buffer[index++] = ((byte)((RUNNING_CRC >> 8) & (255)));
				buffer[index++] = ((byte)(RUNNING_CRC & (255)));
				return;
			}
		} while(chunkName.compareTo("IEND") != 0);
	}
	
	/**
	 * Greedy wrapping: widths are added until they reach width, and the last space or newline seen
	 * marks the break. A newline adds a full width, forcing a break after it. With no break point
	 * the line is cut mid-word. Newlines become spaces, and a break's trailing space stays on its
	 * line.
	 */
	String[] wrapStringToArray(String str, int width)
	{
		Vector<String> returnVector = new Vector<String>();

		int start = 0;
		int move = 0;
		int tempWidth = 0;
		int newLine = 0;
		int strIndex = 0;
		image_loop: while(true)
		{
			while(tempWidth < width && strIndex < str.length())
			{
				if(str.charAt(strIndex) == '\n')
					tempWidth += width;
				else
					tempWidth += getWidth(str.charAt(strIndex));
				if(str.charAt(strIndex) == ' ' || str.charAt(strIndex) == '\n')
				{
					move = strIndex + 1;
				}
				strIndex++;
			}
			if(move == start || strIndex >= str.length())
				move = strIndex;

			returnVector.addElement(str.substring(start, move).replace('\n', ' '));
			newLine++;

			if(strIndex >= str.length())
				break image_loop;
			start = move;
			tempWidth = 0;
			strIndex = move;
		}
		String returnVal[] = new String[returnVector.size()];
		for(int i = 0; i < returnVector.size(); i++)
			returnVal[i] = returnVector.elementAt(i);
		return returnVal;
	}

	/**
	 * Runs the eight bit-steps of the reflected CRC-32 polynomial used by PNG for one byte,
	 * instead of looking up a table.
	 */
	int crcTab(int c)
	{
		for(int k = 8; --k >= 0;)
		{
			if((c & 1) != 0)
				c = 0xedb88320 ^ (c >>> 1);
			else
				c = c >>> 1;
		}

		return c;
	}

	public void crcUpdate(byte buffer[], int startIndex, int length)
	{
		// Inverting before and after continues from RUNNING_CRC; starting at zero gives the
		// standard CRC-32 initial value of all ones.
		int crc = ~RUNNING_CRC;

		while(--length >= 0)
			crc = crcTab(((int) crc ^ (int) (buffer[startIndex++] & 0xFF))&0xFF) ^ (int) (crc >>> 8);

		RUNNING_CRC = (~crc);
	}
}
