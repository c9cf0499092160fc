/*
 * Bitmap font read from a raw resource and drawn glyph by glyph, with helpers to measure text and
 * wrap it into lines. The first byte selects the format. '#' means a text descriptor in which only
 * the YOFFSET value is kept and drawing goes through drawSystemFont. Otherwise a binary layout
 * follows: page images named by string, then the line height and one record of eight shorts per
 * character. Drawing turns the anchor into a start point, then clips to each glyph's cell and
 * draws its page bitmap shifted so only that glyph shows. Widths for measuring and wrapping come
 * from each glyph's advance, and a space is half the average glyph width.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Custom bitmap font implementation.
 *
 */
public class ImageFont {

    private static final int TOP_LEFT = 20; // top | left anchor
    private static final int BOTTOM_LEFT = 36; // bottom | left anchor
    private static final int CHAR_NEW_LINE = 10;
    private static final int CHAR_SPACE = 32;
    private static final int CHAR_DASH = 45;
    private static final int CHAR_DOT = 46;
    private static final int CHAR_SLASH = 47;
    private static final int CHAR_BACK_SLASH = 92;    
    /**
     * Indices into a glyph record: atlas position, bitmap size, draw offset, pen advance and page
     * image.
     */
    private static final int FONT_DATA_X = 0;
    private static final int FONT_DATA_Y = 1;
    private static final int FONT_DATA_WIDTH = 2;
    private static final int FONT_DATA_HEIGHT = 3;
    private static final int FONT_DATA_XOFFSET = 4;
    private static final int FONT_DATA_YOFFSET = 5;
    private static final int FONT_DATA_XADVANCE = 6;
    private static final int FONT_DATA_PAGE = 7;
    // Configuration of the font data, possible data set patterns.
    private static final int[] DATA_PATTERNS = {8,};
    // Number of character codes in the font encoding.
    private static final int FNT_PARAM_ENCODING_LENGTH = 256;
    /**
     * Charset used to decode the page image names stored in the font file.
     */
    private static final String FNT_PARAM_ENCODING = "ISO-8859-1";

    private static final int FNT_PARAM_LINE_VERTICAL_SPACE = 3;
    // Size of screen, verifications while drawing
    private final int SCREEN_WIDTH;
    private final int SCREEN_HEIGHT;
    // Font data
    private int[][] mFontChars;
    // Images for the font
    private Bitmap[] mFontImages;
    // Array of chars available in this font, ordered as in the binary input file.
    private int[] mFontCharsAvailable;
    // Total font height, accordingly to the configuration file.
    private int mFontLineHeight; // Total height
    /**
     * Mean glyph bitmap width; half of it is the width of a space, both when measuring and when
     * drawing.
     */
    private int mAverageCharWidth;

    public int height;

    /**
     * Non-zero routes the public drawString calls to drawSystemFont.
     */
    int systemFont = 0;
    byte systemYOffset;
    
    private ImageFont(int aScreenW, int aScreenH) {
        SCREEN_WIDTH = aScreenW;
        SCREEN_HEIGHT = aScreenH;
    }

    public static ImageFont createFont(int aPath, int aScreenW, int aScreenH) throws IOException {
        ImageFont newImageFont = new ImageFont(aScreenW, aScreenH);
        Log.d("DEBUG","aPath:::"+aPath);
        // A failed load surfaces to the caller as an IOException.
        if (!newImageFont.loadFont(aPath)) {
            throw new IOException();
        }
        return newImageFont;
    }

    private boolean loadFont(int aPath) throws IOException {
        boolean isLoaded = false;
        DataInputStream dis = new DataInputStream(Fling.res.openRawResource(aPath));
        
        try {
        
            // The format byte is consumed either way, so the binary readers start at the second
            // byte.
            if (((char)dis.readByte()) == '#') {
            	loadSystemFont(dis);
            	isLoaded = true;
            	
            } else {
                loadFontImages(dis);
                loadFontBinaryData(dis);
                isLoaded = true;
            }
        } catch (NullPointerException e) {
            return isLoaded;
        } catch (ArrayIndexOutOfBoundsException e) {
            return isLoaded;
        } finally {
            dis.close();
        }
        return isLoaded;
    }

