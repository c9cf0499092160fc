package com.evsatix.fling.buzz;

import android.graphics.Canvas;
import android.util.Log;

/**
 * Shows nameList as lines in a box, with position and score columns when scoreList is non-empty,
 * and scrolls upward when there are more lines than fit on one page.
 */
public class Hiscores implements Constants {
	private int delay;
	private String[] nameList;
	private int[] scoreList;
	private boolean scrolling;
	private int yOffset;
	private int vspace;
	
	private boolean scrollPossible;
	private int scorePos; //Where we are in the hiscores - for highlighting new scores.

	private SHFont fontSize;
	private int lineTotal;
	private int maxLinesPerPage;
	private int lastPage;
	private int normalColour = 0xffffff;
	
	private int menuBoxOffsetY = 70;
	private int menuBoxOffsetX = 20;
	private final int baseOffsetX;
	private int menuBoxWidth = 100;
	private int menuBoxHeight = 100;
	
	private int namepos;
	private int pospos;
	private int scorexpos;
	private boolean shouldDrawPos;
	
	private final int MAX_CHARS; //Maximum number of characters for names on high scores
	private int charWidth; //Width in pixels of a digit (width of 9)
	
	////////////////////////////////////////////////
	///CONSTRUCTOR, SETUP & INITIALISATION///////////
	////////////////////////////////////////////////
	
	public Hiscores(String[] n, int[] s, SHFont fs, 
		int x, int y, int w, int h) {
		
		scoreList = s;
		fontSize = fs;
		
		menuBoxOffsetX = x;
		baseOffsetX = x;
		menuBoxOffsetY = y;
		menuBoxWidth = w;
		menuBoxHeight = h;
		
		setupVars(n);
		
		MAX_CHARS = 10;
		
		setTextColour(0x561400);
		
	}
	
	public void setup(String s) {
		//This enables a hiscores menu to be constructured from the same code
		//as the rest of the menus?  That way the boxes can be adjusted in LEM
		//and don't have to be hardcoded
		setupVars(fontSize.wrapStringToArray(s, menuBoxWidth-10));
	}
	
	public void setup(String[] n, int[] s) {
		scoreList = s;
		setupVars(n);
	}
	
	/**
	 * scoreList must be set before this runs. An empty scoreList means plain text mode, with no
	 * gap between lines.
	 */
	private void setupVars(String[] sArray) {

		try {
			
		nameList = sArray;
		
		//Line spacing is the font height, plus a gap between lines when showing scores
		if (scoreList.length < 1) {
			vspace = fontSize.getHeight();
		} else {
			final int lineSpacing = 3;
			vspace = (fontSize.getHeight() + lineSpacing);
		}

		lineTotal = nameList.length;
		
		// Example: font height 12 and box height 100 give vspace 15 and 6 lines per page. With 20
		// lines this drops to 5, so lastPage is 20/5-1 = 3, which makes four pages.
		maxLinesPerPage = menuBoxHeight/(vspace);

		if (lineTotal <= maxLinesPerPage) {
			
			lastPage = 0;
			
			//Note, scrolling disabled if only one page will be shown
			scrollPossible = false;
			
		} else {
			
			//-1 fudge to allow drawing from top of text region
			maxLinesPerPage--;
			// Keeps the division and modulo below from dividing by zero when the box is shorter
			// than two lines.
			if (maxLinesPerPage<=0) maxLinesPerPage = 1;
				
			lastPage = (lineTotal/maxLinesPerPage) - 1;
			if ((lineTotal%maxLinesPerPage)>0) {
				lastPage++;
			}
			
			scrollPossible = true;
			
		}
		
		// Puts scorePos past the last hiscore slot so no row is highlighted until a new score is
		// inserted.
		scorePos = Global.MAX_HISCORES + 1;
		
		
		
		} catch (Exception e) {Log.d("DEBUG","Exception in setupVars:"+e.toString());e.printStackTrace();}
	}
	
	public void setTextColour(int textColour) {
		normalColour = textColour;
	}
	
