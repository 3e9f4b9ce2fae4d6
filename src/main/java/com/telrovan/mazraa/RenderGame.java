/*
 * Runs the farm screen: it owns the staggered isometric tile grid, its occupancy map, the camera,
 * the fading GUI panels and the saved game, and drives them once per frame. The caller builds it,
 * calls initiate() to load saved state and prepare the level-up star, then each frame calls
 * update(delta) and draw(), which expects the batch already begun and finishes with the
 * screen-space GUI. Map taps are handled by tappedOnScreen(), which turns the unprojected touch
 * into a grid cell and then previews, places, harvests or bulldozes. The alpha and targetAlpha
 * channels fade panels in and out, and setAlpha fires a follow-up action whenever a fade-out
 * finishes. save() and load() round-trip everything through Preferences keys, adding the seconds
 * since the last save to growing tiles.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class RenderGame {

    /**
     * The grid is WIDTH columns by HEIGHT staggered rows: even rows draw at x = col*100, odd rows
     * 50 units further right, and each row sits 25 units above the last, so 30 x 120 cells span
     * the same 3000 x 3000 world as the background. A_* values index the alpha channels, CROP to
     * VANITY are tile categories, and CLOUDS_MADE is the number of drifting world clouds.
     */
    protected static final int WIDTH = 30, HEIGHT = 120, AD_COOLDOWN = 240, A_SHOP = 0, A_BUILD = 1,
            A_GUI = 2, A_BULLDOZER = 3, A_BLACK = 4, A_CLOUD= 5, A_INTRO = 6, CROP = 0, PLANT = 1, HOUSE = 2, VANITY = 3,
            CLOUDS_MADE = 10;
    /**
     * TWEEN_TIME is the tween length and also the base blink interval, in seconds; COIN_CD is the
     * delay between coin animation frames.
     */
    protected static final float TWEEN_TIME = 1.5f, COIN_CD = 0.08f;
    protected static final int[] CROPS_TIME = { 45, 300, 1200, 2700, 7200, 18000, 25200, 32400, 43200, 50400, 57600, 64800},
            PLANTS_TIME = { 180, 900, 1800, 2700, 5400, 7200, 18000, 43200};
    /**
     * Fade rate per A_* channel in alpha units per second: 3 takes about 0.33 s for a full fade,
     * the intro clouds at 0.2 take 5 s, the intro title at 2 takes 0.5 s.
     */
    protected static final float[] ALPHA_SPEED = { 3, 3, 3, 3, 3, 0.2f, 2};

    /**
     * Shared random source for cloud placement and blink timing.
     */
    Random gen = new Random();
    /**
     * Parallel per-cloud state; a speed of 0 marks a cloud that has never been placed, which
     * drawClouds seeds on its first frame.
     */
    private float[] cloudX = new float[CLOUDS_MADE];
    private float[] cloudY = new float[CLOUDS_MADE];
    private float[] cloudSpeed = new float[CLOUDS_MADE];
    private float[] cloudSize = new float[CLOUDS_MADE];

    /**
     * tmpX and tmpY hold the cell last resolved by tappedOnScreen; coinFrame cycles from 0 to 9.
     */
    private int tmpX, tmpY, coinFrame;
    /**
     * eyelidT counts down to the next blink, iconDeg drives the sine pulses, iconPulse is the
     * current pulse scale and handA is the hint hand's fading alpha.
     */
    private float eyelidT, iconDeg, iconPulse, handA;
    /**
     * x and y are the current touch in 800 x 480 GUI coordinates, refreshed in each update;
     * cloudDst is how far the intro clouds have spread; tapCD blocks map taps briefly after a GUI
     * button is hit.
     */
    float delta, tweenTarget, tweenOffset, tweenY, tweenT, tapCD,
        cloudDst, x, y;
    private float coinT;
    /**
     * Current and target alpha per A_* channel; the main GUI, the intro clouds and the intro title
     * start fully visible.
     */
    float[] alpha = { 0, 0, 1, 0, 0, 1, 1 }, targetAlpha = { 0, 0, 1, 0, 0, 1, 1};
    /**
     * Touch point in world coordinates, unprojected each game frame and read by tappedOnScreen.
     */
    Vector3 mouse = new Vector3();
    /**
     * True for every cell a tile covers, including large vanities' extra cells and the four house
     * cells.
     */
    boolean[][] tileOccupied = new boolean[WIDTH][HEIGHT];
    boolean placingCrop, placingVanity, placingPlant, bulldozer, isTouched, tweenIn, tweening,
    introTransition, starAnimation, intro = true, hasRatedApp, justTouched;
    private boolean firstTime;

    /**
     * An ad is shown only once this is below zero; showInterstitial then resets it to AD_COOLDOWN.
     */
    public float adTimer = 80;
    public int level, vanityToPlace, plantToPlace, coins;
    /**
     * Experience needed for the next level; addScore raises it by 28% on each level-up.
     */
    float experience, targetExperience = 700;
    /**
     * Kept in descending tileY order by sortTiles, which is the order draw paints them.
     */
    Array<Tile> tiles = new Array<Tile>();
    Array<ScoreText> scoreText = new Array<ScoreText>();
    /**
     * tileToPlant is the tile last tapped, whose timer may be open and which createCrop plants;
     * house is the single tile created by placeHouse.
     */
    Tile tileToPlant, house;
    TextureRegion placingTexture;

    /**
     * Hit areas in 800 x 480 GUI space matched to icons drawn in drawGUI: shopCirc over the icon
     * at (570, 420), which opens the vanity shop, shopPlantCirc over the one at (700, 420), which
     * opens the crop shop, bottomRightCirc over the done button, and the three fence circles over
     * the fence picker slots.
     */
    Circle playCirc = new Circle(400, 170, 100), shopCirc = new Circle(609, 440, 40),
        shopPlantCirc = new Circle(734, 440, 40), bulldozerCirc = new Circle(753, 38, 40),
        bottomRightCirc = new Circle(744, 42, 50), rateCirc = new Circle(751, 148, 50),
        fenceTop = new Circle(748, 334, 40), fenceMiddle = new Circle(748, 246, 40),
        fenceBottom = new Circle(748, 156, 40);

    Game game;
    Preferences prefs;
    Communicator communicator;
    AssetLoader assets;
    SpriteBatch batch;
    Language lang;
    Particles particles;
    VanityShop shop;
    CropShop cropShop;

    Skeleton starSkel;
    SkeletonRenderer renderer;
    AnimationState starState;
    OrthographicCamera cam;
    CamController controller;
    GestureDetector gestureDetector;
    Sort sorter;

    /**
     * Creates helpers that receive this instance, sets up an 800 x 480 camera centred at (1500,
     * 1500) with zoom 0.7, and routes all input to a gesture detector that forwards gestures to
     * CamController. Saved state is not read here; initiate() does that, after placeHouse has
     * created the house whose progress loadTiles restores.
     */
    public RenderGame(SpriteBatch batch, AssetLoader assets,
                      Communicator communicator, Preferences prefs, Game game) {
        this.game = game;
        this.prefs = prefs;
        this.communicator = communicator;
        this.assets = assets;
        this.batch = batch;

        lang = new Language(communicator.getLanguage());
        particles = new Particles(this);
        shop = new VanityShop(this);
        cropShop = new CropShop(this);

        renderer = new SkeletonRenderer();
        cam = new OrthographicCamera(800, 480);
        controller = new CamController(cam, this);
        // Tap square of 20 pixels half-size, 0.5 s between taps, 2 s long press and a 0.15 s fling
        // window.
        gestureDetector = new GestureDetector(20, 0.5f, 2, 0.15f, controller);
        Gdx.input.setInputProcessor(gestureDetector);
        sorter = new Sort();

        cam.zoom = 0.7f;
        cam.position.x = 1500;
        cam.position.y = 1500;
        // The house must exist before load runs, because the saved house entry only copies
        // progress onto this object.
        placeHouse();
    }

    /**
     * Adds the whole seconds between the saved initiate_time and now to every crop and plant
     * timer. It does not update initiate_time, so two calls before a save both count from the same
     * moment. A clock set backwards gives a negative difference, which is clamped to zero.
     */
    public void simulateTime() {
        if (prefs.contains("initiate_time")) {
            int sec_elapsed = (int) ( System.currentTimeMillis() / 1000 - prefs.getLong("initiate_time"));
            if (sec_elapsed < 0)
                sec_elapsed = 0;
            for (int i = 0; i < tiles.size; i++) {
                Tile t = tiles.get(i);
                if (t.category == CROP || t.category == PLANT)
                    t.progressTimer += sec_elapsed;
            }
        }
    }

    private void load() {
        // The level key marks a returning player, since save always writes it.
        if (prefs.contains("level")) {
            targetExperience = prefs.getFloat("targetExperience");
            coins = prefs.getInteger("coins");
            cam.position.x = prefs.getFloat("camX");
            cam.position.y = prefs.getFloat("camY");
            cam.zoom = prefs.getFloat("camZoom");
            hasRatedApp = prefs.getBoolean("hasRatedApp");

            int sec_elapsed = (int) (System.currentTimeMillis() / 1000 - prefs.getLong("initiate_time"));
            if (sec_elapsed < 0)
                sec_elapsed = 0;
            loadTiles(sec_elapsed);
        } else { //means new user
            // New player: start zoomed out at 1.4 so updateIntroTransition can zoom in to 0.7,
            // give 200 coins and record the start time in seconds.
            cam.zoom = 1.4f;
            firstTime = true;
            coins = 200;
            prefs.putLong("initiate_time", System.currentTimeMillis() / 1000);
        }
        // Read after either branch; for a new player Preferences returns its default 0 for both
        // keys.
        level = prefs.getInteger("level");
        experience = prefs.getFloat("experience");
    }

    /**
     * Rebuilds the tiles from the indexed keys save wrote, entries 0 to tilesToLoad - 1, adding
     * the offline seconds to each crop and plant timer. The house entry only restores progress,
     * and vanities also re-mark their extra cells. Loaded tiles are built with false where newly
     * placed ones pass true.
     */
    private void loadTiles(int secondsElapsed) {
        for (int i = 0; i < prefs.getInteger("tilesToLoad"); i++) {
            int tX = prefs.getInteger("tileX" + i), tY = prefs.getInteger("tileY" + i),
                    type = prefs.getInteger("type" + i),
                    progress = prefs.getInteger("progress" + i);
            if (progress < 0)
                progress = 0;

            switch (prefs.getInteger("category" + i)) {
                case CROP:
                    Tile c = new Crop(this, tX, tY, false);
                    c.secondsToComplete = prefs.getFloat("secondsToComplete" + i);
                    c.progress = progress;
                    c.progressTimer = prefs.getFloat("progressTimer" + i) + secondsElapsed;
                    c.type = type;
                    tiles.add(c);
                    tileOccupied[tX][tY] = true;
                    // Sorting after each add leaves the list in draw order however the entries
                    // were saved.
                    sortTiles();
                    break;
                case PLANT:
                    Tile p = new Plant(this, type, tX, tY, false);
                    p.secondsToComplete = prefs.getFloat("secondsToComplete" + i);
                    p.progress = progress;
                    p.progressTimer = prefs.getFloat("progressTimer" + i) + secondsElapsed;
                    tiles.add(p);
                    tileOccupied[tX][tY] = true;
                    sortTiles();
                    break;
                case HOUSE:
                    house.progress = progress;
                    break;
                case VANITY:
                    tiles.add(new Vanity(this, type, tX, tY, false));
                    occupyExtraTiles(tX, tY, type);
                    tileOccupied[tX][tY] = true;
                    sortTiles();
                    break;
            }
        }
    }

    /**
     * Marks the house cell (14, 60), its right neighbour (15, 60) and the odd-row cells (14, 59)
     * and (14, 61), which sit half a cell to the right one row below and above, then adds the
     * house. Its cell lies at world (1400, 1500), near where the camera starts.
     */
    private void placeHouse() {
        tileOccupied[14][59] = true;
        tileOccupied[14][60] = true;
        tileOccupied[14][61] = true;
        tileOccupied[15][60] = true;
        house = new House(this, 14, 60);
        tiles.add(house);
    }

    /**
     * Loads saved state, then builds the level-up star at 1.7 scale centred on the 800 x 480
     * screen. It must run before update or addScore, which use starState. When the animation fires
     * its done event the level-up ends and the black overlay starts fading out; setAlpha upgrades
     * the house once that fade completes.
     */
    public void initiate() {
        load();

        starSkel = new Skeleton(assets.starData);
        starSkel.getRootBone().setScaleX(1.7f);
        starSkel.getRootBone().setScaleY(1.7f);
        starSkel.setX(400);
        starSkel.setY(240);
        starState = new AnimationState(new AnimationStateData(assets.starData));
        starState.addListener(new AnimationState.AnimationStateAdapter() {
            public void event(AnimationState.TrackEntry entry, Event event) {
                if (event.getData().getName().equals("done")) {
                    starAnimation = false;
                    targetAlpha[A_BLACK] = 0;
                }
            }
            public void complete(int trackIndex, int loopCount) { }
            public void start(int trackIndex) { }
            public void end(int trackIndex) { }
        });
    }

    /**
     * During the intro only the play button responds, and while the level-up star plays all game
     * logic pauses. Otherwise it animates icons, moves and clamps the camera, unprojects the touch
     * into world space, updates tiles and floating texts, and handles GUI button taps unless a
     * shop is open, in which case the shop gets the frame.
     */
    public void update(float delta) {
        this.delta = delta;

        //touch positions
        x = (Gdx.input.getX() * 800f / Gdx.graphics.getWidth());
        // Scales the raw pointer into the 800 x 480 GUI space and flips y, since screen y grows
        // downward: on a 1600 x 960 screen a touch at (800, 240) becomes (400, 360).
        y = (((Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f) / Gdx.graphics.getHeight());
        justTouched = Gdx.input.justTouched();
        isTouched = Gdx.input.isTouched();
        if (handA > 0)
            handA -= delta * 0.7f;

        setAlpha();
        if (introTransition)
            updateIntroTransition();
        if (intro) {
            if (justTouched && playCirc.contains(x, y)) {
                // The play tap only counts once the title has fully faded in; setAlpha ends the
                // intro when the fade-out completes.
                if (alpha[A_INTRO] == 1) {
                    targetAlpha[A_INTRO] = 0;
                }
            }
        } else {
            if (!starAnimation) {
                iconDeg += 160 * delta;
                // Gives a scale between 0.91 and 1.03, one full cycle every 2.25 s.
                iconPulse = MathUtils.sinDeg(iconDeg) * 0.06f + 0.97f;
                updateCoin();

                controller.update();
                limitCamera();
                mouse.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                cam.unproject(mouse);

                for (Tile t : tiles)
                    t.update(delta);
                // Walks backward so that removing a faded text does not skip the one after it.
                for (int i = scoreText.size - 1; i >= 0; i--) {
                    ScoreText st = scoreText.get(i);
                    st.update(delta);
                    if (st.alpha <= 0)
                        scoreText.removeIndex(i);
                }
                if (tapCD >= 0)
                    tapCD -= delta;

                if (cropShop.active)
                    cropShop.update(delta);
                else if (shop.active)
                    shop.update(delta);
                else {//Cropshop or shop is not on screen
                    if (justTouched) {
                        // Any GUI touch gives a due interstitial the chance to show.
                        showInterstitial();
                        if (bulldozer) {//Bulldozer is on
                            // The done button fades the bulldozer panel out, and setAlpha turns
                            // the bulldozer off when that fade ends. tapCD keeps the same touch
                            // from also reaching tappedOnScreen, which ignores taps while it is
                            // positive.
                            if (bottomRightCirc.contains(x, y)) {//expand icons
                                targetAlpha[A_BULLDOZER] = 0;
                                tapCD = 0.2f;
                            }
                        } else if (placingVanity || placingPlant) {//Building or plants is on
                            // Same pattern for build or plant mode: setAlpha leaves both modes
                            // once the build panel has faded out.
                            if (bottomRightCirc.contains(x, y)) {//expand icons incuding build/plants
                                targetAlpha[A_BUILD] = 0;
                                tapCD = 0.2f;
                            }
                        } else {
                            if (shopCirc.contains(x, y))
                                shop.load();
                            else if (shopPlantCirc.contains(x, y))
                                cropShop.load(false);
                            else if (bulldozerCirc.contains(x, y)) {
                                // Fades the main icons out; when that fade ends setAlpha fades the
                                // bulldozer panel in. Crop placement is cancelled so no preview
                                // survives into bulldozer mode.
                                tapCD = 0.2f;
                                bulldozer = true;
                                targetAlpha[A_GUI] = 0;
                                plantingCrops(false);
                            } else if (rateCirc.contains(x, y) && !hasRatedApp) {
                                // Asks for confirmation first; agreeing opens the store page and
                                // hides the rate icon for good.
                                communicator.confirm(new ConfirmInterface() {
                                    public void yes() {
                                        communicator.openURL("market://details?id=com.telrovan.mazraa");
                                        hasRatedApp = true;
                                    }
                                    public void no() { }
                                }, lang.rate_game);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each mode setter also clears the pending preview, so the next tap in any mode starts a new
     * preview instead of committing an old cell.
     */
    public void plantingCrops(boolean plantingCrop) {
        this.placingCrop = plantingCrop;
        clearToPlace();
    }

    public void buildingVanity(boolean placingVanity) {
        this.placingVanity = placingVanity;
        clearToPlace();
    }

    public void plantingPlants(boolean plantingPlant) {
        this.placingPlant = plantingPlant;
        clearToPlace();
    }

    /**
     * -1 in both coordinates means no preview; draw and the second-tap check in tappedOnScreen
     * rely on it.
     */
    private void clearToPlace() {
        toPlaceX = -1;
        toPlaceY = -1;
    }

    /**
     * Commits the previewed vanity if the player can afford it; otherwise nothing happens and the
     * preview stays. The extra cells are marked from toPlaceX and toPlaceY before
     * buildingVanity(true) resets them, keeping build mode on for the next item.
     */
    private void placeVanity() {
        if (coins >= VanityShop.VANITY_COST[vanityToPlace]) {
            coins -= VanityShop.VANITY_COST[vanityToPlace];
            assets.buildS.play();
            tiles.add(new Vanity(this, vanityToPlace, toPlaceX, toPlaceY, true));
            occupyExtraTiles(toPlaceX, toPlaceY, vanityToPlace);
            tileOccupied[toPlaceX][toPlaceY] = true;
            buildingVanity(true);
            sortTiles();
        }
    }

    /**
     * Commits the previewed plant and marks its cell, then stays in plant mode with the preview
     * cleared.
     */
    private void placePlant() {
        assets.plantS.play();
        tiles.add(new Plant(this, plantToPlace, toPlaceX, toPlaceY, true));
        tileOccupied[toPlaceX][toPlaceY] = true;
        plantingPlants(true);
        sortTiles();
    }

    /**
     * Descending tileY: rows higher on screen are drawn first so lower tiles overlap them. A tile
     * in row 10 compared with one in row 11 gives 1, so row 11 comes first.
     */
    private void sortTiles() {
        sorter.sort(tiles, new Comparator<Tile>() {
            @Override
            public int compare(Tile o1, Tile o2) {
                return o2.tileY - o1.tileY;
            }
        });
    }

    /**
     * Finds the tile whose base cell is the given cell. Only in bulldozer mode does it also match
     * the extra cells of large vanities, so a bulldozer tap anywhere on one finds it; other taps
     * on an extra cell find nothing.
     */
    private Tile getTile(int tmpX, int tmpY) {
        for (Tile t : tiles) {
            if (t.tileX == tmpX && t.tileY == tmpY)
                return t;
        }
        if (bulldozer) {//check for extra parts of vanities
            for (Tile t : tiles) {
                int[] extraArray = getExtraSizeArray(t.type);
                if (t.category == VANITY && extraArray != null) {
                    for (int i = 0; i < extraArray.length; i += 2) {
                        int tX, tY;
                        // An odd dy from an even base row moves one column left, because odd rows
                        // are shifted half a cell right; the extra cell then lies dx*100 - 50
                        // units from the base whatever the base's parity. Base (5, 10) with pair
                        // (1, 1) gives (5, 11), and base (5, 11) gives (6, 12): both are 50 units
                        // right of their base.
                        if (t.tileY % 2 == 0) {
                            if (extraArray[i + 1] % 2 == 0)
                                tX = t.tileX + extraArray[i];
                            else
                                tX = t.tileX + extraArray[i] - 1;
                            tY = t.tileY + extraArray[i + 1];
                        } else {
                            tX = t.tileX + extraArray[i];
                            tY = t.tileY + extraArray[i + 1];
                        }
                        if (tmpX == tX && tmpY == tY)
                            return t;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cell currently previewed for placement; a second tap on the same cell commits it.
     */
    public int toPlaceX = -1, toPlaceY = -1;
    /**
     * Adds a fresh crop plot on the previewed cell and clears the preview; tappedOnScreen then
     * turns crop mode off.
     */
    public void plowTile() {
        tiles.add(new Crop(this, toPlaceX, toPlaceY, true));
        tileOccupied[toPlaceX][toPlaceY] = true;
        sortTiles();
        plantingCrops(true);
    }

    /**
     * Plants the chosen type on the tile last tapped; tileToPlant is set when tappedOnScreen opens
     * the crop shop for an empty plot.
     */
    public void createCrop(int type) {
        tileToPlant.activateTile(type);
    }

    /**
     * Draws the world through the camera: background, tiles in sorted order, an open timer,
     * floating texts, the half-transparent placement preview, particles and clouds. The batch must
     * already be begun; this ends it, and drawGUI begins it again in screen space, leaving it for
     * the caller to end.
     */
    public void draw() {
        cam.update();
        batch.setColor(1, 1, 1, 1);
        batch.setProjectionMatrix(cam.combined);
        // Blending is off for the nine opaque 1000 x 1000 squares covering the whole 3000 x 3000
        // world.
        batch.disableBlending();
        batch.draw(assets.backgroundR, 0, 2000, 1000, 1000);
        batch.draw(assets.backgroundR, 1000, 2000, 1000, 1000);
        batch.draw(assets.backgroundR, 2000, 2000, 1000, 1000);
        batch.draw(assets.backgroundR, 0, 1000, 1000, 1000);
        batch.draw(assets.backgroundR, 1000, 1000, 1000, 1000);
        batch.draw(assets.backgroundR, 2000, 1000, 1000, 1000);
        batch.draw(assets.backgroundR, 0, 0, 1000, 1000);
        batch.draw(assets.backgroundR, 1000, 0, 1000, 1000);
        batch.draw(assets.backgroundR, 2000, 0, 1000, 1000);
        batch.enableBlending();

        for (Tile t : tiles)
            t.draw();
        if (tileToPlant != null && tileToPlant.showTimer)
            tileToPlant.drawTimer();
        for (ScoreText st : scoreText)
            st.draw();

        // The preview sprite is drawn at half alpha and half size, centred on x = col*100 + 50 on
        // even rows and col*100 + 100 on odd ones: cell (3, 6) centres at x 350 with its base at y
        // 154.
        if (toPlaceX >= 0 && toPlaceY >= 0) {
            batch.setColor(1, 1, 1, 0.5f);
            if (placingCrop) {
                if (toPlaceY % 2 == 0) {
                    batch.draw(assets.cropEarlyR[0], toPlaceX * 100 + 50 -
                            assets.w(assets.cropEarlyR[0]) / 4, toPlaceY * 25 + 4,
                            assets.w(assets.cropEarlyR[0]) * 0.5f, assets.h(assets.cropEarlyR[0]) * 0.5f);
                } else
                    batch.draw(assets.cropEarlyR[0], toPlaceX * 100 + 100 -
                            assets.w(assets.cropEarlyR[0]) / 4, toPlaceY * 25 + 4,
                            assets.w(assets.cropEarlyR[0]) * 0.5f, assets.h(assets.cropEarlyR[0]) * 0.5f);
            } else if (placingVanity) {
                // The cell marker goes under the vanity's base cell, then drawExtras marks every
                // extra cell it would cover.
                if (toPlaceY % 2 == 0) {
                    batch.draw(assets.testR, toPlaceX * 100, toPlaceY * 25,
                            assets.w(assets.testR), assets.h(assets.testR));
                    drawExtras();
                    batch.draw(placingTexture, Vanity.X_OFFSET[vanityToPlace] + 50 + toPlaceX * 100 -
                            assets.w(placingTexture) / 4, Vanity.Y_OFFSET[vanityToPlace] + toPlaceY * 25,
                            assets.w(placingTexture) * 0.5f, assets.h(placingTexture) * 0.5f);
                } else {
                    batch.draw(assets.testR, toPlaceX * 100 + 50, toPlaceY * 25,
                            assets.w(assets.testR), assets.h(assets.testR));
                    drawExtras();
                    batch.draw(placingTexture, Vanity.X_OFFSET[vanityToPlace] + 100 + toPlaceX * 100 -
                            assets.w(placingTexture)/4, Vanity.Y_OFFSET[vanityToPlace] + toPlaceY * 25,
                            assets.w(placingTexture) * 0.5f, assets.h(placingTexture) * 0.5f);
                }
            } else if (placingPlant) {
                if (toPlaceY % 2 == 0) {
                    batch.draw(assets.testR, toPlaceX * 100, toPlaceY * 25,
                            assets.w(assets.testR), assets.h(assets.testR));
                    batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 4,
                            Plant.Y_OFFSET[plantToPlace] + toPlaceY * 25,
                            assets.w(placingTexture) * 0.5f, assets.h(placingTexture) * 0.5f);
                } else {
                    batch.draw(assets.testR, toPlaceX * 100 + 50, toPlaceY * 25,
                            assets.w(assets.testR), assets.h(assets.testR));
                    batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 4,
                            Plant.Y_OFFSET[plantToPlace] + toPlaceY * 25,
                            assets.w(placingTexture) * 0.5f, assets.h(placingTexture) * 0.5f);
                }
            }
            batch.setColor(1, 1, 1, 1);
        }
        particles.draw(delta);
        drawClouds();

        batch.end();
        drawGUI();
    }

    /**
     * Moves each cloud right at its speed. A cloud with speed 0 has never been placed and is put
     * anywhere across the world so clouds start spread out; one past x 3050 reappears 150 to 400
     * units left of the world. A new cloud gets y 200 to 3000, speed 5 to 13 units per second and
     * scale 0.4 to 1.0.
     */
    private void drawClouds() {
        for (int i = 0; i < CLOUDS_MADE; i++) {
            cloudX[i] += delta * cloudSpeed[i];
            if (cloudSpeed[i] == 0 || cloudX[i] > 3050) {
                if (cloudSpeed[i] == 0)
                    cloudX[i] = gen.nextFloat() * 3000;
                else
                    cloudX[i] = -150 - gen.nextFloat() * 250;
                cloudY[i] = gen.nextFloat() * 2800 + 200;
                cloudSpeed[i] = gen.nextFloat() * 8 + 5;
                cloudSize[i] = gen.nextFloat() * 0.6f + 0.4f;
            }
            // The shadow sits 100 units below the cloud and slightly left in proportion to its
            // size.
            batch.draw(assets.cloudShadowR, cloudX[i] - 20 * cloudSize[i], cloudY[i] - 100,
                    assets.w(assets.cloudShadowR) * cloudSize[i], assets.h(assets.cloudShadowR) * cloudSize[i]);
            batch.draw(assets.cloudR, cloudX[i], cloudY[i],
                    assets.w(assets.cloudR) * cloudSize[i], assets.h(assets.cloudR) * cloudSize[i]);
        }
    }

    /**
     * Marks each extra cell the selected vanity would cover, using the offset rule from getTile
     * and then each extra cell's own row parity for its 50-unit shift.
     */
    private void drawExtras() {
        int[] extraArray = getExtraSizeArray(vanityToPlace);
        if (extraArray != null) {
            for (int i = 0; i < extraArray.length; i += 2) {
                int tX, tY;
                if (toPlaceY % 2 == 0) {
                    if (extraArray[i + 1] % 2 == 0)
                        tX = toPlaceX + extraArray[i];
                    else
                        tX = toPlaceX + extraArray[i] - 1;
                    tY = toPlaceY + extraArray[i + 1];
                } else {
                    tX = toPlaceX + extraArray[i];
                    tY = toPlaceY + extraArray[i + 1];
                }

                if (tY % 2 == 0) {
                    batch.draw(assets.testR, tX * 100, tY * 25,
                            assets.w(assets.testR), assets.h(assets.testR));
                } else {
                    batch.draw(assets.testR, tX * 100 + 50, tY * 25,
                            assets.w(assets.testR), assets.h(assets.testR));
                }
            }
        }
    }

    /**
     * Marks a vanity's extra cells as occupied with the same parity rule as getTile; the caller
     * marks the base cell.
     */
    private void occupyExtraTiles(int toPX, int toPY, int item) {
        int[] extraArray = getExtraSizeArray(item);
        if (extraArray != null) {
            int tX, tY;
            for (int i = 0; i < extraArray.length; i += 2) {
                if (toPY % 2 == 0) {
                    if (extraArray[i + 1] % 2 == 0)
                        tX = toPX + extraArray[i];
                    else
                        tX = extraArray[i] + toPX - 1;
                    tY = toPY + extraArray[i + 1];
                } else {
                    tX = toPX + extraArray[i];
                    tY = toPY + extraArray[i + 1];
                }
                tileOccupied[tX][tY] = true;
            }
        }
    }

    /**
     * Reports whether every extra cell of the selected vanity is inside the grid and free. It only
     * checks in build mode for a vanity that has extras and returns true otherwise; the base cell
     * is checked by tappedOnScreen.
     */
    private boolean extrasGotSpace(int xx, int yy) {
        int[] extraArray = getExtraSizeArray(vanityToPlace);
        if (extraArray != null && placingVanity) {
            for (int i = 0; i < extraArray.length; i += 2) {
                int tX, tY;
                if (yy % 2 == 0) {
                    if (extraArray[i + 1] % 2 == 0)
                        tX = xx + extraArray[i];
                    else
                        tX = extraArray[i] + xx - 1;
                    tY = yy + extraArray[i + 1];
                } else {
                    tX = xx + extraArray[i];
                    tY = yy + extraArray[i + 1];
                }

                // Rejects negative cells, odd-row columns past WIDTH - 2 and rows past HEIGHT - 2
                // before looking up occupancy.
                if (tX < 0 || tY < 0 || tY % 2 != 0 && tX > WIDTH - 2 ||
                        tY > HEIGHT - 2 || tileOccupied[tX][tY])
                    return false;
            }
        }
        return true;
    }

    /**
     * Finds the Vanity.EXTRA_LARGE row whose first entry is the item and returns a copy of the
     * rest as (dx, dy) pairs; null means the item covers one cell. A row {7, 1, 0, 0, 2} would
     * give {1, 0, 0, 2}: one column right, and two rows up.
     */
    private int[] getExtraSizeArray(int item) {
        for (int i = 0; i < Vanity.EXTRA_LARGE.length; i++) {
            if (item == Vanity.EXTRA_LARGE[i][0]) {
                return Arrays.copyOfRange(Vanity.EXTRA_LARGE[i], 1, Vanity.EXTRA_LARGE[i].length);
            }
        }
        return null;
    }

    /**
     * Switches the batch to fixed 800 x 480 screen space and draws, in order, an open shop, the
     * main icons, the build and bulldozer panels, the experience bar, coins and level, the
     * level-up overlay and the intro. Each panel is drawn at its channel's alpha and the colour is
     * reset to opaque after it.
     */
    public void drawGUI() {
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
        batch.begin();
        if (cropShop.active)
            cropShop.draw();
        else if (shop.active)
            shop.draw();

        if (alpha[A_GUI] > 0) {
            batch.setColor(1, 1, 1, alpha[A_GUI]);
            batch.draw(assets.icon_buildR, 570, 420, assets.w(assets.icon_buildR),
                    assets.h(assets.icon_buildR));
            batch.draw(assets.icon_plantR, 700, 420, assets.w(assets.icon_plantR),
                    assets.h(assets.icon_plantR));
            batch.draw(assets.icon_bulldozerR, 710, 10, assets.w(assets.icon_bulldozerR),
                    assets.h(assets.icon_bulldozerR));
            if (!hasRatedApp)
                batch.draw(assets.icon_rateR, 720, 120, assets.w(assets.icon_rateR),
                        assets.h(assets.icon_rateR));
            batch.setColor(1, 1, 1, 1);
        }
        if (alpha[A_BUILD] > 0) {
            batch.setColor(1, 1, 1, alpha[A_BUILD]);
            drawBuildPlacingTexture();
            // Vanity types 4 to 11 also get the fence picker.
            if (placingVanity && vanityToPlace > 3 && vanityToPlace < 12)
                fenceExtras();
            batch.draw(assets.doneR, 710, 10, assets.w(assets.doneR), assets.h(assets.doneR));
            // The hint hand fades out on its own as update lowers handA.
            if (handA > 0) {
                batch.setColor(1, 1, 1, handA);
                batch.draw(assets.handR, 565, 50, assets.w(assets.handR)/2,
                        assets.h(assets.handR)/2, assets.w(assets.handR), assets.h(assets.handR),
                        1, 1, -160);
            }

            batch.setColor(1, 1, 1, 1);
        }

        if (alpha[A_BULLDOZER] > 0) {
            batch.setColor(1, 1, 1, alpha[A_BULLDOZER]);
            batch.draw(assets.icon_bulldozerR, 710, 409, assets.w(assets.icon_bulldozerR)/2,
                    assets.h(assets.icon_bulldozerR)/2, assets.w(assets.icon_bulldozerR),
                    assets.h(assets.icon_bulldozerR), iconPulse, iconPulse, 0);
            batch.draw(assets.doneR, 710, 10, assets.w(assets.doneR), assets.h(assets.doneR));
            batch.setColor(1, 1, 1, 1);
        }

        batch.draw(assets.expBkR, 400 - assets.w(assets.expBkR) / 2, 430,
                assets.w(assets.expBkR), assets.h(assets.expBkR));
        // The bar width is the share of the level earned: 350 of 700 draws it at half width.
        batch.draw(assets.expBarR, 314, 433.5f, assets.w(assets.expBarR) *
                (experience / targetExperience), assets.h(assets.expBarR));
        batch.draw(assets.expLevelR, 274.5f, 419, assets.w(assets.expLevelR) * 0.75f,
                assets.h(assets.expLevelR) * 0.75f);
        batch.draw(assets.expStarR, 473, 422, assets.w(assets.expStarR), assets.h(assets.expStarR));

        batch.draw(assets.coinR[coinFrame], 10, 427, assets.w(assets.coinR[coinFrame]),
                assets.h(assets.coinR[coinFrame]));
        assets.font.setColor(1, 1, 1, 1);
        assets.font.getData().setScale(0.8f);
        assets.font.draw(batch, Integer.toString(coins), 56, 466);
        assets.font.getData().setScale(0.75f);
        // The level is stored from 0, so it is shown plus one.
        assets.font.draw(batch, Integer.toString(level + 1), 250, 462, 100, Align.center, true);

        if (alpha[A_BLACK] > 0) {
            batch.setColor(1, 1, 1, alpha[A_BLACK]);
            batch.draw(assets.blackR, 0, 0, 800, 480);
            batch.setColor(1, 1, 1, 1);
        }
        if (starAnimation) {
            drawStarAnimation();
        }

        // Each intro cloud starts at a fixed spot and is pushed out along its own angle by
        // cloudDst, so the clouds part from the centre while the channel fades during the intro
        // transition.
        if (alpha[A_CLOUD] > 0) {
            batch.setColor(1, 1, 1, alpha[A_CLOUD]);
            batch.draw(assets.introCloudR, 200 + MathUtils.cosDeg(90) * cloudDst,
                    380 + MathUtils.sinDeg(90) * cloudDst,
                    assets.w(assets.introCloudR), assets.h(assets.introCloudR));
            batch.draw(assets.introCloudR, 215 + MathUtils.cosDeg(110) * cloudDst,
                    180 + MathUtils.sinDeg(110) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
            batch.draw(assets.introCloudR, -85 + MathUtils.cosDeg(170) * cloudDst,
                    180 + MathUtils.sinDeg(170) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
            batch.draw(assets.introCloudR, 390 + MathUtils.cosDeg(50) * cloudDst,
                    300 + MathUtils.sinDeg(50) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
            batch.draw(assets.introCloudR, 390 + MathUtils.cosDeg(310) * cloudDst,
                    -50 + MathUtils.sinDeg(310) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
            batch.draw(assets.introCloudR, 210 + MathUtils.cosDeg(260) * cloudDst,
                    40 + MathUtils.sinDeg(260) * cloudDst,
                    assets.w(assets.introCloudR) * 1.1f, assets.h(assets.introCloudR) * 1.1f);
            batch.draw(assets.introCloudR, -120 + MathUtils.cosDeg(190) * cloudDst,
                    50 + MathUtils.sinDeg(190) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
            batch.draw(assets.introCloudR, -60 + MathUtils.cosDeg(230) * cloudDst,
                    -55 + MathUtils.sinDeg(230) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
            batch.draw(assets.introCloudR, -80 + MathUtils.cosDeg(150) * cloudDst,
                    320 + MathUtils.sinDeg(150) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
            batch.draw(assets.introCloudR, 475 + MathUtils.cosDeg(10) * cloudDst,
                    110 + MathUtils.sinDeg(10) * cloudDst,
                    assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);

            // iconDeg also advances here while the intro clouds show; the title pulses at a tenth
            // of the play button's rate.
            iconDeg += delta * 100;
            float titlePulse = MathUtils.sinDeg(iconDeg * 0.1f) * 0.06f + 0.97f;
            float playPulse = MathUtils.sinDeg(iconDeg) * 0.06f + 0.97f;
            // eyelidT counts down and resets to 1.5 to 2 s; the eyelids show during the last 0.3 s
            // of each countdown, which makes a blink.
            eyelidT -= delta;
            if (eyelidT < 0)
                eyelidT = TWEEN_TIME + gen.nextFloat() * 0.5f;
            // The character slides down 1.8 units for every unit the clouds spread.
            batch.draw(assets.introMoyR, 30, -40 + MathUtils.sinDeg(iconDeg * 0.2f) * 10 -
                    cloudDst * 1.8f, assets.w(assets.introMoyR), assets.h(assets.introMoyR));
            if (eyelidT < 0.3f) {
                batch.draw(assets.eyelidR, 57, 23 + MathUtils.sinDeg(iconDeg * 0.2f) * 10 -
                        cloudDst * 1.8f, assets.w(assets.eyelidR), assets.h(assets.eyelidR));
                batch.draw(assets.eyelidR, 150, 24 + MathUtils.sinDeg(iconDeg * 0.2f) * 10 -
                        cloudDst * 1.8f, assets.w(assets.eyelidR), assets.h(assets.eyelidR));
            }

            batch.setColor(1, 1, 1, alpha[A_INTRO]);
            batch.draw(assets.introTitleR, 210, 300, assets.w(assets.introTitleR) / 2,
                    assets.h(assets.introTitleR) / 2, assets.w(assets.introTitleR),
                    assets.h(assets.introTitleR), titlePulse, 1, 0);
            batch.draw(assets.introPlayR, 300, 100, assets.w(assets.introPlayR) / 2,
                    assets.h(assets.introPlayR) / 2, assets.w(assets.introPlayR),
                    assets.h(assets.introPlayR), playPulse, playPulse, 0);
            batch.setColor(1, 1, 1, 1);
        }

    }

    /**
     * Fits the selected item into a 90 x 90 box without stretching: scale is the smallest of 1, 90
     * / width and 90 / height. A 180 x 120 texture gives 0.5 and 0.75, so it is drawn at 90 x 60.
     */
    private void drawBuildPlacingTexture() {
        float limit = 90, scale = 1;
        if (assets.w(placingTexture) > limit)
            scale *= limit / assets.w(placingTexture);
        float tmpScale = 1;
        if (assets.h(placingTexture) > limit)
            tmpScale *= limit / assets.h(placingTexture);
        if (tmpScale < scale)
            scale = tmpScale;

        // The top-right corner is pinned at (777, 460), and the scale pulses between about 1.11
        // and 1.23.
        batch.draw(placingTexture, 777 - assets.w(placingTexture) * scale,
                460 - assets.h(placingTexture) * scale, (assets.w(placingTexture) * scale) / 2,
                (assets.h(placingTexture) * scale) / 2, assets.w(placingTexture) * scale,
                assets.h(placingTexture) * scale, iconPulse + 0.2f, iconPulse + 0.2f, 0);
    }

    /**
     * Types 4 to 7 and 8 to 11 form two groups of four; the three others in the group fill slots 0
     * to 2, with icons centred at y 155, 245 and 335 under the bottom, middle and top circles.
     * With type 6 selected, order is {4, 5, 7}.
     */
    private void fenceExtras() {
        int start = 4;
        if (vanityToPlace > 7)
            start = 8;

        int n = 0, in;
        int[] order = new int[3];
        for (int i = 0; i < 4; i++) {
            in = start + i;
            if (in != vanityToPlace) {
                batch.setColor(1, 1, 1, 0.4f);
                batch.draw(assets.fenceBkR, 711, n * 90 + 118,
                        assets.w(assets.fenceBkR) * 0.75f, assets.h(assets.fenceBkR) * 0.75f);
                batch.setColor(1, 1, 1, 1);
                batch.draw(assets.vanityR[in], 748 - assets.w(assets.vanityR[in]) * 0.2f,
                        n * 90 + 155 - assets.h(assets.vanityR[in]) * 0.2f,
                        assets.w(assets.vanityR[in]) * 0.4f, assets.h(assets.vanityR[in]) * 0.4f);
                order[n] = in;
                n++;
            }
        }

        // A tap on a slot selects its type; the texture is refreshed on every touch, and with no
        // slot hit the type is unchanged.
        if (justTouched) {
            if (fenceTop.contains(x, y))
                vanityToPlace = order[2];
            else if (fenceMiddle.contains(x, y))
                vanityToPlace = order[1];
            else if (fenceBottom.contains(x, y))
                vanityToPlace = order[0];
            placingTexture = assets.vanityR[vanityToPlace];
        }
    }

    /**
     * Spreads the intro clouds at 100 units per second and, for a new player, zooms from 1.4 to
     * 0.7 at 0.3 per second, about 2.3 s, clamping at 0.7.
     */
    private void updateIntroTransition() {
        cloudDst += delta * 100;
        if (firstTime && cam.zoom > 0.7f) {
            cam.zoom -= delta * 0.3f;
            if (cam.zoom < 0.7f)
                cam.zoom = 0.7f;
        }
    }

    /**
     * Keeps the view inside the 3000 x 3000 world: with a half-width of 400 * zoom, the centre x
     * stays between 400*zoom and 3000 - 400*zoom, and y likewise with 240. At zoom 0.7, x stays
     * within 280 to 2720 and y within 168 to 2832.
     */
    public void limitCamera() {
        if (cam.position.x > 400 - cam.zoom * 400 + 2600)
            cam.position.x = 400 - cam.zoom * 400 + 2600;
        else if (cam.position.x < cam.zoom * 400)
            cam.position.x = cam.zoom * 400;

        if (cam.position.y < cam.zoom * 240)
            cam.position.y = cam.zoom * 240;
        else if (cam.position.y > 240 - cam.zoom * 240 + 2760)
            cam.position.y = 240 - cam.zoom * 240 + 2760;
    }

    /**
     * Writes the global values and one indexed key set per tile, and stamps initiate_time with the
     * current second so the next load or simulateTime counts offline time from here. Keys from a
     * larger earlier save stay in place but are never read past tilesToLoad; flush commits all the
     * puts.
     */
    public void save() {
        prefs.putBoolean("hasRatedApp", hasRatedApp);
        prefs.putInteger("coins", coins);
        prefs.putFloat("experience", experience);
        prefs.putFloat("targetExperience", targetExperience);
        prefs.putInteger("level", level);
        prefs.putInteger("tilesToLoad", tiles.size);
        prefs.putLong("initiate_time", System.currentTimeMillis() / 1000);
        prefs.putFloat("camX", cam.position.x);
        prefs.putFloat("camY", cam.position.y);
        prefs.putFloat("camZoom", cam.zoom);
        for (int i = 0; i < tiles.size; i++) {
            Tile t = tiles.get(i);
            prefs.putInteger("tileX" + i, t.tileX);
            prefs.putInteger("tileY" + i, t.tileY);
            prefs.putInteger("category" + i, t.category);
            prefs.putInteger("type" + i, t.type);
            prefs.putFloat("secondsToComplete" + i, t.secondsToComplete);
            prefs.putFloat("progressTimer" + i, t.progressTimer);
            prefs.putInteger("progress" + i, t.progress);
        }

        prefs.flush();
    }

    /**
     * Advances by the last update's delta and stops at TWEEN_TIME, clearing tweening. tweenY moves
     * from tweenOffset by up to 480: from 480 to 0 when tweening in, from 0 to -480 when tweening
     * out.
     */
    public void tween() {
        if (tweening && tweenT < TWEEN_TIME) {
            tweenT += delta;
            if (tweenT >= TWEEN_TIME) {
                tweenT = TWEEN_TIME;
                tweening = false;
            }
            tweenY = tweenOffset - easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);
        }
    }

    /**
     * Quadratic ease-in-out returning b at t = 0 and b + c at t = d, speeding up over the first
     * half and slowing over the second. With d = 1.5 and c = 480, t = 0.75 normalises to 1 and
     * returns 240, and t = 0.375 returns 60.
     */
    public float easeInOutQuad (float t, float b, float c, float d) {
        if ((t /= d / 2) < 1) {
            return c / 2 * t * t + b;
        } else
            return -c / 2 * (((--t) * (t - 2)) - 1) + b;
    }

    /**
     * Both directions travel 480 units, starting at 480 when tweening in and at 0 when tweening
     * out.
     */
    public void startTween(boolean in) {
        this.tweenIn = in;
        tweenTarget = 480;
        if (in)
            tweenOffset = 480;
        else
            tweenOffset = 0;
        tweenY = tweenOffset;
        tweenT = 0;
        tweening = true;
    }

    public void tappedOnScreen() {
        // Map taps are ignored while a shop is open, during the level-up star and intro, and for
        // tapCD after a GUI button.
        if (!shop.active && !cropShop.active && tapCD <= 0 && !starAnimation && !intro) {
            float newX = mouse.x;
            float newY = mouse.y;
            System.out.println("mouse: " + mouse);

            // Each 100 x 50 rectangle holds one whole even-row diamond centred inside it, with
            // odd-row diamonds on its corners. World point (260, 130) falls in rectangle (2, 2)
            // with centre (250, 125).
            int tileX = MathUtils.floor(newX / 100);
            int tileY = MathUtils.floor(newY / 50);

            float centerX = newX - 50 - tileX * 100;
            float centerY = newY - 25 - tileY * 50;

            // Diamond test for the centred even-row tile, whose half-width is twice its
            // half-height: (260, 130) gives offsets (10, 5), and 5 + 5 < 25 selects cell (2, 4).
            boolean inside = Math.abs(centerX / 2) + Math.abs(centerY) < 25;

            if (inside) {
                tmpX = tileX;
                tmpY = tileY * 2;
            } else {
                // Outside the diamond, the quadrant picks the odd-row tile at that corner: (210,
                // 145) gives offsets (-40, 20), which fall top left and select (1, 5).
                if (centerY > 0 && centerX < 0) {//TOP LEFT QUADRANT
                    tmpX = tileX - 1;
                    tmpY = tileY * 2 + 1;
                } else if (centerY < 0 && centerX < 0) {//BOTTOM LEFT QUADRANT
                    tmpX = tileX - 1;
                    tmpY = tileY * 2 - 1;
                } else if (centerY < 0 && centerX > 0) {//BOTTOM RIGHT QUADRANT
                    tmpX = tileX;
                    tmpY = tileY * 2 - 1;
                } else {//TOP RIGHT QUADRANT
                    tmpX = tileX;
                    tmpY = tileY * 2 + 1;
                }
            }

            if (tileToPlant != null && tileToPlant.showTimer)
                tileToPlant.showTimer = false;
            // Same grid bounds as extrasGotSpace, for the base cell.
            if (tmpX >= 0 && tmpY >= 0 && !(tmpY % 2 != 0 && tmpX > WIDTH - 2) && tmpY <= HEIGHT - 2) {
                // A tap on the fence picker changes the selected type and must not also act on the
                // map.
                if (vanityToPlace <= 3 || vanityToPlace >= 12 ||
                        !(fenceTop.contains(x, y) || fenceMiddle.contains(x, y) || fenceBottom.contains(x, y))) {
                    if (!tileOccupied[tmpX][tmpY] && !bulldozer) {
                        // A second tap on the previewed cell commits it in whichever mode is on;
                        // plain taps default to crop plowing.
                        if (toPlaceX == tmpX && toPlaceY == tmpY) {
                            if (placingVanity)
                                placeVanity();
                            else if (placingPlant)
                                placePlant();
                            else {
                                plowTile();
                                placingCrop = false;
                            }
                        } else {//is not placing yet
                            // First tap on a free cell: enter crop mode unless building or
                            // planting, and preview the cell only if a vanity's extra cells also
                            // fit.
                            if (!placingVanity && !placingPlant)
                                placingCrop = true;
                            if (extrasGotSpace(tmpX, tmpY)) {
                                toPlaceX = tmpX;
                                toPlaceY = tmpY;
                            }
                        }

                    } else {//Tile is occupied or bulldozer is on
                        // An occupied cell acts on its tile outside placement modes; in the
                        // bulldozer branch this removes anything but the house.
                        if (!placingVanity && !placingPlant) {
                            tileToPlant = getTile(tmpX, tmpY);
                            if (tileToPlant != null) {
                                if (bulldozer && tileToPlant.category != HOUSE)
                                    removeTile(tileToPlant);
                                else if (tileToPlant.category == CROP && !tileToPlant.showBuildProgress) {
                                    // Crop stages handled here: 0 opens the crop shop to plant, 4
                                    // harvests, 5 plows again, and any other positive value shows
                                    // the growth timer.
                                    if (tileToPlant.progress == 0)//plant crop
                                        cropShop.load(true);

                                    else if (tileToPlant.progress == 4)
                                        tileToPlant.harvest();
                                    else if (tileToPlant.progress == 5)
                                        tileToPlant.plow();
                                    else if (tileToPlant.progress > 0)
                                        tileToPlant.showTimer = true;
                                } else if (tileToPlant.category == PLANT && !tileToPlant.showBuildProgress) {
                                    // A plant at stage 2 is harvested; any other stage shows its
                                    // timer.
                                    if (tileToPlant.progress == 2)
                                        tileToPlant.harvest();
                                    else
                                        tileToPlant.showTimer = true;
                                }
                            }
                        } else {//show the hint hand
                            // Tapping an occupied cell while placing shows the hint hand, which
                            // fades over about 1.4 s.
                            if (placingVanity || placingPlant) {
                                handA = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Frees the tile's base cell and, for a vanity, its extra cells using the same parity rule,
     * then removes the tile from the list. The house never reaches here because tappedOnScreen
     * skips it.
     */
    public void removeTile(Tile t) {
        tileOccupied[t.tileX][t.tileY] = false;
        assets.bulldozerS.play();
        int in = 0;
        for (Tile tile : tiles) {
            if (tile == t) {
                if (t.category == VANITY) {
                    int[] extraArray = getExtraSizeArray(t.type);
                    if (extraArray != null) {
                        for (int i = 0; i < extraArray.length; i += 2) {
                            int tX, tY;
                            if (t.tileY % 2 == 0) {
                                if (extraArray[i + 1] % 2 == 0)
                                    tX = t.tileX + extraArray[i];
                                else
                                    tX = t.tileX + extraArray[i] - 1;
                                tY = t.tileY + extraArray[i + 1];
                            } else {
                                tX = t.tileX + extraArray[i];
                                tY = t.tileY + extraArray[i + 1];
                            }
                            tileOccupied[tX][tY] = false;
                        }
                    }
                }

                tiles.removeIndex(in);
            }
            in++;
        }
    }

    /**
     * Moves each channel toward its target at its ALPHA_SPEED, clamping at the target. Completing
     * a fade-out triggers that channel's follow-up: the shop closes, build or bulldozer mode ends
     * and the main icons return, the bulldozer panel appears, the house upgrades after a level-up,
     * or the intro ends. A fade-in needs no follow-up.
     */
    public void setAlpha() {
        for (int i = 0; i < alpha.length; i++) {
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                if (alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    if (i == A_SHOP) {
                        // Only one shop is active at a time, so the inactive case means the crop
                        // shop was open.
                        if (shop.active)
                            shop.dispose();
                        else
                            cropShop.dispose();
                    } else if (i == A_BUILD) {
                        targetAlpha[A_GUI] = 1;
                        buildingVanity(false);
                        plantingPlants(false);
                    } else if (i == A_BULLDOZER) {
                        targetAlpha[A_GUI] = 1;
                        bulldozer = false;
                    } else if (i == A_GUI) {
                        // Hiding the main icons is the first half of entering bulldozer mode.
                        if (bulldozer)
                            targetAlpha[A_BULLDOZER] = 1;
                    } else if (i == A_BLACK) {
                        house.activateTile(level);
                    } else if (i == A_INTRO) {
                        // Ending the intro starts the cloud spread and the 5 s cloud fade, whose
                        // end stops the transition.
                        introTransition = true;
                        targetAlpha[A_CLOUD] = 0;
                        intro = false;
                    } else if (i == A_CLOUD) {
                        introTransition = false;
                    }
                }
            } else if (targetAlpha[i] > alpha[i]) {
                alpha[i] += delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i])
                    alpha[i] = targetAlpha[i];
            }
        }
    }

    /**
     * Adds coins and experience and floats a text for each positive amount. Reaching the target
     * levels up once: the experience resets to 0, dropping any excess, and the target grows by
     * 28%, so 700 becomes 896 and then about 1147.
     */
    public void addScore(int coins, int exp, float locX, float locY) {
        this.coins += coins;
        this.experience += exp;
        if (coins > 0)
            scoreText.add(new ScoreText(this, coins, locX, locY, 0));
        if (exp > 0)
            scoreText.add(new ScoreText(this, exp, locX - 10, locY + 30, 1));
        if (experience >= targetExperience) {
            level++;
            experience = 0;
            targetExperience *= 1.28f;
            startStarAnimation();
        }
    }

    /**
     * Plays the level-up sound and fades the black overlay in; the star's done event in initiate
     * ends it.
     */
    private void startStarAnimation() {
        assets.lvl_upS.play();
        starAnimation = true;
        starState.setAnimation(0, "animation", false);
        targetAlpha[A_BLACK] = 1;
    }

    /**
     * Advances the spine animation with the frame's delta and draws it inside the GUI batch pass.
     */
    private void drawStarAnimation() {
        starState.update(delta);
        starState.apply(starSkel);
        starSkel.updateWorldTransform();
        renderer.draw(batch, starSkel);
    }

    /**
     * Steps the coin animation every 0.08 s through frames 0 to 9, a 0.8 s loop.
     */
    public void updateCoin() {
        coinT += delta;
        if (coinT >= COIN_CD) {
            coinT = 0;
            coinFrame++;

            if (coinFrame > 9)
                coinFrame = 0;
        }
    }

    public void showInterstitial() {
        if (adTimer < 0) {
            communicator.showInterstitial();
            adTimer = AD_COOLDOWN;
        }
    }

    /**
     * Schedules one notification for the growing crop or plant that finishes soonest, skipping
     * tiles with 1 second or less left; type is 0 for a crop and 1 for a plant. The delay is at
     * least 10 s, and with nothing growing it stays 999999999 with the crop text.
     */
    public void setNotification() {
        int shortestTime = 999999999, type = 0;
        for (int i = 0; i < tiles.size; i++) {
            Tile t = tiles.get(i);
            if (t.category == CROP || t.category == PLANT) {
                if (t.getTimeRemaining() < shortestTime && t.getTimeRemaining() > 1) {
                    shortestTime = t.getTimeRemaining();
                    if (t.category == CROP)
                        type = 0;
                    else
                        type = 1;
                }
            }
        }
        String notif_text = lang.notif_crop;
        if (type == 1)
            notif_text = lang.notif_plant;

        if (shortestTime < 10)
            shortestTime = 10;

        communicator.setNotification("Moy Farm Day", notif_text, shortestTime, type);
    }
}
