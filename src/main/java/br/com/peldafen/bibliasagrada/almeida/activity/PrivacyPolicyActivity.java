package br.com.peldafen.bibliasagrada.almeida.activity;

/**
 * The privacy policy and terms of service addresses; a language code ("en", "es", "pt") is
 * appended to each.
 */
public class PrivacyPolicyActivity {
    public static final String PRIVACY_POLICY_URL = "http://content.example/sample-apps/privacy-policy-";
    public static final String TERMS_OF_SERVICE_URL = "http://content.example/sample-apps/terms-of-service-";
}
