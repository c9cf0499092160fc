/*
 * Static helpers shared across the game: loading raw or classpath resources into bitmaps, strings,
 * byte arrays and string tables; splitting, wrapping and rewriting text; a shared random generator
 * created lazily; and drawing shortcuts that forward to LntView, using Global's screen size for
 * full-screen fills and clips. Most loaders read the whole stream into memory and return null when
 * anything throws, so callers must check the result; loadImage instead substitutes a 1x1 bitmap.
 * Every random method draws from the one myRandom field, which is seeded from the clock on first
 * use unless seedRandom seeds it first. split underpins loadData and replaceToken. The drawing
 * helpers set LntView's current colour or clip and leave it changed for later callers.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

/**
 * This class contains static utility functions.
 */
public class Utils implements Constants {
    public static Utils inst;
    /**
     * Null until initRandom runs; each random method checks for null and creates it on demand, so
     * no setup call is required.
     */
    private static Random myRandom; // This global object is used to generate numbers for the random algorithms below

    /**
     * Never returns a failed image. getResourceImage gives null for any failure, and then a 1x1
     * ARGB placeholder is returned, which drawSplash treats (height 1) as "no image".
     */
    public static Bitmap loadImage(int imageName) {
        Bitmap newImage = getResourceImage(imageName);

        if (newImage == null)
            newImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        return newImage;
    }
    /**
     * Copies the whole raw resource into memory, then decodes it through a BitmapDrawable built
     * from a byte stream. Any exception, such as an unknown id or a null GameMIDlet.context, is
     * swallowed and null is returned. The finally block closes the stream on both paths.
     */
    public static Bitmap getResourceImage(int name){
        Bitmap bitmap=null;
        DataInputStream d=null;
        try{

            d=new DataInputStream(GameMIDlet.context.getResources().openRawResource(name));


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer=new byte[100];
            // read returns up to 100 bytes, or -1 at the end; only the count actually read is
            // written, so a short final read appends no stale buffer bytes.
            int readed=d.read(buffer);
            while(readed!=-1){
                baos.write(buffer, 0, readed);
                readed=d.read(buffer);
            }
            baos.toByteArray();
            ByteArrayInputStream bytes=new ByteArrayInputStream(baos.toByteArray(), 0, baos.toByteArray().length);
            BitmapDrawable bmd = new BitmapDrawable(bytes);
            return bmd.getBitmap();

        } catch (Exception e)
        {

        } finally {
            if (d != null) {
                try { d.close(); } catch (Exception e) {}
            }
        }
        return bitmap;
    }

    public static void drawRGB(Canvas g, int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
        LntView.drawRGB(g, rgbData, offset, scanlength, x, y, width, height, processAlpha);
    }

    /**
     * Trace string to std out
     *
     * @param theString The string to trace
     */
    public static void trace(String theString) {
        System.out.println(theString);
    }

    /**
     * Convert a byte array to a string
     *
     * @param bytes The bytes to convert to a string
     * @return The string representing the byte array
     */
    public static String bytesToString(byte[] bytes) {
        StringBuffer str = new StringBuffer(bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            // Each byte is cast straight to a char with sign extension, so bytes 0x80 to 0xFF
            // become U+FF80 to U+FFFF, not Latin-1 characters; no charset decoding takes place.
            str.append((char) bytes[i]);
        }

        return str.toString();
    }

    /**
     * Expects one integer per line, separated by CRLF only. A trailing CRLF yields an empty last
     * token: "3\r\n7\r\n" splits to ["3","7",""], and parseInt("") throws. A file with LF-only
     * line ends stays one token and also fails to parse. If the file can't be read, the null
     * string makes split throw.
     */
    public static int[] loadData(String fileName, Object o) {
        String[] data = split(loadFileAsString(fileName, o), "\r\n");

        int[] lookup = new int[data.length];

        for (int i = 0; i < data.length; i++) {
            lookup[i] = Integer.parseInt(data[i]);
        }

        return lookup;
    }

