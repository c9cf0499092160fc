/*
 * Static drawing helpers over an Android Canvas that share one static paint, which starts null and
 * must be assigned before any colour or draw call. Callers set a colour, then fill or draw;
 * drawRect, drawArc and drawRoundRect switch paint to STROKE only for their own call. setClip and
 * restoreClip use the saveClipe flag so that at most one of their saves is pending on the canvas
 * stack. drawRegion maps the TRANS codes to a Matrix, drawImage applies anchor bits, getRGB and
 * drawRGB move ARGB pixels between bitmaps and int arrays, and getGameAction maps D-pad keys to
 * action numbers.
 */
package com.evsatix.fling.buzz;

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
    public static LntView Lview;
    /**
     * Transform codes; drawRegion switches on these same numbers, so TRANS_ROT90 (5) becomes a
     * 90-degree rotation and TRANS_MIRROR (2) a horizontal flip.
     */
    public static int
            TRANS_NONE = 0,
            TRANS_ROT90 = 5,
            TRANS_ROT180 = 3,
            TRANS_ROT270 = 6,
            TRANS_MIRROR = 2,
            TRANS_MIRROR_ROT90 = 7,
            TRANS_MIRROR_ROT180 = 1,
            TRANS_MIRROR_ROT270 = 4;


    public final static int SOLID = 0;
    public final static int DOTTED = 1;

    public final static int
            STYLE_PLAIN = 0,
            STYLE_BOLD = 1,
            STYLE_ITALIC = 2,

    SIZE_SMALL = 8,
            SIZE_MEDIUM = 0,
            SIZE_LARGE = 16,

    FACE_SYSTEM = 0,
            FACE_MONOSPACE = 32,
            FACE_PROPORTIONAL = 64;
    /**
     * Shared by every draw and text method here, so colour, style and text alignment set by one
     * call carry over into the next.
     */
    public static Paint paint = null;


    /**
     * Anchor bits for drawImage; HCENTER wins over RIGHT and VCENTER over BOTTOM, and LEFT, TOP or
     * BASELINE leave the given point as the top-left corner.
     */
    public final static int
            HCENTER = 1,
            VCENTER = 2,
            LEFT = 4,
            RIGHT = 8,
            TOP = 16,
            BOTTOM = 32,
            BASELINE = 64;


    /**
     * True while a save made by setClip is still on the canvas stack and has not been restored.
     */
    public static boolean saveClipe = false;

    public static void setClip(Canvas g, int x, int y, int w, int h) {
        // Restoring the earlier save first makes a new setClip replace the previous one instead of
        // narrowing it, and keeps only one save outstanding; a failed restore is ignored.
        if (saveClipe)
            try {
                g.restore();
            } catch (Exception e) {
            }
        g.save();
        g.clipRect(x, y, x + w, y + h);
        saveClipe = true;

    }

    /**
     * Pops the save made by setClip; with no save pending it only clears the flag, so a second
     * call does not unbalance the canvas stack.
     */
    public static void restoreClip(Canvas g) {
        if (saveClipe)
            g.restore();
        saveClipe = false;
    }

    /**
     * Hex digit table: a character's index is its value, so 'c' sits at 12.
     */
    static char[] ss = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Last digit character parsed for each of the six colour positions; it starts as zero chars,
     * so the first call parses every digit.
     */
    static char[] ss1 = new char[6];
    static String s1 = "000000";
    /**
     * Colour parts kept between setColor calls: R1, G1 and B1 hold 16 times the high digit and R2,
     * G2 and B2 the low digit, and a position is parsed again only when its character differs from
     * ss1.
     */
    static int R = 0, G = 0, B = 0, R1 = 0, G1 = 0, B1 = 0, R2 = 0, G2 = 0,
            B2 = 0;

    public static void setColor(int red, int green, int blue) {
        paint.setColor(Color.rgb(red, green, blue));
    }

    /**
     * Rebuilds red, green and blue from the hex text of colour. For 0xff8000 the text is "ff8000":
     * R1 = 16 * 15 = 240 and R2 = 15 give R = 255, G = 128 + 0 = 128 and B = 0, so the paint gets
     * rgb(255, 128, 0). Values that need eight hex digits, such as ones with an alpha byte, skip
     * the parse and go straight to paint.setColor with their alpha kept.
     */
    public static void setColor(int colour) {
        int i;
        s1 = Integer.toHexString(colour);
        s1 = s1.toLowerCase();

        if (s1.equals("0")) {
            paint.setColor(Color.rgb(0, 0, 0));
        } else {
            // Left-pads with zeros to six digits: "ff" becomes "0000ff", which parses as 0, 0,
            // 255.
            if (s1.length() < 6) s1 = "000000".substring(s1.length()) + s1;
            if (s1.length() <= 7) {

                if (s1.length() >= 1) {
                    // The lookup is skipped when this digit matches the one cached in ss1, reusing
                    // R1 from an earlier call.
                    if (s1.charAt(0) != ss1[0]) {
                        for (i = 0; i < ss.length; i++) {
                            if (s1.charAt(0) == ss[i]) {
                                R1 = 16 * i;
                                ss1[0] = s1.charAt(0);
                            }
                        }
                    }
                }

                if (s1.length() >= 2) {
                    if (s1.charAt(1) != ss1[1])
                        for (i = 0; i < ss.length; i++) {
                            if (s1.charAt(1) == ss[i]) {
                                R2 = i;
                                ss1[1] = s1.charAt(1);
                            }
                        }
                } else
                    R2 = 0;
                if (s1.length() >= 3) {
                    if (s1.charAt(2) != ss1[2])
                        for (i = 0; i < ss.length; i++) {
                            if (s1.charAt(2) == ss[i]) {
                                G1 = 16 * i;
                                ss1[2] = s1.charAt(2);
                            }
                        }
                } else
                    G1 = 0;

                if (s1.length() >= 4) {
                    if (s1.charAt(3) != ss1[3])
                        for (i = 0; i < ss.length; i++) {
                            if (s1.charAt(3) == ss[i]) {
                                G2 = i;
                                ss1[3] = s1.charAt(3);
                            }
                        }
                } else
                    G2 = 0;

                if (s1.length() >= 5) {
                    if (s1.charAt(4) != ss1[4]) {
                        for (i = 0; i < ss.length; i++)
                            if (s1.charAt(4) == ss[i]) {
                                B1 = 16 * i;
                                ss1[4] = s1.charAt(4);
                            }
                    }
                } else
                    B1 = 0;

                if (s1.length() >= 6) {
                    if (s1.charAt(5) != ss1[5]) {
                        for (i = 0; i < ss.length; i++)
                            if (s1.charAt(5) == ss[i]) {
                                B2 = i;
                                ss1[5] = s1.charAt(5);
                            }
                    }
                } else
                    B2 = 0;
            }
            if (s1.length() <= 7) {

                // Each part is its high digit times 16 plus its low digit, so it stays within 0 to
                // 255.
                R = R1 + R2;
                G = G1 + G2;

                B = B1 + B2;
                paint.setColor(Color.rgb(R, G, B));
            } else {
                paint.setColor(colour);
            }
        }
    }

    /**
     * Uses whatever style paint has, FILL unless a caller changed it; the right and bottom edges
     * are x + w and y + h.
     */
    public static void fillRect(Canvas g, int x, int y, int w, int h) {
        g.drawRect(x, y, x + w, y + h, paint);
    }

    public static void drawRect(Canvas g, int x, int y, int w, int h) {
        // Outline only for this rectangle; afterwards the style is set to FILL, whatever it was
        // before.
        paint.setStyle(Paint.Style.STROKE);
        g.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public static void fillTriangle(Canvas g, int x1, int y1, int x2, int y2,
                                    int x3, int y3) {
        // A closed three-point path, drawn with the paint's current style, normally FILL.
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        path.offset(0, 0);
        g.drawPath(path, paint);
    }

    public static void drawTriangle(Canvas g, int x1, int y1, int x2, int y2,
                                    int x3, int y3) {
        // Three separate lines with the paint's current colour and width; the style is not
        // changed.
        g.drawLine(x1, y1, x2, y2, paint);
        g.drawLine(x2, y2, x3, y3, paint);
        g.drawLine(x1, y1, x3, y3, paint);
    }

    public static void fillArc(Canvas g, int x, int y, int w, int h, float st,
                               float sw) {
        RectF r = new RectF();
        r.left = x;
        r.top = y;
        r.right = x + w;
        r.bottom = y + h;
        // Angles are turned half a circle and the sweep is negated, so st = 0, sw = 90 starts at
        // the left edge (Android's 180 degrees) and sweeps counter-clockwise to the bottom; true
        // closes the arc through the centre as a wedge.
        int c = 180;
        g.drawArc(r, st + c, -sw, true, paint);
    }

    public static void drawArc(Canvas g, int x, int y, int w, int h, float st,
                               float sw) {
        RectF r = new RectF();
        r.left = x;
        r.top = y;
        r.right = x + w;
        r.bottom = y + h;
        // Same angle mapping as fillArc, but stroked and without lines to the centre.
        int c = 180;
        paint.setStyle(Paint.Style.STROKE);
        g.drawArc(r, st + c, -sw, false, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public static void fillRoundRect(Canvas g, int x, int y, int w, int h,
                                     float aw, float ah) {
        RectF r = new RectF();
        r.left = x;
        r.top = y;
        r.right = x + w;
        r.bottom = y + h;
        // aw and ah are used as the corner radii along x and y.
        g.drawRoundRect(r, aw, ah, paint);
    }

    public static void drawRoundRect(Canvas g, int x, int y, int w, int h,
                                     float aw, float ah) {
        RectF r = new RectF();
        r.left = x;
        r.top = y;
        r.right = x + w;
        r.bottom = y + h;
        paint.setStyle(Paint.Style.STROKE);
        g.drawRoundRect(r, aw, ah, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public static void drawLine(Canvas g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2, paint);
    }

    public static void Repaint() {
    }

    public void Repaint(int x, int y, int w, int h) {
    }



    /**
     * Copies a width by height block at (x, y) of bb into argb from offset, stepping scanlength
     * entries per row. The block must lie inside a fixed 240 by 320 area whatever size bb has, and
     * a zero or negative width or height returns without copying.
     */
    public static void getRGB(Bitmap bb, int[] argb, int offset, int scanlength, int x, int y, int width, int height) {


        if (width <= 0 || height <= 0) {
            return;
        }
        if (x < 0 || y < 0 || x + width > 240 || y + height > 320) {
            throw new IllegalArgumentException(
                    "Specified area exceeds bounds of image");
        }
        // The absolute scanlength must cover one full row so rows don't overlap.
        if ((scanlength < 0 ? -scanlength : scanlength) < width) {
            throw new IllegalArgumentException(
                    "abs value of scanlength is less than width");
        }
        if (argb == null) {
            throw new NullPointerException("null rgbData");
        }
        if (offset < 0 || offset + width > argb.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Checks that the last row stays inside argb: with a negative scanlength rows run
        // backwards from offset, so offset + (height - 1) * scanlength must not drop below 0.
        if (scanlength < 0) {
            if (offset + (height - 1) * scanlength < 0) {
                throw new ArrayIndexOutOfBoundsException();
            }
        } else {
            if (offset + (height - 1) * scanlength + width > argb.length) {
                throw new ArrayIndexOutOfBoundsException();
            }
        }

        bb.getPixels(argb, offset, scanlength, x, y, width, height);
    }

    /**
     * Draws width by height pixels from rgbData at (x, y) through a new bitmap built on each call;
     * rows start at offset, offset + scanlength and so on, so a negative scanlength reads rows
     * upward.
     */
    public static void drawRGB(Canvas g, int[] rgbData, int offset,
                               int scanlength, int x, int y, int width, int height,
                               boolean processAlpha) {
        if (rgbData == null) {
            throw new NullPointerException();
        }
        if (width == 0 || height == 0) {
            return;
        }
        int l = rgbData.length;

        // For example, offset 10, scanlength 100, width 5 and height 3 reach index 10 + 200 + 4 =
        // 214, so rgbData must be at least 215 long.
        if (width < 0 || height < 0 || offset < 0 || offset >= l
                || (scanlength < 0 && offset + (height - 1) * scanlength < 0)
                || (scanlength >= 0 && offset + (height - 1) * scanlength + width - 1 >= l)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int[] rgb = new int[width * height];
        // Without alpha processing every pixel is forced fully opaque
        int transparencyMask =
                (processAlpha) ? 0 : 0xff000000;

        for (int row = 0; row < height; row++) {
            for (int px = 0; px < width; px++) {
                // Packs the source rows tightly: row 1, pixel 2 of a 5-wide block lands at rgb[7].
                rgb[row * width + px] = rgbData[offset + px] | transparencyMask;
            }
            offset += scanlength;
        }
        Bitmap img = Bitmap.createBitmap(rgb, width, height,
                Bitmap.Config.ARGB_8888);
        g.drawBitmap(img, x, y, paint);
    }

    /**
     * Crops the source rectangle and applies the transform in one filtered createBitmap call, then
     * draws the result's top-left corner at (x_dest, y_dest).
     */
    public static void drawRegion(Canvas g, Bitmap src, int x_src, int y_src, int width,
                                  int height, int transform, int x_dest, int y_dest, int anchor) {

        Matrix matrix = new Matrix();
        // Case labels equal the TRANS constants; mirrored cases combine a horizontal flip with a
        // rotation, and any other code leaves the matrix as identity.
        switch (transform) {

            case 0:
                break;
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


        }

        Bitmap flip = Bitmap.createBitmap(src, x_src, y_src, width, height,
                matrix, true);

        g.drawBitmap(flip, x_dest, y_dest, paint);
    }

    /**
     * Moves (x, y) from the anchor point to the top-left corner before drawing: with HCENTER, x =
     * 100 and a 50-wide image, drawing starts at 75, and with RIGHT it would start at 50. Any
     * exception while measuring or drawing is swallowed.
     */
    public static void drawImage(Canvas g, Bitmap img, int x, int y, int anchor) {
        try {
            if ((anchor & HCENTER) != 0) {
                x -= img.getWidth() >> 1;
            } else if ((anchor & RIGHT) != 0) {
                x -= img.getWidth();
            }
            if ((anchor & VCENTER) != 0) {
                y -= img.getHeight() >> 1;
            } else if ((anchor & BOTTOM) != 0) {
                y -= img.getHeight();
            }
            g.drawBitmap(img, x, y, paint);
        } catch (Exception e) {
        }
    }

    /**
     * The string argument is the text drawn with yStart as its baseline; the alignment stays set
     * on the shared paint for later text calls.
     */
    public static void drawString(Canvas g, String font, int xStart, int yStart, Paint.Align c) {
        paint.setTextAlign(c);
        g.drawText(font, xStart, yStart, paint);
    }

    /**
     * These return fixed values, independent of any clip set on g: origin 1, 1 and a 240 by 320
     * size, or 0 size for a null canvas.
     */
    public static int getClipX(Canvas g) {
        return 1;
    }

    public static int getClipY(Canvas g) {
        return 1;
    }

    public static int getClipWidth(Canvas g) {
        return g != null ? 240 : 0;
    }

    public static int getClipHeight(Canvas g) {
        return g != null ? 320 : 0;
    }

    /**
     * The last two arguments are the width and height. No save is made, so this clip lasts until
     * an outer restore.
     */
    public static void clipRect(Canvas g, int x, int y, int w, int h) {
        try {
            // Failures are logged and ignored, leaving the previous clip in place.
            g.clipRect(x, y, x + w, y + h);
        } catch (Exception e) {
            Log.d("fling", "clipRect Exception");
        }
    }

    // Maps D-pad key codes to game actions (up 1, left 2, right 5, down 6, fire 8)
    public static int getGameAction(int keyCode) {
        int i = -1;

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:
                i = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                i = 6;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                i = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                i = 5;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                i = 8;
                break;

        }
        // Any other key code returns -1.
        return i;
    }

}
