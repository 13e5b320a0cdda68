package com.telvelia.app;

/**
 * The privacy policy settings page's model: all it binds is in the base.
 */
public class SettingsPrivacyPolicyViewModel extends BaseSettingsPrivacyPolicyViewModel {
}
