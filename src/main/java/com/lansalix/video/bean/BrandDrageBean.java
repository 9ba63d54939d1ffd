package com.lansalix.video.bean;

import java.util.List;

/**
 * The brands (with their ranges) the server offers for image assessment.
 */
public class BrandDrageBean {
    public String sts;
    public List<BrandNameListBean> brandNameList;

    /** One brand. */
    public static class BrandNameListBean {
        public String brandId;
        public String brandName;
        public String rangeId;
        /** The estimate limit, a whole number. */
        public String pictureRule;
    }
}
