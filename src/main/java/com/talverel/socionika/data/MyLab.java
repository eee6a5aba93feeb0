/*
 * Builds, once per process, the catalogue of type records and the shared lookup arrays that the
 * rest of the app reads, all taken from string and drawable resources. The first get call runs the
 * private constructor, which reads parallel resource arrays and pairs them by index into TIM
 * objects. Later calls return the same instance and ignore their context. The getters hand out the
 * stored list and arrays themselves, so every caller shares one mutable copy.
 */
package com.talverel.socionika.data;

import android.content.Context;
import android.content.res.Resources;

import com.talverel.socionika.R;

import java.util.ArrayList;

public class MyLab {

    /**
     * Filled only by the constructor with one record per entry of DataClass.TIM_IMAGES plus one
     * extra record, so its size is TIM_IMAGES.length + 1.
     */
    private ArrayList<TIM> mTIMS = new ArrayList<>();
    private int[] mFunctionImages;
    private String[] mRelations;
    private String[] mFunctionDescription;
    private String[] mFunctionImagesDescription;


    /**
     * Stays null until the first get call and is never reset here.
     */
    private static MyLab sMyLab;

    /**
     * Only the first caller's context is used, and only to read resources; the instance keeps no
     * reference to it.
     */
    public static MyLab get(Context context) {
        if (sMyLab == null) sMyLab = new MyLab(context);
        return sMyLab;
    }

    /**
     * Every resource array is indexed by the loop counter, so each must hold at least
     * DataClass.TIM_IMAGES.length entries, and the six arrays used for the extra record must reach
     * index 16. A shorter array throws ArrayIndexOutOfBoundsException, sMyLab stays null, and the
     * next get call tries again.
     */
    private MyLab(Context context) {
        mFunctionImages = new int[]{
                R.drawable.chi,R.drawable.bl,R.drawable.be,
                R.drawable.chs,R.drawable.che,R.drawable.bs,
                R.drawable.bi,R.drawable.chl
        };

        TIM tim;
        Resources r = context.getResources();

        mRelations = r.getStringArray(R.array.relationsDesc);
        String[] socioClub = r.getStringArray(R.array.socioClub);//массив социоклубов
        String[] temperament = r.getStringArray(R.array.temperament);//массив темпераментов
        String[] quadra = r.getStringArray(R.array.quadra);//массив квадр
        String[] stimulGroups = r.getStringArray(R.array.stimulGroup);//массив групп стимулирования
        String[] descriptions = r.getStringArray(R.array.descriptions);//массив длинных описаний
        String[] shortDescriptions = r.getStringArray(R.array.shortDesc);//массив коротких описаний
        String[] genderRoles = r.getStringArray(R.array.genderRole);//массив ролей по полу
        String[] recomendations = r.getStringArray(R.array.recommendations);//массив рекомендаций
        String[] femaleTypes = r.getStringArray(R.array.femaleTypes);
        String[] maleTypes = r.getStringArray(R.array.maleTypes);   //типы мужчин и женщин
        mFunctionDescription = r.getStringArray(R.array.functionsDescription);
        mFunctionImagesDescription = r.getStringArray(R.array.functionImagesDescr);
        // Row i becomes the function descriptions of the record built at loop index i, so
        // DataClass.TIM_IMAGES may hold no more than these 16 rows.
        String[][] functionTimDescription = new String[][]{
                r.getStringArray(R.array.donKihotFunct), r.getStringArray(R.array.dumaFunct),
                r.getStringArray(R.array.hugoFunct), r.getStringArray(R.array.robFunct),
                r.getStringArray(R.array.gamletFunct), r.getStringArray(R.array.maxFunct),
                r.getStringArray(R.array.jukFunct), r.getStringArray(R.array.esjFunct),
                r.getStringArray(R.array.napFunct), r.getStringArray(R.array.balFunct),
                r.getStringArray(R.array.jackFunct), r.getStringArray(R.array.draiFunct),
                r.getStringArray(R.array.shtirFunct), r.getStringArray(R.array.dostFunct),
                r.getStringArray(R.array.gekFunct), r.getStringArray(R.array.gabFunct)
        };
        String[][] functionFullTimDescription = new String[][]{
                r.getStringArray(R.array.donKihotFullFunct), r.getStringArray(R.array.dumaFullFunct),
                r.getStringArray(R.array.hugoFullFunct), r.getStringArray(R.array.robFullFunct),
                r.getStringArray(R.array.gamletFullFunct), r.getStringArray(R.array.maxFullFunct),
                r.getStringArray(R.array.jukFullFunct), r.getStringArray(R.array.esjFullFunct),
                r.getStringArray(R.array.napFullFunct), r.getStringArray(R.array.balFullFunct),
                r.getStringArray(R.array.jackFullFunct), r.getStringArray(R.array.draiFullFunct),
                r.getStringArray(R.array.shtirFullFunct), r.getStringArray(R.array.dostFullFunct),
                r.getStringArray(R.array.gekFullFunct), r.getStringArray(R.array.gabFullFunct)
        };

        // The loop bound comes from DataClass.TIM_IMAGES, not from any resource array; with 16
        // images, records 0 to 15 take entries 0 to 15 of each array.
        for (int i = 0; i < DataClass.TIM_IMAGES.length; i++) {
            tim = new TIM();
            tim.setImage(DataClass.TIM_IMAGES[i]);
            tim.setSocioClub(socioClub[i]);
            tim.setTemperament(temperament[i]);
            tim.setQuadra(quadra[i]);
            tim.setStimulGroup(stimulGroups[i]);
            tim.setDescription(descriptions[i]);
            tim.setShortDescription(shortDescriptions[i]);
            tim.setRecomendation(recomendations[i]);
            tim.setGenderRole(genderRoles[i]);
            tim.setMales(maleTypes[i]);
            tim.setFemales(femaleTypes[i]);
            tim.setFunctionDescription(functionTimDescription[i]);
            tim.setFunctionFullDescription(functionFullTimDescription[i]);
            mTIMS.add(tim);
        }
        // The extra record gets no image, short description, recommendation, male or female text
        // or function arrays, so for the last list element those getters return 0 or null.
        tim = new TIM();
        //Дополнительная запись с индексом 16
        tim.setSocioClub(socioClub[16]);
        tim.setTemperament(temperament[16]);
        tim.setQuadra(quadra[16]);
        tim.setStimulGroup(stimulGroups[16]);
        tim.setDescription(descriptions[16]);
        tim.setGenderRole(genderRoles[16]);
        mTIMS.add(tim);
    }

    /**
     * Returns the live list, so adding or removing elements changes it for every caller of get.
     */
    public ArrayList<TIM> getTIMS() {
        return mTIMS;
    }

    public String[] getFunctionDescription() {
        return mFunctionDescription;
    }

    public String[] getFunctionImagesDescription() {
        return mFunctionImagesDescription;
    }

    public int[] getFunctionImages() {
        return mFunctionImages;
    }

    public String[] getRelations() {
        return mRelations;
    }
}
