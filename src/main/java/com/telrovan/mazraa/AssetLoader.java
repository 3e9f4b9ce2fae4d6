/*
 * Drives asset loading and the loading screen shown during it. The constructor reads the
 * loading-screen texture directly, so it can be drawn at once, and queues everything else on an
 * AssetManager. update advances the manager and draws the splash with a progress bar. Once loading
 * finishes, it holds for half a second, fades the splash out, resolves the queued assets into the
 * region, font, skeleton and sound fields, and sets done. The two shop textures are outside the
 * manager and are created and freed on demand by loadShop and loadCropShop.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.Random;

public class AssetLoader {
    /**
     * Scale factors from the 800x480 design resolution to the real screen, e.g. 2.0 and 2.25 on a
     * 1600x1080 display. Being static final, they are computed once when the class loads, so
     * Gdx.graphics must already be initialised and later size changes are not picked up.
     */
    protected static final float Sx = Gdx.graphics.getWidth() / 800F;
    protected static final float Sy = Gdx.graphics.getHeight() / 480F;
    public boolean done;
    public AssetManager manager;
    Music music;
    Random gen = new Random();
    float alpha = 1;
    float alphaCD = 0.5f;
    SpriteBatch batch = new SpriteBatch();
    Texture loadingScreenT;
    TextureRegion loadingScreenR, loadingProgressR;
    TextureAtlas items, backgrounds;
    TextureRegion testR, progressBkR, progressBarR, progressOutlineR, backgroundR;
    TextureRegion expBarR, expBkR, expStarR, expLevelR;
    TextureRegion fenceBkR, turbineR, turbine_propR, clockR, shopLockedR;
    TextureRegion icon_buildR, icon_bulldozerR, icon_plantR, icon_rateR, doneR, cropTimerR, cropOldR;
    TextureRegion introCloudR, introPlayR, introMoyR, introTitleR;
    TextureRegion cloudShadowR, cloudR, eyelidR, handR, chickenR;
    TextureRegion[] cropEarlyR = new TextureRegion[3], cropSmallR = new TextureRegion[CropShop.CROPS_MADE], cropIconR = new TextureRegion[CropShop.CROPS_MADE], plantIconR = new TextureRegion[CropShop.PLANTS_MADE];
    TextureRegion[] cropR = new TextureRegion[CropShop.CROPS_MADE];
    TextureRegion[] treeSmallR = new TextureRegion[CropShop.PLANTS_MADE], treeR = new TextureRegion[CropShop.PLANTS_MADE], treeFruitR = new TextureRegion[CropShop.PLANTS_MADE];
    TextureRegion[] houseR = new TextureRegion[4];
    TextureRegion[] coinR = new TextureRegion[10];
    TextureRegion[] vanityR = new TextureRegion[VanityShop.VANITY_MADE];
    TextureRegion[] fountainR = new TextureRegion[3];
    BitmapFont font;
    Texture fontT;
    TextureRegion fontR;
    TextureRegion shopNewR, cropShopR;
    Texture shopT, cropShopT;
    TextureRegion shopR;
    SkeletonData starData, chickenData;
    Sound buildS, bulldozerS, harvestS, lvl_upS, no_coinsS, plantS;
    Texture blackT;
    TextureRegion blackR;

    public AssetLoader() {
        loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
        loadingScreenT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The loading sheet holds the 800x480 splash at the top and the 380x30 progress strip
        // below it, starting at y 482.
        loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 800, 480);
        loadingProgressR = new TextureRegion(loadingScreenT, 0, 482, 380, 30);


        // Linear filtering is passed only for font.png; the other queued textures use the loader's
        // default filters.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;

        manager = new AssetManager();
        manager.load("star/skeleton.atlas", TextureAtlas.class);
        manager.load("chicken/skeleton.atlas", TextureAtlas.class);
        manager.load("font.png", Texture.class, param);
        manager.load("items.pack", TextureAtlas.class);
        manager.load("background.png", Texture.class);
        manager.load("blackT.png", Texture.class);

        manager.load("sounds/music.ogg", Music.class);
        manager.load("sounds/build.ogg", Sound.class);
        manager.load("sounds/bulldozer.ogg", Sound.class);
        manager.load("sounds/lvl_up.ogg", Sound.class);
        manager.load("sounds/plant.ogg", Sound.class);
        manager.load("sounds/harvest.ogg", Sound.class);
        manager.load("sounds/no_coins.ogg", Sound.class);

    }

    public void update(float delta) {
        // The first call advances loading before the splash is drawn; the second, in the
        // condition, returns true only once every queued asset has finished loading.
        manager.update();
        renderLoadingScreen();
        if (manager.update()) {
            // After loading completes, alphaCD keeps the splash opaque for 0.5 s, then alpha drops
            // by 1.2 per second, so the fade takes about 0.83 s.
            alphaCD -= delta;
            if (alphaCD <= 0) {
                alpha -= 1.2f * delta;
                if (alpha < 0) {
                    // Assets are resolved, done is set and the splash texture and batch are
                    // disposed only after the fade ends. After that, update must not run again,
                    // because renderLoadingScreen would use the disposed batch.
                    alpha = 0;
                    createTextureRegions();
                    done = true;
                    disposeLoading();
                }
            }
        }
    }

    public void renderLoadingScreen() {
        batch.begin();

        // While fully opaque, the splash is drawn with blending off; during the fade it is tinted
        // with alpha instead. Blending is turned back on before the progress bar is drawn.
        if (alpha == 1) {
            batch.disableBlending();
        } else {
            batch.setColor(1, 1, 1, alpha);
        }
        batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.enableBlending();
        // The bar starts at design point (210, 118) and widens with progress up to 380 design
        // units, e.g. progress 0.5 on a 1600-wide screen gives 380 * 0.5 * 2 = 380 pixels.
        batch.draw(loadingProgressR, 210 * Sx, 118 * Sy, 380 * manager.getProgress() * Sx, 30 * Sy);
        batch.setColor(1, 1, 1, alpha);
        batch.end();
    }

    public float w(TextureRegion tr) { //width
        return tr.getRegionWidth();
    }

    public float h(TextureRegion tr) { //height
        return tr.getRegionHeight();
    }

    /**
     * true creates the shop texture and its 700x375 region; false disposes the texture made by the
     * last true call. A true call must therefore come first, and shopR must not be drawn after
     * false.
     */
    public void loadShop(boolean load) {
        if (load) {

            shopT = new Texture(Gdx.files.internal("item_shop.png"));
            shopT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shopR = new TextureRegion(shopT, 0, 0, 700, 375);
        } else {
            shopT.dispose();
        }
    }

    /**
     * Same pairing as loadShop, for the crop shop's 685x365 region.
     */
    public void loadCropShop(boolean load) {
        if (load) {
            cropShopT = new Texture(Gdx.files.internal("shop.png"));
            cropShopT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            cropShopR = new TextureRegion(cropShopT, 0, 0, 685, 365);
        } else {
            cropShopT.dispose();
        }
    }

    /**
     * Must run only after the manager reports every asset loaded, because manager.get throws for
     * assets that are not loaded. findRegion returns null for a name the atlas lacks, so a missing
     * region only shows up when it is drawn.
     */
    public void createTextureRegions() {
        fontT = manager.get("font.png", Texture.class);
        TextureRegion fontR = new TextureRegion(fontT, 0, 0, 512, 512);
        // The font takes its glyph metrics from font.fnt and its pixels from the 512x512 region of
        // the managed texture.
        font = new BitmapFont(Gdx.files.internal("font.fnt"), fontR, false);

        Texture backgroundT = manager.get("background.png", Texture.class);
        backgroundR = new TextureRegion(backgroundT, 0, 0, 1000, 1000);

        items = manager.get("items.pack", TextureAtlas.class);
        testR = items.findRegion("test");
        progressBkR = items.findRegion("progressBk");
        progressBarR = items.findRegion("progressBar");
        progressOutlineR = items.findRegion("progressOutline");
        expBarR = items.findRegion("expBar");
        expBkR = items.findRegion("expBk");
        expStarR = items.findRegion("expStar");
        expLevelR = items.findRegion("expLevel");
        icon_buildR = items.findRegion("icon_build");
        icon_bulldozerR = items.findRegion("icon_bulldozer");
        icon_rateR = items.findRegion("icon_rate");
        doneR = items.findRegion("done");
        cropTimerR = items.findRegion("cropTimer");
        cropOldR = items.findRegion("cropOld");
        icon_plantR = items.findRegion("icon_plant");
        fenceBkR = items.findRegion("fenceBk");
        turbineR = items.findRegion("turbine");
        turbine_propR = items.findRegion("turbine_prop");
        shopLockedR = items.findRegion("shopLocked");
        clockR = items.findRegion("clock");
        introCloudR = items.findRegion("introCloud");
        introPlayR = items.findRegion("introPlay");
        introMoyR = items.findRegion("introMoy");
        introTitleR = items.findRegion("introTitle");
        eyelidR = items.findRegion("eyelid");
        cloudR = items.findRegion("cloud");
        cloudShadowR = items.findRegion("cloudShadow");
        handR = items.findRegion("hand");
        chickenR = items.findRegion("chicken");
        shopNewR = items.findRegion("shopNew");

        TextureAtlas starAtlas = manager.get("star/skeleton.atlas", TextureAtlas.class);
        SkeletonJson starJson = new SkeletonJson(starAtlas);
        starData = starJson.readSkeletonData(Gdx.files.internal("star/skeleton.json"));

        TextureAtlas chickenAtlas = manager.get("chicken/skeleton.atlas", TextureAtlas.class);
        SkeletonJson chickenJson = new SkeletonJson(chickenAtlas);
        // The chicken skeleton is read at half scale, so its bones and attachments come out at
        // half their authored size.
        chickenJson.setScale(0.5f);
        chickenData = chickenJson.readSkeletonData(Gdx.files.internal("chicken/skeleton.json"));


        blackT = manager.get("blackT.png", Texture.class);
        blackR = new TextureRegion(blackT, 0, 0, 2, 2);

        // Numbered regions are named by prefix plus index, e.g. coin0 to coin9; each loop bound
        // must match the length its array was given in the field declarations.
        for (int i = 0; i < 3; i++) {
            fountainR[i] = items.findRegion("fountain" + i);
        }

        for (int i = 0; i < 10; i++) {
            coinR[i] = items.findRegion("coin" + i);
        }

        for (int i = 0; i < 4; i++) {
            houseR[i] = items.findRegion("house" + i);
        }
        for (int i = 0; i < CropShop.PLANTS_MADE; i++) {
            treeSmallR[i] = items.findRegion("treeSmall" + i);
            treeR[i] = items.findRegion("tree" + i);
            treeFruitR[i] = items.findRegion("treeFruit" + i);
        }
        for (int i = 0; i < VanityShop.VANITY_MADE; i++) {
            vanityR[i] = items.findRegion("vanity" + i);
        }
        for (int i = 0; i < 3; i++) {
            cropEarlyR[i] = items.findRegion("cropEarly" + i);
        }
        for (int i = 0; i < CropShop.CROPS_MADE; i++) {
            cropSmallR[i] = items.findRegion("cropSmall" + i);
            cropR[i] = items.findRegion("crop" + i);
        }
        for (int i = 0; i < CropShop.CROPS_MADE; i++) {
            cropIconR[i] = items.findRegion("cropIcon" + i);
        }
        for (int i = 0; i < CropShop.PLANTS_MADE; i++) {
            plantIconR[i] = items.findRegion("plantIcon" + i);
        }
        music = manager.get("sounds/music.ogg", Music.class);
        // Music starts muted, and nothing here plays it.
        music.setVolume(0);

        buildS = manager.get("sounds/build.ogg", Sound.class);
        bulldozerS = manager.get("sounds/bulldozer.ogg", Sound.class);
        lvl_upS = manager.get("sounds/lvl_up.ogg", Sound.class);
        plantS = manager.get("sounds/plant.ogg", Sound.class);
        harvestS = manager.get("sounds/harvest.ogg", Sound.class);
        no_coinsS = manager.get("sounds/no_coins.ogg", Sound.class);
    }

    /**
     * Unloads every asset the manager holds; the shop textures and the splash are not managed and
     * are freed by loadShop(false), loadCropShop(false) and disposeLoading.
     */
    public void dispose() {
        manager.clear();
    }

    public void disposeLoading() {
        loadingScreenT.dispose();
        batch.dispose();
    }
}
