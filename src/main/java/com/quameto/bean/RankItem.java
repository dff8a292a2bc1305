package com.quameto.bean;

/**
 * One row of the score ranking: the user, the avatar url (headphoto, replaced locally by a random
 * default when it is no http url), the exam time text, the score and the VIP mark.
 */
public class RankItem {
    public long userid;
    public String nickname;
    public String headphoto;
    public String time;
    public int score;
    public boolean isvip;
}
