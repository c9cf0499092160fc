package com.evsatix.fling.rachael;

/**
 * Eight-row puzzle holding one Move3, filled by copying from a Puzzle2.
 */
class Puzzle3{
	int complexity;
	int[] rows;
	Move3 moves = new Move3();

	public Puzzle3() {
		rows = new int[8];
	}

	/**
	 * True when bit x of row y is clear.
	 */
	public boolean isEmpty(int x, int y) {
		int n = (rows[y] >> x);

		Utils.trace("******************SAM NOTE REMBMER TO CHECK THAT THIS DOES THE CORRECT EVALUATION!***********************");
		return ((n % 2) == 0);
	}
	
	/**
	 * Copies the rows, clears direction and positions, then sets each move.
	 */
	public void init(Puzzle2 p2){
		for(int i = 0; i < rows.length; i++){
			rows[i] = p2.rows[i];
		}
		moves.dir = 0;
		moves.pos[0] = 0;
		moves.pos[1] = 0;
		moves.pos[2] = 0;
		moves.pos[3] = 0;
		for(int k = 0; k < 4; k++){
			moves.setMove(k, p2.moves[k]);			
		}		
	}
}
