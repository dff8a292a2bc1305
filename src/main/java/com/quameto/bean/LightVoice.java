package com.quameto.bean;

/**
 * One tile of the light or voice drill: its title, the drawable id of its cover, and whether its
 * sound is playing now.
 */
public class LightVoice {

    public String title;
    public int imageUrl;
    public boolean isPlaying;
}
