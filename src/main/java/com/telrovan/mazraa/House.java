/*
 * Models the central farmhouse tile, which grows through four drawn stages held in progress. Each
 * activateTile call upgrades the house by one stage only when the player's level meets that
 * stage's threshold. An upgrade also centres the camera on the house and starts a particle effect.
 * The tile coordinates are stored, but drawing uses fixed world positions near (1500, 1500). The
 * growth, harvest, plow and timer hooks do nothing for a house.
 */
package com.telrovan.mazraa;

public class House extends Tile {
    /**
     * Level needed for each upgrade: stage 0 to 1 needs level 2, 1 to 2 needs 7, and 2 to 3 needs
     * 15. Three entries allow three upgrades, so progress stops at 3.
     */
    protected final static int[] HOUSE_PROGRESS = {2, 7, 15};

    public House(RenderGame renderGame, int tileX, int tileY) {
        this.renderGame = renderGame;
        assets = renderGame.assets;
        batch = renderGame.batch;
        this.tileX = tileX;
        this.tileY = tileY;
        category = RenderGame.HOUSE;
    }

    @Override
    public void activateTile(int notUsed) {
        // The length check is tested first so HOUSE_PROGRESS is never indexed at 3. Calls below
        // the threshold change nothing.
        if (progress < HOUSE_PROGRESS.length && renderGame.level >= HOUSE_PROGRESS[progress]) {
            renderGame.cam.position.x = 1500;
            renderGame.cam.position.y = 1500;

            renderGame.particles.createHouseEffect();
            progress ++;
        }
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void draw() {
        // Each stage draws its sprite at half size, with its own small offset from (1500, 1532 to
        // 1548).
        switch (progress) {
            case 0 : 
                batch.draw(assets.houseR[progress], 1500 - assets.w(assets.houseR[progress]) / 4f, 1532 - assets.h(assets.houseR[progress]) / 4f, assets.w(assets.houseR[progress]) / 2f,  assets.h(assets.houseR[progress]) / 2f);
                break;
            case 1 : 
                batch.draw(assets.houseR[progress], 1500 - assets.w(assets.houseR[progress]) / 4f, 1538 - assets.h(assets.houseR[progress]) / 4f, assets.w(assets.houseR[progress]) / 2f,  assets.h(assets.houseR[progress]) / 2f);
                break;
            case 2 : 
                batch.draw(assets.houseR[progress], 1498 - assets.w(assets.houseR[progress]) / 4f, 1545 - assets.h(assets.houseR[progress]) / 4f, assets.w(assets.houseR[progress]) / 2f,  assets.h(assets.houseR[progress]) / 2f);
                break;
            case 3 :
                batch.draw(assets.houseR[progress], 1499 - assets.w(assets.houseR[progress]) / 4f, 1548 - assets.h(assets.houseR[progress]) / 4f, assets.w(assets.houseR[progress]) / 2f,  assets.h(assets.houseR[progress]) / 2f);
                break;
        }
    }

    @Override
    public void harvest() {

    }

    @Override
    public void drawTimer() {
        
    }

    @Override
    public void plow() {
    }

    @Override
    public int getTimeRemaining() {
        // A house never counts down, so it always reports no time remaining.
        return 0;
    }
}
