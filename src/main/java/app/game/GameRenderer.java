/*
 * Draws one frame of the play view from a shared GameWorld and moves the camera that frames it.
 * update() is the entry point. It picks a camera height by following the companion piece while it
 * rises, or the main piece once zoom is down to 1.2, and clamps that height to 6–18. It then draws
 * the menu panel and calls draw(). draw() reads world state and the static flags of PlayScreen and
 * SaveData. It issues sprites in a fixed order: panels, animated items, paddles, trails, the two
 * pieces, banners, and finally hints on top.
 */
package app.game;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import app.gl.GLGraphics;
import app.graphics.Camera;
import app.graphics.SpriteBatch;
import app.graphics.Texture;

public class GameRenderer {

	/**
	 * Source of the GL11 context that draw() uses to turn blending on and off.
	 */
	GLGraphics game;
	GameWorld world;
	/**
	 * View whose position.y update() moves; draw() also reads its position and viewHeight to pin
	 * banners and hints relative to the bottom of the view.
	 */
	Camera camera;
	/**
	 * Batch passed in by the caller and shared with it, not created here.
	 */
	SpriteBatch renderer;
	float scale = 3; 
	/**
	 * item, paddle, index, count and frame are scratch fields reused by draw()'s loops every
	 * frame; both loops share index and count, and each loop resets them.
	 */
	TimedSprite item;
	Paddle paddle;
	Random random; 
	int index;
	int count;
	Texture frame;
	/**
	 * Keeps references to the world and the shared batch; nothing is drawn until update() is
	 * called.
	 */
	public GameRenderer(GLGraphics glGame, SpriteBatch b, GameWorld world) {
		game = glGame; 
		this.world = world; 
		// zoom starts above the 1.2 limit tested in update(), so the camera does not follow
		// the main piece while it stays above that value.
		camera = new Camera(glGame, 8, 12);
		camera.zoom = 5.5f;
		renderer = b; 
		random = new Random();
	}
	
	/**
	 * Runs once per frame: adjusts the camera, calls camera.update(), draws the menu panel in its
	 * own bind and flush, then hands the rest of the frame to draw(), which sets up blending
	 * itself.
	 */
	public void update(){

// While the companion aims upward, the camera tracks it every frame. Otherwise it tracks the main
// piece, but only once zoom is at most 1.2 and nothing is being dragged.
if( world.secondaryPiece.velocity.y > 0 ){
	
	
	// Example: a companion at y 25 gives 25, which is clamped to 18; at y 2 it becomes 6.
	camera.position.y = world.secondaryPiece.position.y;
	if(camera.position.y < 6) camera.position.y = 6; 
	if(camera.position.y > 18) camera.position.y = 18; 
				
}else{
	
	// PlayScreen.dragging is a static shared with PlayScreen; any nonzero value holds the camera
	// where it is.
	if(camera.zoom <= 1.2f && PlayScreen.dragging == 0){ 
	camera.position.y = world.mainPiece.position.y;
	if(camera.position.y < 6) camera.position.y = 6; 
	if(camera.position.y > 18) camera.position.y = 18; 
	}
}
		
	
		
			// Called after position is set, so whatever it derives from position uses this frame's
			// value.
			camera.update();

		// The panel is drawn and flushed before draw() binds the same texture again, so it lies
		// under everything draw() adds.
		renderer.bind(Assets.texStapuItems); 
		renderer.draw(4, 6, 44, 66, Assets.panelMenu); 
		renderer.flush(); 
		
		draw();  
		
	}
	
