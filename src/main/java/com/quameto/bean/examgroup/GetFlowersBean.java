/*
 * Groups three nested holders and an int. AdorerinfoEntity holds an Action<CollectItem> and a list
 * of strings; UserinfoEntity holds face and nickname strings, a vip flag and int counts; and
 * FlowersEntity, kept in a list, holds coins, a gift id, a title and a unit. FlowersEntity
 * implements Comparable and orders entries by unit, so sorting the flowers list by natural order
 * puts lower unit values first. The remaining members are plain getters and setters that store and
 * return values unchanged.
 */
package com.quameto.bean.examgroup;

import com.quameto.bean.Action;
import com.quameto.common.data.CollectItem;

import java.util.List;

public class GetFlowersBean {

    private AdorerinfoEntity adorerinfo;
    private UserinfoEntity userinfo;
    private List<FlowersEntity> flowers;

    /**
     * Stored on the outer bean, separate from UserinfoEntity.coins; nothing here keeps the two
     * values equal.
     */
    private int usercoins;

    public void setAdorerinfo(AdorerinfoEntity adorerinfo) {
        this.adorerinfo = adorerinfo;
    }

    public void setUserinfo(UserinfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Keeps the caller's list reference, so sorting or editing that list afterwards also changes
     * what getFlowers returns.
     */
    public void setFlowers(List<FlowersEntity> flowers) {
        this.flowers = flowers;
    }

    public AdorerinfoEntity getAdorerinfo() {
        return adorerinfo;
    }

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    public List<FlowersEntity> getFlowers() {
        return flowers;
    }


    public int getUsercoins() {
        return usercoins;
    }

    public void setUsercoins(int usercoins) {
        this.usercoins = usercoins;
    }

    public static class AdorerinfoEntity {

        private Action<CollectItem> clickaction;
        private List<String> icons;

        public void setClickaction(Action<CollectItem> clickaction) {
            this.clickaction = clickaction;
        }

        public void setIcons(List<String> icons) {
            this.icons = icons;
        }

        public Action<CollectItem> getClickaction() {
            return clickaction;
        }

        public List<String> getIcons() {
            return icons;
        }
    }

    public static class UserinfoEntity {

        private int coins;
        private String face;
        private int flowers;
        private String nickname;
        private boolean isvip;
        private int adovers;

        public boolean isvip() {
            return isvip;
        }

        public void setIsvip(boolean isvip) {
            this.isvip = isvip;
        }
        public int getAdovers() {
            return adovers;
        }

        public void setAdovers(int adovers) {
            this.adovers = adovers;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getCoins() {
            return coins;
        }

        public String getFace() {
            return face;
        }

        public int getFlowers() {
            return flowers;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * The natural ordering uses unit alone; coins, giftid and title play no part, so two entries
     * with equal unit compare as 0 even when their other fields differ.
     */
    public static class FlowersEntity implements Comparable<FlowersEntity> {

        private int coins;
        private String giftid;
        private String title;
        /**
         * The int sort key read by compareTo; it defaults to 0 until setUnit is called.
         */
        private int unit;

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public void setGiftid(String giftid) {
            this.giftid = giftid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public int getCoins() {
            return coins;
        }

        public String getGiftid() {
            return giftid;
        }

        public String getTitle() {
            return title;
        }

        public int getUnit() {
            return unit;
        }

        @Override
        public int compareTo(FlowersEntity another) {
            // Subtracts the units: unit 5 against unit 10 gives -5, so the first entry sorts
            // before the second; 10 against 5 gives 5, and equal units give 0.
            return this.unit - another.unit;
        }
    }
}
