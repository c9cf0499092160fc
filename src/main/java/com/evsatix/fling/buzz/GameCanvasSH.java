/*
 * Runs a game on an Android view through its own loop thread. The constructor sets shared fonts, a
 * 15 fps frame budget and language indexes, then starts the thread. On its third pass the loop
 * builds the soft keys, game world and sound manager for a fixed 240x320 area. Each pass hands
 * buffered keys to the world, applies a requested pause, advances world, sound and soft keys,
 * posts a redraw and sleeps out the frame. Input callbacks only buffer keys in
 * currentKey/currentKeyUp or forward touch positions. Saves go to private files: a version string
 * plus world data, and the last played mode and level.
 */
package com.evsatix.fling.buzz;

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

/** 
 * Class controlling and managing the Game
 */
public class GameCanvasSH extends View implements Runnable, Constants
{
	/**
	 * Built in initializeGame together with gameWorld and soundManager, so it is null until the
	 * loop's third pass.
	 */
	public  SoftKeys softKeys;
	public  Fling fling;

	/**
	 * Receives exit() once the run loop ends and is handed to the GameWorld.
	 */
	private GameMIDlet midlet;
	private GameWorld gameWorld;
	private SoundManager soundManager = null;

	/**
	 * Timing and key variables
	 */
	private int frameRate, delay, clk;

	private int x = 0;

	private int y = 0;

	/**
	 * Last touch position from onTouchEvent; truncated to int before reaching the pointer
	 * handlers.
	 */
	private float xx, yy;

	/**
	 * Set to the fixed 240x320 logical size in initializeGame, whatever the real view size is.
	 */
	private int width;

	private int height;

	private int lineCount, lineHeight;

	/**
	 * Important Flags
	 */
	private boolean shouldStopMusic, hasDataBeenLoaded, isGameInitialized, hasStarted, isCorrectOrientation;
	/**
	 * Set true in initializeVars, so the run loop keeps posting redraws while paused.
	 */
	private boolean shouldPaintWhilePaused;
	
	private boolean isSiemensConnect;
	
	/**
	 * Set by pause(). The loop thread consumes it once, clearing it and calling pauseCanvas.
	 */
	private boolean shouldPauseCanvas;
	private boolean isPaused;
	private boolean shouldPause;
	/**
	 * Condition of the run loop; clearing it ends the loop, which then calls midlet.exit().
	 */
	private boolean isRunning;
	/**
	 * Cleared while paint runs and restored afterwards; the loop only posts a redraw when it is
	 * true.
	 */
	private boolean shouldPaintCanvas;
	
	/**
	 * Private file names used with openFileInput and openFileOutput.
	 */
	public static final String savedGameRS = "sg";
	public static final String savedLastPlayedGameRS = "slpg";

	/**
	 * Language settings
	 */
	private String locale = null;
	private String[] langCodeArray;
	private int numberOfLanguages;
	private int maxNumberOfLanguages;

	/**
	 * Lines shown when the screen has the wrong orientation
	 */
	private String[] strOrientation;
	
	/**
	 * Internal Key Presses
	 */
	public  int currentKey, currentKeyUp;
	/**
	 * Soft key codes -6 and -7; keyPressed also matches their negations 6 and 7.
	 */
	private int lsk, rsk;

	/**
	 * Class to handle regular update of the game
	 */
	private Thread  thisThread;

	/**
	 * Constructor. Stores the midlet, initializes the variables and starts the update thread.
	 */
	public GameCanvasSH(GameMIDlet midlet, Context context)
	{
		super(context);

		try{
			// Focus is needed for the view to receive onKeyDown and onKeyUp.
			setFocusable(true);
			setFocusableInTouchMode(true);
			this.midlet = midlet;

			// Variables are set before start(), so the thread's first pass already sees frameRate
			// and delay.
			initializeVars();
			start();
		}catch(Exception e){
			Log.d("fling", "In View Contructor......."+e.toString());
		}
	}


