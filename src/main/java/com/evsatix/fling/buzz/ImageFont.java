/*
 * Loads a bitmap font from a raw resource and draws strings glyph by glyph onto a Canvas, using
 * LntView clipping and image drawing. createFont builds an instance, and loadFont reads the first
 * byte of the stream. A '#' selects a space-separated parameter list that only sets the systemFont
 * flag and a y offset. Any other byte is followed by the page image names and then a table of
 * glyph records, with a 256-entry map from character code to record. Measuring and drawing index
 * mFontChars and mAverageCharWidth, so they need the image path through loadFontBinaryData to have
 * run.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ImageFont {
	private static final int BOTTOM_LEFT 		= 32|4;
	/**
	 * Anchor passed to LntView.drawImage for each glyph page, so the page is placed by its
	 * top-left corner.
	 */
	private static final int TOP_LEFT 			= 16|4;
	
	private static final int CHAR_NEW_LINE 		= 10;
	private static final int CHAR_SPACE 		= 32;
	private static final int CHAR_DOT 			= 46;
	private static final int CHAR_DASH 			= 45;
	private static final int CHAR_SLASH 		= 47;
	private static final int CHAR_BACK_SLASH 	= 92;

	/**
	 * Each glyph record holds eight shorts: 0 x and 1 y in the page, 2 width, 3 height, 4 x
	 * offset, 5 y offset, 6 x advance, 7 page index into mFontImages.
	 */
	private static final int FONT_DATA_PAGE    	= 7;
	/** The height of the character in the font. */
	private static final int FONT_DATA_HEIGHT 	= 3;
	/** The width of the character in the font. */
	private static final int FONT_DATA_WIDTH 	= 2;
	/** The x poition of the character in the font texture. */
	private static final int FONT_DATA_X 		= 0;
	/** The y poition of the character in the font texture. */
	private static final int FONT_DATA_Y 		= 1;
	/** The x advance after rendering the character. Usually used as where to render
	 the next character. */
	private static final int FONT_DATA_XADVANCE = 6;
	private static final int FONT_DATA_XOFFSET 	= 4;
	private static final int FONT_DATA_YOFFSET 	= 5;

	private static final int FNT_PARAM_LINE_VERTICAL_SPACE = 3;
	private static final int FNT_PARAM_ENCODING_LENGTH = 256;
	/**Name/Code used by the file encoding to correctly abstract the chars which form the file****** */
	private static final String FNT_PARAM_ENCODING = "ISO-8859-1";

	private Bitmap	mFontImages[];
	private int		mFontLineHeight;
	
	/**
	 * Element 0 is the number of shorts read for each glyph record, which is the row length of
	 * mFontChars.
	 */
	private static final int DATA_PATTERNS[] = {8};
	
	/**
	 * Rows are glyph records in file order; mFontCharsAvailable maps codes 0 to 255 to a row, and
	 * codes with no record keep 0, so they draw and measure as the first glyph.
	 */
	private int mFontChars[][];
	private int mFontCharsAvailable[];
	
	/**
	 * Integer mean of the width column; a space advances by half of it both when drawn and when
	 * measured, so the two agree.
	 */
	private int mAverageCharWidth;
	private final int SCREEN_WIDTH;
	private final int SCREEN_HEIGHT;
	public int height;
	byte systemYOffset;
 	int systemFont = 0;
	private ImageFont(int aScreenW, int aScreenH) {
		SCREEN_WIDTH = aScreenW;
		SCREEN_HEIGHT = aScreenH;
	}
	/**
	 * loadFont returns false only when parsing hits a NullPointerException or
	 * ArrayIndexOutOfBoundsException, which becomes an IOException here; read errors propagate
	 * unchanged.
	 */
	public static ImageFont createFont(int aPath, int aScreenW, int aScreenH) throws IOException {
		ImageFont newImageFont = new ImageFont(aScreenW, aScreenH);
		if(!newImageFont.loadFont(aPath)) 
			throw new IOException();
		return newImageFont;
	}
	
	private boolean loadFont(int aPath) throws IOException {
		DataInputStream dis = new DataInputStream(Fling.res.openRawResource(aPath));
		try {
			
			//Check if loading an image font or system font
			if ((char) dis.readByte()=='#') {
				//SYSTEM FONT
				loadSystemFont(dis);
				
			} else {
				loadFontImages(dis);
				loadFontBinaryData(dis);
			}
		} catch (NullPointerException e) {
			return false;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		} finally {
			dis.close();
		}
		return true;
	}
	
	/**
	 * Reads the rest of the stream one byte at a time until read returns no byte, and turns each
	 * byte into a char. Keywords are then matched exactly and case-sensitively.
	 */
	private void loadSystemFont(DataInputStream aInStream) throws IOException {
		systemFont = 1;
		//Read .fnt which we will parse
		byte[] buf = new byte[1]; 
		int num = 1;
		String fntParams = "";
		
		while (num > 0) {
			num = aInStream.read(buf, 0, 1);
			
			if (num>0) {
				fntParams = fntParams + ((char) buf[0]);
			}
		}
		
		//Now we have char-stream as fntParams, parse it for constructs we can handle
		String params[] = Utils.split(fntParams, " ");

		for (int i=0; i<params.length; i++) {
			if(params[i].compareTo("MONOSPACE") == 0
					|| params[i].compareTo("SYSTEM") == 0
					|| params[i].compareTo("PROPORTIONAL") == 0
					|| params[i].compareTo("LARGE") == 0
					|| params[i].compareTo("SMALL") == 0
					|| params[i].compareTo("MEDIUM") == 0
					|| params[i].compareTo("BOLD") == 0
					|| params[i].compareTo("ITALIC") == 0
					|| params[i].compareTo("PLAIN") == 0) {
				//Typeface, size and style keywords are recognised but not applied
			} else if (params[i].compareTo("YOFFSET") == 0) { 
				// Skips past the value token so it is not tested as a keyword; a YOFFSET at the
				// end of the list fails inside the try and is ignored.
				i++;

				try {
					// The cast keeps only the low eight bits, so 200 becomes -56; a token that
					// does not parse leaves the earlier offset in place.
					byte yOff = (byte) Integer.parseInt(params[i]);

					systemYOffset = yOff;
				} catch (Exception e) {
				}
			} else if (params[i].compareTo("HEIGHTOFFSET") == 0) { 
				i++;
	
				try {
					// The value is parsed and thrown away; it is only consumed.
					Integer.parseInt(params[i]);
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * For each page it reads an int it does not use, then a name length and the name bytes in
	 * ISO-8859-1. Only the three names tested below load a drawable; any other name leaves that
	 * slot null.
	 */
	private void loadFontImages(DataInputStream aInStream) throws IOException {
		int imageFilesNumber = aInStream.readInt();
		mFontImages = new Bitmap[imageFilesNumber];
		for(int i = 0;
				i<imageFilesNumber;
				i++) {
			aInStream.readInt();
			int strLength = aInStream.readInt();
			byte[] toString = new byte[strLength];
			aInStream.read(toString, 0, strLength);
			
			if(new String(toString, ImageFont.FNT_PARAM_ENCODING).equals("fnt-american_0.png"))
				mFontImages[i] = Utils.loadImage(R.drawable.fnt_american_0);
			else if(new String(toString, ImageFont.FNT_PARAM_ENCODING).equals("fnt-hud.png"))
				mFontImages[i] = Utils.loadImage(R.drawable.fnt_hud);
			else if (new String(toString, ImageFont.FNT_PARAM_ENCODING).equals("fnt_american_white_0.png"))
				mFontImages[i]=Utils.loadImage(R.drawable.fnt_american_white_0);
			
		}
		
	}
	
	/**
	 * Reads the line height and record count, then for each record a short character code followed
	 * by eight shorts. A code outside 0..255 throws ArrayIndexOutOfBoundsException, which makes
	 * loadFont return false. If a code repeats, the later record wins.
	 */
	private void loadFontBinaryData(DataInputStream aInStream) throws IOException {
		mFontLineHeight = aInStream.readInt();
		int dataQuantity = aInStream.readInt();
		mFontChars = new int[dataQuantity][DATA_PATTERNS[0]];
		mFontCharsAvailable = new int[FNT_PARAM_ENCODING_LENGTH];
		int i = FNT_PARAM_ENCODING_LENGTH;
		while(--i>=0)
			mFontCharsAvailable[i] = 0;
		for(i = 0;
				i<dataQuantity;
				i++) {
			int charNumber = aInStream.readShort();
			mFontCharsAvailable[charNumber] = i;
			for(int j = 0;
					j< DATA_PATTERNS[0];
					j++) {
				mFontChars[i][j] = aInStream.readShort();
			}
		}
		
		
		mAverageCharWidth = getAverageWidth();
		height = mFontLineHeight;
	}

	public void drawString(Canvas aGraphics, String aString, int aX, int aY, int aAnchor) {
		
		if (systemFont!=0) {
			drawSystemFont(aGraphics, aString, aX, aY, aAnchor);
		} else {
			drawString(aGraphics, aX, aY, aString, aAnchor, mAverageCharWidth);
		}
		
	}
	
	private void drawSystemFont(Canvas g, String str, int xStart, 
			int yStart, int anchor) {
		
		int new_anchor = anchor;
		
		int TOP = 16;

		//Vertically centred text is moved up by half the height and anchored at the top
		if ((new_anchor&2)!=0) {
			new_anchor = (new_anchor&(~2));
			new_anchor = (new_anchor|TOP);
			yStart -= height/(2);
		}
		
		//systemYOffset allows fine tuning of the vertical location
		final int dif_y = yStart+systemYOffset;
		
		//Only the colour is set; the text itself is not drawn
		LntView.setColor(0xffffff);
	}
	
	public void drawString(Canvas aGraphics, int aX, int aY, String aString, int aAnchor) {
		if (systemFont!=0) {
			drawSystemFont(aGraphics, aString, aX, aY, aAnchor);
		} else {
			drawString(aGraphics, aX, aY, aString, aAnchor, mAverageCharWidth);
		}
	}
	/**
	 * Horizontal anchor bit 1 centres and bit 8 right-aligns using the width of the whole string;
	 * vertical bit 32 lifts by a full line and bit 2 by half a line. For example, a 60-pixel
	 * string drawn with anchor 17 at x=120 starts at x=90 with y unchanged.
	 */
	private void drawString(Canvas aGraphics, int aX, int aY, String aString, int aAnchor, int aSpaceWidth) {
		int pointX = aX;
		int pointY = aY;
		
		int stringWidth = getWidth(aString);
		int stringLength = aString.length();
		
		if((aAnchor&1)!=0)
			pointX -= stringWidth/2;
		else if((aAnchor&8)!=0)
			pointX -= stringWidth;
		
		if((aAnchor&32)!=0)
			pointY -= mFontLineHeight;
		else if((aAnchor&2)!=0)
			pointY -= mFontLineHeight/2;
		
		for(int i= 0; i<stringLength; i++) {
			int currentChar = aString.charAt(i);
			switch(currentChar) {
				case CHAR_NEW_LINE:
					// A new line returns to aX itself, without the anchor shift applied to the
					// first line.
					pointX = aX;
					pointY += mFontLineHeight;
					break;
				case CHAR_SPACE:
					pointX += (aSpaceWidth/2);
					break;
				default:
					// Characters of code 256 or higher use glyph 0, as unmapped ones do.
					int currentCharPosition = currentChar < FNT_PARAM_ENCODING_LENGTH ? mFontCharsAvailable[currentChar] : 0;
					
					//Clip to the character cell so only this glyph of the page is drawn
					LntView.setClip(aGraphics,
							mFontChars[currentCharPosition][4]+pointX,
							mFontChars[currentCharPosition][5]+pointY,
							mFontChars[currentCharPosition][2],
							mFontChars[currentCharPosition][3]);
					
					
					// The whole page is drawn shifted so the glyph's source corner lands on the
					// cell set by the clip. For example, a glyph at page (40,10) with offsets
					// (1,2) at point (100,50) draws the page at (61,42) and is clipped to start at
					// (101,52).
					LntView.drawImage(aGraphics, mFontImages[mFontChars[currentCharPosition][FONT_DATA_PAGE]],
							mFontChars[currentCharPosition][FONT_DATA_XOFFSET]+pointX-mFontChars[currentCharPosition][FONT_DATA_X],
							mFontChars[currentCharPosition][FONT_DATA_YOFFSET]+pointY-mFontChars[currentCharPosition][FONT_DATA_Y],
							TOP_LEFT);
				
					pointX += mFontChars[currentCharPosition][FONT_DATA_XADVANCE];
					break;
			}
		}
		// The clip is left at the full screen, not at the caller's earlier clip.
		LntView.setClip(aGraphics, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}
	
	public void drawStrings(Canvas aGraphics, int aX, int aY, String aStrings[], int aAnchor) {
		for(int i = 0;
				i<aStrings.length;
				i++)
			drawString(aGraphics, aX, aY+i*mFontLineHeight, aStrings[i], aAnchor);
	}
	
	/**
	 * Draws lines aStart up to but not including aEnd, with the first of them at aY.
	 */
	public void drawStrings(Canvas aGraphics, int aX, int aY, String aStrings[], int aStart, int aEnd, int aAnchor) {
		if(aStart>aEnd ||
				aEnd> aStrings.length ||
				aStart >= aStrings.length)
			throw new IllegalArgumentException();
		if(aStrings != null)
			for(int i = aStart;
					i<aEnd;
					i++)
				drawString(aGraphics, aX, aY+(i-aStart)*mFontLineHeight, aStrings[i], aAnchor);
	}
	
	public void drawStringWithBounds(Canvas aGraphics, int aX, int aY, String aString, int aTextBlockWidth, int aAnchor) {

		String strings[] = breakIntoLines(aString, aTextBlockWidth);
		drawStrings(aGraphics, aX, aY, strings, aAnchor);
	}

	/**
	 * Greedy wrap: lastCarretX is the width since the line start, tested before the current
	 * character is added, so a line can overrun by up to one character. A cut goes at the last
	 * delimiter past the word start, or else at the current character, splitting the word. A space
	 * or newline at the cut is dropped, but a dash, dot or slash starts the next line. With glyphs
	 * 10 wide, a space 5 and a width of 20, "ab cd" gives "ab" and "cd". A null string returns
	 * null.
	 */
	public String[] breakIntoLines(String aString, int aPreferredWidth) {
		String lines[] = (String[])null;
		if(aString != null) { 
			int stringLength = aString.length();
			int wordStartIndex = 0;
			int lastDelimiter = 0;
			int lastCarretX = 0;
			Vector parsedLines = new Vector();
			for(int i = 0;
					i < stringLength;
					i++) {
				boolean carretNewLine = false;
				boolean isDelimiter = false;
				int currentChar = aString.charAt(i);
				int currentCharWidth = getCharWidth(currentChar);
				switch(currentChar) {
					case CHAR_NEW_LINE: 
						carretNewLine = true;
						break;
					case CHAR_SPACE: case CHAR_DASH: case CHAR_DOT: case CHAR_SLASH: case CHAR_BACK_SLASH: 
						isDelimiter = true;
						break;
				}
				if(lastCarretX >= aPreferredWidth ||
						carretNewLine) {
					int wordEndIndex;
					if(carretNewLine ||
							lastDelimiter <= wordStartIndex
							)
						wordEndIndex = i;
					else
						wordEndIndex = lastDelimiter;
					String word = aString.substring(wordStartIndex, wordEndIndex);
					parsedLines.addElement(word);
					lastCarretX -= getWidth((String) parsedLines.lastElement());
					wordStartIndex = wordEndIndex;
					if(aString.charAt(wordEndIndex) == CHAR_SPACE ||
							carretNewLine) {
						wordStartIndex++;
						lastCarretX -= getCharWidth(aString.charAt(wordEndIndex));
					}
				}
				lastCarretX += currentCharWidth;
				if(isDelimiter)
					lastDelimiter = i;
			}
			parsedLines.addElement(aString.substring(wordStartIndex, aString.length()));
			lines = new String[parsedLines.size()];
			int i = 0;
			for(Enumeration e = parsedLines.elements(); e.hasMoreElements(); i++)
				lines[i] = (String)e.nextElement();
		}
		return lines;
	}
	
	/**
	 * Break points sit just after a space or newline, and a newline counts as a full line width,
	 * so it forces a cut. Newlines in the output become spaces, and an empty string yields one
	 * empty line. For example, "hi\nyo" at width 100 gives "hi " and "yo".
	 */
	String[] wrapStringToArray(String s, int w) {
		//Simple wrap function
		final char returnChar = '\n';
		
		int lines = 0;
        Vector v = new Vector();
        int max = s.length();
        int start = 0;
        int total = 0;
        int last = 0;
        int currChar = 0;
        
        while (true) {
           //Line is full or text has ended, so cut it at the last break point
           if (total >= w || currChar >= max) {
              // With no break point since the line start the text is cut at the current character,
              // and at the end of the text the remainder is taken whole.
              if (last == start || currChar >= max) {
                    last = currChar;
              }
              v.addElement( s.substring( start, last ).replace(returnChar, ' ') );
              lines++;
              if (currChar >= max) {
                    String[] ret = new String[v.size()];
                    for (int i =0; i < v.size(); i++) {
                       ret[i] = (String) v.elementAt(i);
                    }
                    return ret;
              }
              start = last;
              total = 0;
              currChar = last;
           }
           
           char c = s.charAt(currChar);
           int currWidth;
           if (c == returnChar) {
        	   currWidth = w;
           } else {
        	   currWidth = getCharWidth(c);
           }
           
           if ( c == ' ' || c == returnChar ) {
                 last = currChar + 1;
           }
           total += currWidth;
           currChar++;
        }
  }
	
	/**
	 * Newlines add nothing, so a multi-line string measures as the sum of all its lines.
	 */
	public int getWidth(String aString) {
		int stringWidth = 0;
		int i = aString.length();
		while(--i >= 0)
			stringWidth += getCharWidth(aString.charAt(i));
		return stringWidth;
	}
	
	private int getMaxCharHeight() {
		int maxHeight = 0;
		int i = mFontChars.length;
		while(--i>=0)
			if(maxHeight < mFontChars[i][FONT_DATA_HEIGHT])
				maxHeight = mFontChars[i][FONT_DATA_HEIGHT];
		return maxHeight;
	}
	
	/**
	 * A font with no glyph records divides by zero here, and loadFont does not catch that.
	 */
	private int getAverageWidth() {
		int widthSum = 0;
		int i = mFontChars.length;
		while(--i>=0)
			widthSum += mFontChars[i][FONT_DATA_WIDTH];
		return widthSum/mFontChars.length;
	}
	
	public int getFontHeight() {
		return mFontLineHeight;
	}
	
	public int getCharWidth(int aChar) {
		switch (aChar) {
			case CHAR_NEW_LINE:
				return 0;
			case CHAR_SPACE:
				return mAverageCharWidth/2;
			default:
				// Codes of 256 or more use the advance of the first glyph record.
				return mFontChars[aChar < FNT_PARAM_ENCODING_LENGTH ? mFontCharsAvailable[aChar] : 0][FONT_DATA_XADVANCE];
		}
	}
}
