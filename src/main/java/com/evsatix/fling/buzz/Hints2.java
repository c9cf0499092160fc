/*
 * Keeps a sequence of hint moves for an 8 by 8 ball board, checks the player's moves against it
 * and charges hints against a budget. It can also compute a next move itself by depth-first
 * search. init unpacks packed positions and 2-bit directions into hintData. recordMove, undoMove
 * and getHint then keep currentMove and currentHint in step, and hints are switched off once the
 * player leaves the hinted path. testObject loads a board into the ball grid and the
 * squaresOnBoard list before findNextMoveToShowSolution searches it: tryMove simulates one move,
 * tryMoves explores every reply, and every change is undone on the way back. saveGame and loadGame
 * write and read the counters and both arrays as signed bytes in one fixed order.
 */
package com.evsatix.fling.buzz;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

//		this class should only be used when the puzzle is turned 90 degrees
public class Hints2 implements Constants
{
	/**
	 * Indexes 0 to 2 of each move record in hintData and moveData. As findNextMoveToShowSolution
	 * assigns them, direction 0 moves toward a higher column, 1 toward a lower column, 2 toward a
	 * higher row and 3 toward a lower row.
	 */
	public static final byte	ROW				= 0;
	public static final byte	COL				= 1;
	public static final byte	DIR				= 2;

	/**
	 * Cleared by recordMove when a move at the hinted slot is wrong or lies past the revealed
	 * hints. Set again by init and when undoMove reaches move zero.
	 */
	protected boolean			isHintButtonEnabled;
	/**
	 * Index in hintData of the next hint to hand out. It moves together with currentMove while the
	 * player follows the hints.
	 */
	protected int				currentHint;
	protected int				currentMove;
	private int[][]				hintData;
	private int[][]				moveData;
	/**
	 * Count of hints already charged. Showing a hint again below this index costs nothing.
	 */
	protected int				numHintsUsed;
	protected int				startingHints;
	protected int				totalHints;
	/**
	 * Move found by the search, copied into moveData by recordMoveFromCalc.
	 */
	protected int				calculatedRow;
	protected int				calculatedCol;
	protected int				calculatedDir;
	/**
	 * After testObject every cell holds a BallBase. An empty cell has colour BALL_NONE rather than
	 * null.
	 */
	BallBase[][]				ball;
	byte[][]					ballOnboard;

	public Hints2()
	{
		isHintButtonEnabled = true;
	}

	public void init(int [] preCalcMoveData, int dirData, int numFurballs, int numOfHints)
	{

		totalHints = numOfHints;
		startingHints = totalHints;
		currentHint = 0;
		currentMove = 0;
		numHintsUsed = 0;
		isHintButtonEnabled = true;
		// hintCounter always equals n, so moves beyond the end of preCalcMoveData get row, column
		// and direction -1.
		int numPreCalculatedHints = preCalcMoveData.length;
		int hintCounter = 0;
		hintData = new int[numFurballs][3];
		moveData = new int[numFurballs][3];
		boolean shouldRotatePuzzle = true;
		int row, col, dir;
		int [] indexList = new int[4];
		indexList[1] = 1;
		indexList[2] = 2;
		indexList[3] = 3;
		// Maps 0 to 2, 1 to 3, 2 to 0 (the default value) and 3 to 1, matching the row and column
		// swap below.
		int [] dirRotateList = new int[4];
		dirRotateList[0] = 2;
		dirRotateList[1] = 3;
		dirRotateList[3] = 1;
		for (int n = 0; n< numFurballs; n++)
		{
			if (hintCounter < numPreCalculatedHints)
			{
				// Each entry packs a cell as column * 8 + row. For example, 19 gives row 3 and
				// column 2, which the swap turns into row 2 and column 3.
				row = preCalcMoveData[n] % 8;
				col = preCalcMoveData[n] / 8;
				// Two bits per move, with move n in bits 2n and 2n+1. For example, with dirData 6
				// and n = 1: 6 >> 2 = 1, 1 % 4 = 1, which rotates to 3.
				dir = (dirData >> (n * 2)) % 4;
				if (shouldRotatePuzzle )
				{
					int temp = row;
					row = col;
					col = temp;
					dir = dirRotateList[dir];
				}
			}
			else
			{
				row = -1;
				col = -1;
				dir = -1;
			}
						
			hintData[n][0] = row;
			hintData[n][1] = col;
			hintData[n][2] = dir;
			hintCounter++ ;
		}
	}

