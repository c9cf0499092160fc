/*
 * Lays out, scrolls and paints a high-score table inside a clipped menu box, or a block of wrapped
 * text when the score list is empty. setupVars derives line spacing and paging from the current
 * list, and init must run afterwards to place the position, name and score columns and, when the
 * global flags ask for it, to merge Global.score into the table and save it. After that, update is
 * called each frame to drive the scroll offset, and paint draws whichever lines fall inside the
 * box.
 */
package com.evsatix.fling.arise;

import android.graphics.Canvas;
import android.util.Log;

public class Hiscores implements Constants
{
	private String[]	nameList;

	private int[]		scoreList;

	private SHFont		fontSize;

	private int		vspace;

	private int		yOffset;

	private int		lineTotal;

	private int		lastPage;

	private boolean	scrolling;

	private boolean	scrollPossible;

	private int		maxLinesPerPage;

	private int		menuBoxOffsetY		= 70;

	private int		menuBoxOffsetX		= 20;

	private int		menuBoxWidth		= 100;

	private int		menuBoxHeight		= 100;

	private int		normalColour;

	private int		delay;

	private int		scorePos;

	private boolean	shouldDrawPos;

	private int		charWidth,
					pospos,
					namepos,
					scorexpos;

	private final int	MAX_CHARS;

	private final int	baseOffsetX;

	public Hiscores(String[] nameList, int[] scoreList, SHFont fontSize, int menuBoxOffsetX, int menuBoxOffsetY,
			int menuBoxWidth, int menuBoxHeight)
	{
		this.normalColour = 0xffffff;
		this.scoreList = scoreList;
		this.fontSize = fontSize;

		this.menuBoxOffsetX = menuBoxOffsetX;
		this.baseOffsetX = menuBoxOffsetX;
		this.menuBoxOffsetY = menuBoxOffsetY;
		this.menuBoxWidth = menuBoxWidth;
		this.menuBoxHeight = menuBoxHeight;

		setupVars(nameList);

		MAX_CHARS = 10;

		setTextColour(0x561400);
	}

	public void setup(String hiscoreText)
	{
		setupVars(fontSize.wrapStringToArray(hiscoreText, menuBoxWidth - 10));
	}

	public void setup(String[] list, int[] list2)
	{
		scoreList = list2;
		setupVars(list);
	}

	private void setupVars(String[] list)
	{
		try
		{
			nameList = list;

			// An empty score list means plain text mode, which uses tighter line spacing and is
			// drawn centred in paint.
			if(this.scoreList.length < 1)
			{
				vspace = fontSize.getHeight();
			}
			else
			{
				final int lineSpacing = 3;
				vspace = fontSize.getHeight() + lineSpacing;
			}

			lineTotal = nameList.length;
			// Integer division, so 100 pixels of box at a vspace of 20 gives 5 lines.
			maxLinesPerPage = menuBoxHeight / vspace;

			if(lineTotal <= maxLinesPerPage)
			{
				lastPage = 0;
				scrollPossible = false;
			}
			else
			{
				// Scrolling keeps one line fewer per page; for example, 5 lines and 13 entries
				// give 4 per page, lastPage = 13 / 4 - 1 = 2, and the remainder of 1 raises it to
				// 3.
				maxLinesPerPage--;

				if(maxLinesPerPage <= 0)
					maxLinesPerPage = 1;

				lastPage = lineTotal / maxLinesPerPage - 1;
				if(lineTotal % maxLinesPerPage > 0)
					lastPage++;

				scrollPossible = true;
			}

			// no entry is highlighted
			scorePos = Global.MAX_HISCORES + 1;

		}
		catch(Exception e)
		{
			Log.d("DEBUG", "in setupvars");

		}

	}

	public void setTextColour(int textColour)
	{
		normalColour = textColour;
	}

