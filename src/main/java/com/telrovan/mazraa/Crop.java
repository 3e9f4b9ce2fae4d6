/*
 * Models one planted crop tile on the staggered farm grid. It moves through a small set of stage
 * numbers: 0 after plowing, 1 to 3 while growing, 4 when ripe and 5 after harvest. activateTile
 * starts growth with the crop type's duration from RenderGame.CROPS_TIME. update turns elapsed
 * time into a growth stage and advances the short build bar that plant, harvest and plow each
 * restart. draw and drawTimer read that same stage to pick a sprite and decide whether a countdown
 * shows.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;

public class Crop extends Tile {
    /**
     * Indexed by crop type; harvest passes the entry and the entry plus 10 to addScore.
     */
    protected static final int[] VALUE = {14, 50, 70, 80, 90, 110, 120, 130, 150, 160, 170, 200, 200, 200, 200};

    /**
     * Fill fraction of the build bar, from 0 to 1; it grows by 2 per second, so the bar fills in
     * half a second.
     */
    private float buildT;

    public Crop(RenderGame renderGame, int tileX, int tileY, boolean buildBar) {
        this.renderGame = renderGame;
        assets = renderGame.assets;
        batch = renderGame.batch;
        this.tileX = tileX;
        this.tileY = tileY;
        category = RenderGame.CROP;
        // Odd rows sit half a tile (50 units) further right. For example, tile (3,2) lands at x
        // 350, y 54, and tile (3,3) at x 400, y 79.
        if (tileY % 2 == 0) {
            pos.x = tileX * 100 + 50;
        } else {
            pos.x = tileX * 100 + 100;
        }
        pos.y = tileY * 25 + 4;

        if (buildBar)
            startBuildBar();
    }

    public void startBuildBar() {
        showBuildProgress = true;
        buildT = 0;
    }

    @Override
    public void activateTile(int type) {
        this.type = type;
        assets.plantS.play();

        secondsToComplete = RenderGame.CROPS_TIME[type];
        // Growth starts at stage 1 with the timer reset, so update begins advancing the stage from
        // the next frame.
        progress = 1;
        progressTimer = 0;

        startBuildBar();
    }

    @Override
    public void update(float delta) {
        if (showBuildProgress) {
            buildT += 2f * delta;
            // Clamping keeps the bar from drawing wider than its background, and hides it once
            // full.
            if (buildT > 1) {
                buildT = 1;
                showBuildProgress = false;
            }
        }

        // growth stages 1..3 advance over secondsToComplete, 4 is ripe
        if (progress > 0 && progress < 4) {
            progressTimer += delta;
            // Maps elapsed time onto three equal thirds. With 60 seconds to complete: 20 s gives
            // floor(1)+1 = 2, 40 s gives 3, and 60 s gives 4 (ripe). Stages 0 and 5 fail the guard
            // above, so plowed and harvested tiles never advance.
            progress = MathUtils.floor((progressTimer / secondsToComplete) * 3f) + 1;
            // A large delta can push the formula past 4 in one frame, so the stage is held at
            // ripe.
            if (progress > 4)
                progress = 4;
        }
    }

    @Override
    public void draw() {
        // Stages 0 to 2 index the early sprites by stage rather than by crop type. Every sprite is
        // drawn at half size, and subtracting a quarter of its full width centres it on pos.x.
        if (progress < 3)
            batch.draw(assets.cropEarlyR[progress], pos.x - assets.w(assets.cropEarlyR[progress]) / 4f, pos.y, assets.w(assets.cropEarlyR[progress]) * 0.5f, assets.h(assets.cropEarlyR[progress]) * 0.5f);
        else if (progress < 4)
            batch.draw(assets.cropSmallR[type], pos.x - assets.w(assets.cropSmallR[type]) / 4f, pos.y, assets.w(assets.cropSmallR[type]) * 0.5f, assets.h(assets.cropSmallR[type]) * 0.5f);
        else if (progress == 4)
            batch.draw(assets.cropR[type], pos.x - assets.w(assets.cropR[type]) / 4f, pos.y, assets.w(assets.cropR[type]) * 0.5f, assets.h(assets.cropR[type]) * 0.5f);
        else if (progress == 5)
            batch.draw(assets.cropOldR, pos.x - assets.w(assets.cropOldR) / 4f, pos.y, assets.w(assets.cropOldR) * 0.5f, assets.h(assets.cropOldR) * 0.5f);
        if (showBuildProgress) {
            batch.draw(assets.progressBkR, pos.x - 18, pos.y + 19, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
            // The fill is the bar's full width scaled by buildT, drawn over the background at the
            // same origin.
            batch.draw(assets.progressBarR, pos.x - 18, pos.y + 19, assets.w(assets.progressBarR) * buildT, assets.h(assets.progressBarR));
            batch.draw(assets.progressOutlineR, pos.x - 19, pos.y + 17, assets.w(assets.progressOutlineR), assets.h(assets.progressOutlineR));
        }
    }

    @Override
    public void harvest() {
        // Stage 5 is drawn as the old crop and is never advanced by update, so the tile stays
        // harvested until plowed.
        progress = 5;
        startBuildBar();
        renderGame.addScore(VALUE[type], VALUE[type] + 10, pos.x, pos.y);
        assets.harvestS.play();
    }

    @Override
    public void plow() {
        progress = 0;
        startBuildBar();
    }

    @Override
    public void drawTimer() {
        // Only tiles that are not yet ripe show a countdown; the value is floored to whole seconds
        // left.
        if (progress < 4) {
            batch.draw(assets.cropTimerR, pos.x - 32, pos.y - 5f, assets.w(assets.cropTimerR) * 0.55f, assets.h(assets.cropTimerR) * 0.55f);
            assets.font.setColor(0.5f, 0.5f, 0.5f, 1f);
            assets.font.getData().setScale(0.26f);
            assets.font.draw(batch, getFormatedTime(MathUtils.floor(secondsToComplete - progressTimer)), pos.x - 14, pos.y + 13, 100, Align.left, true);
            assets.font.setColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * Formats seconds for the timer. 45 gives "45s", 90 gives "1m30s", 120 gives "2m", and 3725
     * gives "1h2m", because seconds are dropped once hours appear.
     */
    private String getFormatedTime(int time) {
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = (time / 3600);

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

    @Override
    public int getTimeRemaining() {
        // Remaining time in whole minutes, rounded up: 61 seconds left gives 2, and 0 gives 0.
        return MathUtils.ceil((secondsToComplete - progressTimer) / 60f);
    }
}