	protected void recordMove(int row , int col , int dir  )
	{
		moveData[currentMove][ROW] = row;
		moveData[currentMove][COL] = col;
		moveData[currentMove][DIR] = dir;
		// The test means currentMove == currentHint: this move fills the slot the next hint
		// covers.
		if( (currentMove + 1) == (currentHint + 1) )
		{
			// Advances only if that hint was already revealed and the move matches it. Any other
			// move here disables hints until undoMove reaches move zero.
			if( ( currentHint < numHintsUsed ) && isCorrectMove() )
				currentHint++;
			else
				isHintButtonEnabled = false;
		}
		// This must come after the check, because isCorrectMove reads the entry at the current
		// value of currentMove.
		currentMove++;
	}
	/**
	 * Stores the searched move at currentMove without advancing it, and charges a hint the same
	 * way getHint does.
	 */
	private void recordMoveFromCalc( )
	{
		moveData[currentMove][ROW] = calculatedRow;
		moveData[currentMove][COL] = calculatedCol;
		moveData[currentMove][DIR] = calculatedDir;
		if( (currentHint + 1) > numHintsUsed )
		{
			numHintsUsed++;
			if( totalHints > 0 )
				totalHints--;
		}
		currentHint++;
	}


	private boolean isCorrectMove()
	{
		return ( moveData[currentMove][ROW] == hintData[currentMove][ROW] )
				&& ( moveData[currentMove][COL] == hintData[currentMove][COL] )
				&& ( moveData[currentMove][DIR] == hintData[currentMove][DIR] );
	}

	protected boolean isCorrectMove( int move )
	{
		return ( moveData[move][ROW] == hintData[move][ROW] )
				&& ( moveData[move][COL] == hintData[move][COL] )
				&& ( moveData[move][DIR] == hintData[move][DIR] );
	}

	/**
	 * currentHint steps back only when it was level with currentMove, that is, when the undone
	 * move had matched a hint. After three matched moves both are 3; one undo leaves both at 2.
	 */
	protected void undoMove()
	{
		if( currentMove == currentHint )
			currentHint--;
		currentMove--;
		if( currentMove == 0 )
			isHintButtonEnabled = true;
	}

	protected int[] getHint()
	{
		// A hint is charged only the first time its index is reached. With currentHint 2 and
		// numHintsUsed 2, numHintsUsed becomes 3 and totalHints drops by one unless it is already
		// 0.
		if( (currentHint + 1) > numHintsUsed )
		{
			numHintsUsed++;
			if( totalHints > 0 )
				totalHints--;
		}
		return hintData[currentHint++];
	}

	protected boolean shouldHintsWork()
	{
		// Hints that were already paid for can be shown again even with no budget left. For
		// example, startingHints 3, totalHints 0, currentHint 1 and numHintsUsed 2 give true while
		// the button is enabled.
		return isHintButtonEnabled && (((currentHint <= numHintsUsed) && (currentHint < startingHints)) || (totalHints > 0));
	}

	
	private int getRandom(int min, int max)
	{
		int randomNumber;

		// If max equals min, the % operator throws ArithmeticException.
		randomNumber = (Utils.randomInt() % (max - min));

		return (randomNumber + min);
	}
	public void testObject(byte[][] board) 
	{
		int i;
		// All 256 slots are filled because tryMove writes squares[row * 16 + column].
		for( i = 0; i < numSquares; i++)
		{
			squares[i] = new Square();
		}
		ballOnboard = board;
		ball = new BallBase[8][8];

		squaresOnBoard = new Vector();
		int ballCount = 0;

		int yStarts, xStarts;
		
		for( i = 0; i <  8; i++)
		{
			// The cells are 30 pixels apart with a 3-pixel inset. Row 2, column 1 is drawn at x =
			// 16 + 30 + 3 = 49 and y = 40 + 60 + 3 = 103.
			yStarts = gameBoardStartY + i * 30 + 3;
			for( int j = 0; j < 8; j++)
			{
				// An orientation is drawn for every cell, empty ones included.
				int orient = getRandom(0, 4);
				xStarts = gameBoardStartX + j * 30 + 3;
				if (ballOnboard[i][j] != BALL_NONE )
				{
					ball[i][j] = new BallBase(xStarts , yStarts, i, j, ballOnboard[i][j], 0, orient);
					Square sq = new Square();
					sq.column = j;
					sq.row = i;
					sq.color = ballOnboard[i][j];
					sq.orient = orient;
					squaresOnBoard.addElement(sq);
					ballCount++;
				}
				else
					ball[i][j] = new BallBase(xStarts , yStarts, i, j, ballOnboard[i][j], 0, orient);
				
			}
		}
		debugPrintBoard(0, ball);
		
		Square startSquare = new Square();
		// lastColor 0 is not -1, so with two balls the first one moves unless the second has
		// colour 0.
		boolean found = this.findNextMoveToShowSolution(startSquare, 0, 0, 0);
	}

