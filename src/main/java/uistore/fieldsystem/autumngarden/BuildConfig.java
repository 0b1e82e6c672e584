package uistore.fieldsystem.autumngarden;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