	public void initializeVars()
	{
		// Images are kept in Global and loaded only when not already present.
		if(Global.levelBox == null)
			Global.levelBox = Utils.loadImage(R.drawable.levbox);
		if(Global.scoreBox == null)
			Global.scoreBox = Utils.loadImage(R.drawable.scobox);

		Global.isCheatModeOn = false;	

		Log.d("fling", "initialize....1111");

		Global.fps				= 15;
		// Frame budget in ms by integer division: 1000/15 = 66.
		frameRate				= 1000/Global.fps;
		hasDataBeenLoaded		= false;
		isPaused				= false;
		shouldPause				= false;
		shouldPauseCanvas		= false;
		shouldPaintCanvas		= true;
		hasStarted				= false;
		isSiemensConnect		= false;
		// Post-decremented in run: the test sees 2, 1, then 0, so initializeGame first runs on the
		// third pass.
		delay					= 2;
		shouldStopMusic			= false;
		currentKey      		= 0;
		currentKeyUp    		= 0;

		Log.d("fling", "initialize....2222");

		Global.version = "1.0.0";
		String showVersion = "1";
		Log.d("fling", "initialize....3333");
		if (showVersion.equals("1"))
			Global.showVersion = true;
		else
			Global.showVersion = false;

		Global.strBlank = "";
		Global.isTouchScreen = true;

		Global.language = "en";
		locale = "efigs".toLowerCase();
		Log.d("fling", "initialize....444");

		// With locale fixed to "efigs", the first branch picks five codes; the other branches
		// handle "efigsp" or an underscore-separated list.
		if(locale.equals("efigs"))
			langCodeArray = new String[]{"en", "fr", "it", "de", "es"};
		else if(locale.equals("efigsp"))
			langCodeArray = new String[]{"en", "fr", "it", "de", "es", "pt"};
		else
		{
			langCodeArray			= Utils.split(locale, "_");
		}
		numberOfLanguages   	= langCodeArray.length;
		Global.languageIndexArray	= new int[numberOfLanguages];
		maxNumberOfLanguages = Global.langCodeArray.length;
		// Maps each enabled code to its index in Global.langCodeArray, stopping at the first
		// match. A code with no match leaves 0 in its slot. languageIndex is set where the code
		// equals Global.language ("en").
		for(int i = 0; i < numberOfLanguages; i++)
		{
			for(int j = 0; j < maxNumberOfLanguages; j++)
			{
				if(langCodeArray[i].equals(Global.langCodeArray[j]))
				{
					Global.languageIndexArray[i] = j;
					if(Global.language.equals(langCodeArray[i]))
					{
						Global.languageIndex = j;
					}
					break;
				}
			}
		}

		//Finished lang init
		Log.d("fling", "initialize....6666666666");
		lsk         = -6;
		rsk			= -7;
		clk			= -8;

		shouldPaintWhilePaused = true;
		
		Global.isBrowserWorking = true;

		Global.FONT_DEFAULT_BLACK = SHFont.createFont(R.drawable.fnt_default,0x561400);
		Global.FONT_DEFAULT_WHITE = SHFont.createFont(R.drawable.fnt_default,0xFFFFFF);
		Global.FONT_SOFTKEY = Global.FONT_DEFAULT_WHITE;
		Global.FONT_SMALL_BLACK = SHFont.createFont(R.drawable.fnt_small);

		isGameInitialized		= false;
		isCorrectOrientation	= true;
	}

	/**
	 * Starts the thread
	 */
	public void start()
	{
		// Set before the thread starts, so the loop condition already holds on its first check.
		isRunning	= true;

		thisThread	= new Thread(this);
		thisThread.start();
	}

	/**
	 * Stops the thread
	 */
	public void stop()
	{  
		// The loop sees isRunning false at its next check, leaves, and calls midlet.exit().
		soundManager.destroyAll();    
		isRunning = false;
	}

	/**
	 * HideNotify
	 */
	public void hideNotify()
	{		
		testString = "hideNotify "+Utils.randomInt(100);		
		pause();    
	}

	/**
	 * Show Notify
	 */

	public void showNotify()
	{
		testString = "showNotify "+Utils.randomInt(100);
		isSiemensConnect=false;
	}

	/**
	 * Always asks the loop thread for pauseCanvas. Only when not yet paused and already
	 * initialized does it also stop sounds at once, flag music to stop, pause soft keys and world,
	 * and set isPaused.
	 */
	public void pause()
	{
		shouldPauseCanvas = true;
		if(isPaused == false)
		{   
			if(isGameInitialized == true)
			{
				soundManager.stopAll();
				shouldStopMusic = true;
				softKeys.pause();
				gameWorld.pause();
				isPaused = true;
			}
		}
	}
	/**
	 * Runs on the loop thread. It sets isPaused even when the world refuses isOkToPause, so update
	 * still switches to its paused branch.
	 */
	public void pauseCanvas(){
		if(!isPaused)
		{   
			if(isGameInitialized)
			{
				isPaused = true;
				
				if(gameWorld.isOkToPause())
				{
					if (softKeys != null)
					softKeys.pause();
					if(gameWorld != null)
					gameWorld.pause();
				}
			}
		}
	}