    /**
     * Looks the resource up relative to o's class (a leading '/' makes it absolute), reads it one
     * byte per call and decodes it with the platform default charset. A missing resource gives a
     * null stream, whose read throws; that exception is caught, so null is returned.
     */
    public static String loadFileAsString(String fileName, Object o) {
        try {

            Class c = o.getClass();

            int count = 0;

            InputStream is = c.getResourceAsStream(fileName);

            byte[] b = new byte[1];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();


            while (is.read(b) != -1) {
                baos.write((int) b[0]);
                count++;
            }
            is.close();

            return baos.toString();

        } catch (Exception e) {
        }

        return null;
    }
    /**
     * fileName is a raw resource id opened through Fling.res. The contents are returned whole, or
     * null if anything throws, including a null o, since o.getClass() runs first.
     */
    public static byte[] loadFileAsByteArray(int fileName, Object o) {
        try {

            Class c = o.getClass();

            int count = 0;

            InputStream is = Fling.res.openRawResource(fileName);

            byte[] b = new byte[1];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();


            while (is.read(b) != -1) {
                baos.write((int) b[0]);
                count++;
            }
            is.close();

            return baos.toByteArray();

        } catch (Exception e) {
        }

        return null;
    }
    /**
     * Reads a table written with DataOutputStream: a 4-byte big-endian count, then that many
     * writeUTF strings, each with a 2-byte length prefix. If the count can't be read, or is
     * negative, null is returned. If a later string fails, the array comes back with the remaining
     * slots still null.
     */
    public static String[] readConvertedFile(int fileName, Object o)
    {
        String[] strArray = (String[])null;
        int    i          = 0;
        InputStream      is         = null;
        DataInputStream  dis        = null;


        try
        {
            Class c = o.getClass();


            dis = new DataInputStream(GameMIDlet.context.getResources().openRawResource(fileName));


            int max = dis.readInt();


            strArray = new String[max];


            for(int i1=0; i1<max; ++i1)
                strArray[i1] = dis.readUTF();


        }
        catch (Exception e)
        {
        }


        // Clean up.
        if (dis != null)
        {
            try { dis.close(); } catch (Exception e) {}
        }


        if (i != 0)
        {
            try { is.close(); } catch (Exception e) {}
        }


        return( strArray );
    }
    /**
     * Split a string into its tokens
     *
     * @param strToSplit The string to split
     * @param seperator  The seperator to use.
     * @return The resulting <code> string[] </code> of tokens
     */
    public static String[] split(String strToSplit, String seperator) {
        // Keeps empty tokens: split("a,,b", ",") gives ["a","","b"] and split("a,", ",") gives
        // ["a",""]. A string without the separator comes back as a one-element array holding the
        // whole string. The separator must be non-empty, because the loop advances by its length.
        Vector v = new Vector();
        String[] ret;

        String current;
        int chOffset = seperator.length();

        int currentIndex;

        currentIndex = strToSplit.indexOf(seperator);

        if (currentIndex >= 0) { // Is there one or more tokens

            String temp = strToSplit.substring(0, currentIndex);

            v.addElement(temp);

            int previousIndex = currentIndex;

            do {
                previousIndex += chOffset;
                currentIndex = strToSplit.indexOf(seperator, previousIndex);

                // With no further separator, the string's end closes the final token and also ends
                // the loop. For "a," the search starts at index 2, finds nothing, and adds
                // substring(2,2), the empty last token.
                if (currentIndex == -1) { // Last Token
                    currentIndex = strToSplit.length();
                }

                current = strToSplit.substring(previousIndex, currentIndex);
                v.addElement(current);

                previousIndex = currentIndex;
            }
            while (currentIndex != strToSplit.length());

            // Put the elements into the string array
            ret = new String[v.size()];

            for (int i = 0; i < v.size(); i++) {
                ret[i] = (String) v.elementAt(i);
            }

            v.removeAllElements();
        } else { // Only 1 token
            ret = new String[1];
            ret[0] = strToSplit;
        }

        return ret;
    }

