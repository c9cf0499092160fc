/*
 * Tracks the hints and moves of a grid puzzle in which pieces are flung along rows and columns,
 * and it can also compute a hint by searching the board. init decodes packed hint moves into
 * hintData. recordMove, undoMove, getHint and recordMoveFromCalc move two cursors, currentMove and
 * currentHint, and charge newly revealed hints against totalHints; shouldHintsWork decides whether
 * a hint may be given. testObject builds a 9x7 BallBase grid and a Vector of occupied Squares from
 * a byte board, then findNextMoveToShowSolution uses tryMove and tryMoves to try flings
 * recursively, removing and re-adding pieces and restoring the board after each trial. saveGame
 * and loadGame store the counters and both move tables in one byte-wise format.
 */
package com.evsatix.fling.arise;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Methods that read ball or squaresOnBoard need testObject to have run first, because init sets
 * neither of them.
 */
public class Hints2 implements Constants
{
  /**
   * Column indexes into each three-element row of hintData and moveData.
   */
  public static final byte ROW = 0;
  public static final byte COL = 1;
  public static final byte DIR = 2;

  /**
   * One row per move in play order, holding the expected row, column and direction; all three are
   * -1 for moves beyond the packed data.
   */
  private int [][] hintData;
  /**
   * Moves actually made, indexed by move number and compared slot by slot with hintData; recording
   * more than numFurballs moves throws ArrayIndexOutOfBoundsException.
   */
  private int [][] moveData;

  /**
   * Hints still available; reduced by one each time a hint index is revealed for the first time,
   * and never below zero.
   */
  protected int totalHints;
  protected int startingHints;
  /**
   * High-water mark of revealed hints, so asking again for a hint index already revealed (for
   * example after an undo) costs nothing.
   */
  protected int numHintsUsed;
  protected int currentHint;
  protected int currentMove;
  protected boolean isHintButtonEnabled = true;
	/**
	 * Count of search lines that reach a two-piece position that can still be finished; tryMove
	 * stops exploring once it exceeds one.
	 */
	int numSolutions=0;
	int numChoices=0;
	int numSquares=256;
	/**
	 * tryMove writes here at index row*16+column; with 9 rows and 7 columns the largest index is
	 * 8*16+6 = 134, inside the 256 slots.
	 */
	Square[] squares = new Square[numSquares];
  /**
   * One Square per occupied cell, kept in step with ball by addSquare and removeSquare during the
   * search.
   */
  Vector  squaresOnBoard;

  BallBase[][] ball;
  byte [][] ballOnboard;

  //Board Positioning
  int gameBoardStartY = 40;
  int gameBoardStartX = 16;

  /**
   * Move found by findNextMoveToShowSolution, then stored by recordMoveFromCalc.
   */
  protected int calculatedRow;
  protected int calculatedCol;
  protected int calculatedDir;
  /**
   * Colour of an empty cell; byte board values widen to int, so a stored byte -1 equals it.
   */
  private int BALL_NONE = -1;

  /**
   * Resets all cursors and counters and decodes one hint per piece. Each packed value holds row
   * plus 8 times column, and dirData packs two bits of direction per move, lowest bits first.
   */
  public void init(int[] preCalcMoveData , int dirData, int numFurballs, int numOfHints)
  {
    totalHints = numOfHints;
    startingHints = totalHints;
    currentHint = 0;
    currentMove = 0;
    numHintsUsed = 0;
    isHintButtonEnabled = true;
    int numPreCalculatedHints= preCalcMoveData.length;
    int numMoves = 0;
    hintData =   new int[numFurballs][3];
    moveData =   new int[numFurballs][3];
    boolean shouldRotatePuzzle =  false;

    int[] dirIndex = {0,1,2,3};
    int[] dirRotateList = {2,3,0,1};
      for(int i=0; i<numFurballs; i++)
      {
        int row, col, dir;
        // numMoves always equals i here, so this tests whether packed data exists for move i.
        if(numMoves<numPreCalculatedHints){
          row =  preCalcMoveData[i]%8;
          col =  preCalcMoveData[i]/8;
          // Example: dirData 13 (binary 1101) gives direction 1 for move 0 and 3 for move 1; a
          // packed value of 19 gives row 3 and column 2.
          dir =  (dirData>>(i*2))%4;
          if(shouldRotatePuzzle){
            int tempRow=row;
            int tempCol=col;
            row = tempCol;
            col = tempRow;
            dir =  dirRotateList[dir];
          }
        }else{
          row =  -1;
          col =  -1;
          dir =  -1;
        }
        hintData[i][ROW] = row;
        hintData[i][COL] = col;
        hintData[i][DIR] = dir;
        numMoves++;
      }
  }