	/**
	 * Reached through processKey(16), the value the paused soft key sends.
	 */
	public void resume(){
		softKeys.resume();
		gameWorld.resume();
		isPaused = false;      
	}

	public void cleanUp(){  
	}

	/**
	 * Compares w and h with a portrait 240x320 reference. Because height > width there, any w > h
	 * is wrong: 320x240 sets isCorrectOrientation false and stops sounds. initializeGame is
	 * retried here, since it does nothing while the orientation is wrong.
	 */
	protected void sizeChanged (int w, int h)
	{
		boolean shouldCheckOrientation = true;
		if(shouldCheckOrientation)
		{
			isCorrectOrientation = true;
			int availableScreenSpace = w * 85 / 100;
		
			String[] widthByHeight = Utils.split("240x320", "x");
			int height 	= Integer.parseInt(widthByHeight[1]);
			int width  	= Integer.parseInt(widthByHeight[0]);
				
			boolean shouldCheckWidthOnly = false;
			if(shouldCheckWidthOnly)
			{
				if(width != getWidth()) 
					isCorrectOrientation = false;
			} 
			else 
			{
				if (height > width)
				{
					if(w > h)
					{
						isCorrectOrientation = false;
					}
				} 
				else 
				{
					if((width > height) && (h > w))
						isCorrectOrientation = false;
				}
			}
			if(!isCorrectOrientation)
			{
				try{
					if(soundManager != null)
						soundManager.stopAll();
				} catch(Exception ex) {}
			}

			if(hasStarted)
			{
				initializeGame();
			}

			if(Global.canPauseGame)
				pause();
		}
	}

	/**
	 * Status text set on hide and show notify.
	 */
	private String testString		= "";
	private int    textWidth 		= 204;

	/**
	 * The runnable update function. Just a simple loop that's regularly called and
	 * passed keyPresses from the internal thread.
	 */
	@Override
	public void run()
	{
		while (isRunning)
		{	
			// A string literal is interned, so any code locking on "View" shares this lock with
			// the loop.
			synchronized("View") {
				try {
					if(hasStarted == false)
					{
						if(delay-- <= 0)
						{
							initializeGame();
							hasStarted = true;
						}
					}
					long timeElapsed = System.currentTimeMillis();
										
					// Keys are consumed once per pass and then cleared. A second press within one
					// frame replaces the first.
					if(currentKey != 0)
					{						
						processKey(currentKey);
						currentKey = 0;
					}
					if(currentKeyUp != 0)
					{						
						processKeyUp(currentKeyUp);
						currentKeyUp = 0;
					}
					
					if(shouldPauseCanvas)
					{
						shouldPauseCanvas = false;
						pauseCanvas();
					}
					
					update();
				
					// Throttle counter lowered once per frame; keyPressed ignores presses until it
					// reaches 0.
					if(keyDelay > 0) 
						keyDelay--;
					
					if(shouldPaintCanvas)
					{
						
						if(shouldPaintWhilePaused || !(isPaused || (isSiemensConnect)))
	            		{					
							if(Global.shouldPaint)
							{						
								postInvalidate();
								
							}
	            		}
					}
					timeElapsed = System.currentTimeMillis() - timeElapsed;
					try {
						// Sleeps only what is left of the budget: if a pass took 20 ms, it sleeps
						// 46. With switchOffSleep it sleeps 1 ms only when gameFrame is a multiple
						// of fps*3 = 45.
						if(timeElapsed < frameRate) 
						{
							if(Global.switchOffSleep)
							{
								if((Global.gameFrame%(Global.fps*3)) == 0) {
									Thread.sleep(1);
								}								
							} else
								Thread.sleep(frameRate - (int)timeElapsed);
						}
					} catch (Exception e) {
						Log.d("fling", "in RUN  ::::::The SLEEEEPPPPPPP:::"+e.toString());
							
					}
					
				}
				catch(Exception e) {	}
			}
		}

		// Reached only after isRunning is cleared; exceptions inside a pass are swallowed, so the
		// loop goes on.
		midlet.exit();
	}

