package model;

/**
 * A personality tag and its colour ("#RRGGBB").
 */
public class PersonalityTag {
    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
