/*
 * An unchecked exception that carries only a message.
 */
package com.facebook.imagepipeline.common

class h_2 : RuntimeException {
    constructor(message: String?) : super(message) {}
}
