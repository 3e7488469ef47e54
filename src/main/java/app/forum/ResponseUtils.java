package app.forum;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.utils.StringUtils;

/**
 * 接口相应工具类
 */
public class ResponseUtils {
    /**
     * True only when the response is non-null and its tag is not blank and equals expectedTag exactly. A
     * null expectedTag gives false.
     */
    public static boolean isMatchingResp(BaseResp baseResp, String expectedTag) {
        return (baseResp == null || !StringUtils.isNotBlank(baseResp.getTag()) || !baseResp.getTag().equals(expectedTag)) ? false : true;
    }
}
