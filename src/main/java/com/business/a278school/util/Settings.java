/*
 * Turns two stored preferences into numbers: a difficulty level and an ordered list of detection
 * actions. The single constant INSTANCE holds no state, and each call reads the preferences again.
 */
package com.business.a278school.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.business.a278school.R;

public enum Settings {
    INSTANCE;

    /**
     * Matches the stored "comlexity" string against the easy, normal, hard and hell resource
     * strings, giving 1 to 4. If nothing is stored, the normal string is the default and the
     * result is 2; any other text gives -1.
     */
    public int getDifficulty(Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        String difficultyString = p.getString("comlexity", context.getString(R.string.normal));
        return context.getString(R.string.easy).equals(difficultyString) ? 1
                : context.getString(R.string.normal).equals(difficultyString) ? 2
                : context.getString(R.string.hard).equals(difficultyString) ? 3
                : context.getString(R.string.hell).equals(difficultyString) ? 4 : -1;
    }

    /**
     * Splits the "detectList" value on runs of whitespace and maps each token in stored order:
     * blink to 0, mouth to 1, yaw to 2 and nod to 3. A token that matches none of the four
     * resource strings leaves its slot at Java's default of 0.
     */
    public int[] getSequencesInt(Context context) {

        SharedPreferences p = context.getSharedPreferences("detectList", Context.MODE_PRIVATE);
        String sequencesString = p.getString("detectList", "BLINK MOUTH NOD YAW");
        String[] sequencesStrings = sequencesString.split("\\s+");
        int[] sequences = new int[sequencesStrings.length];
        for (int index = 0; index < sequencesStrings.length; ++index) {
            if (context.getString(R.string.blink).equals(sequencesStrings[index])) {
                sequences[index] = 0;
            } else if (context.getString(R.string.mouth).equals(sequencesStrings[index])) {
                sequences[index] = 1;
            } else if (context.getString(R.string.yaw).equals(sequencesStrings[index])) {
                sequences[index] = 2;
            } else if (context.getString(R.string.nod).equals(sequencesStrings[index])) {
                sequences[index] = 3;
            }
        }

        return sequences;
    }



}
