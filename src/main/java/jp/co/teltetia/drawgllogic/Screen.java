package jp.co.teltetia.drawgllogic;

public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	/**
	 * addY is how far the screen is scrolled down, in world units.
	 */
	public abstract void present(float deltaTime, float addY);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
