package com.evsatix.fling.buzz;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evsatix.fling.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GameWorld implements Constants, ST
{
	private static final int REC_NUM = 1;
	//----------------------------------------------------------------------------------------
	//#global variables  -------------------------------------------------------------------

	private boolean isLanguageSelectionActive;

	private LangSelect langSelect;
	private BaseObject currentObject;

	private Game game;
	private MenuManager menu;
	private String[] TXT;
	private Intro intro;
	public static GameChallenge gameChallenge;
	public static GameFreePlay gameFreePlay;
	public static GameArcade gameArcade;
	public static GameTutorial gameTutorial;
	protected boolean isLoading;
	private int loadCounter=0;
	private int itemsToLoad = 8;

	private String[] TEXT_PAUSE = {"Tap to continue", "Cliquez pour continuer", "Zum Fortsetzen antippen","Dai un colpetto per continuare", "Toca para continuar"};
	public static boolean isPaused;
	protected GameMIDlet midlet;
	protected GameCanvasSH canvas;
	public int score;

	private boolean isInGame;



/**<P>The Constructor of the GameWorld class.   GameCanvasSH calls this.</P>
 * @param gameCanvas Pointer to the GameCanvasSH
 * @param midlet Pointer to the MIDlet
 * @param width Width of the screen as passed in Gamecanvas
 * @param height Height of the screen as passed in Gamecanvas
 */
public GameWorld(GameCanvasSH gameCanvas, GameMIDlet midlet, int width, int height)
	{

	canvas = gameCanvas;
	this.midlet = midlet;
		//default starting mode
	Global.mode = -3;	//set the mode
	// -3 is a starting value that no mode in update matches. initialize replaces it with 70 or
	// lets loading set 0.
	Global.newMode = -3;	//set the newmode
	Global.screenWidth = width;
	Global.screenHeight = height;
	// The canvas height excludes the softkey bar. The screen height includes it.
	Global.canvasHeight = height - Global.softkeyHeight;
	Global.canvasWidth = width;
	Global.canvasCenterH = width/2;
	Global.canvasCenterV = height/2;
	Global.shouldUseNumberedKeys = false;

	score = 0;
	isInGame=false;
}

public void pause()
{
	//reset the softkeys just in case.
	if(Global.TXT_LOOKUP!=null)
		SoftKeys.setNewSoftkeyMode("",			(byte) 0,
									Global.TXT_LOOKUP[28],
									(byte) 16);
	else
		SoftKeys.setNewSoftkeyMode("",			(byte) 0,
									"OK",
									(byte) 16);

	isPaused=true;

	// Only the arcade, free play and challenge modes are told about a pause. The tutorial, menu
	// and intro only stop being drawn.
	if(currentObject!=null)
	{
		if(currentObject==gameArcade)
		   gameArcade.pause();

		if(currentObject==gameFreePlay)
		   gameFreePlay.pause();

		if(currentObject==gameChallenge)
		   gameChallenge.pause();
	}


}
public void resume()
{
	isPaused=false;
   // This mirrors pause, so the same three modes are resumed.
   if(currentObject!=null)
	{
		if(currentObject==gameArcade)
		   gameArcade.resume();

		if(currentObject==gameFreePlay)
		   gameFreePlay.resume();

		if(currentObject==gameChallenge)
		   gameChallenge.resume();
	}


}


public boolean isOkToPause()
{
	boolean flag=true;
	return flag;
}


	public void initialize()
	{

		canvas.loadData();
		//init the song, sound and master volumes
		Global.volumeValues = new int[]{0,100};
		Global.isGameAudioOn = true;
		Global.shouldMusicPlay = true;
		Global.soundToPlay = 0;
		Global.soundSelected = 0;
		Global.musicSelected = 0;

		loadFonts();

		// The selection screen is shown only when more than one language is available. Otherwise
		// loading starts at once with the preset language.
		isLanguageSelectionActive=Global.languageIndexArray.length>1?true:false;

		if(isLanguageSelectionActive)
		{
			langSelect = new LangSelect(canvas);
			currentObject = langSelect;
			currentObject.init();
			Global.mode = 70;
			Global.newMode = 70;
		}
		else {
			startLoading();
		}
		//if we are not in language selection mode, start loading the strings, images and game screens

	}


	private void loadStrings()
	{
	   //load the label strings for the currently set language
		if (Global.language.equals("en"))
			Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_en,this);
		else if (Global.language.equals("fr"))
			Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_fr,this);
	   else if (Global.language.equals("es"))
		   Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_es,this);
		else if (Global.language.equals("de"))
		   Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_de,this);
		else if (Global.language.equals("it"))
		   Global.TXT_LOOKUP = Utils.readConvertedFile(R.drawable.labels_it,this);

		TXT = Global.TXT_LOOKUP;



		// The label indices must exist in every labels file, since each softkey set reads them
		// directly.
		Global.skSelectBack			= new SoftkeyObject(TXT[21],	(byte) 6,		TXT[23],		(byte) 8);
		Global.skSelectExit			= new SoftkeyObject(TXT[21],	(byte) 6,		TXT[5],		(byte) 9);
		Global.skBlankBack			= new SoftkeyObject("",						(byte) 0,		TXT[23],		(byte) 8);
		Global.skChangeExit			= new SoftkeyObject(TXT[25],		(byte) 11,	TXT[5],		(byte) 9);
		Global.skEditBack			= new SoftkeyObject(TXT[24],			(byte) 13,		TXT[23],		(byte) 8);
		Global.skDoneDelete			= new SoftkeyObject(TXT[30],			(byte) 15,		TXT[29],(byte) 30);
		Global.skChangeBack			= new SoftkeyObject(TXT[25],		(byte) 11,	TXT[23],		(byte) 8);
		Global.skBlankDone			= new SoftkeyObject("",						(byte) 0,		TXT[30],	(byte) 15);
		Global.skBlankBlank			= new SoftkeyObject("",						(byte) 0,		"",				(byte) 0);
		Global.skSelectSettings		= new SoftkeyObject(TXT[21],	(byte) 6,	TXT[27],	(byte) 10);
		Global.skSelectBlank		= new SoftkeyObject(TXT[21],	(byte) 6,	"",				(byte) 0);
		Global.skContinueSettings	= new SoftkeyObject(TXT[26],		(byte) 12,	TXT[27],	(byte) 10);
		Global.skContinueBlank		= new SoftkeyObject(TXT[26],		(byte) 12,	"",				(byte) 0);
		Global.skContinueBack		= new SoftkeyObject(TXT[26],		(byte) 12,	TXT[23],		(byte) 8);
		Global.skBlankSettings		= new SoftkeyObject("",						(byte) 0,		TXT[27],	(byte) 10);
		Global.skDeselectSettings	= new SoftkeyObject(TXT[22],		(byte) 58,	TXT[27],	(byte) 10);
		Global.skPlayBack			= new SoftkeyObject(TXT[1],			(byte) 59,		TXT[23],		(byte) 8);
		Global.skEditSettings		= new SoftkeyObject(TXT[24],			(byte) 60,		TXT[27],	(byte) 10);
		Global.skBlankQuit			= new SoftkeyObject("",						(byte) 0,		TXT[6],	(byte) 31);
		Global.skYesNo				= new SoftkeyObject(TXT[19],			(byte) 53,		TXT[20],	(byte) 54);
	}

	private void loadFonts()
	{
		//can differentiate here between diff.screensizes.
		if(Global.screenHeight > 176)
		{
		}
	}

	private void startLoading()
	{
	   // Labels are blank because TXT_LOOKUP is still null. Drawing is turned off until a screen
	   // sets softkeys again.
	   SoftKeys.setNewSoftkeyMode("",			(byte) 0,		"",			(byte) 16);//keep softkey labels  blank?
	   //cant set softkeys here as TXT_LOOKUP not yet init
	   SoftKeys.setDrawFlag(false);
	   isLoading=true;
	}

