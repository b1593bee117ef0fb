package util.auth6;

/** Kind of build an installed app comes from. */
public enum BuildType {
    RELEASE,
    DEBUG,
    BETA,
    ALPHA
}
