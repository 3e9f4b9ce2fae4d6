/*
 * Pushes experience past the level target with one harvest, then checks the level-up, its sound
 * and star animation, and the house growth that follows at level 2 but not at level 1.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Levelling up, the star animation and the growing house.
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * At 690 experience, harvesting crop 0 adds VALUE[0] + 10 and crosses the target. sow() plants
     * it and 45 s ripens it.
     */
    private static RenderGame harvestPastTheTarget(Farmer farmer, int level) {
        RenderGame farm = farmer.farm;
        farm.level = level;
        farm.experience = 690;
        farmer.sow(16, 56, 0);
        farmer.phone.seconds(45);
        farmer.phone.tapTile(16, 56);
        return farm;
    }

    @Test
    public void theHarvestPastTheTargetRaisesTheLevelAndAtLevelTwoTheHouseGrows() throws Exception {
        Farmer farmer = new Farmer();
        RenderGame farm = harvestPastTheTarget(farmer, 1);
        assertEquals(2, farm.level);
        assertEquals(0, farm.experience, 0);
        // The level-up resets experience to 0 and sets the new target to 700 × 1.28 = 896.
        assertEquals(700 * 1.28f, farm.targetExperience, 0.01f);
        assertTrue(farm.starAnimation);
        assertTrue(farmer.phone.played("lvl_up"));
        farmer.phone.seconds(1.5f);
        // The house waits for the star animation to finish before it grows.
        assertTrue(farm.starAnimation); // until the animation's "done" event
        assertEquals(0, farm.house.progress);

        // By 2.5 s after the harvest the animation is over and the house is at progress 1. The
        // camera's x is 1500 and smoke is playing.
        farmer.phone.seconds(1);
        assertFalse(farm.starAnimation);
        assertEquals(1, farm.house.progress);
        assertEquals(1500, farm.cam.position.x, 0);
        assertFalse(farmer.phone.game.renderGame.particles.smoke.isComplete());
    }

    @Test
    public void levelsBetweenTheHouseStepsLeaveTheHouseAsItIs() {
        Farmer farmer = new Farmer();
        RenderGame farm = harvestPastTheTarget(farmer, 0);
        assertEquals(1, farm.level);
        // Level 1 gets the same star animation but no house growth.
        farmer.phone.seconds(2.5f);
        assertFalse(farm.starAnimation);
        assertEquals(0, farm.house.progress);
    }
}