/**<p>This method initializes the score and the empty save data slots kept in persistent storage.</p>*/
	public void initSaveData()
	{
	   // The score starts as a random value from Utils.randomInt(99) rather than zero.
	   score=Utils.randomInt(99);
	   // This gives seven empty slots, the same count readSaveData allocates.
	   Global.savedata = new byte[7][];
	}
/**<P>This method reads the gamedata byte array objects at startup time</P>
 * @param dis the Data input stream
 * @throws Exception this method throws exceptions
 */
	public void readSaveData(DataInputStream dis) throws Exception
	{
	   // The record layout is: language index, start marker, slot count, then a length and that
	   // many bytes for each slot, then an end marker. Both marker values are read and discarded
	   // without being checked.
	   Global.languageIndex = dis.readInt();
	   dis.readInt(); //record start marker
	   int length = dis.readInt();
	   if (length > 0)
	   {
		  // Always seven slots, so the stored count must not exceed 7. With a count of 0, the
		  // existing Global.savedata is left unchanged.
		  Global.savedata = new byte[7][];
		  for (int i = 0; i < length; i++)
		  {
			 //get length of following bytearray
			 int datalength = dis.readInt();
			 // A stored length of 0 leaves the slot null. The writer stores null as 0, so a null
			 // slot reads back as null, and so does an empty array.
			 if (datalength > 0)
			 {
				Global.savedata[i] = new byte[datalength];
				dis.readFully(Global.savedata[i], 0, datalength);
			 }
		  }
	   }
	   dis.readInt(); //record end marker
	}
