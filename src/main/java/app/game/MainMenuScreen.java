/*
 * Runs the main menu. update() takes this frame's touch events and turns each type-1 event into a
 * point in the 320 by 480 camera space. It tests that point against the hit areas in a fixed
 * order; the first match acts and returns, which drops the frame's remaining events. The sound and
 * music toggles flip SaveData flags that drawButtons() reads back to choose button faces, so input
 * and drawing stay in step through those statics.
 */
package app.game;

import com.bravevan.stapu.MainActivity;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import framework.Game;
import framework.Input.TouchEvent;
import app.gl.BaseScreen;
import app.graphics.Camera;
import app.graphics.SpriteBatch;
import geometry.Collision;
import geometry.Rect;
import geometry.Vector2;

/**
 * Main menu: a row of four round buttons at y 40, plus an ads-consent strip at the top while the
 * consent form applies (SaveData.consentStripOn).
 */
public class MainMenuScreen extends BaseScreen {
	
	GL11 gl;
	Camera camera; 
	TouchEvent currentEvent; 
	Vector2 touchPoint;
	SpriteBatch renderer;
	List<TouchEvent> inputEvents;
	Rect  startButton, playButton, helpButton, resetButton, musicButton, soundButton, adsConsentButton;
	int eventCount, eventIndex, counter = 0;
 
	
/**
 * Rectangles pair with drawButtons(): soundButton (48, 18, 45, 45) goes with the 45-wide button
 * centred at (70, 40), and the next three step by 60 in x, like the drawn buttons.
 */
public MainMenuScreen(Game game){
	super(game);
	camera = new Camera(graphics, 320, 480);
	touchPoint = new Vector2();
	renderer = new SpriteBatch(graphics, 2000);

	soundButton = new Rect(48, 18, 45, 45); 
	musicButton = new Rect(108, 18, 45, 45);
	helpButton = new Rect(168, 18, 45, 45);
	resetButton = new Rect(228, 18, 45, 45);
	adsConsentButton = new Rect (42, 355, 160, 30); 
	playButton = new Rect(155, 310, 190, 30);
	startButton = new Rect(10, 245, 160, 30); 

}


@Override
public void update(float deltaTime){

	// Events are fetched and cleared at once, so each event is seen by one update() only.
	inputEvents = game.getInput().getTouchEvents();
	game.getInput().clearTouches();
	eventCount = inputEvents.size();

	for (eventIndex = 0; eventIndex < eventCount; eventIndex++) {
		currentEvent = inputEvents.get(eventIndex);
		if (currentEvent.type == 1) {

			touchPoint.set(currentEvent.x, currentEvent.y);
			// touchPoint is read in menu coordinates after this call, matching the rectangles and
			// draw positions.
			camera.touchToWorld(touchPoint);
			
			// Top strip opens the ad consent form.
			if (touchPoint.y >= 460) { 
				// The strip at y ≥ 460 matches the slider drawn at y 470 with height 20. Like the
				// slider, it reacts only when SaveData.consentStripOn is set.
				if(SaveData.consentStripOn) {
					Assets.playSound(Assets.soundStep);
					try{MainActivity.formRequired = Boolean.TRUE; MainActivity.instance.postReload();} catch(Exception e){}
				}
				// Returns even when the strip is off, so a touch at y ≥ 460 never reaches the
				// buttons below it.
				return;	
			} 
			 
			// soundButton flips SaveData.soundOn, and drawButtons shows that flag on the button at
			// x 70.
			if (Collision.overlaps(soundButton, touchPoint)) {
				Assets.playSound(Assets.soundStep); 
					if(SaveData.soundOn == true) SaveData.soundOn = false; 
					else SaveData.soundOn = true; 
				return;			
			} 
			// musicButton flips SaveData.musicOn and pauses or resumes the background music to
			// match. Its state is shown at x 130.
			if(Collision.overlaps(musicButton, touchPoint)) {
				Assets.playSound(Assets.soundStep);
					if(SaveData.musicOn == true){
						SaveData.musicOn = false; 
						Assets.musicBackground.pause();
					} 
					else {
						SaveData.musicOn = true; 
						Assets.musicBackground.play();
					}
					return;	
			}
			// Resets saved data, marks it as not loaded, and starts a new PlayScreen with
			// arguments 1 and 0.
			if(Collision.overlaps(resetButton, touchPoint)) {
				Assets.playSound(Assets.soundStep);
				SaveData.initialize(); 
				SaveData.loaded = 0; 
				game.setScreen(new PlayScreen(game, 1, 0));
				return;
			} 
			
			if (Collision.overlaps(helpButton, touchPoint)) {
				Assets.playSound(Assets.soundStep);
				game.setScreen(new HelpScreen(game));
				return;			
			}
			if (Collision.overlaps(playButton, touchPoint)) {
				Assets.playSound(Assets.soundStep);
					AppDialogs.shareApp(); 
				return;
			} 
		}  
	}
}

@Override
public void draw(float  deltaTime) { 
	try {
		gl = graphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		camera.update();

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		renderer.bind(Assets.texStapuItems); 
		renderer.draw(160, 240, 320, 480, Assets.panelGameBackground);
		if(SaveData.consentStripOn) renderer.draw(160, 470, 320, 20, Assets.iconSlider);
		renderer.flush(); 

		renderer.bind(Assets.texMyItems); 
		// The label is drawn from texMyItems over the slider, which was already flushed from
		// texStapuItems.
		if(SaveData.consentStripOn) Assets.fontSmallTop.drawText(renderer, "Consent For Ads", 76, 470, 12, 14);
		drawButtons();
		// buttonTop is drawn only while MainActivity.scoreB is 0.
		if(MainActivity.scoreB == 0) renderer.draw(235, 315, 160, 30, Assets.buttonTop);
		renderer.flush(); 

		gl.glDisable(GL10.GL_BLEND); 
	}catch(Exception e){}
}
 
/**
 * Four 45-wide buttons centred at x 70, 130, 190 and 250 on y 40, each with a 25-wide icon on top.
 * Only the first two change face: buttonMenu when their flag is on, buttonRestart when it is off.
 */
void drawButtons(){
	
	if (SaveData.soundOn) renderer.draw(70, 40, 45, 45, Assets.buttonMenu); 
	else renderer.draw(70, 40, 45, 45, Assets.buttonRestart);
	renderer.draw(70, 40, 25, 25, Assets.iconHome); 
	 			
	if (SaveData.musicOn) renderer.draw(130, 40, 45, 45, Assets.buttonMenu);
	else renderer.draw(130, 40, 45, 45, Assets.buttonRestart);  
	renderer.draw(130, 40, 25, 25, Assets.iconPlay);  
	
	renderer.draw(190, 40, 45, 45, Assets.buttonMenu);
	renderer.draw(190, 40, 25, 25, Assets.badgeSilver);  
	
	renderer.draw(250, 40, 45, 45, Assets.buttonMenu);
	renderer.draw(250, 40, 25, 25, Assets.badgeGold);  
	
}
  
@Override
public void pause() {
	  
}

@Override
public void resume() {
	      
}
 
@Override
public void leave() {
	// Goes to MenuScreen rather than back to this screen.
	game.setScreen(new MenuScreen(game));
}

@Override
public void hide() {
	  
}

}
