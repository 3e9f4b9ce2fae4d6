/*
 * Plays a single smoke particle effect, loaded from the internal data folder together with its
 * images, through the game's shared sprite batch. createHouseEffect restarts the effect at a fixed
 * world position. draw advances and renders it each frame until it completes, inside an open
 * batch.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {	
	
	protected static final int MAX_EFFECTS = 40;
	
	Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
	ParticleEffect smoke;
	ParticleEffectPool effectPool;
	
	SpriteBatch batch;
	
	RenderGame renderGame;
	
	float diamondX, diamondY;

	public Particles (RenderGame renderGame) {			
    	this.renderGame = renderGame;
    	batch = renderGame.batch;
    	  	
  		smoke = new ParticleEffect();
  		smoke.load(Gdx.files.internal("data/particle"), Gdx.files.internal("data"));
    }
    
    public void createHouseEffect(){
    	smoke.reset();
    	smoke.setPosition(1500, 1530);
    	smoke.start();
    }
    
      

    public void draw(float delta) {
    	if (smoke.isComplete() == false) {
    		smoke.draw(batch, delta);
    	}
    }
}