	/**
	 * numSolutions counts end positions reached by the search. numChoices adds up branching beyond
	 * one move per level. Both are reset by findNextMoveToShowSolution.
	 */
	int 						numSolutions = 0;
	int 						numChoices = 0;

	int 						numSquares = 256;
	Square[]					squares = new Square[numSquares]; 
	Vector					 	squaresOnBoard;

	/**
	 * Colour of an empty cell. It is compared against the byte values of the loaded board.
	 */
	private int					BALL_NONE = -1;
	int							gameBoardStartY = 40;
	int							gameBoardStartX = 16;
	
	
	public boolean findNextMoveToShowSolution(
			Square resultSquare,
			int resultXInc,
			int resultYInc,
			int lastColor)
	{
		int i;
		Square sq1, sq2;
		boolean useFirst;
		boolean foundMove = false;
		// The counters are reset here, so a second call starts a fresh search.
		numSolutions = numChoices = 0;
	
		if (squaresOnBoard.size() == 2)
		{
			useFirst = getRandom(0, 100) % 2 != 0;
	
			sq1 = (Square) squaresOnBoard.elementAt(0);
			sq2 = (Square) squaresOnBoard.elementAt(1);
			// Two balls right next to each other cannot move into each other.
			if (Math.abs(sq1.row - sq2.row) + Math.abs(sq1.column - sq2.column) ==
			      1)
				return false;
			else if (
			      (Math.abs(sq1.row - sq2.row) * Math.abs(sq1.column - sq2.column)) ==
			      0)
			{
				Square otherSquare = null, square = null;
	
				square = copySquare(sq1);
				otherSquare = copySquare(sq2);
	
				// A known lastColor makes a ball of that colour the mover. With -1, the mover is
				// picked at random.
				if (lastColor != -1)
				{
					if (lastColor == sq2.color)
					{
						square = copySquare(sq2);
						otherSquare = copySquare(sq1);
					}
				}
				else if (!useFirst)
				{
					square = copySquare(sq2);
					otherSquare = copySquare(sq1);
				}
	
				int dx, dy;
	
				// dx comes from the row difference and dy from the column difference. For a mover
				// at (2,1) and the other ball at (2,5), dx is 0 and dy is 1, so direction 0.
				if (otherSquare.row != square.row)
					dx = (otherSquare.row > square.row) ? 1 : -1;
				else
					dx = 0;
				if (otherSquare.column != square.column)
					dy = (otherSquare.column > square.column) ? 1 : -1;
				else
					dy = 0;
	
				calculatedRow = square.row ;
				calculatedCol = square.column ;
				if( dy < 0)
				{
					calculatedDir = 1;
				}
				else if (dy > 0)
				{
					calculatedDir = 0;
				}
				else
				{
					if( dx < 0)
					{
						calculatedDir = 3;
					}
					else
					{
						calculatedDir = 2;
					}
				}
				recordMoveFromCalc();
				foundMove = true;
			}
		}
		else if (squaresOnBoard.size() < 2)
		{
			foundMove = false;
		}
		else
		{
			int nSquares = squaresOnBoard.size();
			// The snapshot is needed because tryMove reorders squaresOnBoard: removeSquare
			// followed by addSquare puts a ball at the end of the Vector.
			Square[] allSquaresStateCopy = new Square[16];
	
			if (nSquares < 16)
			{
				for (i = 0; i < squaresOnBoard.size(); i++)
					allSquaresStateCopy[i] = (Square) squaresOnBoard.elementAt(i);
				for (i = 0; i < nSquares ; i++)
				{
					if (nSquares >= 16)
						return false;
	
					Square square = (Square) allSquaresStateCopy[i];
	
					// The directions are tried in code order 0, 1, 3, 2. The first one whose
					// subtree reaches a solution is recorded and returned.
					tryMove(square, 1, 0);
					if (numSolutions > 0 )
					{
						calculatedRow = square.row ;
						calculatedCol = square.column ;
						calculatedDir = 0 ;
						recordMoveFromCalc();
						
						return true;
	
					}
	
					tryMove(square, -1, 0);
					if (numSolutions > 0)
					{
						calculatedRow = square.row ;
						calculatedCol = square.column ;
						calculatedDir = 1 ;
						recordMoveFromCalc();
						return true;
	
					}
	
					tryMove(square, 0, -1);
					if (numSolutions > 0)
					{
						calculatedRow = square.row ;
						calculatedCol = square.column ;
						calculatedDir = 3 ;
						recordMoveFromCalc();
						return true;
	
					}
	
					tryMove(square, 0, 1);
					if (numSolutions > 0)
					{
						calculatedRow = square.row ;
						calculatedCol = square.column ;
						calculatedDir = 2 ;
						recordMoveFromCalc();
						return true;
					}
				}
			}
		}
	
	
		return foundMove;
	}
	
	
	  
