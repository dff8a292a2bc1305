package com.quameto.bean.drivefund;

import java.util.List;

/**
 * The prize winners of the driving fund: one list per prize (title), each row a winner's name
 * and the money won (WinnerListAdapter, RowListAdapter).
 */
public class Duijianglis {

    private List<WinnerlistEntity> winnerlist;

    public List<WinnerlistEntity> getWinnerlist() {
        return winnerlist;
    }

    public static class WinnerlistEntity {
        private String title;
        private List<RowsEntity> rows;

        public String getTitle() {
            return title;
        }

        public List<RowsEntity> getRows() {
            return rows;
        }

        public static class RowsEntity {
            private String name;
            private String money;

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