    private void loadSystemFont(DataInputStream aInStream) throws IOException {
    	systemFont = 1;
    	byte[] b = new byte[1];
    	int read = 1;
    	String str = "";
    	// Reads until end of stream one byte at a time, taking each byte as one char.
    	while(read > 0) {
    		read = aInStream.read(b,0,1);
    		if(read > 0) {
    			str += (char)b[0];
    		}
    	}
    	// The style keywords are skipped. YOFFSET and HEIGHTOFFSET each consume the next token,
    	// and a missing or non-numeric token is ignored; only the YOFFSET value is stored.
    	String[] param = Utils.split(str, " ");
    	for(int i=0;i<param.length;i++) {
    		if(param[i].compareTo("MONOSPACE") == 0) {
    			continue;
    		} else if(param[i].compareTo("SYSTEM") == 0) {
    			continue;
    		} else if(param[i].compareTo("PROPORTIONAL") == 0) {
    			continue;
    		} else if(param[i].compareTo("LARGE") == 0) {
    			continue;
    		} else if(param[i].compareTo("SMALL") == 0) {
    			continue;
    		} else if(param[i].compareTo("MEDIUM") == 0) {
    			continue;
    		} else if(param[i].compareTo("BOLD") == 0) {
    			continue;
    		} else if(param[i].compareTo("ITALIC") == 0) {
    			continue;
    		} else if(param[i].compareTo("PLAIN") == 0) {
    			continue;
    		} else if(param[i].compareTo("YOFFSET") == 0) {
    			try {
    				systemYOffset = (byte)Integer.parseInt(param[++i]);
    			} catch(Exception e){};
    			continue;
    		} else if(param[i].compareTo("HEIGHTOFFSET") == 0) {
    			try {
    				Integer.parseInt(param[++i]);
    			} catch(Exception e){};
    			continue;
    		}
    	}
    }
    private void loadFontImages(DataInputStream aInStream) throws IOException {
        int imageFilesNumber;
        // Each page entry is an int not used here, a name length, then the name bytes.
        imageFilesNumber = aInStream.readInt(); //Number of images for this font.
        mFontImages = new Bitmap[imageFilesNumber];
        byte[] bytes; // Byte input container
        for (int i = 0; i < imageFilesNumber; i++) {
            int pngFileLength;
            aInStream.readInt(); //Not used
            pngFileLength = aInStream.readInt();
            bytes = new byte[pngFileLength];
            aInStream.read(bytes, 0, bytes.length);
            // Only three known names map to bundled bitmaps; any other name leaves that page null.
            if(new String(bytes, FNT_PARAM_ENCODING).equals("fnt_american_0.png")){
				mFontImages[i] = Utils.loadImage(R.raw.fnt_american_0);
			}else if(new String(bytes, FNT_PARAM_ENCODING).equals("fnt_american_white_0.png")){
		         mFontImages[i] = Utils.loadImage(R.raw.fnt_american_white_0);
			}else if(new String(bytes, FNT_PARAM_ENCODING).equals("fnt-hud.png")){
			        mFontImages[i] = Utils.loadImage(R.raw.fnt_hud);
				}
        }
    }

    private void loadFontBinaryData(DataInputStream aInStream) throws IOException {
        mFontLineHeight = aInStream.readInt();

        int dataQuantity;
        dataQuantity = aInStream.readInt();
        // One row per glyph record, in file order, with the record width taken from DATA_PATTERNS.
        mFontChars = new int[dataQuantity][DATA_PATTERNS[0]];
        // Maps a character code to its index in mFontChars.
        mFontCharsAvailable = new int[FNT_PARAM_ENCODING_LENGTH];
        // Every code starts at entry 0, so characters absent from the font draw and measure as the
        // first glyph in the file.
        for (int i0 = FNT_PARAM_ENCODING_LENGTH; --i0 >= 0;) {
            mFontCharsAvailable[i0] = 0;
        }
        int charNumber;
        for (int i1 = 0; i1 < dataQuantity; i1++) {
            charNumber = aInStream.readShort();
            // Set the chard code available at a mapped position index
            mFontCharsAvailable[charNumber] = i1;
            for (int i2 = 0; i2 < DATA_PATTERNS[0]; i2++) {
                mFontChars[i1][i2] = aInStream.readShort();
            }
        }
        // The average is computed only after all records are read, since it scans them all.
        mAverageCharWidth = getAverageWidth();
        height = mFontLineHeight;
    }