	 /**
	  * Returns 1 for any legal move after exploring it, whether or not a solution was found, and 0
	  * otherwise.
	  */
	 private int tryMove(Square sq, int xInc, int yInc)
	{
	 	Square bCur = null;
	   			
	 	// Once more than one solution has been counted, every further call returns 0 at once,
	 	// which cuts the rest of the search.
	 	if (numSolutions <= 1)
	 	{
	    	int i, j;
	 		int step = 0;
	 		int maxVal = 0;
	 		bCur = copySquare(sq);
	 		
	 		// Is neighbor in movement direction occupied?
	 		while (true)
	 		{
	 		   	// yInc steps the row and xInc steps the column.
	 		   	bCur.row += yInc;
	 		  	bCur.column += xInc;
	 	    	
	 	    	// Sliding off the board is not a move
	 	    	if (inBounds(bCur.row, bCur.column) == false)
	 	    		return 0;
	 	    	
	 	    	// If neighbor occupied
	 	    	if (isEmpty(bCur.row, bCur.column) == false)
	 	    	{
	 	    		// Adjacent ball leaves no room to move
	 	    		if (step == 0)
	 	    			return (maxVal);
	 	    		
	 	    		// Each array holds eight entries, one per cell of a line: the mover plus up to
	 	    		// seven balls hit along the line. A move removes one more ball than it adds, so each search level
	 	    		// has one ball fewer and the two-ball case is always reached with exactly two.
	 	    		Square[] squaresAdded = new Square[8];
	     			Square[] squaresRemoved = new Square[8];
	     			int stonesRemovedCount = 0, squaresRemovedCount = 0, squaresAddedCount = 0;
	     	 		Square[] stonesRemoved = new Square[8];
	
	     			for (i = 0; i < 8; i++)
	     			{
	     				stonesRemoved[i] = new Square();
	     				squaresAdded[i] = new Square();
	     				squaresRemoved[i] = new Square();
	     			}
	     			
	     			// Copy target square
	     			bCur = copySquare(sq);
	     			
	     			// Each ball is recorded before removeSquare, because getStone reads the cell
	     			// colour that removeSquare sets to BALL_NONE.
	     			stonesRemoved[0].row = bCur.row;
	     			stonesRemoved[0].column = bCur.column;
	     			stonesRemoved[0].color = getStone(bCur);
	     			stonesRemoved[0].orient = ball[bCur.row][bCur.column].orientation;
	     			stonesRemovedCount += 1;
	     			
	     			int firstColor = getStone(bCur), firstOrient = ball[bCur.row][bCur.column].orientation;
	     			removeSquare(bCur.row, bCur.column);
	     			squaresRemoved[0].row = bCur.row;
	     			squaresRemoved[0].column = bCur.column;
	     			squaresRemoved[0].color = firstColor;
	     			squaresRemoved[0].orient = firstOrient;
	     			squaresRemovedCount += 1;
	
	     			// Find last position
	     			while (true)
	     			{
	     				bCur.row += yInc;
	     				bCur.column += xInc;
	     			
	     				// If we go off the board
	     				if (inBounds(bCur.row, bCur.column) == false)
	     		    		break;
	     		    	
	     		    	// If we find another neighbor
	     		    	if (!isEmpty(bCur.row, bCur.column))
	     		    	{
	     		    		stonesRemoved[stonesRemovedCount].row = bCur.row;
	     		    		stonesRemoved[stonesRemovedCount].column = bCur.column;
	     		    		stonesRemoved[stonesRemovedCount].color = getStone(bCur);
	     		    		stonesRemoved[stonesRemovedCount].orient = ball[bCur.row][bCur.column].orientation;
	     		    		stonesRemovedCount++;
	     		    		
	     		    		int nextColor = getStone(bCur), nextOrient = ball[bCur.row][bCur.column].orientation;
	     		    		removeSquare(bCur.row, bCur.column);
	     		    		
	     		    		squaresRemoved[squaresRemovedCount].row = bCur.row;
	     		    		squaresRemoved[squaresRemovedCount].column = bCur.column;
	     		    		squaresRemoved[squaresRemovedCount].color = nextColor;
	     		    		squaresRemoved[squaresRemovedCount].orient = nextOrient;
	     		    		squaresRemovedCount++;
	     		    		
	     		    		// The ball is added in the cell just before each hit ball. It gets the
	     		    		// colour and orientation of sq, since bCur is a copy of sq with only
	     		    		// its position changed. For a mover at column 0 moving +1 with balls
	     		    		// at 3 and 4, the code removes 0, 3 and 4 and adds 2 and 3.
	     		    		Square prev = copySquare(bCur);
	     		    		prev.row -= yInc; 
	     		    		prev.column -= xInc; 
	     		    		
	     		    		addSquare(prev);
	     		    		
	     		    		squaresAdded[squaresAddedCount].row = prev.row;
	     		    		squaresAdded[squaresAddedCount].column = prev.column;
	     		    		squaresAdded[squaresAddedCount].color = prev.color;
	     		    		squaresAdded[squaresAddedCount].orient = prev.orient;
	     		    		
	     		    		squaresAddedCount++;
	     		    	}	    			    	
	     			}
	     			
	     			// Attempt future moves with previous removed
	     			tryMoves();
	         		
	             	// Place back failed move
	         		for (i = 0; i < squaresAddedCount; i++)
	         		{
	         			removeSquare(squaresAdded[i].row, squaresAdded[i].column);
	         		}
	         		
	         		for (j = 0; j < squaresRemovedCount; j++)
	         		{
	         			addSquare(squaresRemoved[j]);
	         			
	         			Square sqT = squaresRemoved[j];
	         			int stone = squaresRemoved[j].color;
	         			squares[sqT.row * 16 + sqT.column].color = stone;
	         			// stonesRemoved runs parallel to squaresRemoved, with the same cell,
	         			// colour and orientation per index.
	         			squares[squaresRemoved[j].row * 16 + squaresRemoved[j].column] = stonesRemoved[j];
	         		}
	         		
	     			maxVal = 1;
	     			break;
	     		}
	     			
	     		// Counts the empty cells passed before the first ball.
	     		step++;	    		
	      	}
	    	
	    	return(maxVal);
	    }
	    else
	    	return(0);
	}
	 
