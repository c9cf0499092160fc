/*
 * Static drawing helpers that render onto an Android Canvas through one shared Paint, offering
 * rectangle, triangle, arc, image, pixel-array and text calls in the style of a MIDP Graphics API,
 * plus a D-pad key mapping. Every drawing method reads the static paint, so it must be created
 * before the first call, and the color, style and text alignment set on it carry over to later
 * calls. Outline methods switch the paint to STROKE and then back to FILL, so filled shapes rely
 * on FILL as the resting style. setClip and restoreClip share the saveClipe flag so at most one
 * Canvas save of their own is outstanding.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;

public class LntView  {

    public static LntView Lview = null;
    public static final int FACE_MONOSPACE = 32,
            FACE_PROPORTIONAL = 64;
     public static final int
            FACE_SYSTEM = 0;

    /**
     * Anchor bit flags combined with OR; drawImage reads HCENTER, RIGHT, VCENTER and BOTTOM from
     * them.
     */
    public static final int TOP = 16,
	    BASELINE = 64,
	    BOTTOM = 32,
	    HCENTER = 1,
	    VCENTER = 2,
	    LEFT = 4,
	    RIGHT = 8;

    public static final int
            DOTTED = 1,
            SOLID = 0;

     /**
      * Transform codes; drawRegion switches on these same values written as literals.
      */
     public static int TRANS_NONE = 0;
     public static int TRANS_MIRROR_ROT180 = 1;
     public static int TRANS_MIRROR = 2;
     public static int TRANS_ROT180 = 3;
     public static int TRANS_MIRROR_ROT270 = 4;
     public static int TRANS_ROT90 = 5;
     public static int TRANS_ROT270 = 6;

     public static int TRANS_MIRROR_ROT90 = 7;

    public static final int SIZE_SMALL = 8,
            SIZE_MEDIUM = 0,
            SIZE_LARGE = 16;
    public static final int STYLE_PLAIN = 0,
            STYLE_BOLD = 1,
            STYLE_ITALIC = 2;

    /**
     * Shared by every drawing and color method here; it is dereferenced without a null check, so
     * it must be assigned first.
     */
    public static Paint paint = null;

    /**
     * True while setClip has a Canvas.save of its own pending, which keeps save and restore paired
     * across repeated setClip calls.
     */
    public static boolean saveClipe = false;

     /**
      * Replaces the previous clip instead of intersecting with it: the earlier save is restored
      * first, so calling setClip twice clips only to the second rectangle. A failing restore is
      * ignored and the new save still happens.
      */
     public static void setClip(Canvas c, int x, int y, int width,
            int height) {

        if(saveClipe){
            try{
        c.restore();
            }catch(Exception e){}
        }
        c.save();
        c.clipRect(x, y, x + width, y + height);
        saveClipe=true;
    }

     /**
      * Pops the save made by setClip if one is pending; the flag is cleared either way so a later
      * setClip won't restore a save that no longer exists.
      */
     public static void restoreClip(Canvas c) {

        if(saveClipe){
            c.restore();

            }

            saveClipe=false;

    }

     public static void setColor(int R, int G, int B) {
        paint.setColor(Color.rgb(R, G, B));
    }

    /**
     * Parse cache for setColor(int): ss1 holds the last hex digit seen at each of six positions,
     * and R1 to B2 keep the channel parts computed from those digits.
     */
    static	String  s1 ="000000";
    static char ss[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    static char ss1[]=new char[6];
    static int R=0,G=0,B=0,R1=0,G1=0,B1=0, R2=0,G2=0,B2=0;

    /**
     * Splits res into RGB by turning it into lowercase hex and looking up each digit's value in
     * ss; a digit equal to the cached one in ss1 is skipped and the value from an earlier call is
     * reused. Example: 0xff8000 gives "ff8000", so R = 15*16+15 = 255, G = 8*16+0 = 128, B = 0. A
     * value whose hex form has eight digits (top four bits nonzero) skips the parsing and goes to
     * paint.setColor unchanged.
     */
    public static void setColor(int res)
	{

	    s1 = Integer.toHexString((int) res);
        s1=s1.toLowerCase();
        // Zero is handled on its own and gives opaque black.
        if(s1.equals("0"))
	{
            paint.setColor(Color.rgb(0,0,0));
        }
	else
	{
        // toHexString drops leading zeros; pad to six digits so the pairs line up as RRGGBB
        while(s1.length()<6) s1 = "0"+s1;
        if(s1.length()<=7)
	{

	   if(s1.length()>=1&&s1.charAt(0)!=ss1[0])
        {
            for(int i=0;i<ss.length;i++)
                if(s1.charAt(0)==ss[i])
                    {  R1=i*16; ss1[0]= s1.charAt(0); }
        }
        if(s1.length()>=2 )
	   {
           if(s1.charAt(1)!=ss1[1])
            for(int j=0;j<ss.length;j++)
                if(s1.charAt(1)==ss[j])
                    { R2=j;ss1[1]= s1.charAt(1); }
            }else {R2=0;}
          if(s1.length()>=3)
	   {
              if(s1.charAt(2)!=ss1[2])
                   for(int k=0;k<ss.length;k++)
                       if(s1.charAt(2)==ss[k])
                           { G1=k*16;ss1[2]= s1.charAt(2); }
           }else {G1=0;}
          if(s1.length()>=4)
	   {
              if(s1.charAt(3)!=ss1[3])
                   for(int j=0;j<ss.length;j++)
                       if(s1.charAt(3)==ss[j])
                           {G2=j;ss1[3]= s1.charAt(3); }
          }else{G2=0;}
          if(s1.length()>=5)

	   {
              if(s1.charAt(4)!=ss1[4])
                   for(int k=0;k<ss.length;k++)
                       if(s1.charAt(4)==ss[k])
                           { B1=k*16;ss1[4]= s1.charAt(4); }
          }else {B1=0;}

          if(s1.length()>=6)
	   {
              if(s1.charAt(5)!=ss1[5])
                   for(int j=0;j<ss.length;j++)
                       if(s1.charAt(5)==ss[j])
                           { B2=j;ss1[5]= s1.charAt(5);}
         }else {B2=0;}
    }

    // Six or seven digits: each channel is high-nibble part plus low-nibble part, and Color.rgb
    // sets alpha to 255.
    if(s1.length()<=7)
           {R=R1+R2;G=G1+G2;B=B1+B2;
           paint.setColor(Color.rgb(R, G, B));
           }
    else
    paint.setColor(res);
}
}

     /**
      * Uses the paint's current style; width and height become the right and bottom edges.
      */
     public static void fillRect(Canvas c, int x, int y, int width, int
            height) {
        c.drawRect(x, y, x + width, y + height, paint);
    }

     /**
      * Style is put back to FILL afterwards, not to whatever it was before the call.
      */
     public static void drawRect(Canvas c, int x, int y, int width, int
            height) {
        paint.setStyle(Paint.Style.STROKE);
        c.drawRect(x, y, x + width, y + height, paint);
        paint.setStyle(Paint.Style.FILL);
    }

     public static void fillTriangle(Canvas c, int x1, int y1, int x2,
            int y2, int x3, int y3) {
        // A closed path through the three points, so the fill covers the whole triangle.
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        path.offset(0, 0);
        c.drawPath(path, paint);
    }
     public static void drawTriangle(Canvas c, int x1, int y1, int x2,
            int y2, int x3, int y3) {
        // Three separate segments drawn with whatever style the paint has.
        c.drawLine(x1, y1, x2, y2, paint);
        c.drawLine(x2, y2, x3, y3, paint);
        c.drawLine(x1, y1, x3, y3, paint);

    }

     /**
      * The start angle is offset by 180 degrees and the sweep negated; with Android's
      * clockwise-from-3-o'clock angles, arcStart 0 and arcAngle 90 start at 9 o'clock and run
      * counter-clockwise to 6 o'clock. useCenter true draws a pie slice.
      */
     public static void fillArc(Canvas c, int x, int y, int width, int
            height, float arcStart, float arcAngle) {
        RectF r = new RectF();
        r.left = x;
        r.top = y;
        r.right = x + width;
        r.bottom = y + height;
        c.drawArc(r, 180+arcStart, -arcAngle, true, paint);

    }

     public static void drawArc(Canvas c, int x, int y, int width, int
            height, float arcStart, float arcAngle) {
        RectF r = new RectF();
        r.left = x;
        r.top = y;
        r.right = x + width;
        r.bottom = y + height;
        paint.setStyle(Paint.Style.STROKE);
        // useCenter false draws only the curve, with no radii to the centre.
        c.drawArc(r, 180+arcStart, -arcAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
    }

     public static void fillRoundRect(Canvas c, int x, int y, int width,
            int height, float xradius, float yradius) {
	RectF rect = new RectF();
	rect.left = x;
	rect.top = y;
	rect.right = x + width;
	rect.bottom = y + height;
	c.drawRoundRect(rect, xradius, yradius, paint);
    }
     public static void drawRoundRect(Canvas c, int x, int y, int width,
            int height, float xradius, float yradius) {
	RectF rect = new RectF();
	rect.left = x;
	rect.top = y;
	rect.right = x + width;
	rect.bottom = y + height;
	paint.setStyle(Paint.Style.STROKE);
	c.drawRoundRect(rect, xradius, yradius, paint);
	paint.setStyle(Paint.Style.FILL);
    }
     public static void drawLine(Canvas c, int x1, int y1, int x2, int y2) {
	c.drawLine(x1, y1, x2, y2, paint);

    }

     public static void Repaint() {

    }

     public void Repaint(int x, int y, int w, int h) {

    }

     public static void getRGB(Bitmap bb, int rgb[], int offset, int
            scanlength,
            int x, int y,
            int w, int h) {
	// An empty area returns silently; the region must fit a fixed 240x320 area whatever bb's real
	// size, the absolute scanlength must cover w, and the first and last rows must land inside rgb
	// before Bitmap.getPixels is called.
	if (w <= 0 || h <= 0)
	    return;

	if (x < 0 || y < 0 || (x + w) > 240 || (y + h) > 320)
	    throw new IllegalArgumentException("Specified area exceeds bounds of image");

	if ((scanlength >= 0 ? scanlength : -scanlength) < w)
	    throw new IllegalArgumentException("abs value of scanlength is less than width");

	if (rgb == null)
	    throw new NullPointerException("null rgbData");

	if (offset < 0 || (offset + w) > rgb.length)
	    throw new ArrayIndexOutOfBoundsException();

	// Example: offset 0, scanlength 10, w 10, h 5 needs rgb.length of at least 4*10 + 0 + 10 = 50.
	if (scanlength < 0 && ((h - 1) * scanlength) + offset < 0 || (scanlength >= 0 && ((h - 1) * scanlength) + offset + w > rgb.length))
	    throw new ArrayIndexOutOfBoundsException();

	bb.getPixels(rgb, offset, scanlength, x, y, w, h);

    }
     public static void drawRGB(Canvas g, int rgbData[], int offset, int scanlength, int x,
            int y, int width, int height, boolean processAlpha) {
	if (rgbData == null)
	    throw new NullPointerException();

	// Zero width or height draws nothing; negative sizes fall to the bounds check below.
	if (width == 0 || height == 0)
	    return;

	int l = rgbData.length;
	if (width < 0 || height < 0 || offset < 0 || offset >= l || ((scanlength < 0) && (((height - 1) * scanlength) < 0))
		|| ((scanlength >= 0) && (((height - 1) * scanlength) + width - 1) >= l))
	    throw new ArrayIndexOutOfBoundsException();

	// Rows are packed contiguously so the array can back a width x height bitmap, while each
	// source row starts scanlength past the previous one.
	int rgb[] = new int[width * height];

	int transparencyMask;
	if (processAlpha)
	{
	    transparencyMask = 0;
	}
	else
	{
	    // With processAlpha false every pixel is ORed with 0xff000000, forcing it opaque:
	    // 0x00ff0000 becomes 0xffff0000. With true the source alpha is kept.
	    transparencyMask = 0xff000000;
	}
	for (int row = 0; row < height; row++)
	{
	    for (int col = 0; col < width; col++)
	    {
		rgb[(row * width) + col] = rgbData[offset + col] | transparencyMask;
	    }
	    offset += scanlength;
	}
	rgbData = null;

	// Both branches pick ARGB_8888, so alpha is always stored; a new bitmap is built on every
	// call.
	Bitmap img = Bitmap.createBitmap(rgb, width, height, true ? Bitmap.Config.ARGB_8888
		: Bitmap.Config.ARGB_8888);

	g.drawBitmap(img, x, y,paint);
    }

     public static void drawRegion(Canvas c, Bitmap src, int x_src,
            int y_src, int width, int	height,
	    int transform, int x_dest, int y_dest, int anchor) {

	// Crops (x_src, y_src, width, height) from src and applies the transform in one
	// Bitmap.createBitmap call; the result is drawn with its top-left at x_dest, y_dest and anchor
	// is not read. Rotations are pre-concatenated after the x-flip, so they are applied to points
	// before the flip.
	Matrix matrix = new Matrix();
	switch (transform) {
	case 1: // TRANS_MIRROR_ROT180
	    matrix.preScale(-1f, 1f);
	    matrix.preRotate(-180f);
	    break;
	case 2: // TRANS_MIRROR
	    matrix.preScale(-1f, 1f);
	    break;
	case 3: // TRANS_ROT180
	    matrix.preRotate(180f);
	    break;
	case 4: // TRANS_MIRROR_ROT270
	    matrix.preScale(-1f, 1f);
	    matrix.preRotate(-270f);
	    break;
	case 5: // TRANS_ROT90
	    matrix.preRotate(90f);
	    break;
	case 6: // TRANS_ROT270
	    matrix.preRotate(270f);
	    break;
	case 7: // TRANS_MIRROR_ROT90
	    matrix.preScale(-1f, 1f);
	    matrix.preRotate(-90f);
	    break;
	// Any other code, TRANS_NONE included, copies the region untransformed.
	default:
	    break;
	}
	Bitmap flip = Bitmap.createBitmap(src, x_src, y_src, width, height,
		matrix, true);

	c.drawBitmap(flip, (float) x_dest, (float) y_dest, paint);

    }

     public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, int anchor){

    	// Any exception, for example from a null bitmap, is swallowed and nothing is drawn.
    	try{

         // x and y are shifted so the anchor point lands on (x, y): a 100-pixel-wide bitmap with
         // HCENTER at x = 120 is drawn from x = 70. TOP, LEFT and BASELINE need no shift.
         if ((anchor & HCENTER) !=0) {
            // hcenter
            x -=bitmap.getWidth() >> 1;
        } else if ((anchor & RIGHT) !=0) {
            // right
            x -= bitmap.getWidth();
        }

        if ((anchor & VCENTER) !=0) {
            // vcenter
            y -=bitmap.getHeight() >> 1;
        } else if ((anchor & BOTTOM) !=0) {
            // bottom
            y -= bitmap.getHeight();
        }

      canvas.drawBitmap(bitmap, x, y, paint);
    }catch(Exception e){};

    }

     public static void drawString(Canvas c, String text, int x_, int y_,
            Paint.Align align) {
        // The alignment stays set on the shared paint for later text.
        paint.setTextAlign(align);
        c.drawText(text, x_, y_, paint);

    }

     /**
      * Fixed values, not read from the canvas; the width and height below are 0 only for a null
      * canvas.
      */
     public static int getClipX(Canvas g) {
	return 1;
    }

     public static int getClipY(Canvas g) {
	return 1;
    }

     public static int getClipWidth(Canvas g) {
	return g != null ? 480 : 0;
    }

     public static int getClipHeight(Canvas g) {
	return g != null ? 800 : 0;
    }

     /**
      * Here width and height go straight to Canvas.clipRect as right and bottom edges, with no
      * save, so the clip intersects the current one until a Canvas restore; an exception is logged
      * and leaves the clip as it was.
      */
     public static void clipRect(Canvas c, int x, int y, int width, int height) {
       try{
            c.clipRect(x, y, width, height);
        }catch(Exception e){
            Log.d("fling", "clipRect Exception");

        }
    }

     // maps D-pad key codes to MIDP game action codes
     public static int getGameAction(int keyCode) {
	int gameAction;

	switch (keyCode) {
	case KeyEvent.KEYCODE_DPAD_LEFT:
	    gameAction = 2;
	    break;

	case KeyEvent.KEYCODE_DPAD_RIGHT:
	    gameAction = 5;
	    break;

	case KeyEvent.KEYCODE_DPAD_UP:
	    gameAction = 1;
	    break;

	case KeyEvent.KEYCODE_DPAD_DOWN:
	    gameAction = 6;
	    break;

	case KeyEvent.KEYCODE_DPAD_CENTER:
	    gameAction = 8;
	    break;

	// Any other key, including number keys, yields -1.
	default:
	    gameAction = -1;

	}

	return gameAction;
    }

}
