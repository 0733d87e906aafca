/*
 * Lists the SI prefixes from largest to smallest, with one for no prefix, so ordinal order follows
 * decreasing magnitude.
 */
package units;

/**
 * Defines SI unit prefixes.
 */
public enum SiPrefix {
    yotta,
    zetta,
    exa,
    peta,
    tera,
    giga,
    mega,
    kilo,
    hecto,
    deca,
    one,
    deci,
    centi,
    milli,
    micro,
    nano,
    pico,
    femto,
    atto,
    zepto,
    yocto,
    ;
}
