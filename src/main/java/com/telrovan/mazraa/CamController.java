/*
 * Turns touch gestures into camera movement: a pan drags the camera, a pinch zooms it within 0.3
 * to 1.4, and a fling sets a velocity that update decays on each call. Pan, zoom and fling are
 * ignored while either shop, the star animation or the intro is active, but a tap is forwarded to
 * renderGame regardless. touchDown stops any fling and records the zoom the next pinch scales
 * from.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class CamController implements GestureDetector.GestureListener {
    float velX, velY;
    /**
     * Converts screen pixels to 800x480 world units, the inverse of AssetLoader's factors.
     */
    float Sx = 800F / Gdx.graphics.getWidth();
    float Sy = 480F / Gdx.graphics.getHeight();
    boolean flinging = false;
    float initialScale = 1;
    OrthographicCamera camera;
    RenderGame renderGame;

    public CamController(OrthographicCamera camera, RenderGame renderGame) {
        this.camera = camera;
        this.renderGame = renderGame;
    }

    @Override
    public boolean zoom(float originalDistance, float currentDistance) {
        if (!renderGame.shop.active && !renderGame.cropShop.active && !renderGame.starAnimation && !renderGame.intro) {
            // Zoom is relative to the value at touchDown: with initialScale 1, fingers moving from
            // 200 to 400 pixels apart give 0.5, a closer view.
            float ratio = originalDistance / currentDistance;
            camera.zoom = initialScale * ratio;
            if (camera.zoom > 1.4) {
                camera.zoom = 1.4f;
            } else if (camera.zoom < 0.3) {
                camera.zoom = 0.3f;
            }
        }
        return false;

    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if (!renderGame.shop.active && !renderGame.cropShop.active && !renderGame.starAnimation && !renderGame.intro) {
            flinging = true;
            velX = velocityX;
            velY = velocityY;
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!renderGame.shop.active && !renderGame.cropShop.active && !renderGame.starAnimation && !renderGame.intro) {
            // The drag is scaled by zoom so content follows the finger. x is negated and y is not,
            // because screen y grows downward while world y grows upward.
            camera.position.add(-deltaX * camera.zoom * Sx, camera.zoom * deltaY * Sy, 0);
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        renderGame.tappedOnScreen();
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        flinging = false;
        initialScale = camera.zoom;
        return false;
    }

    public void update() {
        if (flinging) {
            // Decay is applied per call, not per second, so at a higher frame rate a fling slows
            // sooner. Velocities below 0.01 snap to 0, but flinging stays true until the next
            // touchDown.
            velX *= 0.8F;
            velY *= 0.8F;
            camera.position.add(-velX * Gdx.graphics.getDeltaTime() * Sx, velY * Gdx.graphics.getDeltaTime() * Sy, 0f);
            if (Math.abs(velX) < 0.01f)
                velX = 0;
            if (Math.abs(velY) < 0.01f)
                velY = 0;
        }
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
