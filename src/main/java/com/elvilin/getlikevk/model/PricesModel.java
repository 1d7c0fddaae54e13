package com.elvilin.getlikevk.model;

/**
 * Price table held entirely as text. Each value must be parsed before arithmetic; for example
 * Double.parseDouble("1.5") gives 1.5. A value that was never set stays null, and the parse
 * methods reject it.
 */
public class PricesModel {

    /**
     * Fields come in role and platform pairs. Customer prices without a suffix sit beside an _IOS
     * variant, while employer prices end in _VK or _IOS. So THIRD_DAY_PRICE_CUSTOMER pairs with
     * THIRD_DAY_PRICE_EMPLOYER_VK, not with an unsuffixed employer field.
     */
    private String THIRD_DAY_PRICE_EMPLOYER_IOS;

    private String REVIEW_PRICE_CUSTOMER;

    private String THIRD_DAY_PRICE_EMPLOYER_VK;

    private String GOOD_REVIEW_TOP_EMPLOYER_IOS;

    private String THIRD_DAY_PRICE_CUSTOMER_IOS;

    private String THIRD_DAY_PRICE_CUSTOMER;

    /**
     * PROCENT_FOR_REFERAL is the only value with neither a role nor a platform variant.
     */
    private String PROCENT_FOR_REFERAL;

    private String GOOD_REVIEW_TOP_EMPLOYER_VK;

    private String REVIEW_PRICE_CUSTOMER_IOS;

    private String REVIEW_PRICE_EMPLOYER_IOS;

    private String GOOD_REVIEW_TOP_CUSTOMER;

    private String GOOD_REVIEW_TOP_CUSTOMER_IOS;

    /**
     * Four minimum prices: MINIMAL_PRICE_CUSTOMER, MINIMAL_PRICE_CUSTOMER_IOS,
     * MINIMAL_PRICE_EMPLOYER_VK and MINIMAL_PRICE_EMPLOYER_IOS. Choosing one needs both the role
     * and the platform.
     */
    private String MINIMAL_PRICE_CUSTOMER;

    private String MINIMAL_PRICE_EMPLOYER_VK;

    private String REVIEW_PRICE_EMPLOYER_VK;

    private String MINIMAL_PRICE_EMPLOYER_IOS;

    private String MINIMAL_PRICE_CUSTOMER_IOS;

    /**
     * Getters return the stored string unchanged, with no default, trimming or validation.
     */
    public String getTHIRD_DAY_PRICE_EMPLOYER_IOS() {
        return THIRD_DAY_PRICE_EMPLOYER_IOS;
    }

    public void setTHIRD_DAY_PRICE_EMPLOYER_IOS(String THIRD_DAY_PRICE_EMPLOYER_IOS) {
        this.THIRD_DAY_PRICE_EMPLOYER_IOS = THIRD_DAY_PRICE_EMPLOYER_IOS;
    }

    public String getREVIEW_PRICE_CUSTOMER() {
        return REVIEW_PRICE_CUSTOMER;
    }

    public void setREVIEW_PRICE_CUSTOMER(String REVIEW_PRICE_CUSTOMER) {
        this.REVIEW_PRICE_CUSTOMER = REVIEW_PRICE_CUSTOMER;
    }

    public String getTHIRD_DAY_PRICE_EMPLOYER_VK() {
        return THIRD_DAY_PRICE_EMPLOYER_VK;
    }

    public void setTHIRD_DAY_PRICE_EMPLOYER_VK(String THIRD_DAY_PRICE_EMPLOYER_VK) {
        this.THIRD_DAY_PRICE_EMPLOYER_VK = THIRD_DAY_PRICE_EMPLOYER_VK;
    }

    public String getGOOD_REVIEW_TOP_EMPLOYER_IOS() {
        return GOOD_REVIEW_TOP_EMPLOYER_IOS;
    }

