/*
 * Lists the supported languages, each with a native display name, a language code and a country
 * code, with Ukrainian as the default; getLocale builds the Locale from code and country on the
 * first call and reuses it after that.
 */
package net.lanmevel.lvivrouter.translit;

import java.util.Locale;

/**
 * An enumeration of supported languages.
 */
public enum Language {
    UKRAINIAN("Українська", "uk", "UA"),

    ENGLISH("English", "en", "US");

    private final String name;

    private final String code;

    private final String country;

    private Locale locale;

    private Language(String name, String code, String country) {
        this.name = name;
        this.code = code;
        this.country = country;
    }

    public static Language defaultLanguage() {
        return UKRAINIAN;
    }

    /**
     * Returns the display name, which differs from the constant name given by Enum.name().
     */
    public final String getName() {
        return name;
    }

    public final String getCode() {
        return code;
    }

    public final Locale getLocale() {
        if (locale == null) {
            locale = new Locale(code, country);
        }
        return locale;
    }

}