  protected void recordMove(int row, int col, int dir)
  {
    moveData[currentMove][ROW] = row;
    moveData[currentMove][COL] = col;
    moveData[currentMove][DIR] = dir;
    // True only when currentMove equals currentHint. A move that matches an already revealed hint
    // advances currentHint; any other move at that point, wrong or unhinted, disables the hint
    // button.
    if((currentMove+1)==(currentHint+1))//no hint pending for this move
        if(currentHint<numHintsUsed && isCorrectMove())
          currentHint++;
        else
          isHintButtonEnabled = false;
    currentMove++;
  }

  /**
   * Stores the computed move in the current move slot and charges a hint as getHint does, but
   * leaves currentMove where it is.
   */
  private void recordMoveFromCalc(){
    moveData[currentMove][ROW] = calculatedRow;
    moveData[currentMove][COL] = calculatedCol;
    moveData[currentMove][DIR] = calculatedDir;
    if(currentHint+1>numHintsUsed){
      numHintsUsed++;
      if(totalHints>0)
        totalHints--;
    }
    currentHint++;
  }

  /**
   * Compares the move and the hint with the same index, so hint i is checked against move i.
   */
  private boolean isCorrectMove()
  {
    return  (moveData[currentMove][ROW] == hintData[currentMove][ROW] &&
            moveData[currentMove][COL] == hintData[currentMove][COL] &&
            moveData[currentMove][DIR] == hintData[currentMove][DIR]);
  }

  protected boolean isCorrectMove(int move)
  {
    return  (moveData[move][ROW] == hintData[move][ROW] &&
            moveData[move][COL] == hintData[move][COL] &&
            moveData[move][DIR] == hintData[move][DIR]);
  }

  /**
   * Steps currentHint back with currentMove when they are level. Example: after two hinted moves
   * both are 2, and one undo makes both 1. Returning to move 0 turns hints back on.
   */
  protected void undoMove()
  {
    if(currentMove==currentHint)
      currentHint--;
    currentMove--;
    if(currentMove==0)
      isHintButtonEnabled = true;
  }

  /**
   * Charges a hint only when currentHint has reached numHintsUsed, then returns that row and
   * advances; the caller gets the shared array row itself, not a copy.
   */
  protected  int[] getHint()
  {
    if(currentHint+1>numHintsUsed)
    {
      numHintsUsed++;
      if(totalHints>0)
       totalHints--;
    }
    return hintData[currentHint++];
  }

  protected boolean shouldHintsWork()
  {
    // Hints work while the button is enabled and either the next hint is already paid for within
    // the starting allowance, or some hints remain.
    return  (isHintButtonEnabled  &&  (( currentHint<= numHintsUsed  &&  currentHint<startingHints)  || totalHints>0));
  }
	
  private int getRandom(int min, int max) {
    int range = max - min;
    // max equal to min makes range zero, and the modulo then throws ArithmeticException.
    int randomNumber = Utils.randomInt() % range;
    randomNumber = randomNumber + min;
    
    return randomNumber;
  }

  /**
   * Every grid cell gets a BallBase, empty ones included, so later code can read and recolour any
   * cell without null checks.
   */
  public void testObject(byte [][] ballsOnboard ){
    int i,j;

    for(i = 0 ; i < numSquares ; i++){
      squares[i] = new Square();
    }

		ballOnboard = ballsOnboard;
    //transfer byte[][] to Ball[][]
    ball = new BallBase[9][7];
    squaresOnBoard = new Vector();
    int count = 0;
    for( i = 0 ; i < 9; i++){
	    // Cells are 69 pixels apart, and each ball sits 5 pixels inside its cell from the board
	    // origin.
	    int ballY = gameBoardStartY + i*69 + 5;

      for( j= 0 ; j < 7; j++){
        int orientation = getRandom(0,4);
        int ballX = gameBoardStartX +  j*69  + 5;
        if( ballOnboard[i][j] != BALL_NONE) {
                ball[i][j] = new BallBase(ballX, ballY,
                                          i, j,
                                          ballOnboard[i][j], 0,
                                          orientation);
          Square sq = new Square();
          sq.column = j;
          sq.row = i;
          sq.color = ballOnboard[i][j];
          sq.orient = orientation;
          squaresOnBoard.addElement(sq);
          count++;
        }else{
          ball[i][j] = new BallBase(ballX, ballY,
                                    i, j,
                                    ballOnboard[i][j],0, orientation);
        }
      }
    }

    debugPrintBoard(0, ball);

    Square s = new Square();
    // prevcolor 0 is not -1, so in the two-piece case the first listed piece is the mover unless
    // the second one has colour 0.
    findNextMoveToShowSolution(s, 0,0,0);

  }

