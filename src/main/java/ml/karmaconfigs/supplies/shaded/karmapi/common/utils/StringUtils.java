package ml.karmaconfigs.supplies.shaded.karmapi.common.utils;

import java.util.Random;

public interface StringUtils {

    /**
     * Turn the & colour codes of the text into colours
     */
    static String toColor(final String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    /**
     * Gets a random & colour code
     */
    static String randomColor() {
        return "&" + Integer.toHexString(new Random().nextInt(16));
    }

    static boolean isNullOrEmpty(final String text) {
        return text == null || text.isEmpty();
    }
}
