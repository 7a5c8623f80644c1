/*
 * Shows a static help screen in a 320 by 480 camera space: a full-size background, then a dialog
 * panel and a bar near the bottom. update() does nothing, so the picture never changes, and
 * leave() replaces the screen with a new MainMenuScreen.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import framework.Game;
import app.gl.BaseScreen;
import app.graphics.Camera;
import app.graphics.SpriteBatch;

public class HelpScreen extends BaseScreen {
	
	GL11 gl;
	Camera camera; 
	SpriteBatch renderer;
	    	
	public HelpScreen(Game game){
		super(game);
		camera = new Camera(graphics, 320, 480); 
		renderer = new SpriteBatch(graphics, 2000); 
	}
	
	
	@Override
	public void update(float deltaTime){
	 
	}
	
	@Override
	public void draw(float  deltaTime) { 
		try 
		{
            gl = graphics.getGL();
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            gl.glEnable(GL10.GL_TEXTURE_2D);
             
            camera.update();            
            
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
              
            // Two passes are needed because the background and the dialog come from different
            // textures; each bind is flushed before the next one.
            renderer.bind(Assets.texStapuItems); 
            renderer.draw(160, 240, 320, 480, Assets.panelGameBackground);
            renderer.flush(); 
                                                                                
			renderer.bind(Assets.texMyItems); 
			renderer.draw(160, 270, 230, 150, Assets.panelDialog);
			renderer.draw(160, 40, 160, 30, Assets.progressBar);
			renderer.flush();   
                    
            gl.glDisable(GL10.GL_BLEND); 
        }catch(Exception e){}
	}
         
	@Override
	public void pause() {
		  
	}
 
	@Override
	public void resume() {
		          
	}
  
	@Override
	public void leave() {
		game.setScreen(new MainMenuScreen(game));
	}

	@Override
	public void hide() {
		    
	}
}
