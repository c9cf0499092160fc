package com.evsatix.fling.buzz;

class Puzzle3
{	
	static final int NUM_ROWS = 8;
	
	//Each element of this array will contain 8 bits; a 0 bit if the square is empty, a 1 bit if the square is occupied.
	int[] rows = new int[NUM_ROWS];
	int complexity;
	
	Move3 moves = new Move3();
	
	public boolean isEmpty(int x, int y)
	{
		// Bit x of rows[y] is square x. A nonzero remainder means the bit is set, so the square is
		// occupied.
		int n = rows[y] >> x;
		Utils.trace("******************PAT NOTE REMBMER TO CHECK THAT THIS DOES THE CORRECT EVALUATION!***********************");
		if( n % 2 == 0) return true;
		return false;
	}
	
	public void init(Puzzle2 p2)
	{
		for(int i = 0; i < NUM_ROWS; i++)
			rows[i] = p2.rows[i];
		
		// Direction and positions are zeroed before the four moves from p2 are copied in.
		moves.dir = 0;
		
		moves.pos[0] = 0;
		moves.pos[1] = 0;
		moves.pos[2] = 0;
		moves.pos[3] = 0;
		
		for(int k = 0; k < 4; k++)
		{
			moves.setMove(k, p2.moves[k]);
		}

	}
}