	 private void tryMoves()
	 {
	       
	    int nSquares = squaresOnBoard.size(); 
	    int i;
	    
	   	if (squaresOnBoard.size() <= 2)
	   	{
	   	    Square sq1 = (Square)squaresOnBoard.elementAt(0);
	   	    Square sq2 = (Square)squaresOnBoard.elementAt(1);
	   		
	   		// Two balls in one line that are not adjacent can still finish in one more move, which
	   		// counts as one solution.
	   		if ((sq1.row == sq2.row) && (Math.abs((sq1.column - sq2.column)) > 1))
	   			numSolutions++;
	  		else if ((sq1.column == sq2.column) && (Math.abs((sq1.row - sq2.row)) > 1))
	 			numSolutions++;
	   	} 
	   	else if (squaresOnBoard.size() > 2) {
	  		int numChoicesThisMove = 0;
	  		Square[] allSquaresStateCopy = new Square[16];
	
	  		if (nSquares < 16)
	  		{
				for (i = 0; i < squaresOnBoard.size(); i++)
					allSquaresStateCopy[i] = (Square) squaresOnBoard.elementAt(i);
				for (i = 0; i < nSquares && nSquares < 16; i++)
	  			{
	   				int retVal = 0;
		      		Square sq = allSquaresStateCopy[i];
	  				retVal = tryMove(sq, 1, 0);
	  				numChoicesThisMove += retVal;
	  				retVal = tryMove(sq, -1, 0);
	  				numChoicesThisMove += retVal;
	  				retVal = tryMove(sq, 0, -1);
	  				numChoicesThisMove += retVal;
	  				retVal = tryMove(sq, 0, 1);
	  				numChoicesThisMove += retVal;
				}
			  		// Only extra options count. Three legal moves add 2, while one or none add 0.
			  		numChoices += Math.max(0, (numChoicesThisMove - 1));
	  		}
	  	}
	}
	private boolean inBounds(int row, int col)
    {
    	return ((row >= 0) && (row < 8) && (col >= 0) && (col < 8));
    }

