/*
 * Robolectric tests that drive the tic-tac-toe activity through simulated touches, its options
 * menu and its difficulty dialog, then check what it shows. board() renders the nine buttons as a
 * string that most assertions compare against, and scores() joins the player, computer and draw
 * counts. completes and firstFree let tests choose moves by rule rather than by fixed squares.
 * start() builds a fresh activity before each test, so no state carries over between tests.
 */
package com.brimevo.tttapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import java.util.function.IntPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TTTAppActivityTest {
	/**
	 * The eight winning lines, with squares numbered 0 to 8 row by row: three rows, three columns,
	 * then both diagonals.
	 */
	private static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7},
			{2, 5, 8}, {0, 4, 8}, {6, 4, 2}};
	private static final String EMPTY = "---------";

	private TTTAppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(TTTAppActivity.class).setup().get();
	}

	private Button square(int i) {
		// Assumes the nine button ids run consecutively from button0, so i must be 0 to 8.
		return (Button) activity.findViewById(R.id.button0 + i);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Row by row: X or O for a marked, disabled square, - for an empty, enabled one, ? else. */
	private String board() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 9; i++) {
			String mark = square(i).getText().toString();
			// A mismatch between text and enabled state yields "?", so a marked square left
			// enabled, for example, fails any comparison with an expected board.
			s.append(mark.isEmpty() != square(i).isEnabled() ? "?" : mark.isEmpty() ? "-" : mark);
		}
		return s.toString();
	}

	private String scores() {
		return text(R.id.playerscore) + " " + text(R.id.computerscore) + " " + text(R.id.drawscore);
	}

	/** Taps squares as a finger does, through touch handling, which a disabled square ignores. */
	private void tap(int... squares) {
		for (int i : squares) {
			long now = SystemClock.uptimeMillis();
			square(i).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			square(i).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
			// Running pending main-looper work lets the computer's reply and any toast land before
			// the next tap or assertion.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void choose(int item) {
		// Each call uses a fresh menu filled by the activity; the assertion fails if the activity
		// does not handle the item.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
	}

	private AlertDialog difficultyDialog() {
		choose(R.id.changedifficulty);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void pickDifficulty(int index) {
		shadowOf(difficultyDialog()).clickOnItem(index);
	}

	/** Whether the square would complete a line of two of the given marks. */
	private boolean completes(int square, char mark) {
		// The square itself is not counted. For example, with "XX-------", square 2 and 'X', line
		// {0,1,2} has two marks and contains 2, so it returns true.
		String b = board();
		for (int[] line : LINES) {
			int marks = 0;
			for (int i : line)
				if (i != square && b.charAt(i) == mark)
					marks++;
			if (marks == 2 && (line[0] == square || line[1] == square || line[2] == square))
				return true;
		}
		return false;
	}

	/** The first empty square that passes the test, or -1. */
	private int firstFree(IntPredicate test) {
		// The board is re-read on every check, so it reflects the latest taps.
		for (int i = 0; i < 9; i++)
			if (board().charAt(i) == '-' && test.test(i))
				return i;
		return -1;
	}

	/**
	 * A finished game must toast its message, update the scores and clear the board for the next
	 * game.
	 */
	private void assertGameEnded(int message, String scores) {
		assertEquals(activity.getText(message), ShadowToast.getTextOfLatestToast());
		assertEquals(scores, scores());
		assertEquals(EMPTY, board());
	}

	@Test
	public void startShowsEmptyBoardZeroScoresAndEasy() {
		assertEquals(EMPTY, board());
		assertEquals("0 0 0", scores());
		assertEquals(activity.getText(R.string.difficultyEasy), text(R.id.difficulty));
	}

	@Test
	public void tapMarksXAndComputerAnswersOnceWhileTakenSquaresIgnoreTaps() {
		tap(4);
		String after = board();
		assertEquals('X', after.charAt(4));
		// One tap must leave exactly one X and one O.
		assertTrue(after.replace("-", "").matches("XO|OX"));
		tap(4, after.indexOf('O'));
		assertEquals(after, board());
	}

	@Test
	public void geniusGamesEndInLossThenDraw() {
		pickDifficulty(3);
		tap(0, 1);
		assertEquals("XXO-O----", board());
		tap(8);
		// Scores read player, computer, draw: O completed 2-4-6.
		assertGameEnded(R.string.messageLose, "0 1 0");
		tap(0, 1, 6);
		assertEquals("XXOOO-X--", board());
		tap(5);
		// After 5 and the computer's reply, one empty square is left; filling it ends the game in
		// a draw.
		tap(board().indexOf('-'));
		assertGameEnded(R.string.messageDraw, "0 1 1");
	}

	@Test
	public void easyGameCanBeWon() {
		for (int moves = 0; text(R.id.playerscore).equals("0"); moves++) {
			// Bounds the loop so a computer that never lets the player win fails instead of
			// hanging.
			assertTrue(moves < 500);
			int win = firstFree(i -> completes(i, 'X'));
			tap(win >= 0 ? win : firstFree(i -> true));
		}
		assertGameEnded(R.string.messageWin, "1 " + text(R.id.computerscore) + " " + text(R.id.drawscore));
	}

	@Test
	public void menuResetsTheBoardKeepingScoresThenResetsTheScores() {
		pickDifficulty(3);
		tap(0, 1, 8, 0);
		choose(R.id.resetboard);
		assertEquals(EMPTY, board());
		assertEquals("0 1 0", scores());
		// A fresh mark shows that resetting scores also clears the board.
		tap(0);
		choose(R.id.resetscore);
		assertEquals(EMPTY, board());
		assertEquals("0 0 0", scores());
	}

	@Test
	public void difficultyDialogPicksOrKeepsTheDifficulty() {
		tap(0);
		AlertDialog dialog = difficultyDialog();
		assertEquals("Pick a difficulty", shadowOf(dialog).getTitle().toString());
		assertArrayEquals(new CharSequence[] {"Easy", "Normal", "Hard", "Genius"}, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(2);
		assertEquals("Hard", text(R.id.difficulty));
		assertEquals(EMPTY, board());
		// Cancelling the dialog keeps the current difficulty.
		difficultyDialog().cancel();
		assertEquals("Hard", text(R.id.difficulty));
	}

	@Test
	public void geniusOpensOnCentreOrCornerAndWinsBeforeItBlocks() {
		pickDifficulty(3);
		tap(4);
		assertTrue(board().matches("O---X----|--O-X----|----X-O--|----X---O"));
		choose(R.id.resetboard);
		tap(0, 2);
		assertEquals("XOX-O----", board());
		// X now threatens 5 on 2-5-8, but O takes 7 to complete 1-4-7, so the computer scores.
		tap(8);
		assertEquals("0 1 0", scores());
	}

	@Test
	public void hardBlocksThePlayersWinningSquare() {
		pickDifficulty(2);
		for (int game = 0; game < 3; game++) {
			choose(R.id.resetboard);
			tap(0);
			// If squares 1 and 2 are free, X threatens 2 along the top row; otherwise X threatens
			// 6 down the left column.
			boolean topRowFree = board().startsWith("X--");
			tap(topRowFree ? 1 : 3);
			assertEquals('O', board().charAt(topRowFree ? 2 : 6));
		}
	}

	@Test
	public void normalTakesItsWinningSquare() {
		pickDifficulty(1);
		for (int moves = 0, wins = 0; wins < 3; moves++) {
			assertTrue(moves < 500);
			// Checked before the tap, because the tap brings the computer's reply.
			boolean computerCanWin = firstFree(i -> completes(i, 'O')) >= 0;
			// The player neither blocks the computer nor wins.
			int move = firstFree(i -> !completes(i, 'O') && !completes(i, 'X'));
			int lost = Integer.parseInt(text(R.id.computerscore));
			tap(move >= 0 ? move : firstFree(i -> true));
			// Only turns where the computer had a winning square and the player neither blocked it
			// nor won are counted.
			if (computerCanWin && move >= 0) {
				assertEquals(lost + 1, Integer.parseInt(text(R.id.computerscore)));
				wins++;
			}
		}
	}
}
