/*
 * An Android View that runs its own game-loop thread for a fixed 480x800 layout. After a short
 * start delay the loop builds the soft keys, game world and sound manager. On every tick it hands
 * queued key codes to the world, updates it, and requests a redraw, sleeping so each tick lasts
 * about 66 ms. Key and touch callbacks turn input into command codes stored in currentKey and
 * currentKeyUp for the loop to consume, while most touches go straight to the world. Saved
 * progress is written as a version string followed by world data, and a second small file holds
 * the last played mode and level.
 */
package com.evsatix.fling.arise;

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

public class GameCanvasSH extends View implements Runnable, Constants
{
	public Fling fling;
	public static boolean isRunning;
	public static final String savedGameRS = "sg";
	public static final String savedLastPlayedGameRS = "slpg";
	private int delay, keyDelay;
	private boolean isPaused, hasStarted, shouldStopMusic;
	private boolean isSiemensConnect, shouldPause, shouldPauseCanvas,shouldPaintCanvas;
	public int currentKey, currentKeyUp;
	private boolean hasDataBeenLoaded;
	private int lsk, rsk, clk;
	private SoundManager soundManager = null;
	private int frameRate, x, y;
	private String testString = "";
	private GameWorld gameWorld;
	public SoftKeys softKeys;
	private int height, width;
	private boolean isGameInitialized;
	private String[] strOrientation;
	private int numberOfLanguages, maxNumberOfLanguages;
	private boolean shouldPaintWhilePaused;
	private ByteArrayOutputStream baos;
	private DataOutputStream dos;
	private ByteArrayInputStream bais;
	private DataInputStream dis;
	private byte[] data;
	private Thread thisThread;
	static final String REC_STORE = "test_db"; 
	private boolean isCorrectOrientation;
	private GameMIDlet midlet;
	private int textWidth = 408;
	private String[] langCodeArray;
	private String locale = null;
	private int lineCount, lineHeight;
	public int lastPlayedMode = -1;
	public int lastPlayedLevel = -1;
	public byte[] recData;
	private static final int REC_NUM = 1;

	/**
	 * Sets up the view's fields, then starts the loop thread. Any exception is only logged, so the
	 * view can exist without a running loop.
	 */
	public GameCanvasSH(GameMIDlet midlet,Context context)
	{
		super( context);
		try
		{
			setFocusable(true); 
			setFocusableInTouchMode(true); 
			this.midlet = midlet;
			initializeVars();
			start();
		}
		catch(Exception e)
		{
			Log.d("fling", "In View Contructor......."+e.toString());
		}
	}