  /**
   * Returns true and records a hint when a move is found. With two pieces it uses the direct final
   * fling; with more it takes the first piece and direction whose search reaches a finishable
   * position.
   */
  public boolean findNextMoveToShowSolution(Square bStart, int choose, int progress, int prevcolor) {
    numSolutions = 0;
    numChoices = 0;
		if(squaresOnBoard.size() == 2){
      // two squares left: fling one at the other if they are in line and not adjacent
      Square s1, s2;
      boolean startWithZero = true;

      int random = getRandom(0,100);

      if(random % 2 != 0)
        startWithZero = true;
      else
        startWithZero = false;

      s1 = (Square) squaresOnBoard.elementAt(0);
      s2 = (Square) squaresOnBoard.elementAt(1);

      int rowDiff = Math.abs(s1.row - s2.row);
      int colDiff = Math.abs(s1.column - s2.column);
      int cannotCalculate = rowDiff + colDiff;

      // Example: pieces at (2,1) and (2,5) give rowDiff 0 and colDiff 4, so the sum is not 1 and
      // the product is 0; with the first piece as mover, col becomes 1 and the hint is row 2,
      // column 1, direction 0. Diagonal pieces give a nonzero product and fail.
      if (!(cannotCalculate == 1)){
        if((rowDiff * colDiff) == 0){
          Square leftSquare;
          Square rightSquare;
          int col = 0;
          int row = 0;

          leftSquare=copySquare(s1);
          rightSquare=copySquare(s2);

          // The mover is the first piece unless the second has the previous colour; with no
          // previous colour (-1) a coin flip decides.
          if(prevcolor != -1){
            if(prevcolor == s2.color){
              leftSquare=copySquare(s2);
              rightSquare=copySquare(s1);
            }
          }else{
            if(!startWithZero){
              leftSquare=copySquare(s2);
              rightSquare=copySquare(s1);
            }
          }


          if(rightSquare.row != leftSquare.row)
            if(rightSquare.row > leftSquare.row)
              row=1;
            else
              row=-1;

          if(rightSquare.column != leftSquare.column)
            if(rightSquare.column > leftSquare.column)
              col=1;
            else
              col=-1;

          calculatedRow = leftSquare.row;
          calculatedCol = leftSquare.column;

          // Direction codes: 0 is toward higher columns, 1 lower columns, 2 higher rows, 3 lower
          // rows; tryMove's four calls below use the same mapping.
          if(col<0)
            calculatedDir = 1;
          else if(col>0)
            calculatedDir = 0;
          else if(row<0)
            calculatedDir = 3;
          else
            calculatedDir = 2;

          recordMoveFromCalc();

          return true;
        }
        return false;
      }
      return false;

    } else if(squaresOnBoard.size() < 2){
      return false;
    }
    else{
      int size = squaresOnBoard.size();
      // Snapshot taken because the search removes pieces from squaresOnBoard and appends them
      // again, which reorders the Vector while it is walked.
      Square[] squares = new Square[16];

      if(size<16)
      {
        for(int i=0; i<squaresOnBoard.size(); i++){
          squares[i] = (Square) squaresOnBoard.elementAt(i);
        }

        for(int i=0; i<size; i++){
          if(size>=16)
            return false;
          Square s = squares[i];
          // Directions are tried in the order right, left, up, down, and the first with any
          // solution wins; numSolutions only grows, so a positive count means this direction made
          // it positive.
          tryMove(s, 1,0);
          if(numSolutions >0)
          {
                calculatedRow = s.row;
                calculatedCol = s.column;
                calculatedDir = 0;

                recordMoveFromCalc();

                return true;
          }
          tryMove(s, -1,0);
          if(numSolutions >0)
          {
                calculatedRow = s.row;
                calculatedCol = s.column;
                calculatedDir = 1;

                recordMoveFromCalc();

                return true;
          }
          tryMove(s, 0,-1);
          if(numSolutions >0)
          {
                calculatedRow = s.row;
                calculatedCol = s.column;
                calculatedDir = 3;

                recordMoveFromCalc();

                return true;
          }
          tryMove(s, 0,1);
          if(numSolutions >0){
                calculatedRow = s.row;
                calculatedCol = s.column;
                calculatedDir = 2;

                recordMoveFromCalc();

                return true;
          }
        }
				return false;
      }
    } //else
		return false;
  }

