package com.quameto.bean.newcar;

import java.util.List;

/**
 * A ranking of best-selling cars: clist holds the cars in rank order.
 */
public class HotCarType {
    private List<ClistEntity> clist;

    public List<ClistEntity> getClist() {
        return clist;
    }

    /**
     * A ranked car: the dealer's series id (used in its ask-price page), name, picture, price range
     * and class (e.g. 紧凑型车).
     */
    public static class ClistEntity {
        private String serialId;
        private String serialName;
        private String imageUrl;
        private String priceRange;
        private String level;

        public String getSerialId() {
            return serialId;
        }

        public String getSerialName() {
            return serialName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPriceRange() {
            return priceRange;
        }

        public String getLevel() {
            return level;
        }
    }
}
