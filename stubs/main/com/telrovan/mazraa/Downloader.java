// Stand-in for the cross-promotion ad that the maker's ad server sent, which is not rebuilt here.
// It loads nothing, so Game never hears of a promotion (customAdLoaded) and never shows one.
package com.telrovan.mazraa;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Downloader {
    String packageName = "";
    String promoText = "";
    TextureRegion blackR, customAdR;

    public Downloader(Game game) {
    }

    public void dispose() {
    }
}
