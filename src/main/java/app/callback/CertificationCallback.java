package app.callback;

import com.ixdelin.mobile.module.common.models.Certification;

/**
 * Receives the result of the identity certification a web page ran.
 */
public interface CertificationCallback {
    void onCertificationResult(Certification certification);
}
