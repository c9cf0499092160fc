/*
 * Static helpers for the game: loading resources into bitmaps, byte arrays and string tables;
 * splitting, wrapping and token replacement for text; random numbers from one shared generator;
 * and drawing boxes, triangles and transformed image regions through LntView onto a Canvas. The
 * resource loaders catch every exception and return null, and loadImage turns that null into a 1x1
 * bitmap, which drawSplash then treats as no image. The random helpers share the static myRandom,
 * which initRandom seeds from the clock the first time any of them runs; seedRandom swaps in a
 * fixed seed for a repeatable sequence. LntView.setColor takes no canvas, so each drawing helper
 * sets the colour before each group of fills.
 */
package com.evsatix.fling.rachael;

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

public class Utils implements Constants

{
	public static Utils inst;

	/**
	 * Shared generator for every random helper; it stays null until initRandom runs, which each
	 * helper triggers on first use.
	 */
	private static Random myRandom;

	public static Bitmap loadImage(int imageName)

	{
		// getResourceImage gives null for any failure; a 1x1 placeholder stands in for it.
		Bitmap newImage = getResourceImage(imageName);

		if (newImage == null)
			newImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

		return newImage;
	}

	/**
	 * Reads the raw resource fully into memory in 100-byte chunks, then decodes it through
	 * BitmapDrawable. Any exception, including an unset GameMIDlet.context, leaves bitmap null,
	 * and the finally block closes the resource stream on both paths.
	 */
	public static Bitmap getResourceImage(int name)

	{
		DataInputStream dataStream = null;
		ByteArrayOutputStream baos = null;

		Bitmap bitmap = null;

		try

		{
			dataStream = new DataInputStream(GameMIDlet.context.getResources().openRawResource(name));
			baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[100];
			// read returns -1 at end of stream, and only the bytes read on each pass are copied,
			// so a short last chunk adds no stale bytes from the buffer.
			for (int readed = dataStream.read(buffer); readed != -1; readed = dataStream.read(buffer)) {
				baos.write(buffer, 0, readed);
			}
			baos.toByteArray();

			InputStream bytes = new ByteArrayInputStream(baos.toByteArray(), 0, baos.toByteArray().length);

			BitmapDrawable drawable = new BitmapDrawable(bytes);
			bitmap = drawable.getBitmap();

			return bitmap;
		} catch (Exception e) {

		} finally {
			try {
				if (dataStream != null)
					dataStream.close();
			} catch (Exception e) {
			}
		}

		return bitmap;
	}

	public static void drawRGB(Canvas g, int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		LntView.drawRGB(g, rgbData, offset, scanlength, x, y, width, height, processAlpha);

	}

	public static void trace(String theString)

	{

		System.out.println(theString);
	}

	/**
	 * Casts each byte straight to a char with no charset, so negative bytes sign-extend; byte -1
	 * becomes char 0xFFFF, not a decoded character.
	 */
	public static String bytesToString(byte[] bytes)
	{
		StringBuffer buffer = new StringBuffer(bytes.length);

		for (int i = 0; i < bytes.length; i++)

			buffer.append((char) bytes[i]);
		return buffer.toString();
	}

	/**
	 * Expects one decimal integer per CRLF-separated line, so "3\r\n10\r\n-2" gives {3, 10, -2}. A
	 * trailing CRLF leaves an empty last piece, which makes parseInt throw NumberFormatException.
	 * A missing file makes loadFileAsString return null, and split then throws
	 * NullPointerException.
	 */
	public static int[] loadData(String fileName, Object source)

	{
		String data[] = split(loadFileAsString(fileName, source), "\r\n");

		int[] lookup = new int[data.length];
		for (int i = 0; i < data.length; i++)

			lookup[i] = Integer.parseInt(data[i]);

		return lookup;

	}

	/**
	 * Finds the file relative to the class of source via getResourceAsStream and copies it one
	 * byte at a time. It decodes with the platform default charset through
	 * ByteArrayOutputStream.toString. Any failure, including a missing file that yields a null
	 * stream, returns null.
	 */
	public static String loadFileAsString(String fileName, Object source) {

		String result = null;

		try

		{
			Class clazz = source.getClass();
			int count = 0;

			InputStream is = clazz.getResourceAsStream(fileName);
			byte[] oneByte = new byte[1];

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (is.read(oneByte) != -1) {
				baos.write(oneByte[0]);
				count++;
			}
			is.close();

			return baos.toString();

		} catch (Exception e)

		{
		}

		return result;
	}