	/**
	 * Turns on standard alpha blending (source alpha over one minus source alpha) for the whole
	 * frame and turns it off at the end; the texture bound here serves every draw up to the flush
	 * before the hints.
	 */
	public void draw(){
	
		GL11 gl = game.getGL();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		renderer.bind(Assets.texStapuItems); 
		
		// At level index 1 or below, the left panel is shown unless unusedCount 7, game state 2 and 3
		// lives all hold together. Only then is unusedFlag checked.
		if (PlayScreen.levelIndex <= 1 && (world.unusedCount != 7 || world.gameState != 2 || world.lives != 3)) {
			renderer.draw(4, 12, 8, 24, Assets.panelLeft);
			} else if (world.unusedFlag != 0) {
			renderer.draw(4, 12, 8, 24, Assets.panelRightLower);
			// The gem is drawn between the lower and upper right panels, so panelRight covers it
			// where they overlap.
			if(world.swipe1.state == 1)	renderer.draw(world.swipe1.position.x, world.swipe1.position.y, world.swipe1.scaleX, world.swipe1.scaleY, Assets.iconGem); 
			renderer.draw(4, 12, 8, 24, Assets.panelRight);
			} else {
			renderer.draw(4, 12, 8, 24, Assets.panelLeft);
			}
					
		// size() is read once, so the list must not change while this loop runs.
		count = world.myList.size();
		for(index = 0; index < count; index++) { 
		
			item = world.myList.get(index);
			// Each item's own elapsedTime picks its frame, so the animations do not run in step.
			frame = Assets.animPlayerIdle.getKeyFrame(item.elapsedTime, 0);
			renderer.draw(item.position.x, item.position.y, 0.8f, 0.8f, frame);   
		}
		
		count = world.paddles.size(); 
		for(index = 0; index < count; index++) { 
		
			// Example: paddle 3 with speedX 1.5 is drawn 1.7 wide; with speedX 0 it falls back to
			// Paddle.width + 0.2.
			paddle = world.paddles.get(index);
			
			// For paddles 2, 3, 5 and 6, a nonzero speedX is used as the drawn width. The other
			// paddles use Paddle.width. Both get 0.2 of padding.
			if(( index == 2 || index == 3 || index == 5 || index == 6) && paddle.speedX != 0 )	renderer.draw(paddle.position.x, paddle.position.y, paddle.speedX + 0.2f, Paddle.height + 0.2f, Assets.iconStar);
			else renderer.draw(paddle.position.x, paddle.position.y, Paddle.width + 0.2f, Paddle.height + 0.2f, Assets.iconStar);
		}
		
		// Each shown trail point becomes a dot as wide and high as Waypoints.defaultStep, faded by
		// the ball's current fade value.
		if(world.ballTrail.state == 1){
			// Only the first pointsShown points are drawn, so pointsShown must not exceed
			// points.size().
			for(int i=0; i<world.ballTrail.pointsShown; i++) 	renderer.drawWithAlpha(world.ballTrail.points.get(i).x, world.ballTrail.points.get(i).y, Waypoints.defaultStep, Waypoints.defaultStep, Assets.dotSmall, world.ball.fade); 
		}
		
		if(world.aimTrail.state == 1){	 
			// sub() is applied to this scratch copy, which leaves previousTouch unchanged.
			world.proposedMove.x = world.previousTouch.x; 
			world.proposedMove.y = world.previousTouch.y; 
			// The bar is centred midway between previousTouch and previousBounce, is as long as
			// their distance and 0.35 thick, and is turned to the angle of the touch-minus-bounce
			// vector. Example: touch (4, 10) and bounce (4, 6) give centre (4, 8) and length 4.
			float centerX = (world.previousTouch.x + world.previousBounce.x) / 2; 
			float centerY = (world.previousTouch.y + world.previousBounce.y) / 2; 
			float distance = world.previousTouch.distance(world.previousBounce);
			renderer.drawRotated(centerX, centerY, distance, 0.35f, world.proposedMove.sub(world.previousBounce).angle(), Assets.iconLogo, 1);
		}
		
		
			// collisionSource 0 draws both pieces, 1 draws only the companion and 2 draws only the
			// main piece.
			if(world.collisionSource == 0 || world.collisionSource == 1){
					// In state 1 both sprites are a fixed 0.4, with buttonPause shifted down by
					// (power − 0.2)·2, so power 0.5 moves it 0.6 below the ring. At rest with zero
					// y velocity only a 0.2 ring is drawn. Otherwise both sprites scale with
					// power.
					if (world.secondaryPiece.state == 1) {
						renderer.draw(world.secondaryPiece.position.x, world.secondaryPiece.position.y - (world.secondaryPiece.power - 0.2f) * 2, 0.4f, 0.4f, Assets.buttonPause);
						renderer.draw(world.secondaryPiece.position.x, world.secondaryPiece.position.y, 0.4f, 0.4f, Assets.iconRing);
					
					} else if (world.secondaryPiece.velocity.y == 0) {
						renderer.draw(world.secondaryPiece.position.x, world.secondaryPiece.position.y, 0.2f, 0.2f, Assets.iconRing);
					} else {
						renderer.draw(world.secondaryPiece.position.x, world.secondaryPiece.position.y - (world.secondaryPiece.power - 0.2f) * 2, world.secondaryPiece.power, world.secondaryPiece.power, Assets.buttonPause);
						renderer.draw(world.secondaryPiece.position.x, world.secondaryPiece.position.y, world.secondaryPiece.power, world.secondaryPiece.power, Assets.iconRing);
					}
			}
			
			// Sign used to flip the main piece's sprite vertically.
			int direction;
			// facingUp 0 picks the red orb or the medium coin and a direction of -1; any other
			// value picks the blue orb or the small coin and leaves the sprite unflipped. wandSkin
			// 0 selects the orb set. frame is chosen even when the main piece is not drawn.
			if(world.facingUp == 0){
				frame =  (world.wandSkin == 0)? Assets.iconRedOrb: Assets.coinMedium; 
				direction = -1; 
				
			}else{
				frame = (world.wandSkin == 0)? Assets.iconBlueOrb: Assets.coinSmall;
				direction = 1; 
			}
			
		if(world.collisionSource == 0 || world.collisionSource == 2){	
					// Moving and not tapped: buttonPause is drawn (power − 1.6)·2 below the piece,
					// so power 2 puts it 0.8 lower. Moving and tapped: a sprite stretched to 1.25
					// times the height, never flipped.
					if (world.mainPiece.velocity.y != 0 || world.mainPiece.velocity.x != 0) {
						if(world.mainPiece.tapped == 0){
						
						renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y - (world.mainPiece.power - 1.6f) * 2, world.mainPiece.power, world.mainPiece.power, Assets.buttonPause);
						if (world.mainPiece.state == 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power, frame);
						else if (world.wandSkin != 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * direction, Assets.coinLarge);
						else renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * direction, Assets.targetRed);
						 
						} else if (world.wandSkin != 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * 1.25f, Assets.coinTall);
						else renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * 1.25f, Assets.targetTall);
						
					} else {
						// At rest the size is fixed at 1.6, the size at which the moving offset
						// (power − 1.6)·2 is zero.
						if (world.mainPiece.state == 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, 1.6f, 1.6f, frame);
						else if (world.wandSkin != 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, 1.6f, 1.6f * direction, Assets.coinLarge);
						else renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, 1.6f, 1.6f * direction, Assets.targetRed);         
					}
		}
		
		
		
		
		
		
			if (world.fadeChance1.state == 1) {

				// Y is measured from the bottom of the view (camera y − viewHeight/2), so the
				// banner stays at a fixed screen height. The second sprite sits one height plus
				// 0.5 below it.
				renderer.draw(world.fadeChance1.position.x, camera.position.y - (camera.viewHeight / 2) + world.fadeChance1.position.y, world.fadeChance1.width, world.fadeChance1.height, Assets.buttonWide1);
				renderer.draw(world.fadeChance1.position.x, (camera.position.y - (camera.viewHeight / 2) + world.fadeChance1.position.y) - world.fadeChance1.height - 0.5f, world.fadeChance1.width, world.fadeChance1.height, Assets.buttonSound);

			} 
		
		
			// fadeChance2 and fadeChance3 sit 0.5 lower than fadeChance1 and fadeChance4 for the
			// same position.y.
			if (world.fadeChance2.state == 1) {

				renderer.draw(world.fadeChance2.position.x, camera.position.y - (camera.viewHeight / 2) + world.fadeChance2.position.y - 0.5f, world.fadeChance2.width, world.fadeChance2.height, Assets.textResume);
				renderer.draw(world.fadeChance2.position.x, (camera.position.y - (camera.viewHeight / 2) + world.fadeChance2.position.y - 0.5f) - world.fadeChance2.height - 0.5f, world.fadeChance2.width, world.fadeChance2.height, Assets.buttonSound);

			} 
			
			if (world.fadeChance3.state == 1) {

				renderer.draw(world.fadeChance3.position.x, camera.position.y - (camera.viewHeight / 2) + world.fadeChance3.position.y - 0.5f, world.fadeChance3.width, world.fadeChance3.height, Assets.buttonWide2);
				renderer.draw(world.fadeChance3.position.x, (camera.position.y - (camera.viewHeight / 2) + world.fadeChance3.position.y - 0.5f) - world.fadeChance3.height - 0.5f, world.fadeChance3.width, world.fadeChance3.height, Assets.buttonSound);

			} 
			
			// world.fadeEncourage and Assets.tileFrames must each hold at least 8 entries. They are drawn
			// 11.7 above the bottom of the view.
			for ( int i = 0; i < 8; i++){ 
			
			if (world.fadeEncourage[i].state == 1) {
				   				
				// Example: camera y 10 and viewHeight 12 put the bottom of the view at 4, so the
				// tile is drawn at 15.7 and buttonSound at 15.2 minus the tile height.
				renderer.draw(world.fadeEncourage[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12) - 0.3f, world.fadeEncourage[i].width, world.fadeEncourage[i].height, Assets.tileFrames[i]); 
				renderer.draw(world.fadeEncourage[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12) - 0.3f - world.fadeEncourage[i].height - 0.5f, world.fadeEncourage[i].width, world.fadeEncourage[i].height, Assets.buttonSound);

			}     
			
		}
			
			// Swipe images sit 3 above the camera centre, so they move with the view; swipe1 is
			// drawn earlier, among the panels.
			if(world.swipe2.state == 1)	renderer.draw(world.swipe2.position.x, camera.position.y + 3, world.swipe2.scaleX, world.swipe2.scaleY, Assets.imageCharacter);		
			if(world.swipe3.state == 1)	renderer.draw(world.swipe3.position.x, camera.position.y + 3, world.swipe3.scaleX, world.swipe3.scaleY, Assets.imageCharacter);
			if(world.swipe4.state == 1)	renderer.draw(world.swipe4.position.x, camera.position.y + 3, world.swipe4.scaleX, world.swipe4.scaleY, Assets.imageCharacter);
		 
		if (world.fadeChance4.state == 1) { 

			renderer.draw(world.fadeChance4.position.x, camera.position.y - (camera.viewHeight / 2) + world.fadeChance4.position.y, world.fadeChance4.width, world.fadeChance4.height, Assets.textLevelClear);
			renderer.draw(world.fadeChance4.position.x, (camera.position.y - (camera.viewHeight / 2) + world.fadeChance4.position.y) - world.fadeChance4.height - 0.5f, world.fadeChance4.width, world.fadeChance4.height, Assets.buttonSound);

		} 
		
		// A bar is drawn 1.3 right of and 0.6 below the ball, rotated 55 and faded with the ball.
		// It appears only while the ball is active, unfinished and locked and hints are on.
		if(world.ball.active == 1 && world.ball.finish == 0 && SaveData.hintsOn && world.ball.lock == 1  )	renderer.drawRotated(world.ball.position.x + 1.3f, world.ball.position.y - 0.6f, 1, 3.6f, 55, Assets.barVertical, world.ball.fade);  
		
			
			
			
			// Ends the main batch before the hint loop, which binds textures separately for each
			// hint.
			renderer.flush();  
						
			// Hints are drawn only while SaveData.hintsOn is set.
			if(SaveData.hintsOn){	
			// Exactly 12 hint slots are read, so world.gameHints and Assets.buttonLabels need at
			// least 12 entries each.
			for(int i=0; i<12; i++) { 
			
				if(world.gameHints[i].state == 1){
					if(i == 5) 			   renderer.bind(Assets.texMyItems); 
					if(i != 5) renderer.bind(Assets.texMyItems); 
			
			
					// Every label is 6.4 by 1.6 and sits 11.6 above the bottom of the view. Hint 5
					// sits 4 above the bottom instead, and hint 10 one row (1.6 + 0.5) lower, at
					// 9.5.
					switch(i){
			
					case 0 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[0]); 
							 break;
					case 1 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[1]); 
							 break;
					case 2 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[2]); 
							 break;
					case 3 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[3]); 
							 break;
					case 4 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[4]); 
							 break;
					case 5 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 6 - 2, 6.4f, 1.6f, Assets.buttonLabels[5]); 
							 break;
					case 6 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[6]); 
							 break;
					case 7 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[7]); 
							 break;
					case 8 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[8]); 
							 break;
					case 9 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[9]); 
							 break;
					case 10 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonLabels[10]); 
							 break;
					case 11 : renderer.draw(world.gameHints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[11]); 
							 break;
			
					}
					// Labels come from texMyItems and buttonSound from texStapuItems, so each
					// visible hint flushes between the two binds. The buttonSound sprite goes one
					// row (2.1) below its label, hint 10 included.
					renderer.flush();   
					renderer.bind(Assets.texStapuItems);
					
					switch(i){
					
					case 0 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
							 break;
					case 1 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 2 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						  	 break;
					case 3 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						  	 break;
					case 4 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						  	 break;
					case 5 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 6 - 2) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 6 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 7 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 8 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 9 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 10 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 11 : renderer.draw(world.gameHints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
						
					}
					// Leaves texStapuItems bound after each visible hint, so each visible hint
					// costs two flushes.
					renderer.flush();  
				}  				
			}
			}
			
			
		// Turns blending off again at the end of the frame's drawing.
		gl.glDisable(GL10.GL_BLEND);
	}
}
