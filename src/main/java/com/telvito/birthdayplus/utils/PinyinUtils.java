/*
 * Converts Chinese characters to tone-free pinyin through the pinyin4j library. getPinyinInitial
 * and toPinyin both take only the first reading the library lists, so a character with several
 * readings always uses that one. getInitialLetter builds on getPinyinInitial, and
 * startsWithChinese uses the same U+4E00–U+9FA5 range test as toPinyin.
 */
package com.telvito.birthdayplus.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 将字符转化为汉语拼音首字母,小写
     */
    public static String getPinyinInitial(char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);         //拼音样式
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);   //特殊拼音
        String[] array = null;
        try {
            array = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // After a format error, array stays null and the method returns null.
            e.printStackTrace();
        }
        // Non-Chinese chars yield null (or, for Latin letters, an empty array) here, so callers can fall back to the raw char.
        if (array == null || array.length == 0) {
            return null;
        }
        // Takes the first letter of the first reading. With tones stripped, a reading "zhong"
        // gives "z".
        return array[0].substring(0, 1);
    }

    /**
     * 将字符串转化为汉语拼音
     */
    public static String toPinyin(String str) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        char[] chars = str.toCharArray();    //转为单个字符
        if (chars == null) {
            return "";
        }
        String[] pinyin = new String[chars.length];
        String pinyingStr = "";

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);             //小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);         //无音标
        format.setVCharType(HanyuPinyinVCharType.WITH_V);             //u显示为v
        try {
            for (char aChar : chars) {
                // Only chars in U+4E00–U+9FA5 are converted, and all other chars are copied
                // unchanged. For example, "A1" followed by a character read "li" gives "A1li".
                if (Character.toString(aChar).matches("[\\u4E00-\\u9FA5]+")) {    //如果是中文
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(aChar, format);
                    // A single character without a reading makes the whole method return the input
                    // unchanged, dropping any pinyin built so far.
                    if (pinyin == null) {
                        return str;
                    }
                    pinyingStr += pinyin[0];
                } else {
                    pinyingStr += Character.toString(aChar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // After a format error, the partly built string is returned.
            e.printStackTrace();
        }
        return pinyingStr;
    }

    /**
     * 获取首字母
     */
    public static String getInitialLetter(String str) {
        StringBuilder stringBuilder = new StringBuilder();

        // str must not be null. Each char is replaced by its pinyin initial, or kept as it is when
        // no initial is found.
        for (int i = 0; i < str.length(); i++) {
            char singleStr = str.charAt(i);
            String pinyin = getPinyinInitial(singleStr);

            if (pinyin == null) {
                stringBuilder.append(str.charAt(i));
            } else {
                stringBuilder.append(pinyin);
            }
        }

        // When the trimmed result has more than one char, only the first char is returned;
        // otherwise the whole result is returned, so "" stays "".
        if (stringBuilder.toString().trim().length() > 1)
            return stringBuilder.toString().substring(0, 1);
        else
            return stringBuilder.toString();
    }

    /**
     * 判断字符串是否是以汉字开头
     */
    public static boolean startsWithChinese(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        // Only the first char is tested, so a leading space gives false even when Chinese follows
        // it.
        str = str.substring(0, 1);
        if (str.matches("[\\u4E00-\\u9FA5]+")) {
            return true;
        }
        return false;
    }
}
