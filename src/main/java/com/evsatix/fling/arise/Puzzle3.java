/*
 * Puzzle state whose rows are bit masks, one bit per cell; init copies a Puzzle2's rows and moves.
 */
package com.evsatix.fling.arise;

class Puzzle3 {
	int complexity;
	int[] rows = new int[8];
	Move3 moves = new Move3();

	public boolean isEmpty(int x, int y) {
		int n = rows[y];		
		// Shifting brings cell x to bit zero; a clear bit means empty, e.g. rows[y]=5, x=1 gives
		// 2, so empty.
		n >>= x;
		Utils.trace("******************ALEX NOTE REMBMER TO CHECK THAT THIS DOES THE CORRECT EVALUATION!***********************");
		//n%2 returns 1 or 0 but we need it to be
		//true or false
		return ((n%2) == 0) ? true : false;
	}

	public void init(Puzzle2 p2) {
		for(int i = 0; i < 8; i++) {
			rows[i] = p2.rows[i];
		}

		// Direction and positions are cleared before setMove fills each move from p2.
		moves.dir = 0;
		moves.pos[0] = 0;
		moves.pos[1] = 0;
		moves.pos[2] = 0;
		moves.pos[3] = 0;

		for(int k = 0; k < 4; k++) {			
			moves.setMove(k, p2.moves[k]);
		}
	}
}
