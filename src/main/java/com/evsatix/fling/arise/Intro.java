/*
 * Plays the startup splash sequence. init picks the first logo, and update counts frames; once the
 * current logo's frame budget is exceeded, update loads the next logo. After the last logo it sets
 * Global.newMode to 1 and flags the object for destruction. A key or touch only pushes the frame
 * counter past the budget, so the switch itself happens on the next update.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evsatix.fling.R;

public class Intro implements BaseObject, Constants {
    private boolean active;
    private final int[] bgColor = {0, 0, 0, 0};
    private int currentLogo;
    private int frameNum;
    private final int[] MAX_INTRO_FRAMENUM;
    private Bitmap logo;
    private boolean logoOnlySplash;
    public boolean shouldDestroy;
    private final int[] splash;
    private final int v;
    private final int[] vPos;

    public Intro() {
        this.logoOnlySplash = false;
        this.shouldDestroy = false;
        this.v = Global.screenHeight / 2;
        this.vPos = new int[]{this.v, this.v, this.v, this.v};
        this.splash = new int[]{R.drawable.gmg, R.drawable.logo_playerx, R.drawable.logo_cc, R.drawable.splashscreen_en};
        // Budgets per logo are 5, 1.5, 1.5 and 3 seconds; at 30 fps that is 150, 45, 45 and 90
        // frames.
        int d = Global.fps * 3 / 2;
        this.MAX_INTRO_FRAMENUM = new int[]{Global.fps * 5, d, d, Global.fps * 3};
    }

    public void init() {
        if (Global.gmgMode == 3) {
            this.currentLogo = 0;
        } else {
            this.currentLogo = 1;
        }
        this.logo = Utils.loadImage(this.splash[this.currentLogo]);
        // If the first logo comes back one pixel tall it is replaced by logo 1, the same start
        // used outside mode 3.
        if (Global.gmgMode == 3 && this.logo.getHeight() == 1) {
            this.currentLogo = 1;
            this.logo = Utils.loadImage(this.splash[this.currentLogo]);
        }
        this.active = true;
        SoftKeys.setNewSoftkeyMode(Global.strBlank, (byte) 0, Global.strBlank, (byte) 0);
        int[] iArr = this.splash;
        iArr[iArr.length - 1] = R.drawable.splashscreen_en;
    }

    public void processKey(int key) {
        if (this.currentLogo < this.splash.length) {
            // One past the budget, so the next update takes the advancing branch instead of
            // counting.
            this.frameNum = this.MAX_INTRO_FRAMENUM[this.currentLogo] + 1;
        }
    }

    public void update() {
        if (this.frameNum > this.MAX_INTRO_FRAMENUM[this.currentLogo]) {
            if (this.currentLogo == this.splash.length - 1) {
                this.logo = null;
                Global.newMode = 1;
                this.active = false;
                this.shouldDestroy = true;
                return;
            }
            this.logo = null;
            this.currentLogo++;
            this.logo = Utils.loadImage(this.splash[this.currentLogo]);
            this.frameNum = 0;
            return;
        }
        this.frameNum++;
    }

    public void paint(Canvas g) {
        if (this.active) {
            LntView.setColor(this.bgColor[this.currentLogo]);
            LntView.fillRect(g, 0, 0, Global.screenWidth, Global.screenHeight);
            if (this.logo != null) {
                // The last logo is drawn from the top of the screen unless logoOnlySplash is set;
                // the others are placed at half the screen height.
                if (this.currentLogo != 3 || this.logoOnlySplash) {
                    LntView.drawImage(g, this.logo, Global.screenWidth >> 1, this.vPos[this.currentLogo], 3);
                } else {
                    LntView.drawImage(g, this.logo, Global.screenWidth >> 1, 0, 17);
                }
            }
        }
    }

    public void pointerPressed(int x, int y) {
        processKey(5);
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
