/*
 * Score and remaining time that a level reports for payouts and results.
 */
package app.game.level;

public interface ScoreSource {
	long getScore();
	float getRemainingTime();
}
