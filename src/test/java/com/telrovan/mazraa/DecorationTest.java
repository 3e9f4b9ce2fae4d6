/*
 * Buys decorations from the vanity shop and places them with a preview tap followed by a build
 * tap. It checks cost, tile occupation, fence variants, the hen house's chickens, the bulldozer,
 * and restoring after a save. buy() opens the shop and picks an item, place() adds the two taps,
 * and placeHenHouse() sets the level and coins the hen house needs. Each test uses the instance's
 * fresh farm, which starts with 200 coins.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The vanity shop, placing decorations, fences, the hen house's chickens, the bulldozer.
@RunWith(RobolectricTestRunner.class)
public class DecorationTest {
    /**
     * The hen house's shop index puts it on page 11, slot 3 (47 / 4 = 11, 47 % 4 = 3).
     */
    private static final int HEN_HOUSE = 47;
    // the hen house on tile (16, 50) covers these extra tiles
    private static final int[][] PEN = {{15, 51}, {16, 51}, {16, 52}, {15, 53}, {16, 53}};

    private final Farmer farmer = new Farmer();
    private final Phone phone = farmer.phone;
    private final RenderGame farm = farmer.farm;

    /**
     * Pages forward item / 4 times, then taps slot item % 4. For HEN_HOUSE that is 11 taps on
     * Next, then slot 3. It ends with half a second of game time.
     */
    private void buy(int item) {
        farmer.tap(farm.shopCirc);
        for (int page = 0; page < item / 4; page++)
            farmer.tap(farm.shop.shopNextCirc);
        farmer.tap(new Circle[]{farm.shop.shop0Circ, farm.shop.shop1Circ, farm.shop.shop2Circ, farm.shop.shop3Circ}[item % 4]);
        phone.seconds(0.5f);
    }

    /**
     * The first tap previews and the second builds. The result is whatever tile sits at those
     * coordinates, or null if nothing was built.
     */
    private Vanity place(int item, int tileX, int tileY) {
        buy(item);
        phone.tapTile(tileX, tileY);
        phone.tapTile(tileX, tileY);
        return (Vanity) farmer.tile(tileX, tileY);
    }

    /**
     * Level 20 unlocks the hen house and 5000 coins cover it. The 500 left in
     * aLargeItemNeedsItsExtraTilesFreeAndOccupiesThem show that it costs 4500.
     */
    private Vanity placeHenHouse() {
        farm.level = 20;
        farm.coins = 5000;
        return place(HEN_HOUSE, 16, 50);
    }

    @Test
    public void tooFewCoinsPlaysTheNoCoinsSoundAndPlacesNothing() throws Exception {
        buy(0); // costs 250 of the 200 coins
        // Besides the sound, the shop stays open and no coins are taken.
        assertTrue(phone.played("no_coins"));
        assertFalse(farm.placingVanity);
        assertTrue(farm.shop.active);
        assertEquals(200, farm.coins);
    }

    @Test
    public void placingTakesTheCostAndOccupiesTheTileAndDoneLeaves() throws Exception {
        // Buying only picks the item; the cost of 50 comes off on the build tap (200 → 150).
        buy(1);
        assertTrue(farm.placingVanity);
        assertEquals(200, farm.coins); // nothing paid yet
        phone.tapTile(16, 56); // preview
        assertEquals(16, farm.toPlaceX);
        assertEquals(56, farm.toPlaceY);
        phone.tapTile(16, 56); // build
        assertEquals(150, farm.coins);
        assertTrue(farm.tileOccupied[16][56]);
        assertTrue(phone.played("build"));
        assertEquals(2, farm.tiles.size);
        // Placing mode stays on after a build, so more copies can be placed until Done.
        assertTrue(farm.placingVanity);

        phone.tapTile(14, 60); // the house: the hint hand shows, nothing is built
        assertTrue(farm.placingVanity);
        assertEquals(2, farm.tiles.size);
        assertEquals(150, farm.coins);
        // Done ends placing mode, and after a second the GUI alpha is back to 1.
        phone.tap(744, 42); // Done
        phone.seconds(1);
        assertFalse(farm.placingVanity);
        assertEquals(1f, farm.alpha[RenderGame.A_GUI], 0f);
    }

    @Test
    public void aLargeItemNeedsItsExtraTilesFreeAndOccupiesThem() {
        farm.level = 20;
        farm.coins = 5000;
        buy(HEN_HOUSE);
        phone.tapTile(14, 57); // the pen would cover the house's tile (14, 59)
        // The preview is refused and toPlaceX stays -1, so the second tap builds nothing.
        assertEquals(-1, farm.toPlaceX);
        phone.tapTile(14, 57);
        assertEquals(1, farm.tiles.size);

        // Here every extra tile is free, so the two taps build it and take its cost.
        phone.tapTile(16, 50);
        phone.tapTile(16, 50);
        assertEquals(2, farm.tiles.size);
        assertEquals(500, farm.coins);
        for (int[] tile : PEN)
            assertTrue(farm.tileOccupied[tile[0]][tile[1]]);
    }

    @Test
    public void theFenceVariantsSwitchFromTheSideButtons() {
        // Fence item 4 has variants 4, 6 and 7. The side buttons switch vanityToPlace and the
        // preview texture without placing anything.
        farm.level = 1;
        buy(4);
        assertEquals(4, farm.vanityToPlace);
        farmer.tap(farm.fenceTop);
        assertEquals(7, farm.vanityToPlace);
        assertSame(farm.assets.vanityR[7], farm.placingTexture);
        farmer.tap(farm.fenceBottom);
        assertEquals(4, farm.vanityToPlace);
        farmer.tap(farm.fenceMiddle);
        assertEquals(6, farm.vanityToPlace);
        assertEquals(-1, farm.toPlaceX); // the side buttons place nothing
    }

    @Test
    public void theHenHousesChickensWalkAndStayInsideTheirPen() {
        // The hen house comes with three chickens. For 1500 frames each must stay inside a diamond
        // centred at (pos.x, pos.y + 75): |dx| + 2|dy| < 87, so 87 across each side and 43.5 up or
        // down. By the end each chicken must have left its starting x.
        Vanity henHouse = placeHenHouse();
        assertEquals(3, henHouse.chickens.length);
        float[] start = {henHouse.chickens[0].posX, henHouse.chickens[1].posX, henHouse.chickens[2].posX};
        for (int frame = 0; frame < 1500; frame++) {
            phone.frame();
            for (Chicken chicken : henHouse.chickens)
                assertTrue(Math.abs(chicken.posX - henHouse.pos.x) + 2 * Math.abs(chicken.posY - henHouse.pos.y - 75) < 87);
        }
        for (int n = 0; n < 3; n++)
            assertNotEquals(start[n], henHouse.chickens[n].posX);
    }

    @Test
    public void theBulldozerRemovesADecorationAndFreesItsTilesButNotTheHouse() throws Exception {
        Vanity henHouse = placeHenHouse();
        // Done leaves placing mode. The bulldozer button then turns bulldozer mode on within 0.7
        // s.
        phone.tap(744, 42); // Done
        phone.seconds(0.5f);
        farmer.tap(farm.bulldozerCirc);
        phone.seconds(0.7f);
        assertTrue(farm.bulldozer);

        // A tap on the house removes nothing.
        phone.tapTile(14, 60); // the house stays
        assertTrue(farm.tiles.contains(farm.house, true));
        // A tap on any extra tile of the pen removes the whole hen house, freeing its anchor tile
        // and every pen tile.
        phone.tapTile(16, 52); // one of the pen's tiles
        assertFalse(farm.tiles.contains(henHouse, true));
        assertTrue(phone.played("bulldozer"));
        assertFalse(farm.tileOccupied[16][50]);
        for (int[] tile : PEN)
            assertFalse(farm.tileOccupied[tile[0]][tile[1]]);

        // Done also ends bulldozer mode.
        phone.tap(744, 42); // Done
        phone.seconds(0.7f);
        assertFalse(farm.bulldozer);
    }

    @Test
    public void aSavedFarmRestoresItsDecorations() {
        // background() saves the farm, and the new Phone's play() loads it. The only VANITY tile
        // is the hen house, which comes back with its type, anchor, three chickens and occupied
        // pen.
        placeHenHouse();
        phone.background();
        RenderGame restored = new Phone().play();
        Tile henHouse = restored.tiles.select(t -> t.category == RenderGame.VANITY).iterator().next();
        assertEquals(HEN_HOUSE, henHouse.type);
        assertEquals(16, henHouse.tileX);
        assertEquals(50, henHouse.tileY);
        assertEquals(3, ((Vanity) henHouse).chickens.length);
        for (int[] tile : PEN)
            assertTrue(restored.tileOccupied[tile[0]][tile[1]]);
    }
}