	/**
	 * Initializes the game
	 */
	private void initializeGame()
	{
		// Builds the game only once, and only while the orientation is correct; sizeChanged calls
		// it again after a rotation.
		if(gameWorld ==null && isCorrectOrientation)
		{	    
			width				= 240;
			height				= 320;

			softKeys 			= new SoftKeys(this, width, height);
			gameWorld 			= new GameWorld(this, midlet, width, height); 
			soundManager 		= new SoundManager();

			softKeys.initialize();		
			// Set before gameWorld.initialize runs, so key and touch handlers forward to the world
			// from this point on.
			isGameInitialized	= true;

			gameWorld.initialize();
		}
	}

	/**
	 * Our Default Frame update function that is called every frame but only
	 * if the game has finished loading. Handles our execution code that
	 * encompasses the actual "something" that we are doing.
	 */
	public void update()
	{
		// Counts every pass, even before the game starts; run uses it for the switchOffSleep
		// timing.
		Global.gameFrame++;
		if(hasStarted)
		{
			if(isGameInitialized)
			{
				// While paused, music is stopped once and the world updates only while it is
				// loading. The soft key shows text entry 28 (or "OK") with value 16, which
				// processKey turns into resume().
				if (isPaused)
				{
					if(shouldStopMusic)
					{
						soundManager.stopAll();
						shouldStopMusic = false;
					}

					if(gameWorld != null && gameWorld.isLoading)
						gameWorld.update();

					

					if (Global.TXT_LOOKUP != null)
						SoftKeys.setNewSoftkeyMode("", (byte) 0, Global.TXT_LOOKUP[28], (byte) 16);
					else
						SoftKeys.setNewSoftkeyMode("", (byte) 0, "OK", (byte) 16);
					softKeys.update();
				}
				else if(isCorrectOrientation && isGameInitialized)
				{
					gameWorld.update(); 
					soundManager.update();
					softKeys.update();
				}
			}
		}
	}

	/**
	 * Game paint calls
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		try {
			// The shared Paint is created lazily before the first paint call.
			if(LntView.paint == null)
				LntView.paint=new Paint();
			paint(canvas);
		} catch (Exception e) {
			Log.d("fling", "Draw:::::"+e.toString());
		}
	}


	/**
	 * Chooses what to draw from the state: a wait message before start, orientation lines when the
	 * orientation is wrong, black before initialization, then the world with soft keys on top.
	 */
	public synchronized void paint(Canvas g)
	{
		try
		{

			shouldPaintCanvas = false;
			if (hasStarted == false)
			{
				LntView.setColor(0);
				LntView.fillRect(g,0, 0, 240, 320);
				LntView.setColor(0xffffff);
				LntView.drawString(g,Global.langPleaseWaitArray[Global.languageIndex], 120, 160, Paint.Align.CENTER);
			}
			else if(isCorrectOrientation == false)
			{
				int intHeight			= 20;
				int intNumberOfLines 	= 5;

				int totalHeight = intNumberOfLines * intHeight;
				// Five 20 px lines centred on 160: tmpY = 160 - 100/2 = 110, giving rows at 110,
				// 130, 150, 170 and 190, centred at x = 120.
				int tmpY = 160 - totalHeight / 2;
				
				int tmpX = 120;
				for(int i = 0; strOrientation != null && i < intNumberOfLines; i++)
				{
					LntView.drawString(g,strOrientation[i], tmpX, tmpY + intHeight*i, Paint.Align.CENTER);
				}				
			}
			else if(!isGameInitialized)
			{
				LntView.setColor(0);
				LntView.fillRect(g,0, 0, 240, 320);
			}
			else if(isGameInitialized)
			{
				gameWorld.paint(g);
				softKeys.paint(g);
			}

			shouldPaintCanvas = true;
		}
		catch(Exception e)
		{
			Log.d("fling", "paint..."+e.toString());
		}
		finally
		{
			// Restored in finally as well, so an exception in drawing cannot stop later redraws.
			shouldPaintCanvas = true;
		}
	}

