package telvelia.ezconnect.app;

public final class BuildConfig {
}
