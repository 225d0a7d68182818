package privacy;

/**
 * What the privacy consent dialog reports: the user agreed or declined, or opened one of the linked texts.
 */
public interface AgreementListener {
    void onAgree();

    void onDisagree();

    void onPrivacyLinkClick();

    void onPrivacyPolicyClick();

    void onUserAgreementClick();
}
