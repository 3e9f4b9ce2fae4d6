package com.telrovan.mazraa;

import com.badlogic.gdx.math.Circle;

// What a player does on the farm, through the phone.
class Farmer {
    final Phone phone = new Phone();
    /**
     * play() hands back the farm after the intro.
     */
    final RenderGame farm = phone.play();

    void tap(Circle circle) {
        phone.tap(circle.x, circle.y);
    }

    /**
     * Picks only the slot on the current page; it never turns pages.
     */
    Circle slot(int item) {
        CropShop shop = farm.cropShop;
        return new Circle[]{shop.shop0Circ, shop.shop1Circ, shop.shop2Circ, shop.shop3Circ}[item % 4];
    }

    /** Taps a free tile twice to plow it; the patch is ready once its build bar is full. */
    Crop plow(int tileX, int tileY) {
        phone.tapTile(tileX, tileY);
        phone.tapTile(tileX, tileY);
        // The patch is ready 0.6 s after the second tap.
        phone.seconds(0.6f);
        return (Crop) tile(tileX, tileY);
    }

    /** Plows a tile, opens the crop shop on the patch and buys the crop of the first page. */
    Crop sow(int tileX, int tileY, int crop) {
        Crop patch = plow(tileX, tileY);
        phone.tapTile(tileX, tileY);
        tap(slot(crop));
        phone.seconds(0.6f);
        return patch;
    }

    /** Opens the plant shop, buys a tree of the first page, places it with two taps, then taps Done. */
    Plant plant(int tileX, int tileY, int tree) {
        tap(farm.shopPlantCirc);
        tap(slot(tree));
        phone.seconds(0.3f);
        phone.tapTile(tileX, tileY);
        phone.tapTile(tileX, tileY);
        // (744, 42) is the Done button; it ends placing mode.
        phone.tap(744, 42);
        phone.seconds(1);
        return (Plant) tile(tileX, tileY);
    }

    /**
     * Gives the first tile at those coordinates, or null when none is there.
     */
    Tile tile(int tileX, int tileY) {
        for (Tile t : farm.tiles)
            if (t.tileX == tileX && t.tileY == tileY)
                return t;
        return null;
    }
}
