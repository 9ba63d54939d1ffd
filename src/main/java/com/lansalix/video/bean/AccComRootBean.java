package com.lansalix.video.bean;

import java.util.List;

/**
 * The accident types and compensation types the server offers.
 */
public class AccComRootBean {
    private String sts;
    private List<TypeBean> accidentlist;
    private List<TypeBean> compensationlist;

    public String getSts() {
        return sts;
    }

    public List<TypeBean> getAccidentlist() {
        return accidentlist;
    }

    public List<TypeBean> getCompensationlist() {
        return compensationlist;
    }

    /** One type: the text shown and the value sent. */
    public static class TypeBean {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
