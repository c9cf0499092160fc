/*
 * Shows a sequence of splash images, each for a set number of frames, then sets Global.newMode to
 * 1 and marks itself for destruction. init picks the first splash from Global.gmgMode, update
 * advances a frame counter once per call and loads the next image when that splash's limit is
 * passed, and any key or touch pushes the counter past the limit so the next update moves on.
 * paint clears the screen and draws the current image centred horizontally.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class Intro implements BaseObject, Constants
{
    private final int midHeight = Global.screenHeight / 2;
    /**
     * One and a half seconds of frames: at 30 fps this is 45.
     */
    private final int fadeFrames = ((Global.fps * 3) / 2);
    /**
     * Never written here, so every splash gets background colour 0.
     */
    private final int[] bgColor = new int[4];
    private final int[] vPos = { midHeight, midHeight, midHeight, midHeight};

    /**
     * Frame limits indexed by currentLogo; at 30 fps the first splash lasts 150 frames and the
     * last 90, each moving on once frameNum exceeds its entry.
     */
    private final int[] MAX_INTRO_FRAMENUM = { Global.fps * 5, fadeFrames, fadeFrames, Global.fps * 3 };
    private int frameNum;
    private Bitmap logo;
    private int currentLogo;

    private boolean active;
    private final int[] splash = {R.raw.gmg,R.raw.logo_playerx,R.raw.logo_cc,R.raw.splashscreen_en};    
  
    private boolean logoOnlySplash = false;
    
    public boolean shouldDestroy = false;

    @Override
    public void init()
    {
          // Only mode 3 starts on the first splash; other modes start at index 1.
          if (Global.gmgMode == 3)
        {
            currentLogo = 0;
        }
        else
        {
            currentLogo = 1;
        }

        logo = Utils.loadImage(splash[currentLogo]);

        // A 1-pixel-high image means the first splash is a placeholder; skip it.
        if (Global.gmgMode == 3 && logo.getHeight() == 1)
        {
            currentLogo = 1;
            logo = Utils.loadImage(splash[currentLogo]);
        }

        active = true;
        SoftKeys.setNewSoftkeyMode(Global.strBlank, (byte)0,Global.strBlank,(byte)0);
        splash[splash.length-1]=R.raw.splashscreen_en;
       
    }

    @Override
    public void processKey(int theKey)
    {
        if (currentLogo < splash.length)
        {
            // Setting frameNum past the current limit makes the next update switch splash; the
            // guard keeps the array index in range.
            frameNum = MAX_INTRO_FRAMENUM[currentLogo] + 1;
        }
    
    }

    @Override
    public void update()
    {
        if (frameNum > MAX_INTRO_FRAMENUM[currentLogo])
        {
            // After the last splash the screen ends instead of advancing, which keeps currentLogo
            // within the arrays.
            if (currentLogo == splash.length - 1)
            {
                logo=null;
                Global.newMode = 1;
                
                active = false;
                shouldDestroy = true;
            }
            else
            {
                logo = null;
                currentLogo++;
                logo = Utils.loadImage(splash[currentLogo]);
                // Each new splash restarts its frame count from zero.
                frameNum = 0;
            }
        }
        else
        {
            frameNum++;
        }

    }

    @Override
    public void paint(Canvas g)
    {
        if (active)
        {
            LntView.setColor(bgColor[currentLogo]);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
    
                if (logo != null)
                {
                    // The last splash is drawn from the top edge, since logoOnlySplash is false as
                    // initialised and never changed in this class; the others are drawn at the
                    // vertical middle.
                    if ((currentLogo == 3))
                    {
                        if (!logoOnlySplash)
                        {
                            LntView.drawImage(g, logo, Global.screenWidth >> 1, 0, 17);
                        }
                        else
                        {
                            LntView.drawImage(g, logo, Global.screenWidth >> 1, vPos[currentLogo], 3);
                        }
                    }
                    else
                    {
                        LntView.drawImage(g, logo, Global.screenWidth >> 1, vPos[currentLogo], 3);
                    }
                }
        }

    }

    public void pointerPressed(int x, int y)
    {
        // Any touch counts as a key press and skips the current splash.
        processKey(5);
    }

    public void pointerDragged(int x, int y)
    {

    }

    public void pointerReleased(int x, int y)
    {

    }

}