    /**
     * Word wrap 's' into a number of strings
     *
     * @param s         The string to wrap
     * @param w         The width in pixels to wrap at
     * @param fontWidth The width in pixels of each character
     * @return An array of strings.
     */
    public static String[] wrapStringToArray(String s, int w, int fontWidth) {
        int lines = 0;
        Vector v = new Vector();

        int start = 0;

        int total = 0;

        int last = 0;

        int currChar = 0;
        int max = s.length();

        while (true) {
            if ((total > w) || (currChar >= max)) {
                // If no space was seen since the line began, the line is cut at currChar, breaking
                // mid-word. At the end of the string, whatever remains is taken whole.
                if ((last == start) || (currChar >= max)) // One word that exceeded available width - just trunc
                {
                    last = currChar;
                }

                v.addElement(s.substring(start, last));
                // A cut at a space or newline skips that one character. A hard cut (last ==
                // currChar) starts the next line right at the cut, so no character is lost.
                start = (last == currChar) ? last : last + 1;
                last = start;

                lines++;

                if (currChar >= max) {
                    String[] ret = new String[v.size()];

                    for (int ii = 0; ii < v.size(); ii++) {
                        ret[ii] = (String) v.elementAt(ii);
                    }

                    return ret;
                }

                total = 0;
                currChar = last;
            }

            int currWidth;
            char c = s.charAt(currChar);

            if (c == '\n') {
                currWidth = w;
            } else {
                currWidth = fontWidth;
            }

            if ((c == ' ') || (c == '\n')) { // If we hit a space then record last space
                last = currChar;
            }

            total += currWidth;
            currChar++;
        }
    }
    /**
     * Same greedy wrap, with a fixed 6 pixels per character and a break as soon as the total
     * reaches w. last points just past the space, so the space stays at the end of its line.
     * Example "ab cd", w=18: the total hits 18 at the space, which gives ["ab ","cd"]. w must be
     * positive, or the loop never advances.
     */
    public static String[] wrapStringToArray(String s, int w) {
        int lines = 0;
        Vector v = new Vector();

        int start = 0;

        int total = 0;

        int last = 0;

        int currChar = 0;
        int max = s.length();

        while (true) {
            if ((total >= w) || (currChar >= max)) {
                if ((last == start) || (currChar >= max)) // One word that exceeded available width - just trunc
                {
                    last = currChar;
                }

                // Newlines kept inside a finished line are turned into spaces, so no output line
                // contains '\n'.
                v.addElement(s.substring(start, last).replace('\n',' '));

                start = last;

                lines++;

                if (currChar >= max) {
                    String[] ret = new String[v.size()];

                    for (int ii = 0; ii < v.size(); ii++) {
                        ret[ii] = (String) v.elementAt(ii);
                    }

                    return ret;
                }

                total = 0;
                currChar = last;
            }

            int currWidth;
            char c = s.charAt(currChar);

            if (c == '\n') {
                currWidth = w;
            } else {
                currWidth = 6;
            }

            if ((c == ' ') || (c == '\n')) { // If we hit a space then record last space
                last = currChar+1;
            }

            total += currWidth;
            currChar++;
        }
    }


    /**
     * Replace tokens within a string with another string
     *
     * @param str     The string to replace the tokens in
     * @param token   The token to search for
     * @param sreplace string to replace the token with.
     * @return String with tokens replaced
     */
    public static String replaceToken(String str,
                                      String token,
                                      String sreplace) {
        // Replaces every occurrence, including ones at either end, because split keeps empty
        // tokens. Example: replaceToken("%n of %n", "%n", "3") splits to ["", " of ", ""] and
        // rebuilds "3 of 3". The token must be non-empty.
        String[] s;
        StringBuffer finalStr = new StringBuffer();
        int n;

        if (str.indexOf(token) != -1) {
            s = split(str, token);

            n = s.length;

            for (int i = 0; i < (n - 1); i++) {
                finalStr.append(s[i] + sreplace);
            }

            finalStr.append(s[n - 1]);
        } else {
            finalStr.append(str);
        }

        return finalStr.toString();
    }
    public static long getTimeLong(){
        Date theDate = new Date();
        long t = theDate.getTime();
        return t;
    }
    /**
     * Replaces the shared generator with one seeded from the current milliseconds, discarding any
     * seed set earlier by seedRandom.
     */
    public static void initRandom(){

        Date theDate = new Date();

        myRandom = new Random(theDate.getTime());


    }

