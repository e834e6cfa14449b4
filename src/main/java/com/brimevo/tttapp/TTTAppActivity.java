/*
 * Runs a one-screen tic-tac-toe game against the device, keeping a nine-cell char board in step
 * with nine buttons laid out as rows 0-2, 3-5 and 6-8. A click places the player's mark, then
 * checks for a player win or a full board, and otherwise lets computerTurn pick a cell by the
 * chosen difficulty and checks for a computer win. Each finished game raises one score, shows a
 * short toast and calls reset, which clears the board and buttons and redraws the score and
 * difficulty labels. initButtons must run before reset, since reset writes through the views it
 * looks up.
 */
package com.brimevo.tttapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class TTTAppActivity extends Activity {
	
	
	private TextView playerScoreView;
	private TextView computerScoreView;
	private TextView drawScoreView;
	private TextView difficultyView;
	
	/**
	 * Index i of this array always shows the mark held in board[i]; initButtons fills it.
	 */
	final Button [] button = new Button [9];
	/**
	 * Each cell holds free, player or computer; reset sets all nine back to free.
	 */
	private char [] board = new char[9];
	private int playerScore = 0;
	private int computerScore = 0;
	private int drawScore = 0;

	/**
	 * Set to the picked dialog index, so 0 to 3 in the order of difficultyList; getDifficultyName
	 * shows the Genius name for any value above 2.
	 */
	private int difficulty = 0; //0 = easy, 1 = normal 2 = hard 3= genius
	
	/**
	 * Counts free cells. The player moves with 9, 7, 5, 3 or 1 cells left, so the computer always
	 * finds a free cell and only a player move can fill the board.
	 */
	private int buttonsRemaining = 9;
	
	//changing these to switch "players"
	private char free = '-';
	private char player = 'X';
	private char computer = 'O';
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // reset uses the buttons and text views found by initButtons, so this order is needed.
        initButtons();
        reset();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	    case R.id.resetboard:
	        reset();
	        return true;
	    case R.id.resetscore:
	        // Scores are zeroed before reset so the labels it refreshes show 0.
	        playerScore = 0;
	        computerScore = 0;
	        drawScore = 0;
	        reset();
	        return true;
	    case R.id.changedifficulty:
	        final CharSequence[] difficultyList = {getResources().getText(R.string.difficultyEasy),
                                getResources().getText(R.string.difficultyNormal),
                                getResources().getText(R.string.difficultyHard),
                                getResources().getText(R.string.difficultyGenius),  };
	        
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick a difficulty");
		builder.setItems(difficultyList,
			new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int difChosen) {
		            // difChosen is the index of the selected item
		            difficulty = difChosen;
		            // Changing difficulty also clears any game in progress.
		            reset();
		        }
			});
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	    default:
	        return super.onOptionsItemSelected(item);
	}
    }
    
    /**
     * Each listener passes its own fixed index, tying button N to board cell N.
     */
    private void initButtons(){
    	button[0] = (Button) findViewById(R.id.button0); // grabs buttons by id
        button[0].setOnClickListener(new View.OnClickListener() { // gives them functions
            public void onClick(View v) {
                buttonClicked(0);}
        });
        button[1] = (Button) findViewById(R.id.button1);
        button[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(1);}
        });
        button[2] = (Button) findViewById(R.id.button2);
        button[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(2);}
        });
        button[3] = (Button) findViewById(R.id.button3);
        button[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(3);}
        });
        button[4] = (Button) findViewById(R.id.button4);
        button[4].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(4);}
        });
        button[5] = (Button) findViewById(R.id.button5);
        button[5].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(5);}
        });
        button[6] = (Button) findViewById(R.id.button6);
        button[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(6);}
        });
        button[7] = (Button) findViewById(R.id.button7);
        button[7].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(7);}
        });
        button[8] = (Button) findViewById(R.id.button8);
        button[8].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClicked(8);}
        });
        
        difficultyView = (TextView) findViewById(R.id.difficulty);
        playerScoreView = (TextView) findViewById(R.id.playerscore);
        computerScoreView = (TextView) findViewById(R.id.computerscore);
        drawScoreView = (TextView) findViewById(R.id.drawscore);
    }

    
    /**
     * Only enabled buttons can call this, so a cell is never taken twice. The win test runs before
     * the draw test, so a ninth move that completes a line counts as a win, not a draw.
     */
    private void buttonClicked(int id) {
    	button[id].setText("" + player);
		button[id].setEnabled(false);
		board[id] = player;
		buttonsRemaining--;
		if (detectWin(player))
			playerWin();
		else if (detectDraw())
			draw();
		else{
			computerTurn();
			// No draw check is needed here, because the computer never takes the last free cell.
			if (detectWin(computer))
				computerWin();
		}
	
	}

	/**
	 * The parameter hides the field of the same name, so any mark can be tested; it checks three
	 * rows, three columns and both diagonals.
	 */
	private boolean detectWin(char player) {
		
		if (board[0] == player && board[1] == player && board[2] == player)
			return true;
		else if (board[3] == player && board[4] == player && board[5] == player)
			return true;		
		else if (board[6] == player && board[7] == player && board[8] == player)
			return true;
		else if (board[0] == player && board[3] == player && board[6] == player)
			return true;
		else if (board[1] == player && board[4] == player && board[7] == player)
			return true;
		else if (board[2] == player && board[5] == player && board[8] == player)
			return true;
		else if (board[0] == player && board[4] == player && board[8] == player)
			return true;
		else if (board[6] == player && board[4] == player && board[2] == player)
			return true;
		else
			return false;
	}
	
	private boolean detectDraw() {
		if (buttonsRemaining == 0)
			return true;
		else
			return false;	
	}
	
	private void computerTurn() {
		int numForButtonToPush = 0;
		Random generator = new Random();
		
		//easy difficulty
		if (difficulty == 0)
			do
				numForButtonToPush = generator.nextInt(9);
			while (board[numForButtonToPush] != free);
		
		//medium difficulty
		if (difficulty == 1) {
			// Normal takes a winning cell if one exists. The loop does not stop at the first hit,
			// so if cells 2 and 6 both win, cell 6 is used.
			boolean madeMove = false;
			numForButtonToPush = 0;
			for (int i=0; i< 9; i++) {
				if(board[i] == free && willWin(i)) {
					numForButtonToPush = i;
					madeMove = true;
				}
			}
			if (!madeMove)
				do
					numForButtonToPush = generator.nextInt(9);
				while (board[numForButtonToPush] != free);
		}
		
		//hard difficulty
		if (difficulty == 2) {
			// Hard looks for a block before a win, so with both on offer it blocks and leaves its
			// own win for a later turn.
			boolean madeMove = false;
			numForButtonToPush = 0;
			
			//block the player if they can win on their next move
			for (int i=0; i< 9; i++) {
				if (board[i] == free && willBlock(i)) {
					numForButtonToPush = i;
					madeMove = true;
				}
			}
			//or move for the win
			if (!madeMove) {
				for (int i=0; i< 9; i++) {
					if (board[i] == free && willWin(i)) {
						numForButtonToPush = i;
						madeMove = true;
					}
				}
			}
			//else move randomly
			if (!madeMove)
				do
					numForButtonToPush = generator.nextInt(9);
				while (board[numForButtonToPush] != free);		
		}
		//genius difficulty
		if (difficulty == 3) {
			
			// Genius tries the opening rule, then a win, then a block, then a random free cell,
			// each only if no earlier step chose a move.
			boolean madeMove = false;
			numForButtonToPush = 0;

			//basic opening
			if (buttonsRemaining == 8) {
				// With 8 cells left the player has made one move: a corner gets the centre reply,
				// the middle gets a random corner, and an edge sets no move so the later steps
				// decide.
				if (board[0] != player && board[2] != player && board[6] != player && board[8] != player) {
					//if player has taken the middle, move in a corner
					if (board[4] == player) {
						int i = generator.nextInt(4);
						switch (i){
						case 0: numForButtonToPush = 0;
							break;
						case 1: numForButtonToPush = 2;
							break;
						case 2: numForButtonToPush = 6;
							break;
						case 3: numForButtonToPush = 8;
							break; 
						}
						madeMove = true;
					}
				}
				//if player has taken a corner spot, move in the middle
				else {
					numForButtonToPush = 4;
					madeMove = true;
				}
			}
			
			//move for the win if possible
			if (!madeMove) {
				for (int i=0; i< 9; i++) {
					if (board[i] == free && willWin(i)) {
						numForButtonToPush = i;
						madeMove = true;
					}
				}
			}
			
			//block the player if they can win on their next move
			if (!madeMove) {
				for (int i=0; i< 9; i++) {
					if (board[i] == free && willBlock(i)) {
						numForButtonToPush = i;
						madeMove = true;
					}
				}
			}

			//else move randomly
			if (!madeMove){
				do
					numForButtonToPush = generator.nextInt(9);
				while (board[numForButtonToPush] != free);		
			}		
		
		}
		
	
		// Commits the chosen cell to both the board and its button, disabling it so the player
		// cannot click it.
		board[numForButtonToPush] = computer;
		button[numForButtonToPush].setText("" + computer);
		button[numForButtonToPush].setEnabled(false);
		buttonsRemaining--; 
	}
	
	private boolean willBlock(int i) {
		// Callers check that cell i is free first; the cell is put back to free on both paths, so
		// the board is unchanged afterwards.
		board[i] = player;
		if (detectWin(player)) {
			board[i] = free;
			return true;
		}
		board[i] = free;
		return false;
	}

	private boolean willWin(int i) {
		// Same trial-and-undo as willBlock, but tests the computer's mark.
		board[i] = computer;
		if (detectWin(computer)) {
			board[i] = free;
			return true;
		}
		board[i] = free;
		return false;
	}


	private void playerWin() {
		playerScore++;
		message(getResources().getText(R.string.messageWin));
		// reset runs right after the toast appears, so the toast shows over an already cleared
		// board.
		reset();
	}

	private void computerWin(){
		computerScore++;
		message(getResources().getText(R.string.messageLose));
		reset();	
	}

	private void draw() {
		drawScore++;
		message(getResources().getText(R.string.messageDraw));
		reset();
		
	}

	private void reset() {
		//set buttons to empty and board squares to free
        for (int i = 0; i < 9; i++){
        	// Re-enabling every button undoes the disabling done when a cell was taken.
        	button[i].setEnabled(true);
        	button[i].setText("");
        	board[i] = free;
        }
        // Must go back to 9 so the draw test and the genius opening test see a fresh game.
        buttonsRemaining = 9;
        difficultyView.setText(getDifficultyName());
        playerScoreView.setText("" + playerScore);
        computerScoreView.setText("" + computerScore);
        drawScoreView.setText("" + drawScore);
	}
	
	private void message(CharSequence s) {
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(this, s, duration);
		toast.show();
	}

	private CharSequence getDifficultyName(){
		// Maps 0, 1 and 2 to Easy, Normal and Hard; any other value, 3 included, gives Genius.
		return (difficulty == 0 ? getResources().getText(R.string.difficultyEasy) :
			difficulty == 1 ? getResources().getText(R.string.difficultyNormal) : 
				difficulty == 2 ? getResources().getText(R.string.difficultyHard) : 
					getResources().getText(R.string.difficultyGenius));
	}
}