	/**
	 * Resets canvas flags and shared Global settings and creates the fonts. The language step maps
	 * each code of the chosen locale to its index in Global.langCodeArray. A code that isn't found
	 * keeps the array's default index of 0.
	 */
	public void initializeVars()
	{
		if(Global.levelBox==null)
			Global.levelBox=Utils.loadImage(R.drawable.levbox);
		if(Global.scoreBox==null)
			Global.scoreBox=Utils.loadImage(R.drawable.scobox);
		Global.isCheatModeOn = false;
		Log.d("fling", "initialize....1111");
		Global.fps=15;
		// Target tick length in milliseconds; 66 ms gives roughly the 15 frames per second set in
		// Global.fps.
		frameRate = 66;
		hasDataBeenLoaded = false;
		isPaused = false;
		shouldPause = false;
		shouldPauseCanvas = false;
		shouldPaintCanvas = true;
		hasStarted = false;
		isSiemensConnect = false;
		// run tests delay-- <= 0, so the checks fail at 2 and 1 and succeed at 0. initializeGame
		// therefore runs on the third tick, and until then paint shows the loading image.
		delay = 2;
		shouldStopMusic = false;
		currentKey = 0; 
		currentKeyUp = 0;
		Log.d("fling", "initialize....2222");
		Global.version = "1.0.0";
		String showVersion = "1";
		Log.d("fling", "initialize....3333");
		if(showVersion.equals("1"))
			Global.showVersion = true;
		else
			Global.showVersion = false;
		
		Global.strBlank = "";
		Global.isTouchScreen = true;
		Global.language = "en";
		
		locale = "efigs";
		locale = locale.toLowerCase();
		
		Log.d("fling", "initialize....444");
		if(locale.equals("efigs"))
		{
				langCodeArray = new String[]{"en", "fr", "it", "de", "es"};
		}
		else if(locale.equals("efigsp"))
		{
			langCodeArray = new String[]{"en", "fr", "it", "de", "es", "pt"};
		}
		else
			langCodeArray = Utils.split(locale, "_");
		
		numberOfLanguages = langCodeArray.length;
		// figure out language indices
		Global.languageIndexArray = new int[numberOfLanguages];
		maxNumberOfLanguages = Global.langCodeArray.length;
		// For each supported code, the inner loop finds its global index and stops at the first
		// match; the current language also sets Global.languageIndex.
		for(int i=0; i<numberOfLanguages; i++) {
			for(int j=0; j<maxNumberOfLanguages; j++) {
				if(langCodeArray[i].equals(Global.langCodeArray[j])) {
					Global.languageIndexArray[i] = j;
					if(Global.language.equals(langCodeArray[i]))
						Global.languageIndex = j;
					break;
				}
			}
		}
		Log.d("fling", "initialize....6666666666");
		// Soft-key codes; keyPressed also accepts their positive forms 6, 7.
		lsk = -6;
		rsk = -7;
		clk = -8;
		shouldPaintWhilePaused = true;
		
		Global.isBrowserWorking = true;
		
		Global.FONT_DEFAULT_BLACK = SHFont.createFont(R.drawable.fnt_default, 0x561400);
		Global.FONT_DEFAULT_WHITE = SHFont.createFont(R.drawable.fnt_default, 0xffffff);
		Global.FONT_SOFTKEY = Global.FONT_DEFAULT_WHITE;
		Global.FONT_SMALL_BLACK = SHFont.createFont(R.drawable.fnt_small);

		isGameInitialized = false;
		isCorrectOrientation = true;
	}

	public void start()
	{
		isRunning = true;
		thisThread = new Thread( this);
		thisThread.start();
	}


	/**
	 * Clearing isRunning lets run finish its current tick, leave the loop and call midlet.exit.
	 */
	public void stop()
	{
		soundManager.destroyAll();
		isRunning = false;
	}
	
	public void hideNotify()
	{
		testString = "hideNotify " + Utils.randomInt(100);
		pause();
	}

	public void showNotify()
	{
		testString = "showNotify " + Utils.randomInt(100);
		isSiemensConnect = false;
	}

	/**
	 * shouldPauseCanvas is set even when already paused; the loop's later pauseCanvas call then
	 * does nothing because isPaused is true.
	 */
	public void pause()
	{
		shouldPauseCanvas = true;
		if(!isPaused && isGameInitialized)
		{
			soundManager.stopAll();
			shouldStopMusic = true;
			softKeys.pause();
			gameWorld.pause();
			isPaused = true;
		}
	}
	
	
	/**
	 * Runs on the loop thread. isPaused is set even when gameWorld.isOkToPause() refuses, so the
	 * canvas then acts paused while the world and soft keys keep running.
	 */
	public void pauseCanvas()
	{
		if(!isPaused && isGameInitialized)
		{	
			isPaused = true;
			if(gameWorld.isOkToPause())
	    	{
				if(softKeys != null) {
					softKeys.pause();
				}
				if(gameWorld != null)
				{
					gameWorld.pause();
				}
			}
		}
	}

	/**
	 * Reached through processKey(16), which is the command paired with the paused-screen soft key
	 * in update.
	 */
	public void resume()
	{
		softKeys.resume();
		gameWorld.resume();
		isPaused = false;
	}

	public void cleanUp()
	{
	}
	