    /**
     * Seed the random number sequence
     *
     * @param seed value to seed from
     */
    public static void seedRandom(long seed) {

        // The generator is created first, so that setSeed alone determines the sequence: the same
        // seed always replays the same values from every random method.
        if(myRandom==null){
            initRandom();
        }
        myRandom.setSeed(seed);
    }

    public static int randomInt() { // Returns a non-negative integer

        if(myRandom==null){
            initRandom();
        }
        int value = Math.abs(myRandom.nextInt());


        return value;
    }

    public static long randomLong() { // Returns a non-negative long

        if(myRandom==null){
            initRandom();
        }

        long value = Math.abs(myRandom.nextLong());


        return value;
    }

    public static int randomInt(int max) { // returns a non-negative int below the magnitude of max
        if (max != 0) {

            if(myRandom==null){
                initRandom();
            }


            // Java's % keeps the dividend's sign, so value lies strictly between -|max| and |max|.
            // Negating gives 0 to |max|-1. Example: nextInt -7 with max 5 gives -2, which becomes
            // 2. A max of 0 returns 0 without drawing, leaving the sequence unchanged.
            int value = myRandom.nextInt() % max;

            if (value < 0) {
                return -value;
            }

            return value;
        } else {
            return 0;
        }
    }

    /**
     * Returns a random permutation of 0 to maxElement-1. Step i swaps element i with one chosen
     * from i to the end. Example with n=3: t=2 at i=0 gives [2,1,0], and step 2 always swaps with
     * itself. 0 gives an empty array; a negative value throws NegativeArraySizeException.
     */
    public static int[] shuffle(int maxElement) {
        int[] element = new int[maxElement];

        int i;

        for (i = 0; i < maxElement; i++) // create array
        {
            element[i] = i;
        }

        for (i = 0; i < maxElement; i++) {
            int t = randomInt(maxElement - i);

            int value1 = element[i];
            int value2 = element[i + t];

            element[i] = value2;
            element[i + t] = value1;
        }

        return element;
    }



