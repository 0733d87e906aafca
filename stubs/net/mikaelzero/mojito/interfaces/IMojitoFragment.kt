// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): the page on screen.
package net.mikaelzero.mojito.interfaces

import androidx.fragment.app.Fragment

interface IMojitoFragment {
    /** The fragment that hosts the viewer (its activity is the caller's). */
    fun providerContext(): Fragment?

    /** Closes the viewer. */
    fun backToMin()
}