    public void setGOOD_REVIEW_TOP_EMPLOYER_IOS(String GOOD_REVIEW_TOP_EMPLOYER_IOS) {
        this.GOOD_REVIEW_TOP_EMPLOYER_IOS = GOOD_REVIEW_TOP_EMPLOYER_IOS;
    }

    public String getTHIRD_DAY_PRICE_CUSTOMER_IOS() {
        return THIRD_DAY_PRICE_CUSTOMER_IOS;
    }

    public void setTHIRD_DAY_PRICE_CUSTOMER_IOS(String THIRD_DAY_PRICE_CUSTOMER_IOS) {
        this.THIRD_DAY_PRICE_CUSTOMER_IOS = THIRD_DAY_PRICE_CUSTOMER_IOS;
    }

    public String getTHIRD_DAY_PRICE_CUSTOMER() {
        return THIRD_DAY_PRICE_CUSTOMER;
    }

    public void setTHIRD_DAY_PRICE_CUSTOMER(String THIRD_DAY_PRICE_CUSTOMER) {
        this.THIRD_DAY_PRICE_CUSTOMER = THIRD_DAY_PRICE_CUSTOMER;
    }

    public String getPROCENT_FOR_REFERAL() {
        return PROCENT_FOR_REFERAL;
    }

    public void setPROCENT_FOR_REFERAL(String PROCENT_FOR_REFERAL) {
        this.PROCENT_FOR_REFERAL = PROCENT_FOR_REFERAL;
    }

    public String getGOOD_REVIEW_TOP_EMPLOYER_VK() {
        return GOOD_REVIEW_TOP_EMPLOYER_VK;
    }

    public void setGOOD_REVIEW_TOP_EMPLOYER_VK(String GOOD_REVIEW_TOP_EMPLOYER_VK) {
        this.GOOD_REVIEW_TOP_EMPLOYER_VK = GOOD_REVIEW_TOP_EMPLOYER_VK;
    }

    public String getREVIEW_PRICE_CUSTOMER_IOS() {
        return REVIEW_PRICE_CUSTOMER_IOS;
    }

    public void setREVIEW_PRICE_CUSTOMER_IOS(String REVIEW_PRICE_CUSTOMER_IOS) {
        this.REVIEW_PRICE_CUSTOMER_IOS = REVIEW_PRICE_CUSTOMER_IOS;
    }

    public String getREVIEW_PRICE_EMPLOYER_IOS() {
        return REVIEW_PRICE_EMPLOYER_IOS;
    }

    public void setREVIEW_PRICE_EMPLOYER_IOS(String REVIEW_PRICE_EMPLOYER_IOS) {
        this.REVIEW_PRICE_EMPLOYER_IOS = REVIEW_PRICE_EMPLOYER_IOS;
    }

    public String getGOOD_REVIEW_TOP_CUSTOMER() {
        return GOOD_REVIEW_TOP_CUSTOMER;
    }

    public void setGOOD_REVIEW_TOP_CUSTOMER(String GOOD_REVIEW_TOP_CUSTOMER) {
        this.GOOD_REVIEW_TOP_CUSTOMER = GOOD_REVIEW_TOP_CUSTOMER;
    }

    public String getGOOD_REVIEW_TOP_CUSTOMER_IOS() {
        return GOOD_REVIEW_TOP_CUSTOMER_IOS;
    }

    public void setGOOD_REVIEW_TOP_CUSTOMER_IOS(String GOOD_REVIEW_TOP_CUSTOMER_IOS) {
        this.GOOD_REVIEW_TOP_CUSTOMER_IOS = GOOD_REVIEW_TOP_CUSTOMER_IOS;
    }

    public String getMINIMAL_PRICE_CUSTOMER() {
        return MINIMAL_PRICE_CUSTOMER;
    }

    public void setMINIMAL_PRICE_CUSTOMER(String MINIMAL_PRICE_CUSTOMER) {
        this.MINIMAL_PRICE_CUSTOMER = MINIMAL_PRICE_CUSTOMER;
    }