	/**
	 * Reads an Android raw resource id through Fling.res one byte at a time. source is only used
	 * for getClass, so a null source throws inside the try and the method returns null.
	 */
	public static byte[] loadFileAsByteArray(int fileName, Object source) {

		byte[] result = null;

		try

		{
			Class clazz = source.getClass();
			int count = 0;

			InputStream is = Fling.res.openRawResource(fileName);
			byte[] oneByte = new byte[1];

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (is.read(oneByte) != -1) {
				baos.write(oneByte[0]);
				count++;
			}
			is.close();

			return baos.toByteArray();

		} catch (Exception e)

		{
		}

		return result;
	}

	/**
	 * Reads a binary string table: a 4-byte big-endian count followed by that many strings in
	 * DataOutputStream.writeUTF format. If reading fails partway, the array is still returned,
	 * with nulls after the last string read. If the count cannot be read or is negative, the
	 * result is null.
	 */
	public static String[] readConvertedFile(int fileName, Object source) {

		String[] strArray = (String[]) null;

		InputStream is = null;
		DataInputStream dis = null;

		try

		{
			Class clazz = source.getClass();
			dis = new DataInputStream(GameMIDlet.context.getResources().openRawResource(fileName));

			int max = dis.readInt();

			strArray = new String[max];

			for (int i = 0; i < max; i++)

				strArray[i] = dis.readUTF();

		} catch (Exception e) {

		}

		try

		{
			if (dis != null)

				dis.close();
		} catch (Exception e)

		{
		}

		try

		{
			if (is != null)

				is.close();
		} catch (Exception e)

		{
		}

		return strArray;
	}

	/**
	 * Splits on every occurrence of the separator and keeps empty pieces. For example,
	 * split("a,,b,", ",") gives {"a", "", "b", ""}. Text without the separator comes back as a
	 * one-element array holding the whole string.
	 */
	public static String[] split(String strToSplit, String seperator)

	{
		Vector v = new Vector();

		int chOffset = seperator.length();
		int currentIndex = strToSplit.indexOf(seperator);
		String current;
		String ret[];

		if (currentIndex >= 0)

		{
			v.addElement(strToSplit.substring(0, currentIndex));

			int previousIndex = currentIndex;
			do

			{
				// Moves past the whole separator just matched before searching again, so a
				// multi-character separator such as "\r\n" never leaks into a piece.
				previousIndex += chOffset;
				currentIndex = strToSplit.indexOf(seperator, previousIndex);

				// With no separator left, the rest of the string becomes the last piece.
				// currentIndex now equals the length, which also ends the loop.
				if (currentIndex == -1)

					currentIndex = strToSplit.length();

				current = strToSplit.substring(previousIndex, currentIndex);
				v.addElement(current);

				previousIndex = currentIndex;
			}

			while (currentIndex != strToSplit.length());

			ret = new String[v.size()];
			for (int i = 0; i < v.size(); i++)

				ret[i] = (String) v.elementAt(i);
			v.removeAllElements();

			return ret;
		}

		else

		{
			ret = new String[1];
			ret[0] = strToSplit;

			return ret;
		}
	}

	/**
	 * Greedy word wrap that counts each character as fontWidth wide; a newline counts as the full
	 * width w, so it forces a break. Each scan adds widths until the total exceeds w and remembers
	 * the last space or newline as the break, which is left out of the line. For example, "ab cd
	 * ef" with w 20 and fontWidth 6 gives {"ab", "cd", "ef"}.
	 */
	public static String[] wrapStringToArray(String s, int w, int fontWidth)

