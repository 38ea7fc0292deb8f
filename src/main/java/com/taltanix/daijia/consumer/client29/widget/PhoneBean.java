package com.taltanix.daijia.consumer.client29.widget;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 分组列表的一行（品牌）：名字、名字拼音首字母（name_en，用于排序）、分组字母 headChar、
 * 行类型 type（0 内容，1 分组标题）。setName 同时算出 name_en 和 headChar。
 */
public class PhoneBean {

    /**
     * GB2312 一级汉字按拼音排列，各声母第一个字的区位码（A B C D E F G H J K L M N O P Q R S T W X Y Z）
     */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private String city_id;
    private String name;
    private String name_en;
    private String headChar;
    private int type;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.name_en = getInitials(name);
        this.headChar = name_en.length() > 0 && name_en.charAt(0) >= 'A' && name_en.charAt(0) <= 'Z'
                ? name_en.substring(0, 1) : "#";
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getHeadChar() {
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

    /**
     * 每个字取拼音首字母（大写），字母数字原样大写，其他字符为 #
     */
    static String getInitials(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        Charset gb2312 = Charset.forName("GB2312");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                sb.append(Character.isLetterOrDigit(c) ? String.valueOf(c).toUpperCase(Locale.US) : "#");
                continue;
            }
            byte[] bytes = String.valueOf(c).getBytes(gb2312);
            char initial = '#';
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xFF) - 160) * 100 + ((bytes[1] & 0xFF) - 160);
                for (int k = 0; k < INITIALS.length; k++) {
                    if (code >= SEC_POS[k] && code < SEC_POS[k + 1]) {
                        initial = INITIALS[k];
                        break;
                    }
                }
            }
            sb.append(initial);
        }
        return sb.toString();
    }
}
