package app.forum;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.utils.StringUtils;

/**
 * 接口相应工具类
 */
public class ResponseUtils {
    /**
     * True only when the response is non-null and its tag is not blank and equals s exactly. A
     * null s gives false.
     */
    public static boolean isMatchingResp(BaseResp baseResp, String s) {
        return (baseResp == null || !StringUtils.isNotBlank(baseResp.getTag()) || !baseResp.getTag().equals(s)) ? false : true;
    }
}
