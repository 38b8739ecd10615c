package model;

/**
 * A language of the settings list: the name shown, and the locale code saved ("" for the device's
 * own).
 */
public class Language {
    private final String name;
    private final String value;

    public Language(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    // The spinner shows this.
    @Override
    public String toString() {
        return name;
    }
}
