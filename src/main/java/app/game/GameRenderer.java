package app.game;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import app.gl.GLGraphics;
import app.graphics.Camera;
import app.graphics.SpriteBatch;
import app.graphics.Texture;

/**
 * Draws one GameWorld frame through a shared SpriteBatch. update() positions the camera, then
 * calls draw(), so callers need only update().
 */
public class GameRenderer {

	GLGraphics game;
	GameWorld world;
	Camera camera;
	SpriteBatch renderer;
	float scale = 3; 
	TimedSprite enemy;
	Paddle currentPickup;
	Random random; 
	int index;
	int count;
	Texture frame;
	public GameRenderer(GLGraphics glGame, SpriteBatch b, GameWorld world) {
		game = glGame; 
		this.world = world; 
		// shakeTime starts above the 1.2 limit tested in update(), so the camera does not follow
		// the main piece while it stays above that value.
		camera = new Camera(glGame, 8, 12);
		camera.shakeTime = 5.5f;
		renderer = b; 
		random = new Random();
	}
	
	public void update(){

// While the aux piece aims upward, the camera tracks it every frame. Otherwise it tracks the main
// piece, but only once shakeTime is at most 1.2 and nothing is being dragged.
if( world.auxPiece.aim.y > 0 ){
	
	
	camera.position.y = world.auxPiece.position.y;
	// Camera y is kept within 6..18. Both branches use the same bounds, so switching which piece
	// is followed never moves the camera outside that range.
	if(camera.position.y < 6) camera.position.y = 6; 
	if(camera.position.y > 18) camera.position.y = 18; 
				
}else{
	
	if(camera.shakeTime <= 1.2f && PlayScreen.dragging == 0){ 
	camera.position.y = world.mainPiece.position.y;
	if(camera.position.y < 6) camera.position.y = 6; 
	if(camera.position.y > 18) camera.position.y = 18; 
	}
}
		
	
		
			camera.update();

		// This panel is drawn in its own batch before draw() turns blending on. draw() ends with
		// GL_BLEND disabled, so the panel is drawn with blending off unless other code enables it
		// in between.
		renderer.bind(Assets.texStapuItems); 
		renderer.draw(4, 6, 44, 66, Assets.panelMenu); 
		renderer.end(); 
		
		draw();  
		
	}
	