	{
		int currChar;
		int last;
		int total;
		int lines = 0;
		Vector v = new Vector();
		int max = s.length();

		int start = 0;
		total = 0;
		last = 0;
		for (currChar = 0; ((total <= w) && (currChar < max)); currChar++)

		{
			char c = s.charAt(currChar);
			int currWidth;

			if (c == '\n')

				currWidth = w;

			else
				currWidth = fontWidth;

			if (((c == ' ') || (c == '\n')))

				last = currChar;

			total += currWidth;
		}

		// If the scan found no break, the line is cut hard where the scan stopped. If the text ran
		// out, everything up to the end is taken.
		if ((last == start) || (currChar >= max))

			last = currChar;
		v.addElement(s.substring(start, last));
		lines++;

		if (currChar >= max)

		{
			String ret[] = new String[v.size()];
			for (int i = 0; i < v.size(); i++)

				ret[i] = (String) v.elementAt(i);

			return ret;
		}

		// The next scan restarts at the break character itself, so it is counted again in the
		// width, while the emitted line starts one past it.
		start = last + 1;
		total = 0;
		currChar = last;

		for (currChar = last; ((total <= w) && (currChar < max)); currChar++)

		{
			char c = s.charAt(currChar);
			int currWidth;

			if (c == '\n')

				currWidth = w;

			else
				currWidth = fontWidth;

			if (((c == ' ') || (c == '\n')))

				last = currChar;
			total += currWidth;
		}

		// Because the scan began at the old break, finding it again leaves last at start - 1. So
		// last <= start means no new break was found, and the line is cut where the scan stopped.
		if ((last <= start) || (currChar >= max))

			last = currChar;
		v.addElement(s.substring(start, last));
		lines++;

		if (currChar >= max)

		{
			String ret[] = new String[v.size()];

			for (int i = 0; i < v.size(); i++)

				ret[i] = (String) v.elementAt(i);
			return ret;
		}

		// Repeats the second pass for each remaining line until a scan reaches the end of the
		// text.
		while (true)

		{
			start = last + 1;
			total = 0;
			currChar = last;

			for (currChar = last; ((total <= w) && (currChar < max)); currChar++)

			{
				char c = s.charAt(currChar);
				int currWidth;

				if (c == '\n')

					currWidth = w;

				else
					currWidth = fontWidth;

				if (((c == ' ') || (c == '\n')))

					last = currChar;
				total += currWidth;
			}

			if ((last <= start) || (currChar >= max))

				last = currChar;
			v.addElement(s.substring(start, last));
			lines++;

			if (currChar >= max)

				break;
		}

		String ret[] = new String[v.size()];
		for (int i = 0; i < v.size(); i++)

			ret[i] = (String) v.elementAt(i);

		return ret;
	}

	/**
	 * Same greedy wrap, but with a fixed width of 6 per character and a scan that stops once the
	 * total reaches w, not exceeds it. The break character stays at the end of its line, and
	 * newlines inside a line become spaces. For example, "ab cd" with w 18 gives {"ab ", "cd"}.
	 */
	public static String[] wrapStringToArray(String s, int w)

	{
		int currChar;
		int last;
		int total;
		int lines = 0;
		Vector v = new Vector();
		int max = s.length();

		int start = 0;

		total = 0;
		last = 0;
		for (currChar = 0; ((total < w) && (currChar < max)); currChar++)

		{
			char c = s.charAt(currChar);
			int currWidth;

			if (c == '\n')

				currWidth = w;

			else
				currWidth = 6;

			if (((c == ' ') || (c == '\n')))

				last = currChar + 1;

			total += currWidth;
		}

		if ((last == start) || (currChar >= max))

			last = currChar;
		v.addElement(s.substring(start, last).replace('\n', ' '));
		lines++;

		if (currChar >= max)

		{
			String ret[] = new String[v.size()];
			for (int i = 0; i < v.size(); i++)

				ret[i] = (String) v.elementAt(i);
			return ret;
		}

		// last already points one past the break character, so the next line starts exactly there,
		// unlike the three-argument version.
		start = last;
		total = 0;
		currChar = last;

		for (currChar = last; ((total < w) && (currChar < max)); currChar++)

		{
			char c = s.charAt(currChar);
			int currWidth;

			if (c == '\n')

				currWidth = w;

			else
				currWidth = 6;

			if (((c == ' ') || (c == '\n')))

				last = currChar + 1;
			total += currWidth;
		}

		if ((last == start) || (currChar >= max))

			last = currChar;
		v.addElement(s.substring(start, last).replace('\n', ' '));
		lines++;

		if (currChar >= max)

		{
			String ret[] = new String[v.size()];

			for (int i = 0; i < v.size(); i++)

				ret[i] = (String) v.elementAt(i);
			return ret;
		}

		while (true)

		{

			start = last;
			total = 0;
			currChar = last;

			for (currChar = last; ((total < w) && (currChar < max)); currChar++)

			{
				char c = s.charAt(currChar);
				int currWidth;

				if (c == '\n')

					currWidth = w;

				else
					currWidth = 6;

				if (((c == ' ') || (c == '\n')))

					last = currChar + 1;
				total += currWidth;
			}

			if ((last == start) || (currChar >= max))

				last = currChar;
			v.addElement(s.substring(start, last).replace('\n', ' '));
			lines++;

			if (currChar >= max)

				break;
		}

		String ret[] = new String[v.size()];
		for (int i = 0; i < v.size(); i++)

			ret[i] = (String) v.elementAt(i);

		return ret;
	}

