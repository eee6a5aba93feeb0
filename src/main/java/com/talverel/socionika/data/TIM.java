/*
 * Holds the texts, image id and function descriptions of one personality type as a plain record.
 * Getters are public while setters are package-private, so only code in the data package, such as
 * MyLab, can fill or change a record. Every field keeps its default, 0 or null, until its setter
 * runs, and nothing checks that all of them were set.
 */
package com.talverel.socionika.data;

public class TIM {
    /**
     * Drawable resource id; 0 means no image was set.
     */
    private int mImage;
    private String mDescription;
    private String mShortDescription;
    private String mSocioClub;
    private String mTemperament;
    private String mQuadra;
    private String mStimulGroup;
    private String mMales;
    private String mFemales;
    private String mGenderRole;
    private String mRecomendation;
    /**
     * Both arrays are kept by reference: the setter stores the caller's array and the getter
     * returns that same array, so a change made through either side shows up in the other.
     */
    private String[] mFunctionDescription;
    private String[] mFunctionFullDescription;

    public String getDescription() {
        return mDescription;
    }

    void setDescription(String description) {
        mDescription = description;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    void setShortDescription(String shortDescription) {
        mShortDescription = shortDescription;
    }

    public String getSocioClub() {
        return mSocioClub;
    }

    void setSocioClub(String socioClub) {
        mSocioClub = socioClub;
    }

    public String getTemperament() {
        return mTemperament;
    }

    void setTemperament(String temperament) {
        mTemperament = temperament;
    }

    public String getQuadra() {
        return mQuadra;
    }

    void setQuadra(String quadra) {
        mQuadra = quadra;
    }

    public String getStimulGroup() {
        return mStimulGroup;
    }

    void setStimulGroup(String stimulGroup) {
        mStimulGroup = stimulGroup;
    }

    public String getGenderRole() {
        return mGenderRole;
    }

    void setGenderRole(String genderRole) {
        mGenderRole = genderRole;
    }

    public String getMales() {
        return mMales;
    }

    void setMales(String males) {
        mMales = males;
    }

    public String getFemales() {
        return mFemales;
    }

    void setFemales(String females) {
        mFemales = females;
    }

    public String getRecomendation() {
        return mRecomendation;
    }

    void setRecomendation(String recomendation) {
        mRecomendation = recomendation;
    }

    public String[] getFunctionDescription() {
        return mFunctionDescription;
    }

    void setFunctionDescription(String[] functionDescription) {
        mFunctionDescription = functionDescription;
    }

    public String[] getFunctionFullDescription() {
        return mFunctionFullDescription;
    }

    void setFunctionFullDescription(String[] functionFullDescription) {
        mFunctionFullDescription = functionFullDescription;
    }

    public int getImage() {
        return mImage;
    }

    void setImage(int image) {
        mImage = image;
    }
}
