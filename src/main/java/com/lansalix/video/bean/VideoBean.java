package com.lansalix.video.bean;

import java.io.Serializable;

/**
 * The JSON the JS side passes to NativeModule (account, case and car data), plus the flags that
 * choose which screen a call opens.
 */
public class VideoBean implements Serializable {
    private String account;
    private String taskId;
    private String caseNumber;
    private String carNumber;
    private String userName;
    private String userContact;
    private String dealerCode;
    private String vin;
    /** "0" 是 / "1" 否, chosen in the menu before a video call. */
    private String lossAssessmentFlag;
    /** true: image assessment screen. */
    private boolean image;
    /** true: case details screen. */
    private boolean idDetail;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserContact() {
        return userContact;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public String getVin() {
        return vin;
    }

    public String getLossAssessmentFlag() {
        return lossAssessmentFlag;
    }

    public void setLossAssessmentFlag(String lossAssessmentFlag) {
        this.lossAssessmentFlag = lossAssessmentFlag;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public boolean isIdDetail() {
        return idDetail;
    }

    public void setIdDetail(boolean idDetail) {
        this.idDetail = idDetail;
    }
}
