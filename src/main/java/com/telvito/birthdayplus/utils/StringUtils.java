/*
 * Static text helpers covering several areas. They check for blank and empty strings and test
 * patterns for email, mainland mobile numbers, digits and emoji. They also normalise phone
 * numbers, parse birthdays into BirthData, format numbers and dates, add link markup, and build
 * auth strings through DeviceAuth, Base64Util and StringCipher. No state is kept, and every regex
 * is compiled on each call. Several later members delegate to earlier ones; for example,
 * isPhoneNumber and formatPhone both go through normalizePhone.
 */
package com.telvito.birthdayplus.utils;

import android.text.TextUtils;

import com.telvito.birthday.sdk.utils.DeviceAuth;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.BirthData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Returns true at the first char outside the accepted ranges. str must not be null.
     */
    public static boolean hasInvalidXmlChars(String str) {
        int i = 0;
        int length = str.length();
        while (i < length) {
            if (isValidXmlChar(str.charAt(i))) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidXmlChar(char c) {
        return c == 9 || c == 10 || c == 13 || (c >= ' ' && c <= 55295) || ((c >= 57344 && c <= 65533) || (c >= 65536 && c <= 1114111));
    }

    public static boolean isBlank(String str) {
        // Because of trim, a whitespace-only string counts as blank, and so does null.
        if (str == null || str.trim().equals("")) {
            return true;
        }
        return false;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isValidEmail(String email) {
        Pattern p = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
        return p.matcher(email).matches();
    }

    // 校验中国大陆手机号，允许带86前缀和分隔符-
    public static boolean isValidMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        // matches() needs the whole string. An optional +, 0 and 86 prefix may come first, then an
        // 11-digit number starting with 1, split 3-4-4 by optional dashes, e.g.
        // "+86-138-1234-5678".
        Pattern p = Pattern.compile("(?:\\+?0?86)?-?1\\d{2}-?\\d{4}-?\\d{4}$");
        return p.matcher(mobile).matches();
    }

    public static boolean isAllDigits(String str) {
        if (isBlank(str)) return false;
        // isBlank runs first, so the * in the pattern never accepts an empty string. Only ASCII
        // 0–9 pass.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 判断是否包含emoji等非文字类型的字符
     */
    public static boolean containsEmoji(String source) {
        // A high surrogate D83C or D83D followed by a low surrogate covers code points
        // U+1F000–U+1F7FF, and 2600–27FF covers symbols in the basic plane. find() reports a match
        // anywhere in the string. A null source throws.
        String emoji = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]"; // emoji表情正则表达式

        Pattern p = Pattern.compile(emoji);
        Matcher m = p.matcher(source);
        return m.find();

    }

    /**
     * An empty or null string returns true.
     */
    public static boolean isNumericOrEmpty(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        // Only ASCII digits pass; signs, spaces and decimal points fail.
        return str == null || pattern.matcher(str).matches();
    }

    public static String join(final List<?> lst, final String delim) {
        final StringBuilder sb = new StringBuilder();
        final int size = lst.size();
        for (int i = 0; i < size; i++) {
            // String.valueOf turns a null element into "null". An empty list gives "".
            sb.append(String.valueOf(lst.get(i)));
            if (i < size - 1) {
                sb.append(delim);
            }
        }
        return sb.toString();
    }


    /**
     * 替换结果未被使用，返回原字符串
     */
    public static String linkifyUrls(String normal) {
        //正则表达式
        String regex = "((?:https|http)://\\s*)";
        //替换
        String repStr = "<a href=\"$1\">$1</a>";

        normal.replaceAll(regex, repStr);
        return normal;
    }

    // 提取电话号码中的数字
    public static String extractDigits(String phone) {
        if (isBlank(phone)) {
            return "";
        }
        // Every character that is not a digit is removed.
        return phone.replaceAll("[^0-9]", "");
    }

    public static String formatDate(Date birthday) {
        // Uses the default locale and time zone. A new formatter is made on each call, so none is
        // shared. A null date throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(birthday);
    }

    public static com.telvito.birthdayplus.entity.BirthData parseBirthData(String str) {
        int year = 0, month = 0, day = 0;
        if (str == null) {
            return new com.telvito.birthdayplus.entity.BirthData(year, month, day);
        }
        // Group 1 is an optional year or a lone '-', group 2 is a month that may carry a minus
        // sign, and group 3 is the day. For example, "1990--5-20" gives 1990, -5 and 20, while
        // "3-15" leaves the year at 0.
        String reg = "(?:(\\d+|-)-)?(-?\\d{1,2})-(\\d{1,2})";

        final Pattern compile = Pattern.compile(reg);
        final Matcher matcher = compile.matcher(str);
        if (matcher.matches()) {
            if (matcher.group(1) != null) {
                try {
                    // A lone '-' year fails to parse and leaves year at 0.
                    year = Integer.parseInt(matcher.group(1));
                } catch (Exception ignored) {
                }
            }
            // 月份大于12时换算为负数
            if (matcher.group(2) != null) {
                try {
                    month = Integer.parseInt(matcher.group(2));
                    if (month > 12) {
                        // For example, 13 becomes -1 and 24 becomes -12. 25 becomes -13, which the
                        // range check below rejects.
                        month = 12 - month;
                    }
                } catch (Exception ignored) {
                }
            }
            if (matcher.group(3) != null) {
                try {
                    day = Integer.parseInt(matcher.group(3));
                } catch (Exception ignored) {
                }
            }
        }

        // Also reached when the string does not match, since all three values stay 0.
        if (month == 0 || day == 0) {
            return new com.telvito.birthdayplus.entity.BirthData(0, 0, 0);
        }
        if (month < -12 || month > 12 || day > 31 || day < 0) {
            return new com.telvito.birthdayplus.entity.BirthData(0, 0, 0);
        }
        // A missing or out-of-range year becomes 0 and the month loses its sign, so "1800--5-20"
        // gives (0, 5, 20).
        if (year == 0 || year > 2049 || year < 1902) {
            return new com.telvito.birthdayplus.entity.BirthData(0, Math.abs(month), day);
        }
        return new com.telvito.birthdayplus.entity.BirthData(year, month, day);
    }

    //两位小数的格式化
    public static String formatTwoDecimals(double value) {
        // Short-circuits zero. This includes -0.0, which compares equal to 0 but would otherwise
        // format with a minus sign.
        if (value == 0) {
            return "0.00";
        }
        // DecimalFormat rounds half-even and uses the default locale's decimal separator, so 0.125
        // gives "0.12".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(value);
    }

    public static String normalizePhone(final String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        // Dashes, spaces and parentheses are removed before matching, so "+86 (138) 1234-5678"
        // becomes "+8613812345678" and yields "13812345678". The optional prefixes are + or 0 with
        // 86, then 17951. What remains must be exactly 11 digits starting with 1.
        final String fixed = origin.replaceAll("-", "").replace(" ", "").replace("(", "").replace(")", "");
        String reg = "^(?:\\+?0?86)?(?:17951)?(1\\d{10})$";
        final Pattern compile = Pattern.compile(reg);
        final Matcher matcher = compile.matcher(fixed);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    public static String ellipsize(int len, String origin) {
        // Null and blank input come back unchanged. The cut is counted in chars and "..." is added
        // after it, so (3, "abcdef") gives "abc...".
        if (isBlank(origin) || origin.length() <= len) {
            return origin;
        }
        return origin.substring(0, len) + "...";
    }

    public static String encodeDeviceAuth(final String time) {
        // Returns "" unless AppConfig.isNonIntelCpu() is true, before the time and context are
        // checked.
        if (!AppConfig.isNonIntelCpu()) {
            return "";
        }

        if (time == null || MyApplication.getInstance().getApplicationContext() == null) {
            return "";
        }

        byte[] magic = DeviceAuth.getMagicString(MyApplication.getInstance().getApplicationContext(), time);
        // If DeviceAuth yields null, encode returns null rather than "".
        return Base64Util.encode(magic);
    }

    public static String buildToken(int timestamp) {
        // The timestamp is placed between fixed text, and the result passes through
        // StringCipher.md5 twice.
        final String psd = "TOKEN_PREFIX@" + timestamp + "&TOKEN_SECRET_PLACEHOLDER";
        return StringCipher.md5(StringCipher.md5(psd));
    }

    // ---- members called by screens that imported this class under other packages ----

    public static boolean isEmpty(String str) {
        // Unlike isBlank, this does not trim, so " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** Not blank: null, empty and whitespace-only strings are not valid. */
    public static boolean isValid(String str) {
        return isNotBlank(str);
    }

    /** A mainland mobile number, with or without +86 and separators. */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(normalizePhone(phone));
    }

    /** The 11-digit mobile number without prefix and separators, or "" if there is none. */
    public static String formatPhone(String phone) {
        return normalizePhone(phone);
    }

    /** A decimal number such as "12", "-3.5" or "0.25". */
    public static boolean isNumber(String str) {
        // Trims first, then accepts an optional minus, digits, and an optional fraction with at
        // least one digit. "+1", ".5" and "1." fail.
        return str != null && str.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String formatMoney(double value) {
        return formatTwoDecimals(value);
    }

    /** Up to two decimals without trailing zeros: 12.50 gives "12.5", 3.00 gives "3". */
    public static String formatNumber(double value) {
        // Rounds half-even to at most two decimals.
        return new DecimalFormat("0.##").format(value);
    }

    /** The text with http(s) addresses turned into links; line breaks are kept. */
    public static CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        // Escaping runs first, so any markup in the text is shown literally, while the anchors
        // added afterwards stay live. A URL ends at whitespace or '<'. Newlines become <br/>
        // because HTML collapses them.
        String html = android.text.TextUtils.htmlEncode(text)
                .replaceAll("(https?://[^\\s<]+)", "<a href=\"$1\">$1</a>")
                .replace("\n", "<br/>");
        return android.text.Html.fromHtml(html);
    }
}
