/*
 * Returns "name=" followed by the family exactly as given, with no escaping; for example, family
 * Lobster gives name=Lobster.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

/** Builds the font provider's query for one font family. */
public class GoogleFontBuilder {
    private final String family;

    public GoogleFontBuilder(String family) {
        this.family = family;
    }

    public String build() {
        return "name=" + family;
    }
}
