/*
 * Loads a bitmap font from a raw resource and draws text with it onto an Android Canvas. When the
 * resource only describes a system font, it falls back to the platform text drawing instead.
 * loadData parses a binary header (character map, glyph widths and packing) followed by PNG bytes,
 * and can rewrite the PNG palette to one colour and fix its CRC-32 before decoding. The anchored
 * drawString resolves anchor bits into a top-left position and picks one of four glyph loops,
 * depending on whether glyphs are fixed-width and whether the strip wraps into rows. Each loop
 * clips the canvas to one glyph cell at a time and restores the caller's clip at the end.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SHFont {

	/**
	 * loadData rejects any binary font whose version byte differs from this value.
	 */
	static final byte DRAW_VERSION			= 103;
	/**
	 * Marker stored by preCalcStringIndices for spaces and for characters not found in strMap.
	 */
	static final int INVALID_OR_SPACE		= -2;
	static final int AVERAGE_SCALEUP		= 100;
	
	/**
	 * Holds the PNG bytes read from the resource; static so the colour-array createFont can
	 * recolour one read for every colour, and cleared after a load that does not ask to keep it.
	 */
	private static byte[] pngBuffer;
	
	/**
	 * Source position of each glyph in the bitmap: the plain x for a single-row strip, or x in the
	 * low byte and the row's y in the bits above for a wrapped strip.
	 */
	short[] xOffset;
	byte topOffset;
	byte bottomOffset;
	byte charSpacing;
	byte systemYOffset;
	byte[] charWidth;
	Bitmap imgFont;
	byte spaceWidth = 0;
	short averageWidth;
	byte maxWidth;
	boolean singleCase;
	byte fixedWidth;
	/**
	 * Width in pixels at which the glyph strip wraps into a new bitmap row; zero keeps all glyphs
	 * in one row.
	 */
	short maxBitmapWidth = 0;
	/**
	 * Characters in glyph order, so a glyph's index here selects its width and position; null
	 * marks a system-font descriptor.
	 */
	String strMap;
	short numChars;
	int height;
	private int colorRed, colorGreen, colorBlue;
		
	private SHFont() {
		
	}
	
	/**
	 * Loads the font without recolouring and returns null if loading failed.
	 */
	static SHFont createFont(int resourceID) {
		SHFont newFont = new SHFont();
		
		boolean success = newFont.loadData(resourceID, 0, false, false);
		
		if (success == true) {
			return newFont;
		}
		return null;
	}
	
	/**
	 * colorValue is split as 0xRRGGBB and written into every palette entry of the font PNG.
	 */
	static SHFont createFont(int resourceID, int colorValue) {
		SHFont newFont = new SHFont();
		
		boolean success = newFont.loadData(resourceID, colorValue, true, false);
		
		if (success == true) {
			return newFont;
		}
		return null;
	}
	
	private static void destroyPngBuffer() {
		pngBuffer = null;
	}
	
	/**
	 * All fonts share one read of the PNG, because each load keeps pngBuffer and it is only
	 * dropped after the loop.
	 */
	static SHFont[] createFont(int resourceID, int[] colorValues) {
		SHFont[] newFont = new SHFont[colorValues.length];
		
		for (int i = 0; i < colorValues.length; i++) {
    		newFont[i] = new SHFont();
    		newFont[i].loadData(resourceID, colorValues[i], true, true);
    	}
		destroyPngBuffer();
		return newFont;
	}
	
	/**
	 * For proportional fonts this is the same advance the draw loops add to the pen, with unmapped
	 * characters advancing like a space.
	 */
	int getWidth(char currChar){
		if (fixedWidth > 0)
			return fixedWidth + charSpacing;
		
		if (strMap == null)
			return (int) LntView.paint.measureText(String.valueOf(currChar));
		
		if (currChar == ' ')
			return spaceWidth + charSpacing;
		
		int idx = strMap.indexOf(currChar);
		
		if (idx >= 0) {
			return charWidth[idx] + charSpacing;
		}
		
		// Unmapped characters measure spaceWidth plus charSpacing, like a space.
		return spaceWidth + charSpacing; //char isn't defined in the mapping
	}
	
	/**
	 * For proportional fonts it sums the advances the draw loops use, so centring matches the
	 * drawn text; with charSpacing 1, spaceWidth 3 and glyph widths 5 and 4, "a b" gives 6 + 4 + 5
	 * = 15.
	 */
	int getWidth(String command) {
		if (fixedWidth > 0)
			return (fixedWidth + charSpacing) * command.length();
		
		if (strMap == null)
			return (int) LntView.paint.measureText(command);
		
		int w = 0;
		char currChar;
		int idx;
		for (int i = 0; i < command.length(); i++){
			currChar = command.charAt(i);

			if (currChar == ' '){
				w += spaceWidth + charSpacing;
				continue;
			}
			
			idx = strMap.indexOf(currChar);
			
			if (idx >= 0){
				w += charWidth[idx] + charSpacing;
				continue;
			}
			
			w += spaceWidth + charSpacing;
		}
	
		return w;
	}
	
	int getHeight() {
		return height;
	}
	
	/**
	 * Needs a bitmap font; with strMap null the indexOf call throws NullPointerException.
	 */
	short[] preCalcStringIndices(String command) {
		short[] indexes = new short[command.length()];
		int idx;
		char currChar;
		for (int i = 0; i < command.length(); i++){
			currChar = command.charAt(i);

			if (currChar == ' '){
				indexes[i] = INVALID_OR_SPACE;
				continue;
			}
			
			idx = strMap.indexOf(currChar);
			
			if (idx >= 0){
				indexes[i] = (short)idx;
				continue;
			}
			indexes[i] = INVALID_OR_SPACE;
		}
		
		return indexes;
	}

	void drawString(Canvas g, int x, int y, String command, int anchor) {
		drawString(g, command, x, y, anchor, false);
	}
	
	void drawString(Canvas g, String command, int x, int y, int anchor) {
		drawString(g, command, x, y, anchor, false);
	}
	
	/**
	 * Single-case fonts look up upper-case input as its lower-case form; the text is converted
	 * before it is measured for anchoring.
	 */
	void drawString(Canvas g, String command, int x, int y, int anchor, boolean arbitraryDraw) {
		if (singleCase)
			command = command.toLowerCase();
		
		if (strMap == null) {
			drawSystemFont(g, command, x, y, anchor);
			return;
		}
		
		// Vertical centring becomes top alignment by moving y up half the height, so height 12
		// moves y up 6.
		if ((anchor & 2) != 0){//if we're using vcenter, change it into the type of use we actually handle in the loop (top)
			anchor &= ~2;
			anchor |= 0x10;
			y -= height / 2;
		}
		
		// Bit 1 centres and bit 8 right-aligns using the measured string width; with neither bit
		// set, x is the left edge.
		if ((anchor & 1) != 0) {
			x -= getWidth(command) / 2;
		} else if ((anchor & 8) != 0) {
			x -= getWidth(command);
		}
				
		// After these shifts x and y are the top-left corner that every glyph loop expects.
		if ((anchor & 0x20) != 0) { //bottom anchor: shift up by the font height
			y -= height;
		}
				
		// Fixed-width fonts have no charWidth or xOffset tables, so their loops derive the glyph
		// position from its index alone.
		if (fixedWidth > 0) {
			if (maxBitmapWidth > 0)
				drawStringFixedWidthMultiLine(g, command, x, y, arbitraryDraw);
			else
				drawStringFixedWidth(g, command, x, y, arbitraryDraw);
			return;
		}
		
		if (maxBitmapWidth > 0)
			drawStringMultiLineBitmap(g, command, x, y, arbitraryDraw);
		else
			drawString(g, command, x, y, arbitraryDraw);
	}
	
	//y passed in is top of string
    void drawString(Canvas g, String[] command, int x, int y, int lineHeight, int anchor) {
    	// Each line is anchored separately, so centred lines centre on their own width while y
    	// steps down by lineHeight.
    	for (int i = 0; i < command.length; i++) {
    		drawString(g, command[i], x, y, anchor);
    		y += lineHeight;
    	}
    }
    
    //y passed in is top of string
    private void drawStringFixedWidth(Canvas g, String command, int x, int y, boolean arbitraryDraw) {
    	int currXPos = x, currYPos = y, yPos = y;
    	
		char currChar;
		int idx;
		
		// The caller's clip is saved because every glyph replaces or narrows it; it is restored
		// once after the loop.
		int oldClipX = LntView.getClipX(g);
		int oldClipY = LntView.getClipY(g);
		int oldClipWidth = LntView.getClipWidth(g);
		int oldClipHeight = LntView.getClipHeight(g);
		
    	for (int i = 0; i < command.length(); i++){
    		currChar = command.charAt(i);
    		
    		if (currChar == ' '){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}
    		
    		idx = strMap.indexOf(currChar);
    		if (idx < 0){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}
    		
    		// With arbitraryDraw the glyph cell is intersected with the caller's clip, keeping
    		// text inside it; otherwise the cell replaces the clip.
    		if (arbitraryDraw) {
    			LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    			LntView.clipRect(g, currXPos, currYPos, fixedWidth, height);
    		} else {
    			LntView.setClip(g, currXPos, currYPos, fixedWidth, height);
    		}
    		
			int drawXOffset = currXPos;
			int drawYOffset = yPos;
			// In a single-row strip glyph idx starts at idx * fixedWidth, so fixedWidth 8 and idx
			// 3 draw the bitmap 24 pixels left of the pen.
			drawXOffset -= (fixedWidth * idx);
			LntView.drawImage(g, imgFont, (int)drawXOffset, (int)drawYOffset, 20); // top | left
    		currXPos += fixedWidth + charSpacing;
    	}
		
    	LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }
    
    private void drawStringFixedWidthMultiLine(Canvas g, String command, int x, int y, boolean arbitraryDraw) {
    	int currXPos = x, currYPos = y;
    	
		char currChar;
		int idx;
		
		int oldClipX = LntView.getClipX(g);
		int oldClipY = LntView.getClipY(g);
		int oldClipWidth = LntView.getClipWidth(g);
		int oldClipHeight = LntView.getClipHeight(g);
		
    	for (int i = 0; i < command.length(); i++){
    		currChar = command.charAt(i);
    		
    		if (currChar == ' '){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}
    		
    		idx = strMap.indexOf(currChar);
    		if (idx < 0){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}

    		if (arbitraryDraw) {
    			LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    			LntView.clipRect(g, currXPos, currYPos, fixedWidth, height);
    		} else {
    			LntView.setClip(g, currXPos, currYPos, fixedWidth, height);
    		}

    		// The linear offset is split into column and row: fixedWidth 8, maxBitmapWidth 64 and
    		// idx 10 give offset 80, so x shifts 16 and y shifts one height.
    		int totalIdxOffset = idx * fixedWidth;
			int drawXOffset = currXPos;
			int drawYOffset = currYPos;
			drawXOffset -= totalIdxOffset % (int)(maxBitmapWidth);
			drawYOffset -= (totalIdxOffset / (int)maxBitmapWidth) * height;
			LntView.drawImage(g, imgFont, (int)drawXOffset, (int)drawYOffset, 20); // top | left
    		currXPos += fixedWidth + charSpacing;
    	}
		
    	LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }
    
    
    
    /**
     * systemYOffset comes from a YOFFSET descriptor entry; anchor is not used here, so text is
     * drawn left-aligned at x.
     */
    private void drawSystemFont (Canvas g, String command, int x, int y, int anchor){

    	y += systemYOffset;
    	LntView.setColor(colorRed, colorGreen, colorBlue);
    	LntView.drawString(g, command, x, y, Paint.Align.LEFT);
    }
        
    private void drawString(Canvas g, String command, int x, int y, boolean arbitraryDraw) {
    	int currXPos = x, currYPos = y;
    	
		char currChar;
		int idx;
		
		int oldClipX = LntView.getClipX(g);
		int oldClipY = LntView.getClipY(g);
		int oldClipWidth = LntView.getClipWidth(g);
		int oldClipHeight = LntView.getClipHeight(g);
		
    	for (int i = 0; i < command.length(); i++){
    		currChar = command.charAt(i);
    		
    		if (currChar == ' '){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}
    		
    		idx = strMap.indexOf(currChar);
    		if (idx < 0){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}
    		
    		int charWidth2 = charWidth[idx];
    		if (arbitraryDraw) {
    			LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    			LntView.clipRect(g, currXPos, currYPos, charWidth2, height);
    		} else {
    			LntView.setClip(g, currXPos, currYPos, charWidth2, height);	
    		}

			// Shifting the image left by the glyph's strip x places its pixels inside the cell
			// clipped at the pen position.
			int drawXOffset = currXPos;
			int drawYOffset = y;
			drawXOffset -= xOffset[idx];
			LntView.drawImage(g, imgFont, (int)drawXOffset, (int)drawYOffset, 20); // top | left
    		currXPos += charSpacing + charWidth2;
    	}
    	LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    
    private void drawStringMultiLineBitmap(Canvas g, String command, int x, int y, boolean arbitraryDraw) {
    	int currXPos = x, currYPos = y;
    	
		char currChar;
		int idx;
		
		int oldClipX = LntView.getClipX(g);
		int oldClipY = LntView.getClipY(g);
		int oldClipWidth = LntView.getClipWidth(g);
		int oldClipHeight = LntView.getClipHeight(g);
		
    	for (int i = 0; i < command.length(); i++){
    		currChar = command.charAt(i);
    		
    		if (currChar == ' '){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}
    		
    		idx = strMap.indexOf(currChar);
    		if (idx < 0){
    			currXPos += spaceWidth + charSpacing;
    			continue;
    		}
    		
    		int charWidth2 = charWidth[idx];
    		
    		if (arbitraryDraw) {
    			LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    			LntView.clipRect(g, currXPos, currYPos, charWidth2, height);
    		} else {
    			LntView.setClip(g, currXPos, currYPos, charWidth2, height);
    		}

			// low byte holds the x offset, the upper bits the y offset in the bitmap
			int drawXOffset = currXPos;
			int drawYOffset = y;
			// The upper bits already hold row times height as packed in loadData, so they are
			// subtracted from y directly.
			drawXOffset -= xOffset[idx] & 0xff;
			drawYOffset -= (xOffset[idx] >> 8);
			LntView.drawImage(g, imgFont, (int)drawXOffset, (int)drawYOffset, 20); // top | left
    		currXPos += charSpacing + charWidth2;
    	}
    	LntView.setClip(g, oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }
 
    
    /**
     * Any exception, such as a wrong version or a truncated stream, makes this return false,
     * possibly with fields partly set; the stream is closed in finally either way.
     */
    private boolean loadData(int resourceID, int colorValue, boolean recolor, boolean keepPngBuffer) {

    	colorRed = colorValue >> 16;
    	colorGreen = (colorValue >> 8) & 0xff;
    	colorBlue = colorValue & 0xff;
    	
    	InputStream in = null;
		
    	try {
    		in = GameMIDlet.context.getResources().openRawResource(resourceID);
			DataInputStream dataIn = new DataInputStream(in);
			
			// A leading '#' marks a system-font descriptor, and the rest of the resource is read
			// byte by byte into one line of space-separated words.
			char fileIdCheck = (char)dataIn.readByte();
			if (fileIdCheck == '#') {
				int R = 1;
				byte[] buf = new byte[1];
				String line = "";
				while (R > 0) {
					R = dataIn.read(buf, 0, 1);
					if (R > 0)
						line += (char)buf[0];
				}
				
				// Style words are skipped; YOFFSET sets systemYOffset from the next word and
				// HEIGHTOFFSET only consumes its word, and a missing or bad number leaves
				// systemYOffset unchanged.
				String[] words = Utils.split(line, " ");
				for (int i = 0; i < words.length; i++) {
					if (words[i].compareTo("MONOSPACE") == 0 || words[i].compareTo("SYSTEM") == 0 || words[i].compareTo("PROPORTIONAL") == 0 ||
							words[i].compareTo("LARGE") == 0 || words[i].compareTo("SMALL") == 0 || words[i].compareTo("MEDIUM") == 0 ||
							words[i].compareTo("BOLD") == 0 || words[i].compareTo("ITALIC") == 0 || words[i].compareTo("PLAIN") == 0) {
						continue;
					}
					
					if (words[i].compareTo("YOFFSET") == 0) {
						i++;
						try {
							systemYOffset = (byte)Integer.parseInt(words[i]);
						} catch(Exception e) {
							// Error parsing integer
						}
					} else if (words[i].compareTo("HEIGHTOFFSET") == 0) {
						i++;
						try {
							Integer.parseInt(words[i]);
						} catch(Exception e) {
							// Error parsing integer
						}
					}
				}
				// strMap stays null here, which routes measuring and drawing to the system font.
				return true;
			}
			
			// The binary layout that follows is spaceWidth, singleCase, the UTF character map,
			// fixedWidth, wrap width, height, top and bottom offsets and spacing. Then come the
			// widths for proportional fonts, average and max width, and finally the PNG bytes.
			byte version = dataIn.readByte();
			if (version != DRAW_VERSION) {
				throw new Exception("Wrong file version. Wanted: " + DRAW_VERSION + " got: " + version );
			}
			
			spaceWidth = dataIn.readByte();
						
			singleCase = dataIn.readBoolean();
		
			strMap = dataIn.readUTF();
			numChars = (short)strMap.length();
			
			fixedWidth = dataIn.readByte();
			maxBitmapWidth = dataIn.readShort();

			height = dataIn.readByte();
			topOffset = dataIn.readByte();
			bottomOffset = dataIn.readByte();			
			charSpacing = dataIn.readByte();
					
			charWidth = null;
			xOffset = null;
			int currentMaxBitmapHeightOffset = 0;
			if (fixedWidth == 0) {
				charWidth = new byte[numChars];
				xOffset = new short[numChars];
				
				short xPos = 0;
				byte currWidth;
				for (int i = 0; i < numChars; i++) {
					currWidth = dataIn.readByte();
					charWidth[i] = currWidth;
					
					// A glyph that would cross maxBitmapWidth starts a new row at x 0: with wrap
					// 20, widths 8, 8, 8 and height 12 the offsets are 0, 8, then 12 << 8 = 3072.
					if (maxBitmapWidth > 0 && xPos + currWidth > maxBitmapWidth) {
						currentMaxBitmapHeightOffset++;
						xPos = 0;
					}
					
					xOffset[i] = xPos;
					if (maxBitmapWidth > 0)
						xOffset[i] |= height * currentMaxBitmapHeightOffset << 8;
					
					xPos += currWidth;
				}
			}

			averageWidth = dataIn.readShort();
			maxWidth = dataIn.readByte();
						
			int bytesRead;
			// The PNG is read only when no buffer is kept from an earlier load; the 3072-byte
			// array is just the read chunk before the full image replaces it.
			if (pngBuffer == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
			    pngBuffer = new byte[3072];
			    while ((bytesRead = in.read(pngBuffer, 0, pngBuffer.length)) != -1) {
			        out.write(pngBuffer, 0, bytesRead);
			    }
	
			    pngBuffer = out.toByteArray();
			}
	
			// Recolouring edits the shared buffer in place, so with a kept buffer each load
			// overwrites the previous colour before decoding.
			if (recolor)
				frigPalette(pngBuffer, (byte)colorRed, (byte)colorGreen, (byte)colorBlue);
		
		    imgFont = BitmapFactory.decodeByteArray(pngBuffer, 0, pngBuffer.length);
			if (keepPngBuffer == false)
				pngBuffer = null;
		} catch (Exception e) {
			return false;
		} finally {
		     try {
		    	 if (in != null)
		    		 in.close();
		     } catch (IOException e) {
		    	 return false;
		     }
		}
		return true;
	}
	
    void destroy() {
    	charWidth = null;
    	imgFont = null;
    	xOffset = null;
    }
    
    
    /**
     * Reads a big-endian 32-bit value, the byte order of PNG chunk lengths.
     */
    int read4BytesAsInt(byte[] buf, int start)
    {
    	int num=unsignedByteToInt(buf[start++])<<24;
    	num+=unsignedByteToInt(buf[start++])<<16;
    	num+=unsignedByteToInt(buf[start++])<<8;
    	num+=unsignedByteToInt(buf[start++]);
    	return num;
    }
    
    public static int unsignedByteToInt(byte b) { 
        return (int) b & 0xFF; 
    }

    /**
     * Walks PNG chunks from offset 8, past the file signature; each chunk is a 4-byte length, a
     * 4-byte type, the data and a 4-byte CRC.
     */
    void frigPalette(byte[] data, byte R, byte G, byte B)
    {
    	int chunkSize, index;
    	index=8;
    	String chunkID;
    	
    	while(true) {
    		chunkSize = read4BytesAsInt(data,index);
    		index+=4;
    		    		
    		chunkID = "";
    		chunkID = chunkID + (char)data[index++];
    		chunkID = chunkID + (char)data[index++];
    		chunkID = chunkID + (char)data[index++];
    		chunkID = chunkID + (char)data[index++];
    		
    		int dataStart=index;
    		// Skipping data and CRC leaves index on the next chunk header.
    		index+=chunkSize+4; //index at end of CRC now
    		
    		if (chunkID.compareTo("PLTE")==0)
    		{
    			// set every palette entry to the font colour
    			for (int p=0; p<chunkSize; p+=3)
    			{
    				data[dataStart+p+0]=R;
    				data[dataStart+p+1]=G;
    				data[dataStart+p+2]=B;
    			}
    			RUNNING_CRC = 0;

    			// The CRC covers type and data, hence a start 4 bytes before the data and a length
    			// of chunkSize + 4; it then overwrites the old CRC big-endian.
    			crcUpdate(data, dataStart  - 4, chunkSize + 4);
 				// new crc32
    			index-=4;
    			data[index++]=(byte)((RUNNING_CRC>>24)&0xff);
    			data[index++]=(byte)((RUNNING_CRC>>16)&0xff);
    			data[index++]=(byte)((RUNNING_CRC>>8)&0xff);
    			data[index++]=(byte)(RUNNING_CRC&0xff);
    		
    			return;
    		}
       		// Reaching IEND ends the walk, so an image without a palette chunk is left unchanged.
       		if (chunkID.compareTo("IEND")==0) {
       			return;
       		}
    	}
    }

    
    /**
     * Carries the CRC between crcUpdate calls; frigPalette resets it to 0 before hashing a chunk.
     */
    private int RUNNING_CRC=0;
    
    
    /**
     * Greedy word wrap measured with getWidth(char); empty text yields one empty line. With
     * wrapWidth 20 and every character 6 wide, "ab cd" becomes "ab " and "cd".
     */
    String[] wrapStringToArray (String text, int wrapWidth){
    	
    	int count = 0;
    	Vector lineList = new Vector();
    	
    	int stringWidth = 0, nextWidth = 0, startIndex = 0, i = 0;
    	int length = 0, wordWrapIndex = 0;
    	char nextChar;
    	
    	length = text.length();
    	
    	while (true)
    	{
    		// At the width limit or the end of text, the line ends after the last space or newline
    		// seen; if none came since startIndex, wordWrapIndex equals startIndex and the cut
    		// falls at i, mid-word.
    		if (stringWidth >= wrapWidth || i >= length) 
    		{
    			if (wordWrapIndex == startIndex || i >= length)
    			{
    		  		wordWrapIndex = i;
       	   		}
       	   		
       			// A newline inside the cut becomes a space, and a trailing space stays in the
       			// line.
       			lineList.addElement(text.substring(startIndex, wordWrapIndex).replace('\n', ' '));
       			count++;
       			if (i >= length) 
       			{
      		  		break;
       			}
       	   		
       			// restart measuring from the wrap point
       			startIndex = wordWrapIndex;
       			stringWidth = 0;
       			nextWidth = 0;
       			// i steps back to the wrap point so the characters after it are measured again for
       			// the next line.
       			i = wordWrapIndex;
    		}
    		
    
      		nextChar = text.charAt(i);
      		if (nextChar == '\n')
      		{
      			// A newline counts as a full wrapWidth, forcing a cut right after it on the next
      			// pass.
      			nextWidth = wrapWidth;
      		} else {
      		   	nextWidth = getWidth(nextChar);
      		}

      		if (nextChar == ' ' || nextChar == '\n')
      		{
      		 	wordWrapIndex = i + 1;
      		}
      		
      		stringWidth += nextWidth;
      		
      		i = i + 1;
    	}

    	String[] returnString = new String[lineList.size()];
    	
    	
    	for (i = 0; i < lineList.size(); ++i)
    	{
       		returnString[i] = (String)lineList.elementAt(i);
    	}
    	return returnString;
    }
 
    
    //CRC-32, used to rewrite the checksum of the recoloured palette chunk
    
    int crcTab(int n)
    {
          // Computes the CRC-32 table value for one byte with the reflected polynomial 0xedb88320,
          // bit by bit rather than from a stored table.
          int c = n;
          for (int k = 8; --k >= 0;)
          {
                if ((c & 1) != 0)
                {
                      c = 0xedb88320 ^ (c >>> 1);
                }
                else
                {
                      c >>>= 1;
                }
          }
          return c;
    }

    
    public void crcUpdate(byte[] buf, int off, int len)
    {
          // Inverting before and after lets consecutive calls on adjacent ranges give the same CRC
          // as one call over both.
          int c = ~RUNNING_CRC;
          while (--len >= 0)
          {
                c = crcTab((c ^ buf[off++]) & 0xff) ^ (c >>> 8);
          }
          RUNNING_CRC = ~c;
    }
    
}
