package ml.karmaconfigs.supplies.shaded.karmapi.common.utils.enums;

/**
 * The level of a console message
 */
public enum Level {
    OK, INFO, GRAVE
}
