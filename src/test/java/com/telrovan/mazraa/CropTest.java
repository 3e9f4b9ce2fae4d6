/*
 * Plays a crop patch and a tree through their whole cycles by tapping tiles and advancing game
 * time, checking progress, coins, experience, score texts and sounds. Crop progress goes 0 when
 * plowed, 1 to 4 while growing, and 5 once harvested, and a further tap plows it back to 0. Tree
 * progress goes 0 to 2, and a harvest drops it only to 1, so fruit grows back. A new farm starts
 * with 200 coins.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Crops and trees.
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Test
    public void aCropIsPlowedBoughtGrownHarvestedAndPlowedAgain() throws Exception {
        Farmer farmer = new Farmer();
        RenderGame farm = farmer.farm;
        farmer.phone.tapTile(16, 56);
        // The first tap on a free tile only previews, so the tile list still holds just the house.
        assertTrue(farm.placingCrop); // the preview
        assertEquals(1, farm.tiles.size);
        Crop crop = farmer.plow(16, 56);
        assertTrue(farm.tileOccupied[16][56]);
        assertEquals(0, crop.progress);

        // A tap on a plowed, empty patch opens the crop shop for it.
        farmer.phone.tapTile(16, 56);
        assertTrue(farm.cropShop.active);
        // Tapping a locked slot leaves the shop open and the patch empty.
        farmer.tap(farmer.slot(2)); // locked until level 3
        assertTrue(farm.cropShop.active);
        assertEquals(0, crop.progress);
        farmer.tap(farmer.slot(0));
        assertEquals(1, crop.progress);
        assertEquals(RenderGame.CROPS_TIME[0], crop.secondsToComplete, 0);
        assertTrue(farmer.phone.played("plant"));

        farmer.phone.seconds(0.6f);
        farmer.phone.tapTile(16, 56);
        // A tap on a growing crop shows its timer instead of harvesting it.
        assertTrue(crop.showTimer);
        // Crop 0 takes 45 s, after which it stands at 4, ready.
        farmer.phone.seconds(45);
        assertEquals(4, crop.progress);

        // The harvest pays Crop.VALUE[0] coins and that value plus 10 in experience, and it adds
        // two score texts.
        farmer.phone.tapTile(16, 56);
        assertEquals(5, crop.progress);
        assertEquals(200 + Crop.VALUE[0], farm.coins);
        assertEquals(Crop.VALUE[0] + 10, farm.experience, 0);
        assertEquals(2, farm.scoreText.size);
        assertTrue(farmer.phone.played("harvest"));

        farmer.phone.seconds(0.6f);
        // A tap on a harvested patch plows it again without reopening the shop.
        farmer.phone.tapTile(16, 56);
        assertEquals(0, crop.progress);
        assertFalse(farm.cropShop.active);
    }

    @Test
    public void aTreeIsPlacedGrowsAndGivesFruitAgainAndAgain() {
        Farmer farmer = new Farmer();
        RenderGame farm = farmer.farm;
        // Level 1 unlocks tree 0. At the starting level its slot stays locked, as RulesTest shows.
        farm.level = 1;
        Plant tree = farmer.plant(16, 56, 0);
        assertTrue(farm.tileOccupied[16][56]);
        assertEquals(0, tree.progress);
        assertFalse(farm.placingPlant);
        // One full PLANTS_TIME[0] takes the tree from 0 to 2, with fruit ready.
        farmer.phone.seconds(RenderGame.PLANTS_TIME[0]);
        assertEquals(2, tree.progress);

        farmer.phone.tapTile(16, 56);
        // Each harvest pays VALUE[0] coins and VALUE[0] + 10 experience. After half of
        // PLANTS_TIME[0] the tree is back at 2, so two harvests double both sums.
        assertEquals(1, tree.progress);
        assertEquals(200 + Plant.VALUE[0], farm.coins);
        farmer.phone.seconds(RenderGame.PLANTS_TIME[0] / 2f);
        assertEquals(2, tree.progress);
        farmer.phone.tapTile(16, 56);
        assertEquals(200 + 2 * Plant.VALUE[0], farm.coins);
        assertEquals(2 * (Plant.VALUE[0] + 10), farm.experience, 0);
    }
}