	public void init()
	{

		yOffset = 0;
		scrolling = false;
		// Global.fps * 2 update calls pass before scrolling starts.
		delay = Global.fps * 2;

		shouldDrawPos = true;
		charWidth = fontSize.getWidth("9");

		menuBoxOffsetX = baseOffsetX;
		pospos = menuBoxOffsetX;
		// The score column starts 5.5 digit widths in from the right margin. At a width of 480, an
		// offset of 20 and a charWidth of 10, it sits at 405, endpospos is 50 and namepos is 50 +
		// 177 - 50 = 177.
		scorexpos = Global.screenWidth - menuBoxOffsetX - charWidth * 11 / 2;
		int endpospos = pospos + charWidth * 3;
		int nameMaxWidth = scorexpos - endpospos;
		namepos = endpospos + nameMaxWidth / 2;

		namepos -= charWidth * MAX_CHARS / 2;

		int sparespace = nameMaxWidth - charWidth * MAX_CHARS;
		// If at most one digit of slack is left around the names, both columns shift right.
		if(sparespace <= charWidth)
		{
			namepos += charWidth / 2;
			scorexpos += charWidth;
		}

		// too narrow for the position column: drop it
		if(namepos <= pospos + charWidth * 2)
		{
			// The clip box in paint starts at menuBoxOffsetX, so moving it to namepos makes the
			// table start at the name column.
			namepos = pospos - Global.canvasWidth / 20 + 2;
			menuBoxOffsetX = namepos;
			shouldDrawPos = false;
		}

		// insert the current score into the table if it qualifies
		if(Global.newMode == 26 || Global.hiscoreReset || Global.showHighscoreScreen)
		{
			Global.hiscoreReset = false;
			Global.showHighscoreScreen = false;
			scorePos = Global.MAX_HISCORES + 1;

			if(Global.score > 0)
			{
				// The strict > means a tie ranks below the existing entry. Lists need at least
				// MAX_HISCORES entries.
				for(int i = 0; i < Global.MAX_HISCORES; i++)
				{
					if(Global.score > scoreList[i])
					{
						scorePos = i;
						break;
					}
				}

				if(scorePos < Global.MAX_HISCORES)
				{
					// Entries shift down from the second-to-last slot, so the last entry falls
					// off.
					for(int i = Global.MAX_HISCORES - 2; i >= scorePos; i--)
					{
						nameList[i + 1] = nameList[i];
						scoreList[i + 1] = scoreList[i];
					}

					nameList[scorePos] = Global.name;
					scoreList[scorePos] = Global.score;
				}

				// The score is cleared and the data saved whether or not it placed.
				Global.score = 0;
				MenuManager.inst.saveMenuData();
			}
		}
	}

	public void shouldDrawFromTop(boolean yesNo)
	{
	}

	public void processKey(int key)
	{
	}

	public void update()
	{
		if(scrollPossible == true)
		{
			if(scrolling == true)
			{
				yOffset--;

				// This is the y of the last line. Once it has passed above the top, yOffset jumps
				// to the box height so the list comes back in from the bottom.
				int yPos = menuBoxOffsetY + vspace * (lineTotal - 1) + yOffset;
				int top = menuBoxOffsetY - vspace;

				if(yPos < top)
					yOffset = menuBoxHeight;
			}
			else
			{
				// Post-decrement, so scrolling starts on the call after delay reaches 0.
				if(delay-- <= 0)
					scrolling = true;
			}
		}

	}

	public void paint(Canvas g)
	{
		int yPos = menuBoxOffsetY;

		LntView.setColor(normalColour);


		int top = menuBoxOffsetY - vspace;
		int bottom = menuBoxOffsetY + menuBoxHeight - 38;

		LntView.setClip(g, menuBoxOffsetX, menuBoxOffsetY, Global.screenWidth - menuBoxOffsetX * 2 + charWidth, menuBoxHeight);


		// Y of a text block centred vertically in the box, used only when the text fits without
		// scrolling.
		int yPos2 = menuBoxOffsetY + menuBoxHeight / 2 - (vspace * lineTotal) / 2;

		for(int j = 0; j < lineTotal; j++)
		{
			yPos = menuBoxOffsetY + vspace * (j) + yOffset;

			// Only lines that fall between top and bottom are drawn.
			if(yPos > top && yPos < bottom)
			{
				if(scoreList.length < 1)
				{
					if(!scrollPossible)
						fontSize.drawString(g, nameList[j], Global.screenWidth / 2, yPos2 + vspace * j, 17);
					else
						fontSize.drawString(g, nameList[j], Global.screenWidth / 2, yPos, 17);
				}
				else
				{
					// Highlights the entry that init just inserted. When scorePos is MAX_HISCORES
					// + 1, no line matches.
					if(scorePos == j)
						LntView.setColor(0x555555);
					else
						LntView.setColor(normalColour);


					if(shouldDrawPos == true)
					{
						// Ranks below 10 are zero-padded to two digits, giving 01 to 09.
						if(j + 1 < 10)
							fontSize.drawString(g, "0" + (j + 1), pospos, yPos + 20, 20, false);
						else
							fontSize.drawString(g, (j + 1) + "", pospos, yPos + 20, 20, false);

					}

					fontSize.drawString(g, nameList[j], namepos, yPos + 20, 20, false);
					fontSize
							.drawString(g, scoreList[j] + "", scorexpos, yPos + 20, 20, false);
					
					Log.d("fling", "text:::nameList"+nameList[j]);
					Log.d("fling", "text:::nameList"+scoreList[j]);
				}
			}
		}
		LntView.setClip(g, 0, 0, Global.screenWidth, Global.screenHeight);
		
		// The OK button is drawn outside the clip, which was reset just above.
		if(GameArcade.hiScoreFrmGameArcade)
		{
			LntView.drawImage(g, Global.imgBtnNotch, 240, 660, 3);
			Global.FONT_DEFAULT_WHITE.drawString(g, Game.okTxt[Global.languageIndex], 240, 660, 3);
		}

	}
}
