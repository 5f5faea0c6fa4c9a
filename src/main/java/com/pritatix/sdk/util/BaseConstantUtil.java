package com.pritatix.sdk.util;

public class BaseConstantUtil {

    /** The DES key of the account server's cookies and signs (CookieUtil, DesUtil). */
    public static final String G_1 = "wG09k3yD";

    /** The success status of the guest-login and quick-register answers. */
    public static final String HTTP_RESULT_SUC = "success";

    /** Company names passed as cid to the account deletion page. */
    public static final String CORPORATE_NAME_GZONE = "publisher-vn";
    public static final String CORPORATE_NAME_LTGAMES = "publisher-global";
}
