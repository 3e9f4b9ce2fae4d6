/*
 * Models a plant tile that moves through three timed stages, sapling, grown and fruiting, and can
 * be harvested again and again. update advances the build-bar animation and the growth stage, and
 * draw and drawTimer render the current state. harvest pays out score and sets the plant back
 * halfway so that it regrows.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;

public class Plant extends Tile{

	protected static final int[] VALUE = {20, 60, 80, 90, 100, 110, 130, 140, 150, 200, 200, 200, 200, 200, 200};
	protected static final float[] Y_OFFSET = {15, 15, 15, 2, 8, 2, 2, 2};
	
	
	private float buildT;

	//constructor
	public Plant (RenderGame renderGame, int type, int tileX, int tileY, boolean buildBar){
		this.renderGame = renderGame;
		assets = renderGame.assets;
		this.type = type;
		
		batch = renderGame.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		
		category = RenderGame.PLANT;
		
		secondsToComplete = RenderGame.PLANTS_TIME[type];
		
		// Odd rows are shifted half a tile to the right to form a staggered grid. For example,
		// tileX 2 and tileY 3 give x 300 and y equal to Y_OFFSET[type] plus 75.
		if (tileY%2 == 0) pos.x = tileX*100+50;
		else pos.x = tileX*100+100;
		pos.y = Y_OFFSET[type] + tileY*25;

		if (buildBar) startBuildBar();
	}
	
	public void startBuildBar () {
		showBuildProgress = true;
		buildT = 0;
	}
	
	@Override
	public void activateTile (int toolType) {
		
	}
	
	@Override
	public void plow() {}

	@Override
	public void update(float delta) {

		if (showBuildProgress) {
			// The bar fills at twice real time, so it reaches 1 after half a second.
			buildT += delta*2;
			if (buildT > 1) {
				buildT = 1;
				showBuildProgress = false; //build progress complete
			}
		}
		
		if (progress < 2) {
			//tile is still not complete yet
			
			progressTimer += delta;
			// The stage is the elapsed fraction doubled and floored, so 45 s of a 60 s plant gives
			// floor(1.5) = 1. The cap holds the stage at 2 once time runs past the end.
			progress = MathUtils.floor(((progressTimer/secondsToComplete)*2f));
			if (progress > 2) progress = 2;
		}
		
	}

	@Override
	public void draw() {

		// Sprites are drawn at half size, and subtracting a quarter of the full width centres them
		// on pos.x. The sapling shows only at stage 0, and the tree shows from stage 1 on.
		if (progress < 1) batch.draw(assets.treeSmallR[type], pos.x - assets.w(assets.treeSmallR[type])/4, pos.y, assets.w(assets.treeSmallR[type])*0.5f, assets.h(assets.treeSmallR[type])*0.5f);
		if (progress > 0) batch.draw(assets.treeR[type], pos.x - assets.w(assets.treeR[type])/4, pos.y, assets.w(assets.treeR[type])*0.5f, assets.h(assets.treeR[type])*0.5f);
		
		if (progress > 1) {
			if (type == 0) batch.draw(assets.treeFruitR[type], pos.x - assets.w(assets.treeFruitR[type])/4 - 3, pos.y + 40, assets.w(assets.treeFruitR[type])*0.5f, assets.h(assets.treeFruitR[type])*0.5f);
			else if (type == 1) batch.draw(assets.treeFruitR[type], pos.x - assets.w(assets.treeFruitR[type])/4 - 0, pos.y + 36, assets.w(assets.treeFruitR[type])*0.5f, assets.h(assets.treeFruitR[type])*0.5f);
			else if (type == 2) batch.draw(assets.treeFruitR[type], pos.x - assets.w(assets.treeFruitR[type])/4 - 2, pos.y + 40, assets.w(assets.treeFruitR[type])*0.5f, assets.h(assets.treeFruitR[type])*0.5f);
			else if (type == 3) batch.draw(assets.treeFruitR[type], pos.x - assets.w(assets.treeFruitR[type])/4 - 2, pos.y + 27, assets.w(assets.treeFruitR[type])*0.5f, assets.h(assets.treeFruitR[type])*0.5f);
			else if (type == 4) batch.draw(assets.treeFruitR[type], pos.x - assets.w(assets.treeFruitR[type])/4 - 2, pos.y + 27, assets.w(assets.treeFruitR[type])*0.5f, assets.h(assets.treeFruitR[type])*0.5f);
		}
		
		if (showBuildProgress) {
			batch.draw(assets.progressBkR, pos.x-18, pos.y+19, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
			batch.draw(assets.progressBarR, pos.x-18, pos.y+19, assets.w(assets.progressBarR)*buildT, assets.h(assets.progressBarR));
			batch.draw(assets.progressOutlineR, pos.x-19, pos.y+17, assets.w(assets.progressOutlineR), assets.h(assets.progressOutlineR));
		}
	}
	
	@Override
	public void harvest() {
		progress = 1;
		assets.harvestS.play();
		// Setting the timer to half the growth time matches stage 1, so update regrows the fruit
		// over the second half only.
		progressTimer = secondsToComplete/2f; //loop the progress bar from the middle to the end
		startBuildBar();
		
		// Passes VALUE and VALUE plus 10, for example 60 and 70 for type 1.
		renderGame.addScore(VALUE[type], VALUE[type] + 10, pos.x, pos.y);
	}

	@Override
	public void drawTimer() {
		if (progress < 2) {
			batch.draw(assets.cropTimerR, pos.x-32, pos.y-5, assets.w(assets.cropTimerR)*0.55f, assets.h(assets.cropTimerR)*0.55f);
			assets.font.setColor(0.5f, 0.5f, 0.5f, 1);
			assets.font.getData().setScale(0.26f);
			// The seconds left are floored before formatting. The font colour is reset to white
			// afterwards, but the scale stays at 0.26.
			assets.font.draw(batch, getFormatedTime(MathUtils.floor(secondsToComplete - progressTimer)), pos.x-14, pos.y+13, 100, Align.left, true);
			assets.font.setColor(1, 1, 1, 1);
		}
		
	}
	
	private String getFormatedTime (int time) {
		
		int seconds = time % 60;
		int minutes = (time / 60) % 60;
		int hours =  (time / 3600) % 24;
		
		String tString = seconds + "s";
		// Under a minute shows seconds only. When there are hours, seconds are dropped, so 3725
		// gives 1h2m while 125 gives 2m5s. Hours wrap at 24.
		if (time >= 60) {
			if (hours > 0) {
				if (minutes > 0) {
					tString = hours + "h" + minutes + "m";
				}
				else tString = hours + "h";
			} else {
				if (seconds > 0) tString = minutes + "m" + seconds + "s";
				else tString = minutes + "m";
			}
		}
		
		return tString;
	}

	@Override
	public int getTimeRemaining() {
		// Rounds up to whole minutes, so 61 seconds left reports 2.
		return MathUtils.ceil((secondsToComplete - progressTimer)/60f);
	}
}
