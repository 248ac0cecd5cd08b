package tr.com.dortevik.vooh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