    public void drawString(Canvas aGraphics, String aString, int aX, int aY, int aAnchor) {
    	if(systemFont != 0) {
    		drawSystemFont(aGraphics, aString, aX, aY, aAnchor);
    	} else
        drawString(aGraphics, aX, aY, aString, aAnchor, mAverageCharWidth);
    }
    
    private void drawSystemFont(Canvas aGraphics, String aString, int aX, int aY, int aAnchor) {
    	// vertical centre anchor becomes top anchor
    	if ((aAnchor & 2) != 0) {
    		aAnchor = (aAnchor & ~2) | 16;
    		aY -= height / 2;
    	}
    	aY += systemYOffset;
    	
    	LntView.setColor(0xFFFFFF);
    }

    /**
     *
     * @param aGraphics
     * @param aString
     * @param aX, the left corner of the bounds (paragraph)
     * @param aY, the top corner of the bounds (paragraph)
     * @param aAnchor, your alignment
     */
    public void drawString(Canvas aGraphics, int aX, int aY, String aString, int aAnchor) {
    	if(systemFont != 0) {
    		drawSystemFont(aGraphics, aString, aX, aY, aAnchor);
    	} else
        drawString(aGraphics, aX, aY, aString, aAnchor, mAverageCharWidth);
    }

    private void drawString(Canvas aGraphics, int aX, int aY, String aString, int aAnchor, int aSpaceWidth) {
        int pointX = aX;
        int pointY = aY;
        // Paragraph widht
        int stringWidth = getWidth(aString);
        // Anchor adjustments move only the first line's start; the bottom anchor lifts by one line
        // height.
        int stringLength = aString.length();
        if ((aAnchor & 1) != 0) {
            // horizontal centre
            pointX -= stringWidth / 2;
        } else if ((aAnchor & 8) != 0) {
            // right
            pointX -= stringWidth;
        }
        if ((aAnchor & 0x20) != 0) {
            // bottom
            pointY -= mFontLineHeight;
        } else if ((aAnchor & 2) != 0) {
            // vertical centre
            pointY -= mFontLineHeight / 2;
        }
        // since a paragraph can have more than one line
        for (int lineIndex = 0; lineIndex < stringLength; lineIndex++) {
        	int currentChar = aString.charAt(lineIndex);
            switch (currentChar) {
                case CHAR_NEW_LINE:
                    // Break the line at the anchor point
                    pointX = aX;
                    pointY += mFontLineHeight;
                    break;
                case CHAR_SPACE:
                    // Half of aSpaceWidth, the same width getCharWidth gives a space, so drawn and
                    // measured text line up.
                    pointX += aSpaceWidth / 2;
                    break;
                default:
                    // Character mapped position index
                	int currentCharPosition = currentChar < FNT_PARAM_ENCODING_LENGTH ? mFontCharsAvailable[currentChar] : 0;
                	// The clip is the glyph's cell on screen, and the page is drawn shifted back
                	// by the atlas position. A glyph at atlas x 40 with x offset 1, drawn at pen x
                	// 100, clips from 101 and draws the page at 61, so atlas column 40 lands on
                	// 101.
                	LntView.setClip(aGraphics, pointX + mFontChars[currentCharPosition][FONT_DATA_XOFFSET], pointY + mFontChars[currentCharPosition][FONT_DATA_YOFFSET], mFontChars[currentCharPosition][FONT_DATA_WIDTH], mFontChars[currentCharPosition][FONT_DATA_HEIGHT]);
                    // Draw an image
                	LntView.drawImage(aGraphics, mFontImages[mFontChars[currentCharPosition][FONT_DATA_PAGE]],pointX + mFontChars[currentCharPosition][FONT_DATA_XOFFSET] - mFontChars[currentCharPosition][FONT_DATA_X],
                        pointY + mFontChars[currentCharPosition][FONT_DATA_YOFFSET] - mFontChars[currentCharPosition][FONT_DATA_Y], TOP_LEFT);
                    pointX += mFontChars[currentCharPosition][FONT_DATA_XADVANCE];
                    break;
            }
        }
        // Restore clipping bounds.
        LntView.setClip(aGraphics, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public void drawStrings(Canvas aGraphics, int aX, int aY, String[] aStrings, int aAnchor) {
    	for (int lineIndex = 0; lineIndex < aStrings.length; lineIndex++) {
            // Lines are stacked exactly one line height apart.
            drawString(aGraphics, aX, aY + (lineIndex * mFontLineHeight), aStrings[lineIndex], aAnchor);
        }
    }
    
    public void drawStrings(Canvas aGraphics, int aX, int aY, String[] aStrings, int aStart, int aEnd, int aAnchor) {
        // Draws the half-open range aStart to aEnd, positioned relative to aStart; an inverted or
        // out-of-range range throws.
        if (aStart > aEnd || aEnd > aStrings.length || aStart >= aStrings.length) {
            throw new IllegalArgumentException();
        }
        if (aStrings != null) {
            for (int lineIndex = aStart; lineIndex < aEnd; lineIndex++) {
                drawString(aGraphics, aX, aY + ((lineIndex - aStart) * mFontLineHeight), aStrings[lineIndex], aAnchor);
            }
        }
    }

    public void drawStringWithBounds(Canvas aGraphics, int aX, int aY, String aString, int aTextBlockWidth, int aAnchor) {
        String[] strings = breakIntoLines(aString, aTextBlockWidth);
        drawStrings(aGraphics, aX, aY, strings, aAnchor);
    }

    /**
     * Greedy wrap that prefers breaking at the last space, dot, dash or slash. Example with width
     * 30, letters 10 and space 5, "ab cd": at 'd' the width is 35, so "ab" is emitted, the space
     * is skipped and "cd" follows. Null input gives null.
     */
    public String[] breakIntoLines(String aString, int aPreferredWidth) {
        String[] lines = null;
        if (aString != null) {
            int stringLength = aString.length();
            int substringStart = 0;
            int substringEnd = 0;
            int lastDelimiter = 0;
            int substringWidth = 0;
            Vector parsedLines = new Vector();
            for (int lineIndex = 0; lineIndex < stringLength; lineIndex++) {

            	boolean isNewLine = false;
                boolean isDelimiter = false;
                int currentChar = aString.charAt(lineIndex);
                int currentCharWidth = getCharWidth(currentChar);

                switch (currentChar) {
                    case CHAR_DOT:
                    case CHAR_DASH:
                    case CHAR_SLASH:
                    case CHAR_BACK_SLASH:
                    case CHAR_SPACE:
                        isDelimiter = true;
                        break;
                    case CHAR_NEW_LINE:
                        isNewLine = true;
                        break;
                    default:
                        break;
                }
                // The check runs before the current character is added, so a line can exceed the
                // preferred width by one character.
                if (substringWidth >= aPreferredWidth || isNewLine) {
                    if (isNewLine || lastDelimiter <= substringStart) {
                        // Break at the current character
                        substringEnd = lineIndex;
                    } else {
                        // Break at the last delimiter
                        substringEnd = lastDelimiter;
                    }
                    parsedLines.addElement(aString.substring(substringStart, substringEnd));
                    
                    // Removes the emitted line's width, leaving only the carried-over characters
                    // counted.
                    substringWidth -= getWidth((String) parsedLines.lastElement());
                    substringStart = substringEnd;
                    // Skip the breaking space or new line and remove its width
                    if (aString.charAt(substringEnd) == ' ' || isNewLine) {
                        substringStart++;
                        substringWidth -= getCharWidth(aString.charAt(substringEnd));
                    }
                }
                substringWidth += currentCharWidth;
                if (isDelimiter) {
                    lastDelimiter = lineIndex;
                }
            }
            // The remainder always becomes the last line, so an empty string yields one empty
            // line.
            parsedLines.addElement(aString.substring(substringStart, aString.length()));
            lines = new String[parsedLines.size()];
            Enumeration mEnumerator = parsedLines.elements();
            int i = 0;
            while (mEnumerator.hasMoreElements()) {
                lines[i++] = (String) mEnumerator.nextElement();
            }
        }
        return lines;
    }

    /**
     * Wraps a string to a String Array.
     * @param text string to wrap
     * @param lineWidth width at which a line is broken, preferably after a space
     */
	String[] wrapStringToArray(String text, int lineWidth) {
		// Wraps text by width, keeping a breaking space at the end of its line. Example with width
		// 30, letters 10 and space 5, "ab cd": it gives "ab " then "cd". Empty text gives one
		// empty string.
		Vector tempArray = new Vector();
		int lineStart = 0;
		int str_len = text.length();
		int currentLineWidth = 0;
		int i = 0;
		int lastspace = 0;
		while (true) {
			if (currentLineWidth >= lineWidth || i >= str_len) {
				// With no space since the line start, the break falls at the current character.
				if (lastspace == lineStart || i >= str_len) lastspace = i;
				tempArray.addElement(text.substring(lineStart, lastspace).replace('\n', ' '));
				if (i >= str_len) {
					String[] retStringArray = new String[tempArray.size()];
					for (int j = 0; j < tempArray.size(); ++j) {
						retStringArray[j] = (String)tempArray.elementAt(j);
					}
					return retStringArray;
				}
				lineStart = lastspace;
				currentLineWidth = 0;
				i = lastspace;
			}
			char currentChar = text.charAt(i);
			// A newline counts as a full line width, which forces a break right after it; newlines
			// inside a line become spaces.
			int currentCharWidth = (currentChar!='\n') ? getCharWidth(currentChar) : lineWidth;
			// Points past the space, so the space stays on the earlier line and scanning resumes
			// after it.
			if(currentChar==' ' || currentChar=='\n') lastspace = i+1;
			currentLineWidth += currentCharWidth;
			++i;
		}
	}


    public int getWidth(String aString) {
        int stringWidth;
        stringWidth = 0;
        // Sum of per-character advances, with no spacing between characters added.
        for (int charIndex = aString.length(); --charIndex >= 0;) {
            stringWidth += getCharWidth(aString.charAt(charIndex));
        }
        return stringWidth;
    }

    private int getMaxCharHeight() {
        int fontHeight;
        fontHeight = 0;
        // Scans all glyph records for the tallest bitmap height.
        for (int charIndex = mFontChars.length; --charIndex >= 0;) {
            if (fontHeight < mFontChars[charIndex][FONT_DATA_HEIGHT]) {
                fontHeight = mFontChars[charIndex][FONT_DATA_HEIGHT];
            }
        }
        return fontHeight;
    }

    private int getAverageWidth() {
        int totalCharsWidth;
        int charsLength;
        totalCharsWidth = 0;
        for (charsLength = mFontChars.length; --charsLength >= 0;) {
            totalCharsWidth += mFontChars[charsLength][FONT_DATA_WIDTH];
        }
        // Averages bitmap widths, not advances.
        return totalCharsWidth / mFontChars.length;
    }

    public int getFontHeight() {
        return mFontLineHeight;
    }

    public int getCharWidth(int aChar) {
        int charWidth = 0;
        switch (aChar) {
            case CHAR_SPACE:
                charWidth = mAverageCharWidth / 2;
                break;
            case CHAR_NEW_LINE:
                charWidth = 0;
                break;
            default:
                // Codes at or above 256 use entry 0, the same fallback as unmapped codes.
                charWidth = mFontChars[aChar < FNT_PARAM_ENCODING_LENGTH ? mFontCharsAvailable[aChar] : 0][FONT_DATA_XADVANCE];
                break;
        }
        return charWidth;
    }

}