    /**
     * The row and column must be in bounds, because the array is read before any check.
     */
    private boolean isEmpty(int row, int col)
    {
    	return (ball[row][col] == null) || (ball[row][col].color == BALL_NONE);
    }

		/**
		 * Appends a new Square to squaresOnBoard and overwrites the BallBase already in that cell,
		 * so the cell must be non-null.
		 */
		private void addSquare(Square bCur)
	    {
	    	Square sq = new Square();
	    	int col = bCur.column, row = bCur.row;
	    	
			sq.column = bCur.column;
			sq.row = bCur.row;
			sq.color = bCur.color;
			sq.orient = bCur.orient;
			
	    	squaresOnBoard.addElement(sq);
	    	
	    	ball[row][col].color = bCur.color;
	    	ball[row][col].orientation = bCur.orient;
	    	ball[row][col].Action = 0;
	    	ball[row][col].row = bCur.row;
	    	ball[row][col].column = bCur.column;
	    	ball[row][col].ballX =  gameBoardStartX + bCur.column * 30 + 3;
	    	ball[row][col].ballY = gameBoardStartY + bCur.row * 30 + 3;
	    	
	    	debugPrintBoard(0, ball);
	    }

	   /**
	    * Removes the first list entry at the cell and marks the ball empty, leaving its
	    * orientation in place. The local numSquares is the list size, not the 256 field.
	    */
	   private void removeSquare(int row, int col)
	    {
	    	int i;
	    	Square sq = new Square();
			sq.column = col;
			sq.row = row;
			sq.color = ball[row][col].color;

	    	int numSquares = squaresOnBoard.size();
	    	Square sqt = new Square();
	    	
	    	for (i = 0; i < numSquares; i++)
	    	{
	    		sqt = (Square) squaresOnBoard.elementAt(i);
	    		
	    		if ((sqt.row == row) && (sqt.column == col))
	    		{
	    			squaresOnBoard.removeElement(sqt);
	    			break;
	    		}
	    	}
	    	
	    	ball[row][col].color = BALL_NONE;
	    	
	    	debugPrintBoard(0, ball);
	    }

	/**
	 * A fresh Square lets tryMove change row and column without moving the stored squares.
	 */
	private Square copySquare(Square oldSquare)
	{
		Square newSquare = new Square();
		newSquare.color = oldSquare.color;
		newSquare.column = oldSquare.column;
		newSquare.orient = oldSquare.orient;
		newSquare.row = oldSquare.row;
		return newSquare;
	}

	private int getStone(Square sb)
	{
		return ball[sb.row][sb.column].color;
	}


