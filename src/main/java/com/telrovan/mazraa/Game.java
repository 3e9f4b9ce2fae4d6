/*
 * Acts as the libGDX application listener that drives the game loop. create builds the shared
 * batch, assets, language, downloader and RenderGame. render stays in a loading state until the
 * asset loader reports done, then calls initiate once and switches to running. While running, each
 * frame maps touch input into an 800x480 virtual space, caps the frame time, eases music volume
 * toward a target and handles the back key. It then updates and draws RenderGame, or draws a promo
 * overlay that pauses updates. pause and resume save, notify and replay elapsed time only after
 * loading has finished.
 */
package com.telrovan.mazraa;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Game implements ApplicationListener {
    public float delay;
    private float delta;
    public float targetVolume = 0.6f;

    /**
     * Never read by the methods shown.
     */
    private float promptTimer = 1.5f;

    Random gen = new Random();
    private boolean justTouched;

    protected final static int STATE_LOADING = 0;
    protected final static int STATE_RUNNING = 1;
    int state = STATE_LOADING;

    AssetLoader assets;
    RenderGame renderGame;
    private float x, y;
    SpriteBatch batch;
    Communicator communicator;
    Downloader downloader;
    Preferences prefs;
    Language language;

    /**
     * In the promo overlay, a tap inside the rectangle opens the store page, while a tap on the
     * circle inside it only dismisses the overlay.
     */
    Rectangle customAdRect = new Rectangle(91, 62, 599, 356);
    Circle customAdCircle = new Circle(674, 402, 40);

    private boolean customImageReady, customPackageReady, customTextReady, displayCustom;
    public boolean menuOpen;
    public float rumbleT, totalRumbleT, rumblePower;
    public boolean resetScreen;

    Game(Communicator communicator) {
        this.communicator = communicator;
    }

    @Override
    public void create() {
        prefs = Gdx.app.getPreferences("farm");
        batch = new SpriteBatch();
        assets = new AssetLoader();
        language = new Language(communicator.getLanguage());
        downloader = new Downloader(this);
        renderGame = new RenderGame(batch, assets, communicator, prefs, this);

        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void dispose() {
        batch.dispose();
        assets.dispose();
    }

    @Override
    public void render() {
        // Scales screen pixels into an 800-wide space using integer arithmetic, so x is truncated.
        // y is flipped to a bottom-left origin and computed in float. On a 1600x960 screen, a
        // touch at (800, 240) gives x 400 and y 360.
        x = Gdx.input.getX() * 800 / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();

        justTouched = Gdx.input.justTouched();

        // The cooldown is reduced by the previous frame's delta, because delta is refreshed only
        // after this line.
        if (delay >= 0)
            delay -= delta;

        // Frame time is capped at 0.04 s so a long stall never advances the game by more than 40
        // ms in one frame.
        delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());

        Gdx.graphics.getGL20().glClearColor(0, 0, 0, 0);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (state == STATE_RUNNING) {
            if (renderGame.adTimer >= 0)
                renderGame.adTimer -= delta;
            if (assets.music != null) {
                // Volume rises at 1/8 per second and falls at 1/5 per second, then snaps to the
                // target if it overshoots. From silence to 0.6 takes 4.8 seconds.
                if (assets.music.getVolume() < targetVolume) {
                    assets.music.setVolume(assets.music.getVolume() + delta / 8f);
                    if (assets.music.getVolume() > targetVolume)
                        assets.music.setVolume(targetVolume);
                } else if (assets.music.getVolume() > targetVolume) {
                    assets.music.setVolume(assets.music.getVolume() - delta / 5f);
                    if (assets.music.getVolume() < targetVolume)
                        assets.music.setVolume(targetVolume);
                }
                if (!assets.music.isPlaying())
                    assets.music.play();
            }
            // The 0.5 s delay stops a held back key from opening the exit dialog on every frame;
            // the key is ignored while the promo overlay is up.
            if (!displayCustom && Gdx.input.isKeyPressed(Input.Keys.BACK) && delay < 0) {
                delay = 0.5f;
                communicator.confirm(new ConfirmInterface() {
                    @Override
                    public void yes() {
                        Gdx.app.exit();
                        renderGame.showInterstitial();
                    }

                    @Override
                    public void no() {
                    }
                }, language.exit);
            }
            // While the promo is shown, the game freezes but is still drawn beneath the overlay.
            if (!displayCustom)
                renderGame.update(delta);

            batch.begin();
            renderGame.draw();
            if (displayCustom) {
                renderCustomAd();
            }
            batch.end();
        } else if (state == STATE_LOADING) {
            assets.update(delta);
            // initiate is reached once, on the frame the loader finishes, because the state
            // changes here.
            if (assets.done) {
                state = STATE_RUNNING;
                renderGame.initiate();
            }
        }
    }

    public void showDownloadPrompt() {
        // The downloader is disposed before the dialog opens. A yes stores a flag under the
        // promoted package name and opens its store page.
        downloader.dispose();
        communicator.confirm(new ConfirmInterface() {
            @Override
            public void yes() {
                prefs.putBoolean(downloader.packageName, true);
                prefs.flush();
                communicator.openURL("market://details?id=" + downloader.packageName);
            }

            @Override
            public void no() {
            }
        }, downloader.promoText);
    }

    public void renderCustomAd() {
        batch.setColor(1f, 1f, 1f, 1f);
        // Blacks out the whole virtual screen, then draws the promo image at 1.6 times its size.
        batch.draw(downloader.blackR, 0f, 0f, 800f, 480f);
        batch.draw(downloader.customAdR, 90, 28, assets.w(downloader.customAdR) * 1.6f, assets.h(downloader.customAdR) * 1.6f);
        if (justTouched) {
            // Every tap ends the overlay and disposes the downloader. Only a tap inside the
            // rectangle and off the close circle records the flag and opens the store page.
            if (customAdRect.contains(x, y)) {
                if (!customAdCircle.contains(x, y)) {
                    prefs.putBoolean(downloader.packageName, true);
                    prefs.flush();
                    displayCustom = false;
                    downloader.dispose();
                    communicator.openURL("market://details?id=" + downloader.packageName);
                } else {
                    displayCustom = false;
                    downloader.dispose();
                }
            } else {
                displayCustom = false;
                downloader.dispose();
            }
        }
    }

    // 0 = image, 1 = package name, 2 = promo text
    public void customAdLoaded(int type) {
        if (type == 0) {
            customImageReady = true;
        } else if (type == 1) {
            customPackageReady = true;
        } else if (type == 2) {
            customTextReady = true;
        }
        // Recomputed on every call, so the overlay appears only once the image, package name and
        // text have all reported in, in any order.
        displayCustom = customImageReady && customPackageReady && customTextReady;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        // During loading RenderGame has not been initiated, so pause skips saving and
        // notifications.
        if (state != STATE_LOADING) {
            if (downloader != null) {
                downloader.dispose();
                displayCustom = false;
            }
            // Muting here, and again in resume, lets render's ramp fade the music back in at 1/8
            // per second.
            if (assets.music != null)
                assets.music.setVolume(0f);
            renderGame.setNotification();
            renderGame.save();
        }
    }

    @Override
    public void resume() {
        // Back-key capture is set again on resume.
        Gdx.input.setCatchBackKey(true);
        if (state != STATE_LOADING) {
            // RenderGame.simulateTime runs on resume, once loading has finished.
            renderGame.simulateTime();
            if (assets.music != null)
                assets.music.setVolume(0f);
        }
    }

}
