/*
 * Stand-in for the outside sign-in library's captcha result, which is not shipped here.
 */
package com.baidu.sapi2.result;

public class GetCaptchaResult {

    /** The captcha picture (PNG bytes). */
    public byte[] captchaImage;
}
