package com.telrovan.mazraa;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;

public class Crop extends Tile {
    protected static final int[] VALUE = {14, 50, 70, 80, 90, 110, 120, 130, 150, 160, 170, 200, 200, 200, 200};

    private float buildT;

    public Crop(RenderGame g, int tileX, int tileY, boolean buildBar) {
        this.g = g;
        a = g.assets;
        batch = g.batch;
        this.tileX = tileX;
        this.tileY = tileY;
        category = 0;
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
        a.plantS.play();

        secondsToComplete = RenderGame.CROPS_TIME[type];
        progress = 1;
        progressTimer = 0;

        startBuildBar();
    }

    @Override
    public void update(float delta) {
        if (showBuildProgress) {
            buildT += 2f * delta;
            if (buildT > 1) {
                buildT = 1;
                showBuildProgress = false;
            }
        }

        // growth stages 1..3 advance over secondsToComplete, 4 is ripe
        if (progress > 0 && progress < 4) {
            progressTimer += delta;
            progress = MathUtils.floor((progressTimer / secondsToComplete) * 3f) + 1;
            if (progress > 4)
                progress = 4;
        }
    }

    @Override
    public void draw() {
        if (progress < 3)
            batch.draw(a.cropEarlyR[progress], pos.x - a.w(a.cropEarlyR[progress]) / 4f, pos.y, a.w(a.cropEarlyR[progress]) * 0.5f, a.h(a.cropEarlyR[progress]) * 0.5f);
        else if (progress < 4)
            batch.draw(a.cropSmallR[type], pos.x - a.w(a.cropSmallR[type]) / 4f, pos.y, a.w(a.cropSmallR[type]) * 0.5f, a.h(a.cropSmallR[type]) * 0.5f);
        else if (progress == 4)
            batch.draw(a.cropR[type], pos.x - a.w(a.cropR[type]) / 4f, pos.y, a.w(a.cropR[type]) * 0.5f, a.h(a.cropR[type]) * 0.5f);
        else if (progress == 5)
            batch.draw(a.cropOldR, pos.x - a.w(a.cropOldR) / 4f, pos.y, a.w(a.cropOldR) * 0.5f, a.h(a.cropOldR) * 0.5f);
        if (showBuildProgress) {
            batch.draw(a.progressBkR, pos.x - 18, pos.y + 19, a.w(a.progressBkR), a.h(a.progressBkR));
            batch.draw(a.progressBarR, pos.x - 18, pos.y + 19, a.w(a.progressBarR) * buildT, a.h(a.progressBarR));
            batch.draw(a.progressOutlineR, pos.x - 19, pos.y + 17, a.w(a.progressOutlineR), a.h(a.progressOutlineR));
        }
    }

    @Override
    public void harvest() {
        progress = 5;
        startBuildBar();
        g.addScore(VALUE[type], VALUE[type] + 10, pos.x, pos.y);
        a.harvestS.play();
    }

    @Override
    public void plow() {
        progress = 0;
        startBuildBar();
    }

    @Override
    public void drawTimer() {
        if (progress < 4) {
            batch.draw(a.cropTimerR, pos.x - 32, pos.y - 5f, a.w(a.cropTimerR) * 0.55f, a.h(a.cropTimerR) * 0.55f);
            a.font.setColor(0.5f, 0.5f, 0.5f, 1f);
            a.font.getData().setScale(0.26f);
            a.font.draw(batch, getFormatedTime(MathUtils.floor(secondsToComplete - progressTimer)), pos.x - 14, pos.y + 13, 100, Align.left, true);
            a.font.setColor(1f, 1f, 1f, 1f);
        }
    }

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
        return MathUtils.ceil((secondsToComplete - progressTimer) / 60f);
    }
}
