/*
 * A Spine-animated chicken that wanders inside a diamond around its pen. update counts down the
 * walk and wait timers and starts a new random walk once both have run out. The chicken never
 * moves itself: attemptToMove predicts the next step from the delta of the last update and returns
 * null if that step leaves the diamond, and move commits a position. stopAndWait ends a walk and
 * sets the pause that update then waits out.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class Chicken {
    final protected static int UP = 0, DOWN = 1, RIGHT = 2, LEFT = 3;
    final protected static float RAD = 16;

    public float waitT;
    public float moveT;
    public float posX;
    public float posY;
    Circle bound = new Circle(0, 0, 0);
    Circle henHouse = new Circle(0, 0, 0);
    RenderGame renderGame;
    Random gen;
    SpriteBatch batch;
    AssetLoader assets;
    private float origX;// for limiting fence distance
    private float origY;// for limiting fence distance
    private boolean flip;
    private int direction;
    private float delta;
    private int number;
    Skeleton skel;
    AnimationState animState;

    /**
     * origY is y + 75, the centre of the diamond. n picks the start offset: 0 gives (+10, +40), 1
     * gives (-40, +60) and any other value gives (+40, +75).
     */
    public Chicken(RenderGame renderGame, float x, float y, int n) {
        this.renderGame = renderGame;
        number = n;
        gen = renderGame.gen;
        origX = x;
        origY = y + 75;
        posX = x;
        posY = y;
        assets = renderGame.assets;
        batch = renderGame.batch;
        skel = new Skeleton(assets.chickenData);
        animState = new AnimationState(new AnimationStateData(assets.chickenData));
        animState.setAnimation(0, "Idle", true);
        if (n == 0) {
            posX += 10;
            posY += 40;
        } else if (n == 1) {
            posX -= 40;
            posY += 60;
        } else {
            posX += 40;
            posY += 75;
        }
        bound.set(posX, posY, RAD);
        skel.setX(posX);
        skel.setY(posY);
        henHouse.set(100 + x, y + 75, RAD + 10);
        startMoving();
    }

    /**
     * flip tracks the skeleton's current mirroring, so each call toggles the facing direction.
     */
    private void flipTexture() {
        skel.setFlipX(!flip);
        flip = !flip;
    }

    public void willCollide() {
    }

    /**
     * Steps follow 2:1 diagonals at 10 units per second across and 5 vertically, using the delta
     * stored by update. A step is kept only if |dx| + 2|dy| < 87 from the centre; e.g. with delta
     * 0.1, moving RIGHT from offset (85, 0) gives 86 + 1 = 87, so null is returned.
     */
    public float[] attemptToMove() {
        float pX = 0, pY = 0; //predictedX and Y
        float[] tmpLoc = {0, 0};
        pX = posX - origX;
        pY = posY - origY;
        if (direction == RIGHT) {
            pX += delta * 10;
            pY -= delta * 5;
        } else if (direction == LEFT) {
            pX -= delta * 10;
            pY += delta * 5;
        } else if (direction == DOWN) {
            pX -= delta * 10;
            pY -= delta * 5;
        } else if (direction == UP) {
            pX += delta * 10;
            pY += delta * 5;
        }
        if (Math.abs(pX) + Math.abs(pY) * 2 < 87) {
            tmpLoc[0] = origX + pX;
            tmpLoc[1] = origY + pY;
        } else {
            tmpLoc = null;
        }
        return tmpLoc;
    }

    public void startMoving() {
        // Walks last 2 to 4 seconds; UP and RIGHT face unflipped, while DOWN and LEFT face
        // flipped.
        direction = gen.nextInt(4);
        moveT = gen.nextFloat() * 2 + 2;
        animState.setAnimation(0, "Walk", true);

        if (flip) {
            if (direction == UP || direction == RIGHT) flipTexture();
        } else {
            if (direction == DOWN || direction == LEFT) flipTexture();
        }
    }

    public void stopAndWait() {
        animState.clearTrack(0);
        animState.setAnimation(0, "Idle", true);
        skel.setSlotsToSetupPose();
        moveT = 0;
        // Half the time a one-shot Talking or Eating, equally likely, is queued after Idle; the
        // pause then lasts 2.8 to 5.8 seconds.
        if (gen.nextBoolean()) {
            if (gen.nextBoolean())
                animState.addAnimation(0, "Talking", false, 0);
            else
                animState.addAnimation(0, "Eating", false, 0);

        }
        waitT = 2.8f + gen.nextFloat() * 3;
    }

    public void move(float x, float y) {
        posX = x;
        posY = y;
        skel.setX(posX);
        skel.setY(posY);
    }

    public void draw() {
        animState.update(delta);
        animState.apply(skel);
        skel.updateWorldTransform();
        renderGame.renderer.draw(batch, skel);
    }

    public void update(float deltaTime) {
        delta = deltaTime;
        waitT -= delta;
        moveT -= delta;
        // A new walk starts only when both timers are spent, so there is a pause between walks
        // only when stopAndWait has set waitT.
        if (waitT <= 0) {
            if (moveT <= 0)
                startMoving();
        }
        if (moveT <= 0) {
            // If track 0 is empty, Idle is restarted so a stopped chicken still has an animation
            // playing.
            if (animState.getCurrent(0) == null)
                animState.setAnimation(0, "Idle", true);
        }
    }
}
