/*
 * Runs a 15 fps game inside an Android view. The constructor sets up shared globals such as
 * images, fonts and language indices, then starts a background thread whose run loop does several
 * things in order: it initializes the game after a short delay, handles key codes that the
 * UI-thread input handlers queued in currentKey and currentKeyUp, applies any pending pause,
 * updates the game, requests a redraw and sleeps for the rest of the frame. onDraw calls paint,
 * which draws one of four things: a loading screen, a wrong-orientation message, a blank screen,
 * or the game world and soft keys. Touch events go to the game world directly. Game progress is
 * stored in a private file as a version string followed by game-world data, and the last played
 * mode and level are stored in a second file.
 */
package com.evsatix.fling.rachael;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evsatix.fling.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GameCanvasSH extends View implements Runnable, Constants {

	private boolean isRunning;	
	private Thread thisThread;	

	private int width;
	private int height;

	private boolean isCorrectOrientation;

	private boolean hasStarted;	
	private boolean shouldStopMusic;	

	/**
	 * Counts loop passes before initializeGame runs: starting at 2, the post-decrement test fails
	 * on 2 and 1 and passes on 0, so the game is initialized on the third pass. The loading image
	 * shows until then.
	 */
	private int delay;
	private boolean hasDataBeenLoaded;
	private boolean isPaused;	
	private boolean shouldPaintWhilePaused;	
	private boolean shouldPause;	
	private boolean shouldPauseCanvas;	
	private boolean shouldPaintCanvas;	
	private boolean isGameInitialized;
	private boolean isSiemensConnect;

	/**
	 * Despite its name, this holds the frame duration in milliseconds, not a rate.
	 */
	private int frameRate;
	private float xx, yy;

	private GameWorld gameWorld;
	public SoftKeys softKeys;
	public Fling fling;

	/**
	 * Written by the input handlers on the UI thread, then consumed and reset to 0 by the loop
	 * thread. A value of 0 means no key is pending.
	 */
	public int currentKey;
	public int currentKeyUp;

	public int lastPlayedMode=-1;
	public int lastPlayedLevel=-1;

	private String[] strOrientation;
	private int clk;
	private int rsk;
	private int lsk;
	private int lineCount;
	private int lineHeight;

	/**
	 * While above zero, keyPressed ignores presses. The run loop decrements it once per frame.
	 */
	private int keyDelay;

	private SoundManager soundManager=null;
	private GameMIDlet midlet;

	private String testString="";

	/**
	 * Evaluates to 408 with integer arithmetic.
	 */
	private int textWidth=240*17/10;
	private String locale=null;
	private String[] langCodeArray;
	private int numberOfLanguages;
	private int maxNumberOfLanguages;

	public byte[] recData;
	private ByteArrayOutputStream baos;
	private DataOutputStream dos;
	private ByteArrayInputStream bais;
	private DataInputStream dis;

	/**
	 * These names are file names in the app's private storage.
	 */
	public  static final String savedGameRS   = "sg";
	public static final String savedLastPlayedGameRS="slpg";
	private static final int REC_NUM = 1;
	static final String REC_STORE = "test_db";


	public GameCanvasSH(GameMIDlet midlet, Context context){

		super(context);


		try {
			this.setFocusable(true);

			setFocusableInTouchMode(true);
			this.midlet=midlet;
			initializeVars();
			start();

		} catch (Exception e) {
			Log.d("fling","In View Contructor......."+e.toString());
		}



	}


	public void initializeVars(){

		if (Global.levelBox == null) {
			Global.levelBox = Utils.loadImage(R.raw.levbox);
		}

		if (Global.scoreBox == null) {
			Global.scoreBox = Utils.loadImage(R.raw.scobox);
		}

		Global.isCheatModeOn = false;

		Log.d("fling","initialize....1111");
		Global.fps = 15;

		// At 15 fps this is 1000 / 15 = 66 ms after integer division.
		frameRate = 1000 / Global.fps;
		hasDataBeenLoaded = false;
		isPaused = false;
		shouldPause = false;
		shouldPauseCanvas = false;
		shouldPaintCanvas = true;
		hasStarted = false;		
		isSiemensConnect = false;
		delay = 2;				
		shouldStopMusic = false;		
		currentKey = 0;
		currentKeyUp = 0;

		int utilVar;

		Log.d("fling","initialize....2222");

		Global.version = "1.0.0"	;


		utilVar = Integer.parseInt("1");
		Log.d("fling","initialize....3333");
		if(utilVar == 1){
			Global.showVersion=true;
		} else {
			Global.showVersion=false;
		}

		Global.strBlank = "";

		Global.isTouchScreen = true;

		Global.language="en";

		// The lower-cased value is "efigs", so the first branch picks five codes. Any other value
		// would be split on underscores into codes.
		locale = "efigs".toLowerCase();

		Log.d("fling","initialize....444");
		if (locale.equals("efigs")) {
			langCodeArray = new String[5];
			langCodeArray[0] = "en";
			langCodeArray[1] = "fr";
			langCodeArray[2] = "it";
			langCodeArray[3] = "de";
			langCodeArray[4] = "es";
		}
		else if (locale.equals("efigsp")) {
			langCodeArray = new String[6];
			langCodeArray[0] = "en";
			langCodeArray[1] = "fr";
			langCodeArray[2] = "it";
			langCodeArray[3] = "de";
			langCodeArray[4] = "es";
			langCodeArray[5] = "pt";
		}
		else
			langCodeArray = Utils.split(locale, "_");

		// Each chosen code is mapped to its position in Global.langCodeArray. The inner break
		// stops at the first match, and a code with no match leaves 0 in its slot.
		// Global.languageIndex takes the position of Global.language, which is "en" here.
		numberOfLanguages = langCodeArray.length;
		Global.languageIndexArray = new int[numberOfLanguages];
		maxNumberOfLanguages = Global.langCodeArray.length;




		for (int i = 0; i < numberOfLanguages; i++) {
			for (int j = 0; j < maxNumberOfLanguages; j++) {
				if (langCodeArray[i].equals(Global.langCodeArray[j])) {
					Global.languageIndexArray[i] = j;
					if (Global.language.equals(langCodeArray[i])){
						Global.languageIndex = j;
					}
					break;
				}
			}
		}
		Log.d("fling","initialize....6666666666");


		// keyPressed and keyReleased also compare the negated key code, so a device reporting 6 or
		// -6 is treated the same as the left soft key.
		lsk = -6;
		rsk = -7;
		clk = -8;

		shouldPaintWhilePaused = true;
		Global.isBrowserWorking = true;		

		// Both fonts come from the same resource but use different colours. The soft-key font
		// reuses the white one.
		Global.FONT_DEFAULT_BLACK = SHFont.createFont(R.raw.fnt_default, 0x561400);
		Global.FONT_DEFAULT_WHITE = SHFont.createFont(R.raw.fnt_default, 0xFFFFFF);

		Global.FONT_SOFTKEY = Global.FONT_DEFAULT_WHITE;

		Global.FONT_SMALL_BLACK = SHFont.createFont(R.raw.fnt_small);
		isGameInitialized = false;
		isCorrectOrientation = true;
	}


	/**
	 * The thread runs run() until isRunning is cleared. stop() clears it, and when the loop exits
	 * it calls midlet.exit().
	 */
	public void start(){
		isRunning = true;
		thisThread = new Thread(this);
		thisThread.start();
	}

	public void stop() {
		soundManager.destroyAll();
		isRunning = false;
	}

	public void hideNotify() {
		testString="hideNotify "+Utils.randomInt(100);
		pause();
	}

	public void showNotify() {
		testString="showNotify "+Utils.randomInt(100);
		isSiemensConnect=false;
	}

	/**
	 * shouldPauseCanvas is set on every call, so the loop will also run pauseCanvas. The isPaused
	 * guard makes repeated calls stop sounds only once. shouldStopMusic makes update stop all
	 * sounds again on the next frame.
	 */
	public void pause(){
		shouldPauseCanvas = true;
		if (!isPaused && isGameInitialized) {
			soundManager.stopAll();
			shouldStopMusic = true;
			softKeys.pause();
			gameWorld.pause();
			isPaused = true;
		}
	}


	/**
	 * isPaused is set even when gameWorld.isOkToPause() refuses. In that case the soft keys and
	 * world keep running, but update treats the game as paused.
	 */
	public void pauseCanvas() {
		if (!isPaused && isGameInitialized) {
			isPaused = true;
			if (gameWorld.isOkToPause()) {
				if (softKeys != null) {
					softKeys.pause();
				}
				if (gameWorld != null) {
					gameWorld.pause();
				}
			}
		}
	}

	/**
	 * processKey reaches this through key code 16.
	 */
	public void resume(){
		softKeys.resume();
		gameWorld.resume();
		isPaused = false;
	}
	public void cleanUp(){
	}

	/**
	 * The reference string splits into minWC = 800 and minHC = 480. Because 800 > 480, a landscape
	 * size (w > h) marks the orientation as wrong, so only portrait is accepted.
	 */
	protected void sizeChanged(int w, int h) {

	
		String orientation[];
		boolean shouldCheckOrientation = true;


		if (shouldCheckOrientation) {
			int minMargin;
			isCorrectOrientation = true;
			minMargin = 85 * w / 100; 
			orientation = Utils.split("480x800", "x"); 
			int minWC = Integer.parseInt(orientation[1]);
			int minHC = Integer.parseInt(orientation[0]);
			boolean shouldCheckMinWidth = false;
			if (shouldCheckMinWidth) {
				if (minHC != getWidth()) {
					isCorrectOrientation = false;
				}
			} else {
				if (minWC > minHC) {
					if (w > h) {
						isCorrectOrientation = false;
					}
				} else {
					if (minHC > minWC) {
						if (h > w) {								
							isCorrectOrientation = false;
						}
					}
				}
			}
			if (!isCorrectOrientation) {
				try {
					if (soundManager != null) {
						soundManager.stopAll();
					}
				} catch (Exception e) {
				}

			}
			// initializeGame does nothing once gameWorld exists, so this only matters if the game
			// was skipped earlier because of a wrong orientation.
			if (hasStarted) {
				initializeGame();
			}
			if (Global.canPauseGame) {
				pause();
			}
		}

	}


	public void run() {
		while (isRunning) {
			// Each iteration holds the lock of the interned string literal "View".
			synchronized ("View") {
				try {
					if ((hasStarted == false)) {
						if (delay-- <= 0) {
							initializeGame();
							hasStarted = true;
						}
					}

					long timeElapsed = System.currentTimeMillis();

					// Queued keys are handled before update, so input affects the same frame.
					if (currentKey != 0) {
						processKey(currentKey);
						currentKey = 0;
					}
					if (currentKeyUp != 0) {
						processKeyUp(currentKeyUp);
						currentKeyUp = 0;
					}

					// A pause requested from the UI thread is finished here on the loop thread.
					if (shouldPauseCanvas) {
						shouldPauseCanvas = false;
						pauseCanvas();
					}

					update();

					if (keyDelay > 0) {
						keyDelay--;
					}
					// paint clears shouldPaintCanvas while drawing, so no new invalidate is posted
					// during a draw.
					if (shouldPaintCanvas) {
						if (shouldPaintWhilePaused || (isPaused == false
								&& isSiemensConnect == false)) {
							if (Global.shouldPaint) {
								postInvalidate();
							}
						}
					}


					// The loop sleeps for the rest of the frame. For example, 20 ms of work leaves
					// 66 - 20 = 46 ms of sleep. With switchOffSleep on, it sleeps only 1 ms, once
					// every fps * 3 = 45 frames.
					timeElapsed = System.currentTimeMillis() - timeElapsed;

					

					try {
						if (timeElapsed < frameRate) {

							if (Global.switchOffSleep == true) {
								if (Global.gameFrame % (Global.fps * 3) == 0) {
									Thread.sleep(1);
								}
							} else {
								Thread.sleep(frameRate - (int) timeElapsed);
							}


						}
					} catch (Exception e) {
						Log.d("fling","in RUN  ::::::The SLEEEEPPPPPPP:::"+e.toString());
					}
				} catch (Exception e) {
				}
			}
		}
		midlet.exit();
	}


	/**
	 * The game is built once, only when the orientation is valid, at a fixed logical size of
	 * 480x854 whatever the view size. isGameInitialized is set before gameWorld.initialize().
	 */
	private void initializeGame() {
		if ((gameWorld == null) && (isCorrectOrientation == true)) {

			width = 480;
			height =854;
		
			softKeys = new SoftKeys(this, width, height);

			gameWorld = new GameWorld(this, midlet, width, height);
			soundManager = new SoundManager();
			softKeys.initialize();
			isGameInitialized = true;

			gameWorld.initialize();
			
			
			System.out.println("debuggggggggggggggggggggging ");
		}

	}



	public void update() {

		// gameFrame increases on every loop pass, including before start. The sleep logic in run
		// uses its modulo.
		Global.gameFrame++;

		if ((hasStarted) && (isGameInitialized)) {
			// While paused, only a loading world keeps updating. The soft keys offer only command
			// 16, labelled with lookup text 28 or "OK", and processKey turns 16 into resume.
			if (isPaused) {
				if (shouldStopMusic) {
					soundManager.stopAll();
					shouldStopMusic = false;
				}
				if (gameWorld != null) {
					if (gameWorld.isLoading) {
						gameWorld.update();
					}
				}
				if (Global.TXT_LOOKUP!= null)
					SoftKeys.setNewSoftkeyMode("", (byte) 0, Global.TXT_LOOKUP[28], (byte) 16);			
				else
					SoftKeys.setNewSoftkeyMode("", (byte) 0, "OK", (byte) 16);

				softKeys.update();
			} else if ((isCorrectOrientation) && (isGameInitialized)) {
				gameWorld.update();				
				soundManager.update();
				softKeys.update();
			}
		}


	}




	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{

			// The shared Paint is created lazily on the first draw.
			if(LntView.paint==null){

				LntView.paint=new Paint();
			}


			paint(canvas);


		}catch(Exception ex){
			Log.d("fling","Draw:::::"+ex.toString());

		}



	}


	/**
	 * paint draws in fixed 480x854 coordinates. The orientation message centres its five 20-pixel
	 * lines at y = 427 - 50 = 377, then 397, and so on. finally restores shouldPaintCanvas, so an
	 * exception cannot stop redraws.
	 */
	public  synchronized void paint(Canvas g) {

		try {

			shouldPaintCanvas = false;

			if (hasStarted == false) {

				Global.loadingImg1 = Utils.loadImage(R.raw.loading1);
				LntView.setColor(0x000000);
				LntView.fillRect(g,0, 0, 480, 854);
				LntView.setColor(0xFFFFFF);
				LntView.drawImage(g, Global.loadingImg1, 480/2, 400, 17);

			} else if (isCorrectOrientation == false) {
				int lineHeight = 20;
				int lineCount = 5;
				int y = 854 / 2 - lineCount * lineHeight / 2;
				int x = 480 / 2;
				for (int cntr = 0; strOrientation != null && cntr < lineCount; ++cntr) {
					LntView.drawString(g,strOrientation[cntr], x,cntr * lineHeight + y, Paint.Align.CENTER);
				}
			} else if (isGameInitialized == false) {
				LntView.setColor(0x000000);
				LntView.fillRect(g,0, 0, 480, 854);
			} else if (isGameInitialized == true) {

				gameWorld.paint(g);
				softKeys.paint(g);

			}
			shouldPaintCanvas = true;

		} catch (Exception e) {
			Log.d("fling","paint..."+e.toString());
		} finally {
			shouldPaintCanvas = true;
		}

	}


	/**
	 * Presses are throttled by keyDelay, which is fps / 5 = 3 frames at 15 fps. Soft keys still
	 * map to commands while paused, so a paused game can resume. Other keys are ignored while
	 * paused. clk becomes 30, and key 14 is blocked in cheat mode. The result is queued for the
	 * loop.
	 */
	public void keyPressed(int keyCode) {


		if (keyDelay <= 0) {

			int cc;
			if (Global.fps < 10) {
				keyDelay = 2;
			} else {
				cc = 5;
				keyDelay = Global.fps / cc;
			}	

			if (isGameInitialized) {

				if ((keyCode == lsk) || ((-keyCode) == lsk)) {// soft key
					currentKey = SoftKeys.commandAction(-1);
				} else if ((keyCode == rsk) || ((-keyCode) == rsk)) {// softkey
					currentKey = SoftKeys.commandAction(-2);
				} else if (isPaused == false) {
					if (keyCode == clk) {
						currentKey = 30;
					} else {
						if ((Global.isCheatModeOn == false) || (keyCode != 14)) {
							try {
								currentKey = gameWorld.keyPadPressed(keyCode, 1);
							} catch (Exception e) {
							}
						}
					}
				}// not paused
			}// game initialized
		} // key delay

	}


	/**
	 * Soft keys are excluded. The translated code is queued in currentKeyUp for processKeyUp on
	 * the loop thread.
	 */
	public void keyReleased(int keyCode) {

		if ((isGameInitialized) && (isPaused == false)) {
			if ((keyCode != lsk) && ((-keyCode) != lsk)
					&& (keyCode != rsk) && ((-keyCode) != rsk)) {

				try {
					currentKeyUp = gameWorld.keyPadPressed(keyCode, 1);
				} catch (Exception e) {
				}
			}
		}
	}




	/**
	 * Each action type goes to its pointer handler using raw view coordinates. Returning true
	 * keeps the rest of the gesture coming to this view.
	 */
	public boolean onTouchEvent(MotionEvent event){

		xx=event.getX();
		yy=event.getY();

		if(event.getAction()==MotionEvent.ACTION_DOWN){
			pointerPressed((int)xx, (int)yy);
		}

		if(event.getAction()==MotionEvent.ACTION_UP){

			pointerReleased((int)xx, (int)yy);
		}

		if(event.getAction()==MotionEvent.ACTION_MOVE){
			pointerDragged((int)xx, (int)yy);
		}

		if(!hasStarted){
		}

		return true;


	}

	/**
	 * Returning false leaves the event unconsumed, so the system can still handle it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		this.keyPressed(keyCode);
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		this.keyReleased(keyCode);
		return false;
	}






	public void pointerDragged(int x, int y) {


		if (isGameInitialized){
			gameWorld.pointerDragged(x, y);			
		}
	}



	/**
	 * Checks run in order and the first match wins. The bottom corner boxes call processKey
	 * directly on this thread. While paused, any other tap sends the right soft-key command. The
	 * back area needs two taps: the first sets isBackPressed and the second fires. In the soft-key
	 * band, the outer quarters are swallowed; at a width of 480 that means x < 120 or x > 360.
	 */
	public void pointerPressed(int x, int y) {


		Log.d("Dams","x1="+x+"y1="+y);
		boolean val=false;
		if (x > 0 && x < 60 && y > 740 && y < 800) {
			processKey(28);
		} else if (x > 420 && x < 480 && y > 740 && y < 800) {
			processKey(29);
		} else if (isPaused == true) {
			currentKey = SoftKeys.commandAction(-2);
		} else if (Menu.keyInConfirmScreen && x >= 50 && x <= 220 && y >= 440 && y <= 515) {
			currentKey = SoftKeys.commandAction(-1);
			Menu.keyInConfirmScreen = false;


		} else if (Menu.keyInConfirmScreen && x >= 280 && x <= 445 && y >= 440 && y <= 515) {
			currentKey = SoftKeys.commandAction(-2);
			Menu.localPressed = true;
			Menu.globalPressed = false;
			Menu.keyInConfirmScreen = false;

		// Back button area: the first tap arms it, the second one triggers it
		} else if (x >= 0 && x <= Global.backMenuBtnWidth + 50
				&& y >= Global.backMenuBtnY - 5 && y <= Global.screenHeight
				&& Game.shudPaintRSK == true) {

			if (Global.isBackPressed == false) {
				Global.isBackPressed = true;
			} else {
				currentKey = SoftKeys.commandAction(-2);
				Global.isBackPressed = false;

			}	


		}
		else {
			Global.isBackPressed = false;
			// Touches on the softkey areas are not passed to the game world
			int softkey_y = Global.screenHeight - Global.softkeyHeight;	
			if (y >= softkey_y && y <= Global.screenHeight) {

				int leftX = Global.screenWidth / 4;
				if (x < leftX) {
					val= true;
				} else if (x > Global.screenWidth - leftX) {
					val = true;
				}

			}

			if (val == false && isGameInitialized == true) {
				gameWorld.pointerPressed(x, y);


			}
		}

	}	

	public void pointerReleased(int x, int y) {
		if (isGameInitialized) {
			gameWorld.pointerReleased(x, y);
		}
	}	


	public void processKey(int theKey) {

		// Code 16 resumes even while paused. Other codes are dropped while paused or before the
		// world exists.
		if (theKey == 16) {
			resume();
		} else if (isPaused == false && gameWorld != null) {
			gameWorld.processKey(theKey);
		}

	}

	public void processKeyUp(int theKey) {

		if (isPaused) {
		}

	}


	/**
	 * hasDataBeenLoaded is set before reading, so saveData is allowed afterwards even if reading
	 * fails. A stored version other than Global.version, a missing file or a read error each reset
	 * to defaults.
	 */
	public void loadData() {
		if (gameWorld == null) {		
		} else {
			hasDataBeenLoaded = true;
			openRecStore();
			try {
				FileInputStream file= GameMIDlet.context.openFileInput(savedGameRS);
				byte userData [] = null;

				// The whole file is read in a single call. A version mismatch or any exception
				// falls back to default save data.
				userData = new byte[(int) file.getChannel().size()];
				file.read(userData);
				file.close();

				ByteArrayInputStream bais = new ByteArrayInputStream(userData);
				DataInputStream dis = new DataInputStream(bais);


				String savedVersion=dis.readUTF();
				if(savedVersion.equals(Global.version)==true){

					gameWorld.readSaveData(dis);
				}else{
					gameWorld.initSaveData();
				}
			} catch (Exception e) {
				gameWorld.initSaveData();
			} finally {
				closeRecStore();

			}			
		}
	}//end loadData


	public void saveData() {

		// Saving waits for loadData so the defaults of a fresh world are not written over existing
		// progress.
		if ((isGameInitialized) && (hasDataBeenLoaded)) {	




			FileOutputStream file = null;
			try {

				this.baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);


				dos.writeUTF(Global.version);    
				gameWorld.writeSaveData(dos);

				byte[] userData = baos.toByteArray();
				// Mode 0 is private mode, so the file is replaced, not appended to.
				file= GameMIDlet.context.openFileOutput(savedGameRS,0);
				file.write(userData);


			} catch (Exception e) {
				Log.d("fling","saveData..."+e.toString());
			} finally { 
				closeRecStore(); 
				try {
					if (file != null)
						file.close();
				} catch (Exception e) {
				}
			}

		}
	}//end saveData


	public void openRecStore() {
		//empty
	}

	public void closeRecStore() {
		//empty

	}




	public void overwriteRecord2(byte[] rec,int id) {


	}
	public byte[] readRecord2(int id) {

		// Each call gives a new five-byte zero array, which is also kept in recData.
		byte[] rec = null;
		try {
			recData = new byte[5];
		} catch (Exception rs) {
		} finally {			
			rec=recData;
		}
		return rec; // return data as byte[] array
	}					


	/**
	 * Writes the mode as an int and the level as one byte. The default -1 is written as 0xFF and
	 * read back as -1, so levels must fit in -128..127 to read back unchanged.
	 */
	public void saveLastPlayedGame() {
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(lastPlayedMode);
			dos.writeByte(lastPlayedLevel);
			byte[] userData = baos.toByteArray();		

			FileOutputStream file= GameMIDlet.context.openFileOutput(savedLastPlayedGameRS,0);
			file.write(userData);
			(file).close();
		}catch (Exception e) {
			Utils.trace("Exception : saveLastPlayedGame");
		}


	}

	/**
	 * Fields are read in the same order they were written. If the file is missing or unreadable,
	 * the current values are kept, -1 at first.
	 */
	public void loadLastPlayedGame() {
		try{

			FileInputStream file= GameMIDlet.context.openFileInput(savedLastPlayedGameRS);
			DataInputStream dis = new DataInputStream(file);
			try {
				lastPlayedMode = dis.readInt();
				lastPlayedLevel = dis.readByte();		
			} finally {
				dis.close();
			}
		}catch (Exception e) {
			Utils.trace("Exception : loadLastPlayedGame");
		}

	}



}