  /**
   * Flings the piece at bSquare one cell at a time by (xm, ym) and returns 1 only if it strikes
   * something. Each struck piece is removed and a piece is placed in the cell just before it. At
   * the edge, tryMoves searches the resulting position and the board is then restored exactly. The
   * nine-slot arrays allow the mover plus every other piece in a line of at most nine cells.
   */
  private int tryMove(Square bSquare, int xm, int ym){
  	int hit = 0;
    Square mySquare;
    Square mySquare2;

  	// Once two solutions are known, further branches are not explored.
  	if(numSolutions>1)
  	  return 0;
  	// get a square and move in direction returning as soon as a piece is hit
  	mySquare = copySquare(bSquare);
  	do {
  		hit++;
  		mySquare.row = mySquare.row + ym;
  		mySquare.column = mySquare.column + xm ;
  		if(!inBounds(mySquare.row, mySquare.column))
  			return 0;
  		if(!isEmpty(mySquare.row, mySquare.column)){
  			// A piece directly next to the mover cannot be flung into, so this direction yields no
  			// move.
  			if(hit==1){
  				return 0;
  			}	 else     // hit a piece, record pos and search next moves
  			{
          int i;
          Square[] tempHit = {new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square()};
          Square[]tempHit2 = {new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square()};
          Square[] savePreMoveS = {new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square(), new Square()};

					int ns = 0 ; int ne = 0; int na = 0;

  				int tempStone;
  				int tempOrient;
          // mySquare2 keeps the mover's colour and orientation while only its position changes, so
          // each piece placed in front of a struck piece carries the mover's colour.
          mySquare2 = copySquare(bSquare);

  				tempHit[0].row = mySquare2.row;
  				tempHit[0].column = mySquare2.column;
  				tempHit[0].color = getStone(mySquare2);
  				tempHit[0].orient = ball[mySquare2.row][mySquare2.column].orientation;
  				ns++;

  				tempStone = getStone(mySquare2);
  				tempOrient = ball[mySquare2.row][mySquare2.column].orientation;
					removeSquare(mySquare2.row,mySquare2.column);
					tempHit2[0].row = mySquare2.row;
					tempHit2[0].column = mySquare2.column;
					tempHit2[0].color = tempStone;
					tempHit2[0].orient = tempOrient;
					ne++;
			    do{
						mySquare2.row = mySquare2.row + ym;
						mySquare2.column = mySquare2.column + xm ;
						if(!inBounds(mySquare2.row, mySquare2.column)){
              // Placed pieces are removed before struck ones are re-added, because a placed piece
              // can sit where a struck piece was. A mover at column 0 with pieces at 3 and 4
              // places pieces at 2 and 3, so column 3 must be cleared before its own piece
              // returns.
              tryMoves();
              for(i = 0 ; i < na; i++){
								removeSquare(savePreMoveS[i].row,savePreMoveS[i].column);
							}
              for(i = 0 ; i < ne; i++){
				        addSquare(tempHit2[i]);
                // tempHit[i] records the same position, colour and orientation as tempHit2[i], so
                // this puts a snapshot of each restored piece into squares.
                squares[(tempHit2[i].row*16 + tempHit2[i].column)].color = tempHit2[i].color;
								squares[(tempHit2[i].row*16+tempHit2[i].column)] = tempHit[i];
							}
  						return 1;
  					}
  					if(!isEmpty(mySquare2.row,mySquare2.column)){
  						tempHit[ns].row = mySquare2.row;
 						  tempHit[ns].column = mySquare2.column;
              tempHit[ns].color = getStone(mySquare2);
  						tempHit[ns].orient = ball[mySquare2.row][mySquare2.column].orientation;
  						ns++;
  						tempStone = getStone(mySquare2);
  						tempOrient = ball[mySquare2.row][mySquare2.column].orientation;
  						removeSquare(mySquare2.row,mySquare2.column);
  						tempHit2[ne].row = mySquare2.row;
  						tempHit2[ne].column = mySquare2.column;
              tempHit2[ne].color = tempStone;
  						tempHit2[ne].orient = tempOrient;
  						ne++;
  						// create move for this direction and record in array
  						Square prev = copySquare(mySquare2);
    					prev.row = prev.row - ym;
  						prev.column = prev.column - xm ;
              addSquare(prev);
  						savePreMoveS[na].row = prev.row;
  						savePreMoveS[na].column = prev.column;
  						savePreMoveS[na].color = prev.color;
  						savePreMoveS[na].orient = prev.orient;
  						na++;
  					}
  				} while (true);
  			}
  		}
  	}while(true) ;
  }

