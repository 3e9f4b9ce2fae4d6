/*
 * A decorative tile that ignores taps, harvesting and plowing; update fills an optional build bar
 * and steps any chickens, and draw renders the sprite, then the chickens, then the bar over them.
 */
package com.telrovan.mazraa;

public class Vanity extends Tile {
    /**
     * Per-type draw offsets indexed by type, so type must be below VanityShop.VANITY_MADE.
     */
    protected static final float[] X_OFFSET = new float[VanityShop.VANITY_MADE];
    protected static final float[] Y_OFFSET = new float[VanityShop.VANITY_MADE];
    // {item, dx, dy, dx, dy, ...}: the extra tiles a large item covers
    protected static final int[][] EXTRA_LARGE = {
            {47, 0, 1, 1, 1, 0, 2, 0, 3, 1, 3} // hen house: the tiles under its chickens' pen
    };

    private float buildT;
    Chicken[] chickens = new Chicken[0];

    public Vanity(RenderGame renderGame, int type, int tileX, int tileY, boolean buildBar) {
        this.renderGame = renderGame;
        assets = renderGame.assets;
        batch = renderGame.batch;
        this.type = type;
        this.tileX = tileX;
        this.tileY = tileY;
        category = RenderGame.VANITY;
        // Odd rows shift half a tile right for the staggered grid; tileX 2, tileY 3 gives x 300, y
        // 75.
        if (tileY % 2 == 0) {
            pos.x = tileX * 100 + 50;
        } else {
            pos.x = tileX * 100 + 100;
        }
        pos.y = tileY * 25;

        // Only type 47 gets chickens (three); every other type keeps the empty array, so the
        // chicken loops skip.
        if (type == 47) {
            chickens = new Chicken[3];
            for (int n = 0; n < chickens.length; n++)
                chickens[n] = new Chicken(renderGame, pos.x, pos.y, n);
        }
        if (buildBar)
            startBuildBar();
    }

    public void startBuildBar() {
        showBuildProgress = true;
        buildT = 0;
    }

    @Override
    public void update(float delta) {
        if (showBuildProgress) {
            // At 2 per second the bar fills in half a second; clamping at 1 keeps it from drawing
            // wider than full.
            buildT += 2f * delta;
            if (buildT > 1) {
                buildT = 1;
                showBuildProgress = false;
            }
        }

        for (Chicken c : chickens) {
            c.update(delta);
            // A chicken only tries a step while moveT is positive; a null step means it cannot
            // move, so it waits.
            if (c.moveT > 0) {
                float[] step = c.attemptToMove();
                if (step != null)
                    c.move(step[0], step[1]);
                else
                    c.stopAndWait();
            }
        }
    }

    @Override
    public void draw() {
        // Drawn at half size; subtracting a quarter of the texture width centres it on pos.x.
        batch.draw(assets.vanityR[type], X_OFFSET[type] + pos.x - assets.w(assets.vanityR[type]) / 4f, Y_OFFSET[type] + pos.y,
                assets.w(assets.vanityR[type]) * 0.5f, assets.h(assets.vanityR[type]) * 0.5f);
        for (Chicken c : chickens)
            c.draw();
        if (showBuildProgress) {
            batch.draw(assets.progressBkR, pos.x - 18, pos.y + 19, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
            batch.draw(assets.progressBarR, pos.x - 18, pos.y + 19, assets.w(assets.progressBarR) * buildT, assets.h(assets.progressBarR));
            batch.draw(assets.progressOutlineR, pos.x - 19, pos.y + 17, assets.w(assets.progressOutlineR), assets.h(assets.progressOutlineR));
        }
    }

    @Override
    public void activateTile(int notUsed) {
    }

    @Override
    public void harvest() {
    }

    @Override
    public void plow() {
    }

    @Override
    public void drawTimer() {
    }

    @Override
    public int getTimeRemaining() {
        return 0;
    }
}
