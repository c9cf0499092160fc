/*
 * Keeps a table of names and scores and draws it as a list that scrolls up inside a clipped box.
 * When the score list is empty, the names array instead holds lines of plain message text. The
 * constructor or either setup call stores the data, works out row spacing and decides whether the
 * rows overflow the box. init then lays out the rank, name and score columns, resets scrolling
 * and, when a new score is pending, inserts it into the table and saves. update advances scrolling
 * once per frame, and paint draws the visible rows using the column positions and character width
 * that init sets.
 */
package com.evsatix.fling.rachael;

import android.graphics.Canvas;
import android.util.Log;

public class Hiscores implements Constants {

	private int menuBoxOffsetY = 70;
	private int menuBoxOffsetX = 20;
	private int menuBoxWidth = 100;
	private int menuBoxHeight = 100;
	private SHFont fontSize;
	private String[] nameList;
	private int[] scoreList;
	private int yOffset;
	private int scorePos,lastPage;
	private int lineTotal,maxLinesPerPage;
	private int charWidth,vspace;
	private boolean scrollPossible;
	private boolean scrolling,shouldDrawPos;
	private int delay;
	private int normalColour = 0xFFFFFF;
	/**
	 * Width, in digit widths, reserved for a name when centring the name column.
	 */
	private final int MAX_CHARS;
	private final int baseOffsetX;
	
	public Hiscores(String[] array, int[] array2, SHFont aFontSize,int x,int y, int aBoxWidth, int aBoxHeight) {
		scoreList = array2;
		fontSize = aFontSize;
		menuBoxOffsetX = x;
		baseOffsetX = x;
		menuBoxOffsetY = y;
		menuBoxWidth = aBoxWidth;
		menuBoxHeight = aBoxHeight;
		setupVars(array);
		MAX_CHARS = 10;
		setTextColour(0x561400);
	}

	public void setup(String aMessage){
		// Message lines are drawn as plain centred text only while the stored score list is empty;
		// this call leaves the score list unchanged.
		setupVars(fontSize.wrapStringToArray(aMessage, menuBoxWidth - 10));
	}
	
	public void setup(String[] names,int[] scores){
		scoreList = scores;
		setupVars(names);
	}
	
	private void setupVars(String[] stringArray) {
		try{
			nameList = stringArray;

			// An empty score list marks message mode, which packs rows tightly; score rows get 3
			// extra pixels.
			if (scoreList.length < 1) {
				vspace = fontSize.getHeight();
			} else {
				vspace = fontSize.getHeight() + 3;
			}
			lineTotal = nameList.length;
			maxLinesPerPage = menuBoxHeight / vspace;

			/******************** work out no of pages ********************/

			if (lineTotal <= maxLinesPerPage) {
				lastPage = 0;
				scrollPossible = false;
			} else {
				maxLinesPerPage --;
				if (maxLinesPerPage <= 0) {
					maxLinesPerPage = 1;
				}
				lastPage = (int) (lineTotal / maxLinesPerPage) - 1;
				if ((lineTotal % maxLinesPerPage) > 0) {
					lastPage++;
				}
				scrollPossible = true;
			}
			
			// An out-of-range position means paint highlights no row until init places a new
			// score.
			scorePos = Global.MAX_HISCORES+1;
		}catch (Exception e) {
			Log.d("DEBUG", "in setupvars");
			}
	}

	public void setTextColour(int aTextColour) {
		normalColour = aTextColour;
	}

