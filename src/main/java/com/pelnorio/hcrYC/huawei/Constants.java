/*
 * Holds the request codes used to tell activity results apart, plus two public-key strings.
 */
package com.pelnorio.hcrYC.huawei;

public interface Constants {

    /**
     * The fragments are joined at compile time into a single constant.
     */
    String PUB_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ"
            + "8AMIIBCgKCAQEAxHoNHw1s21PfA6ynaYZtWYDxzFr0M"
            + "Qhfzvq"
            + "WJkM/aPdIYOlKVEZH6Dwrqn7FtaS9XGE66+ycK1E5WE/N+gQOShaWz157U"
            +"Gw8so/dx6ZFm+xWWOriJsz5pucRYiSc7BR0wuXPZPo7sUB79uGThO/AE42+U2F4t5"
            + "6FJiScZ+SpzAUn1wrGJ913z0QX+913xLNVOmoVURkeN9YIlwPjD6QcwBYq/T8/J2Lt"
            + "9KC02jG3omAGQMIEsfUMEqr8MNeOkUXSircFqqed"
            + "/0ZXF2z3b4pdiigl7NwlNiuxgkbdPu2Lzw3I+/"
            + "IqFKx0YStqTzQsvfjUgNm6XSdp3Nic6pHIW7tXhwIDAQAB";

    String PUB_PAYKEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCA"
            + "Y8AMIIBigKCAYEAkzbYwS5l8qxcs8RJGg5HB"
            + "uMh/PZPIIMMrJm5wTK8"
            + "+KwKnABGUDYlS7SteABzFAIzhjVgEymvmRSeQ+5Ik0p7B2n7dQUtMeqITEA9Wps4k+LfvzcTXycjy"
            + "zDhkzA2BqfH5+aCCGdxM+8YVFXZAkYWImWaA+ouWxqxQ+GX/cyQTVyOIbapl0HghvDAhSGZvsro0"
            + "BFtsg6eV5OFZeBvZBZo4HMWdP1NvnF/L66TZ24edhwCRvKBwuj3uoLWEtQZC88O4iihnXs/8sAos"
            + "ZheqtwLJ6Fko5L7r+5i9ePAtykVbGe2iIBhghZpVQWuS/okFXcDOOr0kKW0dBDzgLv"
            + "0LYB7cTYxalmVg7WGWPQiyAJLtc/vIxAoEflPGYPrHqVntW8ZIuY"
            + "8B/g/78xHX53gEEe4qG2s"
            + "03TR3TOwLN4vBYsEVs9BlHOK4lOM6kTp"
            + "/BZr0/cY1BbuHI5Mgn+nOCV5Q+wnQo+HNv6zH+uFCD99p88ElFPa"
            + "+fO5pFUyRlgmmdf7ssqPAgMBAAE=";
    /**
     * 请求华为登录授权页面的标记，结果通过onActivityResult获取
     */
    int SIGN_IN_INTENT = 6001;

    /**
     * 支付请求的标记，结果通过onActivityResult获取
     */
    int HMS_PAY_CODE = 9001;

    /**
     * HMS Core检测的请求标记
     */
    int HMS_CHECK_CODE = 7001;

    /**
     * 华为帐号登录的请求标记
     */
    int HMS_LOGIN_CODE = 8001;
}
