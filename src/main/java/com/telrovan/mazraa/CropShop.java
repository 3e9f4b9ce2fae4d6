/*
 * Runs the shop screen that serves both crops and plants. load points the shared unlock, icon and
 * build-time tables at one catalogue and restores that catalogue's last page. update then turns
 * taps into paging or a purchase in four-item pages. A purchase only goes through when the
 * player's level reaches the item's unlock level. It then hands the item to RenderGame and calls
 * close, which fades the shop out and restores the matching GUI layer and placing mode. draw
 * scales and fades the panel with the shop alpha and only draws the items once that alpha is
 * exactly 1.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

public class CropShop {
    protected final static int CROPS_MADE = 10;
    protected final static int PLANTS_MADE = 5;

    /**
     * Minimum player level for each crop index. The table covers 22 indices while only CROPS_MADE
     * are offered, so slot indices past the last crop still have an entry to check.
     */
    protected static final int[] CROP_UNLOCK_LEVEL;
    static {
        CROP_UNLOCK_LEVEL = new int[22];
        CROP_UNLOCK_LEVEL[0] = 0;
        CROP_UNLOCK_LEVEL[1] = 0;
        CROP_UNLOCK_LEVEL[2] = 2;
        CROP_UNLOCK_LEVEL[3] = 3;
        CROP_UNLOCK_LEVEL[4] = 4;
        CROP_UNLOCK_LEVEL[5] = 5;
        CROP_UNLOCK_LEVEL[6] = 7;
        CROP_UNLOCK_LEVEL[7] = 8;
        CROP_UNLOCK_LEVEL[8] = 10;
        CROP_UNLOCK_LEVEL[9] = 11;
        CROP_UNLOCK_LEVEL[10] = 14;
        CROP_UNLOCK_LEVEL[11] = 15;
        CROP_UNLOCK_LEVEL[12] = 18;
        CROP_UNLOCK_LEVEL[13] = 18;
        CROP_UNLOCK_LEVEL[14] = 7;
        CROP_UNLOCK_LEVEL[15] = 7;
        CROP_UNLOCK_LEVEL[16] = 8;
        CROP_UNLOCK_LEVEL[17] = 8;
        CROP_UNLOCK_LEVEL[18] = 9;
        CROP_UNLOCK_LEVEL[19] = 9;
        CROP_UNLOCK_LEVEL[20] = 10;
        CROP_UNLOCK_LEVEL[21] = 10;
    }
    /**
     * Minimum level for each plant index; it has 8 entries, enough for every slot index on both
     * plant pages.
     */
    protected static final int[] PLANT_UNLOCK_LEVEL = {1, 3, 5, 8, 9, 12, 14, 16};

    /**
     * Hit areas use the 800x480 virtual coordinates that Game maps touch input into.
     */
    Circle cropShopCloseCirc = new Circle(667, 350, 40);
    Circle shopCloseCirc = new Circle(689, 366, 40);
    Circle shopNextCirc = new Circle(644, 117, 50);
    Circle shopPrevCirc = new Circle(167, 117, 50);
    Circle shop0Circ = new Circle(228, 254, 40);
    Circle shop1Circ = new Circle(357, 254, 40);
    Circle shop2Circ = new Circle(482, 254, 40);
    Circle shop3Circ = new Circle(616, 254, 40);

    /**
     * Zero-based page, each showing item indices shopPage*4 to shopPage*4+3.
     */
    public int shopPage;
    private int lastCropPage, lastPlantPage;
    TextureRegion[] iconTR;
    private int[] unlockArray, buildTime;
    private int maxItems;

    RenderGame renderGame;
    AssetLoader assets;
    SpriteBatch batch;

    private boolean cropShop;
    boolean active;

    public CropShop(RenderGame renderGame) {
        this.renderGame = renderGame;
        assets = renderGame.assets;
        batch = renderGame.batch;
    }

    /**
     * Passing true selects the crop tables and false the plant tables. The shop then fades in, the
     * main GUI fades out, the shop assets load and crop planting is switched off.
     */
    public void load(boolean crop) {
        cropShop = crop;
        if (crop) {
            unlockArray = CROP_UNLOCK_LEVEL;
            iconTR = assets.cropIconR;
            buildTime = RenderGame.CROPS_TIME;
            maxItems = CROPS_MADE;
            shopPage = lastCropPage;
        } else {
            unlockArray = PLANT_UNLOCK_LEVEL;
            buildTime = RenderGame.PLANTS_TIME;
            maxItems = PLANTS_MADE;
            iconTR = assets.plantIconR;
            shopPage = lastPlantPage;
        }
        renderGame.targetAlpha[RenderGame.A_SHOP] = 1f;
        renderGame.targetAlpha[RenderGame.A_GUI] = 0;
        active = true;
        assets.loadCropShop(true);
        renderGame.plantingCrops(false);
    }

    /**
     * Unloads the shop assets and clears active; close only fades the shop out and leaves active
     * as it is.
     */
    public void dispose() {
        assets.loadCropShop(false);
        active = false;
    }

    /**
     * For the plant shop, build true fades in the build layer instead of the GUI and turns on
     * plant placing. Each catalogue remembers its own page so the next load reopens it there.
     */
    public void close(boolean build) {
        renderGame.targetAlpha[RenderGame.A_SHOP] = 0f;
        // Sets RenderGame's tapCD to 0.2 as the shop closes.
        renderGame.tapCD = 0.2f;
        if (cropShop) {
            renderGame.targetAlpha[RenderGame.A_GUI] = 1f;
            renderGame.plantingCrops(true);
            lastCropPage = shopPage;
        } else {
            if (!build)
                renderGame.targetAlpha[RenderGame.A_GUI] = 1f;
            else
                renderGame.targetAlpha[RenderGame.A_BUILD] = 1f;
            renderGame.plantingPlants(build);
            lastPlantPage = shopPage;
        }
    }

    public void update(float delta) {
        boolean justTouched = renderGame.justTouched;
        float x = renderGame.x;
        float y = renderGame.y;

        if (justTouched) {
            // Every tap in the shop calls showInterstitial before any button is checked.
            renderGame.showInterstitial();
            // Buttons are tested in order and only the first hit is acted on.
            if (cropShopCloseCirc.contains(x, y)) {
                close(false);
            } else if (shopNextCirc.contains(x, y)) {
                shopPage++;
                // The last page index is computed with integer division. With 10 crops it is
                // floor(9/4) = 2, so Next goes 0, 1, 2, then back to 0; with 5 plants the last
                // page is 1.
                if (shopPage > MathUtils.floor((maxItems - 1) / 4)) {
                    shopPage = 0;
                }
            } else if (shopPrevCirc.contains(x, y)) {
                shopPage--;
                if (shopPage < 0) {
                    shopPage = MathUtils.floor((maxItems - 1) / 4);
                }
            } else if (shop0Circ.contains(x, y)) {
                // Slot number plus page offset gives the catalogue index. Page 2, slot 3 gives
                // item 11, which has no crop and is dropped by purchaseCrop's bound.
                purchase(shopPage * 4 + 0);
            } else if (shop1Circ.contains(x, y)) {
                purchase(shopPage * 4 + 1);
            } else if (shop2Circ.contains(x, y)) {
                purchase(shopPage * 4 + 2);
            } else if (shop3Circ.contains(x, y)) {
                purchase(shopPage * 4 + 3);
            }
        }
    }

    private void purchase(int item) {
        // The unlock check runs before the per-catalogue bound, so the index must fall inside the
        // unlock table.
        if (renderGame.level >= unlockArray[item]) {
            if (cropShop) {
                purchaseCrop(item);
            } else {
                purchasePlant(item);
            }
        }
    }

    public void purchasePlant(int item) {
        // Indices at or past PLANTS_MADE, from empty slots on the last page, are ignored.
        if (item < PLANTS_MADE) {
            renderGame.placingPlant = true;
            renderGame.plantToPlace = item;
            renderGame.placingTexture = assets.treeSmallR[item];
            // Closing with true switches to the build layer so the player can place the chosen
            // plant.
            close(true);
        }
    }

    public void purchaseCrop(int item) {
        if (item < CROPS_MADE) {
            renderGame.createCrop(item);
            close(false);
        }
    }

    public void draw() {
        float r = renderGame.alpha[RenderGame.A_SHOP];
        batch.setColor(1, 1, 1, r);
        // The shop alpha r sets both transparency and scale about the panel's centre, so the panel
        // grows as it fades in.
        batch.draw(assets.cropShopR, 60, 52, assets.w(assets.cropShopR) / 2f, assets.h(assets.cropShopR) / 2f, assets.w(assets.cropShopR), assets.h(assets.cropShopR), r, r, 0);
        // Item content is drawn only once the fade has fully finished.
        if (r == 1f) {
            assets.font.getData().setScale(1f);
            // The page number is shown one-based.
            assets.font.draw(batch, Integer.toString(shopPage + 1), 0, 138, 800, Align.center, true);
            for (int i = 0; i < 4; i++) {
                int j = i + shopPage * 4;
                // Stops on the last page once the catalogue runs out, so that page may show fewer
                // than four items.
                if (j > maxItems - 1)
                    break;

                // Columns are 129 units apart, and each icon is centred on its column point at
                // height 255.
                batch.draw(iconTR[j], i * 129 + 230 - assets.w(iconTR[j]) / 2f, 255 - assets.h(iconTR[j]) / 2f,
                        assets.w(iconTR[j]), assets.h(iconTR[j]));
                drawItemLocked(j, i);
                batch.draw(assets.clockR, i * 129 + 265, 145, assets.w(assets.clockR) * 0.7f, assets.h(assets.clockR) * 0.7f);
                assets.font.getData().setScale(0.53f);
                assets.font.setColor(0.5f, 0.5f, 0.5f, 1f);
                assets.font.draw(batch, getFormatedTime(buildTime[j]), i * 129 + 163, 188, 120, Align.center, true);
                assets.font.setColor(1f, 1f, 1f, 1f);
            }
        }
        batch.setColor(1, 1, 1, 1);
    }

    /**
     * Same formatting as the crop timer, except hours are taken modulo 24; 3725 gives "1h2m", and
     * 60 gives "1m".
     */
    private String getFormatedTime(int time) {
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = (time / 3600) % 24;

        String tString = seconds + "s";

        if (time >= 60) {
            if (hours > 0) {
                if (minutes > 0)
                    tString = hours + "h" + minutes + "m";
                else
                    tString = hours + "h";
            } else {
                if (seconds > 0)
                    tString = minutes + "m" + seconds + "s";
                else
                    tString = minutes + "m";
            }
        }

        return tString;
    }

    /**
     * j is the catalogue index and i the on-screen column. The lock overlay appears only when the
     * player's level is below the item's unlock level.
     */
    private void drawItemLocked(int j, int i) {
        if (renderGame.level < unlockArray[j]) {
            batch.draw(assets.shopLockedR, i * 129 + 180, 206, assets.w(assets.shopLockedR), assets.h(assets.shopLockedR));
            batch.draw(assets.expLevelR, i * 129 + 245, 265, assets.w(assets.expLevelR) * 0.7f, assets.h(assets.expLevelR) * 0.7f);
            assets.font.getData().setScale(0.7f);
            // Shows the unlock level plus one.
            assets.font.draw(batch, Integer.toString(unlockArray[j] + 1), i * 129 + 220, 306, 100, Align.center, true);
            assets.font.setColor(1f, 1f, 1f, 1f);
            batch.setColor(1f, 1f, 1f, 1f);
        }
    }
}