  /**
   * Scores the position reached by one fling: with two pieces it counts a solution if they are in
   * line and not adjacent; otherwise it tries all four flings of every piece, which recurses
   * through tryMove.
   */
  private void tryMoves(){
    int size = squaresOnBoard.size();
    // Reached only after a fling from at least three pieces, so two pieces are left and both
    // elementAt calls are valid.
    if(squaresOnBoard.size() <= 2){
      Square s1, s2;
      s1 = (Square) squaresOnBoard.elementAt(0);
      s2 = (Square) squaresOnBoard.elementAt(1);
      if((s1.row==s2.row) && (Math.abs(s1.column-s2.column)>1))
        numSolutions++;
      else if( (s1.column==s2.column) && (Math.abs(s1.row-s2.row)>1))
        numSolutions++;
      else
        return;
    }else{
      int currentMoves = 0;
      Square[] squares = new Square[16];
      if(size<16)
      {
        for(int i=0; i<squaresOnBoard.size(); i++){
          squares[i] = (Square) squaresOnBoard.elementAt(i);
        }
        for(int i=0; i<size && size<16; i++){
          Square s = squares[i];
          currentMoves+=tryMove(s, 1,0);
          currentMoves+=tryMove(s, -1,0);
          currentMoves+=tryMove(s, 0,-1);
          currentMoves+=tryMove(s, 0,1);
        }
        // Adds the number of legal flings beyond one. Example: three legal flings add 2, one or
        // none add 0.
        numChoices+= Math.max(0, currentMoves-1);
        return;
      }else
        return;
    }
  }

  private boolean inBounds(int r, int c)
  {
    // The board has 9 rows and 7 columns.
    return (r>=0 && r<9 && c>=0 && c<7);
  }

  private boolean isEmpty(int r, int c){
    return ball[r][c] == null || ball[r][c].color == BALL_NONE;
  }

  /**
   * Appends a fresh copy of bCur rather than bCur itself, so later changes to the caller's object
   * do not reach the Vector.
   */
  private void addSquare(Square bCur){
    Square square = new Square();
    int c = bCur.column;
    int r = bCur.row;

    square.column = bCur.column;
    square.row = bCur.row;
    square.color = bCur.color;
    square.orient = bCur.orient;

    squaresOnBoard.addElement(square);

    // ball[r][c] must already exist; testObject creates one for every cell, so this only recolours
    // and repositions it.
    ball[r][c].color = bCur.color;
    ball[r][c].orientation = bCur.orient;
    ball[r][c].Action = 0;
    ball[r][c].row = bCur.row;
    ball[r][c].column = bCur.column;
    ball[r][c].ballX = gameBoardStartX + (bCur.column)*69 + 5;
    ball[r][c].ballY = gameBoardStartY + (bCur.row)*69 + 5;

    debugPrintBoard(0, ball);
  }

  private void removeSquare(int r, int c){
    Square square = new Square();
    square.column = c;
    square.row = r;
    square.color = ball[r][c].color;
    int size = squaresOnBoard.size();
    Square squareToRemove = new Square();

    // Only the first Square found at the cell is dropped; the BallBase stays in the grid with
    // colour BALL_NONE, so isEmpty treats the cell as free.
    for(int i=0; i<size; i++){
      Square sq = (Square) squaresOnBoard.elementAt(i);
      if( (sq.row == r) && (sq.column == c)){
        squaresOnBoard.removeElement(sq);
        break;
      }
    }

    ball[r][c].color = BALL_NONE;

    debugPrintBoard(0, ball);
  }

  /**
   * Walks in tryMove change row and column on copies, so the Squares held by callers and the
   * Vector stay where they were.
   */
  private Square copySquare(Square oldSquare){
    Square newSquare = new Square();

    newSquare.color = oldSquare.color;
    newSquare.column = oldSquare.column;
    newSquare.orient = oldSquare.orient;
    newSquare.row = oldSquare.row;

    return newSquare;
  }

  private int getStone(Square sb){
    return ball[sb.row][sb.column].color ;
  }

