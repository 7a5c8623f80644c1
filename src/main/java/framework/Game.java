/*
 * What screens need from their host: input, screen switching and file storage.
 */
package framework;

import app.gl.BaseScreen;

public interface Game {

	Input getInput();

	void setScreen(BaseScreen screen);

	FileStore getContext();
}