	/**
	 * Replaces every occurrence by splitting on the token and joining the pieces with sreplace.
	 * For example, replaceToken("a%b%", "%", "x") splits into {"a", "b", ""} and gives "axbx".
	 */
	public static String replaceToken(String str, String token, String sreplace) {

		StringBuffer finalStr = new StringBuffer();

		if (str.indexOf(token) != -1) {
			String s[] = split(str, token);

			int n = s.length;

			for (int i = 0; i < n - 1; i++)

				finalStr.append(s[i] + sreplace);

			finalStr.append(s[n - 1]);
		}

		else
			finalStr.append(str);

		return finalStr.toString();

	}

	public static long getTimeLong()

	{
		Date theDate = new Date();
		long t = theDate.getTime();

		return t;
	}

	public static void initRandom()

	{

		Date theDate = new Date();

		myRandom = new Random(theDate.getTime());
	}

	/**
	 * Creates the generator first if needed, so the seed always lands on the shared instance. The
	 * same seed then replays the same sequence from the random helpers.
	 */
	public static void seedRandom(long seed)

	{
		if (myRandom == null)
			initRandom();

		myRandom.setSeed(seed);
	}

	public static int randomInt()

	{
		if (myRandom == null)
			initRandom();
		int value = Math.abs(myRandom.nextInt());

		return value;
	}

	public static long randomLong()

	{

		if (myRandom == null)
			initRandom();
		long value = Math.abs(myRandom.nextLong());

		return value;
	}

	/**
	 * Returns the magnitude of nextInt() % max, so results fall in 0..|max|-1 for either sign of
	 * max. For example, a draw of -17 with max 5 gives -2, returned as 2. When max is 0, it
	 * returns 0 without touching the generator.
	 */
	public static int randomInt(int max)

	{

		int value;
		if (max != 0) {
			if (myRandom == null)
				initRandom();
			value = myRandom.nextInt() % max;

			max = (value < 0) ? -value : value;
		}

		return max;
	}

	/**
	 * Builds 0..maxElement-1, then swaps each position i with i + j, where j comes from
	 * randomInt(maxElement - i). That keeps i + j inside the array and gives a front-to-back
	 * Fisher-Yates shuffle. maxElement 0 gives an empty array.
	 */
	public static int[] shuffle(int maxElement) {

		int i, j;
		int element[] = new int[maxElement];

		for (i = 0; i < maxElement; i++)

			element[i] = i;

		for (i = 0; i < maxElement; i++)

		{
			j = randomInt(maxElement - i);

			int t1 = element[i];
			int t2 = element[i + j];

			element[i] = t2;
			element[i + j] = t1;
		}

		return element;
	}

	/**
	 * Always clears the whole screen to black first. A null splash, or one at most 1 pixel tall
	 * like loadImage's fallback, leaves just the black screen.
	 */
	public static void drawSplash(Canvas g, Bitmap splash, int x, int y, int anchor)
	{
		if ((splash == null) || (splash.getHeight() <= 1))

		{
			LntView.setColor(0x000000);
			LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
		}

		else

		{
			LntView.setColor(0);
			LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
			LntView.drawImage(g, splash, x, y, anchor);

		}
	}