	  	 /**
	  	  * isEmpty takes row and column, so the first pass walks down each column with x as the
	  	  * row and the second walks along each row with y as the column. A move exists when a
	  	  * second or later ball in a line has an empty cell just before it. For example, balls in
	  	  * row 0 at columns 1 and 4 leave column 3 empty.
	  	  */
	  	 private boolean isAnyMovePossible()
	    {
	    	boolean foundMove = false;
	    	int x, y, stones = 0;
	    	int numXSquares = 8;
	    	int numYSquares = 8;
	    		
	    	for (y = 0; y < numYSquares; y++)
	    	{
	    		stones = 0;
	    		
	    		for (x = 0; x < numXSquares; x++)
	    		{
	    			if (!isEmpty(x, y))
	    			{
	    				stones += 1;
	    				
	    				if (stones > 1)
	    				{
	    					// stones > 1 implies x >= 1, so x - 1 stays on the board. The break
	    					// leaves only the inner loop.
	    					if (isEmpty(x - 1, y) == true)
	    					{
	    						foundMove = true;
	    	    				break;
	    					}
	    				}
	    			}
	    		}
	    	}
	    	
	    	for (x = 0; x < numXSquares; x++)
	    	{
	    		stones = 0;
	    		
	    		for (y = 0; y < numYSquares; y++)
	    		{
	    			if (!isEmpty(x, y))
	    			{
	    				stones += 1;
	    				
	    				if (stones > 1)
	    				{
		    				if (isEmpty(x, y - 1) == true)
		    				{
		    					foundMove = true;
		    					break;
		    				}
	    				}
	    			}
	    		}
	    	}
	    	
	    	return foundMove;
	    }
	    	
	/**
	 * Builds a 64-character string row by row, with the colour digit for a ball and a space for an
	 * empty cell. Every cell must hold a BallBase.
	 */
	private void debugPrintBoard(int depth, BallBase[][] board)
	{
			
		String line = "";

		for (int r = 0; r < 8; r++)
		{
			for (int c = 0; c < 8; c++)
			{
				if (board[r][c].color != BALL_NONE)
					line = line + board[r][c].color;
				else
					line = line + " ";
			}
		}
	}


	protected void loadGame( DataInputStream dis )
	{
		try
		{
			int newTotalHints = dis.readByte();
			Utils.trace("totalHints = " + newTotalHints);
			int newStartingHints = dis.readByte();
			Utils.trace("startingHints = " + newStartingHints);
			int newCurrentHint = dis.readByte();
			Utils.trace("currentHint = " + newCurrentHint);
			int newCurrentMove = dis.readByte();
			Utils.trace("currentMove = " + newCurrentMove);
			int newNumHintsUsed = dis.readByte();
			Utils.trace("numHintsUsed = " + newNumHintsUsed);
			boolean newIsHintButtonEnabled = dis.readBoolean();
			Utils.trace("isHintButtonEnabled = " + newIsHintButtonEnabled);
			byte numHints = dis.readByte();
			Utils.trace("numHints = " + numHints);
			// Both arrays are sized from the count byte. A negative count throws here and is
			// caught below.
			int[][] newHintData = new int[numHints][3];
			int[][] newMoveData = new int[numHints][3];
			for( int i = 0 ; i < numHints ; i++ )
			{
				for( int j = 0 ; j < 3 ; j++ )
				{
					// Hint and move values alternate for each field, in the same order saveGame
					// writes them.
					newHintData[i][j] = dis.readByte();				
					newMoveData[i][j] = dis.readByte();				
				}
			}
			totalHints = newTotalHints;
			startingHints = newStartingHints;
			currentHint = newCurrentHint;
			currentMove = newCurrentMove;
			numHintsUsed = newNumHintsUsed;
			isHintButtonEnabled = newIsHintButtonEnabled;
			hintData = newHintData;
			moveData = newMoveData;
		}
		catch(Exception e)
		{
			// A failed read is only traced, and all fields keep the values they had before loading.
			Utils.trace( "****************************Error loading Hints2.java" );
		}
	}

	protected void saveGame( DataOutputStream dos )
	{
		try
		{
			// writeByte keeps only the low 8 bits, so values outside -128 to 127 come back
			// changed. The layout is 7 bytes plus 6 per entry, so 10 entries take 67 bytes.
			dos.writeByte(totalHints);
			dos.writeByte(startingHints);
			dos.writeByte(currentHint);
			dos.writeByte(currentMove);
			dos.writeByte(numHintsUsed);
			dos.writeBoolean(isHintButtonEnabled);
			int numHints = hintData.length;
			dos.writeByte((byte)numHints);
			for( int i = 0 ; i < numHints ; i++ )
			{
				for( int j = 0 ; j < 3 ; j++ )
				{
					dos.writeByte((byte)hintData[i][j]);								
					// moveData is read with the hintData length. init and loadGame always size
					// both arrays together.
					dos.writeByte((byte)moveData[i][j]);								
				}
			
			}
		}
		catch(Exception e)
		{
			Utils.trace( "****************************Error saving Hints2.java");		
		}			
	}
}
