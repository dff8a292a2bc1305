package com.quameto.bean.question;

import java.io.Serializable;
import java.util.List;

/**
 * The raw file vip_type_question: the VIP classified practice. For car/truck/bus
 * (xiaochehuoche) and motorbike (moto), per subject, the category titles and, at the same index,
 * the knowledge points of that category.
 */
public class TypeQuestions {

    private TypeEntity xiaochehuoche;
    private TypeEntity moto;
    private List<TypeEntity> certificates;

    public TypeEntity getXiaochehuoche() {
        return xiaochehuoche;
    }

    public TypeEntity getMoto() {
        return moto;
    }

    /** The qualification certificates, car types 4 to 8 in order. */
    public List<TypeEntity> getCertificates() {
        return certificates;
    }

    public static class TypeEntity {
        private List<String> subjectType1stTitles;
        private List<List<SubjectTypeEntity>> subjectType1st;
        private List<String> subjectType4thTitles;
        private List<List<SubjectTypeEntity>> subjectType4th;

        public List<String> getSubjectType1stTitles() {
            return subjectType1stTitles;
        }

        public List<List<SubjectTypeEntity>> getSubjectType1st() {
            return subjectType1st;
        }

        public List<String> getSubjectType4thTitles() {
            return subjectType4thTitles;
        }

        public List<List<SubjectTypeEntity>> getSubjectType4th() {
            return subjectType4th;
        }

        /**
         * One knowledge point: its title, its explanation and the comma-separated web_note ids of
         * its questions.
         */
        public static class SubjectTypeEntity implements Serializable {
            private String title;
            private String content;
            private String questionMark;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getQuestionMark() {
                return questionMark;
            }
        }
    }
}
