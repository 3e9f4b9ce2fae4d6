/*
 * Checks the rules the play rests on. Crops grow in three stages and trees in two. Crops, trees
 * and the crop shop format times alike. Both shops page both ways and wrap around. Locked items
 * wait for their level. Odd rows of the tile grid hold one tile fewer than even rows. Each test
 * starts from the instance's fresh farm.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

// The rules the game's play rests on.
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Farmer farmer = new Farmer();
    private final RenderGame farm = farmer.farm;

    /**
     * Calls the private getFormatedTime(int) by reflection. getDeclaredMethod looks only in the
     * object's own class, so a method inherited from a superclass would not be found.
     */
    private static String time(Object timer, int seconds) throws Exception {
        Method text = timer.getClass().getDeclaredMethod("getFormatedTime", int.class);
        text.setAccessible(true);
        return (String) text.invoke(timer, seconds);
    }

    @Test
    public void cropsGrowInThreeStagesAndTreesInTwoAndTimersReadAsTheyShould() throws Exception {
        farm.level = 1;
        Crop crop = farmer.sow(16, 56, 0); // 45 s
        Plant tree = farmer.plant(12, 56, 0); // 180 s, 1 s younger
        assertEquals(1, crop.progress);
        // Crop 0's 45 s fall into three 15 s stages. The crop already has plant()'s waits behind
        // it, so each step here crosses one stage boundary.
        farmer.phone.seconds(14);
        assertEquals(2, crop.progress);
        farmer.phone.seconds(15);
        assertEquals(3, crop.progress);
        farmer.phone.seconds(15);
        assertEquals(4, crop.progress);
        // Tree 0's 180 s fall into two 90 s stages. At about 45 s it still shows 0, and it reaches
        // 1 and 2 near 90 and 180 s.
        assertEquals(0, tree.progress);
        farmer.phone.seconds(45);
        assertEquals(1, tree.progress);
        farmer.phone.seconds(90);
        assertEquals(2, tree.progress);

        // All three format alike, dropping zero parts: 75 s is "1m15s", 5400 s is "1h30m" and
        // 64800 s is "18h".
        for (Object timer : new Object[]{crop, tree, farm.cropShop}) {
            assertEquals("45s", time(timer, 45));
            assertEquals("1m", time(timer, 60));
            assertEquals("1m15s", time(timer, 75));
            assertEquals("1h", time(timer, 3600));
            assertEquals("1h30m", time(timer, 5400));
            assertEquals("18h", time(timer, 64800));
        }
    }

    @Test
    public void theShopsPageBothWaysAndWrapAround() {
        // Five trees fill two pages of four, so Prev on page 0 wraps to page 1 and Next on page 1
        // wraps to page 0.
        farmer.tap(farm.shopPlantCirc); // 5 trees: 2 pages
        farmer.tap(farm.cropShop.shopPrevCirc);
        assertEquals(1, farm.cropShop.shopPage);
        farmer.tap(farm.cropShop.shopNextCirc);
        assertEquals(0, farm.cropShop.shopPage);
        farmer.tap(farm.cropShop.cropShopCloseCirc);
        farmer.phone.seconds(0.5f);

        // Pages 0 to 12 hold the 52 decorations, so Prev on page 0 wraps to page 12.
        farmer.tap(farm.shopCirc); // 52 decorations: 13 pages
        farmer.tap(farm.shop.shopPrevCirc);
        assertEquals(12, farm.shop.shopPage);
        farmer.tap(farm.shop.shopNextCirc);
        assertEquals(0, farm.shop.shopPage);
        farmer.tap(farm.shop.shopNextCirc);
        assertEquals(1, farm.shop.shopPage);
    }

    @Test
    public void lockedItemsWaitForTheirLevel() {
        // At the starting level the tree slot does nothing.
        farmer.tap(farm.shopPlantCirc);
        farmer.tap(farmer.slot(0)); // trees from level 2
        assertFalse(farm.placingPlant);
        farmer.tap(farm.cropShop.cropShopCloseCirc);
        farmer.phone.seconds(0.5f);

        farm.level = 1;
        farmer.tap(farm.shopCirc);
        // Two Next taps reach page 2, whose first slot is item 8. The tap is refused at level 1,
        // and the same tap at level 2 starts placing.
        farmer.tap(farm.shop.shopNextCirc);
        farmer.tap(farm.shop.shopNextCirc);
        farmer.tap(farm.shop.shop0Circ); // item 8, from level 3
        assertFalse(farm.placingVanity);
        farm.level = 2;
        farmer.tap(farm.shop.shop0Circ);
        assertTrue(farm.placingVanity);
        assertEquals(8, farm.vanityToPlace);
    }

    @Test
    public void theGridsOddRowsEndOneTileBeforeItsEvenRows() {
        // One frame clamps the camera at the farm's right edge, bringing the last columns on
        // screen.
        farm.cam.position.x = 3000;
        farmer.phone.frame(); // the camera stops at the farm's right edge
        farmer.phone.tapTile(29, 61); // odd row: no 30th tile
        assertEquals(-1, farm.toPlaceX);
        farmer.phone.tapTile(29, 60);
        assertEquals(29, farm.toPlaceX);
        assertEquals(60, farm.toPlaceY);
        // Even row 60's tile 29 is centred at x 2950, and odd row 61's tile 28 at 2900. That is 50
        // further right than its column alone would place it, which leaves no room for a 30th
        // tile. Row 61's y is 61 × 25 + 4 = 1529.
        Crop even = farmer.plow(29, 60);
        assertEquals(2950, even.pos.x, 0);
        Crop odd = farmer.plow(28, 61);
        assertEquals(2900, odd.pos.x, 0);
        assertEquals(61 * 25 + 4, odd.pos.y, 0);
    }
}
