package privacy;

/**
 * What the privacy consent dialog reports: the user declined, or opened one of the linked texts.
 */
public interface AgreementListener {
    void onDisagree();

    void onPrivacyLinkClick();

    void onPrivacyPolicyClick();

    void onUserAgreementClick();
}