/**<P>Writes the saved data objects out to persistent storage
 * @throws Exception this method throws exceptions
 */


	public void writeSaveData(DataOutputStream dos) throws Exception
	{
		dos.writeInt(Global.languageIndex);
		dos.writeInt(69); //record start marker
		// With no save data, a count of 0 is written, and the reader then reads no slots.
		if (Global.savedata != null)
		{
			dos.writeInt(Global.savedata.length);// number of objects to be saved
			for (int i = 0; i < Global.savedata.length; i++)
			{
				if (Global.savedata[i] == null)
				{
					dos.writeInt(0); //say that there is no data as yet for this object.
				}
				else
				{
					//say how many items in the byte array
					dos.writeInt(Global.savedata[i].length);
					//then do the data
					dos.write(Global.savedata[i], 0, Global.savedata[i].length);
					int length = Global.savedata[i].length;
				}
			}
		}
		else
		{
			dos.writeInt(0);
		}
		dos.writeInt(70); //record end marker
	}

	public void update()
	{
		 if(isLanguageSelectionActive)
		 {
			switch (Global.newMode)
			{
				case 71:
				case 72:
				case 73:
				case 74:
				case 75:
				case 76:

				// Mode stays 70 until the selection screen sets newMode, so this runs once per
				// choice.
				if (Global.mode != Global.newMode)
				{
					// Modes 71 to 76 pick entries 0 to 5 of languageIndexArray, so at most six
					// languages can be chosen.
					Global.languageIndex = Global.languageIndexArray[Global.newMode - 71];
					Global.language = Global.langCodeArray[Global.languageIndex];
					int languageIndexOld = Global.languageIndexOld;
					int languageIndex = Global.languageIndex;

					isLanguageSelectionActive=false;
					startLoading();
				}
				break;

			}

			currentObject.update();
		}
		else if(isLoading)
		{
		  switch(loadCounter)
		  {
				case 0:
					//still initializing
					break;
				case 1:
					Global.imgNameEntryHF = Utils.loadImage(R.drawable.nameentryhf);
					Global.imgBtnNotch = Utils.loadImage(R.drawable.notch);
					Global.imgBtnNotchSelected = Utils.loadImage(R.drawable.notch_selected);
					Global.imgBG = Utils.loadImage(R.drawable.grass);
					Global.imgHeader = Utils.loadImage(R.drawable.headerfooter);
					Global.headerHeight = Global.imgHeader.getHeight();
					break;
				case 2:
					// This needs Global.language, which is set either by the language selection or
					// by loadData in initialize. Any code other than the five below leaves
					// TXT_LOOKUP as it was.
					loadStrings();

					new Draw();

					menu = new MenuManager(canvas);

					break;
				case 3:
					gameChallenge = new GameChallenge(canvas);
					break;
				case 4:
					gameFreePlay = new GameFreePlay(canvas);

					break;
				case 5:

					gameArcade = new GameArcade(canvas);
					break;

				case 6:
					gameTutorial = new GameTutorial(canvas);
					break;


				case 7:
					intro = new Intro();
					break;





			  default:
				  isLoading=false;
				  // Mode is still -3 here, so the next update sees a mode change to 0 and calls
				  // init on the intro.
				  Global.newMode=0;
				  currentObject=intro;
				  Global.shouldMusicPlay = false;
				  break;


		  }

		  // Each update advances the load by one step. Step 0 only lets a frame pass, steps 1 to 7
		  // each load one group, and step 8 hits the default and ends loading.
		  loadCounter++;
		}
		else
		{
			if(Global.mode!=Global.newMode)
			{

				isInGame=false;

				//mode-based housekeeping
				Global.shouldUseNumberedKeys	= false;		//numbered keys are off by default
				Global.showTheTimeHack=false;	Global.theTime="";
				switch (Global.newMode)
				{
					case 0:
						currentObject=intro;
						Global.shouldMusicPlay = false;
						break;

					case 1:
						currentObject=menu;
						if(Global.isGameInProgress==false)
						{
							//reset music and other states.
							Global.shouldMusicPlay = true;
							Global.soundToPlay = 0;
						}
						break;

					case 21:
						break;

					// The menu's resources are released before every game mode. Tutorial mode (85)
					// does not set isInGame.
					case 80:
						menu.unloadResources();
						currentObject=gameArcade;
						Global.shouldMusicPlay = false;
						isInGame=true;
						break;
					case 82:
					    menu.unloadResources();
						currentObject=gameFreePlay;
						Global.shouldMusicPlay = false;
						isInGame=true;
						break;

					case 84:
						menu.unloadResources();
						currentObject=gameChallenge;
						Global.shouldMusicPlay = false;
						isInGame=true;
						break;
					case 85:
						menu.unloadResources();
						currentObject=gameTutorial;
						Global.shouldMusicPlay = false;
						break;


					// Any mode not listed is handled by the menu.
					default:
						currentObject=menu;	//menu handles everything
						break;

				}

				// Mode 21 saves and stops the canvas instead of calling init. currentObject is
				// left as the previous screen.
				if(Global.newMode==21)
						{
							Global.shouldMusicPlay = false;
							canvas.saveData();
							canvas.stop();
						}
				else
				   currentObject.init();//Init applies to both Menu and any other screens or minigames whilst setting up corresponding data structure

				Global.mode=Global.newMode;
			}

			currentObject.update();
		}
	}

	public void paint(Canvas graphics)
	{
		 if(isLanguageSelectionActive)
		 {
			LntView.setColor(0x000000);
			LntView.fillRect(graphics,0,0,Global.screenWidth,Global.screenHeight);
			LntView.setColor(0xffffff);
			if(isPaused)
			{
			  // Strings may not be loaded yet during language selection, so the English text is
			  // used.
			  LntView.drawString(graphics,"Tap to continue", Global.screenWidth/2, Global.canvasHeight/2,Paint.Align.CENTER);
			}
			else{
				currentObject.paint(graphics);
			}

		 }
		 else if(isLoading) {

			int loadScreenW = 240;
			int loadScreenH = 320;

			LntView.setColor(0x000000);
			LntView.fillRect(graphics,0,0,loadScreenW,loadScreenH);

			if (isPaused)
			{
				drawPaused(graphics);
			}
			else
			{
				if (Global.TXT_LOOKUP != null)
				{
					LntView.setColor(0xffffff);
					LntView.setColor(0xffffff);
					LntView.drawString(graphics, Global.TXT_LOOKUP[43], Global.canvasCenterH, Global.canvasCenterV,Paint.Align.CENTER);
				}
				int w = (loadScreenW / 2);
				int h = loadScreenH / 20;
				int x = w / 2;
				// The loading screen assumes a fixed 240x320 layout: w=120, h=16, x=60, and
				// y=320-32-softkeyHeight.
				int y = loadScreenH - (h * 2) - Global.softkeyHeight;


				LntView.setColor(0xffffff);
				LntView.drawRect(graphics, x, y, w, h);

				LntView.setClip(graphics, x + 1, y + 1, w - 1, h - 1);

				// The fill is the loaded share of the box width. For example, loadCounter 4 of 8
				// gives 60 - 2 = 58 px inside the 120 px box.
				LntView.fillRect(graphics, x + 1, y + 1, ((loadCounter * w) / itemsToLoad) - 2, h - 1);

				// The clip is reset to the full load screen so the next drawing is not confined to
				// the bar.
				LntView.setClip(graphics, 0, 0, loadScreenW, loadScreenH);//restore cliprect;
			}
		 }

		else
		 {
		   if(isPaused)
			{
			  drawPaused(graphics);
			}

		   else{
			  currentObject.paint(graphics);

			}
		 }

	}

	/**implements the display for Pause*/
	private void drawPaused(Canvas graphics)
	{
		String strPaused;
		if(TXT==null)
			strPaused = "Tap to continue";
		else
			strPaused = TEXT_PAUSE[Global.languageIndex];

		int textX = Global.screenWidth/2;//this coord corresponds to center of text not left corner
		int textY = Global.canvasHeight/2;
		int height=Global.FONT_DEFAULT_BLACK.height;
		int boxW = Global.FONT_DEFAULT_BLACK.getWidth(strPaused+"WW");
		int i = Global.canvasCenterH-boxW/2;

		LntView.setColor(  0x10205A);//we use a dark background colour
		LntView.fillRect(graphics,0,0,Global.screenWidth,Global.screenHeight);

		// An image height of 1 is treated the same as the image not being there.
		if(Global.imgBG!=null && Global.imgBG.getHeight()!=1 && menu!=null)//don't draw if image not there yet
		{
			Menu.drawGameBackground(graphics);
		}


		int y = textY;
		int h = Global.fntMenu.height;
		String[] pauseInfo = Global.fntMenu.wrapStringToArray(strPaused, Global.screenWidth-20);
		y+=10; //some padding
		int infoLines = pauseInfo.length;
		for (int j=0; j<infoLines; j++)
		{
			Global.fntMenu.drawString(graphics, pauseInfo[j], textX, y, 3);
			y += h;//increment to next line of text
		}
	}

