/*
 * Tracks hints for a puzzle of flinging balls on a 9-row by 7-column board, and can also work out
 * a next move by searching ahead. init unpacks the prepared solution into hintData. recordMove,
 * undoMove and getHint then step currentMove and currentHint against that solution, and a hint is
 * charged to totalHints only the first time its index is reached. testObject builds a board of
 * BallBase cells and a Vector of occupied squares, and findNextMoveToShowSolution searches it with
 * tryMove and tryMoves, which play moves on that shared board, put it back, and record the move
 * found as a used hint. saveGame and loadGame write and read the hint state in the same byte
 * order.
 */
package com.evsatix.fling.rachael;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Hints2 implements Constants {
    /**
     * Indexes of the row, column and direction within each three-int entry of hintData and
     * moveData; the solver uses direction 0 for right, 1 for left, 2 for down and 3 for up.
     */
    public static final byte COL = 1;
    public static final byte DIR = 2;
    public static final byte ROW = 0;
    /**
     * Colour per cell, indexed [row][column] over 9 rows and 7 columns, with BALL_NONE (-1)
     * marking an empty cell.
     */
    byte[][] ballOnboard;
    /**
     * One row, column and direction entry per expected move, filled by init or loadGame; moveData
     * holds the moves actually recorded at the same indexes, so isCorrectMove can compare them.
     */
    private int[][] hintData;
    protected boolean isHintButtonEnabled = true;
    private int[][] moveData;
    private int BALL_NONE = -1;
    /**
     * The occupied squares of the board being searched; tryMove removes entries and appends new
     * ones as it plays and undoes moves, so the order changes during a search.
     */
    Vector<Square> squaresOnBoard;
    /**
     * testObject creates an object for every cell, empty ones included, and addSquare and
     * removeSquare rely on that because they write into the cell without a null check.
     */
    BallBase[][] ball;
    /**
     * Row, column and direction of the move last found by findNextMoveToShowSolution, which
     * recordMoveFromCalc copies into moveData.
     */
    protected int calculatedCol;
    protected int calculatedDir;
    protected int calculatedRow;
    /**
     * Index of the next hint getHint returns; it can run ahead of currentMove after a hint is
     * shown, and undoMove pulls it back.
     */
    protected int currentHint;
    /**
     * Number of moves recorded, which is also the moveData index the next move goes to.
     */
    protected int currentMove;
    /**
     * How many hint indexes have been charged; any hint index below this can be shown again at no
     * cost.
     */
    protected int numHintsUsed;
    int numSolutions = 0;
    int numChoices = 0;
    /**
     * squares has 256 entries addressed as 16 * row + column (row 2, column 3 is entry 35), which
     * covers the 9 by 7 board.
     */
    int numSquares = 256;
    Square[] squares = new Square[numSquares];
    protected int startingHints;
    protected int totalHints;
    /**
     * Pixel origin of the board; each cell is 69 pixels and a ball sits 5 pixels inside it, so
     * column 2 gives x = 16 + 138 + 5 = 159.
     */
    int gameBoardStartY = 40;
    int gameBoardStartX = 16;

    /**
     * Resets the hint counters and fills hintData from the packed solution. calc[n] holds row plus
     * 8 times column, and direction n sits in bits 2n and 2n+1 of origDirs. For example, calc[n] =
     * 19 gives row 3, column 2, and origDirs = 13 gives direction 1 for n = 0 and 3 for n = 1.
     * Moves past the end of calc get -1 in all three places.
     */
    public void init(int[] calc, int origDirs, int numbooms, int hints) { // does not copy any ball data
        totalHints = hints;
        startingHints = hints;
        currentHint = 0;
        currentMove = 0;
        numHintsUsed = 0;
        isHintButtonEnabled = true;

        int calcLen = calc.length;
        int count = 0;
        hintData = new int[numbooms][3];
        moveData = new int[numbooms][3];
        boolean changeBoardDirsSinceThePazzleIsX = false;
        int[] inverts = new int[4];
        inverts[1] = 1;
        inverts[2] = 2;
        inverts[3] = 3;
        // direction mapping used when rows and columns are swapped
        int[] flips = new int[4];
        flips[0] = 2;
        flips[1] = 3;
        flips[3] = 1;
        for (int n = 0; n < numbooms; n++) {
            int r, c, d;

            // count rises with n, so this tests whether calc still has an entry for move n.
            if (count < calcLen) {
                r = calc[n] % 8;
                c = calc[n] / 8;
                d = (origDirs >> (n * 2)) % 4;

                if (changeBoardDirsSinceThePazzleIsX) {
                    int tr = r;
                    r = c;
                    c = tr;
                    d = flips[d];
                }
            } else {
                r = -1;
                c = -1;
                d = -1;
            }

            hintData[n][ROW] = r;
            hintData[n][COL] = c;
            hintData[n][DIR] = d;
            count++;
        }
    }

    /**
     * Stores the player's move at currentMove. When this is the move the next hint was for, the
     * hint index advances only if that hint was already charged and the move matches it; any other
     * move there turns the hint button off until undoMove returns to move 0. For example, after
     * getHint (currentHint 1) and one move, an undo gives currentHint 0 and currentMove 0, and
     * replaying the hinted move sets currentHint back to 1 without a new charge.
     */
    protected void recordMove(int r, int c, int d) {
        moveData[currentMove][0] = r;
        moveData[currentMove][1] = c;
        moveData[currentMove][2] = d;
        // Same test as currentMove == currentHint.
        if ((currentMove + 1) == (currentHint + 1)) {
            if (((currentHint < numHintsUsed) && isCorrectMove())) {
                currentHint++;
            } else {
                isHintButtonEnabled = false;
            }
        }

        currentMove++;
    }

    /**
     * Records the solver's move like a shown hint, at moveData[currentMove]; currentMove itself is
     * left unchanged here.
     */
    private void recordMoveFromCalc() {
        moveData[currentMove][0] = calculatedRow;
        moveData[currentMove][1] = calculatedCol;
        moveData[currentMove][2] = calculatedDir;
        if (currentHint+1 > numHintsUsed){
            numHintsUsed++;  // a calculated move counts as a used hint
            if (totalHints>0)
                totalHints--;
        }
        currentHint++;       // the calculated move is not offered again as a hint
    }

    /**
     * Compares the move just stored at currentMove with the hint for the same index; recordMove
     * calls it before advancing currentMove.
     */
    private boolean isCorrectMove() {
        if ((moveData[currentMove][0] == hintData[currentMove][0])
                && (moveData[currentMove][1] == hintData[currentMove][1])
                && (moveData[currentMove][2] == hintData[currentMove][2])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same comparison for any recorded index num, which must be below the length of both arrays.
     */
    protected boolean isCorrectMove(int num) {
        if ((moveData[num][0] == hintData[num][0])
                && (moveData[num][1] == hintData[num][1])
                && (moveData[num][2] == hintData[num][2])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Steps back one move, and at move 0 turns the hint button on again. It expects at least one
     * recorded move; from zero, currentMove would become -1.
     */
    protected void undoMove() {
        if (currentMove == currentHint) { // keep the hint for the undone move ready
            currentHint--;
        }
        currentMove--;
        if (currentMove == 0) {
            isHintButtonEnabled = true;
        }

    }

    /**
     * Returns the hintData entry at currentHint itself, not a copy, and moves currentHint on.
     * totalHints never drops below zero, and getHint does not check it before returning a hint.
     */
    protected int[] getHint() {
        if ((currentHint + 1) > numHintsUsed) { // a hint not shown before uses up one of the remaining hints
            numHintsUsed++;
            if (totalHints > 0) {
                totalHints--;
            }
        }
        return hintData[currentHint++];
    }

    /**
     * Hints are allowed while the button is on and either the next hint index was already charged
     * and is below the starting allowance, or unspent hints remain. For example, with
     * startingHints 3, totalHints 0, numHintsUsed 3 and currentHint 1 after undos, hints work for
     * indexes 1 and 2 but not for index 3.
     */
    protected boolean shouldHintsWork() {
        if (isHintButtonEnabled
                && (((currentHint <= numHintsUsed) && (currentHint < startingHints)) || (totalHints > 0))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a to the remainder of Utils.randomInt() divided by (b - a); with b - a = 4 and a random
     * value of 10 the result is 2. a and b must differ, or the division fails.
     */
    private int getRandom(int a, int b) {
        int i = Utils.randomInt();
        int j = i % (b - a);
        j += a;
        return j;
    }

    /**
     * Builds a search board from a 9 by 7 grid of colours. Every cell gets a BallBase at its
     * screen position with a random orientation from getRandom(0, 4), and each occupied cell is
     * listed in squaresOnBoard. It then runs findNextMoveToShowSolution once with lastColorTried
     * 0, which on success records a calculated move as a used hint.
     */
    public void testObject(byte[][] ballOnBoard){

        // squares is refilled with fresh objects; tryMove later replaces entries in it.
        for (int ii = 0; ii < numSquares; ii++)
            squares[ii] = new Square();

        this.ballOnboard = ballOnBoard;

        ball = new BallBase[9][7];

        squaresOnBoard = new Vector<Square>();
        int ballCount=0;
        for (int y=0; y<9; y++){
            int yStarts = (gameBoardStartY+(y*69))+5;
            for (int x=0; x<7; x++){
                int orient = getRandom(0,4);
                int xStarts = (gameBoardStartX+(x*69))+5;
                if (this.ballOnboard[y][x]!=BALL_NONE){            // if there's a ball there, record its column, row, color and orientation
                    ball[y][x]=new BallBase(xStarts, yStarts,y,x, this.ballOnboard[y][x],0, orient);
                    Square sq = new Square();
                    sq.column=x;
                    sq.row=y;
                    sq.color=this.ballOnboard[y][x];
                    sq.orient=orient;
                    squaresOnBoard.addElement(sq);
                    ballCount++;
                }
                else {
                    // Empty cells still get an object, with colour BALL_NONE, so isEmpty and
                    // removeSquare can test and rewrite them later.
                    ball [y][x]=new BallBase(xStarts, yStarts, y,x, this.ballOnboard[y][x], 0, orient);
                }
            }
        }

        debugPrintBoard(0,ball);

        Square tsq = new Square();
        findNextMoveToShowSolution(tsq, 0, 0, 0);
    }

    /**
     * Finds one move from the current board and records it through recordMoveFromCalc, returning
     * true, or returns false. With two balls the move is direct. With three to fifteen balls it
     * takes the first ball, in squaresOnBoard order, and the first direction, in the order right,
     * left, up, down, whose search reaches a finishable two-ball board. Fewer than two balls, or
     * sixteen or more, give false.
     */
    public boolean findNextMoveToShowSolution(Square resultSquare, int resultXInc, int resultYInc, int lastColorTried) {
        // Counters shared with tryMove and tryMoves; numSolutions above 1 also cuts the search
        // short.
        numSolutions = 0;
        numChoices = 0;

        if (squaresOnBoard.size() == 2) {
            boolean usefirst = false;
            // An odd random value picks the first square as the one to fling; this choice is used
            // only when lastColorTried is -1.
            int ints = getRandom(0, 100);
            if (ints % 2 != 0) {
                usefirst = true;
            }
            Square sq1 = (Square) squaresOnBoard.elementAt(0);
            Square sq2 = (Square) squaresOnBoard.elementAt(1);

            int diffr, diffc;
            int dx, dy;
            diffr = Math.abs(sq1.row - sq2.row);
            diffc = Math.abs(sq1.column - sq2.column);

            if ((diffr + diffc != 1) && ((diffr * diffc) == 0)) { // in line and not adjacent, so one can be flung at the other
                Square start = copySquare(sq1);
                Square dest = copySquare(sq2);
                //determine if tried move is 1st or second square
                if (lastColorTried != -1) {

                    // With a colour to go by, the second square is flung only when its colour
                    // matches; any other colour keeps the first square as the one flung.
                    if (lastColorTried == sq2.color) {
                        start = copySquare(sq2);
                        dest = copySquare(sq1);
                    }
                }
                else
                if (!usefirst) {
                    start = copySquare(sq2);
                    dest = copySquare(sq1);
                }

                // dy and dx are each -1, 0 or 1 toward dest; because the squares share a row or
                // column, exactly one of them is non-zero.
                if (dest.row != start.row)
                    dy = (dest.row > start.row) ? 1 : -1;
                else
                    dy = 0;
                if (dest.column != start.column)
                    dx = (dest.column > start.column) ? 1 : -1;
                else
                    dx = 0;

                // start square goes to dest
                calculatedRow = start.row;
                calculatedCol = start.column;

                // Start at row 2, column 1 with dest at row 2, column 5 gives dx 1 and direction
                // 0, matching the direction codes the search below uses.
                int dir = 0;
                if (dx < 0)
                    dir = 1;
                else if (dx > 0)
                    dir = 0;
                else if (dy < 0)
                    dir = 3;
                else
                    dir = 2;
                calculatedDir = dir;
                recordMoveFromCalc();
                return true;
            }
            else
                return false;
        }
        else    // fewer than two balls left
        if (squaresOnBoard.size()< 2 )
            return false;
        else {        // there's more than two balls left

            int nballs = squaresOnBoard.size();
            // The search runs only below 16 balls, the size of this snapshot array.
            Square[] allSquaresStateCopy = new Square[16];
            if (nballs<16) {

                int it=0;
                for (it=0; it<squaresOnBoard.size();it++ ) {
                    Square cs = (Square) squaresOnBoard.elementAt(it);
                    allSquaresStateCopy[it]=cs;     // copy all of the objects on the board when this is called
                }

                // The snapshot holds the Square objects listed at the start, so the loop visits
                // every original ball even though tryMove removes and appends squaresOnBoard
                // entries while it plays and undoes moves.
                for (int j = 0; j < nballs; j++) {

                    if (nballs>=16) return false;

                    Square bCur = allSquaresStateCopy[j];
                    tryMove(bCur, 1, 0);
                    // numSolutions only grows and is reset once at the top, so the first direction
                    // that raises it above zero is taken.
                    if (numSolutions>0) {
                        calculatedRow = bCur.row;
                        calculatedCol = bCur.column;
                        calculatedDir = 0;
                        recordMoveFromCalc();

                        return true;
                    }
                    tryMove(bCur, -1, 0);
                    if (numSolutions>0) {
                        calculatedRow = bCur.row;
                        calculatedCol = bCur.column;
                        calculatedDir = 1;
                        recordMoveFromCalc();

                        return true;
                    }

                    tryMove(bCur, 0, -1);
                    if (numSolutions>0) {
                        calculatedRow = bCur.row;
                        calculatedCol = bCur.column;
                        calculatedDir = 3;
                        recordMoveFromCalc();

                        return true;
                    }

                    tryMove(bCur, 0, 1);
                    if (numSolutions>0) {
                        calculatedRow = bCur.row;
                        calculatedCol = bCur.column;
                        calculatedDir = 2;
                        recordMoveFromCalc();

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * If sq can be flung in direction (dx, dy), plays that move on the shared board, searches on
     * with tryMoves, restores the board and returns 1. It returns 0 when there is no legal move,
     * or once more than one solution has been found. A fling is legal only if some ball lies in
     * that line with at least one empty cell before it.
     */
    private int tryMove(Square sq, int dx, int dy) {
        if (numSolutions>1) return 0;

        Square bCur = copySquare(sq);
        int gapSize;

        // move the square until it hits another one; with a gap before it, play the move and search on from there
        for (gapSize = 0; true; gapSize++) {
            bCur.row += dy;
            bCur.column += dx;

            if (!inBounds(bCur.row, bCur.column)) {

                return 0;
            }
            else

            if (!isEmpty(bCur.row, bCur.column)) { // hit a ball

                // gapSize 0 means the neighbouring cell is taken, so the ball cannot be flung that
                // way.
                if (gapSize==0) {
                    return 0;
                }

                // Each removal is stored in tempstones and rb at the same index, and each placed
                // ball in rb0, so everything can be undone. The flung ball and every ball it hits
                // are removed, but only one ball is placed per hit, so each move removes exactly
                // one ball: a fling into two balls removes three and places two.
                int maxStones = squaresOnBoard.size();
                Square[] rb = new Square[maxStones];
                Square[] rb0 = new Square[maxStones];

                int i;
                int nlocalStonesRemoved = 0;
                int nballsRemoved=0;
                int nballsAdded=0;
                Square[] tempstones=new Square[maxStones];
                for (i=0; i<maxStones; i++) {
                    tempstones[i]=new Square();
                    rb[i] = new Square();
                    rb0[i] = new Square();
                }
                // Restart from the flung ball's own cell; the cells up to the first hit are known
                // to be empty.
                bCur = copySquare(sq);
                tempstones[nlocalStonesRemoved].row = bCur.row;
                tempstones[nlocalStonesRemoved].column = bCur.column;
                tempstones[nlocalStonesRemoved].color = getStone(bCur);
                tempstones[nlocalStonesRemoved++].orient = ball[bCur.row][bCur.column].orientation;
                int stc=getStone(bCur);
                int sto=ball[bCur.row][bCur.column].orientation;
                removeSquare(bCur.row, bCur.column);
                rb[nballsRemoved].row = bCur.row;
                rb[nballsRemoved].column = bCur.column;
                rb[nballsRemoved].color = stc;
                rb[nballsRemoved++].orient = sto;

                while (true) {
                    bCur.column += dx;
                    bCur.row += dy;
                    if (!inBounds(bCur.row, bCur.column)) {
                        // search on from the new board, then put everything back
                        tryMoves();
                        // Placed balls are cleared first because one can sit in the cell of a
                        // removed ball, for example when two hit balls are adjacent; clearing it
                        // after the restore would empty the restored cell.
                        for (i=0; i<nballsAdded; i++) {
                            removeSquare(rb0[i].row, rb0[i].column);
                        }

                        for (i=0; i<nballsRemoved; i++) {
                            addSquare(rb[i]);
                            int k=rb[i].color;
                            // The entry ends up as the tempstones object for the same removal.
                            squares[(16*rb[i].row)+rb[i].column].color=k;
                            squares[(16*rb[i].row)+rb[i].column]=tempstones[i];
                        }
                        return 1;
                    }
                    if (!isEmpty(bCur.row, bCur.column)) { // each ball hit is removed, and one is put in the square before it
                        tempstones[nlocalStonesRemoved].row = bCur.row;
                        tempstones[nlocalStonesRemoved].column = bCur.column;
                        tempstones[nlocalStonesRemoved].color = getStone(bCur);
                        tempstones[nlocalStonesRemoved++].orient = ball[bCur.row][bCur.column].orientation;
                        stc=getStone(bCur);
                        sto=ball[bCur.row][bCur.column].orientation;

                        removeSquare(bCur.row, bCur.column);
                        rb[nballsRemoved].row = bCur.row;
                        rb[nballsRemoved].column = bCur.column;
                        rb[nballsRemoved].color = stc;
                        rb[nballsRemoved++].orient = sto;
                        Square sqr = copySquare(bCur);
                        sqr.row -= dy;
                        sqr.column -= dx;
                        addSquare(sqr);
                        rb0[nballsAdded].row = sqr.row;
                        rb0[nballsAdded].column = sqr.column;
                        rb0[nballsAdded].color = sqr.color;
                        rb0[nballsAdded++].orient = sqr.orient;
                    }
                }
            }
        }
    }

    /**
     * Scores the board tryMove has just played. With two balls left, it counts one solution if
     * they share a row or column with at least one empty cell between them. Otherwise it calls
     * tryMove for every ball and direction, recursing until two balls remain, and adds the number
     * of legal moves found, minus one, to numChoices.
     */
    private void tryMoves() {

        int nballs = squaresOnBoard.size();

        if (squaresOnBoard.size()<=2)
        {
            Square sq1=(Square) squaresOnBoard.elementAt(0);
            Square sq2=(Square) squaresOnBoard.elementAt(1);
            if ((sq1.row==sq2.row) && (Math.abs(sq1.column-sq2.column)>1)){
                this.numSolutions++;
                return;
            }
            if ((sq1.column==sq2.column)&& (Math.abs(sq1.row-sq2.row)>1)){
                this.numSolutions++;
                return;
            }

        }
        else {

            int numChoicesThisMove=0; 		// these are the choices that this move creates.
            // Snapshot as in findNextMoveToShowSolution, so tryMove's changes to squaresOnBoard do
            // not disturb the loop.
            Square[] allSquaresStateCopy = new Square[16];
            if (nballs<16) {
                for (int it=0; it<squaresOnBoard.size();it++){
                    Square cs = (Square) squaresOnBoard.elementAt(it);
                    allSquaresStateCopy[it]=cs;     			// copy all of the objects on the board when this is called
                }

                for (int j = 0; j < nballs; j++) {

                    if (nballs<16) {
                        Square bCur = allSquaresStateCopy[j];

                        int retnum=0;
                        retnum=tryMove(bCur, 1, 0);
                        numChoicesThisMove+=retnum;

                        retnum=tryMove(bCur, -1, 0);
                        numChoicesThisMove+=retnum;

                        retnum=tryMove(bCur, 0, -1);
                        numChoicesThisMove+=retnum;

                        retnum=tryMove(bCur, 0, 1);
                        numChoicesThisMove+=retnum;
                    }
                }
                // only the choices beyond the first one count
                if (numChoicesThisMove>0) {
                    numChoicesThisMove--;
                }
                numChoices += numChoicesThisMove;
                return;
            }
        }
    }

    /**
     * Rows 0 to 8 and columns 0 to 6, with the row given first.
     */
    private boolean inBounds(int y, int x) {
        return (y >= 0) && (y < 9) && (x >= 0) && (x < 7);
    }

    /**
     * Expects a cell that inBounds accepts; a null cell or one set to BALL_NONE counts as empty.
     */
    private boolean isEmpty(int y, int x) {
        return (ball[y][x]==null) || (ball[y][x].color == BALL_NONE);
    }

    /**
     * Puts a ball back: appends a fresh Square to squaresOnBoard and rewrites the existing cell
     * object at its row and column, including its screen position. The cell object must already
     * exist, as testObject ensures.
     */
    private void addSquare(Square bCur) {
        Square sq = new Square();
        int x=bCur.column;
        int y=bCur.row;

        sq.column=bCur.column;
        sq.row=bCur.row;
        sq.color=bCur.color;
        sq.orient=bCur.orient;
        squaresOnBoard.addElement(sq);
        ball[y][x].color = bCur.color;
        ball[y][x].orientation = bCur.orient;
        ball[y][x].Action=0;
        ball[y][x].row = bCur.row;
        ball[y][x].column = bCur.column;
        ball[y][x].ballX = gameBoardStartX + (bCur.column * 69)+5;
        ball[y][x].ballY = gameBoardStartY + (bCur.row * 69)+5;

        debugPrintBoard(0, ball);
    }

    /**
     * Drops the first squaresOnBoard entry at (y, x) and marks the cell empty by setting its
     * colour to BALL_NONE, keeping the cell object for addSquare to reuse. If no entry matches,
     * only the cell colour changes.
     */
    private void removeSquare(int y, int x) {
        Square sq = new Square();

        sq.column=x;
        sq.row= y;
        sq.color=ball[y][x].color;
        int llen= squaresOnBoard.size();
        Square sqt = new Square();

        for (int i=0; i<llen; i++){
            sqt=(Square) squaresOnBoard.elementAt(i);
            if ( (sqt.row==y) && (sqt.column==x) ) {

                squaresOnBoard.removeElement(sqt);
                break;
            }
        }
        ball[y][x].color = BALL_NONE;
        debugPrintBoard(0, ball);
    }

    /**
     * Returns a new Square with the same four fields, so moving the copy leaves the original
     * untouched.
     */
    private Square copySquare(Square bCur) {
        Square result = new Square();
        result.color = bCur.color;
        result.column = bCur.column;
        result.orient = bCur.orient;
        result.row = bCur.row;
        return result;
    }


    /**
     * Reads the colour from the board cell rather than from the Square.
     */
    private int getStone(Square sb) {
        return ball[sb.row][sb.column].color;
    }

    private boolean isAnyMovePossible() {
        int BOARD_X = 7;
        int BOARD_Y = 9;
        // return false if they can't get rid of AT LEAST ONE stone
        int count;

        for (int y = 0; y < BOARD_Y; y++) {
            count = 0;
            for (int x = 0; x < BOARD_X; x++)
                if (!isEmpty(x, y) && ++count > 1 && isEmpty(x - 1, y)) {
                    return true;
                }
        }

        for (int x = 0; x < BOARD_X; x++) {
            count = 0;
            for (int y = 0; y < BOARD_Y; y++) {
                if (!isEmpty(x, y) && ++count > 1 && isEmpty(x, y - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * It reads all 63 cells, so every cell must be non-null, as it is after testObject.
     */
    private void debugPrintBoard(int depth, BallBase[][] bs) {
        // builds the text of each ball without printing it
        for (int i=0; i<9; i++) {
            for (int j=0; j<7; j++){
                if (bs[i][j].color != BALL_NONE) {
                    String s = "" + bs[i][j].color;
                }
            }
        }
    }

	/**
	 * Reads the record saveGame writes, in the same order: five counters as signed bytes, the
	 * button flag, the hint count, then for each hint its three values, each followed by the
	 * matching moveData value. Any exception is only traced.
	 */
	protected void loadGame(DataInputStream dis){
		try{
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
			
			boolean newIsHintButtonEnabled	 = dis.readBoolean();
			Utils.trace("isHintButtonEnabled = " + newIsHintButtonEnabled);
			
			byte numHints = dis.readByte();
			Utils.trace("numHints = " + numHints);
			
			// Both arrays get the saved hint count, matching the way init sizes moveData to
			// hintData.
			int[][] newHintData = new int[numHints][3];
			int[][] newMoveData = new int[numHints][3];
			
			for(int i=0;i<numHints;i++){
				for(int j=0;j<(3);j++){
					newHintData[i][j] = dis.readByte();
					newMoveData[i][j] = dis.readByte();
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
			
		}catch (Exception e) {
					Utils.trace("****************************Error loading Hints2.java");
		} 
	}
	
	/**
	 * writeByte keeps only the low eight bits, so each counter and value reads back unchanged only
	 * within -128 to 127. The -1 entries for missing moves survive, and the hint count must be at
	 * most 127 because loadGame reads it as a signed byte.
	 */
	protected void saveGame(DataOutputStream dos){
		try{
			dos.writeByte(totalHints);
			dos.writeByte(startingHints);
			dos.writeByte(currentHint);
			dos.writeByte(currentMove);
			dos.writeByte(numHintsUsed);
			dos.writeBoolean(isHintButtonEnabled);
			
			int numHints = hintData.length;
			
			dos.writeByte(numHints);
			
			for(int i=0;i<numHints;i++){
				for(int j=0;j<(3);j++){
					dos.writeByte(hintData[i][j]);
					dos.writeByte(moveData[i][j]);
				}
			}
			
		}catch (Exception e) {
					Utils.trace("****************************Error saving Hints2.java");
		} 
	}
	
}
