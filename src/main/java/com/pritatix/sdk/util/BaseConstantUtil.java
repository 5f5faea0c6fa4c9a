package com.pritatix.sdk.util;

public class BaseConstantUtil {

    /** The key shared with the account server: the DES key of its cookies (CookieUtil, DesUtil) and the salt of its signs. */
    public static final String SECRET_KEY = "wG09k3yD";

    /** The success status of the guest-login and quick-register answers. */
    public static final String HTTP_RESULT_SUC = "success";

    /** Company names passed as cid to the account deletion page. */
    public static final String CORPORATE_NAME_GZONE = "publisher-vn";
    public static final String CORPORATE_NAME_LTGAMES = "publisher-global";
}
