package com.quameto.bean.api;

/**
 * Reply of the op apicoin/total/{userid} call: the user's coin total.
 */
public class ApiGetCoin extends ApiBase<ApiGetCoin.CoinTotal> {

    public static class CoinTotal {
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
