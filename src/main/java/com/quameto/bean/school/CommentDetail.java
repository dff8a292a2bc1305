package com.quameto.bean.school;

import com.quameto.bean.api.ApiBase;

/**
 * Reply of the api detail/{id}/comment/get call: a review being edited.
 */
public class CommentDetail extends ApiBase<CommentDetail.ResultEntity> {

    /**
     * The review: star ratings for service, pay, field and teach, the fee (money) and time taken
     * (usetime) as text, the verdict dptype (1 bad, 2 middle, 3 good) and the text.
     */
    public static class ResultEntity {
        private int service;
        private int pay;
        private int field;
        private int teach;
        private String money;
        private String usetime;
        private int dptype;
        private String content;

        public int getService() {
            return service;
        }

        public int getPay() {
            return pay;
        }

        public int getField() {
            return field;
        }

        public int getTeach() {
            return teach;
        }

        public String getMoney() {
            return money;
        }

        public String getUsetime() {
            return usetime;
        }

        public int getDptype() {
            return dptype;
        }

        public String getContent() {
            return content;
        }
    }
}
