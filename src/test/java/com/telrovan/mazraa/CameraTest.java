/*
 * Drives the farm's OrthographicCamera through the phone's drag, pinch and frame calls. It checks
 * that a drag pans the camera and a quick drag keeps it gliding, that an open shop holds it still,
 * that pinches zoom only between 0.3 and 1.4, and that the camera is pulled back over the farm's
 * bounds.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The camera.
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * JUnit builds a new instance for each test, so each test starts on its own freshly played
     * farm and camera.
     */
    private final Farmer farmer = new Farmer();
    private final OrthographicCamera cam = farmer.farm.cam;

    @Test
    public void aDragPansAQuickOneGlidesOnAndAnOpenShopHoldsTheCamera() {
        // The camera moves against the finger. Its x rises into (1550, 1570] and its y falls into
        // [1430, 1450).
        farmer.phone.drag(400, 240, 300, 340, 20); // the finger moves left and up
        assertTrue(cam.position.x > 1550 && cam.position.x <= 1570);
        assertTrue(cam.position.y < 1450 && cam.position.y >= 1430);

        // Four steps make this drag fast, so after release the camera keeps drifting right for
        // half a second.
        farmer.phone.drag(400, 240, 300, 240, 4);
        float released = cam.position.x;
        farmer.phone.seconds(0.5f);
        assertTrue(cam.position.x > released);

        // With the shop open, a drag must not move the camera at all, hence the zero tolerance.
        farmer.tap(farmer.farm.shopCirc);
        float x = cam.position.x;
        farmer.phone.drag(400, 240, 200, 240, 20);
        assertEquals(x, cam.position.x, 0);
    }

    @Test
    public void aPinchZoomsWithin03And14() {
        // From the starting zoom of 0.7, each expected value follows the pinch's distance ratio.
        // 0.7 × 200/400 = 0.35, and the next 0.175 is held at 0.3. Then 0.3 × 400/100 = 1.2, and
        // the next 4.8 is held at 1.4.
        farmer.phone.pinch(200, 400);
        assertEquals(0.35f, cam.zoom, 0.01f);
        farmer.phone.pinch(200, 400);
        assertEquals(0.3f, cam.zoom, 0);
        farmer.phone.pinch(400, 100);
        assertEquals(1.2f, cam.zoom, 0.01f);
        farmer.phone.pinch(400, 100);
        assertEquals(1.4f, cam.zoom, 0);
    }

    @Test
    public void theCameraStaysOverTheFarm() {
        cam.position.set(-1000, 5000, 0);
        farmer.phone.frame();
        // The visible half-width is 400 × zoom, so at zoom 0.7 the centre stops at 280.
        assertEquals(0.7f * 400, cam.position.x, 0.01f); // the left edge at 0
        assertEquals(3000 - 0.7f * 240, cam.position.y, 0.01f); // the top at 3000
        cam.zoom = 1.4f;
        cam.position.set(5000, -1000, 0);
        farmer.phone.frame();
        // At zoom 1.4 the margins grow: 3000 − 560 = 2440 for x, and 1.4 × 240 = 336 for y.
        assertEquals(3000 - 1.4f * 400, cam.position.x, 0.01f);
        assertEquals(1.4f * 240, cam.position.y, 0.01f);
    }
}
