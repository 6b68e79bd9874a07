/*
 * The four stamp placements: none, last page, every page, chosen pages.
 */
package app.valrario.dsc.config;

public enum StampingMode{
    NO_STAMPING,
    LAST_PAGE_STAMPING,
    ALL_PAGE_STAMPING,
    CUSTOM_PAGE_STAMPING        
}
