/*
 * Backgrounds a played farm and starts a new Phone to check what the save restores: coins, level,
 * experience, camera, and the crop patch with its timer. It also uses Phone.away to show that time
 * spent in the background, or with the game closed, still grows crops and trees.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Saving and restoring the farm, and the time spent away.
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void pausingSavesTheFarmAndTheNextStartRestoresIt() {
        Farmer farmer = new Farmer();
        RenderGame farm = farmer.farm;
        Crop crop = farmer.sow(16, 56, 1);
        farmer.phone.drag(400, 240, 300, 340, 20);
        farmer.phone.pinch(300, 400);
        // Level, experience and target are set to distinct values, so swapped fields in the save
        // would show.
        farm.level = 3;
        farm.experience = 150;
        farm.targetExperience = 1000;
        farmer.phone.background();

        Phone phone = new Phone();
        phone.intro(); // the farm stands still behind the intro
        RenderGame restored = phone.game.renderGame;
        assertEquals(farm.coins, restored.coins);
        assertEquals(3, restored.level);
        assertEquals(150, restored.experience, 0);
        assertEquals(1000, restored.targetExperience, 0);
        assertEquals(farm.cam.position.x, restored.cam.position.x, 0.01f);
        assertEquals(farm.cam.position.y, restored.cam.position.y, 0.01f);
        assertEquals(farm.cam.zoom, restored.cam.zoom, 0.001f);
        assertEquals(2, restored.tiles.size);
        // The two tiles may come back in either order, so the patch is whichever one is not the
        // house.
        Tile patch = restored.tiles.get(0) == restored.house ? restored.tiles.get(1) : restored.tiles.get(0);
        assertEquals(RenderGame.CROP, patch.category);
        assertEquals(16, patch.tileX);
        assertEquals(56, patch.tileY);
        assertEquals(1, patch.type);
        assertEquals(crop.progress, patch.progress);
        // The progress timer may differ by up to 2 to allow for time that passes between saving
        // and restoring.
        assertEquals(crop.progressTimer, patch.progressTimer, 2);
    }

    @Test
    public void timeInTheBackgroundOrClosedGrowsCropsAndTrees() {
        Farmer farmer = new Farmer();
        farmer.farm.level = 1;
        Crop crop = farmer.sow(16, 56, 1); // 5 minutes
        Plant tree = farmer.plant(12, 56, 0); // 3 minutes
        farmer.phone.background();
        // Crop 1's 300 s make three 100 s stages, so about 200 s away takes it from 1 to 3. The
        // tree's 180 s are then past, so it stands at 2.
        Phone.away(200);
        farmer.phone.foreground();
        farmer.phone.frame();
        assertEquals(3, crop.progress);
        assertEquals(2, tree.progress);

        farmer.phone.background();
        // About 100 s more while closed brings the crop past 300 s to stage 4.
        Phone.away(100);
        RenderGame restarted = new Phone().play();
        for (Tile t : restarted.tiles)
            if (t.category == RenderGame.CROP)
                assertEquals(4, t.progress);
    }
}