	public void draw(){
	
		GL11 gl = game.getGL();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		renderer.bind(Assets.texStapuItems); 
		
		// At level index 1 or below, the left panel is shown unless row 7, game state 2 and 3
		// lives all hold together. Only then is the finished check reached.
		if (PlayScreen.levelIndex <= 1 && (world.currentRow != 7 || world.gameState != 2 || world.lives != 3)) {
			renderer.draw(4, 12, 8, 24, Assets.panelLeft);
			} else if (world.finished != 0) {
			renderer.draw(4, 12, 8, 24, Assets.panelRightLower);
			// The gem is drawn between the lower and upper right panels, so it appears layered
			// between them.
			if(world.splashOne.state == 1)	renderer.draw(world.splashOne.position.x, world.splashOne.position.y, world.splashOne.scaleX, world.splashOne.scaleY, Assets.iconGem); 
			renderer.draw(4, 12, 8, 24, Assets.panelRight);
			} else {
			renderer.draw(4, 12, 8, 24, Assets.panelLeft);
			}
					
		// The size is read once before the loop, so the list must not change length while drawing.
		count = world.bullets.size();
		for(index = 0; index < count; index++) { 
		
			enemy = world.bullets.get(index);
			// Each bullet's own elapsedTime picks its frame, so the animations do not run in step.
			frame = Assets.animPlayerIdle.frameAt(enemy.elapsedTime, 0);
			renderer.draw(enemy.position.x, enemy.position.y, 0.8f, 0.8f, frame);   
		}
		
		count = world.obstacles.size(); 
		for(index = 0; index < count; index++) { 
		
			currentPickup = world.obstacles.get(index);
			
			// For obstacles 2, 3, 5 and 6, a nonzero speedX is used as the drawn width. The other
			// obstacles use Paddle.width. Both get 0.2 of padding.
			if(( index == 2 || index == 3 || index == 5 || index == 6) && currentPickup.speedX != 0 )	renderer.draw(currentPickup.position.x, currentPickup.position.y, currentPickup.speedX + 0.2f, Paddle.height + 0.2f, Assets.iconStar);
			else renderer.draw(currentPickup.position.x, currentPickup.position.y, Paddle.width + 0.2f, Paddle.height + 0.2f, Assets.iconStar);
		}
		
		if(world.tetherTrail.state == 1){
			// Only the first framesLeft points are drawn, so framesLeft must not exceed
			// points.size().
			for(int i=0; i<world.tetherTrail.framesLeft; i++) 	renderer.drawFaded(world.tetherTrail.points.get(i).x, world.tetherTrail.points.get(i).y, Waypoints.defaultStep, Waypoints.defaultStep, Assets.dotSmall, world.tether.fade); 
		}
		
		if(world.pathTrail.state == 1){	 
			// subtract() is applied to this scratch copy, which leaves trailStart unchanged.
			world.trailTemp.x = world.trailStart.x; 
			world.trailTemp.y = world.trailStart.y; 
			// The beam is centred on the midpoint, and its length is the start-to-end distance.
			// Example: (1,2) to (3,6) gives centre (2,4) and length √20 ≈ 4.47.
			float centerX = (world.trailStart.x + world.trailEnd.x) / 2; 
			float centerY = (world.trailStart.y + world.trailEnd.y) / 2; 
			float distance = world.trailStart.distance(world.trailEnd);
			renderer.drawBeam(centerX, centerY, distance, 0.35f, world.trailTemp.subtract(world.trailEnd).angle(), Assets.iconLogo);
		}
		
		
			// collisionKind 0 draws both pieces, 1 draws only the aux piece and 2 draws only the
			// main piece.
			if(world.collisionKind == 0 || world.collisionKind == 1){
					if (world.auxPiece.state == 1) {
						// The shadow is offset below by (power − 0.2) × 2. Power 0.2 gives no
						// offset, and power 0.5 puts it 0.6 below.
						renderer.draw(world.auxPiece.position.x, world.auxPiece.position.y - (world.auxPiece.power - 0.2f) * 2, 0.4f, 0.4f, Assets.buttonPause);
						renderer.draw(world.auxPiece.position.x, world.auxPiece.position.y, 0.4f, 0.4f, Assets.iconRing);
					
					} else if (world.auxPiece.aim.y == 0) {
						renderer.draw(world.auxPiece.position.x, world.auxPiece.position.y, 0.2f, 0.2f, Assets.iconRing);
					} else {
						renderer.draw(world.auxPiece.position.x, world.auxPiece.position.y - (world.auxPiece.power - 0.2f) * 2, world.auxPiece.power, world.auxPiece.power, Assets.buttonPause);
						renderer.draw(world.auxPiece.position.x, world.auxPiece.position.y, world.auxPiece.power, world.auxPiece.power, Assets.iconRing);
					}
			}
			
			// Sign used to flip the main piece's sprite vertically.
			int direction;
			// facingUp 0 gives direction −1, which makes the drawn height negative and flips the
			// sprite.
			if(world.facingUp == 0){
				frame =  (world.tickCount == 0)? Assets.iconRedOrb: Assets.coinMedium; 
				direction = -1; 
				
			}else{
				frame = (world.tickCount == 0)? Assets.iconBlueOrb: Assets.coinSmall;
				direction = 1; 
			}
			
		if(world.collisionKind == 0 || world.collisionKind == 2){	
					if (world.mainPiece.aim.y != 0 || world.mainPiece.aim.x != 0) {
						if(world.mainPiece.blocked == 0){
						
						// The shadow offset is (power − 1.6) × 2, so at the resting size of 1.6 it
						// sits under the piece. Power 2.0 moves it 0.8 below.
						renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y - (world.mainPiece.power - 1.6f) * 2, world.mainPiece.power, world.mainPiece.power, Assets.buttonPause);
						if (world.mainPiece.state == 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power, frame);
						else if (world.tickCount != 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * direction, Assets.coinLarge);
						else renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * direction, Assets.targetRed);
						 
						} else if (world.tickCount != 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * 1.25f, Assets.coinTall);
						else renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, world.mainPiece.power, world.mainPiece.power * 1.25f, Assets.targetTall);
						
					} else {
						// When there is no aim, the piece is drawn at the fixed size of 1.6.
						if (world.mainPiece.state == 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, 1.6f, 1.6f, frame);
						else if (world.tickCount != 0) renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, 1.6f, 1.6f * direction, Assets.coinLarge);
						else renderer.draw(world.mainPiece.position.x, world.mainPiece.position.y, 1.6f, 1.6f * direction, Assets.targetRed);         
					}
		}
		
		
		
		
		
		
			if (world.pickupA.state == 1) {

				// Y is measured from the bottom of the view (camera y − viewHeight/2), so the
				// pickup stays at a fixed screen height. The second sprite sits one height plus
				// 0.5 below it.
				renderer.draw(world.pickupA.position.x, camera.position.y - (camera.viewHeight / 2) + world.pickupA.position.y, world.pickupA.width, world.pickupA.height, Assets.buttonWide1);
				renderer.draw(world.pickupA.position.x, (camera.position.y - (camera.viewHeight / 2) + world.pickupA.position.y) - world.pickupA.height - 0.5f, world.pickupA.width, world.pickupA.height, Assets.buttonSound);

			} 
		
		
			if (world.pickupB.state == 1) {

				renderer.draw(world.pickupB.position.x, camera.position.y - (camera.viewHeight / 2) + world.pickupB.position.y - 0.5f, world.pickupB.width, world.pickupB.height, Assets.textResume);
				renderer.draw(world.pickupB.position.x, (camera.position.y - (camera.viewHeight / 2) + world.pickupB.position.y - 0.5f) - world.pickupB.height - 0.5f, world.pickupB.width, world.pickupB.height, Assets.buttonSound);

			} 
			
			if (world.pickupC.state == 1) {

				renderer.draw(world.pickupC.position.x, camera.position.y - (camera.viewHeight / 2) + world.pickupC.position.y - 0.5f, world.pickupC.width, world.pickupC.height, Assets.buttonWide2);
				renderer.draw(world.pickupC.position.x, (camera.position.y - (camera.viewHeight / 2) + world.pickupC.position.y - 0.5f) - world.pickupC.height - 0.5f, world.pickupC.width, world.pickupC.height, Assets.buttonSound);

			} 
			
			// world.slots and Assets.tileFrames must each hold at least 8 entries. Slots are drawn
			// 11.7 above the bottom of the view.
			for ( int i = 0; i < 8; i++){ 
			
			if (world.slots[i].state == 1) {
				   				
				renderer.draw(world.slots[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12) - 0.3f, world.slots[i].width, world.slots[i].height, Assets.tileFrames[i]); 
				renderer.draw(world.slots[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12) - 0.3f - world.slots[i].height - 0.5f, world.slots[i].width, world.slots[i].height, Assets.buttonSound);

			}     
			
		}
			
			// Bursts are placed 3 above the camera centre, so they follow the camera vertically.
			if(world.burstA.state == 1)	renderer.draw(world.burstA.position.x, camera.position.y + 3, world.burstA.scaleX, world.burstA.scaleY, Assets.imageCharacter);		
			if(world.burstB.state == 1)	renderer.draw(world.burstB.position.x, camera.position.y + 3, world.burstB.scaleX, world.burstB.scaleY, Assets.imageCharacter);
			if(world.burstC.state == 1)	renderer.draw(world.burstC.position.x, camera.position.y + 3, world.burstC.scaleX, world.burstC.scaleY, Assets.imageCharacter);
		 
		if (world.pickupD.state == 1) { 

			renderer.draw(world.pickupD.position.x, camera.position.y - (camera.viewHeight / 2) + world.pickupD.position.y, world.pickupD.width, world.pickupD.height, Assets.textLevelClear);
			renderer.draw(world.pickupD.position.x, (camera.position.y - (camera.viewHeight / 2) + world.pickupD.position.y) - world.pickupD.height - 0.5f, world.pickupD.width, world.pickupD.height, Assets.buttonSound);

		} 
		
		if(world.tether.moving == 1 && world.tether.finished == 0 && SaveData.vibrateOn && world.tether.blockedX == 1  )	renderer.drawRotated(world.tether.position.x + 1.3f, world.tether.position.y - 0.6f, 1, 3.6f, 55, Assets.barVertical, world.tether.fade);  
		
			
			
			
			// This batch is closed before the hint loop, which binds its own textures for each
			// hint.
			renderer.end();  
						
			// Hints are drawn only while SaveData.vibrateOn is set.
			if(SaveData.vibrateOn){	
			for(int i=0; i<12; i++) { 
			
				if(world.hints[i].state == 1){
					if(i == 5) 			   renderer.bind(Assets.texMyItems); 
					if(i != 5) renderer.bind(Assets.texMyItems); 
			
			
					switch(i){
			
					// Labels are 6.4 × 1.6 and sit 11.6 above the bottom of the view. Hint 5 sits
					// 4 above it, and hint 10 sits a further 2.1 lower (1.6 + 0.5).
					case 0 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[0]); 
							 break;
					case 1 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[1]); 
							 break;
					case 2 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[2]); 
							 break;
					case 3 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[3]); 
							 break;
					case 4 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[4]); 
							 break;
					case 5 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 6 - 2, 6.4f, 1.6f, Assets.buttonLabels[5]); 
							 break;
					case 6 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[6]); 
							 break;
					case 7 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[7]); 
							 break;
					case 8 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[8]); 
							 break;
					case 9 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[9]); 
							 break;
					case 10 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonLabels[10]); 
							 break;
					case 11 : renderer.draw(world.hints[i].position.x, camera.position.y - (camera.viewHeight / 2) + 12 -0.4f, 6.4f, 1.6f, Assets.buttonLabels[11]); 
							 break;
			
					}
					// A batch draws from one bound texture. Each visible hint therefore ends its
					// label batch and opens a second batch for its button.
					renderer.end();   
					renderer.bind(Assets.texStapuItems);
					
					switch(i){
					
					// Each button sits 2.1 below its label: one label height of 1.6 plus a 0.5
					// gap.
					case 0 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
							 break;
					case 1 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 2 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						  	 break;
					case 3 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						  	 break;
					case 4 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						  	 break;
					case 5 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 6 - 2) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 6 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 7 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 8 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 9 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 10 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
					case 11 : renderer.draw(world.hints[i].position.x, (camera.position.y - (camera.viewHeight / 2) + 12 -0.4f) - 1.6f - 0.5f, 6.4f, 1.6f, Assets.buttonSound); 
						     break;
						
					}
					renderer.end();  
				}  				
			}
			}
			
			
		// Blending is turned off again, which is why the panel drawn in update() is drawn with
		// blending off.
		gl.glDisable(GL10.GL_BLEND);
	}
}
