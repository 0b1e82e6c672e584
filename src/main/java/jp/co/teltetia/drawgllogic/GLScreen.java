package jp.co.teltetia.drawgllogic;

import uistore.fieldsystem.autumngarden.SettingAssets;

/**
 * A screen drawn with OpenGL. It is made when the GL surface is ready, so the atlas is loaded
 * here.
 */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;
	protected final SettingAssets sas;

	public GLScreen(Game game) {
		super(game);
		glGame = (GLGame)game;
		glGraphics = glGame.getGLGraphics();
		sas = new SettingAssets();
		sas.load(glGraphics.getGL(), glGame.getResources());
	}
}
