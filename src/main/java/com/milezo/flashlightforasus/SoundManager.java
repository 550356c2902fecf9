/*
 * Singleton that plays two short switch sounds through one SoundPool. init must run before either
 * play method, because it loads the clips and stores their sound IDs; App.onCreate calls it. Each
 * play stores the returned stream ID so the matching stop can halt that playback.
 */
package com.milezo.flashlightforasus;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

    private static final int MAX_SOUND_POOL_STREAMS = 3;
    private static final int NORMAL_PRIORITY = 10;

    private SoundPool soundPool;
    private int switchOnOffId;
    private int switchStrobeId;
    private int switchOnOffStreamId;
    private int switchStrobeStreamId;
    private static SoundManager soundManager;

    /**
     * Reads the field into a local, then checks again under the class lock, so callers racing on
     * first use create one instance.
     */
    public static SoundManager getInstance() {
        SoundManager localInstance = soundManager;
        if (localInstance == null) {
            synchronized (SoundManager.class) {
                localInstance = soundManager;
                if (localInstance == null) {
                    localInstance = new SoundManager();
                    soundManager = localInstance;
                }
            }

        }
        return localInstance;
    }

    private SoundManager() {
        // Up to three sounds can overlap on the music stream.
        soundPool = new SoundPool(MAX_SOUND_POOL_STREAMS, AudioManager.STREAM_MUSIC, 100);
    }

    public void init(Context context) {
        // Loading is asynchronous, so a play call made before a clip finishes loading may stay
        // silent.
        switchOnOffId = soundPool.load(context.getApplicationContext(), R.raw.on_off_switch, 1);
        switchStrobeId = soundPool.load(context.getApplicationContext(), R.raw.strobe_switch, 1);
    }

    public void playSwitchOnOff() {
        // Full volume on both channels, played once (loop 0) at normal rate.
        switchOnOffStreamId = soundPool.play(switchOnOffId,
                1,
                1,
                NORMAL_PRIORITY, 0, 1f);
    }

    public void playSwitchStrobe() {
        switchStrobeStreamId = soundPool.play(switchStrobeId,
                1,
                1,
                NORMAL_PRIORITY, 0, 1f);
    }

    /**
     * SoundPool.stop expects a stream ID returned by play, not a sound ID from load.
     */
    public void stopSwitchOnOff() {
        soundPool.stop(switchOnOffStreamId);
    }

    public void stopSwitchStrobe() {
        soundPool.stop(switchStrobeStreamId);
    }
}
