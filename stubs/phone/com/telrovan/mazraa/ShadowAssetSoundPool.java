// Part of the phone stand-in (tests and the start only): libGDX loads each sound from the game's
// assets by file descriptor, which Robolectric leaves to native code. Here a sound is known by its
// place in the apk, so the phone can tell which sound played.
package com.telrovan.mazraa;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
    static ShadowAssetSoundPool game;

    @Implementation
    protected int load(AssetFileDescriptor descriptor, int priority) {
        game = this;
        return load("apk@" + descriptor.getStartOffset(), priority);
    }
}
