package com.telrovan.mazraa;

public class House extends Tile {
    protected final static int[] HOUSE_PROGRESS = {2, 7, 15};

    public House(RenderGame g, int tileX, int tileY) {
        this.g = g;
        a = g.assets;
        batch = g.batch;
        this.tileX = tileX;
        this.tileY = tileY;
        category = 2;
    }

    @Override
    public void activateTile(int notUsed) {
        if (progress < HOUSE_PROGRESS.length && g.level >= HOUSE_PROGRESS[progress]) {
            g.cam.position.x = 1500;
            g.cam.position.y = 1500;

            g.particles.createHouseEffect();
            progress ++;
        }
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void draw() {
        switch (progress) {
            case 0 : 
                batch.draw(a.houseR[progress], 1500 - a.w(a.houseR[progress]) / 4f, 1532 - a.h(a.houseR[progress]) / 4f, a.w(a.houseR[progress]) / 2f,  a.h(a.houseR[progress]) / 2f);
                break;
            case 1 : 
                batch.draw(a.houseR[progress], 1500 - a.w(a.houseR[progress]) / 4f, 1538 - a.h(a.houseR[progress]) / 4f, a.w(a.houseR[progress]) / 2f,  a.h(a.houseR[progress]) / 2f);
                break;
            case 2 : 
                batch.draw(a.houseR[progress], 1498 - a.w(a.houseR[progress]) / 4f, 1545 - a.h(a.houseR[progress]) / 4f, a.w(a.houseR[progress]) / 2f,  a.h(a.houseR[progress]) / 2f);
                break;
            case 3 :
                batch.draw(a.houseR[progress], 1499 - a.w(a.houseR[progress]) / 4f, 1548 - a.h(a.houseR[progress]) / 4f, a.w(a.houseR[progress]) / 2f,  a.h(a.houseR[progress]) / 2f);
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
        return 0;
    }
}