  /**
   * Returns true if some row or column has a gap just before any piece other than the first in
   * that line. Example: a row of piece, empty, piece returns true at the third cell.
   */
  private boolean isAnyMovePossible()
  {
    int numYSquares = 9;
    int numXSquares = 7;
    int nInRow ;
    int i = 0, j= 0;

    // horizontally
    for ( i=0; i<numYSquares; i++)
		{
      nInRow = 0;
      for ( j=0; j<numXSquares; j++)
      {
        if (isEmpty(i,j))
        {
          continue;
        }
        // it ball exist
        nInRow++;
        // space to the left of a later ball in the row
        if (nInRow > 1 && isEmpty(i,j-1))
        {
					return true;
				}
      }
    }

    // vertically
    for ( j=0; j<numXSquares; j++)
    {
       nInRow = 0;
       for ( i=0; i<numYSquares; i++)
       {
         if (isEmpty(i, j))
         {
           continue;
         }

         // it ball exist
         nInRow++;
         // space above a later ball in the column
         if (nInRow > 1 && isEmpty(i-1, j))
         {
					 return true;
         }
       }
     }
     return false;
  }

  /**
   * Reads every cell's colour, so every entry of t must be non-null, which testObject ensures.
   */
  private void debugPrintBoard(int row, BallBase[][] t){
		int i = 0, j= 0;
		String vrt = "";
		for(i=0; i<9; i++){
			for(j=0; j<7; j++){
				if(t[i][j].color != BALL_NONE){
					int color = t[i][j].color;
					vrt+= color;
				} // if
			} // j
		} // i
	}


  /**
   * Reads fields in exactly the order saveGame writes them, and assigns nothing until the whole
   * record has been read, so a short or broken stream leaves the current state unchanged.
   */
  protected void loadGame(DataInputStream dis){
   try
    {
      // Values are signed bytes, so each one must lie between -128 and 127 to survive a save and
      // load; a -1 marker is written as 0xFF and read back as -1.
      int newTotalHints = dis.readByte(); Utils.trace("totalHints = " + newTotalHints);
      int newStartingHints = dis.readByte(); Utils.trace("startingHints = " + newStartingHints);
      int newCurrentHint = dis.readByte(); Utils.trace("currentHint = " + newCurrentHint);
      int newCurrentMove = dis.readByte(); Utils.trace("currentMove = " + newCurrentMove);
      int newNumHintsUsed = dis.readByte(); Utils.trace("numHintsUsed = " + newNumHintsUsed);
      boolean newIsHintButtonEnabled = dis.readBoolean(); Utils.trace("isHintButtonEnabled = " + newIsHintButtonEnabled);
      int numHints = dis.readByte(); Utils.trace("numHints = " + numHints);
      int[][] newHintData = new int[numHints][3];
      int[][] newMoveData = new int[numHints][3];
      // Hint and move values are interleaved per column: hint row, move row, hint column, move
      // column, hint direction, move direction.
      for(int ii=0; ii< numHints; ii++){
        for(int j=0; j<3; j++){
          newHintData[ii][j]= dis.readByte();
          newMoveData[ii][j]= dis.readByte();
        }
      }
      // Nothing changes unless the whole record was read.
      totalHints = newTotalHints;
      startingHints = newStartingHints;
      currentHint = newCurrentHint;
      currentMove = newCurrentMove;
      numHintsUsed = newNumHintsUsed;
      isHintButtonEnabled = newIsHintButtonEnabled;
      hintData = newHintData;
      moveData = newMoveData;
    }catch (Exception e){
      Utils.trace("****************************Error loading Hints2.java");
    }
  }


  /**
   * writeByte keeps only the low 8 bits of each value; moveData must have at least as many rows as
   * hintData, which init ensures by giving both the same size.
   */
  protected void saveGame(DataOutputStream dos){
    try{
      dos.writeByte(totalHints);
      dos.writeByte(startingHints);
      dos.writeByte(currentHint);
      dos.writeByte(currentMove);
      dos.writeByte(numHintsUsed);
      dos.writeBoolean(isHintButtonEnabled);
      int numHints =  hintData.length;
      dos.writeByte(numHints);
      for(int i=0; i< numHints ; i++){
        for(int j=0; j< 3 ; j++){
          dos.writeByte(hintData[i][j]);
          dos.writeByte(moveData[i][j]);
        }
      }
    }catch(Exception e){
        Utils.trace("****************************Error saving Hints2.java");
    }
  }

}
