package com.quameto.bean.api;

import java.io.Serializable;

/**
 * Reply of the api config call (type=newdiscuss,examexplain,homeshare,homead,adspread,gouche,
 * kemu4naben): one section per requested key, each with its settings under data. The whole reply
 * is cached in the file home_evaluate_dialog_json_txt.
 */
public class ApiEvaluate extends ApiBase<ApiEvaluate.ResultEntity> implements Serializable {

    public static class ResultEntity implements Serializable {
        private NewdiscussEntity newdiscuss;
        private ExamexplainEntity examexplain;
        private HomeShareEntiry homeshare;
        private HomeAdEntiry homead;
        private HomeAdSpreadEntity adspread;
        private GoucheEntity gouche;
        private Kemu4nabenEntiry kemu4naben;

        public NewdiscussEntity getNewdiscuss() {
            return newdiscuss;
        }

        public ExamexplainEntity getExamexplain() {
            return examexplain;
        }

        public HomeShareEntiry getHomeshare() {
            return homeshare;
        }

        public HomeAdEntiry getHomeAd() {
            return homead;
        }

        public HomeAdSpreadEntity getHomeAdSpread() {
            return adspread;
        }

        public GoucheEntity getGouche() {
            return gouche;
        }

        public Kemu4nabenEntiry getKemu4naben() {
            return kemu4naben;
        }

        /** The rate-us prompt: shown at launch with a chance of round percent. */
        public static class NewdiscussEntity implements Serializable {
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
                private int round;

                public int getRound() {
                    return round;
                }
            }
        }

        /** The heading shown before a question's best explanation. */
        public static class ExamexplainEntity implements Serializable {
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
                private String prefix;

                public String getPrefix() {
                    return prefix;
                }
            }
        }

        /** The home share entry: the page opened and the text shared. */
        public static class HomeShareEntiry implements Serializable {
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
                private String url;
                private String text;

                public String getUrl() {
                    return url;
                }

                public String getText() {
                    return text;
                }
            }
        }

        /** The home ad interval in seconds. */
        public static class HomeAdEntiry implements Serializable {
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
                private int inteval;

                public int getInteval() {
                    return inteval;
                }
            }
        }

        /** The spread ad laid over the home screen. */
        public static class HomeAdSpreadEntity implements Serializable {
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
                private String adurl;

                public String getAdurl() {
                    return adurl;
                }
            }
        }

        /** The car-buying section; no reader uses its settings yet. */
        public static class GoucheEntity implements Serializable {
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
            }
        }

        /** The kemu-4 licence section; no reader uses its settings yet. */
        public static class Kemu4nabenEntiry implements Serializable {
            private DataEntity data;

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity implements Serializable {
            }
        }
    }
}