	public void init() {
		yOffset = 0;
		scrolling = false;
		delay = 2*Global.fps;
		shouldDrawPos = true;
		
		//Alter name position depending on width of a digit
		charWidth = fontSize.getWidth("9");
		
		menuBoxOffsetX = baseOffsetX;
		pospos = menuBoxOffsetX;
		
		// Reserves five and a half digit widths for the score column at the right edge. Example:
		// width 240, offset 20 and digit width 8 give 176; the names then start at 70.
		scorexpos = Global.screenWidth-menuBoxOffsetX-(charWidth*11)/(2);
		
		int endpospos = pospos+charWidth*3;
		int nameMaxWidth = scorexpos - endpospos;
		namepos = nameMaxWidth/(2)+endpospos;
		
		namepos -= (charWidth*MAX_CHARS)/(2);
		
		int sparespace = nameMaxWidth-charWidth*MAX_CHARS;
		// When the name column only just fits, nudge the names half a digit and the scores a full
		// digit to the right.
		if (sparespace <= charWidth) {
			namepos += charWidth/(2);
			scorexpos += charWidth;
		}
		
		// If the names would overlap the position numbers, the position column is hidden and the
		// names move left. menuBoxOffsetX moves with them, so the clip in paint moves too.
		if (namepos <= pospos+charWidth*2) {
			namepos = pospos - Global.canvasWidth/20 +2;
			
			menuBoxOffsetX = namepos;
			
			shouldDrawPos = false;
		}
		
		if (Global.newMode==26 || Global.hiscoreReset || Global.showHighscoreScreen) {
			
			Global.hiscoreReset = false;
			Global.showHighscoreScreen = false;

			scorePos = Global.MAX_HISCORES + 1;

			//Handle case of cancelling a game - we don't want to trickle down and update hiscores!
			if (Global.score>0) {

				//Step 1.  First thing to do is to work out which place we've got in the hiscores
				//also, if we've got a score recorded then save this to be added to the hiscores
				for (int i=0; i<Global.MAX_HISCORES; i++) {
					
					// Strict > places a tie below the existing equal score. This assumes scoreList
					// holds at least MAX_HISCORES entries, sorted highest first.
					if (Global.score > scoreList[i]) {
						
						//We know where we're at!!
						scorePos = i;
						
						break;
					}
				}
				
				//Step 2, bump hiscores down into correct place and add our score
				if (scorePos<Global.MAX_HISCORES) {
					// Copies from the bottom up so each entry is moved before it is overwritten;
					// the last entry falls off the table.
					for (int i=Global.MAX_HISCORES-2; i>=scorePos; i--) {
						nameList[i+1] = nameList[i];
						scoreList[i+1] = scoreList[i];
					}
					
					nameList[scorePos] = Global.name;
					scoreList[scorePos] = Global.score;
				}
				
				// Clearing the score stops a later init from inserting it a second time.
				Global.score = 0;
				
				//Make sure we save the new hiscores table if there is one
				MenuManager.inst.saveMenuData();
			}
		}
	}
	
	public void shouldDrawFromTop(boolean b) {
		
	}
	
	/////////////////////////////////////////////////
	///CONTROL / UPDATING////////////////////////////
	/////////////////////////////////////////////////
	
	public void processKey(int arrow) {
	}
	
	public void update() {
		if (scrollPossible) {
			if (scrolling) {
				
				yOffset--;
				 
				// Same as yOffset < -vspace*lineTotal: once the last line is a full line above the
				// top, restart from the bottom of the box.
				if (menuBoxOffsetY+vspace*(lineTotal-1)+yOffset < menuBoxOffsetY-vspace) {
					yOffset = menuBoxHeight;
				}
	
			} else {
				
				// Post-decrement, so scrolling starts after delay+1 updates, about two seconds of
				// frames.
				if (delay--<=0) {
					scrolling = true;
				}
				
			}
		}
	}
	
	
	public void paint(Canvas g) {
	
		int startY = menuBoxOffsetY;
		
		LntView.setColor(normalColour);
		
		//Should set clip for drawer
		int top = startY-vspace;
		int bottom = startY+menuBoxHeight-30;
		
		LntView.setClip(g,menuBoxOffsetX,menuBoxOffsetY,Global.screenWidth-menuBoxOffsetX*2+charWidth,menuBoxHeight);
		// Centres the whole block vertically; this is used only for text that does not scroll.
		int yPos2 = menuBoxOffsetY + menuBoxHeight/(2) - vspace*lineTotal/(2);
		
		
		for (int j = 0; j<lineTotal; j++) {
			
			int yPos = vspace*j+startY+yOffset;
			
			if (yPos>top && yPos < bottom) {
			//Text display ...
				
				//Different format for highscores
				if (scoreList.length < 1) {
				
					if (!scrollPossible) {
						
						fontSize.drawString(g, nameList[j], Global.screenWidth/(2), yPos2+vspace*j, 17);
						
					} else {
						
						fontSize.drawString(g, nameList[j], Global.screenWidth/(2), yPos, 17);
						
					}
					
				} else {
					
					// Highlights the row just inserted by init.
					if (scorePos==j) {
						LntView.setColor(0x555555);
					} else {
						LntView.setColor(normalColour);
					}
					
					//Stop pos drawing if it's out of position
					if (shouldDrawPos) {
						// Pads to two digits, so 3 is drawn as "03".
						if (j+1<10) {
							fontSize.drawString(g, "0"+(j+1), pospos, yPos+5, 20, false);
						} else {
							fontSize.drawString(g, ""+(j+1), pospos, yPos+5, 20, false);
						}
					}

					fontSize.drawString(g, nameList[j], namepos, yPos+5, 20, false);

					fontSize.drawString(g, scoreList[j]+"", scorexpos, yPos+5, 20, false);
					Log.d("fling","text:::nameList"+nameList[j]);
					Log.d("fling","text:::nameList"+scoreList[j]);
					
				}
			}
		}
					
		LntView.setClip(g,0,0,Global.screenWidth,Global.screenHeight);			
		if(GameArcade.hiScoreFrmGameArcade)
		{
			LntView.drawImage(g, Global.imgBtnNotch, 120, 260, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, Game.okTxt[Global.languageIndex], 120, 260, 3);
		}	
	}
	
}
