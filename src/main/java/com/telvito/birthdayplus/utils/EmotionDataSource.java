package com.telvito.birthdayplus.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotions the emotion panel offers for a map type, as the text each one inserts. The panel
 * shows the faces of the Unicode "Emoticons" block (U+1F600 to U+1F64F) for every type.
 */
public class EmotionDataSource {

    private static final int FIRST_FACE = 0x1F600;
    private static final int LAST_FACE = 0x1F64F;

    public static List<String> getEmotions(int emotionType) {
        List<String> list = new ArrayList<>();
        for (int cp = FIRST_FACE; cp <= LAST_FACE; cp++) {
            list.add(new String(Character.toChars(cp)));
        }
        return list;
    }
}