	/**
	 * The reference size 480x800 is portrait, so a wider-than-tall view is marked wrong; for
	 * example, w=800, h=480 clears isCorrectOrientation and stops sounds. initializeGame builds
	 * the world only once and only in the right orientation, so rotating back later can build it.
	 */
	protected void sizeChanged(int w, int h)
	{
		if(true) {
			isCorrectOrientation = true;
			int reQdPerc = 85;
			int scrnWidthPer = (w*reQdPerc)/100;
			String strDims = "480x800";
			String [] strArray = Utils.split(strDims, "x");
			int scrWidth = Integer.parseInt(strArray[0]);
			int scrHeight = Integer.parseInt(strArray[1]);
			
			// check only width...
			boolean isCheckWidthOnly = false;
			if(isCheckWidthOnly) {
				if(scrWidth != getWidth())
				isCorrectOrientation = false;
			} else {
			
			if(scrHeight > scrWidth) {
				if((w > h))
					isCorrectOrientation = false;
			} else if(scrWidth > scrHeight) {
				if(h > w)
					isCorrectOrientation = false;
			}
			}
			
			if (!isCorrectOrientation)
			{
				// stop music/sound if orientation is wrong
				try
				{
					if (soundManager != null)
					{
						soundManager.stopAll();
					}
				}
				catch (Exception e)
				{
				}
			}
			
			if (hasStarted)
			{
				initializeGame();
			}
			if(Global.canPauseGame) {
				pause();
			}
		}
	}

	/**
	 * Each tick runs under a lock on the "View" string literal in a fixed order: start-up, pressed
	 * key, released key, deferred pause, update, key throttle, redraw request, then sleep.
	 * Exceptions inside a tick are swallowed, so the loop keeps going.
	 */
	@Override
	public void run()
	{
		while (isRunning)
		{
			synchronized ("View")
			{
				try
				{
					if (!hasStarted)
					{
						if (delay-- <= 0)
						{
							initializeGame();
							hasStarted = true;
						}
					}

					long timeElapsed = System.currentTimeMillis();
					
					if(currentKey != 0) {
						processKey(currentKey);
						currentKey = 0;
					}
					
					if(currentKeyUp != 0) {
						processKeyUp(currentKeyUp);
						currentKeyUp = 0;
					}
					
					// The pause is deferred to this thread so it does not race the world update
					// that follows.
					if(shouldPauseCanvas) {
						shouldPauseCanvas = false;
						pauseCanvas();
					}
					
					update();

					if (keyDelay > 0)
					{
						keyDelay--;
					}
					
					// shouldPaintCanvas is false while paint is running, which keeps new redraws
					// from being queued until the current one ends.
					if(shouldPaintCanvas && (shouldPaintWhilePaused || (!isPaused && !isSiemensConnect)) && Global.shouldPaint)
					{
						postInvalidate();					
					}
					timeElapsed = System.currentTimeMillis() - timeElapsed;
					try
					{
						// A tick that took 20 ms sleeps 46 ms. With switchOffSleep set, it sleeps
						// only 1 ms every fps*3 frames (45 at 15 fps).
						if(timeElapsed < frameRate)
						{
							if(Global.switchOffSleep) {
								if(Global.gameFrame % ((Global.fps)*3) == 0) {
									Thread.sleep(1);
								}
							} else {
								Thread.sleep(frameRate - (int)timeElapsed);
							}
						}
					}
					catch (Exception e)
					{
						 Log.d("fling", "in RUN  ::::::The SLEEEEPPPPPPP:::"+e.toString());
					}

				}
				catch (Exception e)
				{
				}
			}
		}
		midlet.exit();
	}

	/**
	 * Runs at most once because of the null check on gameWorld. Soft keys are initialized before
	 * isGameInitialized is set, and the world after, so input handlers stay inactive until the
	 * soft keys exist.
	 */
	private void initializeGame()
	{
		if (gameWorld == null && isCorrectOrientation)
		{
			width = 480;
			height = 800;
			
			softKeys = new SoftKeys(this, width, height);
			gameWorld = new GameWorld(this,midlet, width, height);
			soundManager = new SoundManager();
			softKeys.initialize();
			isGameInitialized = true;
			gameWorld.initialize();
			System.out.println("debuggggggggggggggggggggging ");
		}
	}

