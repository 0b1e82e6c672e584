/*
 * Declares the one thing a game must supply: its touch Input.
 */
package jp.co.teltetia.drawgllogic;

public interface Game {
	public Input getInput();
}
