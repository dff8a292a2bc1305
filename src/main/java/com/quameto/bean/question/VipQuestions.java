package com.quameto.bean.question;

import java.util.List;

/**
 * The raw file vip_question: per car group (car, vanBun truck, bus, motorcrycle) and subject, the
 * VIP course question ids. Each outer list entry is a phase, each inner string a chapter's
 * comma-separated web_note ids. certificates holds the qualification certificates, car types 4 to 8
 * in order.
 */
public class VipQuestions {

    private SubjectEntity car;
    private SubjectEntity vanBun;
    private SubjectEntity bus;
    private SubjectEntity motorcrycle;
    private List<SubjectEntity> certificates;

    public SubjectEntity getCar() {
        return car;
    }

    public SubjectEntity getVanBun() {
        return vanBun;
    }

    public SubjectEntity getBus() {
        return bus;
    }

    public SubjectEntity getMotorcrycle() {
        return motorcrycle;
    }

    public List<SubjectEntity> getCertificates() {
        return certificates;
    }

    public static class SubjectEntity {
        private List<List<String>> subjectType1st;
        private List<List<String>> subjectType4th;

        public List<List<String>> getSubjectType1st() {
            return subjectType1st;
        }

        public List<List<String>> getSubjectType4th() {
            return subjectType4th;
        }
    }
}