	public void init(){
		yOffset = 0;
		scrolling = false;
		delay = Global.fps*2;
		shouldDrawPos = true;
		charWidth = fontSize.getWidth("9");

		// Restored each time because hiding the rank column below moves menuBoxOffsetX, and
		// repeated init calls would otherwise build on the moved value.
		menuBoxOffsetX = baseOffsetX;
		pospos = menuBoxOffsetX;
		// Example with screen width 480, offset 20 and digit width 10: score column at 480-20-55 =
		// 405, names start at 50, midpoint 50+355/2 = 227, minus half a 10-char name gives 177.
		scorexpos = Global.screenWidth-menuBoxOffsetX-(charWidth*11)/2;
		namepos  = (pospos + charWidth*3);
		namepos = ((scorexpos - namepos) / 2) + namepos;
		namepos -= charWidth*MAX_CHARS/2;

		int spareSpaceInLine = (scorexpos - (int)(pospos + charWidth*3))-(MAX_CHARS*charWidth);
		// When less than one character of slack is left, the name shifts right by half a character
		// and the score by a whole one.
		if(spareSpaceInLine <= charWidth){
			namepos += charWidth/2;
			scorexpos += charWidth;
		}
		
		// If a centred name would touch the rank column, ranks are hidden and names and the clip's
		// left edge move left.
		if(namepos <= pospos + charWidth*2){
			//hide the position numbers.
			namepos = pospos - Global.canvasWidth/20+2;
			menuBoxOffsetX = namepos;	
			shouldDrawPos = false;
		}
		if (Global.newMode == 26 || Global.hiscoreReset || Global.showHighscoreScreen){
			Global.hiscoreReset = false;
			Global.showHighscoreScreen = false;
			/* insert hiscore/name */
			scorePos = Global.MAX_HISCORES+1;
	
			if (Global.score > 0){
				/* calculate position of player */
				for (int i = 0; i < Global.MAX_HISCORES; ++i) {
					if (Global.score > scoreList[i]) {
						scorePos = i;
						break;
					}
				}
	
				/* insert score */
				if (scorePos < Global.MAX_HISCORES){
					/* player has made the table: shift lower entries down */
					for (int i = Global.MAX_HISCORES-2; i>=scorePos;--i){
						nameList[i+1] = nameList[i];
						scoreList[i+1] = scoreList[i];
					}
					nameList[scorePos] = Global.name;
					scoreList[scorePos] = Global.score;
				}
	
				// Zeroing the score before saving stops a later request from inserting it again.
				Global.score = 0;
				MenuManager.inst.saveMenuData();
				
			}
		}
	}

	public void shouldDrawFromTop(boolean aBoolScott) {
	}
	private int pospos ,namepos,scorexpos;
	public void processKey(int aKeyCode) {
	}

	public void update() {
		if(scrollPossible){
			if(scrolling){
				yOffset--;
				// Once the last row has risen a full row above the box top, the offset jumps to
				// the box height so the list re-enters from below.
				if(yOffset+menuBoxOffsetY+(vspace*(lineTotal-1)) < menuBoxOffsetY - vspace){
					yOffset = menuBoxHeight;
				}
			}else{
				// Scrolling begins only after delay frames, two seconds' worth at Global.fps.
				if(delay--<=0){
					scrolling = true;
				}
			}
		}
	}
	
	public void paint(Canvas canvas) {
		int newPos;
		LntView.setColor(normalColour);
		int topOfClip = menuBoxOffsetY - vspace-30;	
		int bottomOfClip = menuBoxOffsetY+menuBoxHeight-38;
		
		LntView.setClip(canvas,menuBoxOffsetX, menuBoxOffsetY,Global.screenWidth-(menuBoxOffsetX*2)+charWidth, menuBoxHeight);
		// Start row that centres a non-scrolling message vertically in the box.
		int origthing = menuBoxOffsetY + menuBoxHeight/2 - (vspace*lineTotal)/2-30;
		
		for (int i = 0; i < lineTotal; ++i) {			
			newPos = menuBoxOffsetY+(vspace*i)+yOffset-30;
			
			// Only rows strictly inside this band are drawn; the rest are skipped.
			if((newPos > topOfClip) && (newPos < bottomOfClip)){
				
				if (scoreList.length < 1) {
					if(!scrollPossible){
						fontSize.drawString(canvas,(nameList[i]), Global.screenWidth/2, (origthing + (vspace*i)), 17);
					} else {
						fontSize.drawString(canvas,(nameList[i]), Global.screenWidth/2, newPos, 17);
					}
				} else {
					// The newly inserted score's row is drawn grey.
					if(scorePos==i){
						LntView.setColor(0x555555);						
					} else {
						LntView.setColor(normalColour);
					}
					if(shouldDrawPos){
						// Ranks 1 to 9 get a leading zero so the column stays two digits wide.
						if(i+1<10){
							fontSize.drawString(canvas,("0"+(i+1)), pospos, newPos+20, 20,false);
						} else {
							fontSize.drawString(canvas,(""+(i+1)), pospos, newPos+20, 20,false);
						}
					}

					fontSize.drawString(canvas,(nameList[i]), namepos, newPos+20, 20,false);
					fontSize.drawString(canvas,(scoreList[i]+""), scorexpos, newPos+20, 20,false);
					Log.d("fling","text:::nameList"+nameList[i]);
					Log.d("fling","text:::nameList"+scoreList[i]);
				}
			}
		}
		
		LntView.setClip(canvas, 0, 0, Global.screenWidth,  Global.screenHeight);
		
		if(GameArcade.hiScoreFrmGameArcade){
			LntView.drawImage(canvas, Global.imgBtnNotch, 240, 660, 3);
			  
			Global.FONT_DEFAULT_WHITE.drawString(canvas, Game.okTxt[Global.languageIndex], 240,
			  660, 3);
		}
		
		
	}
}
