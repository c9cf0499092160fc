/*
 * Adapts MIDP-style drawing calls onto an Android Canvas through one static Paint that every
 * method shares, so a colour set by setColor or an alignment set by drawString carries over to
 * later draws. Outline methods switch that Paint to stroke and back to fill, leaving fill as the
 * resting style the fill methods rely on. setClip and restoreClip pair Canvas save and restore
 * through the saveClipe flag, so a new clip replaces the previous one instead of nesting. Pixel
 * helpers copy between Bitmaps and int arrays, drawRegion and drawImage place Bitmaps by transform
 * code and anchor bits, and getGameAction turns D-pad key codes into action numbers.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;

public class LntView {
	/**
	 * Anchor bits that callers OR together; drawImage reads only HCENTER, RIGHT, VCENTER and
	 * BOTTOM.
	 */
	public static final int HCENTER = 1;
	public static final int BOTTOM = 32;
	public static final int LEFT = 4;
	public static final int VCENTER = 2;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BASELINE = 64;
	public static final int STYLE_PLAIN=0;
	public static final int STYLE_BOLD=1;
	public static final int STYLE_ITALIC=2;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int SIZE_LARGE = 16;
	public static final int SOLID = 0;
	public static final int DOTTED = 1;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int FACE_SYSTEM = 0;
	public static LntView Lview = null;

	/**
	 * Null here, and every drawing method uses it, so it has to be assigned before the first draw.
	 */
	public static Paint paint = null;
	/**
	 * Transform codes matched by drawRegion's switch, e.g. TRANS_ROT90 is case 5, a 90 degree
	 * rotation.
	 */
	public static int TRANS_MIRROR = 2;
	public static int TRANS_MIRROR_ROT180 = 1;
	public static int TRANS_MIRROR_ROT270 = 4;
	public static int TRANS_MIRROR_ROT90 = 7;
	public static int TRANS_NONE = 0;
	public static int TRANS_ROT180 = 3;
	public static int TRANS_ROT270 = 6;
	public static int TRANS_ROT90 = 5;
	/**
	 * True while a save made by setClip is still on the canvas stack.
	 */
	public static boolean saveClipe = false;
	/**
	 * Lowercase hex digits, each at the index equal to its value.
	 */
	static char ss[] = new char[] {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	/**
	 * Digits of the last colour setColor(int) decoded; a position whose digit repeats skips the
	 * lookup and keeps its earlier R1..B2 part.
	 */
	static char[] ss1= new char[6];
	static String s1="000000";
	/**
	 * R1, G1, B1 hold each channel's high digit times 16 and R2, G2, B2 its low digit; R, G and B
	 * are their sums.
	 */
	static int R=0,G=0,B=0,R1=0,G1=0,B1=0,R2=0,G2=0,B2=0;

	public static void setClip(Canvas g,int x,int y,int width,int height)
	{
		try
		{
			// Pops the previous setClip save first so clips replace rather than intersect; a
			// failing restore is ignored.
			if(saveClipe){g.restore();}
		}catch(Exception ex){}
		g.save();
		g.clipRect(x, y, x+width, y+height);
		saveClipe=true;
	
	}
	public static void restoreClip(Canvas g)
	{
		if(saveClipe)g.restore();
		saveClipe=false;
	}
	
	public static void setColor(int R, int G, int B) {
		paint.setColor(Color.rgb(R, G, B));
	}
	/**
	 * Decodes rgb as hex text one digit at a time, e.g. 0x1a2b3c gives "1a2b3c", so R=1*16+10=26,
	 * G=43, B=60; zero goes straight to black.
	 */
	public static void setColor(int rgb) { 	
		
		s1=Integer.toHexString(rgb);
		s1 = s1.toLowerCase();
		int i = 0;
		if(s1.equals("0"))
		{
		
			paint.setColor(Color.rgb(0, 0, 0));
		}
		else
		{
			// Left-pads to six digits, e.g. 0xff becomes "0000ff", which decodes to pure blue.
			if(s1.length()<6) s1="000000".substring(s1.length())+s1;
			if(s1.length()<=7)
			{
				
			
			if(s1.length()>=1)
			{		
				if(s1.charAt(0)!=ss1[0])
				{
					 for ( i = 0; i < ss.length; i++) 
					{						
						if(s1.charAt(0)==ss[i])
						{
							R1=(i*16);
							ss1[0]=s1.charAt(0);
							break;
						}
					}
				}
			}
		
			if(s1.length()>=2)
			{
				if(s1.charAt(1)!=ss1[1])
				{
					for ( i = 0; i < ss.length; i++) 
					{
						if(s1.charAt(1)==ss[i])
						{
							R2=i;
							ss1[1]=s1.charAt(1);
							break;
						}
					}
				}
			}
			else{R2=0;}
			if(s1.length()>=3)
			{
				if(s1.charAt(2)!=ss1[2])
				{
					for ( i = 0; i < ss.length; i++) 
					{
						if(s1.charAt(2)==ss[i])
						{
							G1=(i*16);
							ss1[2]=s1.charAt(2);
							break;
						}
					}
				}
			}
			else{G1=0;}
			if(s1.length()>=4)
			{
				if(s1.charAt(3)!=ss1[3])
				{
					for ( i = 0; i < ss.length; i++) 
					{
						if(s1.charAt(3)==ss[i])
						{
							G2=i;
							ss1[3]=s1.charAt(3);
							break;
						}
					}
				}
			}
			else{G2=0;}
			if(s1.length()>=5)
			{
				if(s1.charAt(4)!=ss1[4])
				{
					for ( i = 0; i < ss.length; i++) 
					{
						if(s1.charAt(4)==ss[i])
						{
							B1=(i*16);
							ss1[4]=s1.charAt(4);
							break;
						}
					}
				}
			}
			else{B1=0;}
			if(s1.length()>=6)
			{
				if(s1.charAt(5)!=ss1[5])
				{
					for ( i = 0; i < ss.length; i++) 
					{
						if(s1.charAt(5)==ss[i])
						{
							B2=i;
							ss1[5]=s1.charAt(5);
							break;
						}
					}
				}
			}
			else{B2=0;}
			
			}
			// Eight-digit text, which every negative int produces, is handed to Paint as is, alpha
			// included.
			if(s1.length()<=7)
			{

			R=R1+R2;
			G=G1+G2;
			B=B1+B2;	
		
			
		
			paint.setColor(Color.rgb(R, G, B));
					
			}
			else
				paint.setColor(rgb);
		}

	}

	/**
	 * Draws in whatever style the paint holds, which the outline methods leave as fill.
	 */
	public static void fillRect(Canvas g,int x, int y, int width, int height) {
		g.drawRect(x, y, x + width, y + height, paint);
	}
	
	public static void drawRect(Canvas g,int x, int y, int width, int height) {
		// Stroke is set only for this call and fill restored, since the fill methods share this
		// paint.
		paint.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public static void fillTriangle(Canvas g,int x1, int y1, int x2, int y2, int x3, int y3) {
		Path pa = new Path();
		pa.moveTo(x1, y1);
		pa.lineTo(x2, y2);
		pa.lineTo(x3, y3);
		pa.close();
		pa.offset(0, 0);
		g.drawPath(pa, paint);
	}
	
	public static void drawTriangle(Canvas g,int x1, int y1, int x2, int y2, int x3, int y3) {
		g.drawLine(x1, y1, x2, y2, paint);
		g.drawLine(x2, y2, x3, y3, paint);
		g.drawLine(x1, y1, x3, y3, paint);
	}
	
	/**
	 * Turns the start by 180 degrees and negates the sweep, so startAngle 0 with angle 90 becomes
	 * start 180, sweep -90; true joins the ends to the centre, giving a pie slice.
	 */
	public static void fillArc(Canvas g,int x, int y, int width, int height, float startAngle, float angle) {
		RectF r = new RectF();
		r.left = x;
		r.top = y;
		r.right = x + width;
		r.bottom = y + height;
		g.drawArc(r, startAngle + 180, -angle, true, paint);
		
	}
	
	public static void drawArc(Canvas g,int x, int y, int width, int height, float startAngle, float angle) {
		RectF r = new RectF();
		r.left = x;
		r.top = y;
		r.right = x + width;
		r.bottom = y + height;
		paint.setStyle(Paint.Style.STROKE);
		// false leaves the arc open, with no lines to the centre.
		g.drawArc(r, startAngle + 180, -angle, false, paint);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public static void fillRoundRect(Canvas g,int x, int y, int width, int height, float arcWidth, float arcHeight) {
		RectF rect = new RectF();
		rect.left = x;
		rect.top = y;
		rect.right = x + width;
		rect.bottom = y + height;
		g.drawRoundRect(rect, arcWidth, arcHeight, paint);
		
	}
	
	public static void drawRoundRect(Canvas g,int x, int y, int width, int height, float arcWidth, float arcHeight) {
		RectF rect = new RectF();
		rect.left = x;
		rect.top = y;
		rect.right = x + width;
		rect.bottom = y + height;
		paint.setStyle(Paint.Style.STROKE);
		g.drawRoundRect(rect, arcWidth, arcHeight, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public static void drawLine(Canvas g,int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2, paint);
	}

	public static void Repaint() {
	}
	
	public void Repaint(int arg1, int arg2, int arg3, int arg4) {
	}
	
	/**
	 * Copies pixels from bb into rgbData, with scanlength entries between row starts; a negative
	 * scanlength writes rows backwards through the array.
	 */
	public static void getRGB(Bitmap bb, int[] rgbData, int offset,
			int scanlength, int x, int y, int width, int height) {
		
		// an empty or negative area copies nothing
		boolean trivial = (width <= 0 || height <= 0);
		if (!trivial) {
			// The area must lie inside a fixed 240 by 320 region.
			if (x < 0 || y < 0 || (x + width) > 240 || (y + height) > 320)
				throw new IllegalArgumentException("Specified area exceeds bounds of image");

	
			int absScanlength = (scanlength >= 0) ? scanlength : -scanlength;
			if (absScanlength < width)
				throw new IllegalArgumentException("abs value of scanlength is less than width");

	
			if (rgbData == null)
				throw new NullPointerException("null rgbData");

	
			if (offset < 0 || (offset + width) > rgbData.length)
				throw new ArrayIndexOutOfBoundsException();
			
			if (scanlength < 0 ) {
	
				// The last row starts lowest in the array here, e.g. offset 20, height 3,
				// scanlength -10 puts it at 0, the smallest allowed.
				if (offset + (height - 1) * scanlength < 0)
					throw new ArrayIndexOutOfBoundsException();
			} else {

		
				// The last row's end must fit, e.g. offset 0, height 3, scanlength 10, width 8
				// needs a length of at least 28.
				if (offset + (height - 1) * scanlength + width > rgbData.length)
			
					throw new ArrayIndexOutOfBoundsException();
			}
		bb.getPixels(rgbData, offset, scanlength, x, y, width, height);
		}	
	}
		/**
		 * Packs rgbData rows into a tight width*height array, wraps it in an ARGB_8888 Bitmap and
		 * draws it at x, y.
		 */
		public static void drawRGB(Canvas g, int[] rgbData,int offset, int scanlength,
	            int x, int y, int width, int height, boolean processAlpha) {

	        if (rgbData == null)
	        {
	            throw new NullPointerException();
	        }


	        // A zero size returns before the bounds checks, so a bad offset is not reported then.
	        if (width == 0 || height == 0)
	        {
	            return;
	        }

	        int l;
	        if ((l = rgbData.length) <= 0 || width <  0 || height < 0 || offset < 0
	                || offset >= l || !((scanlength >= 0 || offset + (height - 1) * scanlength >= 0)
	                        && (scanlength < 0 || offset + (height - 1) * scanlength + width - 1 < l)))
	        {
	            throw new ArrayIndexOutOfBoundsException();
	        }


	        int[] copy = new int[width * height];
	        int index = 0;

	        // Without processAlpha every pixel is ORed with 0xff000000 and drawn opaque; with it
	        // each pixel keeps its own alpha.
	        int al = 0 ;
	        if(processAlpha)
	        	al =0;
	        else
	        	al = 0xff000000;
	        for (int i = 0; i < height; i++) {
	            for (int j = 0; j < width; j++) {
	                // Rows are read scanlength apart but written width apart, e.g. width 2,
	                // scanlength 4, offset 0 reads entries 0,1 then 4,5 into copy 0..3.
	                copy[index + j] = rgbData[offset + j] | al;
	            }
	            index += width;
	            offset += scanlength;
	        }
	        rgbData = null;
	        Bitmap img = Bitmap.createBitmap(copy, width, height,Bitmap.Config.ARGB_8888);
	        g.drawBitmap(img, x, y,paint);

	    }
	
	/**
	 * Cuts the area at x_src, y_src out of src, applies the matrix for the transform code and
	 * draws the result with its top-left at x_dest, y_dest.
	 */
	public static void drawRegion(Canvas g,Bitmap src, int x_src, int y_src, 
			int width, int height, int transform, int x_dest, int y_dest, int anchor){
		Matrix matrix=new Matrix();
		switch (transform) {
		// Mirror cases pre-scale x by -1 before rotating; code 0 and unknown codes leave the
		// identity matrix.
		case 1:
			matrix.preScale(-1, 1);
			matrix.preRotate(-180);
			break;
		case 2:
			matrix.preScale(-1, 1);
			break;
		case 3:
			matrix.preRotate(180);
			break;
		case 4:
			matrix.preScale(-1, 1);
			matrix.preRotate(-270);
			break;
		case 5:
			matrix.preRotate(90);
			break;
		case 6:
			matrix.preRotate(270);
			break;
		case 7:
			matrix.preScale(-1, 1);
			matrix.preRotate(-90);
			break;
		default:
			break;
		}
		// With a 90 or 270 degree rotation the new bitmap's width and height are swapped.
		Bitmap flip=Bitmap.createBitmap(src, x_src, y_src, width, height, matrix, true);
		g.drawBitmap(flip, x_dest, y_dest,paint);	
		
	}
	public static void drawImage(Canvas g,Bitmap bmp, int x, int y, int anchor) {
	 // Any exception thrown while positioning or drawing is swallowed, and nothing is drawn.
	 try
     {
  
		// HCENTER wins over RIGHT and VCENTER over BOTTOM; other bits leave the point as given,
		// e.g. a 40 by 20 bitmap anchored HCENTER|BOTTOM at 100,200 is drawn from 80,180.
		if ((anchor & HCENTER) != 0) {
			x -= (bmp.getWidth() >> 1);
		} else if ((anchor & RIGHT) != 0) {
			x -= bmp.getWidth();
		}
		if ((anchor & VCENTER) != 0) {
			y -= (bmp.getHeight() >> 1);
		} else if ((anchor & BOTTOM) != 0) {
		y -= bmp.getHeight();
		}
         g.drawBitmap(bmp, x, y,paint);
        }catch(Exception e){};
	
	}
	
	public static void drawString(Canvas g,String str, int xStart, int yStart, Paint.Align align) {
		// The alignment stays on the shared paint for later text.
		paint.setTextAlign(align);
		g.drawText(str, xStart, yStart, paint);
	}
	
	public static int getClipX(Canvas g) {
		return 1;
	}
	
	public static int getClipY(Canvas g) {
		return 1;
	}
	
	public static int getClipWidth(Canvas g) {
		return(g!=null)?480:0;
		}
	
	public static int getClipHeight(Canvas g) {
		return(g!=null)?854:0;
	}
	
	
	public static void clipRect(Canvas g,int x, int y, int width, int height) {

		try {
			// Narrows the clip without a save, so it lasts until the canvas is restored past it; a
			// failure is only logged.
			g.clipRect(x, y, x + width, y + height);
		} catch (Exception e) {
			Log.d("fling","clipRect Exception");
		}
	}
	// Maps D-pad key codes to MIDP game action codes
	public static int getGameAction(int keyCode) {
		// Any key other than the five D-pad codes returns -1.
		int Key = -1;

	switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				Key = 2;
			 break;
			case KeyEvent.KEYCODE_DPAD_RIGHT :
				Key = 5;
			 break;
			case KeyEvent.KEYCODE_DPAD_UP:
				Key = 1;
				 break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				Key = 6;
				 break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				Key = 8;
				 break;
			default:
				break;
		}
	return Key;
	}
			
}