/**this method, called by GameCanvasSH for keypad presses, converts from input keycodes to the values used by the game's  keypad/touchscreen logic.
 * @param keyCode		integer keyCode describing the user's input
 * @param pointerAction	integer directional action used when the keyCode is not mapped
 * @return keyGS		integer keycode used to drive the game's menu/input logic
 */

	public int keyPadPressed(int keyCode, int pointerAction)
	{
		int keyGS = 0;


		//number keys
		switch (keyCode)
		{
		   case 7:		keyGS = 27;	 break;
			case 8:		keyGS = 18;	 break;
		   case 9:		keyGS = 3;	 break;
		   case 10:		keyGS = 20;	 break;
		   case 11:		keyGS = 1; break;
		   case 12:		keyGS = 5; break;
		   case 13:		keyGS = 2;	break;
		   case 14:	keyGS = 24;	 break;
		   case 15:		keyGS = 4;	 break;
		   case 16:	keyGS = 26;	 break;
		   default:							break;
		}

		switch(keyCode)
		{
		  case 17:		keyGS = 28;	break; //i.e. Button1
		  case 18:			keyGS = 29;	break; //i.e. Button2
		  default:		break;
		 }

		 //fall back to the directional action when the key was not mapped
		if(keyGS == 0)
		{
			switch(pointerAction)
			{
			  case 19:  keyGS = 3;  break;
			  case 20: keyGS = 4; break;
			  case 21:	 keyGS = 1;    break;
			  case 22:	 keyGS = 2;  break;
			  case 23:	 keyGS = 5;break;
				  default: 			 keyGS = 7;    break;
			}
		}

		return keyGS;
	}


	public void processKey(int key)
	{
		//or just return if loading?
		if(!isLoading)
			currentObject.processKey(key);

	}

	public void pointerPressed(int x, int y)//screen co-ords
	{
		if(currentObject!=null)
			currentObject.pointerPressed(x,y);
	}

	public void pointerDragged(int x, int y)//screen co-ords
	{
		if(currentObject!=null)
			currentObject.pointerDragged(x,y);
	}

	public void pointerReleased(int x, int y)//screen co-ords
	{
	  if(currentObject!=null)
		  currentObject.pointerReleased(x,y);
	}

}
