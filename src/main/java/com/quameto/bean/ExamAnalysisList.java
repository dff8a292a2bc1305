/*
 * Holds a page of exam analysis entries plus extra page-level text. ListEntity carries the paging
 * state (page size, page index, last-page flag and total count) along with the ExamAnalysisInfo
 * list. OthersEntity carries the errdesc and pmintro strings.
 */
package com.quameto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 题库解析列表
 */
public class ExamAnalysisList implements Serializable {

    /**
     * Both sections start null and are filled only through their setters.
     */
    private ListEntity list;
    private OthersEntity others;

    public OthersEntity getOthers() {
        return others;
    }

    public void setOthers(OthersEntity others) {
        this.others = others;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public ListEntity getList() {
        return list;
    }

    @Override
    public String toString() {
        // others is not included in this string.
        return "ExamAnalysisList{" +
                "list=" + list +
                '}';
    }

    public static class ListEntity implements Serializable {

        private int pagesize;
        /**
         * infolist stays null until it is set; nothing here creates an empty list.
         */
        private List<ExamAnalysisInfo> infolist;
        private int pageindex;
        /**
         * Read lastpage through isLastpage, the boolean getter form; there is no getLastpage.
         */
        private boolean lastpage;

        private int totalcount;

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setInfolist(List<ExamAnalysisInfo> infolist) {
            this.infolist = infolist;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        public void setLastpage(boolean lastpage) {
            this.lastpage = lastpage;
        }

        public int getPagesize() {
            return pagesize;
        }

        public List<ExamAnalysisInfo> getInfolist() {
            return infolist;
        }

        public int getPageindex() {
            return pageindex;
        }

        public boolean isLastpage() {
            return lastpage;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        @Override
        public String toString() {
            // totalcount is left out of this string.
            return "ListEntity{" +
                    "pagesize=" + pagesize +
                    ", infolist=" + infolist +
                    ", pageindex=" + pageindex +
                    ", lastpage=" + lastpage +
                    '}';
        }

    }

    /**
     * OthersEntity is a non-static inner class. Serializing it also writes its enclosing
     * ExamAnalysisList through the hidden outer reference, and creating one with new needs an
     * outer instance.
     */
    public class OthersEntity implements Serializable {
        private String errdesc;

        private String pmintro;

        public String getErrdesc() {
            return errdesc;
        }

        public void setErrdesc(String errdesc) {
            this.errdesc = errdesc;
        }

        public String getPmintro() {
            return pmintro;
        }

        public void setPmintro(String pmintro) {
            this.pmintro = pmintro;
        }
    }
}
