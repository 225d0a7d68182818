package callback;

import com.ixdelin.mobile.module.common.models.Certification;

/**
 * Told the result of the slider captcha once the page has passed it.
 */
public interface CaptchaResultListener {
    void onCertification(Certification certification);
}