	/**
	 * Fills and outlines the box, then draws zero-length black lines at its four corner points to
	 * cut the corners.
	 */
	public static void drawRoundedBox(Canvas g, Bitmap imgList[], int x, int y, int w, int h, int fgColor, int bgColor) {
		LntView.setColor(bgColor);

		LntView.fillRect(g, x, y, w, h);

		LntView.setColor(fgColor);

		LntView.drawRect(g, x, y, w, h);

		LntView.setColor(0x000000);

		LntView.drawLine(g, x, y, x, y);
		LntView.drawLine(g, x, y + h, x, y + h);
		LntView.drawLine(g, x + w, y, x + w, y);
		LntView.drawLine(g, x + w, y + h, x + w, y + h);
	}

	/**
	 * Takes the box height from the image height and draws a filled, outlined box of width w at x,
	 * y.
	 */
	public static void drawLozenge(Canvas g, Bitmap img, int x, int y, int w, int fgColor, int bgColor) {
		int i;
		int edgeWidth = img.getWidth() / 2;

		int edgeHeight = img.getHeight();

		i = edgeHeight;
		int h = i;

		LntView.setColor(bgColor);

		LntView.fillRect(g, x, y, w, h);

		LntView.setColor(fgColor);

		LntView.drawRect(g, x, y, w, h);

	}

	/**
	 * Draws img twice, each time clipped to a strip w/2 wide on one side of x, so the area from x
	 * - w/2 to x + w/2 is covered. The clip is then reset to the full screen, which discards any
	 * clip the caller had set.
	 */
	public static void drawLozenge(Canvas g, Bitmap img, int x, int y, int w, int h) {
		int edgeWidth = w / 2;

		LntView.setClip(g, x - edgeWidth, y, edgeWidth, h);

		LntView.drawImage(g, img, x - edgeWidth, y, 20);

		LntView.setClip(g, x, y, edgeWidth, h);

		LntView.drawImage(g, img, x + edgeWidth, y, 24);

		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
	}

	/**
	 * Row k is drawn at y + k from x - k to x + k, so the apex sits at (x, y) and the rows widen
	 * downward. It stops once the span reaches width; width 4 draws 3 rows, the last spanning x -
	 * 2 to x + 2.
	 */
	public static void drawUpTriangle(Canvas g, int x, int y, int width) {
		int xoffset = 0;
		int yoffset = 0;

		int h, w;
		h = y;

		for (w = 0; w < width; w++, h = y) {
			h += yoffset;
			LntView.drawLine(g, x + xoffset, h, x + w, h);

			if ((x + w - (x + xoffset)) >= width)

				break;

			xoffset--;
			yoffset++;
		}
	}

	/**
	 * Row k is drawn at y + k from x + k to x + width - k, so each row narrows by one pixel per
	 * side. It stops when the ends meet; width 4 draws 3 rows, ending at the single point x + 2.
	 */
	public static void drawDownTriangle(Canvas g, int x, int y, int width) {
		int xoffset = 0;
		int yoffset = 0;

		int h, w;
		h = y;
		for (w = width; w > 0; w--, h = y) {
			h += yoffset;
			LntView.drawLine(g, x + xoffset, h, x + w, h);

			if (x + w <= x + xoffset)

				break;

			xoffset++;
			yoffset++;
		}
	}

	/**
	 * Linear search that returns the first matching index, or -1 if the char is absent or the list
	 * is empty.
	 */
	public static int getCharIndex(char charToFind, char charList[])
	{
		int index = -1;

		int numberOfChars = charList.length;

		for (int i = 0; i < numberOfChars; i++)

			if (charToFind == charList[i])

			{
				index = i;
				break;
			}

		return index;
	}

	/**
	 * Treats a null value or the literal "0" as unset and returns defaultValue instead.
	 */
	public static String initializeJadParams(String jadValue, String defaultValue)
	{
		String retValue;

		if ((jadValue == null) || (jadValue.equals("0")))

			retValue = defaultValue;

		else
			retValue = jadValue;

		return retValue;
	}

	/**
	 * Turns a backslash followed by the letter u and four hex digits into the char they name; with
	 * digits 0041 the result is 'A'. A backslash not followed by u, or too close to the end, is
	 * copied unchanged. Non-hex digits make parseInt throw NumberFormatException to the caller.
	 */
	public static String convertUnicodeString(String s)

