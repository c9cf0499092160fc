/*
 * Bitmap font read from a raw resource. If the first byte is '#', the rest is a space-separated
 * system-font descriptor, and only its YOFFSET value is kept. Any other first byte starts a binary
 * layout: a list of page images, then a metrics table for each glyph. Drawing places each glyph by
 * clipping to its box and drawing the page image shifted, so the glyph's region of the page lands
 * inside the clip. breakIntoLines and wrapStringToArray split text to fit a width in pixels,
 * measured with the same advances as getWidth. Instances come only from createFont, which throws
 * IOException when loading fails.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

public class ImageFont {
  // char constants
  private static final int CHAR_NEW_LINE = 10;
  private static final int CHAR_SPACE = 32;
  private static final int CHAR_DOT = 46;
  private static final int CHAR_DASH = 45;
  private static final int CHAR_BACK_SLASH = 92;
  private static final int CHAR_SLASH = 47;

  // Number of data values stored per character
  private static final int[] DATA_PATTERNS = {8};

  private static final String FNT_PARAM_ENCODING = "ISO-8859-1";
  private static final int FNT_PARAM_ENCODING_LENGTH = 256;
  private static final int FNT_PARAM_LINE_VERTICAL_SPACE = 3;
  // data key constants
  private static final int FONT_DATA_X = 0;
  private static final int FONT_DATA_Y = 1;
  private static final int FONT_DATA_WIDTH = 2;
  private static final int FONT_DATA_HEIGHT = 3;
  private static final int FONT_DATA_XOFFSET = 4;
  private static final int FONT_DATA_YOFFSET = 5;
  private static final int FONT_DATA_XADVANCE = 6;
  private static final int FONT_DATA_PAGE = 7;
  // Anchor values
  private static final int TOP_LEFT = 20;
  private static final int BOTTOM_LEFT = 36;

  private final int SCREEN_WIDTH;
  private final int SCREEN_HEIGHT;

  /**
   * Vertical step between lines, also used for bottom and centre anchoring. It is copied into
   * height.
   */
  private int mFontLineHeight;
  /**
   * Maps a character code from 0 to 255 to a row of mFontChars. Codes absent from the file stay 0,
   * so they render as the first glyph read.
   */
  private int[] mFontCharsAvailable;
  /**
   * One row per glyph, holding 8 values indexed by the FONT_DATA_* constants.
   */
  private int[][] mFontChars;
  private Bitmap[] mFontImages;
  
  /**
   * Set to 1 when the resource is a '#' descriptor. drawString then goes to drawSystemFont instead
   * of the glyph path.
   */
  int systemFont = 0; 
  byte systemYOffset;
  private int mAverageCharWidth;
  public int height;
  

  private ImageFont(int aScreenW, int aScreenH) {
    this.SCREEN_WIDTH = aScreenW;
    this.SCREEN_HEIGHT = aScreenH;
  }

  public static ImageFont createFont(int aPath, int aScreenW, int aScreenH)
      throws IOException {
    ImageFont newImageFont = new ImageFont(aScreenW, aScreenH);
 
    Log.d("DEBUG", "aPath:::"+aPath);
    if (!newImageFont.loadFont(aPath)) {

      throw new IOException();
    }
    return newImageFont;
  }
  
  private boolean loadFont(int aPath) throws IOException
  {
	  
	  DataInputStream dis = new DataInputStream(Fling.res.openRawResource(aPath));  
      boolean result = false;

      try
      {
          // The first byte is consumed in both branches, so the binary reader starts at the byte
          // after it.
          if ((char) dis.readByte() == '#')        
          {
            loadSystemFont(dis);            
          }
          else            
          {
              loadFontImages(dis);
              loadFontBinaryData(dis);
          }
      }
      catch (NullPointerException e)
      {
       return result;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
       return result;
      }
      finally
      {
          dis.close();
      }
      result = true;
      return result;
  }
  
  private void loadSystemFont(DataInputStream aInStream) throws IOException
  {
      systemFont = 1;
      byte[] buf = new byte[1];
      String content ="";
      
      // Reads the rest of the stream one byte at a time, turning each byte into a char, until read
      // returns no data.
      int read = 1;
      while (read>0)
      {
          read = aInStream.read(buf, 0, 1);
          if (read>0)
          content+=(char)buf[0]; 
      }     

      // split it into a array..
      String param[] = Utils.split(content, " ");
      
      int i = 0;
      for (i=0; i<param.length; i++)
      {
          // Style keywords are skipped. YOFFSET and HEIGHTOFFSET each use up the next token as
          // their value.
          if ( param[i].compareTo("MONOSPACE")!=0 && 
               param[i].compareTo("SYSTEM")!=0 &&        
               param[i].compareTo("PROPORTIONAL")!=0 &&
               param[i].compareTo("LARGE")!=0 &&
               param[i].compareTo("SMALL")!=0 &&
               param[i].compareTo("MEDIUM")!=0 &&
               param[i].compareTo("BOLD")!=0 &&
               param[i].compareTo("ITALIC")!=0 &&
               param[i].compareTo("PLAIN")!=0  )
          {
              //YOFFSET
              if (param[i].compareTo("YOFFSET")==0)
              {
                  
                  i++;
                  try
                  {
                  // If the value does not parse, systemYOffset keeps its earlier value, which is 0
                  // by default.
                  systemYOffset = (byte) Integer.parseInt(param[i]);  
                  }
                  catch (Exception e)
                  {
                      
                  }
              }
              //HEIGHTOFFSET
              else if (param[i].compareTo("HEIGHTOFFSET")==0)
              {
                   i++;
                   try
                   {
                   Integer.parseInt(param[i]);
                   }
                   catch (Exception e)
                   {
                       
                   }
              }
          }
      }
  }

  private void loadFontImages(DataInputStream aInStream) throws IOException {
    // Each page record is an int that is skipped, then a name length and the name's bytes. The
    // name picks one of three drawables, and any other name leaves that page null.
    final int imageFilesNumber = aInStream.readInt();
    mFontImages=new Bitmap[imageFilesNumber];    
    for (int i = 0; i < imageFilesNumber; i++) {
    	aInStream.readInt();
        final int strLength = aInStream.readInt();
        final byte[] nameBytes = new byte[strLength];
        aInStream.read(nameBytes, 0, strLength);
        if (new String(nameBytes, FNT_PARAM_ENCODING).equals("fnt_american_0.png")){
	       mFontImages[i] = Utils.loadImage(R.drawable.fnt_american_0);
        }
        else if (new String(nameBytes, FNT_PARAM_ENCODING).equals("fnt_american_white_0.png")){
	 	   mFontImages[i] = Utils.loadImage(R.drawable.fnt_american_white_0);
	     }
        else if (new String(nameBytes, FNT_PARAM_ENCODING).equals("fnt-hud.png")){
     	   mFontImages[i] = Utils.loadImage(R.drawable.fnt_hud);
     }
     }
    
  }

  private void loadFontBinaryData(DataInputStream aInStream) throws IOException {
    mFontLineHeight = aInStream.readInt();
    int charsQuantity;

    // Load chars availability
    int[] dimensions = new int[2];
    // Each glyph record is a short character code followed by 8 shorts, in the order x, y, width,
    // height, xoffset, yoffset, xadvance, page.
    charsQuantity = aInStream.readInt();
    dimensions[0] = charsQuantity;
    dimensions[1] = DATA_PATTERNS[0];
    mFontChars = (int[][]) Array.newInstance(int.class, dimensions);

    mFontCharsAvailable = new int[FNT_PARAM_ENCODING_LENGTH];

    for (int i = FNT_PARAM_ENCODING_LENGTH; --i >= 0;) {
      mFontCharsAvailable[i] = 0;
    }
    int charNumber;
    for (int i = 0; i < charsQuantity; i++) {
      charNumber = aInStream.readShort();
      mFontCharsAvailable[charNumber] = i;
      for (int j = 0; j < DATA_PATTERNS[0]; j++)
      {
        mFontChars[i][j] = aInStream.readShort();
      }
    }
    // This average glyph width is halved to give the width of a space, both when drawing and when
    // measuring.
    mAverageCharWidth  = getAverageWidth();
    height =mFontLineHeight;
  }
  
  public void drawString(Canvas aGraphics, String aString, int aX, int aY, int aAnchor) {
	  if (this.systemFont!=0)
	  {
	        drawSystemFont(aGraphics, aString, aX, aY, aAnchor);
	  }
	  else
	  {
		  drawString(aGraphics, aX, aY, aString, aAnchor, mAverageCharWidth);	
	  }	  
  }
  
  private void drawSystemFont(Canvas canvas, String text, int xStart, int yStart, int anchor){
      if ((anchor & 2) != 0)
      {
          anchor = (anchor& ~2) | 0x10;
          yStart-=height/2;          
      }
      yStart+=systemYOffset;
      LntView.setColor(0xffffff);
  }

  public void drawString(Canvas aGraphics, int aX, int aY, String aString, int aAnchor) {
	  if (this.systemFont!=0)
	  {
	        drawSystemFont(aGraphics, aString, aX, aY, aAnchor);
	  }
	  else
	  {
		  drawString(aGraphics, aX, aY, aString, aAnchor, mAverageCharWidth);	
	  }	  
  }
  
  private void drawString(Canvas aGraphics, int aX, int aY, String aString, int aAnchor,
      int aSpaceWidth) {
    int pointX = aX;
    int pointY = aY;
    final int stringWidth = getWidth(aString);
    final int endIndex = aString.length();

    // The offset comes from the width of the whole string, so text with newlines is aligned by its
    // total width.
    if ((aAnchor & 1) != 0) {
      pointX -= stringWidth / 2;
    } else if ((aAnchor & 8) != 0) {
      pointX -= stringWidth;
    }

    if ((aAnchor & 0x20) != 0) {
      pointY -= mFontLineHeight;
    } else if ((aAnchor & 2) != 0) {
      pointY -= mFontLineHeight / 2;
    }

    int currentChar;
    int currentCharPosition;
    for (int i = 0; i < endIndex; i++) {
      currentChar = aString.charAt(i);
      switch (currentChar) {
        case CHAR_SPACE:
          // A space draws nothing and moves the pen by half the average width, the same value
          // getCharWidth returns for it.
          pointX += aSpaceWidth / 2;
          break;

        case CHAR_NEW_LINE:
          pointX = aX;
          pointY += mFontLineHeight;
          break;

        default:
          // Char codes above 255 use glyph 0, as unmapped ones do.
          currentCharPosition = currentChar < FNT_PARAM_ENCODING_LENGTH ? mFontCharsAvailable[currentChar] : 0;
          
          // With pen x 100, xoffset 1 and atlas x 40, the clip starts at 101 and the page is drawn
          // at 61, so atlas column 40 lands at 101.
          LntView.setClip(
                aGraphics,
                pointX + mFontChars[currentCharPosition][FONT_DATA_XOFFSET],
                pointY + mFontChars[currentCharPosition][FONT_DATA_YOFFSET],
                mFontChars[currentCharPosition][FONT_DATA_WIDTH],
                mFontChars[currentCharPosition][FONT_DATA_HEIGHT]);

          LntView.drawImage(
                aGraphics,
                mFontImages[mFontChars[currentCharPosition][FONT_DATA_PAGE]],
                pointX + mFontChars[currentCharPosition][FONT_DATA_XOFFSET]
                    - mFontChars[currentCharPosition][FONT_DATA_X],
                pointY + mFontChars[currentCharPosition][FONT_DATA_YOFFSET]
                    - mFontChars[currentCharPosition][FONT_DATA_Y],
                TOP_LEFT);

          pointX += mFontChars[currentCharPosition][FONT_DATA_XADVANCE];
      }
    }

    // Resets the clip to the full screen, because each glyph left it narrowed to that glyph's box.
    LntView.setClip(aGraphics, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
  }

  public void drawStrings(Canvas aGraphics, int aX, int aY, String[] aStrings, int aAnchor) {
    for (int i = 0; i < aStrings.length; i++) {
      drawString(aGraphics, aX, aY + mFontLineHeight * i, aStrings[i], aAnchor);
    }
  }

  public void drawStrings(Canvas aGraphics, int aX, int aY, String[] aStrings, int aStart,
      int aEnd, int aAnchor) {
    // Draws lines aStart up to aEnd - 1, with the first at aY.
    if ((aStart > aEnd) || (aEnd > aStrings.length) || (aStart >= aStrings.length)) {
      throw new IllegalArgumentException();
    }

    if (aStrings != null) {
      for (int i = aStart; i < aEnd; i++) {
        drawString(aGraphics, aX, aY + (i - aStart) * mFontLineHeight, aStrings[i], aAnchor);
      }
    }
  }

  public void drawStringWithBounds(Canvas aGraphics, int aX, int aY, String aString,
      int aTextBlockWidth, int aAnchor) {
    final String[] strings = breakIntoLines(aString, aTextBlockWidth);
    drawStrings(aGraphics, aX, aY, strings, aAnchor);
  }

  /**
   * Greedy wrap that returns null for null input. Before adding character i, it checks whether the
   * running width has reached aPreferredWidth, so a line can overrun by one character. It then
   * breaks at the last delimiter after the line start, otherwise at i.
   */
  public String[] breakIntoLines(String aString, int aPreferredWidth) {
    String[] lines = null;

    if (aString != null) {
      final int stringLength = aString.length();
      int substringStart = 0;
      int substringEnd = 0;
      int lastDelimiter = 0;
      int substringWidth = 0;

      int currentCharWidth;
      int currentChar;
      final Vector parsedLines = new Vector();
      boolean isDelimiter;
      boolean isNewLine;

      for (int i = 0; i < stringLength; i++) {
        isNewLine = false;
        isDelimiter = false;
        currentChar = aString.charAt(i);
        currentCharWidth = getCharWidth(currentChar);

        switch (currentChar) {
          case CHAR_NEW_LINE:
            isNewLine = true;
            break;
          case CHAR_DASH:
          case CHAR_SPACE:
          case CHAR_SLASH:
          case CHAR_BACK_SLASH:
          case CHAR_DOT:
            isDelimiter = true;
            break;
          default:
            break;
        }

        if ((substringWidth >= aPreferredWidth) || isNewLine) {
          // A newline always ends the line at the newline itself, even when a delimiter came
          // earlier.
          if (!isNewLine && (lastDelimiter > substringStart)) {
            substringEnd = lastDelimiter;
          } else {
            substringEnd = i;
          }

          parsedLines.addElement(aString.substring(substringStart, substringEnd));
          // Takes the emitted line's width off, so substringWidth keeps counting only the text
          // carried into the next line.
          substringWidth -= getWidth((String) parsedLines.lastElement());
          substringStart = substringEnd;

          // remove space
          if ((aString.charAt(substringEnd) == CHAR_SPACE) || isNewLine) {
            substringStart++;
            substringWidth -= getCharWidth(aString.charAt(substringEnd));
          }
        }

        substringWidth += currentCharWidth;
        if (isDelimiter) {
          lastDelimiter = i;
        }
      }

      // Whatever is left becomes the last line, which is an empty string when the text ends
      // exactly at a break.
      parsedLines.addElement(aString.substring(substringStart, aString.length()));

      int i = 0;
      lines = new String[parsedLines.size()];
      for(Enumeration e = parsedLines.elements() ; e.hasMoreElements();)
      {
    	 lines[i++] = (String) e.nextElement();
      }
      
    }

    return lines;
  }
  
  /**
   * A line ends once its width reaches len. It is cut just after the last space or newline in it,
   * so a break space stays at the end of its line, and newlines inside a line become spaces. Text
   * with no space is cut at the current index. Empty text gives one empty line.
   */
  String[] wrapStringToArray(String txt, int len)
  {
      // len is a width in pixels
      Vector parts = new Vector();
      int numLines = 0;

      int max = txt.length();
      int startIndex = 0;
      int total = 0;
      int lastSpaceIndex = 0;
      int index = 0;

      while (true)
      {
          if (total >= len || index >= max)
          {
              // no whitespace in this line (or end of text): cut at the current position
              if (lastSpaceIndex == startIndex || index >= max)
              {
                  lastSpaceIndex = index;
              }

              parts.addElement(txt.substring(startIndex, lastSpaceIndex).replace(
                      '\n', ' '));
              numLines += 1;

              if (index >= max)
              {
                  String[] ret = new String[parts.size()];
                  for (int i = 0; i < parts.size(); i++)
                  {
                      ret[i] = (String) parts.elementAt(i);
                  }
                  return ret;
              }

              startIndex = lastSpaceIndex;
              total = 0; /* Reset the measurements */
              index = lastSpaceIndex;
          }

          char c = txt.charAt(index);
          int currWidth;
          if (c == '\n')
          {
              // A newline counts as the full width, which forces a break right after it.
              currWidth = len;
          } else
          {
              currWidth = getCharWidth(c);
          }

          if (c == ' ' || c == '\n')
          {
              lastSpaceIndex = index + 1;
          }
          total += currWidth;
          index += 1;
      }
  }

  public int getWidth(String aString) {
    int stringWidth = 0;
    for (int i = aString.length(); --i >= 0;) {
      stringWidth += getCharWidth(aString.charAt(i));
    }
    return stringWidth;
  }

  
  
  private int getMaxCharHeight() {
    int maxHeight = 0;
    for (int i = mFontChars.length; --i >= 0;) {
      if (maxHeight < mFontChars[i][FONT_DATA_HEIGHT]) {
        maxHeight = mFontChars[i][FONT_DATA_HEIGHT];
      }
    }
    return maxHeight;
  }

 

  /**
   * This is the mean bitmap width of the glyphs, not their advance, using integer division. A font
   * with no glyphs would throw ArithmeticException here.
   */
  private int getAverageWidth() {
    int widthSum = 0;
    for (int i = mFontChars.length; --i >= 0;) {
      widthSum += mFontChars[i][FONT_DATA_WIDTH];
    }
    return widthSum / mFontChars.length;
  }

  public int getFontHeight() {
    return mFontLineHeight;
  }



  /**
   * A newline measures 0, and a space measures half the average width. Any other character uses
   * its glyph's xadvance, and codes from 256 up use glyph 0.
   */
  public int getCharWidth(int aChar) {
    int returnValue = 0;

    switch (aChar) {
      case CHAR_NEW_LINE:
        break;
      case CHAR_SPACE:
        returnValue = mAverageCharWidth / 2;
        break;
      default:
        returnValue = mFontChars[aChar < FNT_PARAM_ENCODING_LENGTH ? mFontCharsAvailable[aChar] : 0][FONT_DATA_XADVANCE];
    }

    return returnValue;
  }

}
