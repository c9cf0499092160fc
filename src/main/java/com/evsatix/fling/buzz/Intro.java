/*
 * Plays a sequence of full-screen splash images, each held for its own number of frames from
 * MAX_INTRO_FRAMENUM, and advances early on any key or touch. init picks the first slide, update
 * counts frames and loads the next image, and paint draws the current one over a filled
 * background. After the last slide it sets Global.newMode to 1 and raises shouldDestroy.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class Intro implements BaseObject, Constants 
{

    private int currentLogo;
    private final int logoY = Global.screenHeight / 2;
    private final int logoFrames = Global.fps * 3 / 2;
    private final int[] bgColor = new int[4];
    private final int[] vPos = {logoY, logoY, logoY, logoY};
    /**
     * With Global.fps at 20 the limits are 100, 30, 30 and 60 frames.
     */
    private final int[] MAX_INTRO_FRAMENUM = {Global.fps * 5, logoFrames, logoFrames, Global.fps * 3};
    private final int[] splash = {R.drawable.gmg, R.drawable.logo_playerx, R.drawable.logo_cc, R.drawable.splashscreen_en};
    private Bitmap logo;
    private int frameNum;
    private boolean active;
    private boolean logoOnlySplash = false;
    
    public boolean shouldDestroy = false;

    public void init()
    {
    	// Slide 0 is only shown when Global.gmgMode is 3; otherwise the sequence starts at slide
    	// 1.
    	if(Global.gmgMode == 3)
        {
            currentLogo = 0;
        }
        else
        {
            currentLogo = 1;
        }
        logo = Utils.loadImage(splash[currentLogo]);
        
        // fall back to the next logo when the first one is only a placeholder
        if(Global.gmgMode == 3 && logo.getHeight() == 1)
        {
            currentLogo = 1;
            logo = Utils.loadImage(splash[currentLogo]);
        }
        
        active = true;
        SoftKeys.setNewSoftkeyMode(Global.strBlank, (byte) 0, Global.strBlank, (byte) 0);
        splash[splash.length - 1] = R.drawable.splashscreen_en;
    }
    
   

    public void processKey(int theKey) 
    {
    	// Pushing frameNum past the limit makes the next update move to the next slide, or finish
    	// after the last one.
    	if(currentLogo<splash.length)
 			{frameNum = MAX_INTRO_FRAMENUM[currentLogo] + 1;}
    }

    public void update() 
    {
        // Starting from 0, frameNum climbs to limit + 1 before this test passes, so each slide
        // lasts limit + 2 updates.
        if(frameNum > MAX_INTRO_FRAMENUM[currentLogo]) 
        {
            if(currentLogo == splash.length - 1)
            {
            	logo=null;
                Global.newMode = 1;
                active = false;
                shouldDestroy = true;
            }
            else
            {
                logo=null;
                currentLogo++;
                logo = Utils.loadImage(splash[currentLogo]);
                
                frameNum = 0;
            }
        }
        else 
        {
            frameNum++;
        }
    }

    public void paint(Canvas g) 
    {       
        if (active) 
        {
            LntView.setColor(bgColor[currentLogo]);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
            
            if(logo != null)
            {
                // The last slide, unless logoOnlySplash is set, is drawn from y 0 with anchor 17
                // instead of at its vPos entry with anchor 3.
                if (currentLogo == 3 && logoOnlySplash == false)
                {
                    LntView.drawImage(g, logo, Global.screenWidth>>1, 0, 17);
                }
                else
                {
                    LntView.drawImage(g, logo, Global.screenWidth>>1, vPos[currentLogo], 3);
                }
            }
        }
    }

    public void pointerPressed(int x, int y) 
    {
        processKey(5);
    }

    
    public void pointerDragged(int x, int y) 
    {
    
    }
    
    public void pointerReleased(int x, int y) 
    {
    
    }
}
