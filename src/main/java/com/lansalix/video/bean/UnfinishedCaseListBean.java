/*
 * Models a list of cases, with the server's status and message, plus one Parcelable case record
 * used both for listed cases and for saved drafts. CaseListBean parcels thirty-one strings in
 * declaration order, then its note history through Java serialization, then its pictures as a
 * typed list of ItemImage. The list holder itself does not implement Parcelable; only CaseListBean
 * does.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A list of cases: the server's case lists and the user's saved drafts.
 */
public class UnfinishedCaseListBean {
    /** The server's answer: "0" ok, else msg says why. */
    public String sts;
    public String msg;
    /**
     * Each entry can be parcelled on its own; the holder around them cannot.
     */
    public List<CaseListBean> caseList;

    /** One case as listed, or a draft; passed between the case screens. */
    public static class CaseListBean implements Parcelable {
        public String taskId;
        public String caseNumber;
        public String carNumber;
        public String feeCarNumber;
        public String caseType;
        /** "0" image / "1" video assessment. */
        public String dsType;
        public String address;
        public String accident;
        public String accidentTime;
        public String caseDesc;
        public String seatUserId;
        public String seatUserName;
        public String licensePersonName;
        public String licensePersonPhone;
        public String feePhone;
        public String estimateMoney;
        public String brandId;
        public String brandName;
        public String rangeId;
        public String accidentType;
        public String accidentName;
        public String compensationType;
        public String compensationName;
        public String urgentFlag;
        public String deliveryTime;
        public String lossAssessmentFlag;
        public String caseMoneyStatus;
        public String userDistances;
        public String taskReturnStatus;
        public String taskStatus;
        public String zbInfo;
        /**
         * Parcelled through Serializable, which is why DescribeBean and CdrlBean implement it.
         */
        public CaseDateilsBean.DescribeBean describe;
        /** A draft's pictures. */
        public List<ImageFloder.ItemImage> myImageList;

        /**
         * Empty constructor for filling a case or draft one field at a time.
         */
        public CaseListBean() {
        }

        /**
         * Reads in writeToParcel's order: the 31 strings, then describe, then myImageList. A field
         * out of place shifts every later value.
         */
        protected CaseListBean(Parcel in) {
            taskId = in.readString();
            caseNumber = in.readString();
            carNumber = in.readString();
            feeCarNumber = in.readString();
            caseType = in.readString();
            dsType = in.readString();
            address = in.readString();
            accident = in.readString();
            accidentTime = in.readString();
            caseDesc = in.readString();
            seatUserId = in.readString();
            seatUserName = in.readString();
            licensePersonName = in.readString();
            licensePersonPhone = in.readString();
            feePhone = in.readString();
            estimateMoney = in.readString();
            brandId = in.readString();
            brandName = in.readString();
            rangeId = in.readString();
            accidentType = in.readString();
            accidentName = in.readString();
            compensationType = in.readString();
            compensationName = in.readString();
            urgentFlag = in.readString();
            deliveryTime = in.readString();
            lossAssessmentFlag = in.readString();
            caseMoneyStatus = in.readString();
            userDistances = in.readString();
            taskReturnStatus = in.readString();
            taskStatus = in.readString();
            zbInfo = in.readString();
            // readSerializable returns Object, so the cast must match what writeSerializable
            // stored; a null describe reads back as null.
            describe = (CaseDateilsBean.DescribeBean) in.readSerializable();
            // A draft written with a null picture list comes back null rather than empty.
            myImageList = in.createTypedArrayList(ImageFloder.ItemImage.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads, so the two must change together.
            dest.writeString(taskId);
            dest.writeString(caseNumber);
            dest.writeString(carNumber);
            dest.writeString(feeCarNumber);
            dest.writeString(caseType);
            dest.writeString(dsType);
            dest.writeString(address);
            dest.writeString(accident);
            dest.writeString(accidentTime);
            dest.writeString(caseDesc);
            dest.writeString(seatUserId);
            dest.writeString(seatUserName);
            dest.writeString(licensePersonName);
            dest.writeString(licensePersonPhone);
            dest.writeString(feePhone);
            dest.writeString(estimateMoney);
            dest.writeString(brandId);
            dest.writeString(brandName);
            dest.writeString(rangeId);
            dest.writeString(accidentType);
            dest.writeString(accidentName);
            dest.writeString(compensationType);
            dest.writeString(compensationName);
            dest.writeString(urgentFlag);
            dest.writeString(deliveryTime);
            dest.writeString(lossAssessmentFlag);
            dest.writeString(caseMoneyStatus);
            dest.writeString(userDistances);
            dest.writeString(taskReturnStatus);
            dest.writeString(taskStatus);
            dest.writeString(zbInfo);
            // Serializes the whole note history, including every CdrlBean in cdrl.
            dest.writeSerializable(describe);
            // Each picture is written through ItemImage.writeToParcel, so its layout must match
            // ItemImage.CREATOR.
            dest.writeTypedList(myImageList);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        /**
         * Lets the framework rebuild a case from a parcel and create CaseListBean arrays.
         */
        public static final Creator<CaseListBean> CREATOR = new Creator<CaseListBean>() {
            @Override
            public CaseListBean createFromParcel(Parcel in) {
                return new CaseListBean(in);
            }

            @Override
            public CaseListBean[] newArray(int size) {
                return new CaseListBean[size];
            }
        };
    }
}
