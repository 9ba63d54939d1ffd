package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The server's details of one case (task), with its pictures and note history.
 */
public class CaseDateilsBean {
    public String sts;
    public String taskId;
    public String caseNumber;
    /** The insured car's plate. */
    public String bdCarNumber;
    /** "0" 标的 / "1" 人伤 / "2" 物损 */
    public String caseType;
    /** "0" image / "1" video assessment. */
    public String taskType;
    public String address;
    public String accident;
    public String caseTime;
    public String uploadTime;
    public String seatUserId;
    public String seatUserName;
    public String seatUserContact;
    public String licensePersonName;
    public String licensePersonPhone;
    public String taskMoney;
    public String estimateMoney;
    public String brandId;
    public String brandName;
    public String rangeId;
    public String accidentType;
    public String accidentName;
    public String compensationType;
    public String compensationName;
    /** "0" not urgent, "1" urgent. */
    public String urgentFlag;
    /** yyyy-MM-dd */
    public String deliveryTime;
    public String deliverySurplusDay;
    public String lossAssessmentFlag;
    public String caseMoneyStatus;
    /** "1": no image assessment. */
    public String infoVideoSwitch;
    /** "1": the case was returned. */
    public String taskReturnStatus;
    /** "2": the case carries zbInfo. */
    public String taskStatus;
    public String zbInfo;
    public String currWorkNode;
    public DescribeBean describe;
    public List<ImageListBean> imageList;

    /** The note history. */
    public static class DescribeBean implements Serializable {
        public List<CdrlBean> cdrl;
    }

    /** One note: who wrote it and what. */
    public static class CdrlBean implements Serializable {
        public String uName;
        public String uMsg;
    }

    /** One picture of the case on the server. */
    public static class ImageListBean implements Parcelable {
        public String fileUrl;

        public ImageListBean() {
        }

        protected ImageListBean(Parcel in) {
            fileUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
            @Override
            public ImageListBean createFromParcel(Parcel in) {
                return new ImageListBean(in);
            }

            @Override
            public ImageListBean[] newArray(int size) {
                return new ImageListBean[size];
            }
        };
    }
}
