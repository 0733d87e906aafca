// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): where a source view sat on
// screen, the start of the opening animation.
package net.mikaelzero.mojito.bean

data class ViewParams(
    var left: Int = 0,
    var top: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
)