    public static void drawSplash(Canvas g, Bitmap splash, int x, int y, int anchor) {
        // Both branches clear the full screen with colour 0, so a missing or placeholder splash
        // still leaves a blank screen; only the drawImage call depends on the height test.
        if ((splash != null) && (splash.getHeight() > 1)) {
            LntView.setColor(0);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);

            LntView.drawImage(g, splash, x, y, anchor);
        } else {
            LntView.setColor(0);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
        }
    }

    /**
     * Fills and outlines the box, then draws a zero-length line in colour 0 at each of the four
     * corners. The current colour is left at 0 afterwards.
     */
    public static void drawRoundedBox(Canvas g, Bitmap[] imgList, int x, int y, int w, int h, int fgColor, int bgColor) {
        LntView.setColor(bgColor);
        LntView.fillRect(g, x, y, w, h);

        LntView.setColor(fgColor);
        LntView.drawRect(g, x, y, w, h);

        LntView.setColor(0);
        LntView.drawLine(g, x, y, x, y);
        LntView.drawLine(g, x, y + h, x, y + h);
        LntView.drawLine(g, x + w, y, x + w, y);
        LntView.drawLine(g, x + w, y + h, x + w, y + h);
    }

    /**
     * Only the image's height is used, as the box height; the box itself is a plain filled and
     * outlined rectangle.
     */
    public static void drawLozenge(Canvas g, Bitmap img, int x, int y, int w, int fgColor, int bgColor) {
        int i = img.getWidth() / 2;
        int h = img.getHeight();

        LntView.setColor(bgColor);
        LntView.fillRect(g, x, y, w, h);

        LntView.setColor(fgColor);
        LntView.drawRect(g, x, y, w, h);
    }

    /**
     * Two clipped draws of the same image cover the left half [x-w/2, x) and the right half [x,
     * x+w/2). With odd w one column is lost: w=9 covers only 8 columns. The clip is then reset to
     * full screen, discarding any clip the caller had set.
     */
    public static void drawLozenge(Canvas g, Bitmap img, int x, int y, int w, int h) {
        int w2 = w / 2;

        LntView.setClip(g, x - w2, y, w2, h);
        LntView.drawImage(g, img, x - w2, y, 20);

        LntView.setClip(g, x, y, w2, h);
        LntView.drawImage(g, img, x + w2, y, 24);

        LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
    }

    /**
     * Row k spans x-k to x+k at y+k, so the apex is the single point (x, y) and the shape is
     * centred on x. Drawing stops once the span reaches width. Example width 4: rows of span 0, 2
     * and 4.
     */
    public static void drawUpTriangle(Canvas g, int x, int y, int width) {
        int xoffset = 0;
        int yoffset = 0;

        for (int w = 0; w < width; w++) {
            LntView.drawLine(g, x + xoffset, y + yoffset, x + w, y + yoffset);

            if ((x + w - (x + xoffset)) >= width) {
                break;
            }

            xoffset--;
            yoffset++;
        }
    }

    /**
     * Row k spans x+k to x+width-k at y+k, so this triangle occupies x to x+width, unlike the up
     * triangle, which is centred on x. Example width 4: spans x..x+4, x+1..x+3 and x+2..x+2, then
     * it stops.
     */
    public static void drawDownTriangle(Canvas g, int x, int y, int width) {
        int xoffset = 0;
        int yoffset = 0;

        for (int w = width; w > 0; w--) {
            LntView.drawLine(g, x + xoffset, y + yoffset, x + w, y + yoffset);

            if ((x + w) <= (x + xoffset)) {
                break;
            }

            xoffset++;
            yoffset++;
        }
    }

    /**
     * Returns the index of the first match, or -1 when the character is absent or the list is
     * empty.
     */
    public static int getCharIndex(char charToFind, char[] charList) {
        int index = -1;
        int numberOfChars = charList.length;

        for (int i = 0; i < numberOfChars; i++) {
            if (charToFind == charList[i]) {
                index = i;

                break;
            }
        }

        return index;
    }
   public static String initializeJadParams(String jadValue, String defaultValue) {
        String retValue;

        // Both null and the literal "0" mean unset and give the default; any other value,
        // including "", is returned as is.
        if ((jadValue == null) || jadValue.equals("0")) {
            retValue = defaultValue;
        } else {
            retValue = jadValue;
        }

        return retValue;
    }

    public static String convertUnicodeString(String s) {
        int i = 0;
        int numberOfChars = s.length();

        StringBuffer s1 = new StringBuffer();

        while (i < numberOfChars) {
            char c;

            // Only a backslash followed by 'u' and at least four more characters is decoded; those
            // four are parsed as hex into one char. A shorter tail is copied literally. Non-hex
            // digits throw NumberFormatException out of the method.
            if ((((c = s.charAt(i)) == '\\') && ((i + 6) <= numberOfChars)) && (s.charAt(i + 1) == 'u')) {
                char t = (char) Integer.parseInt(s.substring(i + 2, i + 2 + 4), 16);
                s1.append(t);
                i += 2 + 4;
            } else {
                s1.append(c);
                ++i;
            }
        }

        return s1.toString();
    }
    /**
     * Milliseconds to minutes:seconds, with seconds zero-padded to two digits. Example: 125000
     * gives 125 s, which is "2:05". Minutes are not capped, so 3600000 gives "60:00".
     */
    public static String longTimeToMinsSeconds(long theTime){
        long seconds = theTime/1000;
        long minutes = seconds/60;
        seconds = seconds -(60*minutes);
        String ret = ""+minutes+":";
        if(seconds<10){
            ret+="0";

        }
        ret+=seconds;
        return ret;
    }
    /**
     * Layers three colours. White covers the body and a 1-pixel column just outside each side.
     * Black adds a frame two pixels out at the sides and one pixel above and below, and marks the
     * four inner corners. Grey shades the top row and the left inner column. The current colour is
     * left grey.
     */
    static void drawFancyBox(Canvas g, int x, int y, int w, int h) {
        LntView.setColor(0xFFFFFF);
        LntView.fillRect(g, x, y, w, h);
        LntView.fillRect(g, x - 1, y + 1, 1, h - 2);
        LntView.fillRect(g, x + w, y + 1, 1, h - 2);

        LntView.setColor(0);
        LntView.fillRect(g, x - 2, y + 1, 1, h - 2);
        LntView.fillRect(g, x + w + 1, y + 1, 1, h - 2);
        LntView.fillRect(g, x, y - 1, w, 1);
        LntView.fillRect(g, x, y + h, w, 1);
        LntView.fillRect(g, x - 1, y, 1, 1);
        LntView.fillRect(g, x + w, y, 1, 1);
        LntView.fillRect(g, x - 1, y + h - 1, 1, 1);
        LntView.fillRect(g, x + w, y + h - 1, 1, 1);

        LntView.setColor(0x888888);
        LntView.fillRect(g, x, y, w, 1);
        LntView.fillRect(g, x - 1, y + 1, 1, h - 2);
        LntView.fillRect(g, x, y + 1, 1, 1);
        LntView.fillRect(g, x + w, y + 1, 1, 1);
        LntView.fillRect(g, x, y + h - 1, 1, 1);
    }

    public static boolean hitTest(int x, int y, int x1, int y1, int x2, int y2) {
        // Both bounds are inclusive, and (x1,y1) must be the top-left corner; if x1 > x2 or y1 >
        // y2, the test is never true.
        if ((x >= x1) && (x <= x2)) {
            if ((y >= y1) && (y <= y2)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each row is {x, y, width, height}. The far edges are inclusive, so a box at x=0 with width
     * 10 also matches x=10. With overlapping boxes the earliest row wins, and -1 means no hit.
     */
    public static int getPointerItem(int[][] dataList, int x, int y) {
        for (int i = 0, n = dataList.length; i < n; i++) {
            int x1 = dataList[i][0];
            int y1 = dataList[i][1];
            int x2 = x1 + dataList[i][2];
            int y2 = y1 + dataList[i][3];

            if ((x >= x1) && (x <= x2)) {
                if ((y >= y1) && (y <= y2)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Draw a horizontally flipped image
     */
    public static void drawHozFlipImage(Canvas g, Bitmap gfx, int xDraw, int yDraw, int anchor, int imageX, int imageY, int imageWidth, int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR, xDraw, yDraw, anchor);
    }

    /**
     * Draw a vertically flipped image
     */
    public static void drawVertFlipImage(Canvas g, Bitmap gfx, int xDraw, int yDraw, int anchor, int imageX, int imageY, int imageWidth, int imageHeight) {
        // A mirror combined with a 180-degree rotation flips the region top to bottom.
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR_ROT180, xDraw, yDraw, anchor);
    }

    /**
     * Makes the same call as drawHozFlipImage, with identical arguments.
     */
    public static void drawHFlipImage(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY, int imageWidth, int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR, x, y, anchor);
    }

    public static void drawVFlipImage(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY, int imageWidth, int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR_ROT180, x, y, anchor);
    }

    /**
     * Draw an image rotated by 90 degrees
     *
     * @param x      the x co-ordinate to draw the image
     * @param y      the y co-ordinate to draw the image
     * @param anchor the anchor point used
     */
    public static void drawHFlipRot90Image(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY, int imageWidth, int imageHeight) {
        // Passes only TRANS_ROT90; no mirror transform is applied.
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_ROT90, x, y, anchor);
    }

    /**
     * Draw an image rotated by 270 degrees
     *
     * @param x      the x co-ordinate to draw the image
     * @param y      the y co-ordinate to draw the image
     * @param anchor the anchor point used
     */
    public static void drawHFlipRot270Image(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY, int imageWidth, int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_ROT270, x, y, anchor);
    }

    /**
     * Restores the full-screen clip, the same step that drawLozenge performs after its clipped
     * draws.
     */
    public static void resetClip(Canvas g) {
        LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
    }
}