	{
		int i = 0;

		int numberOfChars = s.length();
		StringBuffer result = new StringBuffer();

		while (i < numberOfChars)

		{
			char c = s.charAt(i);

			if ((c == '\\') && (i + 6 <= numberOfChars) && (s.charAt(i + 1) == 'u')) {
				char unicodeChar = (char) Integer.parseInt(s.substring(i + 2, i + 2 + 4), 16);

				result.append(unicodeChar);

				i += 6;
			}

			else

			{
				result.append(c);
				i++;
			}
		}

		return result.toString();
	}

	/**
	 * Minutes are not capped at 60, and seconds are zero-padded to two digits, so 125500 ms gives
	 * 125 s and "2:05".
	 */
	public static String longTimeToMinsSeconds(long theTime) {
		long seconds = theTime / 1000;
		long m = seconds / 60;
		long s = seconds % 60;

		String ret = m + ":";

		if (s < 10)

			ret += "0";
		ret += s;

		return ret;
	}

	/***************************************************************************************************************************
	 *************************************************** Helper Functions
	 ***************************************************** there are just some handy functions
	 * which can be called from any part of the code as they a general usage
	 **************************************************************************************************************************/

	static void drawFancyBox(Canvas g, int x, int y, int w, int h) {
		// Later fills overwrite earlier ones, so the order gives the bevel. The grey row at y
		// replaces the top row of the white fill, and the black strips at x - 2 and x + w + 1 sit
		// outside the white side strips.
		LntView.setColor(0xffffff);
		LntView.fillRect(g, x, y, w, h);

		LntView.fillRect(g, x - 1, y + 1, 1, h - 2);
		LntView.fillRect(g, x + w, y + 1, 1, h - 2);

		LntView.setColor(0x000000);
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

	/**
	 * All four bounds are inclusive, so a point exactly on x2 or y2 counts as a hit.
	 */
	public static boolean hitTest(int x, int y, int x1, int y1, int x2, int y2) {
		if ((x >= x1) && (x <= x2) && (y >= y1) && (y <= y2))

			return true;

		return false;
	}

	/**
	 * Each row holds {x, y, width, height}, with inclusive edges, so a point at x + width still
	 * hits. The first matching row wins, and -1 means no row contains the point.
	 */
	public static int getPointerItem(int dataList[][], int x, int y)

	{
		int n = dataList.length;
		for (int i = 0; i < n; i++)

		{
			int x1 = dataList[i][0];
			int y1 = dataList[i][1];

			int x2 = x1 + dataList[i][2];
			int y2 = y1 + dataList[i][3];

			if ((x >= x1) && (x <= x2) && (y >= y1) && (y <= y2))

				return i;
		}

		return -1;
	}

	/**
	 * Draws the source region with LntView's mirror transform; drawHFlipImage makes the same call.
	 */
	public static void drawHozFlipImage(Canvas g, Bitmap gfx, int xDraw, int yDraw, int anchor, int imageX, int imageY,
			int imageWidth, int imageHeight) {
		LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR, xDraw, yDraw, anchor);
	}

	/**
	 * Mirroring plus a 180-degree rotation flips the region top to bottom; drawVFlipImage makes
	 * the same call.
	 */
	public static void drawVertFlipImage(Canvas g, Bitmap gfx, int xDraw, int yDraw, int anchor, int imageX, int imageY,
			int imageWidth, int imageHeight) {
		LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR_ROT180, xDraw, yDraw, anchor);
	}

	public static void drawHFlipImage(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY,
			int imageWidth, int imageHeight) {
		LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR, x, y, anchor);
	}

	public static void drawVFlipImage(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY,
			int imageWidth, int imageHeight) {
		LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_MIRROR_ROT180, x, y, anchor);
	}

	/**
	 * Applies only a 90-degree rotation transform, with no mirror.
	 */
	public static void drawHFlipRot90Image(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY,
			int imageWidth, int imageHeight) {
		LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_ROT90, x, y, anchor);
	}

	/**
	 * Applies only a 270-degree rotation transform, with no mirror.
	 */
	public static void drawHFlipRot270Image(Canvas g, Bitmap gfx, int x, int y, int anchor, int imageX, int imageY,
			int imageWidth, int imageHeight) {
		LntView.drawRegion(g, gfx, imageX, imageY, imageWidth, imageHeight, LntView.TRANS_ROT270, x, y, anchor);
	}

	public static void resetClip(Canvas g) {
		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
	}

}
