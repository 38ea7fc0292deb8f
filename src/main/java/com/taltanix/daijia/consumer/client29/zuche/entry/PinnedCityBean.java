/*
 * Holds one row of the city list and derives the pinyin spelling and the group letter from the
 * name when they were not set. getHeadChar builds on getName_en, which runs pinyin4j over each
 * character once and keeps the result.
 */
package com.taltanix.daijia.consumer.client29.zuche.entry;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 城市列表的一项: type为0时是城市, 为1时是首字母标题
 */
public class PinnedCityBean {

    private String name;
    private String name_en;
    private String headChar;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 大写拼音, 没有设置时由name转换, 如"北京市"为"BEIJINGSHI"
     */
    public String getName_en() {
        // Computed on first use and then kept, so it reflects the name at that time; a null name
        // gives null.
        if (name_en == null && name != null) {
            name_en = toPinyin(name);
        }
        return name_en;
    }

    /**
     * 分组字母, 没有设置时取拼音首字母, 不是字母时为"#"
     */
    public String getHeadChar() {
        if (headChar == null) {
            String en = getName_en();
            // Only A to Z counts as a letter, so a name that starts with a digit, an empty name
            // and a null name all go under "#".
            if (en != null && en.length() > 0 && en.charAt(0) >= 'A' && en.charAt(0) <= 'Z') {
                headChar = en.substring(0, 1);
            } else {
                headChar = "#";
            }
        }
        return headChar;
    }

    public void setHeadChar(String headChar) {
        this.headChar = headChar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private static String toPinyin(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so after upper-casing the letters stay within A to Z.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyins = null;
            try {
                // A character with several readings returns them all, and only the first is used.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // Characters without a reading, and any character hit by a format exception, are
                // kept as themselves in upper case, e.g. "a" becomes "A".
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
