/*
 * Plays the music and sound effects loaded by Assets, each gated on the sound or music switch in
 * the game's saved progress, so Assets.load must have run before any of these methods is called.
 */
package com.ixrilix.spinner.common;

import game.session.GameManager;

/** Plays music and sound effects according to the player's settings. */
public class AudioManager {

    public static AudioManager instance = new AudioManager();
    private static boolean muted = false;

    public static void playAddGold() {
        if(isSoundEnabled()) {
            // The arguments are volume, pitch and pan; pitch 1.5 plays the clip higher and faster.
            Assets.addGoldSound.play(1f,1.5f,0f);
        }
    }

    public static void playButton() {
        if(isSoundEnabled()) {
            Assets.buttonSound.play(4f, .8f, 0f);
        }
    }


    public static void playMusic() {
        if (isMusicEnabled())  {
            Assets.mainMusic.setVolume(0.4f);
            Assets.mainMusic.play();
        }
    }


    public static void stopMusic() {
        Assets.mainMusic.stop();
    }

    private static boolean isMusicEnabled() {
        return GameManager.getInstance().getProgress().isMusicOn();
    }

    private static boolean isSoundEnabled() {
        return GameManager.getInstance().getProgress().isSoundOn();
    }

    /**
     * Does nothing while music is switched off; resuming calls play whether or not the music was
     * playing before.
     */
    public static void setMusicPaused(boolean paused) {
        if(isMusicEnabled()) {
            if (paused) {
                if (Assets.mainMusic.isPlaying()) {
                    Assets.mainMusic.pause();
                }
            } else {
                Assets.mainMusic.play();
            }
        }
    }
}
