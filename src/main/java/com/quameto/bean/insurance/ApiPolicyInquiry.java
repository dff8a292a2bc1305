package com.quameto.bean.insurance;

import com.quameto.bean.api.ApiBase;

import java.util.List;

/**
 * Reply of the mobile /user/baoxian/search call (policy search by phone and SMS code): the
 * phone's car-insurance policies.
 */
public class ApiPolicyInquiry extends ApiBase<List<ApiPolicyInquiry.Policy>> {

    public static class Policy {
        private String policyno;
        private String carno;
        private String company;
        private String startdate;
        private String enddate;

        public String getPolicyno() {
            return policyno;
        }

        public String getCarno() {
            return carno;
        }

        public String getCompany() {
            return company;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getEnddate() {
            return enddate;
        }
    }
}
