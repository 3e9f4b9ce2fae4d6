/*
 * Starts the game on the phone and checks the launch: a fullscreen window, banner and interstitial
 * ad requests, and every asset loaded before the intro. It also checks Play's fade and zoom, the
 * music volume across background and foreground, and the timer that spaces interstitial requests.
 * intro() runs until the intro shows and play() goes past it, so each test picks the stage it
 * needs.
 */
package com.telrovan.mazraa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.audio.Music;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// Launch, loading and the intro; the music; the ads.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Searches the view tree depth first and returns the first AdView, or null when there is none.
     */
    private static AdView findAdView(View view) {
        if (view instanceof AdView)
            return (AdView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView adView = findAdView(((ViewGroup) view).getChildAt(i));
                if (adView != null)
                    return adView;
            }
        return null;
    }

    @Test
    public void launchLoadsEveryAssetBehindTheLoadingScreenThenShowsTheIntro() {
        Phone phone = new Phone();
        MainActivity activity = phone.activity;
        // FLAG_FULLSCREEN must be set in the window's layout flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(findAdView(activity.getWindow().getDecorView()).isLoading()); // the banner asked for an ad
        // The interstitial is read by reflection from MainActivity's field named "interstitial",
        // so renaming that field breaks this line.
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "interstitial").isLoading());
        // Right after launch the game is still in its loading state.
        assertEquals(Game.STATE_LOADING, phone.game.state);

        phone.intro();
        AssetLoader assets = phone.game.assets;
        assertTrue(assets.done);
        // Every single asset, and each element of every region array, must be non-null once
        // loading is done.
        for (Object asset : new Object[]{assets.font, assets.backgroundR, assets.blackR, assets.starData,
                assets.chickenData, assets.music, assets.buildS, assets.bulldozerS, assets.harvestS, assets.lvl_upS,
                assets.no_coinsS, assets.plantS, assets.testR, assets.shopNewR, assets.chickenR})
            assertNotNull(asset);
        for (Object[] regions : new Object[][]{assets.vanityR, assets.cropR, assets.cropSmallR, assets.cropEarlyR,
                assets.cropIconR, assets.plantIconR, assets.treeR, assets.treeSmallR, assets.treeFruitR, assets.houseR,
                assets.coinR, assets.fountainR})
            for (Object region : regions)
                assertNotNull(region);
        assertTrue(phone.game.renderGame.intro);
    }

    @Test
    public void playFadesTheIntroAndANewPlayersCameraZoomsIn() {
        Phone phone = new Phone();
        phone.intro();
        RenderGame farm = phone.game.renderGame;
        // A tap beside Play leaves the intro on and the zoom at 1.4.
        phone.tap(100, 400); // beside Play
        phone.seconds(1);
        assertTrue(farm.intro);
        assertEquals(1.4f, farm.cam.zoom, 0.001f);

        // A tap on Play ends the intro within a second and sets the clouds moving. The zoom then
        // eases down from 1.4 and holds 0.7 two seconds later.
        phone.tap(400, 170);
        phone.seconds(1);
        assertFalse(farm.intro);
        assertTrue(farm.cloudDst > 0);
        assertTrue(farm.cam.zoom < 1.4f);
        phone.seconds(2);
        assertEquals(0.7f, farm.cam.zoom, 0.001f);
        assertEquals(200, farm.coins);
    }

    @Test
    public void theMusicFadesInTo06WhilePlayingAndFallsSilentInTheBackground() {
        Phone phone = new Phone();
        phone.intro();
        // Two seconds after the intro the volume is near 0.25, and three seconds later it holds
        // 0.6.
        phone.seconds(2);
        Music music = phone.game.assets.music;
        assertTrue(music.isPlaying());
        assertEquals(0.25f, music.getVolume(), 0.01f);
        phone.seconds(3);
        assertEquals(0.6f, music.getVolume(), 0);
        // In the background the volume is 0. After foreground it fades up again, so a second later
        // it lies between 0 and 0.6.
        phone.background();
        assertEquals(0, music.getVolume(), 0);
        phone.foreground();
        phone.seconds(1);
        assertTrue(music.isPlaying());
        assertTrue(music.getVolume() > 0 && music.getVolume() < 0.6f);
    }

    @Test
    public void theInterstitialIsAskedForOnATapOnceEvery240SecondsOfPlay() {
        Phone phone = new Phone();
        RenderGame farm = phone.play();
        // The first tap finds adTimer counting down below 80. After 75 s it is negative, and the
        // next tap restarts it above 239.
        phone.tapTile(15, 56);
        assertTrue(farm.adTimer > 0 && farm.adTimer < 80); // not yet
        phone.seconds(75);
        assertTrue(farm.adTimer < 0);
        phone.tapTile(15, 56);
        assertTrue(farm.adTimer > 239);
    }
}
