/*
 * Static helpers for a game: loading images, text, integer lists and string tables from packaged
 * resources; splitting, wrapping and token replacement on strings; one shared random generator;
 * and drawing routines that forward to LntView. The resource loaders read through
 * GameMIDlet.context, Fling.res or the caller's class. getResourceImage, loadFileAsString and
 * loadFileAsByteArray turn any exception into a null result. loadData is built on loadFileAsString
 * and split, and replaceToken is built on split. The random helpers share one Random that is
 * created on first use, so calling seedRandom first makes every later draw repeatable.
 */
package com.evsatix.fling.buzz;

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

public class Utils implements Constants {
    /**
     * Shared by randomInt, randomLong and shuffle, so reseeding it through seedRandom changes the
     * sequence for every caller; it stays null until one of them first needs it.
     */
    private static Random myRandom;
    public static Utils inst;

    /**
     * getResourceImage gives null for any failure, and then a 1x1 placeholder is returned, which
     * drawSplash treats as "no image".
     */
    public static Bitmap loadImage(final int imageName) {
        Bitmap newImage = getResourceImage(imageName);
        if (newImage == null)
            newImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return newImage;
    }

    /**
     * Copies the whole raw resource into memory in 100-byte chunks and then decodes it through
     * BitmapDrawable; any exception along the way leaves the result null.
     */
    public static Bitmap getResourceImage(final int name) {
        Bitmap bitmap = null;
        try {
            final DataInputStream d = new DataInputStream(GameMIDlet.context.getResources().openRawResource(name));
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final byte[] buffer = new byte[100];
            // read returns -1 only at end of stream, and each pass copies just the bytes actually
            // read, so a short final chunk adds no stale buffer data.
            for (int readed = d.read(buffer); readed != -1; readed = d.read(buffer)) {
                baos.write(buffer, 0, readed);
            }
            d.close();
            baos.toByteArray();
            final ByteArrayInputStream bytes = new ByteArrayInputStream(baos.toByteArray(), 0, baos.toByteArray().length);
            final BitmapDrawable bmd = new BitmapDrawable(bytes);
            return bmd.getBitmap();
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static void drawRGB(final Canvas g, final int[] rgbData, final int offset, final int scanlength, final int x, final int y, final int width, final int height, final boolean processAlpha) {
        LntView.drawRGB(g, rgbData, offset, scanlength, x, y, width, height, processAlpha);
    }

    public static void trace(final String theString) {
                System.out.println(theString);
            }

    public static String bytesToString(final byte[] bytes) {
        final StringBuffer str = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; ++i) {
            str.append((char) bytes[i]);
        }
        return str.toString();
    }

    /**
     * Expects one decimal integer per CRLF-terminated line. Text ending in "\r\n" makes split
     * yield a trailing empty string, and parseInt then throws; a null result from loadFileAsString
     * makes split throw.
     */
    public static int[] loadData(final String fileName, final Object obj) {
        final String[] data = split(loadFileAsString(fileName, obj), "\r\n");
        final int[] lookup = new int[data.length];
        for (int i = 0; i < data.length; ++i) {
            lookup[i] = Integer.parseInt(data[i]);
        }
        return lookup;
    }

    /**
     * The resource is looked up relative to obj's class and read one byte at a time. A missing
     * resource gives a null stream, whose read throws, so the method returns null. The bytes are
     * turned into text with the platform default charset.
     */
    public static String loadFileAsString(final String fileName, final Object obj) {
        String s = null;
        try {
            final Class cls = obj.getClass();
                        int count = 0;
            final InputStream is = cls.getResourceAsStream(fileName);
            final byte[] b = new byte[1];
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (is.read(b) != -1) {
                baos.write(b[0]);
                ++count;
            }
            is.close();
            return baos.toString();
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * obj is not used for the lookup: the bytes come from Fling.res by resource id, and any
     * exception returns null instead of a partial array.
     */
    public static byte[] loadFileAsByteArray(final int fileName, final Object obj) {
        byte[] bs = null;
        try {
            final Class cls = obj.getClass();
                        int count = 0;
            final InputStream is = Fling.res.openRawResource(fileName);
            final byte[] b = new byte[1];
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (is.read(b) != -1) {
                baos.write(b[0]);
                ++count;
            }
            is.close();
            return baos.toByteArray();
        } catch (Exception e) {
            return bs;
        }
    }

    /**
     * Reads a table laid out as a big-endian int count followed by that many DataInputStream UTF
     * strings. If reading stops partway, the array is still returned with null in the unread
     * slots. If the count itself cannot be read, or is negative, the result is null.
     */
    public static String[] readConvertedFile(final int fileName, final Object obj) {
        String[] strArray = (String[]) null;
        final boolean i = false;
        InputStream is = null;
        DataInputStream dis = null;
        try {
            final Class cls = obj.getClass();
            dis = new DataInputStream(GameMIDlet.context.getResources().openRawResource(fileName));
            final int max = dis.readInt();
            strArray = new String[max];
            for (int index = 0; index < max; ++index) {
                strArray[index] = dis.readUTF();
            }
        } catch (Exception e) {
        }
        // The stream is closed here rather than inside the try, so it is released even after a
        // read failure.
        if (dis != null) {
            try {
                dis.close();
            } catch (Exception e) {
            }
        }
        if (i) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return strArray;
    }

    /**
     * Keeps empty pieces: "a,,b" split on "," gives "a", "", "b", and "a," gives "a", "". Input
     * without the separator comes back as a one-element array holding the whole string. The
     * separator must be non-empty, because its length is the step that moves the scan past each
     * match.
     */
    public static String[] split(final String strToSplit, final String seperator) {
        final Vector v = new Vector();
        final int chOffset = seperator.length();
        int currentIndex = strToSplit.indexOf(seperator);
        if (currentIndex >= 0) {
            v.addElement(strToSplit.substring(0, currentIndex));
            int previousIndex = currentIndex;
            do {
                // Skips over the separator just matched, so the next search starts after it.
                previousIndex += chOffset;
                currentIndex = strToSplit.indexOf(seperator, previousIndex);
                // No further separator: the final piece runs to the end of the string. This also
                // makes currentIndex equal the length, which ends the loop.
                if (currentIndex == -1) {
                    currentIndex = strToSplit.length();
                }
                final String current = strToSplit.substring(previousIndex, currentIndex);
                v.addElement(current);
                previousIndex = currentIndex;
            } while (currentIndex != strToSplit.length());
            final String[] ret = new String[v.size()];
            for (int i = 0; i < v.size(); ++i) {
                ret[i] = (String) v.elementAt(i);
            }
            v.removeAllElements();
            return ret;
        }
        final String[] ret = { strToSplit };
        return ret;
    }

    /**
     * Each character counts fontWidth and a newline counts the full width w. last remembers the
     * most recent space or newline. Example with w 20 and fontWidth 6 on "ab cd": after "ab c" the
     * total is 24, so "ab" is emitted, the space is skipped, and the result is "ab", "cd". An
     * empty string gives one empty line.
     */
    public static String[] wrapStringToArray(final String s, final int w, final int fontWidth) {
        int lines = 0;
        final Vector v = new Vector();
        final int max = s.length();
        int start = 0;
        int total = 0;
                int last = 0;
        int currChar = 0;
		while (true) {
            if (total > w || currChar >= max) {
                // By default the next line starts one past the break character, so the space or
                // newline where the text was cut is not carried forward.
                int next = last + 1;
                // No space or newline inside the current line, or the text is used up, so the line
                // is cut at the scan position. For "abcdef" with w 20 and fontWidth 6, this gives
                // "abcd" and then "ef".
                if (last <= start || currChar >= max) {
                    last = currChar;
                    next = last;
                }
                v.addElement(s.substring(start, last));
                ++lines;
                if (currChar >= max) {
                    final String[] ret = new String[v.size()];
                    for (int i = 0; i < v.size(); ++i) {
                        ret[i] = (String) v.elementAt(i);
                    }
                    return ret;
                }
                start = next;
                total = 0;
                // Scanning resumes at the start of the new line, so characters after the break
                // are measured again.
                currChar = start;
            }
            final char c = s.charAt(currChar);
            int currWidth = 0;
            if (c == '\n') {
                currWidth = w;
            } else {
                currWidth = fontWidth;
            }
            if (c == ' ' || c == '\n') {
                last = currChar;
            }
            total += currWidth;
            ++currChar;
        }
    }

    /**
     * Same scan with a fixed 6 per character and a break as soon as the total reaches w. last
     * points just past a space or newline, so the break character stays at the end of the earlier
     * line. With w 20, "ab cd" gives "ab " and "cd".
     */
    public static String[] wrapStringToArray(final String s, final int w) {
        int lines = 0;
        final Vector v = new Vector();
        final int max = s.length();
        int start = 0;
        int total = 0;
                int last = 0;
        int currChar = 0;
		while (true) {
            if (total >= w || currChar >= max) {
                if (last == start || currChar >= max) {
                    last = currChar;
                }
                // Newlines are kept in the emitted line but turned into spaces, so a line broken
                // at "\n" ends with a space.
                v.addElement(s.substring(start, last).replace('\n', ' '));
                ++lines;
                if (currChar >= max) {
                    final String[] ret = new String[v.size()];
                    for (int i = 0; i < v.size(); ++i) {
                        ret[i] = (String) v.elementAt(i);
                    }
                    return ret;
                }
                // The new line starts exactly at the cut, and last already equals start, so the
                // next line is hard-broken unless it finds its own space.
                start = last;
                total = 0;
                currChar = last;
            }
            final char c = s.charAt(currChar);
            int currWidth = 0;
            if (c == '\n') {
                currWidth = w;
            } else {
                currWidth = 6;
            }
            if (c == ' ' || c == '\n') {
                last = currChar + 1;
            }
            total += currWidth;
            ++currChar;
        }
    }

    /**
     * Splits on the token and joins the pieces with the replacement. Because split keeps empty
     * pieces, a token at either end is still replaced: replaceToken("a%b%", "%", "x") gives
     * "axbx".
     */
    public static String replaceToken(final String str, final String token, final String sreplace) {
        final StringBuffer finalStr = new StringBuffer();
        if (str.indexOf(token) != -1) {
            final String[] s = split(str, token);
            final int n = s.length;
            for (int i = 0; i < n - 1; ++i) {
                finalStr.append(String.valueOf(s[i]) + sreplace);
            }
            finalStr.append(s[n - 1]);
        } else {
            finalStr.append(str);
        }
        return finalStr.toString();
    }

    public static long getTimeLong() {
        final Date theDate = new Date();
        final long t = theDate.getTime();
        return t;
    }

    /**
     * Seeds from the current time in milliseconds, so the sequence differs between runs unless
     * seedRandom is called afterwards.
     */
    public static void initRandom() {
        final Date theDate = new Date();
        Utils.myRandom = new Random(theDate.getTime());
    }

    /**
     * The generator is created first if needed, so setSeed always has an object to act on, and the
     * same seed then gives the same sequence.
     */
    public static void seedRandom(final long seed) {
        if (Utils.myRandom == null) {
             Utils.initRandom();
        }
        Utils.myRandom.setSeed(seed);
    }

    public static int randomInt() {
        if (Utils.myRandom == null) {
             Utils.initRandom();
        }
        final int value = Math.abs(Utils.myRandom.nextInt());
        return value;
    }

    public static long randomLong() {
        if (Utils.myRandom == null) {
             Utils.initRandom();
        }
        final long value = Math.abs(Utils.myRandom.nextLong());
        return value;
    }

    /**
     * Gives a value from 0 to |max| - 1 by taking the remainder and then its absolute value. For
     * example, nextInt() of -17 with max 5 gives -2 and then 2. A negative max works the same way.
     * A max of 0 returns 0 without drawing from the generator.
     */
    public static int randomInt(int max) {
        if (max != 0) {
            if (Utils.myRandom == null) {
                 Utils.initRandom();
            }
            final int value = Utils.myRandom.nextInt() % max;
            max = ((value < 0) ? (-value) : value);
        }
        return max;
    }

    /**
     * Builds the identity permutation 0..maxElement-1 and then swaps each slot i with a random
     * slot from i to the end. randomInt(maxElement - i) keeps i + t within bounds. A maxElement of
     * 0 returns an empty array.
     */
    public static int[] shuffle(final int maxElement) {
        final int[] element = new int[maxElement];
        for (int i = 0; i < maxElement; ++i) {
            element[i] = i;
        }
        for (int i = 0; i < maxElement; ++i) {
            final int t = randomInt(maxElement - i);
            final int value1 = element[i];
            final int value2 = element[i + t];
            element[i] = value2;
            element[i + t] = value1;
        }
        return element;
    }

    /**
     * The whole screen is cleared to colour 0 in both branches, so the splash always sits on a
     * cleared background. Only an image taller than one pixel is drawn.
     */
    public static void drawSplash(final Canvas g, final Bitmap splash, final int x, final int y, final int anchor) {
        if (splash != null && splash.getHeight() > 1) {
            LntView.setColor(0);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
            LntView.drawImage(g, splash, x, y, anchor);
        } else {
            LntView.setColor(0);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
        }
    }

    /**
     * After the filled box and its outline, zero-length lines in colour 0 are drawn at each of the
     * four outline corners. imgList is not drawn.
     */
    public static void drawRoundedBox(final Canvas g, final Bitmap[] imgList, final int x, final int y, final int w, final int h, final int fgColor, final int bgColor) {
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
     * The box height is taken from the image's height, while the image itself is not drawn.
     */
    public static void drawLozenge(final Canvas g, final Bitmap img, final int x, final int y, final int w, final int fgColor, final int bgColor) {
        final int i = img.getWidth() / 2;
        final int height = img.getHeight();
        final int h = height;
        LntView.setColor(bgColor);
        LntView.fillRect(g, x, y, w, h);
        LntView.setColor(fgColor);
        LntView.drawRect(g, x, y, w, h);
    }

    /**
     * Draws the image twice, once in the half-width strip left of x and once in the strip right of
     * x, each under its own clip and anchor. It ends by resetting the clip to the full screen, so
     * any clip the caller set earlier is lost.
     */
    public static void drawLozenge(final Canvas g, final Bitmap img, final int x, final int y, final int w, final int h) {
        final int w2 = w / 2;
        LntView.setClip(g, x - w2, y, w2, h);
        LntView.drawImage(g, img, x - w2, y, 20);
        LntView.setClip(g, x, y, w2, h);
        LntView.drawImage(g, img, x + w2, y, 24);
        LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
    }

    /**
     * Apex at (x, y). Row k spans from x - k to x + k, and the loop stops once a row spans width
     * or more. For width 4, the rows span 0, 2 and 4 pixels.
     */
    public static void drawUpTriangle(final Canvas g, final int x, final int y, final int width) {
        int xoffset = 0;
        int yoffset = 0;
        for (int w = 0; w < width; ++w) {
            LntView.drawLine(g, x + xoffset, y + yoffset, x + w, y + yoffset);
            if (x + w - (x + xoffset) >= width) {
                break;
            }
            --xoffset;
            ++yoffset;
        }
    }

    /**
     * Row k runs from x + k to x + width - k, so the rows narrow toward a point below x + width /
     * 2. For width 4, the rows are x..x+4, x+1..x+3 and x+2..x+2.
     */
    public static void drawDownTriangle(final Canvas g, final int x, final int y, final int width) {
        int xoffset = 0;
        int yoffset = 0;
        for (int w = width; w > 0; --w) {
            LntView.drawLine(g, x + xoffset, y + yoffset, x + w, y + yoffset);
            if (x + w <= x + xoffset) {
                break;
            }
            ++xoffset;
            ++yoffset;
        }
    }

    /**
     * Linear search that returns the first matching position, or -1 if the character is absent or
     * the list is empty.
     */
    public static int getCharIndex(final char charToFind, final char[] charList) {
        int index = -1;
        final int numberOfChars = charList.length;
        for (int i = 0; i < numberOfChars; ++i) {
            if (charToFind == charList[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Treats both a missing value and the string "0" as unset, so either one falls back to
     * defaultValue.
     */
    public static String initializeJadParams(final String jadValue, final String defaultValue) {
        final String retValue = (jadValue != null && !jadValue.equals("0")) ? jadValue : defaultValue;
        return retValue;
    }

    public static String convertUnicodeString(final String s) {
        int i = 0;
        final int numberOfChars = s.length();
        final StringBuffer s2 = new StringBuffer();
		while (i < numberOfChars) {
            final char c = s.charAt(i);
            if (c == '\\' && i + 6 <= numberOfChars && s.charAt(i + 1) == 'u') {
                final char t = (char) Integer.parseInt(s.substring(i + 2, i + 2 + 4), 16);
                s2.append(t);
                i += 6;
            } else {
                s2.append(c);
                ++i;
            }
        }
		return s2.toString();
    }

    /**
     * Milliseconds to "m:ss" with seconds padded to two digits: 125000 gives "2:05". Minutes are
     * not wrapped into hours, so 3600000 gives "60:00".
     */
    public static String longTimeToMinsSeconds(final long theTime) {
        long seconds = theTime / 1000L;
        final long minutes = seconds / 60L;
        seconds %= 60L;
        String ret = String.valueOf(minutes) + ":";
        if (seconds < 10L) {
            ret = String.valueOf(ret) + "0";
        }
        ret = String.valueOf(ret) + seconds;
        return ret;
    }

    /**
     * Draws in three passes, one colour each: the body and the one-pixel columns beside it; then
     * the outer border two pixels out at the sides, one pixel above and below, plus the corner
     * pixels; then the top row and the inner edge pixels.
     */
    static void drawFancyBox(final Canvas g, final int x, final int y, final int w, final int h) {
        LntView.setColor(16777215);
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
        LntView.setColor(8947848);
        LntView.fillRect(g, x, y, w, 1);
        LntView.fillRect(g, x - 1, y + 1, 1, h - 2);
        LntView.fillRect(g, x, y + 1, 1, 1);
        LntView.fillRect(g, x + w, y + 1, 1, 1);
        LntView.fillRect(g, x, y + h - 1, 1, 1);
    }

    /**
     * All bounds are inclusive and x1 ≤ x2, y1 ≤ y2 is expected. The point (10, 10) hits the box
     * 0,0 to 10,10.
     */
    public static boolean hitTest(final int x, final int y, final int x1, final int y1, final int x2, final int y2) {
        return x >= x1 && x <= x2 && y >= y1 && y <= y2;
    }

    /**
     * Each row is {x, y, width, height}. The right and bottom edges are inclusive, so a 10-wide
     * item at x 0 also matches x 10. The first matching row wins where items overlap, and -1 means
     * no item matched (always the case for an empty list).
     */
    public static int getPointerItem(final int[][] dataList, final int x, final int y) {
                int x2 = 0;
                int y2 = 0;
        final int n = dataList.length;
        for (int i = 0; i < n; ++i) {
            final int x3 = dataList[i][0];
            final int y3 = dataList[i][1];
            x2 = x3 + dataList[i][2];
            y2 = y3 + dataList[i][3];
            if (x >= x3 && x <= x2 && y >= y3 && y <= y2) {
                return i;
            }
        }
		return -1;
    }

    /**
     * Same transform as drawHFlipImage; only the parameter names differ.
     */
    public static void drawHozFlipImage(final Canvas g, final Bitmap gfx, final int xDraw, final int yDraw, final int anchor, final int imageX, final int imageY, final int imageWidth, final int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR, xDraw, yDraw, anchor);
    }

    /**
     * Uses TRANS_MIRROR_ROT180, the same transform as drawVFlipImage.
     */
    public static void drawVertFlipImage(final Canvas g, final Bitmap gfx, final int xDraw, final int yDraw, final int anchor, final int imageX, final int imageY, final int imageWidth, final int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR_ROT180, xDraw, yDraw, anchor);
    }

    public static void drawHFlipImage(final Canvas g, final Bitmap gfx, final int x, final int y, final int anchor, final int imageX, final int imageY, final int imageWidth, final int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR, x, y, anchor);
    }

    public static void drawVFlipImage(final Canvas g, final Bitmap gfx, final int x, final int y, final int anchor, final int imageX, final int imageY, final int imageWidth, final int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR_ROT180, x, y, anchor);
    }

    /**
     * Passes TRANS_ROT90 alone; no mirror transform is added here.
     */
    public static void drawHFlipRot90Image(final Canvas g, final Bitmap gfx, final int x, final int y, final int anchor, final int imageX, final int imageY, final int imageWidth, final int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_ROT90, x, y, anchor);
    }

    /**
     * Passes TRANS_ROT270 alone, like the Rot90 variant with the opposite turn.
     */
    public static void drawHFlipRot270Image(final Canvas g, final Bitmap gfx, final int x, final int y, final int anchor, final int imageX, final int imageY, final int imageWidth, final int imageHeight) {
        LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_ROT270, x, y, anchor);
    }

    /**
     * Restores the clip that drawLozenge also ends with, covering the whole screen from Global's
     * dimensions.
     */
    public static void resetClip(final Canvas g) {
        LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
    }
}
