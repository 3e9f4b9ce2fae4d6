/*
 * Abstract base for placed map tiles that holds the shared grid position, growth timer and stage,
 * and drawing handles. Subclasses such as Plant supply updating, drawing, harvesting and the timer
 * readout.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public abstract class Tile {
	
	AssetLoader assets;
	SpriteBatch batch;
	
	RenderGame renderGame;
	
	protected int category;
	protected int progress;
	protected int type;
	protected int tileX;
	protected int tileY;
	protected float progressTimer;
	protected float secondsToComplete;
	protected boolean showTimer;
	protected boolean showBuildProgress;

	Random gen = new Random();
	
	Vector2 pos = new Vector2();
	
	public abstract void update (float delta);
	public abstract void draw ();
	public abstract void harvest ();
	public abstract void plow ();
	public abstract void drawTimer();
	public abstract int getTimeRemaining();
	public abstract void activateTile(int i);
}
