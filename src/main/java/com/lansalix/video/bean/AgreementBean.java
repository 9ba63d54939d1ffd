/*
 * Carries eleven case and user strings between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the fields in the same fixed order, and CREATOR rebuilds instances
 * from that stream.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The case data the agreement page (EasyAgWebActivity) puts in its URL.
 */
public class AgreementBean implements Parcelable {
    public String caseType;
    public String carCode;
    public String reportNo;
    public String disposeSertId;
    public String accident;
    public String accidentTime;
    public String licensePersonPhone;
    public String repairSite;
    public String userId;
    public String userName;
    public String token;

    /**
     * Empty constructor for filling the public fields one at a time before parcelling.
     */
    public AgreementBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding or moving a field means changing
     * both sides, or every later field receives the wrong value.
     */
    protected AgreementBean(Parcel in) {
        caseType = in.readString();
        carCode = in.readString();
        reportNo = in.readString();
        disposeSertId = in.readString();
        accident = in.readString();
        accidentTime = in.readString();
        licensePersonPhone = in.readString();
        repairSite = in.readString();
        userId = in.readString();
        userName = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caseType);
        dest.writeString(carCode);
        dest.writeString(reportNo);
        dest.writeString(disposeSertId);
        dest.writeString(accident);
        dest.writeString(accidentTime);
        dest.writeString(licensePersonPhone);
        dest.writeString(repairSite);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<AgreementBean> CREATOR = new Creator<AgreementBean>() {
        @Override
        public AgreementBean createFromParcel(Parcel in) {
            return new AgreementBean(in);
        }

        @Override
        public AgreementBean[] newArray(int size) {
            return new AgreementBean[size];
        }
    };
}