	/**
	 * Global.gameFrame counts every tick, even before start. While paused, music stops once, the
	 * world updates only while loading, and the right soft key is labelled from TXT_LOOKUP[28] or
	 * "OK" with command byte 16, the code processKey uses to resume.
	 */
	public void update()
	{
		
		Global.gameFrame++;
		
		if(hasStarted && isGameInitialized)
		{
			if (isPaused)
			{
				if (shouldStopMusic)
				{
					soundManager.stopAll();
					shouldStopMusic = false;
				}
				if (gameWorld != null && gameWorld.isLoading)
				{
					gameWorld.update();
				}
				
				if(Global.TXT_LOOKUP != null)
				{
					SoftKeys.setNewSoftkeyMode("", (byte)0, Global.TXT_LOOKUP[28], (byte)16);
				}
				else
				{
					SoftKeys.setNewSoftkeyMode("", (byte)0, "OK", (byte)16);
				}
				softKeys.update();
			
			} else if (isCorrectOrientation && isGameInitialized)
			{
					gameWorld.update();
					soundManager.update();
					softKeys.update();
				}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
			try
			{
				if(LntView.paint==null)
					LntView.paint=new Paint();
				paint( canvas);
			}
			catch(Exception e)
			{
				Log.d("fling", "Draw:::::"+ e.toString());
			}
	}

	/**
	 * Draws one of four states: the loading image before start, the orientation message, a black
	 * screen before initialization, or the world and soft keys. shouldPaintCanvas is restored in
	 * finally, so a failed paint does not stop further redraws.
	 */
	public  synchronized void paint(Canvas g)
	{	
		try
		{
			shouldPaintCanvas = false;
			
			if(!hasStarted)
			{
				Global.loadingImg1=Utils.loadImage(R.drawable.loading1);
				LntView.setColor(0);
				LntView.fillRect(g, 0, 0, 480, 800);
				
				LntView.setColor(0xffffff);
				LntView.drawImage
				(
					g, Global.loadingImg1,
					240, 400,
					17
				);
			}
			else
				if(!isCorrectOrientation)
				{
					int lineHeight = 20;
					int lineCount = 5;
					// The five 20-pixel lines are centred on y=400: y = 400 - 100/2 = 350, so the
					// lines sit at 350 to 430.
					int y = 400 - (lineCount * lineHeight)/2;
					int x = 240;
					for(int i=0;strOrientation != null && i<lineCount;i++)
					{
						LntView.drawString(g, strOrientation[i], x, lineHeight*i +y, Paint.Align.CENTER );
					}
				}
				else if(!isGameInitialized)
				{					
					LntView.setColor(0);
					LntView.fillRect(g, 0, 0, 480, 800);
				}
				else if (isGameInitialized)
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
			shouldPaintCanvas = true;
		}
	}

	/**
	 * keyDelay throttles repeats for a number of ticks; at fps 15 it is 15/5 = 3, and below 10 fps
	 * it is 2. Soft keys become commands through SoftKeys.commandAction, and the centre key
	 * becomes 30. Results are only queued in currentKey for the loop thread.
	 */
	public void keyPressed(int keyCode)
	{
		if (keyDelay <= 0)
		{
			{
				int d = 5;
				if (Global.fps < 10)
				{
					keyDelay = 2;
				}
				else
				{
					keyDelay = Global.fps / d;
				}

				if (isGameInitialized)
				{
					if (keyCode == lsk || keyCode == -lsk)
					{
						currentKey = SoftKeys.commandAction(-1);
					}
					else if (keyCode == rsk || keyCode == -rsk)
					{
						currentKey = SoftKeys.commandAction(-2);
					}
					else
					{
						if (!isPaused)
						{
							if (keyCode == clk)
							{
								currentKey = 30;
							}
							else if (Global.isCheatModeOn && keyCode == 14)
							{
								// the cheat key is not passed on to the game
							}
							else
							{
								int action = 1;
								try
									{
									currentKey = gameWorld.keyPadPressed(keyCode, action);
									}
								catch(Exception e)
									{}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The world's result goes to currentKeyUp, which the loop passes to processKeyUp and then
	 * clears.
	 */
	public void keyReleased(int keyCode)
	{
		if (isGameInitialized)
		{
			if (!isPaused)
			{
				if (keyCode == lsk || keyCode == -lsk || keyCode == rsk || keyCode == -rsk)
				{
				}
				else
				{
					int action = 1;
					try
						{
						currentKeyUp = gameWorld.keyPadPressed(keyCode, action);
						}
					catch(Exception e)
					{}
				}
			}
		}
	}

	private float xx,yy;

	/**
	 * getAction() is compared directly, so only these three plain actions are forwarded. Returning
	 * true keeps the gesture's later events coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		xx = event.getX();
		yy = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			pointerPressed((int) xx, (int) yy);
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			pointerReleased((int) xx, (int) yy);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			pointerDragged((int) xx, (int) yy);
		}

		if (!hasStarted)
		{
			return true;
		}

		return true;
	}

	/**
	 * Returning false leaves the key unconsumed, so the system still handles it as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		keyPressed(keyCode);

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		keyReleased(keyCode);
		return false;
	}

	

	public void pointerDragged(int x, int y)
	{
		if (isGameInitialized)
		{
			gameWorld.pointerDragged(x, y);
		}
	}

	/**
	 * Runs on the UI thread. The two 60x60 bottom corners call processKey at once instead of
	 * queueing. While paused, any other tap sends the right soft-key command.
	 */
	public void pointerPressed(int x, int y)
	{
		Log.d("Dams","x1="+x+"y1="+y);
		// bottom-left and bottom-right corners act as keys 28 and 29
		if(x>0 && x<60 && y>740 && y<800){
			processKey(28);
		}else if(x>420 && x<480 && y>740 && y<800){
			processKey(29);
		}else{
			if (isPaused)
			{
				currentKey = SoftKeys.commandAction(-2);
			}
			else
			{
				// Confirm-screen buttons: the left box (x 50-220, y 440-515) sends the left
				// command, and the right box sends the right one and marks the local choice.
				if(Menu.keyInConfirmScreen && (x>=50 && x<=220) && (y>=440 && y<=515))
				{ 
					currentKey = SoftKeys.commandAction(-1);
					Menu.keyInConfirmScreen = false;
				}
				else if(Menu.keyInConfirmScreen && (x>=280 && x<=445) && (y>=440 && y<=515))
				{
					currentKey = SoftKeys.commandAction(-2);
					Menu.localPressed = true;
					Menu.globalPressed = false;
					Menu.keyInConfirmScreen = false;
				}
				else if((x >= 0  && x <= (Global.backMenuBtnWidth + 120)) && ((y >= (Global.backMenuBtnY - 5)&& y <= Global.screenHeight)&& Game.shudPaintRSK))
				{
					// back needs two taps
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
					// Taps in the soft-key strip's outer quarters are dropped; with screenWidth
					// 480 that is x below 120 or above 360.
					if(y >= (Global.screenHeight - Global.softkeyHeight) && y <= Global.screenHeight)
					{
						// taps on the softkey areas are ignored
						if(x < Global.screenWidth/4)
						{
							return;
						}
						else if(x > (Global.screenWidth - Global.screenWidth/4))
						{
							return;
						}
					}
					if (isGameInitialized)
					{
						gameWorld.pointerPressed(x, y);
					}
				}
			}
		}
	}

	public void pointerReleased(int x, int y)
	{
		if (isGameInitialized)
		{
			gameWorld.pointerReleased(x, y);
		}
	}

	/**
	 * 16 resumes even while paused; any other key reaches the world only when unpaused.
	 */
	public void processKey(int theKey)
	{
		if (theKey == 16)
		{
			resume();
		}
		else if (!isPaused && gameWorld != null)
		{
			gameWorld.processKey(theKey);
		}
	}

	public void processKeyUp(int theKey)
	{
		if (isPaused)
		{
			return;
		}
	}

	/**
	 * hasDataBeenLoaded is set before reading so saveData can run afterwards. A missing file, a
	 * read failure or a version that differs from Global.version all fall back to
	 * gameWorld.initSaveData().
	 */
	public void loadData()
	{
		if (gameWorld != null)
		{
			hasDataBeenLoaded = true;
			openRecStore();
			try
			{
				FileInputStream fis=GameMIDlet.context.openFileInput(savedGameRS);
				// The whole file is read. The layout is a UTF version string followed by the game's
				// own data, and it must match saveData.
				byte[] data = new byte[(int) fis.getChannel().size()];
				fis.read(data);
				fis.close();
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				String savedVersion = dis.readUTF();
				if (savedVersion.equals(Global.version))
				{
					gameWorld.readSaveData(dis);
			 }
			 else
			 {
			 gameWorld.initSaveData();
			 }
				
			}
			catch (Exception e)
			{
				gameWorld.initSaveData();
			}
			 finally
				{
				closeRecStore();
			}
		}
	}

	/**
	 * Requiring hasDataBeenLoaded keeps a save from replacing a stored file before it has been
	 * read. The layout must stay the reverse of loadData: writeUTF version first, then the world's
	 * data.
	 */
	public void saveData()
	{
		if (isGameInitialized && hasDataBeenLoaded)
		{
			FileOutputStream fos = null;
			try
			{
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				dos.writeUTF(Global.version);
				gameWorld.writeSaveData(dos);
				byte[] data = baos.toByteArray();
				fos=GameMIDlet.context.openFileOutput(savedGameRS, Context.MODE_PRIVATE);
				
				fos.write(data);
			}
			catch (Exception e)
			{
				Log.d("fling", "saveData..."+e.toString());
			}
			finally
			{
				closeRecStore();
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (Exception e)
					{
					}
				}
			}

		}
	}

	public void openRecStore()
	{
	} 

	public void closeRecStore()
	{
	}

	public void overwriteRecord2(byte[] rec, int id)
	{
	}

	/**
	 * Ignores id and returns a new five-byte array.
	 */
	public byte[] readRecord2(int id)
	{
		try
		{
			recData=new byte[5];
			return recData;
			
		}
		catch (Exception e)
		{

		}

		return null;
	}
	
	/**
	 * The level is written as one byte, so only its low 8 bits survive; 300 would be stored as 44.
	 */
	public void saveLastPlayedGame(){
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(lastPlayedMode);
			dos.writeByte(lastPlayedLevel);
			byte[] data = baos.toByteArray();
			FileOutputStream fos=GameMIDlet.context.openFileOutput(savedLastPlayedGameRS, Context.MODE_PRIVATE);
			fos.write(data);
			fos.close();
			
		}catch(Exception e){
			Utils.trace("Exception : saveLastPlayedGame");
		}
	}
	
	/**
	 * readByte sign-extends, so a stored -1 (0xFF) reads back as -1. If the file is missing, the
	 * fields keep their current values, -1 at start.
	 */
	public void loadLastPlayedGame(){
		FileInputStream fis = null;
		try{
			fis=GameMIDlet.context.openFileInput(savedLastPlayedGameRS);
			DataInputStream dis = new DataInputStream(fis);
			lastPlayedMode = dis.readInt();
			lastPlayedLevel = dis.readByte();			
		}catch(Exception e){
			Utils.trace("Exception : loadLastPlayedGame");
		}finally{
			if(fis != null){
				try{
					fis.close();
				}catch(Exception e){
				}
			}
		}
	}
}
