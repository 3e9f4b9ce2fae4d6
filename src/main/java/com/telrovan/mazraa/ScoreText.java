package com.telrovan.mazraa;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Floating score label that rises and fades. Alpha reaches 0 after about 1.67 s.
 */
public class ScoreText {
	
	public float alpha; //1 means not see through, while 0 means completely transparent
	protected static final float[] COLOR_COIN = {1, (float) 221/255, (float) 85/255};
	protected static final float[] COLOR_EXP = {(float) 170/255, (float) 135/255, (float) 222/255};
	
	float[] activeColor = new float[3];
	
	RenderGame renderGame;
	AssetLoader assets;
	SpriteBatch batch;
	private float x, y; //current location
	private int type, value;
	 
	public ScoreText (RenderGame renderGame, int value, float x, float y, int type) {
		alpha = 1;
		this.renderGame = renderGame;
		assets = renderGame.assets;
		batch = renderGame.batch; 
		
		//x = 3 and y = 53 make the text appear to go up above the object, and not at it
		this.x = 3+x;
		this.y = 53+y;
		this.value = value;
		this.type = type; 
		// activeColor then refers to the static array itself, so writing into it would change the
		// colour for every label.
		if (type == 0) activeColor = COLOR_COIN;
		else activeColor = COLOR_EXP;
	}
	
	public void update (float delta) {
		y += 30*delta; //30 is just the speed of the text
		alpha -= delta*0.6f; //how long it takes to fade
		if (alpha < 0) alpha = 0; //this value has to be greater than or equal to 0
	}
	
	public void draw () {
		
		// The batch tint follows alpha so the icon fades with the text. It is reset to opaque at
		// the end so later draws are not faded.
		batch.setColor(1, 1, 1, alpha);
		assets.font.getData().setScale(0.60f);
		assets.font.setColor(activeColor[0], activeColor[1], activeColor[2], alpha);
		assets.font.draw(batch, Integer.toString(value), x, y);
		
		if (type == 0) {
			batch.draw(assets.coinR[0], x-28, y-28, assets.w(assets.coinR[0])*0.65f, assets.h(assets.coinR[0])*0.65f);
		} else {
			batch.draw(assets.expLevelR, x-25, y-26, assets.w(assets.expLevelR)*0.32f, assets.h(assets.expLevelR)*0.32f);
		}
		
		batch.setColor(1, 1, 1, 1);
	}
}