    public String getMINIMAL_PRICE_EMPLOYER_VK() {
        return MINIMAL_PRICE_EMPLOYER_VK;
    }

    public void setMINIMAL_PRICE_EMPLOYER_VK(String MINIMAL_PRICE_EMPLOYER_VK) {
        this.MINIMAL_PRICE_EMPLOYER_VK = MINIMAL_PRICE_EMPLOYER_VK;
    }

    public String getREVIEW_PRICE_EMPLOYER_VK() {
        return REVIEW_PRICE_EMPLOYER_VK;
    }

    public void setREVIEW_PRICE_EMPLOYER_VK(String REVIEW_PRICE_EMPLOYER_VK) {
        this.REVIEW_PRICE_EMPLOYER_VK = REVIEW_PRICE_EMPLOYER_VK;
    }

    public String getMINIMAL_PRICE_EMPLOYER_IOS() {
        return MINIMAL_PRICE_EMPLOYER_IOS;
    }

    public void setMINIMAL_PRICE_EMPLOYER_IOS(String MINIMAL_PRICE_EMPLOYER_IOS) {
        this.MINIMAL_PRICE_EMPLOYER_IOS = MINIMAL_PRICE_EMPLOYER_IOS;
    }

    public String getMINIMAL_PRICE_CUSTOMER_IOS() {
        return MINIMAL_PRICE_CUSTOMER_IOS;
    }

    public void setMINIMAL_PRICE_CUSTOMER_IOS(String MINIMAL_PRICE_CUSTOMER_IOS) {
        this.MINIMAL_PRICE_CUSTOMER_IOS = MINIMAL_PRICE_CUSTOMER_IOS;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields under the "ClassPojo" label, so a new field appears here only
        // if added by hand.
        return "ClassPojo [THIRD_DAY_PRICE_EMPLOYER_IOS = " + THIRD_DAY_PRICE_EMPLOYER_IOS + ", REVIEW_PRICE_CUSTOMER = " + REVIEW_PRICE_CUSTOMER + ", THIRD_DAY_PRICE_EMPLOYER_VK = " + THIRD_DAY_PRICE_EMPLOYER_VK + ", GOOD_REVIEW_TOP_EMPLOYER_IOS = " + GOOD_REVIEW_TOP_EMPLOYER_IOS + ", THIRD_DAY_PRICE_CUSTOMER_IOS = " + THIRD_DAY_PRICE_CUSTOMER_IOS + ", THIRD_DAY_PRICE_CUSTOMER = " + THIRD_DAY_PRICE_CUSTOMER + ", PROCENT_FOR_REFERAL = " + PROCENT_FOR_REFERAL + ", GOOD_REVIEW_TOP_EMPLOYER_VK = " + GOOD_REVIEW_TOP_EMPLOYER_VK + ", REVIEW_PRICE_CUSTOMER_IOS = " + REVIEW_PRICE_CUSTOMER_IOS + ", REVIEW_PRICE_EMPLOYER_IOS = " + REVIEW_PRICE_EMPLOYER_IOS + ", GOOD_REVIEW_TOP_CUSTOMER = " + GOOD_REVIEW_TOP_CUSTOMER + ", GOOD_REVIEW_TOP_CUSTOMER_IOS = " + GOOD_REVIEW_TOP_CUSTOMER_IOS + ", MINIMAL_PRICE_CUSTOMER = " + MINIMAL_PRICE_CUSTOMER + ", MINIMAL_PRICE_EMPLOYER_VK = " + MINIMAL_PRICE_EMPLOYER_VK + ", REVIEW_PRICE_EMPLOYER_VK = " + REVIEW_PRICE_EMPLOYER_VK + ", MINIMAL_PRICE_EMPLOYER_IOS = " + MINIMAL_PRICE_EMPLOYER_IOS + ", MINIMAL_PRICE_CUSTOMER_IOS = " + MINIMAL_PRICE_CUSTOMER_IOS + "]";
    }
}