	/**
	 * Key Press units
	 */
	private int keyDelay;

	
	/**
	 * Throttles presses: keyDelay = 15/5 = 3 frames at 15 fps, or 2 below 10 fps. Soft keys map
	 * through commandAction even while paused. Other keys count only when not paused: clk becomes
	 * 30, and key 14 is dropped while cheat mode is on.
	 */
	public void keyPressed(int keyCode)
	{
		
		if(keyDelay <= 0)
		{	
			if(Global.fps < 10) 
				keyDelay = 2;
			else		
				keyDelay = Global.fps / 5;
			if(isGameInitialized)
			{
				if(keyCode == lsk || keyCode == -lsk)
				{
					currentKey = SoftKeys.commandAction(-1);
				}
				else if (keyCode == rsk || keyCode == -rsk)
				{ 
					currentKey = SoftKeys.commandAction(-2);
				}
				else if(isPaused == false)
				{
					if(keyCode == clk) 
						currentKey = 30;
					else
					{	
						if(!Global.isCheatModeOn || keyCode!=14)
						{
							try {
								currentKey = gameWorld.keyPadPressed(keyCode,1);
							} catch(Exception e) {}
						}
					}
				}	    		
			}
		}	    
	}

	/**
	 * Soft keys are ignored on release; other keys go through the world and land in currentKeyUp
	 * for the loop.
	 */
	public void keyReleased(int keyCode)
	{
		if(isGameInitialized)
		{
			if(isPaused == false)
			{	    	
				if (keyCode == lsk || keyCode == -lsk || keyCode == rsk || keyCode == -rsk) 
				{ 
					return; 
				} 
				else 
				{
					try {
						currentKeyUp = gameWorld.keyPadPressed(keyCode,1);
					} catch(Exception e) {}
				}	    		
			}
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		
		xx = event.getX();
		yy = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			pointerPressed((int)xx, (int)yy);
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			pointerReleased((int)xx, (int)yy);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			pointerDragged((int)xx, (int)yy);
		}

		
		// Returning true consumes ACTION_DOWN, so Android keeps delivering the MOVE and UP events
		// of the same gesture.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		
		keyPressed(keyCode);
		// Returning false leaves the key unhandled, so the system may still act on it as well.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) 
	{
		
		keyReleased(keyCode);
		return false;
	}
	public void pointerDragged(int x, int y)
	{

		if(isGameInitialized)
		{
			gameWorld.pointerDragged(x, y);
		}
	}

	public void pointerPressed(int x, int y)
	{		
		 // The bottom-left and bottom-right 25x30 px corners send keys 28 and 29 through
		 // currentKey once the game is initialized.
		 if(x > 0 && x < 25 && y > 290 && y < 320)
		{
			if(isGameInitialized)
				currentKey = 28;
		}

		else if(x > 215 && x < 240 && y > 290 && y < 320)
		{
			if(isGameInitialized)
				currentKey = 29;
		}
		else if(isPaused) {
			currentKey = SoftKeys.commandAction(-2);
		}	
		else  if(Menu.keyInConfirmScreen && x >= 45 && x <= 90 && y >= 170 && y <= 200)
		{
			currentKey = SoftKeys.commandAction(-1);
			Menu.keyInConfirmScreen = false;
		}else  if(Menu.keyInConfirmScreen && x >= 135 && x <= 185 && y >= 170 && y <= 200)
		{
			currentKey = SoftKeys.commandAction(-2);
			Menu.localPressed = true;
			Menu.globalPressed = false;
			Menu.keyInConfirmScreen = false;
		}

			else if(x >= 0 && x <= Global.backMenuBtnWidth && y >= Global.backMenuBtnY-5 && y <= Global.screenHeight
					&& Game.shudPaintRSK) 
			{
				// The back area needs two taps: the first only sets isBackPressed, the second
				// sends the command. A tap anywhere else clears it.
				if(!Global.isBackPressed)
					Global.isBackPressed = true;
				else
				{
					currentKey = SoftKeys.commandAction(-2);
					Global.isBackPressed = false;
				}
			}
		else
		{
			Global.isBackPressed = false;
			int  softkey_y = Global.screenHeight - Global.softkeyHeight;
			if (y >= softkey_y && y <= Global.screenHeight)
			{
				// Taps in the outer quarters of the bottom soft key band are dropped. With a 240
				// px width, x < 60 or x > 180 returns.
				int softkeyWidth = Global.screenWidth / 4;
				if (x < softkeyWidth)
					return;
				else if (x > Global.screenWidth - softkeyWidth)
				{					
					return;
				}
			}
			if (isGameInitialized)
				gameWorld.pointerPressed(x, y);
			}
	}

	public void pointerReleased(int x, int y)
	{
		if(isGameInitialized)
		{
			gameWorld.pointerReleased(x, y);
		}
	}

	/**
	 * Deal with the currentKey
	 */
	public void processKey(int theKey)
	{
		// 16 resumes even while paused; any other key reaches the world only when not paused.
		if(theKey == 16)
		{
		    resume();
		}    
		else if(isPaused == false)
		{
			gameWorld.processKey(theKey);
		}        
	}

	public void processKeyUp(int theKey)
	{
		if(isPaused)
		{
		}        
	}

	/**
	 * Saved Game Data
	 */
	public byte[] recData;
	private byte[] data;
	private ByteArrayOutputStream baos;
	private DataOutputStream dos;
	private ByteArrayInputStream bais;
	private DataInputStream dis;

	/**
	 * Does nothing before the world exists. It then marks data as loaded so saveData may write. A
	 * version mismatch or any failure, such as a missing file, resets the world to default save
	 * data.
	 */
	public void loadData()
	{
		if(gameWorld == null)
		    return;
		hasDataBeenLoaded = true;
		openRecStore();
		try
		{
			FileInputStream file = GameMIDlet.context.openFileInput(savedGameRS);
			// The whole save file is read.
			byte data[] = new byte[(int) file.getChannel().size()];
			file.read(data);
			file.close();

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			String savedVersion = dis.readUTF();
			if(savedVersion.equals(Global.version))
			{
				gameWorld.readSaveData(dis);
			}
			else
			{
				gameWorld.initSaveData();
			}
		}
		catch(Exception e)   
		{
			gameWorld.initSaveData();
		}
		finally
		{
			closeRecStore(); 
		}

	}

	public void saveData(){
		// Writes only after loadData has run, so an existing save is never replaced before it has
		// been read.
		if(!isGameInitialized || !hasDataBeenLoaded) return;
		FileOutputStream file = null;
		try
		{
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			//save version number so data from another version is discarded on load
			dos.writeUTF(Global.version);
			gameWorld.writeSaveData(dos);
			byte data[] = baos.toByteArray();
			// Mode 0 is Context.MODE_PRIVATE, which replaces any previous file content.
			file = GameMIDlet.context.openFileOutput(savedGameRS, 0);
			file.write(data);
		}
		catch(Exception e)
		{
			Log.d("fling", "saveData..."+e.toString());
		}
		finally
		{
			closeRecStore();
			try
			{
				if(file != null)
					file.close();
			}
			catch(Exception e)
			{
			}
		}
	}

	public void openRecStore(){
	}

	public void closeRecStore(){
	}

	public void overwriteRecord2(byte[] rec, int id){
	}

	public byte[] readRecord2(int id){  
		  
		try
		{
			recData = new byte[5];
			return recData;
		}
		catch(Exception e){}
		return null;
	}
	
	/**
	 * Stay -1 until loadLastPlayedGame reads them.
	 */
	public int lastPlayedMode= -1;
	public int lastPlayedLevel = -1;
	
	public void saveLastPlayedGame(){
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			 
			dos.writeInt(lastPlayedMode);
			// Format is a 4-byte int then one byte. The level is truncated to a byte and
			// sign-extended by readByte, so only -128..127 survive a reload.
			dos.writeByte(lastPlayedLevel);
			
			byte data[] = baos.toByteArray();
			FileOutputStream file = GameMIDlet.context.openFileOutput(savedLastPlayedGameRS, 0);
			file.write(data);
			file.close();			     
		} 
		catch(Exception e)
		{
			Utils.trace("Exception : saveLastPlayedGame");
		}
	}
	
	public void loadLastPlayedGame()
	{
		try
		{
			FileInputStream file = GameMIDlet.context.openFileInput(savedLastPlayedGameRS);
			DataInputStream dis = new DataInputStream(file);
			try
			{
				// Must read in the same order and widths that saveLastPlayedGame writes.
				lastPlayedMode = dis.readInt();	
				lastPlayedLevel = dis.readByte();
			}
			finally
			{
				dis.close();
			}
		} 
		catch(Exception e)
		{
			Utils.trace("Exception : loadLastPlayedGame");
		}    	
	}

	static final String 	REC_STORE = "test_db";

	private static final int		REC_NUM = 1;		
}
